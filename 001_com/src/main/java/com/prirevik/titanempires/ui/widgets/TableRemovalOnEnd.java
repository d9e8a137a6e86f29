/*
 * Tween callback that removes a smoke-ring table from the overlay; animateRewardFly fires it once
 * the 0.5 s puff ends.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

class TableRemovalOnEnd implements aurelienribon.tweenengine.TweenCallback {
	final NotificationPanel panel;
	final Table t;
	TableRemovalOnEnd(NotificationPanel h, Table t) {
		this.panel = h;
		this.t = t;
	}
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
    	t.remove();
    }
}
