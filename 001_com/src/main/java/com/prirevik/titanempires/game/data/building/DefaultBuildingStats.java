/*
 * Shared fallback stats for building types without their own class; it keeps a reference to its
 * owning map.
 */
package com.prirevik.titanempires.game.data.building;

class DefaultBuildingStats extends BaseBuildingStats {

    final BuildingStatsMap owner;

    DefaultBuildingStats(BuildingStatsMap map) {
        this.owner = map;
    }
} // class DefaultBuildingStats
