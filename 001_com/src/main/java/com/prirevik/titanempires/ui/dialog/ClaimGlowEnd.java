/*
 * Tween callback that sets the quest row's background back to the completed-row color; QuestRow
 * schedules it 0.3 seconds into a claim, as the last of three background flashes.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.Colors;

class ClaimGlowEnd implements TweenCallback {

    final QuestRow row;

    ClaimGlowEnd(QuestRow questRow) {
        this.row = questRow;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.row.background.setColor(Colors.get("quest_row_complete_bg"));
    }
}
