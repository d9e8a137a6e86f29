/*
 * Item rules shared by combat code: getItem reads an item from a building and treats level zero as
 * not equipped, the static filters pick range-limited or item-carrying neighbours for
 * DamageCalculator, and applyStackingDamage keeps a per-source stacking buff on an item holder.
 * canSpendShards gates upgrades on levels and shard stock.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.ResourceType;

import java.util.concurrent.TimeUnit;

public class CombatItems {
    public static final long SHORT_DELAY_MS = TimeUnit.SECONDS.toMillis( 5 );
    /**
     * Passed as the duration each time applyStackingDamage refreshes the STACKING_DAMAGE buff.
     */
    public static final long STACK_DELAY_MS = TimeUnit.SECONDS.toMillis( 5 );
    public static final long LONG_DELAY_MS = TimeUnit.SECONDS.toMillis( 30 );

    public static final PairPredicate STRONG_FILTER = RangeCheck.create( null, 7.0f );
    public static final PairPredicate WEAK_FILTER = RangeCheck.create( null, 5.0f );
    public static final PairPredicate ALLIED_DAMAGE_FILTER = new AlliedDamageFilter();
    public static final PairPredicate ALLIED_ATTACK_SPEED_FILTER = new AlliedAttackSpeedFilter();
    public static final PairPredicate ALLIED_SHIELD_FILTER = new AlliedSpeedFilter();


    /**
     * True only if the item is below both the max hero level and the building's level and the
     * player holds enough shards for its current level; a level 3 item on a level 3 building is
     * refused.
     */
    public static boolean canSpendShards( Garrison item, int equippedCount, Building building, Player player ) {
        int itemLvl = item.getLevel();
        return itemLvl < ItemStats.getMaxHeroLevel() && itemLvl < building.getLevel() && player.getResource( ResourceType.ITEM_SHARD ) >= ItemStats.getShardCost( itemLvl );
    }

    public static Garrison getItem( Building target, ItemType itemType ) {
        Garrison itm = target.findEffect( itemType );
        // A found item at level 0 counts as missing, so callers only need a null check.
        return itm != null && itm.getLevel() != 0 ? itm : null;
    }

    public static void applyStackingDamage( Building target, GameEntity source ) {

        // Only applies if the target holds a stacking damage item
        Garrison sorSkullItem = getItem( target, ItemType.STACKING_DAMAGE );
        if ( sorSkullItem != null ) {

            // Check to see if the damage source changes
            Buff currentStackBuff = target.getEffect( BuffType.STACKING_DAMAGE );
            // Reference comparison: stacks belong to one source entity, and a different source
            // starts over.
            if ( currentStackBuff != null && currentStackBuff.getSource() != source ) {
                // The source changed, forget about previous stacks
                target.removeEffect( BuffType.STACKING_DAMAGE );
                currentStackBuff = null;
            }

            // Refresh the stack expire timer
            BuffHelper.applyBuff( source, target, BuffType.STACKING_DAMAGE, sorSkullItem.getLevel(), 0L, STACK_DELAY_MS );

            // Add a stack (either new or a brand new source)
            if ( currentStackBuff == null || target.getEffect( BuffType.STACKING_DAMAGE_STACK ) == null ) {
                BuffHelper.applyBuff( source, target, BuffType.STACKING_DAMAGE_STACK, 1, 0L, 1000L );
            }
        }

    }

}
