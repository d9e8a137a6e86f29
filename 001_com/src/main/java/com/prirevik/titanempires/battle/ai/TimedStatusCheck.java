package com.prirevik.titanempires.battle.ai;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.ActionQueue;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.behavior.WalkBehavior;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;

import java.util.Iterator;

/**
 * At a fixed interval, checks whether the unit is walking.
 */
public class TimedStatusCheck extends EntityBehavior<Unit> {
	/**
	 * Accumulated time since the last reset, including any overshoot carried in from earlier
	 * updates.
	 */
	private long	elapsedMillis	= 0;
	private long	intervalMillis	= 1000L;
	
	public TimedStatusCheck() {
		super(null);
	}
	
	@Override
	public void onReset() {
		elapsedMillis = 0;
		intervalMillis = 1000L;
	}
	
	/**
	 * Binds the unit. A positive id sets the interval to the time already elapsed, so right after
	 * a reset (elapsed 0) the next update finishes at once.
	 */
	public void start(Unit unit, int id) {
		this.entity = unit;
		
		if (id > 0) {
			intervalMillis = elapsedMillis;
		}
	}
	
	@Override
	public void update(long millisDelta) {
		// finish receives the overshoot: with an interval of 1000 and an elapsed time of 1030, it
		// is passed 30.
		elapsedMillis += millisDelta;
		if (elapsedMillis >= intervalMillis) {
			if (setPool(entity)) {
				// put back into action pool if needed
				entity.processActions(false);
			}
			finish(elapsedMillis - intervalMillis);
		}
	}
	
	/**
	 * Checks whether the first action of the entity is a walk, or is an action queue that contains a walk.
	 */
	private static boolean setPool(GameEntity entity) {
		boolean walking = false;
		
		boolean checkQueue = true;
		Iterator<?> iterator = entity.getActions().iterator();
		try {
			while (iterator.hasNext()) {
				EntityBehavior<?> act = (EntityBehavior<?>) iterator.next();
				if (checkQueue) {
					if (act instanceof ActionQueue) {
						Iterator<?> queueIterator = ((ActionQueue) act).getActions().iterator();
						while (queueIterator.hasNext()) {
							if (queueIterator.next() instanceof WalkBehavior) {
								// Found walking, don't need to check anything else.
								walking = true;
								break;
							}
						}
						IteratorHelper.markFinished(queueIterator);
						// only need to check the root ActionQueue, don't check nested
						checkQueue = false;
						continue;
					}
					if (act instanceof WalkBehavior) {
						walking = true;
					}
					checkQueue = false;
				}
			}
		} finally {
			// The iterator is freed in finally so that it is returned even if the cast above
			// throws.
			IteratorHelper.markFinished(iterator);
		}
		
		return walking;
	}
}
