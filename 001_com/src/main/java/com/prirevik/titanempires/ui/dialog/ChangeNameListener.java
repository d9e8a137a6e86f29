/*
 * Handles a press of the change button: it checks the typed name, applies it to the local player,
 * then sends it to the server. Short or over-long names are ignored without a message. Blacklisted
 * names show an error dialog. A client-side failure shows an action error and leaves the dialog
 * open.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.SetPlayerName;

class ChangeNameListener extends ChangeListener {
    final ChangeNameDialog dialog;

    ChangeNameListener(ChangeNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Trimmed before checking, so "  Bob " counts as the 3-character "Bob".
        String name = this.dialog.nameField.getText().trim();
        // Rejects empty names and names over 16 characters without any feedback.
        if ((name.length() == 0) || (name.length() > 16)) {
            return;
        }

        if (!ChangeNameDialog.isValidName(name)) {
            this.dialog.game.getUi().getCurrentScreen().showDialog(ServerError.ILLEGAL_USERNAME);
            return;
        }

        // The local change runs first; if it throws `ClientErrorException`, nothing is sent and
        // the dialog is not hidden.
        try {
            // Change the name locally
            RewardGranter.changeName(this.dialog.game.getPlayer(), name);

            // send to server
            SetPlayerName info = new SetPlayerName();
            info.playerName = name;
            this.dialog.game.getNetwork().send(info);
            
            // The tutorial hears about the press only after the name has been applied and sent.
            TutorialTriggerEvent.notifyButtonPressed(this.dialog.game, actor);

            this.dialog.hide();
        } catch (ClientErrorException e) {
            GameActions.showActionError(e, null);
        }
    }
}
