/*
 * Sets the replay speed from the toggle state of the speed button, which build creates in toggle
 * mode. When the button is toggled on the speed is 4, and when it is off it is 1.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.widgets.FramedButton;

class SpeedButtonListener extends ChangeListener {

    final ReplayScreen screen;
    final FramedButton button;

    SpeedButtonListener(ReplayScreen screen, FramedButton button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.button.toggled) {
            this.screen.setReplaySpeed(4.0f);
        } else {
            this.screen.setReplaySpeed(1.0f);
        }
    }

}
