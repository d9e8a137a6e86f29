/*
 * Handles a click on the sleeping-hero panel's attack button by locking the button, showing a
 * loading label on it and telling the panel's listener to start.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.util.Localizer;

class AttackListener extends ChangeListener {
    final SleepingHeroPanel panel;

    AttackListener(SleepingHeroPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // The button is disabled before onStart, so it cannot fire again while the start is
        // running.
        this.panel.attackButton.setDisabled(true);
        this.panel.attackButton.setText(Localizer.getGenericText("GENERIC_LOADING"));
        this.panel.callback.onStart();
    }
}
