/*
 * Performs the Ogre's body slam: a leap to a chosen location followed by a critical hit on every
 * enemy close to the landing point. start succeeds only with a location set and no other actions
 * in progress, and onReset then queues an arc jump with a peak of half the distance and consumes
 * the location. update polls that jump each frame; when it has landed it deals damage to the
 * entities accepted by test, slows the battle screen, and drops the jump so the hit happens once.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.BattleScreen;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.StatKey;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.util.AchievementManager;

public class OgreBodySlamSkill extends CombatSkill implements PairPredicate {
    
    private ArcJumpSkill jump;

    @Override
    protected void getTarget() {
    }

    @Override
    public float getMultiplierFor(GameEntity target) {
        // The argument is not read: damage is the owner's getMaxRange value scaled by stat X as a
        // percent, so 200 with stat X 150 gives 300.
        return owner.getMaxRange() * (SkillStats.getStatX(skillDef) / 100f);
    }

    @Override
    public boolean start() {
        boolean started = false;
        if (!isFinished()) {
            // A missing location is logged as an error and the skill does not start.
            if (locationUnset) {
                log.error("Trying to use Ogre's Body Slam without a target location");
            } else if (owner.allActionsDone()) {
                started = true;
            }
        }
        return started;
    }

    @Override
    protected boolean onReset() {
        boolean processed = false;
        // Nothing is queued unless processActions(false) returns true, and then onReset returns
        // false.
        if (owner.processActions(false)) {
            float dist = owner.getPosition().dst(targetLocation);
            // The peak of the arc is half the straight-line distance, so a 10-unit jump rises 5
            // units at its top.
            jump = EffectFactory.createSpellEffect(owner, targetLocation.x, targetLocation.y, 0, dist / 2f);
            owner.addPendingAction(jump);
            startSkill();
            // Marks the location as used, so a new target location must be set before start can
            // succeed again.
            locationUnset = true;
            processed = true;
            
            if (owner instanceof UnitImpl) {
                UnitImpl unitToo = (UnitImpl)owner;
                // The distance is added to a running stat, and the running total, cut to an int,
                // is reported as achievement progress when MatchRecords.hasPending() is true.
                unitToo.addStatFloat(StatKey.TINY_JUMP_DIST, dist);
                if (MatchRecords.hasPending()) {
                    AchievementManager.reportProgress(AchievementType.BLUE_MEN_CAN_JUMP, (int)unitToo.getStatFloat(StatKey.TINY_JUMP_DIST));
                }
            }
            
        }
        
        return processed;
    }

    @Override
    protected boolean update(long dt) {
        // Returns false when no jump is pending, both before onReset and after the landing has
        // been handled.
        if (jump == null) {
            return false;
        }
        
        if (jump.hasLanded()) {
            // Clearing the jump first means this landing branch runs on exactly one update.
            jump = null;
            // This object is the PairPredicate, so only entities that pass test, within one cell
            // edge distance of the owner, are hit.
            Array<GameEntity> list = TargetFinder.collectTargets(owner, this, TargetFinder.relationFilter);
            AttackBehavior.dealDamageToAll(owner, list, DamageFlags.CRITICAL, getMultiplierFor(target));
            TargetFinder.releaseTargets(list);
            
            
            GameApplication application = (GameApplication)Gdx.app.getApplicationListener();
            // Slows play to 0.4 only while the current screen is a BattleScreen.
            if (application.getInputHandler().getCurrentScreen() instanceof BattleScreen) {
                ((BattleScreen)application.getInputHandler().getCurrentScreen()).setGameSpeed(0.4f);
            }
            
            EventBus.post(EventFactory.createMovement(owner.getPosition(), EffectType.Ogre_Rock_Bottom, true));
        }
        return true;
    }

    @Override
    public boolean test(GameEntity utarget, GameEntity possible) {
        // Distance is measured from the owner's position to the edge of the other entity, in units
        // of the game's cell size.
        return CombatUtil.getEdgeDistanceFrom(utarget.getBattleState().getGame().getCellSize(), utarget.getPosition(), possible) <= 1f;
    }

    @Override
    public float canBeInterrupted() {
        return 1;
    }

}
