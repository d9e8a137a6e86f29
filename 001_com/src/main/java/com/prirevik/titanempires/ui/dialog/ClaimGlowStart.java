/*
 * Tween callback that tints the quest row's background with the completed-row color; QuestRow
 * schedules it 0.1 seconds into a claim, after clearing the background, so the row flashes.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.Colors;

class ClaimGlowStart implements TweenCallback {

    final QuestRow row;

    ClaimGlowStart(QuestRow questRow) {
        this.row = questRow;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.row.background.setColor(Colors.get("quest_row_complete_bg"));
    }
}
