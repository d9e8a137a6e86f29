/*
 * Supplies rows to a RecyclingScrollPane and keeps one WidgetBin per row type. get obtains a
 * pooled widget from the row's bin and passes it to prepare, release returns it to that bin, and
 * resetAll reorders every bin after a frame.
 */
package com.prirevik.common.ui.recycle;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public abstract class RecyclingAdapter {
	private WidgetBin[] bins;

	/**
	 * getBinCount is called from this constructor, so a subclass override runs before that
	 * subclass's own field initialisers.
	 */
	public RecyclingAdapter() {

		int numBins = getBinCount();
		bins = new WidgetBin[numBins];

		for (int i = 0; i < numBins; i++) {
			bins[i] = new WidgetBin(this);
		}
	}

	protected WidgetGroup obtain(int position) {
		return bins[getBinIndex(position)].obtain();
	}

	public void release(WidgetGroup item, int position) {
		bins[getBinIndex(position)].free(item);
	}

	public WidgetGroup get(int position) {
		return prepare(position, obtain(position));
	}

	public abstract WidgetGroup prepare(int position, WidgetGroup existing);

	public abstract void bind(int position, WidgetGroup item);

	public abstract int getCount();

	public abstract int getSpacing(int position);

	public int getBinCount() {
		return 1;
	}

	/**
	 * Must return a value from 0 to getBinCount() - 1, because it indexes bins directly.
	 */
	public int getBinIndex(int position) {
		return 0;
	}
	
	/**
	 * Called after all items that are going to be on screen are created and bound. Used to retain cacheability
	 */
	public void resetAll() {
		for (WidgetBin bin : bins) {
			bin.moveCachedToFront();
		}
	}

}
