package com.prirevik.titanempires.game.data.unit;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.net.messages.Faction;
import com.prirevik.titanempires.net.messages.TerrainType;

import java.util.EnumMap;

/**
 * Per-faction unit properties from unitstats.tab, one map per property. A faction without a value
 * for a property has no entry, so get returns null.
 */
public class GeneralUnitStats extends GeneralStats<Faction, UnitProperty>
{
    /**
     * The maps must exist before register parses the file. Field initialisers run before the
     * constructor body, and register is called last.
     */
    private static final GeneralUnitStats instance = new GeneralUnitStats();

    protected final EnumMap<Faction, BuildingCategory> preferredTarget;
    protected final EnumMap<Faction, Float> preferredBonus;
    protected final EnumMap<Faction, AttackCategory> attackType;
    protected final EnumMap<Faction, TargetZone> attackLoc;
    protected final EnumMap<Faction, Float> splashRadius;
    protected final EnumMap<Faction, Integer> housingCost;
    protected final EnumMap<Faction, Integer> moveSpeed;
    protected final EnumMap<Faction, Long> attackSpeed;
    protected final EnumMap<Faction, TerrainType> zoneType;
    protected final EnumMap<Faction, Integer> tcLevel;
    protected final EnumMap<Faction, Float> range;
    protected final EnumMap<Faction, EffectType> projectile;
    protected final EnumMap<Faction, Long> attackDelay;
    protected final EnumMap<Faction, Integer> walkAnimSpeed;

    private GeneralUnitStats()
    {
        super();
        this.preferredTarget = new EnumMap<Faction, BuildingCategory>(Faction.class);
        this.preferredBonus = new EnumMap<Faction, Float>(Faction.class);
        this.attackType = new EnumMap<Faction, AttackCategory>(Faction.class);
        this.attackLoc = new EnumMap<Faction, TargetZone>(Faction.class);
        this.splashRadius = new EnumMap<Faction, Float>(Faction.class);
        this.housingCost = new EnumMap<Faction, Integer>(Faction.class);
        this.moveSpeed = new EnumMap<Faction, Integer>(Faction.class);
        this.attackSpeed = new EnumMap<Faction, Long>(Faction.class);
        this.zoneType = new  EnumMap<Faction, TerrainType>(Faction.class);
        this.tcLevel = new EnumMap<Faction, Integer>(Faction.class);
        this.range = new EnumMap<Faction, Float>(Faction.class);
        this.projectile = new EnumMap<Faction, EffectType>(Faction.class);
        this.attackDelay = new EnumMap<Faction, Long>(Faction.class);
        this.walkAnimSpeed = new EnumMap<Faction, Integer>(Faction.class);

        // This is called last, after every map is created, because loading writes into those maps
        // through loadStat.
        register("unitstats.tab", Faction.class, UnitProperty.class);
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
    protected void loadStat(Faction f, UnitProperty prop, String value)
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
                this.zoneType.put(f, TerrainType.valueOf(value));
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
    protected void setDefaults(String fileName, Faction faction)
    {
        if (!HeroStats.isHero(faction)) {
            super.setDefaults(fileName, faction);
        }
    }
    

}
