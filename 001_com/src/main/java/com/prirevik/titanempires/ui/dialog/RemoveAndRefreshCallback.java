/*
 * Tween callback that removes its popup panel from its parent, then asks the current screen to
 * refresh.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class RemoveAndRefreshCallback implements TweenCallback {

	final AnimatedPopupPanel screen;

	RemoveAndRefreshCallback(AnimatedPopupPanel screen) {
		this.screen = screen;
	}

	@Override
	public void onEvent(int id, BaseTween<?> event) {
		// The panel is removed first, so the refresh runs after the popup is gone.
		screen.remove();
		screen.gameApp.getScreenManager().getCurrentScreen().refresh();
	}

}
