package com.prirevik.titanempires.game.data;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.EnumUtil;

/**
 * Base class for general stats objects that automatically parse a maxLevel at which their properties "max out"
 */
public abstract class BaseStats<Col extends Enum<Col>> extends GeneralStats<Level, Col> {
    public final int maxLevel;

    /**
     * Stores the given number directly; no check that it lies within the range of Level values.
     */
    public BaseStats(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public BaseStats(String maxLevelName) {
        // An unknown or misspelled name falls back to Level.ONE, so maxLevel becomes 1 rather
        // than failing.
        this.maxLevel = EnumUtil.parseEnumOr(Level.class, maxLevelName, Level.ONE).getValue();
    }

    protected void addColumn(String columnName, Class<Col> columnClass) {
        super.register(columnName, Level.class, columnClass);
    }

    @Override
    protected void storeCell(Level rowType, Col colType, String value) {
        // Cells are keyed by the level's numeric value, so row ZERO lands at index 0.
        this.addIndexedValue(rowType.getValue(), colType, value);
    }

    @Override
    protected void reportMissingRow(String property, Level level) {
        // Only rows from level 1 up to maxLevel are reported; the zeroth entry is skipped
        if (level.getValue() <= this.maxLevel && level.getValue() != 0) {
            super.reportMissingRow(property, level);
        }
    }

    protected abstract void addIndexedValue(int level, Col col, String value);
}
