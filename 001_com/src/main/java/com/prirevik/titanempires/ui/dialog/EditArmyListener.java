/*
 * Handles the retrain dialog's train-new button: it looks for a barracks among the units of the
 * player's plains tile, asks GameActions to show the edit-army view for that building, and then
 * closes the dialog. The search is skipped when the tile is null and the request is skipped when
 * no barracks is found, but the dialog is hidden in every case.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.Iterator;

class EditArmyListener extends ChangeListener {
    final RetrainDialog dialog;

    EditArmyListener(RetrainDialog dialog) {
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
                // Any throwable raised while reading or casting a unit still passes the iterator
                // to IteratorHelper.markFinished before it propagates.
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
                // No result listener is given, so nothing here reacts to the outcome of the
                // request.
                GameActions.buildingAction(barracks, ClientActionType.SHOW_EDIT_ARMY, city, this.dialog.game.getPlayer(), null, (LoadResultListener)null);
            }
        }

        this.dialog.hide();
    }
}
