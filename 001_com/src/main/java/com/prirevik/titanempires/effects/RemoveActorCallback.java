package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import b.a.a_2;
import b.a.m;

/**
 * Tween completion callback that removes the faded-out table from the context.
 */
class RemoveActorCallback implements m {
    final HeroOverlay owner;
    final Actor actor;

    RemoveActorCallback(final HeroOverlay hero, final Actor actor) {
        this.owner = hero;
        this.actor = actor;
    }

    @Override
    public void a(final int n, final a_2<?> tween) {
        this.owner.context.removeActor(this.actor);
    }
}
