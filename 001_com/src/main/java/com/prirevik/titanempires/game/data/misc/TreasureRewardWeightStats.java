package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.messages.RewardType2;

import java.util.EnumMap;

/**
 * Per-reward-type base weights and per-level weight arrays.
 */
public class TreasureRewardWeightStats extends GeneralStats<RewardType2, TreasureRewardWeightField> {
    EnumMap<RewardType2, Integer> baseWeights;
    EnumMap<RewardType2, Integer[]> levelWeights;

    TreasureRewardWeightStats() {
        baseWeights = new EnumMap<RewardType2, Integer>(RewardType2.class);
        levelWeights = new EnumMap<RewardType2, Integer[]>(RewardType2.class);
        register("TreasureRewardWeights.tab", RewardType2.class, TreasureRewardWeightField.class);
    }

    @Override
    protected void storeCell(RewardType2 type, TreasureRewardWeightField field, String value) {
        switch (field) {
            case BASE_WEIGHT:
                // A missing or bad base weight becomes 0.
                baseWeights.put(type, ParseUtil.parseIntOr(value, 0));
                break;
            case LEVEL_WEIGHTS:
                if (value.length() > 0) {
                    String[] stringArray = value.replace(" ", "").split(",");
                    // A list with a single entry is ignored, so levelWeights only holds arrays of
                    // two or more entries.
                    if (stringArray.length <= 1) {
                        return;
                    }
                    Integer[] intWeightArray = new Integer[stringArray.length];
                    for (int i = 0; i < stringArray.length; i++) {
                        // A bad entry becomes 0 and keeps its position.
                        int intWeight = ParseUtil.parseIntOr(stringArray[i], 0);
                        intWeightArray[i] = intWeight;
                    }
                    levelWeights.put(type, intWeightArray);
                }
                break;
        }
    }

    @Override
    protected void reportMissingRow(String tsv, RewardType2 key) {
        // Rows for NONE are skipped entirely.
        if (key != RewardType2.NONE) {
            super.reportMissingRow(tsv, key);
        }
    }
}
