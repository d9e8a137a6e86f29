package com.prirevik.titanempires.game.data.unit;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.messages.UnitType2;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.EnumMap;

/**
 * Per-faction unit properties from unitstats.tab, one map per property. A faction without a value
 * for a property has no entry, so get returns null.
 */
public class GeneralUnitStats extends GeneralStats<UnitType2, UnitProperty>
{
    /**
     * The maps must exist before register parses the file. Field initialisers run before the
     * constructor body, and register is called last.
     */
    private static final GeneralUnitStats instance = new GeneralUnitStats();

    protected final EnumMap<UnitType2, BuildingCategory> preferredTarget;
    protected final EnumMap<UnitType2, Float> preferredBonus;
    protected final EnumMap<UnitType2, AttackCategory> attackType;
    protected final EnumMap<UnitType2, TargetZone> attackLoc;
    protected final EnumMap<UnitType2, Float> splashRadius;
    protected final EnumMap<UnitType2, Integer> housingCost;
    protected final EnumMap<UnitType2, Integer> moveSpeed;
    protected final EnumMap<UnitType2, Long> attackSpeed;
    protected final EnumMap<UnitType2, ZoneType> zoneType;
    protected final EnumMap<UnitType2, Integer> tcLevel;
    protected final EnumMap<UnitType2, Float> range;
    protected final EnumMap<UnitType2, EffectType> projectile;
    protected final EnumMap<UnitType2, Long> attackDelay;
    protected final EnumMap<UnitType2, Integer> walkAnimSpeed;

    private GeneralUnitStats()
    {
        super();
        this.preferredTarget = new EnumMap<UnitType2, BuildingCategory>(UnitType2.class);
        this.preferredBonus = new EnumMap<UnitType2, Float>(UnitType2.class);
        this.attackType = new EnumMap<UnitType2, AttackCategory>(UnitType2.class);
        this.attackLoc = new EnumMap<UnitType2, TargetZone>(UnitType2.class);
        this.splashRadius = new EnumMap<UnitType2, Float>(UnitType2.class);
        this.housingCost = new EnumMap<UnitType2, Integer>(UnitType2.class);
        this.moveSpeed = new EnumMap<UnitType2, Integer>(UnitType2.class);
        this.attackSpeed = new EnumMap<UnitType2, Long>(UnitType2.class);
        this.zoneType = new  EnumMap<UnitType2, ZoneType>(UnitType2.class);
        this.tcLevel = new EnumMap<UnitType2, Integer>(UnitType2.class);
        this.range = new EnumMap<UnitType2, Float>(UnitType2.class);
        this.projectile = new EnumMap<UnitType2, EffectType>(UnitType2.class);
        this.attackDelay = new EnumMap<UnitType2, Long>(UnitType2.class);
        this.walkAnimSpeed = new EnumMap<UnitType2, Integer>(UnitType2.class);

        // This is called last, after every map is created, because loading writes into those maps
        // through loadStat.
        register("unitstats.tab", UnitType2.class, UnitProperty.class);
    }

    public static GeneralUnitStats getInstance()
    {
        return instance;
    }

    /**
     * Parse failures throw: valueOf throws IllegalArgumentException for an unknown enum name, and
     * parseInt or parseFloat throw NumberFormatException.
     */
    @Override
    protected void storeCell(UnitType2 f, UnitProperty prop, String value)
    {
        switch (prop)
        {
            case PREFERRED_TARGET:
                this.preferredTarget.put(f, BuildingCategory.valueOf(value));
                break;
            case PREFERRED_BONUS:
                this.preferredBonus.put(f, Float.parseFloat(value));
                break;
            case ATTACK_TYPE:
                this.attackType.put(f, AttackCategory.valueOf(value));
                break;
            case ATTACK_LOC:
                this.attackLoc.put(f, TargetZone.valueOf(value));
                break;
            case SPLASH_RADIUS:
                this.splashRadius.put(f, Float.parseFloat(value));
                break;
            case HOUSING_COST:
                this.housingCost.put(f, Integer.parseInt(value));
                break;
            case MOVE_SPEED:
                this.moveSpeed.put(f, Integer.parseInt(value));
                break;
            case ATTACK_SPEED:
                // The table gives seconds and the map stores milliseconds. For example, "1.5"
                // becomes 1500. The cast truncates, so "0.0005" becomes 0.
                this.attackSpeed.put(f, (long)(Float.parseFloat(value) * 1000));
                break;
            case ZONE_TYPE:
                this.zoneType.put(f, ZoneType.valueOf(value));
                break;
            case TC_LEVEL:
                this.tcLevel.put(f, Integer.parseInt(value));
                break;
            case RANGE:
                this.range.put(f, Float.parseFloat(value));
                break;
            case PROJECTILE:
                this.projectile.put(f, EffectType.valueOf(value));
                break;
            case ATTACK_DELAY:
                // This is the same seconds-to-milliseconds conversion as ATTACK_SPEED, truncated
                // toward zero.
                this.attackDelay.put(f, (long)(Float.parseFloat(value) * 1000));
                break;
            case WALK_ANIM_SPEED:
                this.walkAnimSpeed.put(f, Integer.parseInt(value));
                break;
        }
    }

    /**
     * Hero factions skip the base defaults, so they get no default entries from this step.
     */
    @Override
    protected void reportMissingRow(String fileName, UnitType2 faction)
    {
        if (!HeroStats.isHero(faction)) {
            super.reportMissingRow(fileName, faction);
        }
    }
    

}
