/*
 * Close-button listener for an AccountPopup: it calls onDismissed first and then hide, the same
 * order an outside tap uses.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class AccountPopupCloseListener extends ChangeListener {
    final AccountPopup owner;
    
    AccountPopupCloseListener(final AccountPopup owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.owner.onDismissed();
        this.owner.hide();
    }
}
