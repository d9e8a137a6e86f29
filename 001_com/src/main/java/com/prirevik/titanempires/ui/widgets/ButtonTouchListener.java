/*
 * Closes an ActionPopup when a touch ends on the popup's own background rather than on one of its
 * children.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ButtonTouchListener extends InputListener {
    final ActionPopup popup;

    ButtonTouchListener(ActionPopup actionPopup) {
        this.popup = actionPopup;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch, which is what makes touchUp get delivered to this
        // listener.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // hit returns the deepest actor under the point, so it equals the popup only where no
        // child covers that spot.
        if (this.popup.hit(x, y, false) == this.popup) {
            this.popup.hide();
        }
    }
}
