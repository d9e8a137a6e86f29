/*
 * Claims touches on the popup's content so they are marked handled before reaching rootTable's
 * outside-tap listener, which then ignores them.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PopupBackgroundListener extends InputListener {
    final AccountPopup owner;
    
    PopupBackgroundListener(final AccountPopup owner) {
        super();
        this.owner = owner;
    }
    
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true receives the matching touchUp and marks the event handled for parent
        // listeners.
        return !event.isHandled();
    }
    
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (event.isHandled()) {}
    }
}
