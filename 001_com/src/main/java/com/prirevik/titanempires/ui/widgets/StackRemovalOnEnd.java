/*
 * Tween callback that detaches the given card stack from its parent; showNext fires it 0.3 s after
 * a non-quest fade-out starts.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

class StackRemovalOnEnd implements aurelienribon.tweenengine.TweenCallback {
	final NotificationPanel panel;
	final Stack s;
	StackRemovalOnEnd(NotificationPanel h, Stack s) {
		panel = h;
		this.s = s;
	}
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
    	s.remove();
    }
}
