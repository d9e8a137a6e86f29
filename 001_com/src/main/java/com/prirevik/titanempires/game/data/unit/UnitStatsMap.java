package com.prirevik.titanempires.game.data.unit;

import com.prirevik.titanempires.network.messages.Faction;

import java.util.EnumMap;

/**
 * Map of unit stats for each faction
 */
final class UnitStatsMap extends EnumMap<Faction, BaseUnitStats>
{
    UnitStatsMap(Class<Faction> keyType)
    {
        super(keyType);
        
        // Factions with their own stats classes; the loop below fills in every other faction.
        put(Faction.GRUNT, GruntStats.getInstance());
        put(Faction.TANK, TankStats.getInstance());
        put(Faction.SCOUT, ScoutStats.getInstance());
        put(Faction.ARCHER, ArcherStats.getInstance());
        put(Faction.HEALER, HealerStats.getInstance());
        put(Faction.RAIDER, RaiderStats.getInstance());
        put(Faction.BOMBER, BomberStats.getInstance());
        put(Faction.HAMMERSMITH, HammersmithStats.getInstance());
        put(Faction.DRAGON, DragonStats.getInstance());
        put(Faction.ACOLYTE, AcolyteStats.getInstance());
        put(Faction.ICE_DRAGON, IceDragonStats.getInstance());
        put(Faction.VILLAGER, VillagerStats.getInstance());
        put(Faction.BUILDER, BuilderStats.getInstance());
        
        // Apply defaults
        for (Faction f : Faction.values())
        {
            // Only factions not already set get the default, so the explicit entries above are
            // kept.
            if (!this.containsKey(f))
            {
                this.put(f, UnitStats.DEFAULT_STATS);
            }
        }
    }
}
