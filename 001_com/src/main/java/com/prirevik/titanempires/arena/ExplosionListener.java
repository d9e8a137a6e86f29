package com.prirevik.titanempires.arena;

import b.a.a_2;
import b.a.m;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

/**
 * Posts a town centre explosion effect at the event position with duration 2.0.
 */
class ExplosionListener implements m {
    final CityScreen screen;
    final SelectionInfo event;

    ExplosionListener(final CityScreen cityScreen, final SelectionInfo event) {
        super();
        this.screen = cityScreen;
        this.event = event;
    }

    @Override
    public void a(final int i, final a_2<?> actionEvent) {
        EventBus.post(EventFactory.createEffectEvent(this.event.position, EffectType.Effect_TownCenterExplosion, -1L, 2.0f));
    }
}
