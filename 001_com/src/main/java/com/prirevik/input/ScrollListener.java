package com.prirevik.input;

import com.badlogic.gdx.input.GestureDetector.GestureListener;

/**
 * ScrollGestureDetector's interface to the actual functionality
 */
public interface ScrollListener extends GestureListener {

	/**
	 * Receives the scroll amount unchanged from the detector; the result is returned as the
	 * detector's own.
	 */
	public boolean scrolled (float amount);

}
