/*
 * Moves an effect entity in a straight line toward a target point, damaging units it passes and
 * exploding when it arrives. start must run first: it takes pooled vectors, computes a unit vector
 * along the path and its perpendicular, and builds a 2-unit range check around the target, and
 * onReset returns them all. Each update either advances the blade and runs a path-damage pass, or,
 * when this tick's travel would overshoot, deals the explosion, removes the projectile, posts the
 * effect events and finishes. Kills of army units that are not walls are counted for an
 * achievement.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.MarkerEventD;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.RangeCheck;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.util.AchievementManager;
import com.prirevik.titanempires.util.ScratchPools;

/** A flying blade that damages units along its path and explodes at its target */
public class DawnBladeSkill extends EntityBehavior<EffectEntity> implements PairPredicate {
	private CombatSkill skill;
	/**
	 * distance is the travel since the last path-damage pass, and test reads it as the half-length
	 * of the hit strip along the path.
	 */
	private float speed, distance = 0;
	private Vector3 target, scratch, direction, perpendicular;
	private RangeCheck area;
	private int hitCount;
	
	public DawnBladeSkill() {
		super(null);
	}
	
	public void start(CombatSkill skill, EffectEntity entity, Vector3 target) {
		this.entity = entity;
		this.skill = skill;
		this.hitCount = 0;
		speed = ProjectileStats.getMaxLaunchSpeed(com.prirevik.titanempires.game.entity.EffectType.CAPTAIN_DAWN_BLADE);
		this.target = ScratchPools.obtainVector3().set(target);
		this.scratch = ScratchPools.obtainVector3();
		this.direction = ScratchPools.obtainVector3().set(entity.getPosition()).sub(target).nor();
		perpendicular = ScratchPools.obtainVector3().set(direction).rotate(Vector3.Z, 90);
		area = RangeCheck.create(this.target, 2f);
	}
	
	@Override
	public void update(long deltaMs) {
		float distance = target.dst(entity.getPosition());
		// Travel for this tick, with speed in units per second: a speed of 20 over 50 ms gives
		// 1.0.
		float moveDelta = speed *(deltaMs / 1000f);
		
		// If this tick's travel would pass the target, the blade explodes on every unit in the
		// 2-unit range, using the Y stat as the multiplier, and does not move.
		if (moveDelta > distance) {
			Array<GameEntity> victims = TargetFinder.collectTargets(skill.isStarted(), area);
			AttackBehavior.dealDamageToAll(skill.isStarted(), victims, DamageFlags.CRITICAL, SkillStats.getStatY(skill.getFinishTick()));
			
			for (int i = 0; i < victims.size; i++) {
				GameEntity entity = victims.get(i);
				if (entity.getHealthValue() <= 0) {
					if (entity instanceof ArmyUnit && ((ArmyUnit) entity).getBuildingType() != BuildingType.WALL) {
						hitCount++;
					}
				}
			}
			TargetFinder.releaseTargets(victims);
			
			entity.getCombatCity().removeProjectile(entity);
			EventBus.post(EventFactory.createMovement(target, EffectType.Effect_Toss_Explode, true));
			EventBus.post(new MarkerEventD());
			// finish gets the time left over past arrival: with speed 20, moveDelta 1.0 and 0.4 to
			// go, (1.0 - 0.4) * 1000 / 20 = 30 ms.
			finish((long) ((moveDelta - distance) * 1000f / speed));
			if (MatchRecords.hasPending()) {
				AchievementManager.reportProgress(AchievementType.DAWN_DESTROYER, hitCount);
			}
		} else {
			// Lerping by moveDelta / distance covers exactly moveDelta of the remaining gap.
			entity.getPosition().lerp(target, moveDelta / distance);
			this.distance += moveDelta;
			// A path pass runs only after more than one unit of travel has built up.
			if (this.distance > 1) {
				Array<GameEntity> victims = TargetFinder.collectTargets(skill.isStarted(), this);
				AttackBehavior.dealDamageToAll(skill.isStarted(), victims, DamageFlags.CRITICAL, skill.getMultiplierFor(null));
				for (int i = 0; i < victims.size; i++) {
					GameEntity entity = victims.get(i);
					if (entity.getHealthValue() <= 0) {
						if (entity instanceof ArmyUnit && ((ArmyUnit) entity).getBuildingType() != BuildingType.WALL) {
							hitCount++;
						}
					}
				}
				TargetFinder.releaseTargets(victims);
				// After a pass at 1.2 the value becomes -1.2, so the next pass waits until a
				// further 2.2 units of travel push it above 1.
				this.distance = -this.distance;
			}
		}
	}

	@Override
	public boolean test(GameEntity source, GameEntity candidate) {
		// Units within 2 of the target are left to the explosion, so the path pass does not hit
		// them.
		if (CombatUtil.getEdgeDistanceFrom(source.getCombatCity().getGame().getCellSize(), target, candidate) <= 2f)
			return false;
		
		// Offset from the blade to the candidate, using the blade's own z so that height does not
		// count.
		scratch.set(candidate.getPosition().x, candidate.getPosition().y, entity.getPosition().z).sub(entity.getPosition());
		
		float dotLine = scratch.dot(direction);
		float dotPerp = scratch.dot(perpendicular);
		
		// A candidate is hit when it lies within distance along the path line on either side and
		// less than 2 units off it sideways, so the strip is 2 * distance long and 4 wide.
		return Math.abs(dotLine) <= distance && Math.abs(dotPerp) < 2f;
	}
	
	@Override
	public void onReset() {
		// Returns every pooled object taken in start and resets each field, so the behavior can be
		// started again.
		ScratchPools.freeVector3(target);
		ScratchPools.freeVector3(scratch);
		ScratchPools.freeVector3(perpendicular);
		ScratchPools.freeVector3(direction);
		RangeCheck.release(area);
		
		target = null;
		scratch = null;
		perpendicular = null;
		direction = null;
		skill = null;
		area = null;
		speed = 0;
		distance = 0;
		hitCount = 0;
	}
}
