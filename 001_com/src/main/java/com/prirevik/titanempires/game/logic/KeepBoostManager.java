/*
 * Decides whether a keep bundle is offered or a bundle or diamond keep boost may run, prices the
 * diamond boost, and applies either one. The bundle choice is the player's "KeepBundle1" city
 * index mapped onto KeepBundle, and the eligibility checks combine it with the player's boost end
 * time, flags and KeepBoostStats. buildKeep loads a copy from the state's save data. It finishes
 * pending timers, raises other buildings to what the town hall level allows, builds missing
 * buildings at spots from findKeepSpot, then levels the town hall, once per missing level for a
 * bundle. setBuilder must run before buildKeep places any building, and recordKeepState then
 * reports old and new levels per unit id.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.common.collect.Pair;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.misc.KeepBoostStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.util.ServerTime;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keep boost logic: bundle offers and eligibility, cost estimates, and instantly
 * raising the keep level with the other buildings upgraded and rebuilt to match.
 */
public abstract class KeepBoostManager {

    /**
     * Hands out the unit for each newly placed building and takes it back in buildKeep; until
     * setBuilder runs it is null, so buildKeep throws a NullPointerException on the first building
     * it has to place.
     */
    private static ObstacleAction builder;

    public static void setBuilder(ObstacleAction obstacles) {
        builder = obstacles;
    }

    /**
     * True only when the stored index maps to a paid bundle, the product ID ends with that
     * bundle's price, and getKeepBundleValue still reports time left. For example, an index
     * mapping to EIGHTY_FIVE_DOLLAR offers only IDs ending in "85". An index of -1 gives false.
     */
    public static boolean isKeepBundleOffered(Player player, String productID) {
        boolean offered = false;

        int triggeredSale = player.getCityIndex("KeepBundle1");

        if (triggeredSale != -1) {
            KeepBundle bundle = EnumUtil.enumAt(KeepBundle.class, triggeredSale, KeepBundle.CONTROL);
            // CONTROL has no case here, so it leaves offered false.
            switch (bundle) {
                case SEVENTY_DOLLAR:
                    if (productID.endsWith("70")) {
                        offered = (getKeepBundleValue(player, productID, ServerTime.currentServerTime()) > 0);
                    }
                    break;

                case EIGHTY_FIVE_DOLLAR:
                    if (productID.endsWith("85")) {
                        offered = (getKeepBundleValue(player, productID, ServerTime.currentServerTime()) > 0);
                    }
                    break;

                case HUNDRED_DOLLAR:
                    if (productID.endsWith("100")) {
                        offered = (getKeepBundleValue(player, productID, ServerTime.currentServerTime()) > 0);
                    }
                    break;
            }
        }
        return offered;
    }

    /**
     * Chooses the discount by suffix alone; any ID that ends in neither "70" nor "85" gets the 100
     * discount.
     */
    public static int getKeepBundleAmount(String productID) {
        if (productID.endsWith("70")) {
            return KeepBoostStats.getDiscount70();
        }
        else if (productID.endsWith("85")) {
            return KeepBoostStats.getDiscount85();
        }
        return KeepBoostStats.getDiscount100();
    }

    /**
     * Time left in the bundle window: boost end time plus the bundle boost duration minus now,
     * e.g. end 1000, duration 500, now 1200 gives 300. The result is 0 if the product is already
     * logged, if there is no boost end time or stored index, or if the plains state is missing or
     * at the bundle cap. It goes negative once now passes the window, so callers test for > 0.
     */
    public static long getKeepBundleValue(Player player, String productID, long now) {
        if (!player.hasLogEntry(productID) && player.getBoostEndTime() > 0) {
            long previousTime = 0;

            int triggeredSale = player.getCityIndex("KeepBundle1");
            if (triggeredSale != -1) {
                switch (EnumUtil.enumAt(KeepBundle.class, triggeredSale, KeepBundle.CONTROL)) {
                    case SEVENTY_DOLLAR:
                    case EIGHTY_FIVE_DOLLAR:
                    case HUNDRED_DOLLAR:
                        // For CONTROL previousTime stays 0 and its cap is 0, so any non-negative
                        // count returns 0 below.
                        previousTime = KeepBoostStats.getBoostDuration();
                        break;
                }
                // The plains state's player count is compared with the bundle level cap here, just
                // as canBuildKeepForced compares it with the keep level requirements.
                BattleState state = player.getTile(ZoneType.PLAINS);
                if (state == null
                    || state.getPlayerCount() >= getBundleLimit(EnumUtil.enumAt(KeepBundle.class, triggeredSale, KeepBundle.CONTROL))) {
                    return 0;
                }
                else {
                    return (player.getBoostEndTime() + previousTime) - now;
                }
            }
        }
        return 0;
    }

    // For purchased keep boost
    public static boolean isKeepBoostEligible(Player player, int townHallLevel, long now) {
        boolean eligible = false;
        if (player.hasFlag(PlayerFlag.HAS_KEEP_BOOST_AVAILABLE)) {
            int purchased = player.getCityIndex("KeepBundle1");
            if (purchased != -1) {
                eligible = (townHallLevel < getBundleLimit(EnumUtil.enumAt(KeepBundle.class, purchased, KeepBundle.CONTROL)));
            }
        }
        return eligible;
    }

    /**
     * The level a bundle boost raises the town hall to; 0 with no stored index or with CONTROL.
     */
    public static int getKeepBoostLevel(Player player) {
        int purchased = player.getCityIndex("KeepBundle1");
        if (purchased == -1) {
            return 0;
        }
        return getBundleLimit(EnumUtil.enumAt(KeepBundle.class, purchased, KeepBundle.CONTROL));
    }

    /**
     * All three paid bundles share one cap from KeepBoostStats; CONTROL gets 0.
     */
    private static int getBundleLimit(KeepBundle bundle) {
        switch (bundle) {
            case EIGHTY_FIVE_DOLLAR:
            case HUNDRED_DOLLAR:
            case SEVENTY_DOLLAR:
                return KeepBoostStats.getBundleMaxLevel();
            default:
                return 0;
        }
    }

    /**
     * A nonzero ids is the first id given to new buildings; 0 takes the id of the first unit the
     * builder supplies. purchased charges diamonds only when the bundle does not apply, and
     * forceCompile makes the bundle path apply. The result pairs each unit id with its old and new
     * level, holds the starting id in expiresAt and the changed state in owner.
     */
    public static RewardRecord buildKeep(BattleState state, Player player, long now, long ids, boolean purchased, boolean forceCompile) throws ClientErrorException {
        CityWorld shellCity = new CityWorld(ZoneType.PLAINS, 1.0f);
        // A copy, not the live city: its garrisoned titans are read as copies (ProtoConverter.readCity).
        shellCity.setListening(false);
        // Loaded before anything changes, so the copy holds the pre-boost levels.
        ProtoConverter.loadSave(ProtoConverter.toSaveData(state), shellCity);
        // On the client the copy is changed and the passed state keeps the old levels; on the
        // server the live state is changed and the copy keeps the old ones. recordKeepState swaps
        // its arguments to match.
        BattleState shellState = Platform.isClient() ? shellCity : state;
        ArmyUnit townHall = shellState.findUnit(BuildingType.TOWN_CENTER);
        if (townHall == null) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        // The bundle path skips canBuildKeep; the diamond path must pass it or ERROR is thrown.
        boolean bundleApplies = (isKeepBoostEligible(player, townHall.getLevel(), now) || forceCompile);
        if (!bundleApplies && !canBuildKeep(player, shellState, now)) {
            throw new ClientErrorException(ServerError.ERROR);
        }
        if (purchased && !bundleApplies) {
            // Priced before any change; the second value is the discounted diamond price, and null
            // means no town hall or one already at its last level.
            Pair<Integer, Integer> pair = estimateKeepCost(shellState, player, now);
            if (pair == null) {
                throw new ClientErrorException(ServerError.ERROR);
            }
            int diamondCost = pair.getSecond();
            // Logs the town hall level before the boost.
            String logValue = Integer.toString(townHall.getLevel());

            RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, diamondCost, "keep boost", logValue);
        }

        // Counts every type, including the non-counted ones, because counting happens before the
        // skip; the rebuild loop ignores those types anyway.
        Map<BuildingType, Integer> currentTypeCounts = new EnumMap<BuildingType, Integer>(BuildingType.class);
        boolean completedTH = false;
        Iterator<? extends ArmyUnit> units = shellState.getUnits().iterator();
        try {
            while (units.hasNext()) {
                ArmyUnit unit = units.next();
                Integer count = currentTypeCounts.get(unit.getBuildingType());
                if (count == null) {
                    count = 0;
                }
                currentTypeCounts.put(unit.getBuildingType(), count + 1);

                if (isNonCountedBuilding(unit.getBuildingType())) {
                    continue;
                }

                // Pending upgrades and builds are completed first so the level-up loops start from
                // finished levels. completedTH records that the town hall's own upgrade was
                // finished here.
                if (unit.getUpgradeTime() > 0) {
                    BuildingUpgrades.finishUpgrade(unit, shellState, player, now, false);
                    if (unit.getBuildingType() == BuildingType.TOWN_CENTER) {
                        completedTH = true;
                    }
                }
                if (unit.getBuildEndTime() > 0) {
                    BuildingRules.finishConstruction(unit, shellState, player, now, false);
                }
            }
        } finally {
            IteratorHelper.markFinished(units);
        }
        int keepLevel = getKeepBoostLevel(player);
        // Bundle path: one pass per missing level, at least one. For a town hall at 5 that
        // finishes an upgrade to 6 above with a keep level of 8, it gives 2 passes, 6→7 and 7→8.
        // One finishing at 8 gives 1 pass with no further level-up. The diamond path always makes
        // one pass.
        int recursions = bundleApplies ? Math.max(1, keepLevel - townHall.getLevel()) : 1;
        long nextId = ids;
        for (int i = 0; i < recursions; i++) {
            // Read at the start of the pass, so buildings raised or placed in this pass are capped
            // by the level before this pass's town hall level-up.
            int townHallLevel = townHall.getLevel();
            // Upgrade everything to respect the new THL
            Iterator<? extends ArmyUnit> upgradeUnits = shellState.getUnits().iterator();
            try {
                while (upgradeUnits.hasNext()) {
                    ArmyUnit unit = upgradeUnits.next();
                    if (isNonCountedBuilding(unit.getBuildingType())|| unit.getBuildingType() == BuildingType.TOWN_CENTER) {
                        continue;
                    }
                    int level = unit.getLevel();
                    // Walks down from the top level until the town hall level meets the
                    // getAttackIntervalAt value for that level, never below the current level.
                    // With 10 levels, current level 3 and the first met value at level 5, levels 4
                    // and 5 are applied.
                    int maxLevel = BuildingStats.getLevelCount(unit.getBuildingType());
                    while (maxLevel > level && townHallLevel < BuildingStats.getAttackIntervalAt(unit.getBuildingType(), maxLevel)) {
                        maxLevel--;
                    }
                    // Each applyLevelUp raises one level, so it runs once per level gained.
                    for (int c = level + 1; c <= maxLevel; c++) {
                        BuildingUpgrades.applyLevelUp(unit, shellState, player, now);
                    }
                }
            } finally {
                IteratorHelper.markFinished(upgradeUnits);
            }
            // Rebuild everything allowed by the new THL
            for (BuildingType buildingType : BuildingType.getValues()) {
                if (isNonCountedBuilding(buildingType)) {
                    continue;
                }
                // Includes buildings placed in earlier passes, because the count is updated after
                // each placement below.
                Integer currentBuildingCount = currentTypeCounts.get(buildingType);
                if (currentBuildingCount == null) {
                    currentBuildingCount = 0;
                }
                int allowedBuildingCount = BuildingStats.getMaxCount(player, buildingType, townHallLevel, ZoneType.PLAINS);

                // Places one building per missing slot, e.g. 2 existing against 4 allowed places
                // 2.
                for (int c = currentBuildingCount; c < allowedBuildingCount; c++) {
                    Pair<Vector2, Boolean> ourPair = findKeepSpot(shellState, buildingType);
                    // No usable spot anywhere on the map aborts the whole boost with ERROR.
                    if (ourPair == null) {
                        throw new ClientErrorException(ServerError.ERROR);
                    }
                    // True means the footprint still has occupants that must be removed first.
                    if (ourPair.getSecond()) {
                        clearKeepSpot(shellState, buildingType, ourPair.getFirst());
                    }

                    MapGrid map = shellState.getGame();
                    // Offsets the corner tile by half the footprint width rounded up before
                    // converting to world coordinates; width 3 gives ceil(1.5) = 2, so column x+2.
                    int translatedPosition = (int) Math.ceil(BuildingStats.getSize(buildingType).getFirst() / 2f);
                    float colClamp = map.columnToX((int) ourPair.getFirst().x + translatedPosition);
                    float rowClamp = map.rowToY((int) ourPair.getFirst().y + translatedPosition);
                    Vector3 loc = new Vector3(colClamp, rowClamp, 0);
                    ArmyUnit obstacle = builder.getObstacleAt(shellState);
                    // With no starting id given, the first supplied unit's id becomes the start
                    // and is stored back in ids, so later buildings get consecutive ids and
                    // expiresAt records the start.
                    if (ids == 0) {
                        nextId = obstacle.getId();
                        ids = nextId;
                    }
                    obstacle.setId(nextId);
                    nextId++;
                    obstacle.setBuildingType(buildingType);
                    obstacle.setPosition(loc);
                    // A new building starts complete at level 1 and is then levelled up to the
                    // same cap as existing ones.
                    obstacle.setLevel(1);
                    obstacle.setCollectTime(now);
                    BuildingRules.applyBuildingCompletion(obstacle, shellState, now);
                    builder.setObstacleAt(obstacle);
                    shellState.addUnitEntry(obstacle);
                    int maxLevel = BuildingStats.getLevelCount(buildingType);
                    // Same cap walk as above but floored at level 1, since the new building starts
                    // there.
                    while (maxLevel > 1 && townHallLevel < BuildingStats.getAttackIntervalAt(buildingType, maxLevel)) {
                        maxLevel--;
                    } // So we can get the max level
                    for (int e = 2; e <= maxLevel; e++) {
                        BuildingUpgrades.applyLevelUp(obstacle, shellState, player, now);
                    }

                    // Keeps later passes from rebuilding slots filled in this pass.
                    currentTypeCounts.put(buildingType, c + 1);
                }
            }
            if (bundleApplies) {
                // A town hall upgrade finished in the first loop counts as this pass's level-up
                // only when the keep level is already reached, so it is then not applied a second
                // time. completedTH is reset at the end of every pass.
                if (!completedTH || townHall.getLevel() < keepLevel) {
                    BuildingUpgrades.applyLevelUp(townHall, shellState, player, now);
                }
            }
            else {
                BuildingUpgrades.applyLevelUp(townHall, shellState, player, now);
            }
            // Clearing the flag makes isKeepBoostEligible false afterwards; bundleApplies was
            // fixed earlier, so the remaining passes still run.
            if (bundleApplies && townHall.getLevel() >= keepLevel) {
                player.setFlag(PlayerFlag.HAS_KEEP_BOOST_AVAILABLE, false);
            }

            completedTH = false;
        }
        // Taken from the final town hall level; the player's keep level is only ever raised here,
        // never lowered.
        int keepApply = KeepBoostStats.getBoostCostForLevel(townHall.getLevel());
        if (player.getKeepLevel() < keepApply) {
            player.setKeepLevel(keepApply);
        }
        RewardRecord rewards = new RewardRecord();
        rewards.expiresAt = ids;
        if (Platform.isClient()) {
            recordKeepState(state, shellCity, rewards);
        } else {
            recordKeepState(shellCity, state, rewards);
        }
        rewards.owner = shellState;
        return rewards;
    }

    /**
     * For each unit in newState, maps its id to (old level, new level), with 0 as the old level
     * when oldState has no unit of that id. Units found only in oldState, such as those removed by
     * clearKeepSpot, are not recorded.
     */
    private static void recordKeepState(BattleState oldState, BattleState newState, RewardRecord rewards) {
        Iterator<? extends ArmyUnit> units = newState.getUnits().iterator();
        try {
            while (units.hasNext()) {
                ArmyUnit unit = units.next();
                ArmyUnit oldUnit = oldState.getUnitById(unit.getId());
                if (oldUnit == null) {
                    rewards.rewardsByTime.put(unit.getId(), new Pair<>(0, unit.getLevel()));
                }
                else {
                    rewards.rewardsByTime.put(unit.getId(), new Pair<>(oldUnit.getLevel(), unit.getLevel()));
                }
            }
        } finally {
            IteratorHelper.markFinished(units);
        }
    }

    /**
     * Diamond path check with ignoreElig false.
     */
    public static boolean canBuildKeep(Player player, BattleState currentState, long now) {
        return canBuildKeepForced(player, currentState, now, false);
    }

    // With ignoreElig set and no bundle index, a keep exactly at the required level is refused.
    public static boolean canBuildKeepForced(Player player, BattleState currentState, long now, boolean ignoreElig) {
        // An open bundle window blocks the diamond path.
        if (getKeepBundleValue(player, "", now) > 0) {
            return false;
        }
        //We haven't even met the requirements
        if (currentState.getPlayerCount() < KeepBoostStats.getBundleKeepLevelReq()) {
            return false;
        }
        if(isKeepBoostEligible(player, currentState.getPlayerCount(), now)) {
            return false;
        }

        // You can't exceed this level playing normally.
        if (currentState.getPlayerCount() > (BuildingStats.getLevelCount(BuildingType.TOWN_CENTER) - KeepBoostStats.getDiamondMaxLevelOffset())) {
            return false;
        }

        int bundleType = player.getCityIndex("KeepBundle1");
        if (bundleType != -1) {
            KeepBundle bundle = EnumUtil.enumAt(KeepBundle.class, bundleType, KeepBundle.CONTROL);
            if (bundle == KeepBundle.CONTROL) {
                return false;
            }
        } else if (currentState.getPlayerCount() == KeepBoostStats.getBundleKeepLevelReq() && ignoreElig) {
            return false;
        }
        ArmyUnit townHall = currentState.findUnit(BuildingType.TOWN_CENTER);
        if (townHall == null) {
            return false;
        }
        // The same deadline getKeepDeadline returns; once now passes it, the diamond boost is
        // refused.
        if (now > player.getLastKeepTime() + KeepBoostStats.getDiamondBoostDuration()) {
            return false;
        }

        // After all refusals above, the result is whether the town hall could be upgraded
        // normally.
        return BuildingUpgrades.canUpgrade(player, townHall, currentState, now);
    }

    /**
     * Diamond boost deadline: last keep time plus the diamond boost duration.
     */
    public static long getKeepDeadline(Player player) {
        return player.getLastKeepTime() + KeepBoostStats.getDiamondBoostDuration();
    }
    
    /**
     * One above the current level on the diamond path; the bundle cap when the player is bundle
     * eligible or a bundle window is still open.
     */
    public static int getKeepNextLevel(Player player, BattleState state, long now) {
        if (!isKeepBoostEligible(player, state.getPlayerCount(), now) && getKeepBundleValue(player, "", now) <= 0) {
            return state.getPlayerCount() + 1;
        } else {
            return getKeepBoostLevel(player);
        }
    }

    /**
     * A null product means the diamond boost's percent off; otherwise the bundle discount chosen
     * by suffix.
     */
    public static int getKeepBoostOrDefault(String product) {
        return product == null ? KeepBoostStats.getBoostKeepPercentOff() : getKeepBundleAmount(product);
    }

    /**
     * Diamond deadline minus now for a null product, else the bundle window; either may be zero or
     * negative once it has passed.
     */
    public static long getKeepBoostRemaining(Player player, String product, long now) {
        return product == null ? getKeepDeadline(player) - now : getKeepBundleValue(player, product, now);
    }

    /**
     * These types are skipped by every finish, upgrade, rebuild and cost loop in this class.
     */
    private static boolean isNonCountedBuilding(BuildingType type) {
        switch (type) {
            case DEFAULT:
            case ESSENCE_MILL:
            case ESSENCE_STORAGE:
            case WALL:
            case WATER:
            case WATER2:
                return true;
        }
        return false;
    }

    /**
     * Prices one buildKeep pass on the diamond path. It adds the time cost of pending timers, the
     * upgrades lifting other buildings to their cap, the town hall's next upgrade and the
     * build-plus-upgrade cost of each missing building. It returns (full total, discounted) and
     * null without a town hall or at its last level.
     */
    public static Pair<Integer, Integer> estimateKeepCost(BattleState state, Player player, long now) {
        int totalSpent = 0;
        ArmyUnit townHall = state.findUnit(BuildingType.TOWN_CENTER);
        if (townHall == null) {
            return null;
        }
        int townHallLevel = townHall.getLevel();
        if (townHallLevel >= BuildingStats.getLevelCount(BuildingType.TOWN_CENTER)) {
            return null;
        }
        Map<BuildingType, Integer> currentTypeCounts = new EnumMap<BuildingType, Integer>(BuildingType.class);
        Iterator<? extends ArmyUnit> units = state.getUnits().iterator();
        try {
            while (units.hasNext()) {
                ArmyUnit unit = units.next();
                Integer count = currentTypeCounts.get(unit.getBuildingType());
                if (count == null) {
                    count = 0;
                }
                currentTypeCounts.put(unit.getBuildingType(), count + 1);

                if (isNonCountedBuilding(unit.getBuildingType())) {
                    continue;
                }

                int level = unit.getLevel();

                if (unit.getUpgradeTime() > 0) {
                    // This is an upgrading unit
                    long diff = BuildingTiming.diffTime(unit.getUpgradeTime(), now);
                    totalSpent += BuildingTiming.getDiamondCostForTime(player, unit, diff);
                    level++;
                }

                if (unit.getBuildEndTime() > 0) {
                    long diff = BuildingTiming.diffTime(unit.getBuildEndTime(), now);
                    totalSpent += BuildingTiming.getDiamondCostForTime(player, unit, diff);
                }

                if (unit.getBuildingType() == BuildingType.TOWN_CENTER){
                    // Only the next town hall upgrade is charged, matching the single town hall
                    // level-up of a diamond pass.
                    totalSpent += BuildingUpgrades.getNextUpgradeCost(unit, state, player);
                }
                else {
                    int maxLevel = BuildingStats.getLevelCount(unit.getBuildingType());
                    while (maxLevel > level && townHallLevel < BuildingStats.getAttackIntervalAt(unit.getBuildingType(), maxLevel)) {
                        maxLevel--;
                    }
                    for (int c = level + 1; c <= maxLevel; c++) {
                        totalSpent += BuildingUpgrades.getUpgradeCostForLevel(unit.getBuildingType(), state, player, c);
                    }
                }
            }
        } finally {
            IteratorHelper.markFinished(units);
        }

        // Add in the costs of reconstruction
        for (BuildingType buildingType : BuildingType.getValues()) {
            if (isNonCountedBuilding(buildingType)) {
                continue;
            }
            Integer currentBuildingCount = currentTypeCounts.get(buildingType);
            if (currentBuildingCount == null) {
                currentBuildingCount = 0;
            }
            // Uses the current town hall level, as a single buildKeep pass does.
            int allowedBuildingCount = BuildingStats.getMaxCount(player, buildingType, townHallLevel, ZoneType.PLAINS);
            for (int c = currentBuildingCount; c < allowedBuildingCount; c++) {
                totalSpent += BuildingRules.getBuildDiamondCost(buildingType, state, player);
                int maxLevel = BuildingStats.getLevelCount(buildingType);
                while (maxLevel > 1 && townHallLevel < BuildingStats.getAttackIntervalAt(buildingType, maxLevel)) {
                    maxLevel--;
                } // So we can get the max level
                for (int e = 2; e <= maxLevel; e++) {
                    totalSpent += BuildingUpgrades.getUpgradeCostForLevel(buildingType, state, player, e);
                }
            }
        }

        // Applies the diamond percent off and rounds down; 1000 at 20 percent gives floor(1000 ×
        // 0.8) = 800.
        int discounted = (int) Math.floor(totalSpent * (1 - ((float) getKeepBoostOrDefault(null) / 100)));

        return new Pair<>(totalSpent, discounted);
    }

    /**
     * Half the plains map size rounded up, used as the search centre; 45 gives 23.
     */
    private static final int plainsHalfSize = (int) Math.ceil(MapGrid.getTotalSize(ZoneType.PLAINS) / 2f);


    // Searches outward from the map centre. A free spot comes back with false; otherwise the
    // best spot whose occupants must first be cleared comes back with true.
    private static Pair<Vector2, Boolean> findKeepSpot(BattleState state, BuildingType type) {
        // Rings grow from radius 0 to the half size, and the first fully free footprint is
        // returned at once. Failing that, the fallbacks rank as follows: one touching only water
        // with nothing to bump, then one whose only units are walls and which has no obstacles,
        // then one with only walls but with obstacles. Only the first of each is kept, and spots
        // touching locked or off-map tiles never qualify.
        MapGrid map = state.getGame();

        // Both start at the same value, so using one for x and the other for y changes nothing.
        int startColumn = plainsHalfSize;
        int startRow = plainsHalfSize;

        int size = BuildingStats.getSize(type).getFirst();

        // Reused for every candidate and cleared before each; a unit spanning several tiles is
        // added once per tile.
        List<ArmyUnit> canBumpUnits = new ArrayList<ArmyUnit>(size * size);
        List<Obstacle> canBumpBlockers = new ArrayList<Obstacle>(size * size);

        Vector2 replaceSpot = null;
        Vector2 bestWallSpot = null;
        Vector2 wallSpot = null;
        for (int i = 0; i <= plainsHalfSize; i++) {
            // offsets run 0, 1, -1, 2, -2, ... out to i
            for (int offset = 0; offset <= i; offset = offset > 0 ? -offset : -offset + 1) {
                // Sides 0 and 1 put x at centre ± i and shift y by offset; sides 2 and 3 do the
                // reverse. At i = 0 all four give the centre, so it is tested four times.
                for (int changeDir = 0; changeDir < 4; changeDir++) {
                    int x, y;
                    switch(changeDir) {
                    case 0:
                        x = startRow + i;
                        y = startColumn + offset;
                        break;
                    case 1:
                        x = startRow - i;
                        y = startColumn + offset;
                        break;
                    case 2:
                        x = startRow + offset;
                        y = startColumn + i;
                        break;
                    default:
                        x = startRow + offset;
                        y = startColumn - i;
                        break;
                    }

                    boolean goodTile = true;
                    boolean endReached = false;
                    boolean waterFront = false;
                    canBumpUnits.clear();
                    canBumpBlockers.clear();
                    // The footprint runs size tiles right and down from the candidate corner; it
                    // is not centred on it.
                    for (int cX = x; cX < x + size; cX++) {
                        for (int cY = y; cY < y + size; cY++) {
                            PathNode tile = map.getTile(cX, cY);
                            // Accumulates over the whole footprint: one missing, occupied, locked
                            // or overlaid tile makes the spot not free.
                            goodTile = (tile != null && tile.upperTile == null && tile.locked == false && tile.overlay == null) && goodTile;
                            if (tile != null) {
                                // An overlaid tile only marks waterFront; its occupant and lock
                                // are not checked.
                                if (tile.overlay != null) {
                                    waterFront = true;
                                    continue;
                                }
                                if (tile.upperTile != null && tile.upperTile instanceof ArmyUnit) {
                                    // A WATER2 occupant counts like an overlay and is never listed
                                    // for bumping.
                                    if (((ArmyUnit) tile.upperTile).getBuildingType() == BuildingType.WATER2) {
                                        waterFront = true;
                                        continue;
                                    }
                                    canBumpUnits.add((ArmyUnit) tile.upperTile);
                                    continue;
                                } else if (tile.upperTile != null && tile.upperTile instanceof Obstacle) {
                                    canBumpBlockers.add((Obstacle) tile.upperTile);
                                    continue;
                                }
                                // Only reached for unoccupied tiles; a locked one, like a missing
                                // one below, rules the spot out of every fallback.
                                endReached = endReached || tile.locked;
                            } else {
                                endReached = true;
                            }
                        }
                    }
                    if (goodTile) {
                        return new Pair<>(new Vector2(x, y), false);
                    }
                    // Fallbacks are only considered until a water-only spot is found.
                    if (!endReached && bestWallSpot == null) {
                        if (waterFront && canBumpBlockers.isEmpty() && canBumpUnits.isEmpty()) {
                            bestWallSpot = new Vector2(x, y);
                        }
                        if (bestWallSpot == null && wallSpot == null) {
                            boolean wallClear = true;
                            for (ArmyUnit u : canBumpUnits) {
                                if (u.getBuildingType() != BuildingType.WALL) {
                                    wallClear = false;
                                    break;
                                }
                            }
                            if (wallClear && canBumpBlockers.isEmpty()) {
                                wallSpot = new Vector2(x, y);
                            }
                            if (wallSpot == null && replaceSpot == null && wallClear) {
                                replaceSpot = new Vector2(x, y);
                            }
                        }
                    }
                }
            }
        }
        if (bestWallSpot == null) {
            if (wallSpot != null) {
                bestWallSpot = wallSpot;
            }
            else if (replaceSpot != null) {
                bestWallSpot = replaceSpot;
            }
            else {
                bestWallSpot = null;
            }
        }

        // True tells buildKeep to call clearKeepSpot before placing.
        return bestWallSpot == null ? null : new Pair<>(bestWallSpot, true);
    }

    private static void clearKeepSpot(BattleState state, BuildingType type, Vector2 location) {
        // Holds the full footprint width, so the loops cover the same size×size square
        // findKeepSpot checked.
        Integer halfSize = BuildingStats.getSize(type).getFirst();
        int column = (int) location.x;
        int row = (int) location.y;
        MapGrid map = state.getGame();
        // Tiles are assumed non-null: findKeepSpot only returns fallback spots with no missing
        // tile.
        for (int i = column; i < halfSize + column; i++) {
            for (int j = row; j < halfSize + row; j++) {
                PathNode tile = map.getTile(i, j);
                // An overlay is removed as a building, and the tile's other checks are skipped.
                if (tile.overlay != null) {
                    BuildingRules.removeBuilding((ArmyUnit) tile.overlay, state);
                    continue;
                }
                if (tile.upperTile != null) {
                    if (tile.upperTile instanceof ArmyUnit) {
                        BuildingRules.removeBuilding((ArmyUnit) tile.upperTile, state);
                        continue;
                    }
                    state.removeObstacle((Obstacle) tile.upperTile);
                    continue;
                }
            }
        }
    }

}
