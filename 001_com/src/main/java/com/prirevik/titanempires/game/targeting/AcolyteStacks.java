/*
 * Grows acolyte stacks for a hero building: among the acolytes its filter admits, the one nearest
 * by center distance either gets a new ACOLYTE_STACK buff or gains one more stack. acolyteBonus
 * turns those stacks into the bonus DamageCalculator reads.
 */
package com.prirevik.titanempires.game.targeting;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.messages.Skill;

import java.util.Iterator;

public class AcolyteStacks
{
    /**
     * Shared by every call; admits only acolyte units below five stacks, so capped acolytes are
     * never chosen.
     */
    private static final PairPredicate acolyteFilter = new AcolyteTargetFilter();
    
    public static void applyAcolyteStack(Building heroBuilding, Skill skill)
    {
        Array<GameEntity> targets = TargetFinder.collectTargetsFor(heroBuilding, acolyteFilter);
        GameEntity bestTarget = null;
        // Starts at the largest float so any nearer candidate replaces it; strict less-than keeps
        // the earlier candidate on ties.
        float bestDistance = Float.MAX_VALUE;
        
        // The iterator is released when done, also on errors
        Iterator<GameEntity> iterator = targets.iterator();
        try
        {
            while (iterator.hasNext())
            {
                GameEntity candidate = iterator.next();
                float distance = CombatUtil.getCenterDistance(candidate, heroBuilding);
                if (distance < bestDistance)
                {
                    bestDistance = distance;
                    bestTarget = candidate;
                }
            }
        }
        finally
        {
            IteratorHelper.markFinished(iterator);
        }
        
        if (bestTarget != null)
        {
            Buff buff = bestTarget.getEffect(BuffType.ACOLYTE_STACK);
            if (buff == null)
            {
                // First stack: the buff is created with the hero building as source, at the
                // skill's level.
                BuffHelper.applyBuff(heroBuilding, bestTarget, BuffType.ACOLYTE_STACK, skill.level, 0L, -1L);
            }
            else
            {
                buff.addStacks(1);
            }
        }
    }
    
    /**
     * Each stack adds 0.4: three stacks return 1.2, which calculateDamage turns into a 2.2 damage
     * factor.
     */
    public static float acolyteBonus(GameEntity entity, Buff buff)
    {
        return 0.4f * buff.getStacks();
    }
}
