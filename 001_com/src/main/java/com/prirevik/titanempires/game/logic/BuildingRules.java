/*
 * Static rules for a building's life in a base: checking limits and builders before a build and
 * charging for it, placing and timing construction, ending it early or on time, refunding it, and
 * removing and counting buildings. A build normally goes through validateBuild, which charges, and
 * then startConstruction, which sets the end time, schedules a push notification, assigns a
 * builder and adds power. finishConstruction or cancelConstruction then clears the timer, frees
 * the builder and applies effects for the building type; refundConstruction undoes an unfinished
 * build instead. Costs go through RewardGranter, with diamond prices from BuildingTiming and
 * ResourceCosts. Each scan of the base's units or pieces closes its iterator through
 * IteratorHelper in a finally block.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceStock;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.PushNotifications;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.ServerError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates the building logic that is shared between server/client.
 */
public abstract class BuildingRules {

    /**
     * Validates and charges for a build of the given type, but does not actually start the build.
     * 
     * @throws ClientErrorException if the build cannot happen.
     */
    public static void validateBuild(BuildingType buildingType, BattleState activeBase, Player player, long currentServerTime) throws ClientErrorException {
        // The builder check applies only to types whose level-1 BuildingStats.hasExtraCost is
        // true; other types pass even with zero free builders.
        if (BuilderUtils.countFreeBuilders(player, currentServerTime) < 1 && BuildingStats.hasExtraCost(buildingType, 1)) {
            throw new ClientErrorException(ServerError.NO_FREE_BUILDERS);
        }
        // The allowed count depends on the player, the base's player count and its rules; zero or
        // less means the type is not unlocked yet, so it reports
        // NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD rather than a reached limit.
        int buildLimit = BuildingStats.getMaxCount(player, buildingType, activeBase.getPlayerCount(), activeBase.getRules());
        if ( buildLimit <= 0 ) {
            throw new ClientErrorException(ServerError.NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD);
        }
        // Each existing unit of the same type uses up one slot: with a limit of 3 and two such
        // units one slot is left and the build passes, with three units the count reaches 0 and
        // BUILDING_LIMIT_REACHED is thrown.
        Iterator iterator = activeBase.getUnits().iterator();
        try {
            while (iterator.hasNext()) {
                ArmyUnit u = (ArmyUnit) iterator.next();
                if (u.getBuildingType() == buildingType) {
                    buildLimit--;
                }
            }
        } finally {
            // Runs in finally so the iterator is marked finished even when the cast or the loop
            // throws.
            IteratorHelper.markFinished(iterator);
        }
        if (buildLimit <= 0) {
            throw new ClientErrorException(ServerError.BUILDING_LIMIT_REACHED);
        }
        // Charging comes last, so nothing is spent when any check above fails; the price is the
        // level-1 cost.
        chargeBuildCost(buildingType, 1, player, activeBase, "build");
    }
    
    /**
     * Same limit checks as validateBuild, but without the free-builder check and without charging;
     * currentServerTime is not used.
     */
    public static void validateBuildLimit(BuildingType buildingType, BattleState activeBase, Player player, long currentServerTime) throws ClientErrorException {
        int buildLimit = BuildingStats.getMaxCount(player, buildingType, activeBase.getPlayerCount(), activeBase.getRules());
        if ( buildLimit <= 0 ) {
            throw new ClientErrorException(ServerError.NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD);
        }
        Iterator iterator = activeBase.getUnits().iterator();
        try {
            while (iterator.hasNext()) {
                ArmyUnit u = (ArmyUnit) iterator.next();
                if (u.getBuildingType() == buildingType) {
                    --buildLimit;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        if (buildLimit <= 0) {
            throw new ClientErrorException(ServerError.BUILDING_LIMIT_REACHED);
        }
    }
    
    /**
     * Starts construction on the given unit and performs any other side effects.
     * 
     * @param unit the unit to start constructing.
     * @param activeBase the state of the player's base.
     * @param player the owner's player object.
     * @param currentServerTime the current time.
     * @throws ClientErrorException if construction could not start.
     */
    public static void startConstruction( ArmyUnit unit, BattleState activeBase, Player player, long currentServerTime ) throws ClientErrorException {
        MapGrid grid = activeBase.getGame();
        if (!grid.canPlaceEntity(unit)) { // Check if position valid
            throw new ClientErrorException(ServerError.INVALID_BUILDING_POSITION);
        }
        // Only the server refreshes the grid tiles after a successful placement check; the client
        // leaves them as they are.
        if (Platform.isServer()) {
            grid.updateTiles();
        }

        // Set build times
        long buildTime = BuildingStats.getExtraCost(unit.getBuildingType(), unit.getLevel());
        // BuildingStats.getExtraCost at the unit's level serves as the build duration; the end
        // time is an absolute server time, while the total keeps the full duration, e.g. a start
        // at 1000 with duration 300 gives end 1300 and total 300.
        unit.setBuildEndTime(currentServerTime + buildTime);
        unit.setTimerTotalTime(buildTime);

        // The unit is brought up to the current time right away.
        unit.update(currentServerTime, false);

        // Schedule the notification for when the build completes
        PushNotifications.scheduleBuildingComplete(unit, currentServerTime + buildTime);

        // Assign a builder if this building needs one
        if (BuildingStats.hasExtraCost(unit.getBuildingType(), unit.getLevel())) {
            // A builder is assigned only when hasExtraCost holds for the unit's type and level,
            // which matches the builder check in validateBuild.
            BuilderUtils.assignBuildingJob(player, unit, currentServerTime);
        }
        // Score is added once, when construction starts; finishing the build adds none.
        activeBase.addPower(BuildingStats.getBonusAtLevel(unit.getBuildingType(), unit.getLevel()));
    }
    
    /**
     * Performs the finishing actions of building a new building.
     */
    public static void applyBuildingCompletion(ArmyUnit unit, BattleState battleState, long currentServerTime) {
        // Brings the unit up to currentServerTime before adding the bonus for its level to the
        // base's power.
        unit.update(currentServerTime, false);
        battleState.addPower(BuildingStats.getBonusAtLevel(unit.getBuildingType(), unit.getLevel()));
    }
    
    /**
     * Checks to make sure that a placement is valid.
     * 
     * @throws ClientErrorException if the position is invalid.
     */
    public static void validatePlacement( ArmyUnit unit, BattleState activeBase, Player player, long currentServerTime ) throws ClientErrorException {
        // Runs the same position check and server-side tile refresh as startConstruction, but sets
        // no timers, assigns no builder and charges nothing.
        MapGrid grid = activeBase.getGame();
        if (!grid.canPlaceEntity(unit)) { // Check if position valid
            throw new ClientErrorException(ServerError.INVALID_BUILDING_POSITION);
        }
        if (Platform.isServer()) {
            grid.updateTiles();
        }
    }
    
    /**
     * Calculates the query actions (if any) that would be shown if a player attempts to place a new building.
     */
    public static QueuedAction placeBuildingResult( CityBuilding building, CityWorld city, PlayerData playerData, long currentServerTime ) {
        // Stays null when the city already has this type or there is nothing to offer, and callers
        // then get no prompt.
        QueuedAction resultAction = null;
        if (!hasBuildingType(building.getBuildingType(), city)) {
            // With no free builder, the builder options become the base list of choices.
            if (BuilderUtils.countFreeBuilders(playerData, currentServerTime) < 1 && BuildingStats.hasExtraCost(building.getBuildingType(), 1)) {
                resultAction = new QueuedAction();
                resultAction.items.addAll(QueueActions.getBuilderOptions(playerData, currentServerTime));
            }
            ResourceType buildingResource = BuildingStats.getCostType(building.getBuildingType());
            if (buildingResource != null) {
                // The resource option is built for the level-1 amount from
                // BuildingStats.getSplashRadius; it may be null, and then nothing is added for it.
                QueueItem item = QueueActions.createResourceOption(playerData, buildingResource, BuildingStats.getSplashRadius(building.getBuildingType(), 1),
                                                      "place building", building.getBuildingType().name());
                if (item != null) {
                    if (resultAction == null) {
                        resultAction = new QueuedAction();
                        resultAction.items.add(item);
                    }
                    else {
                        // When builder options exist, the resource option is merged into each of
                        // them instead of standing alone.
                        QueueActions.addOptionToAll(resultAction, item);
                    }
                }
            }
            if (resultAction != null) {
                // The key is set only on a non-null action and holds the localized building name.
                resultAction.key = Localizer.getBuildingName(building.getBuildingType());
            }
        }
        return resultAction;
    }
    
    /**
     * Completes construction, clears related fields.
     */
    public static void cancelConstruction(ArmyUnit unit, Player player, long currentServerTime, boolean forceComplete) throws ClientErrorException {
        // Check if actually building
        if (unit.getBuildEndTime() == 0) {
            // A build end time of 0 marks a unit with no construction in progress.
            throw new ClientErrorException(ServerError.NOT_BUILDING);
        }
        // A build that is still running is rejected unless forceComplete is set, which is how
        // finishConstruction ends a build early.
        if (unit.getBuildEndTime() > currentServerTime && !forceComplete) {
            throw new ClientErrorException(ServerError.NOT_BUILDING);
        }

        // Runs while the build end time is still set, before the fields below clear it.
        unit.update(currentServerTime, false);

        // Reset builder data
        BattleState activeBase = unit.getBattleState();
        // The builder is freed at currentServerTime, keyed by the unit id and the id of the unit's
        // own battle state.
        BuilderUtils.setBuilderFinishTime(player, unit.getId(), unit.getBattleState().getId(), currentServerTime);

        // Setting both fields to 0 is what this method's own check and refundConstruction read as
        // not building.
        unit.setBuildEndTime(0);
        unit.setTimerTotalTime(0);

        // Unit-specific effects
        switch (unit.getBuildingType()) {
            case ESSENCE_MILL:
            case ESSENCE_STORAGE:
                // Both essence building types add the same fixed STARTING_STORAGE_ESSENCE amount
                // to the player.
                player.setEssence(player.getEssence() + GameConstants.getIntValue(GameConstant.STARTING_STORAGE_ESSENCE), "starting storage essence");
                break;
            case TITAN_TAVERN:
                player.handleEvent(UnitKind.CAPTAIN, Rarity.COMMON, 1, "build tavern");
                break;
            case WARCAMP:
                // For a warcamp, the base's turn value is set to its warcamp total plus the
                // production rate at the unit's level.
                activeBase.setTurn(activeBase.getWarcampTotal() + BuildingStats.getProductionRate(unit.getBuildingType(), unit.getLevel()));
                break;
            default:
                break;
        }
        
        // Cancel the pending completion notification
        PushNotifications.cancelBuildingComplete(unit);

        // Post the BUILDING_BUILT tutorial event
        TutorialTriggerEvent event = EventFactory.createTutorial(player, TutorialEvent.BUILDING_BUILT);
        event.getParams().put(TutorialContextKey.TYPE, unit.getBuildingType());
        // The tutorial event is posted after all state changes and carries the building type under
        // TutorialContextKey.TYPE.
        EventBus.post(event);
    }
    
    /**
     * Finishes construction of a building.
     */
    public static void finishConstruction( ArmyUnit unit, BattleState battleState, Player player, long currentTime, boolean isPremium) throws ClientErrorException {
        // If premium, force complete
        if (isPremium) {
            // The diamond price comes from the time left between the build end time and
            // currentTime; a price of zero or less charges nothing.
            int timeCost = BuildingTiming.getDiamondCostForTime(player, unit, BuildingTiming.diffTime(unit.getBuildEndTime(), currentTime));
            ResourceType c = ResourceType.DIAMONDS;
            if (timeCost > 0) {
                RewardGranter.spendCurrency(player, c, timeCost, new String[]{"finish build", unit.getBuildingType().name()});
            }
        }
        // forceComplete is passed as true whether or not the build was premium, so the end-time
        // check in cancelConstruction is skipped here.
        cancelConstruction(unit, player, currentTime, true);
    } 

    /**
     * Refunds half the resource cost for construction and then removes the (presumably) unfinished building.
     */
    public static long refundConstruction(ArmyUnit unit, BattleState activeBase, Player player) {
        // Only a unit with a running build is refunded and removed; for any other unit nothing
        // changes, and 0 is returned either way.
        if ( unit.getBuildEndTime() > 0 ) {
            // Refunds half of the level-1 cost, rounded down, so a cost of 75 returns 37.
            refundBuildCost(unit.getBuildingType(), 1, player, activeBase, 0.5f, "refund build");
            // The builder is released before the unit is removed from the base.
            BuilderUtils.releaseBuilder( player, unit.getId(), activeBase.getId() );
            activeBase.removeUnit(unit);
            PushNotifications.cancelBuildingComplete(unit);
        }
        return 0;
    }

    /**
     * Charges the given player for the cost of building the specified building.
     */
    public static void chargeBuildCost(BuildingType buildingType, int level, Player player, BattleState activeBase, String context) throws ClientErrorException {
        // The amount charged is BuildingStats.getSplashRadius for the level, in the type's cost
        // resource; the context, type name and level go along as log details.
        RewardGranter.spendCurrency(player, BuildingStats.getCostType(buildingType), 
                BuildingStats.getSplashRadius(buildingType, level), new String[]{context, buildingType.name(),
                Integer.toString(level)});
    }

    /**
     * Refunds some percentage of the cost of building a building.
     */
    public static void refundBuildCost(BuildingType buildingType, int level, Player player, BattleState activeBase, float proportion, String context) {
        // The float product is floored before the int cast, so fractional refunds round down; the
        // true flag is passed through to addCurrency.
        RewardGranter.addCurrency(player, BuildingStats.getCostType(buildingType), 
                (int)Math.floor(BuildingStats.getSplashRadius(buildingType, level) * proportion), true, new String[]{context,
                buildingType.name(), Integer.toString(level)});
    }
    
    /**
     * Diamond price of an instant level-1 build: the time cost of its full build duration, plus
     * the diamond value of the build cost when that cost is in diamonds, essence, gold or stone.
     */
    public static int getBuildDiamondCost(BuildingType buildingType, BattleState activeBase, Player player) {
        int diamondCost = BuildingTiming.getDiamondCostForRemaining(player, BuildingStats.getExtraCost(buildingType, 1));
        ResourceType buildingResource = BuildingStats.getCostType(buildingType);
        if (buildingResource != null) {
            int amount = BuildingStats.getSplashRadius(buildingType, 1);
            // A cost in any other resource adds no conversion, so only the time cost is returned.
            switch(buildingResource) {
                case DIAMONDS:
                case ESSENCE:
                case GOLD:
                case STONE:
                    break;
                default:
                    amount = 0;
            }
            if (amount > 0) {
                // Reads the current server time itself; for diamond and essence costs
                // getResourceCost returns the amount unchanged, so 50 essence adds 50.
                diamondCost += ResourceCosts.getResourceCost(amount, player, buildingResource, ServerTime.currentServerTime());
            }
        }
        return diamondCost;
    }

    /**
     * Removes the building from the base state.  In the case of walls, also removes any entries on the map grid.
     */
    public static void removeBuilding(ArmyUnit building, BattleState activeBase) {
        // Walls and both water types also have entries on the map grid, which are cleared after
        // the unit is removed from the base.
        activeBase.removeUnit(building);
        switch (building.getBuildingType()) {
            case WALL:
            case WATER:
            case WATER2:
                activeBase.getGame().clearWaterEntity(building);
                break;
            default:
                break;
        }
    }

    public static void removeBuildingsOfType( BuildingType type, BattleState activeBase ){
        // Matches are gathered first and removed only after the iterator is finished, so
        // removeUnit never runs while the units collection is being iterated.
        List<ArmyUnit> buildingsToRemove = new ArrayList<ArmyUnit>();
        Iterator iterator = activeBase.getUnits().iterator();
        try {
            while (iterator.hasNext()) {
                ArmyUnit building = (ArmyUnit) iterator.next();
                if ( building.getBuildingType() == type ){
                    buildingsToRemove.add( building );
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        for ( ArmyUnit building : buildingsToRemove ){
            activeBase.removeUnit( building );
            switch (building.getBuildingType()) {
                case WALL:
                case WATER:
                case WATER2:
                    activeBase.getGame().clearWaterEntity(building);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Scans every piece without stopping at the first match; the result is true if any piece has
     * the type, and false for a base with no pieces.
     */
    public static boolean hasBuildingType( BuildingType type, BattleState activeBase ){
        boolean hasType = false;
        Iterator<ResourceStock> iterator = activeBase.getPieces().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceStock resourceStock = iterator.next();
                if (resourceStock.buildingType == type){
                    hasType = true;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        return hasType;
    }
    
    /**
     * Gets a building with the highest level that matches the given type,
     * or null if the base has no building of that type.
     */
    public static ResourceStock getTopTypeCount( BuildingType type, BattleState activeBase ) {
        ResourceStock topResource = null;
        Iterator<ResourceStock> iterator = activeBase.getPieces().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceStock thisBuilding = iterator.next();
                // The strict greater-than keeps the first of several pieces that share the highest
                // level.
                if (thisBuilding.buildingType == type && (topResource == null || thisBuilding.level.intValue() > topResource.level.intValue())) {
                    topResource = thisBuilding;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        return topResource;
    }

    /**
     * Given a building of the specified type, returns the number of such buildings.
     */
    public static int countBuildingsOfType(BuildingType buildingType, BattleState activeBase ) {
        // Counts entries in the base's pieces, whereas the build limit checks count its units.
        int buildingCount = 0;
        Iterator<ResourceStock> iterator = activeBase.getPieces().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceStock thisBuilding = iterator.next();
                if (thisBuilding.buildingType == buildingType) {
                    buildingCount++;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        return buildingCount;
    }
}
