package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.WarBuilding;

import java.util.Comparator;

/** Orders war bases by value, the highest level first. */
class UnitValueComparator implements Comparator<WarBuilding> {
    final WarMapScreen screen;

    UnitValueComparator(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public int compare(WarBuilding a, WarBuilding b) {
        return b.getLevel() - a.getLevel();
    }
}
