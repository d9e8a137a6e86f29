/*
 * Tween callback that ends a claim animation: it clears the dialog's rebuilt flag set by
 * playClaimAnimation, then has the dialog refresh its quests.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ClaimFinish implements TweenCallback {

    final QuestRow row;

    ClaimFinish(QuestRow questRow) {
        this.row = questRow;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.row.dialog.rebuilt = false;
        this.row.dialog.refreshQuests();
    }
}
