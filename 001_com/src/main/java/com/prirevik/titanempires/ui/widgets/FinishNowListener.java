/*
 * On a change event from the finish-now button, asks the panel to wake its heroes and passes a
 * FinishNowCallback that reacts to the outcome.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class FinishNowListener extends ChangeListener {
    final SleepingHeroPanel panel;

    FinishNowListener(SleepingHeroPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.panel.onWakeRequested(new FinishNowCallback(this));
    }
}
