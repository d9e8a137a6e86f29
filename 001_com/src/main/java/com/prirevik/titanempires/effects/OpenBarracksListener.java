/*
 * Opens the barracks window when a train bubble is tapped. It runs only when the current screen is
 * a CityScreen, scans that city's units for the barracks type, and shows a BarracksWindow for the
 * match; otherwise nothing happens.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.arena.BarracksWindow;
import com.prirevik.titanempires.arena.CityScreen;

import java.util.Iterator;

class OpenBarracksListener extends ChangeListener {
    final BuildingBubble owner;
    
    OpenBarracksListener(BuildingBubble owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Stays null when the screen is not a CityScreen or no unit is a barracks, and then no
        // window opens.
        ArmyUnit barracks = null;
        if (owner.app.getInputHandler().getCurrentScreen() instanceof CityScreen) {
            Iterator iterator = ((CityScreen) owner.app.getInputHandler().getCurrentScreen()).getCity().getUnits().iterator();
            // the iterator is handed back to the helper even if the loop throws
            try {
                // The loop does not break, so if several units are barracks the last one in
                // iteration order is used.
                while (iterator.hasNext()) {
                    ArmyUnit unit = (ArmyUnit) iterator.next();
                    if (unit.getBuildingType() == BuildingType.BARRACKS) {
                        barracks = unit;
                    }
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
        }
        if (barracks != null) {
            // The match is an ArmyUnit cast to CityBuilding; a unit that is not a CityBuilding would
            // throw here.
            BarracksWindow window = new BarracksWindow((CityBuilding) barracks);
            window.show();
        }
    }
}
