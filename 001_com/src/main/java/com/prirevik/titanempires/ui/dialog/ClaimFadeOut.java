/*
 * Tween callback that makes the quest row's background fully transparent by setting white with
 * zero alpha.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ClaimFadeOut implements TweenCallback {

    final QuestRow row;

    ClaimFadeOut(QuestRow questRow) {
        this.row = questRow;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.row.background.setColor(1.0F, 1.0F, 1.0F, 0.0F);
    }
}
