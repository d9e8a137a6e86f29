package com.prirevik.titanempires.arena;

import b.a.a_2;
import b.a.m;
import com.prirevik.common.collect.Pair;

/**
 * Applies the building update for the first element of the stored pair.
 */
class ProcessResultListener implements m {
    final CityScreen screen;
    final Pair source;

    ProcessResultListener(final CityScreen cityScreen, final Pair source) {
        super();
        this.screen = cityScreen;
        this.source = source;
    }

    @Override
    public void a(final int i, final a_2<?> actionEvent) {
        this.screen.applyBuildingUpdate((SelectionInfo)this.source.getFirst());
    }
}
