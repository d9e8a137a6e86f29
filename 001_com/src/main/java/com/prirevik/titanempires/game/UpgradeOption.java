/*
 * Finishes a building's running upgrade early by sending a FINISH_UPGRADE building action marked
 * as an upsell, for the unit and base that createUpgradeWaitOption supplies. Unlike
 * BuildingFinishAction, it works from the unit it already holds with no lookup, never adds the
 * DIAMONDS flag, and passes the caller's listener straight through.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

final class UpgradeOption implements CityLoader
{
    final CityBuilding building;
    final CityWorld base;
    final PlayerData city;
    
    UpgradeOption(final CityBuilding building, final CityWorld base, final PlayerData city) {
        super();
        this.building = building;
        this.base = base;
        this.city = city;
    }
    
    @Override
    public void onLoaded(final LoadResultListener callback) {
        final Map<ActionExtraKey, String> strings = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
        strings.put(ActionExtraKey.UPSELL, Boolean.toString(true));
        GameActions.buildingAction(this.building, ClientActionType.FINISH_UPGRADE, this.base, this.city, strings, true, callback);
    }
}
