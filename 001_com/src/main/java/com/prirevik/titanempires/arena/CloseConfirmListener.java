/*
 * Handles the answer to the editor's close-confirmation dialog. BUTTON_2 hides the keyboard, and
 * any answer clears the owner's exitDialog reference.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class CloseConfirmListener implements ButtonCallback {

    final BaseEditorScreen owner;

    CloseConfirmListener(BaseEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClicked(ChoiceButton buttonType) {
        if (buttonType == ChoiceButton.BUTTON_2) {
            this.owner.hideKeyboard();
        }
        // This runs for every button, not only BUTTON_2.
        this.owner.exitDialog = null;
    }

}
