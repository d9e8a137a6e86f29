/*
 * Static lookups for unit data by UnitKind, drawn from three sources. Per-level arrays such as
 * damage, HP, costs and display come from a BaseUnitStats held per kind in statsByType, reached
 * through getBaseStats, which diverts hero kinds to defaultStats. Type-wide values such as speeds,
 * targets and projectiles come from maps on the GeneralUnitStats singleton. Trainability, the
 * special (air) flag and a few bonuses are hard-coded here. Level-indexed getters return -1 when
 * the stat array is absent, and getDisplay falls back to lower levels and then to GRUNT.
 */
package com.prirevik.titanempires.game.data.unit;

import com.prirevik.common.logging.LogProvider;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * Contains Stats regarding static unit data.
 */
public class UnitStats {

    private static final Log log = LogProvider.getCallerLog();

    /**
     * Returned in place of real stats whenever a hero kind reaches getBaseStats.
     */
    static BaseUnitStats defaultStats = new PlainUnitStats();

    /** Map of each unit type's stats, one per unit type. */
    private static final EnumMap<UnitKind, BaseUnitStats> statsByType = new UnitStatsMap(UnitKind.class);

    /** Unit types excluded from being trainable. */
    private static final Set<UnitKind> excludedTypes = EnumSet.of(UnitKind.DEFAULT, UnitKind.VILLAGER, UnitKind.BUILDER);

    /**
     * Feeds isSelectable, which answers by testing membership in this set.
     */
    private static final Set<UnitKind> nonExcludedTypes = EnumUtil.enumSetOf(UnitKind.class, excludedTypes);

    /** Unit types flagged as special; TargetZone treats these as air targets. */
    private static final boolean[] specialTypes = new boolean[UnitKind.getCachedValues().length];
    static {
        // The array is indexed by ordinal and sized from the cached UnitKind values; any kind not
        // set here stays false.
        specialTypes[UnitKind.BOMBER.ordinal()] = true;
        specialTypes[UnitKind.HEALER.ordinal()] = true;
        specialTypes[UnitKind.ENGINEER.ordinal()] = true;
        specialTypes[UnitKind.DRUID.ordinal()] = true;
        specialTypes[UnitKind.DRAGON.ordinal()] = true;
        specialTypes[UnitKind.ICE_DRAGON.ordinal()] = true;
    }

    @SuppressWarnings("unused")
    private static final Set<UnitKind> gruntTypes = EnumSet.of(UnitKind.GRUNT);

    /** returns all unit stats */
    public static strictfp Collection<BaseUnitStats> getAllStats() {
        return statsByType.values();
    }

    /**
     * retrieves BaseStats for the given unit type
     * 
     * Note: If you are looking for a Hero's stats, you should not be trying to get them through UnitStats.
     */
    private static strictfp BaseUnitStats getBaseStats(UnitKind type) {
        // Logs with a fresh exception so the caller's stack trace is recorded, then hands back the
        // default stats rather than failing.
        if (HeroStats.isHero(type)) {
            log.error("Trying to get a Hero's Stats through UnitStats.  You should be using HeroStats!", new Exception());
            return defaultStats;
        }
        return statsByType.get(type);
    }

    /**
     * returns the BuildingCategory attacked by given unit type
     * 
     * @param type
     *        specified unit type
     */
    public static strictfp BuildingCategory getUnitEntry(UnitKind type) {
        return GeneralUnitStats.getInstance().preferredTarget.get(type);
    }

    /**
     * Returns the multiplier for the given unit targeting the given building.
     */
    public static strictfp float getMultiplier(Unit unit, ArmyUnit group) {
        // Starts at 1.0 so a building outside the unit's category leaves damage unscaled; for
        // example, a NON_WALLS unit hitting a WALL gets 1.0.
        float mult = 1.0f;

        BuildingCategory targeting = unit.getUnitRole();
        UnitKind type = unit.getUnitType();
        BuildingType army = group.getBuildingType();
        switch (targeting) {
            case NON_WALLS:
                if (targeting.isInCategory(army)) {
                    mult = GeneralUnitStats.getInstance().preferredBonus.get(type).floatValue();
                }
                break;
            // KEEP_WALLS is the one case that tests for WALL directly instead of asking
            // isInCategory, which for this category matches TOWN_CENTER.
            case KEEP_WALLS:
                if (army == BuildingType.WALL) {
                    mult = GeneralUnitStats.getInstance().preferredBonus.get(type).floatValue();
                }
                break;
            default:
                if (targeting.isInCategory(army)) {
                    mult = GeneralUnitStats.getInstance().preferredBonus.get(type).floatValue();
                }
        }
        return mult;
    }

    /** returns the attack position of the given unit type */
    public static strictfp TargetZone getZone(UnitKind type) {
        return GeneralUnitStats.getInstance().attackLoc.get(type);
    }

    public static strictfp float getAttackDelay(UnitKind type) {
        return GeneralUnitStats.getInstance().splashRadius.get(type).floatValue();
    }

    public static strictfp int getHousingCost(UnitKind type) {
        Integer i = GeneralUnitStats.getInstance().housingCost.get(type);
        // Unlike the other map lookups, a missing housing entry yields 0 instead of being unboxed.
        return i == null ? 0 : i;
    }

    public static strictfp int getIntLevel(UnitKind type, int level) {
        int[] costs;
        // The level is used as a raw array index with no clamping, so a level past the array's end
        // throws; a missing array gives -1.
        return (costs = getBaseStats(type).trainingCost) != null ? costs[level] : -1;
    }

    public static strictfp float getMoveSpeed(UnitKind type) {
        // Stored values are scaled by a hundredth, so a stored 150 becomes 1.5.
        return GeneralUnitStats.getInstance().moveSpeed.get(type).intValue() * 0.01f;
    }

    public static strictfp float getSpeedRatio(UnitKind type) {
        final float walk_anim_speed = GeneralUnitStats.getInstance().walkAnimSpeed.get(type).intValue();
        // Divides move speed by walk animation speed, e.g. 150 / 100 = 1.5; a walk animation speed
        // of 0 gives 1 instead of dividing by zero.
        return walk_anim_speed == 0f ? 1f : GeneralUnitStats.getInstance().moveSpeed.get(type).intValue() / walk_anim_speed;
    }

    public static strictfp long getAttackCooldown(Unit unit) {
        long out = getCooldown(unit.getUnitType());

        switch (unit.getUnitType()) {
            case ARCHER:
                BattleState battleState = unit.getBattleState();
                if (battleState != null) {
                    // Archers get jitter from nextInt(300) - 150, a range of -150 to 149, so a
                    // base of 1000 becomes 850 to 1149; without a battle state the base is kept.
                    out += battleState.getRandom().nextInt(300) - 150;
                }
                break;
            default:
                break;
        }
        return out;
    }

    public static strictfp long getCooldown(UnitKind type) {
        return GeneralUnitStats.getInstance().attackSpeed.get(type).longValue();
    }

    public static strictfp int getRange(UnitKind type) {
        return GeneralUnitStats.getInstance().tcLevel.get(type).intValue();
    }

    public static strictfp float getSplashRadius(UnitKind type) {
        return GeneralUnitStats.getInstance().range.get(type).floatValue();
    }

    public static strictfp EffectType getAttackVariant(Unit unit) {
        UnitKind type = unit.getUnitType();
        int size = unit.getSize();
        EffectType base = GeneralUnitStats.getInstance().projectile.get(type);
        switch (base) {
            case GARGOYLE_BOMB1:
                // Bomb tier grows with unit size: below 3 keeps BOMB1, 3–4 gives BOMB2, 5–6 gives
                // BOMB3, and 7 or more gives BOMB4.
                if (size < 3) {
                    // keep the base bomb
                } else if (size < 5) {
                    base = EffectType.GARGOYLE_BOMB2;
                } else if (size < 7) {
                    base = EffectType.GARGOYLE_BOMB3;
                } else {
                    base = EffectType.GARGOYLE_BOMB4;
                }
                break;
            case ACOLYTE_MAGIC1:
                Buff buff = unit.getEffect(BuffType.ACOLYTE_STACK);
                // With no ACOLYTE_STACK buff the acolyte counts as one stack.
                int stacks = (buff == null ? 1 : buff.getStacks());
                // Stack counts outside 1 to 5 match no case and keep ACOLYTE_MAGIC1.
                switch (stacks) {
                    case 1:
                        base = EffectType.ACOLYTE_MAGIC1;
                        break;
                    case 2:
                        base = EffectType.ACOLYTE_MAGIC2;
                        break;
                    case 3:
                        base = EffectType.ACOLYTE_MAGIC3;
                        break;
                    case 4:
                        base = EffectType.ACOLYTE_MAGIC4;
                        break;
                    case 5:
                        base = EffectType.ACOLYTE_MAGIC5;
                        break;
                }
                break;
            default:
                break;
        }
        return base;
    }

    public static strictfp long getDelay(Unit unit) {
        UnitKind type = unit.getUnitType();
        // Starts from getWalkAnimSpeed and, for archers, adds the same ±150 jitter from the
        // battle's random source as getAttackCooldown.
        long delay = getWalkAnimSpeed(type);
        switch (type) {
            case ARCHER:
                BattleState battleState = unit.getBattleState();
                if (battleState != null) {
                    delay += battleState.getRandom().nextInt(300) - 150;
                }
                break;
            default:
                break;
        }
        return delay;
    }

    public static strictfp long getWalkAnimSpeed(UnitKind type) {
        return GeneralUnitStats.getInstance().attackDelay.get(type).longValue();
    }

    public static strictfp float getLevelFloat(UnitKind type, int level) {
        int[] values;
        // Indexes the damage array directly; a missing array gives -1.0f.
        return (values = getBaseStats(type).damage) != null ? values[level] : -1.0f;
    }

    public static strictfp float getDamagePerSecond(UnitKind type, int level) {
        // The float numerator makes this float division: a cooldown of 500 with a level value of
        // 20 gives 1000 / 500 * 20 = 40, and a cooldown of 0 gives infinity.
        return 1000.0f / getCooldown(type) * getLevelFloat(type, level);
    }

    public static strictfp float getLevelRaw(UnitKind type, int level) {
        int[] values;
        // Reads the heal array, returning -1.0f when it is absent.
        return (values = getBaseStats(type).heal) != null ? values[level] : -1.0f;
    }

    public static strictfp float getAttacksPerSecond(UnitKind type, int level) {
        return 1000.0f / getCooldown(type) * getLevelRaw(type, level);
    }

    public static strictfp int getHp(UnitKind type, int level) {
        int[] values;
        return (values = getBaseStats(type).hp) != null ? values[level] : -1;
    }

    public static strictfp int getResearchCost(UnitKind type, int level) {
        int[] values;
        return (values = getBaseStats(type).researchCost) != null ? values[level] : -1;
    }

    public static strictfp int getTcLevel(UnitKind type, int level) {
        int[] values;
        return (values = getBaseStats(type).tcLevel) != null ? values[level] : -1;
    }

    public static strictfp long getLevelLong(UnitKind type, int level) {
        long[] values;
        return (values = getBaseStats(type).researchTime) != null ? values[level] : -1;
    }

    public static strictfp ArtAsset getDisplay(UnitKind type, int level) {
        ArtAsset[] da;
        ArtAsset out;
        if ((da = getBaseStats(type).display) != null) {
            // Levels past the end are clamped to the last entry, so with three entries a request
            // for level 5 starts at index 2.
            if (level >= da.length) {
                level = da.length - 1;
            }
            for (int i = level; i >= 0; i--) {
                if ((out = da[i]) != null) {
                    // Warns only when it had to step down to a lower level; clamping alone does
                    // not warn.
                    if (i != level) {
                        log.warn("There is a missing value for DISPLAY for unit type " + type.name() + " of level " + level);
                    }
                    return out;
                }
            }
        }

        // Reached when the array is absent or every entry from the level down is null, including
        // any negative level, since the loop then never runs.
        log.warn("DISPLAY is unavailable for unit type " + type.name() + " of level " + level);
        // GRUNT ends the fallback chain with ArtAsset.EMPTY, so the recursion below runs at most
        // once.
        if (type == UnitKind.GRUNT) {
            return ArtAsset.EMPTY;
        }
        return getDisplay(UnitKind.GRUNT, level);

    }

    public static strictfp int getMaxLevel(UnitKind type) {
        return getBaseStats(type).maxLevel;
    }

    /**
     * Returns true iff the given unit type is neither a hero nor one of the excluded types.
     *
     */
    public static strictfp boolean isTrainable(UnitKind type) {
        // Heroes and the DEFAULT, VILLAGER and BUILDER kinds are not trainable; every other kind
        // is.
        return !HeroStats.isHero(type) && !excludedTypes.contains(type);
    }

    public static strictfp boolean isSelectable(UnitKind type) {
        return !nonExcludedTypes.contains(type);
    }

    /**
     * Returns true iff the given unit type is one of the special types
     *
     */
    public static strictfp boolean isSpecial(UnitKind type) {
        // Looks up the flag by ordinal in the table filled in the static block, so only the six
        // kinds set there return true.
        return specialTypes[type.ordinal()];
    }

    public static strictfp int getUnusedValue(UnitKind type) {
        switch (type) {
            default:
                return 0;
        }
    }

    /** Deep freeze has no hold on these types (AuroraDeepFreeze refuses them). */
    public static strictfp boolean isFreezeImmune(UnitKind type) {
        // Only GRUNT is in gruntTypes, so this returns true for GRUNT alone.
        return gruntTypes.contains(type);
    }

    public static strictfp boolean isNotSpecial(UnitKind type) {
        return !isSpecial(type);
    }

    /**
     * @param type
     *        the unit type
     * @return the bonus value, or zero if no bonus.
     */
    public static strictfp float getBonus(UnitKind type) {
        switch (type) {
            case SCOUT:
                // SCOUT is the only kind with a bonus; every other kind gets 0.
                return 2f;
            default:
                return 0f;
        }
    }

    public static strictfp long getStatFor(UnitKind type, AnimationState state) {
        // Animation lengths come from AnimationLengthStats keyed by both kind and animation state.
        return AnimationLengthStats.INSTANCE.getLength(type, state);
    }
}
