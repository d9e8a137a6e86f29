/*
 * Tween callback that removes the dirt-cloud table from the overlay; animateRewardFly fires it
 * once the cloud's 0.5 s tweens end.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

class TableRemovalOnFinish implements aurelienribon.tweenengine.TweenCallback {
	final NotificationPanel panel;
	final Table t;
	TableRemovalOnFinish(NotificationPanel h, Table t) {
		this.panel = h;
		this.t = t;
	}
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
    	t.remove();
    }
}
