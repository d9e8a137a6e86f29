/*
 * Tween callback that removes the stored table from its parent when its tween fires. It is used to
 * take a UI table off the stage after an animation.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

class RemoveTableListener implements TweenCallback {
    final CityScreen screen;
    final Table table;

    RemoveTableListener(final CityScreen cityScreen, final Table table) {
        super();
        this.screen = cityScreen;
        this.table = table;
    }

    @Override
    public void onEvent(final int i, final BaseTween<?> actionEvent) {
        this.table.remove();
    }
}
