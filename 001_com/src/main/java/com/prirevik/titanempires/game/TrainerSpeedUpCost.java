/*
 * Supplies the live diamond price of finishing a trainer early, which getTrainerOptions stores as
 * the finish item's source. getLevel recomputes the price from the trainer's shield time and the
 * current server time on every call, rather than using the value fixed when the item was built.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.ServerTime;

final class TrainerSpeedUpCost implements UnitSource
{
    final PlayerData city;
    final Building trainer;
    
    TrainerSpeedUpCost(final PlayerData city, final Building trainer) {
        super();
        this.city = city;
        this.trainer = trainer;
    }
    
    @Override
    public ResourceType getKind() {
        return ResourceType.DIAMONDS;
    }
    
    @Override
    public int getLevel() {
        return BuildingTiming.getDiamondCostForTime(this.city, this.trainer, BuildingTiming.diffTime(this.trainer.getShieldTime(), ServerTime.currentServerTime()));
    }
}
