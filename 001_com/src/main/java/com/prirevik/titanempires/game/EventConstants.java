/*
 * Registers eventconstants.tab with GeneralStats and keeps each cell as an integer in an EnumMap
 * keyed by EventConstantKey.
 */
package com.prirevik.titanempires.game;

import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;

import java.util.EnumMap;

public class EventConstants extends GeneralStats<EventConstantKey, EventConstantType> {

    EnumMap<EventConstantKey, Integer> constants = new EnumMap<>(EventConstantKey.class);

    EventConstants() {
        register("eventconstants.tab", EventConstantKey.class, EventConstantType.class);
    }

    @Override
    protected void storeCell(EventConstantKey idx, EventConstantType uses, String data) {
        // The column type is not checked, since VALUE is its only value. Text that fails to parse
        // is stored as -1, the same result getConstant gives for a missing key.
        constants.put(idx, ParseUtil.parseIntOr(data, -1));
    }

    @Override
    protected String getPrefix() {
        // Shares the data path of EnvironmentStats.
        return TsvLoader.packagePath(EnvironmentStats.class);
    }
}
