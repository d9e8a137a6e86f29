/*
 * Dialog button handler: the first button calls openUrl with a null argument on the application's
 * server connection; every other choice, including CANCEL, closes without action.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class CancelDialogListener implements ButtonCallback {
    final GameApplication owner;

    CancelDialogListener(GameApplication thisobject) {
        owner = thisobject;
    }

    @Override
    public void onButtonClicked(ChoiceButton choice) {
        switch (choice) {
        case BUTTON_1:
            owner.serverConnection.openUrl(null);
            break;
        default:
            break;
        }
    }
}
