/*
 * Tween callback that, when its tween fires, posts a town-center explosion effect at the position
 * stored in the given selection info.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

class ExplosionListener implements TweenCallback {
    final CityScreen screen;
    final SelectionInfo event;

    ExplosionListener(final CityScreen cityScreen, final SelectionInfo event) {
        super();
        this.screen = cityScreen;
        this.event = event;
    }

    @Override
    public void onEvent(final int i, final BaseTween<?> actionEvent) {
        // The effect goes through the global event bus instead of calling the screen directly. The
        // -1L and 2.0f values are passed unchanged to the event factory.
        EventBus.post(EventFactory.createMovement(this.event.position, EffectType.Effect_TownCenterExplosion, -1L, 2.0f));
    }
}
