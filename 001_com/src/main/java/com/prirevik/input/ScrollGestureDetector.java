/*
 * Extends the libGDX gesture detector so mouse-wheel scrolling reaches the same listener that
 * receives its gestures, kept in a field for forwarding.
 */
package com.prirevik.input;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Equivalent of GestureDetector that can also receive scrolling
 */
public class ScrollGestureDetector extends GestureDetector {

	private ScrollListener listener;

	public ScrollGestureDetector (float halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay, ScrollListener listener) {
		super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay, listener);
		this.listener = listener;
	}

	@Override
	public boolean scrolled (float amountX, float amountY) {
		// Only the vertical amount is passed on; the horizontal amount is dropped.
		return listener.scrolled(amountY);
	}

}
