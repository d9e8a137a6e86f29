/*
 * Tween callback that removes one actor from the owning overlay's context. HeroOverlay pushes it
 * after a fade-out, so the panel disappears only once it is transparent.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class RemoveActorCallback implements TweenCallback {
    final HeroOverlay owner;
    final Actor actor;

    RemoveActorCallback(final HeroOverlay hero, final Actor actor) {
        this.owner = hero;
        this.actor = actor;
    }

    @Override
    public void onEvent(final int n, final BaseTween<?> tween) {
        this.owner.context.removeActor(this.actor);
    }
}
