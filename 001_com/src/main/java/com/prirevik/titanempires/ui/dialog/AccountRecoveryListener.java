/*
 * Handles the account recovery button of the help screen by replacing that screen with the account
 * management screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class AccountRecoveryListener extends ChangeListener {

    final HelpScreen owner;
    
    AccountRecoveryListener(HelpScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Hiding the help screen first keeps it from staying open behind the newly animated
        // account management screen.
        owner.hide();
        (new ManageAccountsScreen()).playShowAnimation();
    }
}
