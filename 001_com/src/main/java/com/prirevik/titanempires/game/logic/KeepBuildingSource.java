package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;

/**
 * The source of the buildings a keep boost adds (KeepBoostManager.buildKeep): each is a new building
 * of the city being boosted, numbered from that city's next building id.
 */
public class KeepBuildingSource implements ObstacleAction {

    @Override
    public ArmyUnit getObstacleAt(BattleState state) {
        CityBuilding building = new CityBuilding((CityWorld) state);
        building.setId(((CityWorld) state).getNextBuildingId());
        return building;
    }

    /** The finished building is marked changed, as ProtoConverter.loadSave marks the buildings it adds. */
    @Override
    public void setObstacleAt(ArmyUnit unit) {
        ((CityBuilding) unit).setStateDirty(true);
    }
}
