/*
 * Holds an entity in one animation state at a speed multiplier for a tick count set in setup, then
 * finishes and passes on the overshoot.
 */
package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.entity.GameEntity;

public class DelayedAction extends EntityBehavior<GameEntity> {

	protected AnimationState target;
	protected float rate;
	protected int level;
	protected long remaining;

	public DelayedAction() {
		super(null);
	}

	@Override
	public void update(long ticks) {
		remaining -= ticks;
		if (remaining <= 0L) {
			// The overshoot is passed as a positive number, so a remaining of -4 finishes with 4.
			finish(-remaining);
		}
	}

	public void setup(GameEntity entity, AnimationState targetAnimation, float rate, int level) {
		this.entity = entity;
		target = targetAnimation;
		this.rate = rate;
		this.level = level;
		// Length 100, level 2 and rate 0.5 add 100 ticks to any existing remaining.
		remaining = (long)((entity.getAnimationLength(targetAnimation)) * (level * rate) + remaining);
	}

	@Override
	public void start() {
		super.start();
		entity.setState(target);
		entity.setSpeedMultiplier(rate);
	}
	
	@Override
	public void onReset() {
		remaining = 0;
	}
}
