package com.prirevik.titanempires.arena;

import com.prirevik.common.util.collections.IteratorUtils;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.City2;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Position;
import com.prirevik.titanempires.messages.ReservedBuilding;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a fresh city from the saved layout, then switches to the city screen.
 */
class MapRebuildTask implements Runnable {

    final MapLoadCallback owner;

    MapRebuildTask(MapLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        City2 loaded = this.owner.owner.app.createCity(ZoneType.PLAINS);

        // each iterator is handed back to IteratorUtils once its loop ends
        Iterator unitIterator = loaded.getUnits().iterator();
        try {
            while (unitIterator.hasNext()) {
                ArmyUnit unit = (ArmyUnit) unitIterator.next();
                loaded.getGame().addEntity(unit);
            }
        } finally {
            IteratorUtils.release(unitIterator);
        }

        List<ArmyUnit> toRemove = new ArrayList<ArmyUnit>();
        Iterator placedIterator = loaded.getUnits().iterator();
        try {
            // Units with no saved position are collected here and removed after the loop, so the
            // collection is never changed while it is being iterated.
            while (placedIterator.hasNext()) {
                ArmyUnit unit = (ArmyUnit) placedIterator.next();
                Position pos = this.owner.mapData.buildingPositions.get(unit.getCurrentTick());
                if (pos == null) {
                    toRemove.add(unit);
                } else {
                    unit.setPositionXY(pos.posX.floatValue(), pos.posY.floatValue());
                    loaded.removePlaced(unit);
                    // Each placed unit is moved to its saved coordinates before the game is
                    // notified.
                    loaded.getGame().fireEntityEvent(unit, false);
                }
            }
        } finally {
            IteratorUtils.release(placedIterator);
        }
        for (ArmyUnit armyUnit : toRemove) {
            loaded.removeUnit(armyUnit);
            // A removed wall is added back as a new entry with the same type and level.
            if (armyUnit.getPosition() == BuildingType.WALL) {
                loaded.addUnit(armyUnit.getPosition(), armyUnit.getLevel());
            }
        }
        for (AddedBuilding added : this.owner.mapData.addedBuildings) {
            Object newUnit = ProtoConverter.readCity(added, loaded);
            loaded.addUnitEntry((ArmyUnit) newUnit);
            ReservedBuilding topLev = null;
            Iterator<ReservedBuilding> pieceIterator = loaded.getPieces().iterator();
            try {
                while (pieceIterator.hasNext()) {
                    ReservedBuilding building = pieceIterator.next();
                    // If several pieces match, the last one found is removed, and only one piece
                    // is removed per added building.
                    if (building.buildingType == added.posX && building.level == added.posY) {
                        topLev = building;
                    }
                }
            } finally {
                IteratorUtils.release(pieceIterator);
            }
            if (topLev != null) {
                loaded.removeGarrison(topLev);
            }
        }
        // The screen switch comes last so it shows the city only after every change above is done.
        this.owner.owner.app.getScreenManager().pushScreen(new CityScreen(ZoneType.PLAINS, false), true);
    }

}
