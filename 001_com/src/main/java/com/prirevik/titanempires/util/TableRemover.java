package com.prirevik.titanempires.util;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Callback that takes its table off its parent whatever the event type or state.
 */
final class TableRemover implements b.a.m {
    final Table table;

    TableRemover(Table table) {
        this.table = table;
    }

    @Override
    public void a(int type, b.a.a_2<?> state) {
        table.remove();
    }
}
