/*
 * What sliding-panel content supplies: peek width, optional handle, open and close hooks.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface SlidingContent {
	float getPeekWidth();
	Actor getHandle();
	void onOpened();
	void onClosed();
}
