/*
 * Button callback for the need-help dialog that opens a support request through the server
 * connection.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class NeedHelpResultListener implements ButtonCallback {
    final NeedHelpListener parent;

    NeedHelpResultListener(final NeedHelpListener needHelpListener) {
        super();
        this.parent = needHelpListener;
    }

    @Override
    public void onButtonClicked(final ChoiceButton choiceButton) {
        // A request is sent only for BUTTON_2 and only when a server connection exists. Any other
        // button, or a missing connection, does nothing.
        if (choiceButton == ChoiceButton.BUTTON_2 && this.parent.screen.app.getServerConnection() != null) {
            // The player id is sent as a decimal string, along with a fixed subject, a fixed
            // address, and the current language code.
            this.parent.screen.app.getServerConnection().openSupportRequest(String.valueOf(this.parent.screen.app.getWorld().getPlayerId()), "TE Tutorial", "tutorial-help@support.example", this.parent.screen.app.getWorld().getLanguage().getCode());
        }
    }
}
