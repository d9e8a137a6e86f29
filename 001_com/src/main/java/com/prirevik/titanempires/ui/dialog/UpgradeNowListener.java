/*
 * When the diamond instant-upgrade button is pressed, sends an UPGRADE_NOW building action with
 * the same arguments UpgradeListener uses. The attached UpgradeNowCallback hides the popup only if
 * the request succeeds.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.ClientActionType;

class UpgradeNowListener extends ChangeListener {
    final BuildingUpgradeTable self;

    final CityBuilding building;

    UpgradeNowListener(BuildingUpgradeTable self, CityBuilding building) {
        this.self = self;
        this.building = building;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameActions.buildingAction(building, ClientActionType.UPGRADE_NOW, building.getOwner(), self.game.getPlayerData(), null, new UpgradeNowCallback(this));
    }

}
