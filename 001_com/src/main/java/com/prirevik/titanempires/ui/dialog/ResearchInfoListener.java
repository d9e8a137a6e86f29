/*
 * Runs from the upgrade popup's research-in-progress button. It hides the popup first, then
 * creates a ResearchDialog for the building's owner and calls currentSkin on it.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.CityBuilding;

class ResearchInfoListener extends ChangeListener {
    final BuildingUpgradeTable self;

    final CityBuilding building;

    ResearchInfoListener(BuildingUpgradeTable self, CityBuilding building) {
        this.self = self;
        this.building = building;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        self.hide();
        new ResearchDialog(building.getOwner()).currentSkin();
    }

}
