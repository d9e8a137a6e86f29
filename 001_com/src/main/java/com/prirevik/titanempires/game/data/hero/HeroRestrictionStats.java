/*
 * Derives hero limits from the player's TITAN_TAVERN building on the PLAINS tile. The tavern's
 * level is used to look up BuildingStats columns for TITAN_TAVERN. The sight-range value is read
 * as capacity, the target count as a slot limit, and the unlocked-units set as the heroes that
 * level allows. When there is no tavern, each method falls back to its own default level or value.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Set;

public class HeroRestrictionStats {

    /**
     * Yields null when the player has no PLAINS tile or no tavern on it.
     */
    private static ArmyUnit getTavern(Player player) {
        BattleState state = player.getTile(ZoneType.PLAINS);
        return state != null ? state.findUnit(BuildingType.TITAN_TAVERN) : null;
    }

    public static int getTavernCapacity(Player player) {
        ArmyUnit tavern = getTavern(player);
        // With no tavern the capacity is 0.
        return tavern != null ? BuildingStats.getSightRange(tavern.getBuildingType(), tavern.getLevel()) : 0;
    }

    public static int getTavernMaxLevel(Player player) {
        ArmyUnit tavern = getTavern(player);
        // With no tavern the result is 1, not 0.
        return tavern != null ? BuildingStats.getTargetCount(tavern.getBuildingType(), tavern.getLevel()) : 1;
    }

    /**
     * Returns the lowest level whose target count is greater than threshold. For example, with
     * counts 1, 3 and 5 for levels 1 to 3 and a threshold of 2, it returns 2. Only levels below
     * the last are tested; if none of them qualifies, the last level is returned.
     */
    public static int getLevelForThreshold(int threshold) {
        int level = 1;
        while (level < BuildingStats.getLevelCount(BuildingType.TITAN_TAVERN)) {
            if (BuildingStats.getTargetCount(BuildingType.TITAN_TAVERN, level) > threshold) {
                return level;
            }
            level++;
        }
        return BuildingStats.getLevelCount(BuildingType.TITAN_TAVERN);
    }

    public static int getTavernLevel(Player player) {
        ArmyUnit tavern = getTavern(player);
        return tavern != null ? tavern.getLevel() : 0;
    }

    public static Set<UnitKind> getUnlockedHeroes(Player player, int levelDelta) {
        ArmyUnit tavern = getTavern(player);
        // Here a missing tavern counts as level 1, whereas isHeroUnlocked counts it as 0.
        int level = tavern != null ? tavern.getLevel() : 1;
        // levelDelta reads a different level's set: a level-3 tavern with a delta of 1 reads level
        // 4.
        return BuildingStats.getUnlockedUnits(BuildingType.TITAN_TAVERN, level + levelDelta);
    }

    public static Set<UnitKind> getAvailableHeroes(Player player) {
        return getUnlockedHeroes(player, 0);
    }

    public static boolean isHeroUnlocked(Player player, UnitKind hero, int levelDelta) {
        ArmyUnit tavern = getTavern(player);
        // A missing tavern counts as level 0, so the delta is added to 0.
        int level = tavern != null ? tavern.getLevel() : 0;
        return BuildingStats.getUnlockedUnits(BuildingType.TITAN_TAVERN, level + levelDelta).contains(hero);
    }

    public static boolean isHeroUnlocked(Player player, UnitKind hero) {
        return isHeroUnlocked(player, hero, 0);
    }

    /**
     * Returns the lowest level, from 1 up to and including the last, that both unlocks hero and
     * has a sight-range value of at least capacity. If no level meets both, the last level is
     * returned.
     */
    public static int getTavernLevelForHero(UnitKind hero, int capacity) {
        int level = 1;
        while (level <= BuildingStats.getLevelCount(BuildingType.TITAN_TAVERN)) {
            if (BuildingStats.getUnlockedUnits(BuildingType.TITAN_TAVERN, level).contains(hero)
                    && BuildingStats.getSightRange(BuildingType.TITAN_TAVERN, level) >= capacity) {
                return level;
            }
            level++;
        }
        return BuildingStats.getLevelCount(BuildingType.TITAN_TAVERN);
    }

    public static UnitKind getHeroAtLevel(int level) {
        UnitKind type = BuildingStats.getUnlockedUnit(BuildingType.TITAN_TAVERN, level);
        // UnitKind.DEFAULT stands in when no hero unlocks at this level, so callers never get
        // null.
        return type != null ? type : UnitKind.DEFAULT;
    }

    public static boolean hasNewHeroAt(int level) {
        // At level 1 this reads the count for level 0.
        int previousSlots = BuildingStats.getTargetCount(BuildingType.TITAN_TAVERN, level - 1);
        return BuildingStats.getTargetCount(BuildingType.TITAN_TAVERN, level) > previousSlots;
    }

    public static int getTavernCapacityAt(int level) {
        // Same lookup as getTavernCapacity, but for a given level instead of the player's tavern.
        return BuildingStats.getSightRange(BuildingType.TITAN_TAVERN, level);
    }
}
