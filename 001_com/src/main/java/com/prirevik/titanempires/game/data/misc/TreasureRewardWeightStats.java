/*
 * Loads TreasureRewardWeights.tab into two EnumMaps keyed by reward type: one integer base weight
 * and an optional array of level weights. Rows for NONE may be missing without being reported.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.messages.TreasureRewardType;

import java.util.EnumMap;

public class TreasureRewardWeightStats extends GeneralStats<TreasureRewardType, TreasureRewardWeightField> {
    EnumMap<TreasureRewardType, Integer> baseWeights;
    EnumMap<TreasureRewardType, Integer[]> levelWeights;

    TreasureRewardWeightStats() {
        baseWeights = new EnumMap<TreasureRewardType, Integer>(TreasureRewardType.class);
        levelWeights = new EnumMap<TreasureRewardType, Integer[]>(TreasureRewardType.class);
        register("TreasureRewardWeights.tab", TreasureRewardType.class, TreasureRewardWeightField.class);
    }

    @Override
    protected void storeCell(TreasureRewardType type, TreasureRewardWeightField field, String value) {
        switch (field) {
            case BASE_WEIGHT:
                // A base weight that doesn't parse becomes 0.
                baseWeights.put(type, ParseUtil.parseIntOr(value, 0));
                break;
            case LEVEL_WEIGHTS:
                if (value.length() > 0) {
                    String[] stringArray = value.replace(" ", "").split(",");
                    // Lists with fewer than two entries are ignored. For example, "7" stores
                    // nothing, while "3, 4,x" becomes [3, 4, 0], because a piece that does not
                    // parse as an int falls back to 0.
                    if (stringArray.length <= 1) {
                        return;
                    }
                    Integer[] intWeightArray = new Integer[stringArray.length];
                    for (int i = 0; i < stringArray.length; i++) {
                        int intWeight = ParseUtil.parseIntOr(stringArray[i], 0);
                        intWeightArray[i] = intWeight;
                    }
                    levelWeights.put(type, intWeightArray);
                }
                break;
        }
    }

    @Override
    protected void reportMissingRow(String tsv, TreasureRewardType key) {
        // NONE is exempt from the missing-row report; other types still go to the parent.
        if (key != TreasureRewardType.NONE) {
            super.reportMissingRow(tsv, key);
        }
    }
}
