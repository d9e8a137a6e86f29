package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/**
 * Tween callback that takes a notification stack off the stage when its tween ends.
 */
class StackRemovalOnEnd implements b.a.m {
	final NotificationPanel panel;
	final Stack s;
	StackRemovalOnEnd(NotificationPanel h, Stack s) {
		panel = h;
		this.s = s;
	}
    @Override
    public void a(int type, b.a.a_2<?> event) {
    	s.remove();
    }
}
