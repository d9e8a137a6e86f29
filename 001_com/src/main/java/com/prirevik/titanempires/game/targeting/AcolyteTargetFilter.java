/*
 * Admits only Unit targets of kind ACOLYTE whose ACOLYTE_STACK buff is absent or under five
 * stacks, which caps how far AcolyteStacks builds one acolyte; the source entity is ignored.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.UnitKind;

final class AcolyteTargetFilter implements PairPredicate
{
    AcolyteTargetFilter()
    {}
    
    @Override
    public boolean test(GameEntity source, GameEntity target)
    {
        if (target instanceof Unit && ((Unit) target).getUnitType() == UnitKind.ACOLYTE)
        {
            Buff stackBuff = target.getEffect(BuffType.ACOLYTE_STACK);
            return stackBuff == null || stackBuff.getStacks() < 5;
        }
        else
        {
            return false;
        }
    }
}
