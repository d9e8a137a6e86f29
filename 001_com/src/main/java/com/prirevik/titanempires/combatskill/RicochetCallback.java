/*
 * Projectile callback for one ricochet dagger. On impact it deals the precomputed damage to the
 * chosen target, and for special-triggered ricochets it also posts a damage event.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.ProjectileCallback;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

class RicochetCallback implements ProjectileCallback {
	final RicochetSkill	skill;
	public Vector3		targetPos;
	public GameEntity	target;
	public float		damage;
	
	RicochetCallback(RicochetSkill skill) {
		this.skill = skill;
		
		targetPos = null;
		target = null;
		damage = 0;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onProgress(EffectEntity entity, float delta, float speedMult) {
	}
	
	@Override
	public void onHit(EffectEntity entity, Vector3 targetPos) {
		// The damage was fixed when the skill built this callback; the shared flags are flat and
		// allowed to crit.
		AttackBehavior.dealDamage(skill.owner, target, RicochetSkill.ricochetRadius, damage);
		
		if (skill.fromSpecial) {
			// fromSpecial is read at impact, not at launch.
			EventBus.post(EventFactory.createSpeed(skill.owner, target, damage));
		}
	}
	
	@Override
	public void onDone() {
	}
	
	@Override
	public GameEntity getSource() {
		return skill.owner;
	}
}
