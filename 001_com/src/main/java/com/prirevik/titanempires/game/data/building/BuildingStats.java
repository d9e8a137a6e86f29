/*
 * Static lookup facade for building data. It answers per-type and per-level questions from three
 * sources: the per-type table objects in statsByType, the column maps of the GeneralBuildingStats
 * and GeneralDefenseBuildingStats singletons, and hard-coded sets and switches. Type-wide values
 * come from the singletons' maps. Level-indexed values come from arrays on the type's
 * BaseBuildingStats, indexed directly by the level argument. Where a map has no entry or an array
 * is null, many getters return a sentinel such as -1, 0 or a fixed default, and each getter picks
 * its own. The static block fills the fixed type list, the type sets and the category groups once,
 * at class load.
 */
package com.prirevik.titanempires.game.data.building;

import com.prirevik.common.collect.Pair;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.EdgeMode;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;

public class BuildingStats {

    protected static final Log log = LogProvider.getCallerLog();

    /**
     * Range that getRange returns for EMPIRE_CASTLE instead of a table value. It is public and
     * mutable, so assigning it changes the castle range for every later call.
     */
    public static float                               castleValue      = 10;

    /**
     * Per-type table objects. Every level-indexed getter below dereferences the entry for its
     * type, so callers must pass only types that have an entry here, or a NullPointerException
     * follows.
     */
    private static final EnumMap<BuildingType, BaseBuildingStats> statsByType   = new BuildingStatsMap(BuildingType.class);
    /**
     * Fixed, ordered list of 21 types filled in the static block. MARKSMAN_TOWER and WATER are not
     * in it, although other sets and switches here name them.
     */
    public static final List<BuildingType>            buildingTypes    = new ArrayList<BuildingType>();
    private static final EnumSet<BuildingType>        producerTypes;
    private static final EnumSet<BuildingType>        storageTypes;
    private static final EnumSet<BuildingType>        towerTypesNoCenter;
    /**
     * Same members as towerTypesNoCenter, plus TOWN_CENTER.
     */
    private static final EnumSet<BuildingType>        towerTypesWithCenter;
    private static final EnumSet<BuildingType>        townCenterOnly;
    private static final EnumSet<BuildingType>        essenceStorageOnly;
    /**
     * Hard-coded groups served by getBuildingsIn. These are separate from the CATEGORY column that
     * getCategory reads from buildingstats.tab.
     */
    private static final Map<BuildingGroup, Set<BuildingType>> buildingsByCategory;

    public static Collection<BaseBuildingStats> getAllStats() {
        return statsByType.values();
    }

    public static Iterable<BuildingType> getBuildingsIn(BuildingGroup category) {
        // Only DEFENSES, RESOURCES and ARMY have sets. Any other group, or null, finds nothing and
        // gets an empty list, so callers can always iterate the result.
        Iterable<BuildingType> items = buildingsByCategory.get(category);
        return (items == null) ? Collections.<BuildingType> emptyList() : items;
    }

    static {
        // The order of these adds is the order callers see when iterating buildingTypes.
        buildingTypes.add(BuildingType.TOWN_CENTER);
        buildingTypes.add(BuildingType.GOLD_STORAGE);
        buildingTypes.add(BuildingType.STONE_STORAGE);
        buildingTypes.add(BuildingType.DWARVEN_TOWER);
        buildingTypes.add(BuildingType.SKYWARD);
        buildingTypes.add(BuildingType.FIREBALL_TOWER);
        buildingTypes.add(BuildingType.LIGHTNING_TOWER);
        buildingTypes.add(BuildingType.CATAPULT);
        buildingTypes.add(BuildingType.ARCHER_TOWER);
        buildingTypes.add(BuildingType.CANNON);
        buildingTypes.add(BuildingType.WATER2);
        buildingTypes.add(BuildingType.WALL);
        buildingTypes.add(BuildingType.WARCAMP);
        buildingTypes.add(BuildingType.GOLD_MINE);
        buildingTypes.add(BuildingType.STONE_QUARRY);
        buildingTypes.add(BuildingType.EMPIRE_CASTLE);
        buildingTypes.add(BuildingType.ESSENCE_MILL);
        buildingTypes.add(BuildingType.ESSENCE_STORAGE);
        buildingTypes.add(BuildingType.BARRACKS);
        buildingTypes.add(BuildingType.RESEARCH);
        buildingTypes.add(BuildingType.TITAN_TAVERN);

        // These four types are exactly the ones getResourceType maps to a resource.
        producerTypes = EnumSet.of(BuildingType.GOLD_MINE, BuildingType.STONE_QUARRY, BuildingType.ESSENCE_MILL, BuildingType.TITAN_TAVERN);
        // Besides the three resource storages, this set counts WARCAMP and TOWN_CENTER as storage.
        storageTypes = EnumSet.of(BuildingType.GOLD_STORAGE, BuildingType.STONE_STORAGE, BuildingType.ESSENCE_STORAGE, BuildingType.WARCAMP, BuildingType.TOWN_CENTER);
        towerTypesNoCenter = EnumSet.of(BuildingType.MARKSMAN_TOWER, BuildingType.DWARVEN_TOWER, BuildingType.SKYWARD, BuildingType.FIREBALL_TOWER, BuildingType.LIGHTNING_TOWER,
                BuildingType.CATAPULT, BuildingType.ARCHER_TOWER, BuildingType.CANNON);
        towerTypesWithCenter = EnumSet.of(BuildingType.MARKSMAN_TOWER, BuildingType.DWARVEN_TOWER, BuildingType.SKYWARD, BuildingType.TOWN_CENTER, BuildingType.FIREBALL_TOWER,
                BuildingType.LIGHTNING_TOWER, BuildingType.CATAPULT, BuildingType.ARCHER_TOWER, BuildingType.CANNON);
        townCenterOnly = EnumSet.of(BuildingType.TOWN_CENTER);
        essenceStorageOnly = EnumSet.of(BuildingType.ESSENCE_STORAGE);
        // Set up category mappings
        buildingsByCategory = new EnumMap<BuildingGroup, Set<BuildingType>>(BuildingGroup.class);
        {
            // LinkedHashSet keeps insertion order, so getBuildingsIn yields each group's types in
            // the order they are added below.
            LinkedHashSet<BuildingType> defenses = new LinkedHashSet<>();
            LinkedHashSet<BuildingType> resources = new LinkedHashSet<>();
            LinkedHashSet<BuildingType> army = new LinkedHashSet<>();

            resources.add(BuildingType.ESSENCE_MILL);
            resources.add(BuildingType.ESSENCE_STORAGE);
            resources.add(BuildingType.STONE_QUARRY);
            resources.add(BuildingType.GOLD_MINE);
            resources.add(BuildingType.STONE_STORAGE);
            resources.add(BuildingType.GOLD_STORAGE);

            defenses.add(BuildingType.WATER2);
            defenses.add(BuildingType.CANNON);
            defenses.add(BuildingType.ARCHER_TOWER);
            defenses.add(BuildingType.WALL);
            defenses.add(BuildingType.CATAPULT);
            defenses.add(BuildingType.LIGHTNING_TOWER);
            defenses.add(BuildingType.FIREBALL_TOWER);
            defenses.add(BuildingType.SKYWARD);
            defenses.add(BuildingType.DWARVEN_TOWER);
            defenses.add(BuildingType.MARKSMAN_TOWER);

            army.add(BuildingType.TITAN_TAVERN);
            army.add(BuildingType.BARRACKS);
            army.add(BuildingType.WARCAMP);
            army.add(BuildingType.RESEARCH);

            buildingsByCategory.put(BuildingGroup.DEFENSES, defenses);
            buildingsByCategory.put(BuildingGroup.RESOURCES, resources);
            buildingsByCategory.put(BuildingGroup.ARMY, army);
        }
    }

    public static boolean isProducer(BuildingType buildingType) {
        return producerTypes.contains(buildingType);
    }

    public static boolean isNotEmpireCastle(BuildingType buildingType) {
        return buildingType != BuildingType.EMPIRE_CASTLE;
    }

    public static boolean isStorage(BuildingType buildingType) {
        return storageTypes.contains(buildingType);
    }

    public static boolean isDefenseTowerNoCenter(BuildingType buildingType) {
        return towerTypesNoCenter.contains(buildingType);
    }

    public static boolean isDefenseTowerWithCenter(BuildingType buildingType) {
        return towerTypesWithCenter.contains(buildingType);
    }

    /** Critical hits do half damage to these buildings (DamageCalculator). */
    public static boolean hasDamageReduction(BuildingType buildingType) {
        return townCenterOnly.contains(buildingType);
    }

    /** Buildings with a fortify length column can be fortified by empire members. */
    public static boolean canFortify(BuildingType buildingType) {
        // Unlike the level getters, a type with no table entry gives false here instead of
        // throwing.
        BaseBuildingStats stats = statsByType.get(buildingType);
        return stats != null && stats.fortifyLength != null;
    }

    public static boolean isEssenceStorage(BuildingType buildingType) {
        return essenceStorageOnly.contains(buildingType);
    }

    /**
     * The owner's extra allowance is capped at 15 and added to the zone limit for the level; with
     * no owner, only the zone limit counts. Example: ADDITIONAL_MAX_WALLS of 20 and a zone limit
     * of 25 give 15 + 25 = 40.
     */
    public static int getMaxCount(Player owner, BuildingType buildingType, int level, ZoneType zone) {
        int bonus = 0;
        if (owner != null) {
            switch (buildingType) {
                case WALL:
                    bonus += Math.min(15, owner.getStat(PlayerFlag.ADDITIONAL_MAX_WALLS));
                    break;
                case WATER:
                case WATER2:
                    bonus += Math.min(15, owner.getStat(PlayerFlag.ADDITIONAL_MAX_MOATS));
                    break;
            }
        }
        // The level indexes the limits array directly, so a level outside its bounds throws
        // ArrayIndexOutOfBoundsException.
        return bonus + BuildingLimitStats.getLimits(buildingType, zone)[level];
    }

    public static BuildingGroup getCategory(BuildingType type) {
        // Reads the CATEGORY column of buildingstats.tab, not the buildingsByCategory sets above.
        // Returns null when the type has no cell.
        return GeneralBuildingStats.getInstance().buildingCategories.get(type);
    }

    public static ResourceType getCostType(BuildingType type) {
        // Returns null when the type has no COST_TYPE cell.
        return GeneralBuildingStats.getInstance().costTypes.get(type);
    }

    public static Pair<Integer, Integer> getSize(BuildingType type) {
        Pair<Integer, Integer> result = GeneralBuildingStats.getInstance().sizes.get(type);
        // Types with no SIZE cell are treated as 3x3. The methods below use only the first
        // dimension, as the footprint side.
        return (result == null) ? new Pair<>(3, 3) : result;
    }

    /** Buildings with a SPAWN_RADIUS cell spawn ambient critters around them in the idle city. */
    public static boolean isSpawner(BuildingType type) {
        return GeneralBuildingStats.getInstance().spawnRadii.containsKey(type);
    }

    /** How far from its centre, in cells, a spawner building spawns (SPAWN_RADIUS column). */
    public static float getRadius(BuildingType type) {
        Float found = GeneralBuildingStats.getInstance().spawnRadii.get(type);
        return (found == null) ? 0.0f : found;
    }

    public static int getMana(BuildingType type) {
        // The Integer is unboxed, so callers must ask only for types that have a MANA cell; for
        // any other type, unboxing throws NullPointerException.
        return GeneralBuildingStats.getInstance().manaCosts.get(type);
    }

    public static DamageShape getDefenseStats(BuildingType type) {
        return GeneralDefenseBuildingStats.getInstance().damageShapes.get(type);
    }

    public static TargetZone getDefaultTargetType(BuildingType type) {
        TargetZone result = GeneralDefenseBuildingStats.getInstance().attackTargets.get(type);
        // Types with no attack-target entry shoot both air and ground.
        return (result == null) ? TargetZone.AIR_AND_GROUND : result;
    }

    public static float getRange(BuildingType type) {
        float result;
        // The castle ignores the ranges map and uses the mutable castleValue.
        if (type == BuildingType.EMPIRE_CASTLE) {
            result = castleValue;
        } else {
            Float found = GeneralDefenseBuildingStats.getInstance().ranges.get(type);
            result = (found == null) ? 0.0f : found;
        }
        return result;
    }

    /** Radius of the building's aura, from the AURA_RANGE column; 0 for a building with none. */
    public static float getAuraRange(BuildingType type) {
        Float found = GeneralDefenseBuildingStats.getInstance().auraRanges.get(type);
        return (found == null) ? 0.0f : found;
    }

    /** Whether the tower only shoots at a target no other entity stands in front of (CLEAR_LINE column). */
    public static boolean requiresClearLine(BuildingType type) {
        return Boolean.TRUE.equals(GeneralDefenseBuildingStats.getInstance().clearLines.get(type));
    }

    /** How far, in cells, an entity may stand from the line of fire and still block it (CLEAR_RANGE column). */
    public static float getClearRange(BuildingType type) {
        Float found = GeneralDefenseBuildingStats.getInstance().clearRanges.get(type);
        return (found == null) ? 0.0f : found;
    }

    public static float getAttackBonus(BuildingType type) {
        float result;
        if (type == BuildingType.EMPIRE_CASTLE) {
            result = 0.0f;
        } else {
            // The value comes from the minRanges map. The castle is fixed at 0, and a missing
            // entry also gives 0.
            Float found = GeneralDefenseBuildingStats.getInstance().minRanges.get(type);
            result = (found == null) ? 0.0f : found;
        }
        return result;
    }

    public static long getBuildCost(BuildingType type, boolean siegeModifier) {
        // Reads the attackDelays map. A missing entry returns -1 and skips siege scaling.
        // Otherwise, with siegeModifier set, the value is divided by FortifyLogic.getSiegeBonus
        // and cast to long; for example, 3000 with a bonus of 2 becomes 1500.
        Long result = GeneralDefenseBuildingStats.getInstance().attackDelays.get(type);
        if (result == null) {
            result = -1L;
        } else if (siegeModifier) {
            result = (long) (result / FortifyLogic.getSiegeBonus(type));
        }
        return result;
    }

    public static long getBuildTime(BuildingType type, boolean siegeModifier) {
        // Same pattern as getBuildCost, but the value comes from the attackSpeeds map.
        Long result = GeneralDefenseBuildingStats.getInstance().attackSpeeds.get(type);
        if (result == null) {
            result = -1L;
        } else if (siegeModifier) {
            result = (long) (result / FortifyLogic.getSiegeBonus(type));
        }
        return result;
    }

    public static float getHealth(BuildingType type, boolean towerModifier) {
        // The value comes from splashRadii, with -1 when absent. towerModifier routes it through
        // FortifyLogic.applyTowerModifier.
        Float result = GeneralDefenseBuildingStats.getInstance().splashRadii.get(type);
        if (result == null) {
            result = -1f;
        } else if (towerModifier) {
            result = FortifyLogic.applyTowerModifier(type, result);
        }
        return result;
    }

    public static int getAttackInterval(BuildingType type) {
        Integer result = GeneralDefenseBuildingStats.getInstance().ammo.get(type);
        // The value comes from the ammo map, with -1 when absent.
        return (result != null) ? result : -1;
    }

    public static float getBuildingRadius(BuildingType type, int i) {
        // Walls grow with the index (i = 2 gives 5). The two water types are fixed at 6 and 2.
        // Every other type uses getBonusAtLevel, widened to float.
        switch (type) {
            case WALL:
                return i + 3;
            case WATER:
                return 6;
            case WATER2:
                return 2;
            default:
                return getBonusAtLevel(type, i);

        }
    }

    public static int getBonusAtLevel(BuildingType type, int level) {
        // Linear in the level: base + (level - 1) * step. Base 100, step 20 and level 3 give 140,
        // and level 1 gives the base alone. A type with no base entry gives 0.
        Integer baseValue = GeneralDefenseBuildingStats.getInstance().baseExp.get(type);
        if (baseValue == null) {
            return 0;
        } else {
            int result = baseValue;
            // A type with a base but no per-level entry throws NullPointerException when this
            // value is unboxed.
            result += (level - 1) * GeneralDefenseBuildingStats.getInstance().expPerLevel.get(type);

            return result;
        }

    }

    public static int getDamage(BuildingType type, int level, boolean townCenterModifier) {
        // The value comes from the hp array, with -1 when the array is null. With
        // townCenterModifier, it is scaled by FortifyLogic.getTownCenterBonus and truncated by the
        // int cast.
        int[] data = statsByType.get(type).hp;
        int result;
        if (data == null) {
            result = -1;
        } else {
            result = data[level];

            if (townCenterModifier) {
                result = (int) (result * FortifyLogic.getTownCenterBonus(type));
            }
        }
        return result;
    }

    public static int getSplashRadius(BuildingType type, int level) {
        // The value comes from the cost array, indexed by level.
        int[] data = statsByType.get(type).cost;
        return (data != null) ? data[level] : -1;
    }

    public static long getExtraCost(BuildingType type, int level) {
        // The value comes from the time array. Its -1 sentinel also makes hasExtraCost false.
        long[] data = statsByType.get(type).time;
        return (data != null) ? data[level] : -1;
    }

    public static int getAttackIntervalAt(BuildingType type, int level) {
        // Water types answer 1 without touching the table.
        if (type == BuildingType.WATER || type == BuildingType.WATER2) {
            return 1;
        }
        int[] data = statsByType.get(type).tcLevel;
        return (data != null) ? data[level] : -1;
    }

    public static int getProductionRate(BuildingType type, int level) {
        // The value comes from the capacity array, with -1 when absent.
        int[] data = statsByType.get(type).capacity;
        return (data != null) ? data[level] : -1;
    }

    public static int getSightRange(BuildingType type, int level) {
        // The value comes from titanMaxLevel, defaulting to 6 when the table has no such array.
        int[] ranges = statsByType.get(type).titanMaxLevel;
        return (ranges != null) ? ranges[level] : 6;
    }

    public static int getTargetCount(BuildingType type, int level) {
        // The value comes from titanSlots, defaulting to 1 when absent.
        int[] data = statsByType.get(type).titanSlots;
        return (data != null) ? data[level] : 1;
    }

    public static Set<UnitKind> getUnlockedUnits(BuildingType type, int level) {
        String[] unlockList = statsByType.get(type).titanUnlocked;
        Set<UnitKind> units = new HashSet<UnitKind>();
        // Capped at the type's level count, so a higher level reads no further entries. The loop
        // starts at 1, so entry 0 is never read. Example: level 3 with 10 levels reads entries 1
        // to 3.
        int unitsLevel = Math.min(level, getLevelCount(type));
        for (int i = 1; i <= unitsLevel; i++) {

            // Each entry is parsed on its own. An unknown name, a null entry or a null list throws
            // inside the try and is only logged, so a bad table gives a smaller or empty set,
            // never an exception. The set also drops repeated kinds.
            try {
                units.add(UnitKind.valueOf(unlockList[i]));
            } catch (Exception e) {
                log.warn("Error while adding Unit: " + e.getMessage());
            }
        }
        return units;

    }

    public static UnitKind getUnlockedUnit(BuildingType type, int level) {
        String[] unlockList = statsByType.get(type).titanUnlocked;

        // Unlike getUnlockedUnits, an unknown name here propagates IllegalArgumentException; only
        // a missing list gives null.
        return (unlockList != null) ? UnitKind.valueOf(unlockList[level]) : null;

    }

    public static long getTrainTimeMillis(BuildingType type, int level) {
        // One hour in milliseconds (3,600,000) is divided by the table value, so 4 gives 900,000.
        // A missing production array gives -1 and therefore -3,600,000, and a 0 cell throws
        // ArithmeticException.
        return TimeUnit.HOURS.toMillis(1) / getTrainTime(type, level);
    }

    public static int getTrainTime(BuildingType type, int level) {
        int[] times = statsByType.get(type).production;
        return (times != null) ? times[level] : -1;
    }

    public static int getSpeedBonus(BuildingType type, int level, boolean townCenterModifier) {
        // The value comes from the damage array, with -1 when absent. With townCenterModifier, it
        // is scaled by FortifyLogic.getCannonBonus and truncated to int.
        int[] data = statsByType.get(type).damage;
        int result;
        if (data == null) {
            result = -1;
        } else {
            result = data[level];

            if (townCenterModifier) {
                result = (int) (result * FortifyLogic.getCannonBonus(type));
            }
        }
        return result;
    }

    public static int getLevelCount(BuildingType type) {
        return statsByType.get(type).maxLevel;
    }

    public static float getLevelValue(BuildingType type, int level) {
        // The value comes from trainingBonus, with -1 when absent.
        float[] data = statsByType.get(type).trainingBonus;
        return (data != null) ? data[level] : -1;
    }

    public static int getLevelBonus(BuildingType type, int level) {
        // The value comes from searchCost. Unlike its neighbours, a missing array gives 0, not -1.
        int[] data = statsByType.get(type).searchCost;
        return (data != null) ? data[level] : 0;
    }

    /**
     * Returns the display art for this building type and level, falling back to the plains art.
     * 
     * @return display art, or {@link ArtAsset#EMPTY} if none is found
     */
    public static ArtAsset getDisplayData(BuildingType type, int level, ZoneType zoneType) {
        BaseBuildingStats stats = statsByType.get(type);

        ArtAsset asset = findDisplayData(stats, type, level, zoneType);
        if (asset == null) {
            // For any zone other than WAR, the first call already read stats.display, so this
            // retry only adds something after a WAR lookup that found nothing.
            asset = findDisplayData(stats, type, level, ZoneType.PLAINS);
        }

        return (asset == null) ? ArtAsset.EMPTY : asset;
    }

    private static ArtAsset findDisplayData(BaseBuildingStats stats, BuildingType type, int level, ZoneType zoneType) {
        ArtAsset[] display;
        // WAR reads displayWar; every other zone reads the plain display array.
        switch (zoneType) {
            case WAR:
                display = stats.displayWar;
                break;
            default:
                display = stats.display;
        }

        if (display != null) {
            // Keep walking backwards until we find not null
            for (int i = level; i >= 0; --i) {
                ArtAsset asset = display[i];
                if (asset != null && asset != ArtAsset.EMPTY) {
                    // Falling back to a lower level returns the nearest non-empty art below and
                    // logs a warning. For example, if level 5 is empty and level 4 is set, level
                    // 4's art is returned. A level past the array's end throws
                    // ArrayIndexOutOfBoundsException.
                    if (i != level) {
                        log.warn("There is a missing value for DisplayData for building type " + type.name() + " of level " + level);
                    }
                    return asset;
                }
            }
        }

        return null;
    }

    public static ArtAsset getWallDisplayData(EdgeMode edgeType, int level) {
        // Returns the wall art at this level from the WallsStats display array.
        return WallsStats.getInstance().display[level];
    }

    public static ArtAsset getEnvironmentDisplay(BuildingType type, int level, ZoneType zoneType) {
        // Warcamps from level 6 stand on thatch. Lower warcamps fall through to the ground case,
        // which picks art by zone and footprint side; a 4x4 building gets getGroundDisplay(zone,
        // 4). Water types get water tiles. The listed cases behave exactly like default.
        switch (type) {
            case WARCAMP:
                if (level >= 6) {
                    return ArtAsset.PLAINS_THATCH;
                }
            case WALL:
            case BARRACKS:
            case CANNON:
            case CATAPULT:
            case DWARVEN_TOWER:
            case EMPIRE_CASTLE:
            case ESSENCE_STORAGE:
            case MARKSMAN_TOWER:
            case FIREBALL_TOWER:
            case ARCHER_TOWER:
            case GOLD_STORAGE:
            case STONE_STORAGE:
            case TOWN_CENTER:
            default:
                return EnvironmentStats.getGroundDisplay(zoneType, getSize(type).getFirst());
            case WATER:
            case WATER2:
                return ArtAsset.WATER_TILES;
        }
    }

    public static ResourceType getResourceType(BuildingType type) {
        // The four types handled here are exactly producerTypes; every other type gives null.
        switch (type) {
            case GOLD_MINE:
                return ResourceType.GOLD;
            case STONE_QUARRY:
                return ResourceType.STONE;
            case ESSENCE_MILL:
                return ResourceType.ESSENCE;
            case TITAN_TAVERN:
                return ResourceType.TITANITE;

        }
        return null;
    }

    public static boolean isArtillery(BuildingType type) {
        // Only these four count as artillery. The other listed cases drop out of the switch to
        // false, like every unlisted type.
        switch (type) {
            case CANNON:
            case SKYWARD:
            case DWARVEN_TOWER:
            case MARKSMAN_TOWER:
                return true;
            case ARCHER_TOWER:
            case EMPIRE_CASTLE:
            case FIREBALL_TOWER:
            case CATAPULT:
            case LIGHTNING_TOWER:
        }
        return false;
    }

    public static float getArcDegrees(BuildingType type) {
        // The four artillery types from isArtillery get a 180-degree arc; all others get 90.
        switch (type) {
            case CANNON:
            case SKYWARD:
            case DWARVEN_TOWER:
            case MARKSMAN_TOWER:
                return 180;
            case ARCHER_TOWER:
            case EMPIRE_CASTLE:
            case FIREBALL_TOWER:
            case CATAPULT:
            case LIGHTNING_TOWER:
            default:
                return 90;
        }
    }

    public static EffectType getSpecialAbility(BuildingType type) {
        // Returns null for a type with no projectile entry.
        return GeneralDefenseBuildingStats.getInstance().projectiles.get(type);
    }
    
    public static long getAttackDelay(BuildingType type, AnimationState state) {
        // Only a catapult in the ATTACK state gets 2150. A catapult in any other state falls
        // through to the default 0.
        switch(type) {
            case CATAPULT:
                if (state == AnimationState.ATTACK) return 2150;
            default:
                return 0;
        }
    }

    /** Key of the stored time before which a full bubble of this building type stays hidden. */
    public static String getCooldownKey(BuildingType type) {
        // For example, CANNON gives FULL_BUBBLE_CANNON.
        return "FULL_BUBBLE_" + type.name();
    }

    public static boolean isWall(BuildingType type) {
        return type == BuildingType.WALL;
    }

    public static boolean isWaterOrWall(BuildingType type) {
        return (type == BuildingType.WATER || type == BuildingType.WATER2 || type == BuildingType.WALL);
    }

    public static boolean hasExtraCost(BuildingType type, int level) {
        // Both the -1 sentinel and a 0 cell count as no extra cost.
        return getExtraCost(type, level) > 0;
    }

    public static ArtAsset getDisplayCategory(BuildingType buildingType, int levelIndex) {
        // Warcamps pick rubble by level band, split at index 6. Other types use 4x4 rubble for any
        // side of 4 or more, so a 5x5 building also gets RUBBLE_4X4; smaller sides get 3x3 rubble.
        if (buildingType == BuildingType.WARCAMP) {
            if (levelIndex >= 6) {
                return ArtAsset.ARMY_CAMP_LEVEL_6_10_RUBBLE;
            }
            return ArtAsset.ARMY_CAMP_LEVEL_1_5_RUBBLE;
        } else if (getSize(buildingType).getFirst() >= 4) {
            return ArtAsset.RUBBLE_4X4;
        } else {
            return ArtAsset.RUBBLE_3X3;
        }
    }

    /**
     * Sides of exactly 5 and 4 get matching scaffolding, and the town centre gets the double 4x4
     * set. Every other side, including the 3x3 default from getSize, gets 3x3 scaffolding. front
     * chooses the front or back half.
     */
    public static ArtAsset getDisplayImage(BuildingType buildingType, boolean front) {
        if (getSize(buildingType).getFirst() == 5) {
            if (front) {return ArtAsset.SCAFFOLDING_5X5_FRONT;} 
            
            else {return ArtAsset.SCAFFOLDING_5X5_BACK;}
            
        } else if (getSize(buildingType).getFirst() == 4) {

            if (buildingType == BuildingType.TOWN_CENTER) {
                if (front) {return ArtAsset.SCAFFOLDING_DOUBLE_4X4_FRONT; }
                else {return ArtAsset.SCAFFOLDING_DOUBLE_4X4_BACK; }
               
            } else {
                if (front) {return ArtAsset.SCAFFOLDING_4X4_FRONT;} 
                
                else {return ArtAsset.SCAFFOLDING_4X4_BACK;}
            }
           
        } else {

            if (front) {return ArtAsset.SCAFFOLDING_3X3_FRONT;}
            
            else { return ArtAsset.SCAFFOLDING_3X3_BACK;}
        }

    }



}
