/*
 * Input listener that claims a touch only if no earlier listener handled it. Returning true from
 * touchDown makes scene2d send that pointer's later touchUp to this listener; a handled event
 * returns false.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class RewardPanelInputListener extends InputListener {

    final RaidOutcomeScreen screen;

    RewardPanelInputListener(RaidOutcomeScreen dialog) {
        super();
        this.screen = dialog;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean notHandled;
        if (!event.isHandled()) {
            notHandled = true;
        } else {
            notHandled = false;
        }

        return notHandled;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (event.isHandled()) {
        }

    }
}
