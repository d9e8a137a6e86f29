package com.prirevik.common.ui.util;

import com.badlogic.gdx.utils.Array.ArrayIterator;

import java.util.Iterator;

/**
 * Iterator utility for libGDX collections.
 */
public class IteratorHelper {

	static {
		// Each iterator() is a new one, so loops over one array may nest (a titan's level-up refreshes the
		// squad power inside the loop over the titans), as the iterators handed back here allowed.
		com.badlogic.gdx.utils.Collections.allocateIterators = true;
	}

	/**
	 * Rewinds the iterator if it is an {@link ArrayIterator} (libGDX 1.9 keeps no iterator pool to hand it back to); otherwise nothing happens.
	 */
	public static void markFinished2(Iterator<?> iterator) {
		// Other iterator types are ignored.
		if (iterator instanceof ArrayIterator<?>) {
			((ArrayIterator<?>)iterator).reset();
		}
	}

}
