package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** After the loot has flown, adds the base's loot to the loot bar. */
class TimedRemoveCallback implements TweenCallback {
    final WarMapScreen screen;
    final long buildingId;

    TimedRemoveCallback(WarMapScreen screen, long buildingId) {
        this.screen = screen;
        this.buildingId = buildingId;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.screen.collectLoot(this.buildingId);
    }
}
