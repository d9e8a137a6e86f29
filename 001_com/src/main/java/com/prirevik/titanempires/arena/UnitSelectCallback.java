package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.game.entity.WarBuilding;

/** After a base has burned down, refreshes the panels for the new board state. */
class UnitSelectCallback implements TweenCallback {
    final WarMapScreen screen;
    final WarBuilding base;

    UnitSelectCallback(WarMapScreen screen, WarBuilding base) {
        this.screen = screen;
        this.base = base;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.base.setBurning(false);
        this.screen.refreshPanels();
    }
}
