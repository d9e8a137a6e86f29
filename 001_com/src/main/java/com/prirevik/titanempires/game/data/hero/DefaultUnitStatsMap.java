package com.prirevik.titanempires.game.data.hero;

import com.prirevik.titanempires.game.data.unit.BaseUnitStats;
import com.prirevik.titanempires.messages.UnitType2;

import java.util.EnumMap;

/**
 * Fills every faction with one shared DefaultUnitStats instance, so all entries are the same
 * object.
 */
final class DefaultUnitStatsMap extends EnumMap<UnitType2, BaseUnitStats> {
    DefaultUnitStatsMap(Class cls) { // java.lang.Class<UnitType2>
        super(cls);
        DefaultUnitStats stats = new DefaultUnitStats(this);
        for (UnitType2 faction : UnitType2.values()) {
            // The map is empty here, so every faction gets the default entry.
            if (!containsKey(faction)) {
                put(faction, stats);
            }
        }
    }
}
