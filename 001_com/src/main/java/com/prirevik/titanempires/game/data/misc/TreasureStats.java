package com.prirevik.titanempires.game.data.misc;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.titanempires.messages.TreasureRewardType;

/**
 * Data with the treasure chest.
 */
public class TreasureStats {

    /**
     * These three tables load when the class is first touched; every getter reads them directly.
     */
    public static final TreasureRewardStats generalStats = new TreasureRewardStats();
    public static final TreasureRewardWeightStats chestStats = new TreasureRewardWeightStats();
    public static final TreasureMaxRewardStats chestRewardStats = new TreasureMaxRewardStats();
    
    /**
     * @return
     *      The percent chance that a treasure chest is raidable.
     */
    public static float getRaidablePercent() { return generalStats.floatValues.get(TreasureRewardKey.RAIDABLE_PERCENT); }
    
    /**
     * Each int getter unboxes its stored value, so a key missing from the table throws
     * NullPointerException.
     */
    public static int getDiamondCostOne() { return generalStats.intValues.get(TreasureRewardKey.DIAMOND_COST_ONE); }
    public static int getDiamondCostTen() { return generalStats.intValues.get(TreasureRewardKey.DIAMOND_COST_TEN); }
    public static int getDiamondCostThree() { return generalStats.intValues.get(TreasureRewardKey.DIAMOND_COST_THREE); }
    
    /**
     * @return
     *      The speed-up time.
     */
    public static long getSpeedUpTime() { return generalStats.longValues.get(TreasureRewardKey.SPEED_UP_TIME); }

    /**
     * @return
     *      The wait time before a free treasure.
     */
    public static long getFreeTreasureWaitTime() { return generalStats.longValues.get(TreasureRewardKey.FREE_TREASURE_WAIT_TIME); }

    /**
     * @return 
     *      The amount of gold added.
     */
    public static int getAddedGold() { return generalStats.intValues.get(TreasureRewardKey.ADDED_GOLD); }
    
    /**
     * @return 
     *      The amount of stone added.
     */
    public static int getAddedStone() { return generalStats.intValues.get(TreasureRewardKey.ADDED_STONE); }
    
    /**
     * @return 
     *      The amount of titanite added.
     */
    /** How many times the plains storage capacity a chest's gold, stone or titanite may reach before the added amount. */
    public static int getCapacityMultiplier() { return generalStats.intValues.get(TreasureRewardKey.CAPACITY_MULTIPLIER); }
    public static int getAddedTitanite() { return generalStats.intValues.get(TreasureRewardKey.ADDED_TITANITE); }
    
    /**
     * @param type
     *      Type to get.
     * @return
     *      The chest cost for this type.
     */
    public static int getChestCost(TreasureRewardType type) {
        // Unboxing throws NullPointerException for a type with no entry.
        return chestStats.baseWeights.get(type);
    }

    /**
     * @param type
     *      Type to get.
     * @return
     *      The per-level values for this type.
     */
    public static Integer[] getRewardCounts(TreasureRewardType type) {
        return chestStats.levelWeights.get(type);
    }
    
    /**
     * @param type
     *      Type to get.
     * @return
     *      The value for this type at the given treasure level (clamped to the known levels), or 0 if the type has none.
     */
    public static int getRewardAmount(TreasureRewardType type, int treasureLevel) {
        // Levels start at 1, so level 1 reads index 0; levels below 1 use the first entry and
        // levels past the end use the last, e.g. level 9 on a 5-entry array gives index 4.
        Integer[] array = chestRewardStats.maxValues.get(type);
        if (array != null) {
            return array[MathUtils.clamp(treasureLevel - 1, 0, array.length-1)];
        } else {
            return 0;
        }
    }
}
