/*
 * Change listener that removes the outcome screen's captain actor when one is set, skipping it
 * when null, and then opens a new VIP purchase screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RewardPanelHideListener extends ChangeListener {

    final RaidOutcomeScreen screen;

    RewardPanelHideListener(RaidOutcomeScreen dialog) {
        super();
        this.screen = dialog;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (this.screen.captainActor != null) {
            this.screen.captainActor.remove();
        }

        (new VipPurchaseScreen()).show();
    }
}
