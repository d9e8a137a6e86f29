/*
 * Stats entry that records, in parentMap, the DefaultUnitStatsMap that created it; it is set once
 * at construction.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.titanempires.game.data.unit.BaseUnitStats;

class DefaultUnitStats extends BaseUnitStats {
    final DefaultUnitStatsMap parentMap;

    DefaultUnitStats(DefaultUnitStatsMap defaultUnitStatsMap) {
        this.parentMap = defaultUnitStatsMap;
    }
}
