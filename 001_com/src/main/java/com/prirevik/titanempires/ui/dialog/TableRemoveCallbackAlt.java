package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Same behaviour as TableRemoveCallback: detaches the given table from its parent when the event
 * fires.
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
        table.remove();
    }
}
