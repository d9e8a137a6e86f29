/*
 * Reports a diamond amount for a building under construction, recomputed on every call from the
 * building's end time and the current time converted to server time.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.ServerTime;

final class BuildDiamondCostSource implements UnitSource {
    final PlayerData game;
    final CityBuilding city;

    BuildDiamondCostSource(PlayerData playerData, CityBuilding building2) {
        game = playerData;
        city = building2;
    }

    @Override
    public ResourceType getKind() {
        return ResourceType.DIAMONDS;
    }

    @Override
    public int getLevel() {
        // Nothing is cached, so the value changes between calls as the build end gets closer.
        return BuildingTiming.getDiamondCostForTime(game, city, BuildingTiming.diffTime(city.getBuildEndTime(), ServerTime.toServerTime(System.currentTimeMillis())));
    }
}
