/*
 * A static facade over two keep boost tables built once in the static initializer. One table holds
 * named constants split by type, and the other maps level to cost.
 */
package com.prirevik.titanempires.game.data.misc;

public class KeepBoostStats {
    public static final KeepBoostConstantsStats boostStats;
    public static final KeepBoostArmyMmrStats levelStats;

    static {
        boostStats = new KeepBoostConstantsStats();
        levelStats = new KeepBoostArmyMmrStats();
    }

    public KeepBoostStats() {
        super();
    }

    public static String getOriginalCost() {
        // Reads the value as text and returns null if the constant is absent.
        return KeepBoostStats.boostStats.stringValues.get(KeepBoostConstant.ORIGINAL_COST);
    }

    public static long getDiamondBoostDuration() {
        // These getters unbox a map value, so a constant missing from the table throws
        // NullPointerException.
        return KeepBoostStats.boostStats.longValues.get(KeepBoostConstant.DIAMOND_BOOST_DURATION).longValue();
    }

    public static long getBoostDuration() {
        return KeepBoostStats.boostStats.longValues.get(KeepBoostConstant.DIAMOND_BOOST_DURATION).longValue();
    }

    public static int getDiscount70() {
        // The discount getters read one integer constant each, keyed 70, 85 and 100.
        return KeepBoostStats.boostStats.intValues.get(KeepBoostConstant.DISCOUNT_70).intValue();
    }

    public static int getDiscount85() {
        return KeepBoostStats.boostStats.intValues.get(KeepBoostConstant.DISCOUNT_85).intValue();
    }

    public static int getDiscount100() {
        return KeepBoostStats.boostStats.intValues.get(KeepBoostConstant.DISCOUNT_100).intValue();
    }

    public static int getBundleMaxLevel() {
        return KeepBoostStats.boostStats.intValues.get(KeepBoostConstant.BUNDLE_MAX_LEVEL).intValue();
    }

    public static int getDiamondMaxLevelOffset() {
        return KeepBoostStats.boostStats.intValues.get(KeepBoostConstant.DIAMOND_MAX_LEVEL_OFFSET).intValue();
    }

    public static int getBoostKeepPercentOff() {
        return KeepBoostStats.boostStats.intValues.get(KeepBoostConstant.BOOST_KEEP_PERCENT_OFF).intValue();
    }

    public static int getBundleKeepLevelReq() {
        return KeepBoostStats.boostStats.intValues.get(KeepBoostConstant.BUNDLE_KEEP_LEVEL_REQ).intValue();
    }

    public static int getBoostCostForLevel(int level) {
        // Level keys not in the table use the entry keyed by maxMmr. For example, a level past the
        // last row costs the same as the maxMmr row. If that key is also absent, unboxing throws.
        Integer cost = KeepBoostStats.levelStats.mmrByLevel.get(Integer.valueOf(level));
        return cost == null ? KeepBoostStats.levelStats.mmrByLevel.get(Integer.valueOf(KeepBoostStats.levelStats.maxMmr)).intValue() : cost.intValue();
    }
}
