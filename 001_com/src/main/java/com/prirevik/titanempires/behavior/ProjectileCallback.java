package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Handles progress of and the attack for a projectile
 */
public interface ProjectileCallback {
	
	/**
	 * Tracks progress of hitting a target
	 */
	void onProgress(EffectEntity effect, float done, float total);
	
	/**
	 * Start the projectile on its way
	 */
	void onStart();
	
	/**
	 * Apply the attack
	 */
	void onHit(EffectEntity effect, Vector3 target);
	
	/**
	 * Handler for finishing the attack
	 */
	void onDone();
	
	/**
	 * Return the entity that fired the projectile
	 */
	GameEntity getSource();
}
