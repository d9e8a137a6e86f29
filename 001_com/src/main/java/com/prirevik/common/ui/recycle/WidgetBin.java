/*
 * Per-type pool of row widgets for a RecyclingAdapter. obtain takes from the front of a queue and
 * free appends to the back. moveCachedToFront rotates the queue so that the first widget freed
 * into an empty bin is handed out first again.
 */
package com.prirevik.common.ui.recycle;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.LinkedList;

class WidgetBin {

	final RecyclingAdapter owner;

	private final LinkedList<WidgetGroup> items;

	public final int maxSize;
	
	private WidgetGroup anchor;

	public WidgetBin(RecyclingAdapter owner) {
		this(owner, 16, Integer.MAX_VALUE);
	}

	public WidgetBin(RecyclingAdapter owner, int initialCapacity, int max) {
		this.owner = owner;
		items = new LinkedList<WidgetGroup>();
		maxSize = max;
	}

	public WidgetGroup obtain() {
		// On an empty bin create() returns null, so the adapter's prepare is given null and must
		// build the widget itself.
		return items.size() == 0 ? create() : items.poll();
	}

	public void free(WidgetGroup object) {
		if (object == null) throw new IllegalArgumentException("object cannot be null.");

		// Past maxSize the widget is not kept, but it is still reset.
		if (items.size() < maxSize) {
			if (items.size() == 0 && anchor == null) {
				anchor = object;
			}
			items.add(object);
		}

		if (object instanceof Recyclable) {
			((Recyclable) object).reset();
		}
		
	}
	
	public void moveCachedToFront() {
		if (anchor != null) {
			WidgetGroup i = items.poll();
			while (i != anchor) {
				items.addLast(i);
				i = items.poll();
			}
			// i is now the anchor on which we're rolled back to
			items.addFirst(i);	
		}
	}

	protected WidgetGroup create() {
		return null;
	}

}
