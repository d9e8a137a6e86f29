/*
 * Answer handler for the pick-up-all confirmation. Only BUTTON_2 makes the owning editor clear its
 * buildings, and any other button leaves the layout unchanged.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class PickupAllDialogListener implements ButtonCallback {

    final PickupAllListener owner;

    PickupAllDialogListener(PickupAllListener owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClicked(ChoiceButton buttonType) {
        if (buttonType == ChoiceButton.BUTTON_2) {
            this.owner.owner.clearBuildings();
        }
    }

}
