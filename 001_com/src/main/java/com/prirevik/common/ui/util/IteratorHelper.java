package com.prirevik.common.ui.util;

import com.badlogic.gdx.utils.Array.ArrayIterator;

import java.util.Iterator;

/**
 * Iterator utility for libGDX collections.
 */
public class IteratorHelper {

	/**
	 * Rewinds the iterator if it is an {@link ArrayIterator} (libGDX 1.9 keeps no iterator pool to hand it back to); otherwise nothing happens.
	 */
	public static void markFinished(Iterator<?> iterator) {
		// Other iterator types are ignored.
		if (iterator instanceof ArrayIterator<?>) {
			((ArrayIterator<?>)iterator).reset();
		}
	}

}
