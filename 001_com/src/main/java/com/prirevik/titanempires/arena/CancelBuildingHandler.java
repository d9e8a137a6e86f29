/*
 * Confirmation callback for removing buildings. Clicking the second button clears the screen's
 * multi-selection and sends a remove-all-building action for the stored building through
 * GameActions, passing the screen's world and player. Every other button returns without any
 * action.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class CancelBuildingHandler implements ButtonCallback {

    final CityBuilding building;
    final CityScreen screen;

    CancelBuildingHandler(CityScreen cityScreen, CityBuilding building2) {
        this.screen = cityScreen;
        this.building = building2;
    }

    @Override
    public void onButtonClicked(ChoiceButton choiceButton) {
        switch (choiceButton) {
            case BUTTON_2:
                // The selection is cleared before the action, so the panel no longer holds
                // buildings that are being removed.
                this.screen.clearSelectedBuildings();
                GameActions.buildingAction(this.building, ClientActionType.REMOVE_ALL_BUILDING, this.screen.world, this.screen.app.getPlayer(), null, null);
                return;
            default:
                return;
        }
    }
}
