package com.prirevik.titanempires.game.data.unit;

import com.prirevik.titanempires.messages.UnitType2;

import java.util.EnumMap;

/**
 * Map of unit stats for each faction
 */
final class UnitStatsMap extends EnumMap<UnitType2, BaseUnitStats>
{
    UnitStatsMap(Class<UnitType2> keyType)
    {
        super(keyType);
        
        // Factions with their own stats classes; the loop below fills in every other faction.
        put(UnitType2.GRUNT, GruntStats.getInstance());
        put(UnitType2.TANK, TankStats.getInstance());
        put(UnitType2.SCOUT, ScoutStats.getInstance());
        put(UnitType2.ARCHER, ArcherStats.getInstance());
        put(UnitType2.HEALER, HealerStats.getInstance());
        put(UnitType2.RAIDER, RaiderStats.getInstance());
        put(UnitType2.BOMBER, BomberStats.getInstance());
        put(UnitType2.HAMMERSMITH, HammersmithStats.getInstance());
        put(UnitType2.DRAGON, DragonStats.getInstance());
        put(UnitType2.ACOLYTE, AcolyteStats.getInstance());
        put(UnitType2.ICE_DRAGON, IceDragonStats.getInstance());
        put(UnitType2.VILLAGER, VillagerStats.getInstance());
        put(UnitType2.BUILDER, BuilderStats.getInstance());
        
        // Apply defaults
        for (UnitType2 f : UnitType2.values())
        {
            // Only factions not already set get the default, so the explicit entries above are
            // kept.
            if (!this.containsKey(f))
            {
                this.put(f, UnitStats.defaultStats);
            }
        }
    }
}
