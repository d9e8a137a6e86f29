/*
 * Click handler for ToggleButton. It accepts the first pointer, or any pointer when
 * allowMultiTouch is set, and ignores clicks that land in registered child buttons. On an enabled
 * button it then plays the shared click sound and updates the toggle state.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Iterator;

class ToggleClickListener extends ClickListener {
    final ToggleButton button;

    ToggleClickListener(ToggleButton button) {
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Pointer 0 is the first touch; other fingers are ignored unless multi-touch is allowed.
        if (event.getPointer() <= 0 || this.button.allowMultiTouch) {
            Actor target = event.getTarget();
            Iterator iterator = this.button.pressedButtons.iterator();

            while (iterator.hasNext()) {
                ToggleButton pressable = (ToggleButton) iterator.next();
                if (target.isDescendantOf(pressable)) {
                    return;
                }
            }

            if (!this.button.disabled) {
                if (ToggleButton.clickSound != null) {
                    // On iOS the sound plays through the overload that sets volume 1, pitch 1 and
                    // pan 0 explicitly.
                    if (Gdx.app.getType() == ApplicationType.iOS) {
                        ToggleButton.clickSound.play(1.0F, 1.0F, 0.0F);
                    } else {
                        ToggleButton.clickSound.play();
                    }
                }

                // A radio button can't be clicked off: an untoggled one turns on, and a click on a
                // button that is already on only calls selectionListener.refresh.
                if (this.button.radioMode) {
                    if (!this.button.toggled) {
                        this.button.setToggled(true);
                    } else if (this.button.selectionListener != null) {
                        this.button.selectionListener.refresh();
                    }
                } else if (this.button.toggleMode) {
                    this.button.setToggled(!this.button.toggled);
                } else {
                    this.button.setToggled(!this.button.toggled);
                }
            }
        }

    }
}
