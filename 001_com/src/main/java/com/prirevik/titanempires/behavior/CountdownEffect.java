/*
 * Counts a duration down by each update's elapsed time and finishes once it reaches zero or below.
 */
package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.game.entity.GameEntity;

public class CountdownEffect extends EntityBehavior<GameEntity> {
	private int remaining;

	public CountdownEffect() {
		super(null);
	}

	@Override
	public void update(long elapsed) {
		// The overshoot is passed on, so remaining 100 and elapsed 130 give finish(30).
		remaining -= elapsed;
		if (remaining <= 0)
			finish(-remaining);
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	@Override
	protected void onReset() {
		remaining = 0;
	}
}
