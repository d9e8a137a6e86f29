/*
 * Loads KeepBoostArmyMMR.tab through GeneralStats and stores each row's single cell as an integer,
 * keyed by the integer value of the row's Level. It also tracks the highest level value seen.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.Level;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one value per Level row of KeepBoostArmyMMR.tab, keyed by the level's integer value.
 */
public class KeepBoostArmyMmrStats extends GeneralStats<Level, ArmyMmrField> {

    Map<Integer, Integer> mmrByLevel;
    int maxMmr;

    public KeepBoostArmyMmrStats() {
        this.mmrByLevel = new HashMap();
        register("KeepBoostArmyMMR.tab", Level.class, ArmyMmrField.class);
    }

    /**
     * Missing rows are ignored silently instead of being reported.
     */
    @Override
    protected void reportMissingRow(String fileName, Level level) {
    }

    @Override
    protected void storeCell(Level level, ArmyMmrField field, String value) {
        // A cell that does not parse as an integer is stored as 1500.
        this.mmrByLevel.put(Integer.valueOf(level.getValue()), Integer.valueOf(ParseUtil.parseIntOr(value, 1500)));
        // maxMmr starts at 0 and keeps the largest level value stored so far, not the largest cell
        // value.
        if (level.getValue() > this.maxMmr) {
            this.maxMmr = level.getValue();
        }
    }

}
