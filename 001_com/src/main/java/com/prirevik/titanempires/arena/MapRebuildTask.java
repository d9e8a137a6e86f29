/*
 * Applies a saved layout to a newly created PLAINS city, then pushes a CityScreen. Units are
 * refreshed, moved to the saved position keyed by their getCurrentTick value, or collected for
 * removal when no position exists. Next, each building in addedBuildings is read in and added, and
 * a matching ResourceStock piece is removed for each. Removal happens only after the iteration
 * passes finish, so the unit collection is not changed while it is being iterated.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.ResourceStock;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MapRebuildTask implements Runnable {

    final MapLoadCallback owner;

    MapRebuildTask(MapLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CityWorld loaded = this.owner.owner.app.createCity(ZoneType.PLAINS);

        // Every building is first lifted off the grid; each iterator is handed back to
        // IteratorHelper once its loop ends
        Iterator unitIterator = loaded.getUnits().iterator();
        try {
            while (unitIterator.hasNext()) {
                ArmyUnit unit = (ArmyUnit) unitIterator.next();
                loaded.getGame().refreshEntity(unit);
            }
        } finally {
            IteratorHelper.markFinished(unitIterator);
        }

        // Units with no saved position are gathered here and removed after the loop, not during
        // it.
        List<ArmyUnit> toRemove = new ArrayList<ArmyUnit>();
        Iterator placedIterator = loaded.getUnits().iterator();
        try {
            while (placedIterator.hasNext()) {
                ArmyUnit unit = (ArmyUnit) placedIterator.next();
                // Positions are looked up by getCurrentTick, and a missing entry sends the unit to
                // toRemove.
                Position pos = this.owner.mapData.buildingPositions.get(unit.getCurrentTick());
                if (pos == null) {
                    toRemove.add(unit);
                } else {
                    // A positioned unit gets its new coordinates, is taken out of the placed set,
                    // and has an entity event fired with false.
                    unit.setPositionXY(pos.posX.floatValue(), pos.posY.floatValue());
                    loaded.removePlaced((AbstractEntity) unit);
                    loaded.fireEntityEvent(unit, false);
                }
            }
        } finally {
            IteratorHelper.markFinished(placedIterator);
        }
        for (ArmyUnit armyUnit : toRemove) {
            loaded.removeUnit(armyUnit);
            // A removed WALL is added back through addUnit with the same type and level, while
            // other removed types are simply dropped.
            if (armyUnit.getBuildingType() == BuildingType.WALL) {
                loaded.addUnit(armyUnit.getBuildingType(), armyUnit.getLevel());
            }
        }
        for (AddedBuilding added : this.owner.mapData.addedBuildings) {
            Object newUnit = ProtoConverter.readCity(added, loaded);
            loaded.addUnitEntry((ArmyUnit) newUnit);
            ResourceStock topLev = null;
            // The loop keeps the last piece matching both type and level. If several match, only
            // the final one is removed; if none match, nothing is removed.
            Iterator<ResourceStock> pieceIterator = loaded.getPieces().iterator();
            try {
                while (pieceIterator.hasNext()) {
                    ResourceStock building = pieceIterator.next();
                    // Levels are compared with intValue so that boxed Integer values are compared
                    // by number, not by object identity.
                    if (building.buildingType == added.buildingType && building.level.intValue() == added.level.intValue()) {
                        topLev = building;
                    }
                }
            } finally {
                IteratorHelper.markFinished(pieceIterator);
            }
            if (topLev != null) {
                loaded.removeGarrison(topLev);
            }
        }
        // Once the city is fully rebuilt, a non-battle PLAINS CityScreen is pushed.
        this.owner.owner.app.getScreenManager().pushScreen(new CityScreen(ZoneType.PLAINS, false), true);
    }

}
