/*
 * Opens a payment support request for the player through the server connection when the help
 * screen's payment button is pressed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class PaymentListener extends ChangeListener {

    final HelpScreen owner;
    
    PaymentListener(HelpScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Skipped when there is no server connection; otherwise sends the player id as text, a
        // fixed payment subject, a fixed recipient and the player's language code.
        if (owner.game.getServerConnection() != null) owner.game.getServerConnection().openSupportRequest(String.valueOf(owner.game.getPlayer().getPlayerId()), "TE Payment Issue", "payments@helpdesk.example", owner.game.getPlayer().getLanguage().getCode());
    }
}
