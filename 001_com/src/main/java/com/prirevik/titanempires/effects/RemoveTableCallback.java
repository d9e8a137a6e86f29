package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween completion callback that removes a floating text table from the manager once it has faded.
 */
class RemoveTableCallback implements TweenCallback {
    final RepresentationManager manager;
    final Actor actor;

    RemoveTableCallback(final RepresentationManager manager, final Actor actor) {
        this.manager = manager;
        this.actor = actor;
    }

    @Override
    public void onEvent(final int n, final BaseTween<?> tween) {
        this.manager.removeActor(this.actor);
    }
}
