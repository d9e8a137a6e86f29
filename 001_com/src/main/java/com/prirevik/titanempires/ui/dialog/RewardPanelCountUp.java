/*
 * Runnable that drives the outcome screen's rank bar. With fadeOut false it sets the bar to 0,
 * passing getBpLevel for rankLevel + 1 as the second value, then after 0.25 seconds animates it
 * linearly to targetValue over 0.5 seconds. With fadeOut true it fades the bar out over 0.3
 * seconds.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.actions.ActionFactory;

class RewardPanelCountUp implements Runnable {

    /** Hosting screen */
    final RaidOutcomeScreen screen;

    final boolean fadeOut;
    final int targetValue;

    RewardPanelCountUp(RaidOutcomeScreen dialog, boolean fadeOut, int targetValue) {
        screen = dialog;
        this.fadeOut = fadeOut;
        this.targetValue = targetValue;
    }

    @Override
    public void run() {
        if (!fadeOut) {
            this.screen.rankBar.setValue(0, UserRankingHelper.getBpLevel(this.screen.rankType, this.screen.rankLevel + 1), false);
            this.screen.rankBar.addAction(Actions.sequence(Actions.delay(0.25F), ActionFactory.createLinearAction(this.targetValue, 0.5F)));
        } else {
            this.screen.rankBar.addAction(Actions.fadeOut(0.3F));
        }

    }
}
