/*
 * Change listener that hides the raid outcome screen it holds whenever the actor it is attached to
 * fires a change event.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RewardPanelCloseListener extends ChangeListener {

    final RaidOutcomeScreen screen;

    RewardPanelCloseListener(RaidOutcomeScreen dialog) {
        super();
        this.screen = dialog;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.screen.hide();
    }
}
