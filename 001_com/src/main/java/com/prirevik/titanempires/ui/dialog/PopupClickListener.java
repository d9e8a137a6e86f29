/*
 * Click handler on the panel's touch-catching layer that hides the AnimatedPopupPanel.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PopupClickListener extends ClickListener {
    final AnimatedPopupPanel panel;

    PopupClickListener(AnimatedPopupPanel animatedPopupPanel) {
        this.panel = animatedPopupPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Only pointer 0 or below counts, so a click from a second finger is ignored.
        if (event.getPointer() <= 0) {
            this.panel.hide();
        }
    }
}
