package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.CritterEntity;

/**
 * Interface for handling when effects are applied and removed from a unit.
 */
public interface EffectHandler {
	/**
	 * Handles when the effect applies to the given entity.
	 * 
	 * @param target
	 *            the entity to which the effect applies.
	 */
	public void onApply(CritterEntity target);
	
	/**
	 * Handles when the effect is removed from the given entity.
	 * 
	 * @param target
	 *            the entity for which the effect is removed.
	 */
	public void onRemove(CritterEntity target);
}
