/*
 * Input listener on the whole AnimatedPopupPanel that hides it when a touch goes unhandled by
 * earlier listeners.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PopupTouchListener extends InputListener {
    final AnimatedPopupPanel panel;

    PopupTouchListener(AnimatedPopupPanel animatedPopupPanel) {
        this.panel = animatedPopupPanel;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true for an unhandled touch down is what makes libGDX deliver the matching
        // touchUp to this listener.
        return !event.isHandled();
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!event.isHandled()) {
            this.panel.hide();
        }
    }
}
