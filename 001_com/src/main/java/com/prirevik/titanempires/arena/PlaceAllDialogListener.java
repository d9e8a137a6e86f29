/*
 * Answer handler for the place-all confirmation. BUTTON_2 calls the editor's autoPlaceBuildings,
 * and any other button does nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class PlaceAllDialogListener implements ButtonCallback {

    final PlaceAllListener owner;

    PlaceAllDialogListener(PlaceAllListener owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClicked(ChoiceButton buttonType) {
        if (buttonType == ChoiceButton.BUTTON_2) {
            this.owner.owner.autoPlaceBuildings();
        }
    }

}
