/*
 * Combines two jobs in one class. The instance loads "heroexpstats.tab", whose rows are levels,
 * into cost, time and arena-experience arrays. The base must call onSizeMismatch before storeCell,
 * because onSizeMismatch creates those arrays and sets maxLevel. The static getters read per-hero
 * values from the GeneralHeroStats maps and per-rarity values from the HeroRarityStats maps,
 * passing each kind through resolveBaseType so an illusion gets its original's row. The calculate*
 * methods build a hero building's health, damage, attack interval and DPS from the rarity factor,
 * level, equipped items, type bonuses and the BLUBBER skill.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.data.unit.BaseUnitStats;
import com.prirevik.titanempires.game.data.unit.BuildingCategory;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Set;

public class HeroStats extends GeneralStats<Integer, TrainerTimeStatType> {

    public static final UnitKind defaultType = UnitKind.CAPTAIN;
    /**
     * Mutable: onSizeMismatch resets it to the table length minus one, so a 21-row table gives 20.
     */
    public static int maxLevel = 20;
    /**
     * Holds eleven kinds, including STITCHES_ILLUSION, and wrapping it makes it read-only.
     */
    public static final Set<UnitKind> heroTypes = Collections.unmodifiableSet(
            EnumUtil.enumSetOf(UnitKind.class, UnitKind.AURORA, UnitKind.ROOK, UnitKind.STITCHES, UnitKind.STITCHES_ILLUSION,
                    UnitKind.SCARLET, UnitKind.GOBLIN, UnitKind.ENGINEER, UnitKind.OGRE, UnitKind.DRUID, UnitKind.ORC, UnitKind.CAPTAIN));

    private static final HeroStats INSTANCE = new HeroStats();
    private static final EnumMap<UnitKind, BaseUnitStats> baseStats = new DefaultUnitStatsMap(UnitKind.class);

    // Illusions use the stats of the hero they copy.
    private static strictfp UnitKind resolveBaseType(UnitKind type) {
        switch (type) {
            case STITCHES_ILLUSION:
                type = UnitKind.STITCHES;
                break;
            default:
                break;
        }
        return type;
    }

    public static strictfp HeroStats getInstance() { return INSTANCE; }

    /**
     * Indexed by level and null until onSizeMismatch runs.
     */
    private int[] costs;
    private long[] times;
    private int[] arenaExp;

    private HeroStats() {
        register("heroexpstats.tab", Integer.class, TrainerTimeStatType.class);
    }

    @Override
    protected strictfp void onSizeMismatch(int oldSize, int newSize) {
        // All three arrays get the first argument as their length, so each level key must lie
        // below it.
        this.costs = new int[oldSize];
        this.arenaExp = new int[oldSize];
        this.times = new long[oldSize];
        maxLevel = oldSize - 1;
    }

    @Override
    protected strictfp void storeCell(Integer key, TrainerTimeStatType tag, String data) {
        switch (tag) {
            case Cost:
                // The row key is used directly as the index, so a key at or past the array length
                // throws ArrayIndexOutOfBoundsException.
                this.costs[key] = Integer.parseInt(data);
                break;
            case Time:
                this.times[key] = ParseUtil.parseDuration(data);
                break;
            case ArenaExpGiven:
                this.arenaExp[key] = Integer.parseInt(data);
                break;
        }
    }

    public static strictfp boolean isHero(UnitKind type) {
        return heroTypes.contains(type);
    }

    public static strictfp BuildingCategory getPreferredTarget(UnitKind type) {
        return GeneralHeroStats.getInstance().preferredTargets.get(resolveBaseType(type));
    }

    public static strictfp TargetZone getAttackType(UnitKind type) {
        return GeneralHeroStats.getInstance().attackLocations.get(resolveBaseType(type));
    }

    public static strictfp float getSplashRadius(UnitKind type) {
        return GeneralHeroStats.getInstance().splashRadii.get(resolveBaseType(type));
    }

    public static strictfp float getMoveSpeed(UnitKind type) {
        // Scaled down by 100, so a stored 150 becomes 1.5; a kind with no row throws
        // NullPointerException on unboxing.
        return GeneralHeroStats.getInstance().moveSpeeds.get(resolveBaseType(type)) * 0.01f;
    }

    public static strictfp float getAttackSpeedScale(UnitKind type) {
        // The divisor comes from the walk-animation column.
        float baseAttackSpeed = GeneralHeroStats.getInstance().walkAnimSpeeds.get(resolveBaseType(type));
        // Divides move speed by walk-animation speed, so 120 over 100 gives 1.2. A zero walk speed
        // yields 1 rather than dividing by zero.
        return baseAttackSpeed == 0.0f ? 1.0f : GeneralHeroStats.getInstance().moveSpeeds.get(resolveBaseType(type)) / baseAttackSpeed;
    }

    public static strictfp long getAttackIntervalMs(UnitKind type) {
        // Returned in milliseconds, because GeneralHeroStats stores the table's seconds times
        // 1000.
        return GeneralHeroStats.getInstance().attackSpeeds.get(resolveBaseType(type));
    }

    public static strictfp float getRange(UnitKind type) {
        return GeneralHeroStats.getInstance().ranges.get(resolveBaseType(type));
    }

    public static strictfp EffectType getProjectile(UnitKind type) {
        return GeneralHeroStats.getInstance().projectiles.get(resolveBaseType(type));
    }

    public static strictfp ArtAsset getDisplay(UnitKind type) {
        ArtAsset asset = GeneralHeroStats.getInstance().displays.get(resolveBaseType(type));
        // Unlike the other getters, a missing entry gives ArtAsset.EMPTY instead of null or an
        // exception.
        return asset == null ? ArtAsset.EMPTY : asset;
    }

    public static strictfp int getNextLevelCost(int currentLevel) {
        // Returns the next row's cost, so level 4 reads costs[5]; at or above maxLevel it returns
        // -1 as there is no next level.
        return currentLevel >= maxLevel ? -1 : INSTANCE.costs[currentLevel + 1];
    }

    public static strictfp long getNextLevelTime(int currentLevel) {
        // Same indexing and -1 rule as getNextLevelCost.
        return currentLevel >= maxLevel ? -1 : INSTANCE.times[currentLevel + 1];
    }

    public static strictfp long getAttackDelayMs(UnitKind type) {
        return GeneralHeroStats.getInstance().attackDelays.get(resolveBaseType(type));
    }

    public static strictfp int getRarityTitanLevel(Rarity rarity) { return HeroRarityStats.getInstance().titanLevels.get(rarity); }

    public static strictfp int getRarityCost(Rarity rarity) { return HeroRarityStats.getInstance().costs.get(rarity); }

    public static strictfp float getRarityDamage(Rarity rarity) { return HeroRarityStats.getInstance().damages.get(rarity); }

    public static strictfp float getRarityHealth(Rarity rarity) { return HeroRarityStats.getInstance().healths.get(rarity); }

    public static strictfp float getDamage(UnitKind type) {
        return GeneralHeroStats.getInstance().damages.get(resolveBaseType(resolveBaseType(type)));
    }

    public static strictfp int getHealth(UnitKind type) {
        return GeneralHeroStats.getInstance().healths.get(resolveBaseType(type));
    }

    public static strictfp int calculateMaxHealth(Building building) {
        // Each step below truncates to int. For example: base 1000 at rarity 1.5 gives 1500. Level
        // 5 adds 4×5%, giving 1800. A type bonus of 2 adds 10%, giving 1980. A BLUBBER statX of 20
        // multiplies by 1.2, giving 2376.
        int baseHealth = getHealth(building.getUnitType());
        baseHealth = (int)(baseHealth * getRarityHealth(building.getRarity()));
        baseHealth = (int)(baseHealth * (((float)(building.getLevel() - 1) * 0.05f) + 1.0f));
        // Only OGRE and ROOK get the extra multiplier from HeroPowerCalculator.
        if (building.getUnitType() == UnitKind.OGRE || building.getUnitType() == UnitKind.ROOK) {
            baseHealth = (int)(baseHealth * HeroPowerCalculator.heroMultiplier(building));
        }
        Garrison healthItem = CombatItems.getItem(building, ItemType.HEALTH_BOOST);
        if (healthItem != null) {
            // The item's stat is a flat amount, added after the level scaling and before the type
            // bonus.
            baseHealth = (int)(baseHealth + ItemStats.getItemStat(healthItem.getKind(), healthItem.getLevel()));
        }
        // Each point of HERO_HEALTH_BOOST adds 5% of the health so far.
        baseHealth = (int)(baseHealth * building.getTypeBonus(UnitType.HERO_HEALTH_BOOST) * 0.05f + (float)baseHealth);
        Iterator<Skill> iterator = building.getEquipment().iterator();
        while (iterator.hasNext()) {
            try {
                Skill skill = iterator.next();
                switch (skill.type) {
                    case BLUBBER:
                        baseHealth = (int)((SkillStats.getStatX(skill.type, skill.level) / 100.0f + 1.0f) * baseHealth);
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                // The iterator is marked finished before the exception is rethrown, so it is
                // returned on failure too.
                IteratorHelper.markFinished(iterator);
                throw e;
            }
        }
        // The skill iterator must be handed back once iteration is done.
        IteratorHelper.markFinished(iterator);

        return baseHealth;
    }

    public static strictfp float calculateDamage(Building building) {
        float baseDamage = getDamage(building.getUnitType());
        baseDamage *= getRarityDamage(building.getRarity());
        // Same 5% per level above 1 as health, but kept as a float with no truncation.
        baseDamage *= 1.0f + (float)(building.getLevel() - 1) * 0.05f;
        Garrison boostItem = CombatItems.getItem(building, ItemType.DAMAGE_BOOST);
        if (boostItem != null) {
            baseDamage += ItemStats.getItemStat(boostItem.getKind(), boostItem.getLevel());
        }
        // Each point of HERO_DAMAGE_BOOST adds 5%, applied after the flat item bonus.
        baseDamage += building.getTypeBonus(UnitType.HERO_DAMAGE_BOOST) * baseDamage * 0.05f;
        // Stays 0 unless BLUBBER is equipped, and if several match, the last one wins. With a
        // statY of 10 and a max health of 2000, the return adds 200 to the damage.
        float healthRatio = 0.0f;
        Iterator<Skill> iterator = building.getEquipment().iterator();
        while (iterator.hasNext()) {
            try {
                Skill skill = iterator.next();
                switch (skill.type) {
                    case BLUBBER:
                        healthRatio = SkillStats.getStatY(skill.type, skill.level) / 100.0f;
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                IteratorHelper.markFinished(iterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(iterator);

        // Part of the maximum health is added as damage.
        return calculateMaxHealth(building) * healthRatio + baseDamage;
    }

    public static strictfp float calculateDps(Building building) {
        // Attacks per second times damage: an interval of 1500 ms and damage of 300 give 200. An
        // interval of 0 makes the float division give infinity.
        return (float)(((double)(1000.0f / (float)calculateAttackIntervalMs(building)) * (double)calculateDamage(building)));
    }

    public static strictfp long calculateAttackIntervalMs(Building building) {
        // Works on a rate rather than the interval: 1000 ms with a 25% item gives 1.25 attacks per
        // second, which converts back to 800 ms. The final cast truncates.
        float attacksPerSecond = 1000.0f / (float)getAttackIntervalMs(building.getUnitType());
        Garrison speedItem = CombatItems.getItem(building, ItemType.ATTACK_SPEED);
        if (speedItem != null) {
            attacksPerSecond *= 1.0f * (ItemStats.getItemStat(speedItem.getKind(), speedItem.getLevel()) / 100.0f + 1.0f);
        }
        return (long)(1000.0f / attacksPerSecond);
    }

    public static strictfp Set<UnitKind> getUnlockableHeroes() {
        // Returns the set held by GeneralHeroStats itself, so it reflects any later changes to it.
        return GeneralHeroStats.getInstance().availableHeroes;
    }
}
