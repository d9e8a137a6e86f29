/*
 * Maps every UnitKind to its BaseUnitStats and fills the map at construction. Thirteen kinds get
 * their own singleton stats. Every other kind shares the single UnitStats.defaultStats object, so
 * each kind has an entry.
 */
package com.prirevik.titanempires.game.data.unit;

import com.prirevik.titanempires.messages.UnitKind;

import java.util.EnumMap;

/**
 * Map of unit stats for each faction
 */
final class UnitStatsMap extends EnumMap<UnitKind, BaseUnitStats>
{
    UnitStatsMap(Class<UnitKind> keyType)
    {
        super(keyType);
        
        put(UnitKind.GRUNT, GruntStats.getInstance());
        put(UnitKind.TANK, TankStats.getInstance());
        put(UnitKind.SCOUT, ScoutStats.getInstance());
        put(UnitKind.ARCHER, ArcherStats.getInstance());
        put(UnitKind.HEALER, HealerStats.getInstance());
        put(UnitKind.RAIDER, RaiderStats.getInstance());
        put(UnitKind.BOMBER, BomberStats.getInstance());
        put(UnitKind.HAMMERSMITH, HammersmithStats.getInstance());
        put(UnitKind.DRAGON, DragonStats.getInstance());
        put(UnitKind.ACOLYTE, AcolyteStats.getInstance());
        put(UnitKind.ICE_DRAGON, IceDragonStats.getInstance());
        put(UnitKind.VILLAGER, VillagerStats.getInstance());
        put(UnitKind.BUILDER, BuilderStats.getInstance());
        
        // Apply defaults
        for (UnitKind f : UnitKind.values())
        {
            // This skips kinds already set above, so their dedicated stats are not overwritten by
            // the default.
            if (!this.containsKey(f))
            {
                this.put(f, UnitStats.defaultStats);
            }
        }
    }
}
