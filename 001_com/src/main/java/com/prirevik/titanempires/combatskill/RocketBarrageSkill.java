/*
 * Fires a volley of rockets at a target area. start needs a location and an owner with every
 * action done. onReset faces the spot, plays the ability animation and queues stat X rockets aimed
 * at random points within 5 units of it. update then launches one rocket every 150 ms until the
 * queue is empty. Each rocket is an effect entity from the battle's queue that flies from the
 * owner's position with a ChainTargetCallback, and every target takes the stat Y multiplier.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.Projectile;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;

public class RocketBarrageSkill extends CombatSkill implements PairPredicate {

	Vector3 aimPoint = null;
	private Array<ChainTargetCallback> rockets;
	private long rocketTimer = 0;

	@Override
	public boolean test(GameEntity input1, GameEntity input2) {
		// With no aim point no entity counts as in range; otherwise an entity counts when its edge
		// is within 1.0 of the point.
		if (aimPoint == null) {
			return false;
		}
		return CombatUtil.getEdgeDistanceFrom(input1.getBattleState().getGame().getCellSize(),aimPoint, input2) <= 1.0f;
	}

	@Override
	protected boolean update(long msElapsed) {

		// Once the queue is empty the location is marked unset, so a new one must be set before
		// start succeeds again.
		if (rockets.size <= 0) {
			locationUnset = true;
			return false;
		} else {

			rocketTimer += msElapsed;
			if (rocketTimer >= 150) {
				// Resetting to 0 drops any remainder, so at most one rocket leaves per update.
				rocketTimer = 0;

				// Rockets are inserted at index 0 and taken from the end, so they fire in the
				// order they were created.
				ChainTargetCallback next = rockets.removeIndex(rockets.size - 1);
				EffectEntity rocket = battle.getListenerQueue().create(battle);
				rocket.setEffectType(EffectType.ENGINEER_ROCKET);
				rocket.setPosition(owner.getPosition());
				rocket.setCallback(next);
				rocket.addAction(Projectile.createProjectile(rocket, next.targetPos));
				battle.addProjectile(rocket);
			}
		}

		return true;
	}

	private void scatterAround(Vector3 out, Vector3 center, float scatterAmount) {
		float angle = random.nextFloat() * (float) Math.PI * 2.0f;
		// Two summed uniforms folded back into [0, 1] give a length with density 2 times len. That
		// spreads points evenly over the disc instead of bunching them at the centre.
		float len = random.nextFloat() + random.nextFloat();
		if (len > 1.0f) {
			len = 2.0f - len;
		}
		out.set(center).add(scatterAmount * len * MathUtils.cos(angle), scatterAmount * len * MathUtils.sin(angle), 0f);
	}

	@Override
	protected void getTarget() {
		rockets = new Array<ChainTargetCallback>(true, 10);
	}

	@Override
	public float getMultiplierFor(GameEntity target) {
		return SkillStats.getStatY(skillDef);
	}

	@Override
	public boolean start() {

		if (locationUnset) {
			log.error("Tried using rocket science without target location!");
			return false;
		}

		if (owner.allActionsDone()) {
			return true;
		}
		return false;

	}

	@Override
	protected boolean onReset() {

		if (owner.processActions(false)) {
			CombatUtil.faceCoordinates(owner, targetLocation.x, targetLocation.y);
			owner.addAction(EffectFactory.createBeamEffectSingle(this.owner, AnimationState.ABILITY, 1.0f));
		} else {
			return false;
		}

		int count = (int) SkillStats.getStatX(skillDef);
		for (int i = 0; i < count; i++) {
			ChainTargetCallback rocket = new ChainTargetCallback(this);
			rocket.targetPos = new Vector3();
			scatterAround(rocket.targetPos, targetLocation, 5.0f);
			rockets.insert(0, rocket);
		}

		startSkill();
		return true;
	}

	@Override
	public float canBeInterrupted() {
		return 5;
	}

}
