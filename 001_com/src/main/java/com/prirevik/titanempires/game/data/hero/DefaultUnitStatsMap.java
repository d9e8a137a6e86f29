/*
 * Enum map from every UnitKind to one DefaultUnitStats whose parentMap points back at this map.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.titanempires.game.data.unit.BaseUnitStats;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.EnumMap;

final class DefaultUnitStatsMap extends EnumMap<UnitKind, BaseUnitStats> {
    DefaultUnitStatsMap(Class cls) { // java.lang.Class<UnitKind>
        super(cls);
        DefaultUnitStats stats = new DefaultUnitStats(this);
        for (UnitKind faction : UnitKind.values()) {
            // On a freshly built map this check always passes, so each kind gets the same instance
            // rather than its own.
            if (!containsKey(faction)) {
                put(faction, stats);
            }
        }
    }
}
