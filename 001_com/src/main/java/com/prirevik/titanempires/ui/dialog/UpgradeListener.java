/*
 * When the upgrade button is pressed, sends an UPGRADE building action with the building, its
 * owner and the current player data. The attached UpgradeCallback hides the popup only if the
 * request succeeds, so a failed request leaves it open.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.ClientActionType;

class UpgradeListener extends ChangeListener {
    final BuildingUpgradeTable self;

    final CityBuilding building;

    UpgradeListener(BuildingUpgradeTable self, CityBuilding building) {
        this.self = self;
        this.building = building;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameActions.buildingAction(building, ClientActionType.UPGRADE, building.getOwner(), self.game.getPlayerData(), null, new UpgradeCallback(this));
    }

}
