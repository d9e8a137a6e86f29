/*
 * Performs the Ogre's squabble, a flurry of five area hits spaced 375 ms apart around the Ogre.
 * onReset starts the skill when processActions(false) allows it, queues the ABILITY4 beam effect
 * and primes the timer so the first update hits at once. Each hit damages the entities accepted by
 * test and raises the Ogre's OGRE_SQUABBLE buff toward the number of entities struck. update
 * returns false after the fifth hit.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;

public class OgreSquabbleSkill extends CombatSkill implements PairPredicate {
    
    /**
     * Hits made so far in this squabble; onReset sets it back to zero.
     */
    private int squabbleCount;
    /**
     * Milliseconds since the last hit; subtracting 375 rather than resetting keeps the leftover
     * time between hits.
     */
    private long squabbleTimer;

    @Override
    protected void getTarget() {
    }

    @Override
    public float getMultiplierFor(GameEntity target) {
        // The argument is not read; the total over all hits is the owner's getMaxRange value
        // scaled by stat X as a percent.
        return owner.getMaxRange() * (SkillStats.getStatX(skillDef) / 100f);
    }
    
    @Override
    public long getCooldown(Buff buff) {
        // Stat Z is in seconds and is turned into milliseconds.
        return (long) (SkillStats.getStatZ(skillDef) * 1000f);
    }

    @Override
    protected boolean update(long dt) {
        squabbleTimer += dt;
        
        // Every 0.375 seconds he does an attack...
        if (squabbleTimer >= 375) {
            squabbleTimer -= 375;
            squabbleCount++;
            
            // This object is the PairPredicate, so targets are entities within two cell edge
            // distances of the Ogre.
            Array<GameEntity> list = TargetFinder.collectTargets(owner, this);
            int test = list.size;
            
            // Each of the five hits deals a fifth of the total, so the full sequence equals
            // getMultiplierFor once.
            AttackBehavior.dealDamageToAll(owner, list, DamageFlags.AREA, getMultiplierFor(null) / 5);
            TargetFinder.releaseTargets(list);
            
            if (test > 0.0f) {
                Buff buff = BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.OGRE_SQUABBLE, this);
                if (buff != null) {
                    // Stacks only go up, to the number of targets hit capped at 3; five targets
                    // against one stack give 3, while one target against two stacks changes
                    // nothing.
                    if (test > buff.getStacks()) {
                        buff.setStacks(Math.min(3, test));
                    }
                }
            }
            
            // ...Five times
            if (squabbleCount >= 5) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean start() {
        // Starts only when not finished and the owner has no actions in progress.
        return !isFinished() && owner.allActionsDone();
    }

    @Override
    protected boolean onReset() {
        boolean processed = false;
        if (owner.processActions(false)) {
            
            owner.addAction(EffectFactory.createBeamEffect(owner, AnimationState.ABILITY4, 1f, 1));
            // Starting at 375 makes the first update cross the threshold, so the first hit lands
            // without waiting.
            squabbleTimer = 375;
            squabbleCount = 0;
            startSkill();
            processed = true;
            EventBus.post(EventFactory.createTimedItem(owner, EffectType.Ogre_Squabble));
        }
        return processed;
    }

    @Override
    public boolean test(GameEntity utarget, GameEntity target) {
        return CombatUtil.getEdgeDistanceFrom(utarget.getBattleState().getGame().getCellSize(), utarget.getPosition(), target) <= 2;
    }

    @Override
    public float canBeInterrupted() {
        return 2;
    }

}
