package com.prirevik.titanempires.arena;

import b.a.a_2;
import b.a.m;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Removes the table from its parent.
 */
class RemoveTableListener implements m {
    final CityScreen screen;
    final Table table;

    RemoveTableListener(final CityScreen cityScreen, final Table table) {
        super();
        this.screen = cityScreen;
        this.table = table;
    }

    @Override
    public void a(final int i, final a_2<?> actionEvent) {
        this.table.remove();
    }
}
