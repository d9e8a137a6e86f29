/*
 * Per-dagger projectile callback for the volley skill. It carries the destination point and the
 * entity to hurt, and only impact does anything.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.ProjectileCallback;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;

class DaggerCallback implements ProjectileCallback {
	final DaggerVolleySkill	skill;
	public Vector3			targetPos;
	public GameEntity		target;
	
	DaggerCallback(DaggerVolleySkill skill) {
		this.skill = skill;
		
		targetPos = null;
		target = null;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onProgress(EffectEntity entity, float delta, float speedMult) {
	}
	
	@Override
	public void onHit(EffectEntity entity, Vector3 targetPos) {
		// Damage goes to the stored target wherever the projectile lands, using the volley's
		// ability flags and the skill multiplier.
		AttackBehavior.dealDamage(skill.owner, target, DaggerVolleySkill.FLAGS, skill.getMultiplierFor(target));
	}
	
	@Override
	public void onDone() {
	}
	
	@Override
	public GameEntity getSource() {
		return skill.owner;
	}
	
}
