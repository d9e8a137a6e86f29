/*
 * Opens a general support request for the player through the server connection when the help
 * screen's other-issue button is pressed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class OtherIssueListener extends ChangeListener {

    final HelpScreen owner;
    
    OtherIssueListener(HelpScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Skipped when there is no server connection; otherwise sends the player id as text, a
        // fixed subject, a fixed recipient and the player's language code.
        if (owner.game.getServerConnection() != null) owner.game.getServerConnection().openSupportRequest(String.valueOf(owner.game.getPlayer().getPlayerId()), "TE Issue", "issues@helpdesk.example", owner.game.getPlayer().getLanguage().getCode());
    }
}
