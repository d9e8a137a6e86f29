package com.prirevik.common.ui.recycle;

/**
 * Implemented by row widgets that must clear their state when freed.
 */
public interface Recyclable {
	
	/**
	 * Clears the widget's state when it is returned to its bin.
	 */
	public abstract void reset();

}
