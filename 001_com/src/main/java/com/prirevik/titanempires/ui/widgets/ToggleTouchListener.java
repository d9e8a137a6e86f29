/*
 * Touch-down handler that marks a ToggleButton as pressed and starts its pressed tween; the
 * release is left to ToggleButton.draw.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ToggleTouchListener extends InputListener {
    final ToggleButton button;

    ToggleTouchListener(ToggleButton button) {
        this.button = button;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);

    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch for this listener; disabled buttons, extra pointers and
        // events already handled are declined.
        if ((pointer <= 0 || this.button.allowMultiTouch) && !event.isHandled()) {
            if (!this.button.disabled) {
                this.button.lastPressTime = System.currentTimeMillis();
                this.button.pressed = true;
                ToggleButton.refreshVisuals(this.button);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
