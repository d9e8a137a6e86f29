/*
 * Projectile callback for a rocket barrage shot. On impact it deals critical area damage around
 * the shot's stored point, using the barrage skill as both the target filter and the source of the
 * multiplier.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.ProjectileCallback;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.TargetFinder;

class ChainTargetCallback implements ProjectileCallback {
	final RocketBarrageSkill	skill;
	public Vector3				targetPos;
	
	ChainTargetCallback(RocketBarrageSkill skill) {
		this.skill = skill;
		targetPos = null;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onProgress(EffectEntity entity, float delta, float speedMult) {
	}
	
	@Override
	public void onHit(EffectEntity entity, Vector3 targetPos) {
		// The stored targetPos is used, not the hit position passed in. aimPoint holds that point
		// only while targets are collected and damaged, and is cleared afterwards.
		skill.aimPoint = this.targetPos;
		
		Array<GameEntity> targets = TargetFinder.collectTargets(skill.owner, skill);
		AttackBehavior.dealDamageToAll(skill.owner, targets, DamageFlags.CRITICAL, skill.getMultiplierFor(null));
		// Released only after dealDamageToAll has read the array.
		TargetFinder.releaseTargets(targets);
		
		skill.aimPoint = null;
	}
	
	@Override
	public void onDone() {
	}
	
	@Override
	public GameEntity getSource() {
		return skill.owner;
	}
	
}
