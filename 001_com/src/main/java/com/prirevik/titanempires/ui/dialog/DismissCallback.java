/*
 * Tween callback that tells its popup panel it has been shown when the tween fires an event.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class DismissCallback implements TweenCallback {

	final AnimatedPopupPanel screen;

	DismissCallback(AnimatedPopupPanel screen) {
		this.screen = screen;
	}

	@Override
	public void onEvent(int id, BaseTween<?> event) {
		screen.notifyShown();
	}

}
