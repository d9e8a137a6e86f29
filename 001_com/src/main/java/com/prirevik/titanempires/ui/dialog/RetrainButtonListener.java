/*
 * Handles the retrain button: it looks for a barracks among the units of the player's plains tile
 * and sends a RETRAIN_UNITS building action for it, with a RetrainCallback that closes the dialog
 * when the result arrives. Unlike the train-new listener it never hides the dialog itself, so when
 * there is no plains tile or no barracks the dialog stays open.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.Iterator;

class RetrainButtonListener extends ChangeListener {
    final RetrainDialog dialog;

    RetrainButtonListener(RetrainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        CityWorld city = (CityWorld)this.dialog.game.getPlayer().getTile(ZoneType.PLAINS);
        if(city != null) {
            CityBuilding barracks = null;
            Iterator iterator = city.getUnits().iterator();

            // the last barracks found in the city is used
            while(iterator.hasNext()) {
                // A throwable raised while reading or casting a unit still passes the iterator to
                // IteratorHelper.markFinished before it is rethrown.
                try {
                    ArmyUnit unit = (ArmyUnit)iterator.next();
                    barracks = unit.getBuildingType() == BuildingType.BARRACKS?(CityBuilding)unit:barracks;
                } catch(Throwable e) {
                    IteratorHelper.markFinished(iterator);
                    throw e;
                }
            }
            IteratorHelper.markFinished(iterator);

            if(barracks != null) {
                GameActions.buildingAction(barracks, ClientActionType.RETRAIN_UNITS, city, this.dialog.game.getPlayer(), null, new RetrainCallback(this));
            }
        }

    }
}
