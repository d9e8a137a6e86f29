/*
 * onReset gives every entity within stat Y edge distance of the owner the ROOK_SHIELD buff, sized
 * by stat X, then posts the knight wall effect. Targets are chosen by this object's test together
 * with neighborRuleB. getCooldown turns stat Z from seconds into milliseconds.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;

import java.util.Iterator;

public class RookShieldSkill extends BaseSkill implements PairPredicate
{
    protected void getTarget()
    {

    }

    protected boolean update(long millis)
    {
        return false;
    }

    /**
     * Fires the skill.
     */
    protected boolean onReset()
    {
        Array<GameEntity> targets = TargetFinder.collectTargetsFor(owner, this, CombatUtil.neighborRuleB);
        Iterator<GameEntity> iterator = targets.iterator();
        while (iterator.hasNext())
        {
            // IteratorHelper.markFinished runs both before the rethrow and after the loop, so
            // every way out of the loop marks the iterator.
            try
            {
                GameEntity entity = iterator.next();
                BuffHelper.applyCombatSkillBuff(owner, entity, BuffType.ROOK_SHIELD, this, getWallSize());
            }
            catch (Throwable t)
            {
                IteratorHelper.markFinished(iterator);
                throw t;
            }
        }
        IteratorHelper.markFinished(iterator);
        // Targets are released only on the normal path, after the iterator has been marked.
        TargetFinder.releaseTargets(targets);

        EventBus.post(EventFactory.createTimedItem(owner, EffectType.HeroShieldKnight_Wall));

        return true;
    }

    public float canBeInterrupted()
    {
        return SkillStats.getStatY(skillDef);
    }

    public int getWallSize()
    {
        // The cast truncates: stat X of 3.7 gives 3.
        return (int)SkillStats.getStatX(skillDef);
    }

    public long getCooldown(Buff b)
    {
        // Stat Z of 12 gives 12000 ms.
        return (long)(SkillStats.getStatZ(skillDef) * 1000);
    }

    // /////////////////////////////////////////////////
    // PairPredicate interface
    // /////////////////////////////////////////////////

    @Override
    public boolean test(GameEntity entity1, GameEntity entity2)
    {
        // Distance is measured from the owner's position; entity1 is ignored.
        return CombatUtil.getEdgeDistanceFrom(battle.getGame().getCellSize(), owner.getPosition(), entity2) <= canBeInterrupted();
    }
}
