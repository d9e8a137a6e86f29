package com.prirevik.titanempires.game.logic;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.network.messages.EventType;
import com.prirevik.titanempires.network.messages.Faction;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Links each EventType named "HERO_" plus a faction name to that faction, both ways; built once at
 * class load.
 */
public abstract class ShardHeroMap {
    private static final Set<EventType> shards = EnumSet.noneOf(EventType.class);
    private static final Map<EventType, Faction> shardToHero = new EnumMap(EventType.class);
    private static final Map<Faction, EventType> heroToShard = new EnumMap(Faction.class);

    static {
        for (EventType ritem : EventType.getValues()) {
            // replaceFirst strips only the first "HERO_"; names that do not parse as a faction are
            // skipped.
            Faction t = (Faction) EnumUtil.parseEnum(Faction.class, ritem.name().replaceFirst("HERO_", ""));
            if (t != null) {
                shards.add(ritem);
                shardToHero.put(ritem, t);
                heroToShard.put(t, ritem);
            }
        }
    }

    public static EventType getShardForHero(Faction hero) {
        return heroToShard.get(hero);
    }

    public static Faction getHeroForShard(EventType shard) {
        return shardToHero.get(shard);
    }

    public static boolean isHeroShard(EventType type) {
        return shards.contains(type);
    }

    public static boolean isHeroShardItem(EventType type) {
        // ITEM_SHARD counts as a hero shard item though it maps to no hero.
        return type == EventType.ITEM_SHARD || isHeroShard(type);
    }

    public static Collection<EventType> getShards() {
        // Returns the shared set itself, so callers must not modify it.
        return shards;
    }
}
