/*
 * Engineer bomb thrown at a set location. Every living entity within edge distance 3 of that spot
 * takes critical damage scaled by statX. Each survivor that can be buffed is then shocked. start
 * requires a target location and an idle owner, and the cast marks the location unset again and
 * posts the ground effect event.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;

import java.util.Iterator;

public class ShockBombSkill extends CombatSkill implements PairPredicate {
	
	@Override
	protected void getTarget() {
	}
	
	@Override
	public float getMultiplierFor(GameEntity target) {
		// Ignores the target, which is why the cast passes null.
		return SkillStats.getStatX(skillDef);
	}
	
	@Override
	protected boolean update(long millisDelta) {
		return false;
	}
	
	@Override
	public boolean start() {
		if (locationUnset) {
			log.error("Trying to use Engineer's Shock Bomb without target loc");
		} else {
			// A cast begins only when the owner has finished all its actions.
			if (owner.allActionsDone()) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	protected boolean onReset() {
		if (owner.processActions(false)) {
			// Marked unset at once, so the next cast needs a fresh location.
			locationUnset = true;
			CombatUtil.faceCoordinates(owner, targetLocation.x, targetLocation.y);
			owner.addAction(EffectFactory.createBeamEffectSingle(owner, AnimationState.ABILITY2, 1f));
			
			Array<GameEntity> targets = TargetFinder.collectTargets(owner, this);
			AttackBehavior.dealDamageToAll(owner, targets, DamageFlags.CRITICAL, getMultiplierFor(null));
			
			Iterator<GameEntity> iterator = targets.iterator();
			try {
				while (iterator.hasNext()) {
					GameEntity target = iterator.next();
					// Combat Skill Buffs
					if (target.getHealthValue() > 0f && BuffHelper.isBuffable(target)) {
						BuffHelper.applyCombatSkillBuff(owner, target, BuffType.ENGINEER_SHOCKED, this);
					}
				}
			} finally {
				IteratorHelper.markFinished(iterator);
			}
			// Released after damage and buffing, which both read the array.
			TargetFinder.releaseTargets(targets);
			
			EventBus.post(EventFactory.createMovement(targetLocation, EffectType.Engineer_ShockBomb));
			
			return true;
		}
		return false;
	}
	
	@Override
	public boolean test(GameEntity owner, GameEntity other) {
		if (other.getHealthValue() <= 0) {
			return false;
		}
		
		// Any living entity within 3 of the target location
		return CombatUtil.getEdgeDistanceFrom(owner.getBattleState().getGame().getCellSize(), targetLocation, other) <= 3;
	}
	
	@Override
	public long getCooldown(Buff source) {
		// StatY seconds times the hero multiplier, in milliseconds: 4 × 1000 × 1.25 = 5000.
		return (long) (SkillStats.getStatY(skillDef) * 1000 * HeroPowerCalculator.heroMultiplier(owner));
	}
	
	@Override
	public float canBeInterrupted() {
		// A fixed value that does not depend on the skill's stats.
		return 3f;
	}
}
