/*
 * Tween callback that takes its table off the stage when fired, whatever event type or tween
 * triggers the call.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

final class TableDismisser implements aurelienribon.tweenengine.TweenCallback {
    final Table table;

    TableDismisser(Table table) {
        this.table = table;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> state) {
        table.remove();
    }
}
