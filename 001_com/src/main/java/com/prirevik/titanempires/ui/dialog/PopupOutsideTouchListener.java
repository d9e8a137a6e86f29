package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Dismisses the popup when a touch on rootTable was not already claimed by the content table.
 */
class PopupOutsideTouchListener extends InputListener {
    final AccountPopup owner;
    
    PopupOutsideTouchListener(final AccountPopup owner) {
        super();
        this.owner = owner;
    }
    
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return !event.isHandled();
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Skipped when the content handled the touch or the popup refuses touch dismissal;
        // otherwise it runs onDismissed and then hide.
        if (!event.isHandled() && this.owner.isTouchDismissible()) {
            this.owner.onDismissed();
            this.owner.hide();
        }
    }
}
