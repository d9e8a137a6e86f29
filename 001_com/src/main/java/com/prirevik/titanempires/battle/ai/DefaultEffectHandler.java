package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.behavior.TimedEffect;
import com.prirevik.titanempires.game.entity.CritterEntity;

/**
 * Adds a timed effect action to the target, both when the effect is applied and when it is removed.
 */
public class DefaultEffectHandler implements EffectHandler {
	
	@Override
	public void onApply(CritterEntity target) {
		onRemove(target);
	}
	
	@Override
	public void onRemove(CritterEntity target) {
		target.addAction(new TimedEffect(target));
	}
	
}
