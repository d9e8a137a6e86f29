/*
 * Loads TreasureMaxRewardValues.tab, keyed by reward type, into maxValues as one array of integers
 * per type. Rows for NONE may be missing without being reported.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.messages.TreasureRewardType;

import java.util.EnumMap;

public class TreasureMaxRewardStats extends GeneralStats<TreasureRewardType, TreasureMaxRewardField> {

    EnumMap<TreasureRewardType, Integer[]> maxValues;

    TreasureMaxRewardStats() {
        maxValues = new EnumMap<TreasureRewardType, Integer[]>(TreasureRewardType.class);
        register("TreasureMaxRewardValues.tab", TreasureRewardType.class, TreasureMaxRewardField.class);
    }

    @Override
    protected void storeCell(TreasureRewardType type, TreasureMaxRewardField field, String value) {
        switch (field) {
            case MAX_VALUE:
                // An empty cell stores nothing, so that type keeps no entry in maxValues.
                if (value.length() > 0) {
                    // Spaces are stripped before splitting. For example, "5, 10,abc" becomes
                    // "5,10,abc" and then [5, 10, 0], because a piece that does not parse as an
                    // int falls back to 0.
                    String[] stringArray = value.replace(" ", "").split(",");
                    // A cell made only of commas splits into an empty array, since String.split
                    // drops trailing empty strings, so nothing is stored.
                    if (stringArray.length <= 0) {
                        return;
                    }
                    Integer[] intMaxValueArray = new Integer[stringArray.length];
                    for (int i = 0; i < stringArray.length; i++) {
                        int maxValue = ParseUtil.parseIntOr(stringArray[i], 0);
                        intMaxValueArray[i] = maxValue;
                    }
                    maxValues.put(type, intMaxValueArray);
                }
                break;
        }
    }

    @Override
    protected void reportMissingRow(String tsv, TreasureRewardType key) {
        // NONE is exempt from the missing-row report; every other type is still passed to the
        // parent.
        if (key != TreasureRewardType.NONE) {
            super.reportMissingRow(tsv, key);
        }
    }

}
