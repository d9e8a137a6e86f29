/*
 * Maps every building type to its stats object. Types with their own stats class get that class's
 * singleton, and all other types share one default stats object that keeps a reference back to
 * this map.
 */
package com.prirevik.titanempires.game.data.building;

import com.prirevik.titanempires.messages.BuildingType;

import java.util.EnumMap;

final class BuildingStatsMap extends EnumMap<BuildingType, BaseBuildingStats> {

    /**
     * The enum class is passed on so the map is keyed by building type. After construction every
     * constant of that enum has a value, so lookups never return null.
     */
    BuildingStatsMap(Class<BuildingType> type) {
        super(type);
        put(BuildingType.TOWN_CENTER, CityCenterStats.getInstance());
        put(BuildingType.GOLD_MINE, GoldMineStats.getInstance());
        put(BuildingType.GOLD_STORAGE, GoldStorageStats.getInstance());
        put(BuildingType.STONE_QUARRY, StoneQuarryStats.getInstance());
        put(BuildingType.STONE_STORAGE, StoneStorageStats.getInstance());
        put(BuildingType.ESSENCE_MILL, EssenceMillStats.getInstance());
        put(BuildingType.ESSENCE_STORAGE, EssenceStorageStats.getInstance());
        put(BuildingType.WALL, WallsStats.getInstance());
        put(BuildingType.CANNON, CannonStats.getInstance());
        put(BuildingType.ARCHER_TOWER, ArcherTowerStats.getInstance());
        put(BuildingType.CATAPULT, CatapultStats.getInstance());
        put(BuildingType.LIGHTNING_TOWER, LightningTowerStats.getInstance());
        put(BuildingType.FIREBALL_TOWER, FireballTowerStats.getInstance());
        put(BuildingType.BARRACKS, BarracksStats.getInstance());
        put(BuildingType.WATER, WaterStats.getInstance());
        put(BuildingType.RESEARCH, ResearchStats.getInstance());
        put(BuildingType.WARCAMP, WarcampStats.getInstance());
        put(BuildingType.WATER2, Water2Stats.getInstance());
        put(BuildingType.EMPIRE_CASTLE, EmpireCastleStats.getInstance());
        put(BuildingType.SKYWARD, SkywardStats.getInstance());
        put(BuildingType.DWARVEN_TOWER, DwarvenTowerStats.getInstance());
        put(BuildingType.MARKSMAN_TOWER, MarksmanTowerStats.getInstance());
        put(BuildingType.TITAN_TAVERN, TitanTavernStats.getInstance());
        // Created only after the explicit entries and handed this map while it is still being
        // filled; one instance serves every fallback type.
        BaseBuildingStats defaultStats = new DefaultBuildingStats(this);

        // Every building type without its own stats falls back to the shared default
        for (BuildingType buildingType : BuildingType.values()) {
            // The containsKey check keeps the explicit entries above from being overwritten by the
            // default.
            if (!containsKey(buildingType)) {
                put(buildingType, defaultStats);
            }
        }

    }
}  // class BuildingStatsMap
