/*
 * Clears the widget's hasPlayed flag once its icon pulse timeline ends, so the pulse can play
 * again.
 */
package com.prirevik.titanempires.ui.widgets;

class DismissCallback implements aurelienribon.tweenengine.TweenCallback {
	final NotificationWidget widget;
	
	DismissCallback(NotificationWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onEvent(int event, aurelienribon.tweenengine.BaseTween<?> action) {
		widget.hasPlayed = false;
	}
}
