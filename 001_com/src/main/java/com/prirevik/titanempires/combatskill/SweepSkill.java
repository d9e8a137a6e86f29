/*
 * Captain's sweep: onReset succeeds with a chance of X percent, taking the owner's position as the
 * center and starting a 360-degree sweep. Each 10 ms of updates turns the angle by 15 degrees and
 * damages the units test accepts: those within an edge distance of 3 whose direction from the
 * center lies in the slice just swept, skipping any with the same priority as target. The sweep
 * takes 24 steps (240 ms), then reports wall kills for an achievement.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.util.AchievementManager;
import com.prirevik.titanempires.util.ScratchPools;

public class SweepSkill extends CombatSkill implements PairPredicate {
	private final static DamageFlags sweepConfig = new DamageFlags().setCanCrit(true).setNoReflect(true);
	
	private float angle;
	private Vector3 center = new Vector3();
	private long timer;
	private int wallsHit;

	@Override
	public boolean onReset() {
		// X of 25 passes when nextFloat() is below 0.25, a one-in-four chance.
		if (random.nextFloat() < SkillStats.getStatX(skillDef) / 100f) {
			// The center is copied once, so the sweep stays where it began even if the owner
			// moves.
			center.set(owner.getPosition());
			angle = 0;
			timer = 0;
			startSkill();
			EventBus.post(EventFactory.createMovement(owner.getPosition(), EffectType.Captain_Sweep, true));
			wallsHit = 0;
			return true;
		} else
			return false;
	}

	@Override protected void getTarget() {}

	@Override
	public boolean update(long deltaMs) {
		timer += deltaMs;
		// Each update takes at most one step: a 25 ms tick advances once and carries 15 ms
		// forward.
		if (timer >= 10) {
			timer -= 10;
			angle += 15;
			Array<GameEntity> targets = TargetFinder.collectTargets(owner, this, TargetFinder.relationFilter);
			AttackBehavior.dealDamageToAll(owner, targets, sweepConfig, owner.getMaxRange() + SkillStats.getStatY(skillDef));
			for (GameEntity entity : targets) {
				if (entity.getHealthValue() <= 0) {
					if (entity instanceof ArmyUnit && ((ArmyUnit) entity).getBuildingType() == BuildingType.WALL)
						wallsHit++;
				}
			}
			TargetFinder.releaseTargets(targets);
			// The angle reaches 360 after 24 steps of 15 degrees.
			if (angle >= 360) {
				if (MatchRecords.hasPending()) {
					AchievementManager.reportProgress(AchievementType.CLEAN_SWEEP, wallsHit);
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public float canBeInterrupted() {return 3f;}

	@Override
	public boolean test(GameEntity source, GameEntity candidate) {
		if (candidate.getPriority() == target.getPriority() || CombatUtil.getEdgeDistanceFrom(battle.getGame().getCellSize(), center, candidate) > 3f)
			return false;
		
		Vector2 relationVector = ScratchPools.obtainVector2().set(candidate.getPosition().x, candidate.getPosition().y).sub(center.x, center.y);
		float tAngle = relationVector.angle();
		ScratchPools.freeVector2(relationVector);

		// Accepts angle - 15 <= tAngle < angle: at angle 30, a unit at 20 degrees is hit, while
		// units at 30 or at 10 are not.
		if (tAngle >= angle) return false;
		if (tAngle < angle - 15) return false;

		return true;
	}
}
