/*
 * Supplies the live diamond price of finishing a builder's job early, which getBuilderOptions
 * stores as the finish item's source. getLevel recomputes the price from the job's timer end and
 * the current server time on every call. This is unlike the progress value on the item, which is
 * fixed when the options are built.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.ResourceSource;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.ServerTime;

final class SpeedUpBuildingCost implements UnitSource
{
    final PlayerData city;
    final ResourceSource building;
    
    SpeedUpBuildingCost(final PlayerData city, final ResourceSource building) {
        super();
        this.city = city;
        this.building = building;
    }
    
    @Override
    public ResourceType getKind() {
        return ResourceType.DIAMONDS;
    }
    
    @Override
    public int getLevel() {
        return BuildingTiming.getDiamondCostForRemaining(this.city, this.building.getTimerEndTime() - ServerTime.toServerTime(System.currentTimeMillis()));
    }
}
