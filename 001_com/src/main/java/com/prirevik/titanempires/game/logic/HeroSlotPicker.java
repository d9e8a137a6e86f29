/*
 * Picks a random hero shard for a player from the shards whose hero is unlocked and still has free
 * slots. listResearchable filters ShardHeroMap's shards through isResearchAllowed. chooseResearch
 * then drops the caller's excluded shards before drawing from that list with a WeightedRandom. A
 * hero's free slots are the summed cost of every rarity, minus the cost already covered by its
 * building's rarity, minus the shards the player already owns.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.random.WeightedRandom;
import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.Rarity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class HeroSlotPicker {
    /**
     * Entries in pick are excluded only while at least one candidate survives. With all=[A,B] and
     * pick=[A,B], the last entry is removed from the caller's list, leaving pick=[A] and all=[B].
     * A longer pick list excludes nothing, and a null draw becomes ResourceType.NONE.
     */
    public static ResourceType chooseResearch(WeightedRandom r, Player p, List<ResourceType> pick, boolean newTC) {
        List<ResourceType> all = listResearchable(p, newTC);
        if (pick != null) {
            if (all.size() > pick.size()) {
                all.removeAll(pick);
            } else if (all.size() == pick.size() && !pick.isEmpty()) {
                pick.remove(pick.size() - 1);
                all.removeAll(pick);
            }
        }
        ResourceType shard = r.pick(all);
        if (shard == null) {
            return ResourceType.NONE;
        }
        return shard;
    }

    public static boolean isResearchAllowed(Player p, ResourceType shard, boolean newTC) {
        if (shard == null) {
            return false;
        }
        UnitKind hero = ShardHeroMap.getHeroForShard(shard);
        // newTC switches the unlock check from tier 0 to tier 2, and a request for one slot tests
        // whether any room is left.
        return hero != null && HeroRestrictionStats.isHeroUnlocked(p, hero, newTC ? 2 : 0) && getAvailableSlots(p, shard, 1) > 0;
    }

    public static int getAvailableSlots(Player p, ResourceType shard, int requestedCount) {
        UnitKind hero = ShardHeroMap.getHeroForShard(shard);
        if (hero == null) {
            return 0;
        }
        // Example: max 10, building rarity covering 6 and 3 shards held leaves room 1, so a
        // request of 5 returns 1. Negative room clamps to 0.
        return MathUtils.clamp(requestedCount, 0, getMaxSlots(hero) - (getUsedSlots(p, hero) + p.getResource(shard)));
    }

    private static List<ResourceType> listResearchable(Player p, boolean newTC) {
        List<ResourceType> result = new ArrayList();
        Iterator it = ShardHeroMap.getShards().iterator();
        try {
            while (it.hasNext()) {
                ResourceType shard = (ResourceType) it.next();
                if (isResearchAllowed(p, shard, newTC)) {
                    result.add(shard);
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        return result;
    }

    private static int getMaxSlots(UnitKind hero) {
        int result = 0;
        for (Rarity rarity : Rarity.getValues()) {
            result += HeroStats.getRarityCost(rarity);
        }
        return result;
    }

    private static int getUsedSlots(Player p, UnitKind hero) {
        Building heroBldg = p.findCityByKind(hero);
        if (heroBldg != null) {
            return getRaritySlots(heroBldg.getRarity());
        }
        return 0;
    }

    /**
     * The cases fall through. LEGENDARY adds legendary, epic and rare costs, EPIC adds epic and
     * rare, RARE adds only rare, and any other rarity counts 0.
     */
    private static int getRaritySlots(Rarity rarity) {
        int result = 0;
        switch (rarity) {
            case LEGENDARY:
                result = 0 + HeroStats.getRarityCost(Rarity.LEGENDARY);
            case EPIC:
                result += HeroStats.getRarityCost(Rarity.EPIC);
            case RARE:
                return result + HeroStats.getRarityCost(Rarity.RARE);
            default:
                return result;
        }
    }
}
