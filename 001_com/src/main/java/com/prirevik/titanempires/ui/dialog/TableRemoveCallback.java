/*
 * Tween callback that detaches the given table from its parent when it fires. It does not stop any
 * tweens that are still running on that table.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

class TableRemoveCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    final Table table;
    TableRemoveCallback(SeasonPopup screen, Table table) {
        this.parentScreen = screen;
        this.table = table;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        table.remove();
    }
}
