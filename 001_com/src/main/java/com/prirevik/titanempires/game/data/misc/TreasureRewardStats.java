/*
 * Loads TreasureRewardConstants.tab, with one value per TreasureRewardKey row, into three EnumMaps
 * split by value type. Each row's key picks its parser and fallback in storeCell.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;

import java.util.EnumMap;

public class TreasureRewardStats extends GeneralStats<TreasureRewardKey, TreasureRewardConstant> {

    /**
     * A key appears in exactly one of these maps, depending on its switch branch in storeCell. A
     * key whose row was never read appears in none of them.
     */
    EnumMap<TreasureRewardKey, Integer> intValues;
    EnumMap<TreasureRewardKey, Float> floatValues;
    EnumMap<TreasureRewardKey, Long> longValues;

    TreasureRewardStats() {
        intValues = new EnumMap<TreasureRewardKey, Integer>(TreasureRewardKey.class);
        floatValues = new EnumMap<TreasureRewardKey, Float>(TreasureRewardKey.class);
        longValues = new EnumMap<TreasureRewardKey, Long>(TreasureRewardKey.class);
        register("TreasureRewardConstants.tab", TreasureRewardKey.class, TreasureRewardConstant.class);
    }

    @Override
    protected void storeCell(TreasureRewardKey key, TreasureRewardConstant constant, String value) {
        // The second argument of each parseIntOr call is the fallback used when the cell doesn't
        // parse as an int. For example, an unparseable MAX_GOLD cell stores 200000, and one for
        // MAX_SHARDS stores 10.
        switch (key) {
            case DIAMOND_COST_ONE:
                intValues.put(key, ParseUtil.parseIntOr(value, 85));
                break;
            case DIAMOND_COST_TEN:
                intValues.put(key, ParseUtil.parseIntOr(value, 765));
                break;
            case DIAMOND_COST_THREE:
                intValues.put(key, ParseUtil.parseIntOr(value, 765));
                break;
            case ADDED_GOLD:
                intValues.put(key, ParseUtil.parseIntOr(value, 2000));
                break;
            case ADDED_STONE:
                intValues.put(key, ParseUtil.parseIntOr(value, 2000));
                break;
            case ADDED_TITANITE:
                intValues.put(key, ParseUtil.parseIntOr(value, 2000));
                break;
            case MAX_GOLD:
                intValues.put(key, ParseUtil.parseIntOr(value, 200000));
                break;
            case MAX_STONE:
                intValues.put(key, ParseUtil.parseIntOr(value, 200000));
                break;
            case MAX_TITANITE:
                intValues.put(key, ParseUtil.parseIntOr(value, 5000));
                break;
            case MAX_SHARDS:
                intValues.put(key, ParseUtil.parseIntOr(value, 10));
                break;
            case CAPACITY_MULTIPLIER:
                intValues.put(key, ParseUtil.parseIntOr(value, 1));
                break;
            // RAIDABLE_PERCENT is the only float entry; its fallback is 0.15.
            case RAIDABLE_PERCENT:
                floatValues.put(key, ParseUtil.parseFloatOr(value, 0.15f));
                break;
            // Both time keys share a branch and go through ParseUtil.parseDuration into
            // longValues. They have no fallback in this class.
            case SPEED_UP_TIME:
            case FREE_TREASURE_WAIT_TIME:
                longValues.put(key, ParseUtil.parseDuration(value));
                break;

        }
    }
}
