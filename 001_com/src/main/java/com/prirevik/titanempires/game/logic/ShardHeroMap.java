/*
 * Builds, once at class load, a two-way lookup between hero shard resources and hero kinds. A
 * ResourceType counts as a shard when its name, with the first "HERO_" removed, parses as a
 * UnitKind. Lookups return null for anything unmapped.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public abstract class ShardHeroMap {
    private static final Set<ResourceType> shards = EnumSet.noneOf(ResourceType.class);
    private static final Map<ResourceType, UnitKind> shardToHero = new EnumMap(ResourceType.class);
    private static final Map<UnitKind, ResourceType> heroToShard = new EnumMap(UnitKind.class);

    static {
        for (ResourceType ritem : ResourceType.getValues()) {
            // If two resources map to the same hero, heroToShard keeps the one that comes later in
            // getValues order.
            UnitKind t = EnumUtil.parseEnum(UnitKind.class, ritem.name().replaceFirst("HERO_", ""));
            if (t != null) {
                shards.add(ritem);
                shardToHero.put(ritem, t);
                heroToShard.put(t, ritem);
            }
        }
    }

    public static ResourceType getShardForHero(UnitKind hero) {
        return heroToShard.get(hero);
    }

    public static UnitKind getHeroForShard(ResourceType shard) {
        return shardToHero.get(shard);
    }

    public static boolean isHeroShard(ResourceType type) {
        return shards.contains(type);
    }

    public static boolean isHeroShardItem(ResourceType type) {
        // ITEM_SHARD counts as a shard item without being tied to any hero.
        return type == ResourceType.ITEM_SHARD || isHeroShard(type);
    }

    /**
     * Returns the internal set itself, which iterates in enum order.
     */
    public static Collection<ResourceType> getShards() {
        return shards;
    }
}
