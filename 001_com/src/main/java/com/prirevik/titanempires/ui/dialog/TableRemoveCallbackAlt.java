package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Like TableRemoveCallback, detaches the given table from its parent when the event fires, and
 * also kills its tweens, so its endless spin does not outlive it.
 */
class TableRemoveCallbackAlt implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    final Table table;
    TableRemoveCallbackAlt(SeasonPopup screen, Table table) {
        this.parentScreen = screen;
        this.table = table;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        parentScreen.stage.killTarget(table);
        table.remove();
    }
}
