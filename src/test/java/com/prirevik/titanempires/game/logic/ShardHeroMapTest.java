package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;

import org.junit.Test;

/** Which chest rewards are hero shards, and for which hero. */
public class ShardHeroMapTest {

    @Test
    public void heroShardMapsBothWays() {
        assertEquals(UnitKind.CAPTAIN, ShardHeroMap.getHeroForShard(ResourceType.HERO_CAPTAIN));
        assertEquals(ResourceType.HERO_CAPTAIN, ShardHeroMap.getShardForHero(UnitKind.CAPTAIN));
        assertTrue(ShardHeroMap.isHeroShard(ResourceType.HERO_ORC));
    }

    @Test
    public void plainResourcesAreNoShards() {
        assertFalse(ShardHeroMap.isHeroShard(ResourceType.GOLD));
        assertNull(ShardHeroMap.getHeroForShard(ResourceType.GOLD));
        // the item shard counts as a shard item but belongs to no hero
        assertTrue(ShardHeroMap.isHeroShardItem(ResourceType.ITEM_SHARD));
        assertFalse(ShardHeroMap.isHeroShard(ResourceType.ITEM_SHARD));
    }
}
