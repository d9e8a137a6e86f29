/*
 * A static facade over the three item tables, which are built once in the static initializer. Each
 * getter reads a field of one table. Item stats come from evaluating a formula. Hero items come
 * from the per-hero slot arrays, and shard costs from the level array capped by the hero level
 * limit.
 */
package com.prirevik.titanempires.game.data.item;

import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ItemType;

import org.expression.parser.Expression;

public class ItemStats {
    public static final ItemStats$ItemDynamicStats dynamicStats;
    public static final ItemStats$ItemHeroStats heroStats;
    public static final ItemStats$ItemShardStats shardStats;

    static {
        dynamicStats = new ItemStats$ItemDynamicStats();
        heroStats = new ItemStats$ItemHeroStats();
        shardStats = new ItemStats$ItemShardStats();
    }

    public ItemStats() {
        super();
    }

    public static strictfp int getMaxHeroLevel() {
        return HeroStats.maxLevel;
    }

    /**
     * Uses the garrison's kind as the item type and its level as the item level.
     */
    public static strictfp float getItemValue(Garrison garrison) {
        return ItemStats.getItemStat(garrison.getKind(), garrison.getLevel());
    }

    public static strictfp float getItemStat(ItemType slot, int level) {
        // Level 0 yields 0 without consulting the formula.
        if(level == 0) {
            return 0f;
        }

        Expression expression = ItemStats.dynamicStats.statsByItem.get(slot);
        float noValue = 0f;
        if(expression == null) {
            return noValue;
        }

        // the formula is shared, so setting x and evaluating must not interleave
        synchronized(expression) {
            // The formula sees level plus five, so level 3 evaluates with x = 8.
            expression.setVariable("x", level + 5);
            return ((float)expression.evaluate());
        }
    }

    public static strictfp ItemType[] getItemsForHero(UnitKind hero) {
        // Returns the stored array itself, so changes made by a caller alter the shared table. It
        // is null for a hero with no row.
        return ItemStats.heroStats.itemsByHero.get(hero);
    }

    public static strictfp int getShardCost(int level) {
        // Returns the cost of reaching the next level, so level 4 reads costs[5]. Any level at or
        // above the hero level limit gives -1.
        return level >= ItemStats.getMaxHeroLevel() ? -1 : ItemStats.shardStats.costs[level + 1];
    }
}
