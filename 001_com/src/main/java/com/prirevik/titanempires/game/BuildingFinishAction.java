/*
 * Finishes a builder's pending job early by sending the client action that matches the job's
 * phase. It first resolves the job's city from the player data, then dispatches on the phase:
 * upgrade and build go through a building action on the unit, fortify goes through a user action
 * that carries the job's id, and obstacle removal goes through an obstacle action. Every request
 * is marked as an upsell, and most also gain the diamonds flag when the queue item holds a
 * repeatable step. Results reach the caller's listener through per-phase wrapper callbacks.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.ResourceSource;
import com.prirevik.titanempires.messages.BuilderStatus;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

final class BuildingFinishAction implements CityLoader
{
    final PlayerData city;
    final ResourceSource building;
    /**
     * Queue item this action is attached to; only its steps are read here, to detect repeatable
     * entries.
     */
    final QueueItem option;
    
    BuildingFinishAction(final PlayerData city, final ResourceSource building, final QueueItem option) {
        super();
        this.city = city;
        this.building = building;
        this.option = option;
    }
    
    @Override
    public void onLoaded(final LoadResultListener callback) {
        final CityWorld loadedCity = (CityWorld)this.city.getTileById(this.building.getCityId());
        // A missing city ends the action for every phase except FORTIFYING, which never touches
        // loadedCity, so the other cases below can rely on it being non-null.
        if (loadedCity == null && this.building.getPhase() != BuilderStatus.FORTIFYING) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // True when any step in the item is repeatable, such as the entries createResourceOption
        // builds and addOptionToAll merges into every item; the loop does not stop early, but the
        // result is the same.
        boolean repeatableFinish = false;
        for (final QueueEntry e : this.option.steps) {
            if (e.repeatable) {
                repeatableFinish = true;
            }
        }
        switch (this.building.getPhase()) {
            case UPGRADING: {
                // For upgrade and build phases the start-time value is used as the unit id; a
                // missing unit sends nothing and reports failure to the callback, when there is one.
                final CityBuilding b = (CityBuilding)loadedCity.getUnitById(this.building.getElmId());
                if (b != null) {
                    final Map<ActionExtraKey, String> strings = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                    strings.put(ActionExtraKey.UPSELL, Boolean.toString(true));
                    if (repeatableFinish) {
                        strings.put(ActionExtraKey.DIAMONDS, Boolean.toString(true));
                    }
                    GameActions.buildingAction(b, ClientActionType.FINISH_UPGRADE, loadedCity, this.city, strings, true, new UpgradeFinishCallback(this, callback));
                    break;
                }
                if (callback != null) {
                    callback.onResult(false);
                }
                break;
            }
            case BUILDING: {
                final CityBuilding b = (CityBuilding)loadedCity.getUnitById(this.building.getElmId());
                if (b != null) {
                    final Map<ActionExtraKey, String> strings = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                    strings.put(ActionExtraKey.UPSELL, Boolean.toString(true));
                    if (repeatableFinish) {
                        strings.put(ActionExtraKey.DIAMONDS, Boolean.toString(true));
                    }
                    GameActions.buildingAction(b, ClientActionType.FINISH_BUILD, loadedCity, this.city, strings, true, new BuildingFinishCallback(this, callback));
                    break;
                }
                if (callback != null) {
                    callback.onResult(false);
                }
                break;
            }
            case FORTIFYING: {
                final Map<ActionExtraKey, String> strings = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                strings.put(ActionExtraKey.UPSELL, Boolean.toString(true));
                // The user action takes no unit, so the job's element id travels as a decimal
                // string under ID.
                strings.put(ActionExtraKey.ID, Long.toString(this.building.getElmId()));
                if (repeatableFinish) {
                    strings.put(ActionExtraKey.DIAMONDS, Boolean.toString(true));
                }
                GameActions.userAction(ClientActionType.FINISH_FORTIFY, this.city, strings, true, new FortifyFinishCallback(this, callback));
                break;
            }
            case REMOVING_OBSTACLE: {
                // Obstacles are found through findEffectById rather than getUnitById, and this
                // request never adds the DIAMONDS flag, whatever repeatableFinish holds.
                final ObstacleImpl b2 = (ObstacleImpl)loadedCity.findEffectById(this.building.getElmId());
                if (b2 != null) {
                    final Map<ActionExtraKey, String> strings = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
                    strings.put(ActionExtraKey.UPSELL, Boolean.toString(true));
                    GameActions.obstacleAction(b2, ClientActionType.FINISH_OBSTACLE, loadedCity, this.city, strings, new ObstacleFinishCallback(this, callback));
                    break;
                }
                if (callback != null) {
                    callback.onResult(false);
                }
                break;
            }
        }
    }
}
