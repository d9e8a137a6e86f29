/*
 * Runs child behaviors one at a time from a shared tick budget. The most recently added child runs
 * first. Ticks left over after a child finishes go to the next child. The queue finishes itself
 * once it is empty.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.GameEntity;

import java.util.Iterator;

public class ActionQueue<T extends GameEntity> extends EntityBehavior<T> {

	private Array<EntityBehavior<T>> children;

	public ActionQueue() {
		super(null);
		children = new Array<EntityBehavior<T>>(true, 16);
	}
	
	@Override
	public void update(long ticks) {
		long remaining = ticks;
		while (remaining > 0 && children.size != 0) {
			EntityBehavior<T> child = children.get(0);
			if (!child.isStarted()) {
				child.start();
			}
			child.update(remaining);
			if (child.isFinished()) {
				children.removeIndex(0);
				child.release();
				// The value from getFinishTick, not the original tick count, becomes the budget
				// for the next child in the same update.
				remaining = child.getFinishTick();
			} else {
				remaining = 0L;
			}
		}
		if (getActions().size == 0 && !finished) {
			finish(remaining);
		}
	}

	public void add(EntityBehavior<T> behavior) {
		// Inserting at index 0 makes newer behaviors run before older ones: adding A and then B
		// runs B first.
		children.insert(0, behavior);
	}

	public Array<EntityBehavior<T>> getActions() {
		return children;
	}
	
	@Override
	public void onReset() {
		children.clear();
	}
	
	@Override
	public boolean canBeInterrupted() {
		Iterator<EntityBehavior<T>> iterator = children.iterator();
		// the iterator is handed back on every exit path
		try {
			while (iterator.hasNext()) {
				if (!iterator.next().canBeInterrupted()) {
					return false;
				}
			}
			return true;
		} finally {
			IteratorHelper.markFinished(iterator);
		}
	}
}
