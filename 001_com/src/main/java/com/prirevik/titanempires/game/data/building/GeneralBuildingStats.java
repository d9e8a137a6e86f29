/*
 * Holds the buildingstats.tab columns as five per-type EnumMaps: category, cost resource,
 * footprint size, mana and spawn radius. BuildingStats reads these maps directly through package
 * access. The single instance is built eagerly at class load. storeCell files each cell into the
 * map for its property and ignores properties it does not handle.
 */
package com.prirevik.titanempires.game.data.building;

import com.prirevik.common.collect.Pair;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;

import java.util.EnumMap;
import java.util.Map;

public class GeneralBuildingStats extends GeneralStats<BuildingType, BuildingProperty> {
    private static GeneralBuildingStats instance = new GeneralBuildingStats();
    
    final Map<BuildingType, BuildingGroup> buildingCategories = new EnumMap<>(BuildingType.class);
    final Map<BuildingType, ResourceType> costTypes = new EnumMap<>(BuildingType.class);
    final Map<BuildingType, Pair<Integer, Integer>> sizes = new EnumMap<>(BuildingType.class);
    final Map<BuildingType, Integer> manaCosts = new EnumMap<>(BuildingType.class);
    final Map<BuildingType, Float> spawnRadii = new EnumMap<>(BuildingType.class);
    
    private GeneralBuildingStats() {
        // Runs in the constructor body, after the map fields are initialised, so any storeCell
        // call it leads to finds the maps in place.
        register("buildingstats.tab", BuildingType.class, BuildingProperty.class);
    }
    
    public static GeneralBuildingStats getInstance() {
        return instance;
    }

    @Override
    protected void storeCell(BuildingType type, BuildingProperty property, String value) {
        switch (property) {
            case CATEGORY:
                // An unknown enum name here or in COST_TYPE, or a malformed number in MANA or
                // SPAWN_RADIUS, throws from valueOf or the parse call.
                buildingCategories.put(type, BuildingGroup.valueOf(value));
                break;
            case COST_TYPE:
                costTypes.put(type, ResourceType.valueOf(value));
                break;
            case SIZE:
                sizes.put(type, ParseUtil.parseDimensions(value));
                break;
            case MANA:
                manaCosts.put(type, Integer.parseInt(value));
                break;
            case SPAWN_RADIUS:
                spawnRadii.put(type, Float.parseFloat(value));
                break;
        }
    }
}
