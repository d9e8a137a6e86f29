/*
 * Loads KeepBoostConstants.tab through GeneralStats and sorts each row's single value into one of
 * three maps keyed by the constant. The constant decides the map: durations go in as longs,
 * numeric settings as ints, and the original cost as raw text. All three maps are created before
 * register is called.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;

import java.util.EnumMap;

public class KeepBoostConstantsStats extends GeneralStats<KeepBoostConstant, KeepBoostValueField> {

    EnumMap<KeepBoostConstant, Integer> intValues;
    EnumMap<KeepBoostConstant, Long> longValues;
    EnumMap<KeepBoostConstant, String> stringValues;

    KeepBoostConstantsStats() {
        this.intValues = new EnumMap(KeepBoostConstant.class);
        this.stringValues = new EnumMap(KeepBoostConstant.class);
        this.longValues = new EnumMap(KeepBoostConstant.class);
        register("KeepBoostConstants.tab", KeepBoostConstant.class, KeepBoostValueField.class);
    }

    @Override
    protected void storeCell(KeepBoostConstant key, KeepBoostValueField state, String stat) {
        switch (key) {
            case DIAMOND_BOOST_DURATION:
            case BUNDLE_BOOST_DURATION:
                // Duration cells pass through ParseUtil.parseDuration and are kept as longs.
                this.longValues.put(key, Long.valueOf(ParseUtil.parseDuration(stat)));
                break;
            case BOOST_KEEP_PERCENT_OFF:
            case BUNDLE_MAX_LEVEL:
            case DIAMOND_MAX_LEVEL_OFFSET:
            case DISCOUNT_100:
            case DISCOUNT_70:
            case DISCOUNT_85:
            case BUNDLE_KEEP_LEVEL_REQ:
                // An integer cell that does not parse is stored as 0.
                this.intValues.put(key, Integer.valueOf(ParseUtil.parseIntOr(stat, 0)));
                break;
            // ORIGINAL_COST keeps the cell text exactly as read.
            case ORIGINAL_COST:
                this.stringValues.put(key, stat);
                break;
            // Every current constant has its own case, so a constant added later without a case is
            // dropped here.
            default:
                break;
        }
    }
}
