package com.prirevik.common.ui.util;

import com.badlogic.gdx.utils.Array.ArrayIterator;

import java.util.Iterator;

/**
 * Iterator utility for libGDX collections.
 */
public class IteratorHelper {

	/**
	 * Marks the iterator as finished if it is an {@link ArrayIterator}; otherwise nothing happens.
	 */
	public static void markFinished2(Iterator<?> iterator) {
		// Other iterator types are ignored.
		if (iterator instanceof ArrayIterator<?>) {
			((ArrayIterator<?>)iterator).markFinished();
		}
	}

}
