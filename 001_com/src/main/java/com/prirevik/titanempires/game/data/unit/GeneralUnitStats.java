/*
 * Loads unitstats.tab once into a shared instance and keeps each unit property in its own EnumMap
 * keyed by UnitKind. The constructor creates every map before calling register. storeCell then
 * converts each cell according to its property: enum names go through valueOf, numbers through
 * Integer or Float parsing, and the two timing columns are scaled by 1000 into longs. Missing rows
 * are reported, except for kinds that HeroStats.isHero accepts.
 */
package com.prirevik.titanempires.game.data.unit;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.EnumMap;

public class GeneralUnitStats extends GeneralStats<UnitKind, UnitProperty>
{
    /**
     * Built eagerly, so construction, including register, runs when the class is first
     * initialised.
     */
    private static final GeneralUnitStats instance = new GeneralUnitStats();

    protected final EnumMap<UnitKind, BuildingCategory> preferredTarget;
    protected final EnumMap<UnitKind, Float> preferredBonus;
    protected final EnumMap<UnitKind, AttackCategory> attackType;
    protected final EnumMap<UnitKind, TargetZone> attackLoc;
    protected final EnumMap<UnitKind, Float> splashRadius;
    protected final EnumMap<UnitKind, Integer> housingCost;
    protected final EnumMap<UnitKind, Integer> moveSpeed;
    protected final EnumMap<UnitKind, Long> attackSpeed;
    protected final EnumMap<UnitKind, ZoneType> zoneType;
    protected final EnumMap<UnitKind, Integer> tcLevel;
    protected final EnumMap<UnitKind, Float> range;
    protected final EnumMap<UnitKind, EffectType> projectile;
    protected final EnumMap<UnitKind, Long> attackDelay;
    protected final EnumMap<UnitKind, Integer> walkAnimSpeed;

    /**
     * Private, so getInstance is the only way to reach the table.
     */
    private GeneralUnitStats()
    {
        super();
        this.preferredTarget = new EnumMap<UnitKind, BuildingCategory>(UnitKind.class);
        this.preferredBonus = new EnumMap<UnitKind, Float>(UnitKind.class);
        this.attackType = new EnumMap<UnitKind, AttackCategory>(UnitKind.class);
        this.attackLoc = new EnumMap<UnitKind, TargetZone>(UnitKind.class);
        this.splashRadius = new EnumMap<UnitKind, Float>(UnitKind.class);
        this.housingCost = new EnumMap<UnitKind, Integer>(UnitKind.class);
        this.moveSpeed = new EnumMap<UnitKind, Integer>(UnitKind.class);
        this.attackSpeed = new EnumMap<UnitKind, Long>(UnitKind.class);
        this.zoneType = new  EnumMap<UnitKind, ZoneType>(UnitKind.class);
        this.tcLevel = new EnumMap<UnitKind, Integer>(UnitKind.class);
        this.range = new EnumMap<UnitKind, Float>(UnitKind.class);
        this.projectile = new EnumMap<UnitKind, EffectType>(UnitKind.class);
        this.attackDelay = new EnumMap<UnitKind, Long>(UnitKind.class);
        this.walkAnimSpeed = new EnumMap<UnitKind, Integer>(UnitKind.class);

        // Kept after the maps are built, so any storeCell call it leads to finds them non-null.
        register("unitstats.tab", UnitKind.class, UnitProperty.class);
    }

    public static GeneralUnitStats getInstance()
    {
        return instance;
    }

    @Override
    protected void storeCell(UnitKind f, UnitProperty prop, String value)
    {
        // Each property fills one map for the row's kind. A later cell for the same kind and
        // property replaces the earlier value.
        switch (prop)
        {
            case PREFERRED_TARGET:
                // valueOf needs the exact constant name and throws IllegalArgumentException
                // otherwise. The same holds for the other enum columns.
                this.preferredTarget.put(f, BuildingCategory.valueOf(value));
                break;
            case PREFERRED_BONUS:
                // Float columns accept any text that Float.parseFloat accepts. An empty cell
                // throws NumberFormatException.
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
                // Scaled by 1000 and truncated, so "1.5" becomes 1500 and "0.0004" becomes 0.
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
                // Uses the same scaling as ATTACK_SPEED, so "0.25" becomes 250.
                this.attackDelay.put(f, (long)(Float.parseFloat(value) * 1000));
                break;
            case WALK_ANIM_SPEED:
                this.walkAnimSpeed.put(f, Integer.parseInt(value));
                break;
        }
    }

    @Override
    protected void reportMissingRow(String fileName, UnitKind faction)
    {
        // Heroes may lack a row without a report. Every other kind is passed on to the parent's
        // report.
        if (!HeroStats.isHero(faction)) {
            super.reportMissingRow(fileName, faction);
        }
    }
    

}
