/*
 * Tween callback that removes one given panel actor from the owner's context; Effect pushes it
 * after the 0.2 s tween of an old panel.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;

class RemoveObstaclePanelCallback implements aurelienribon.tweenengine.TweenCallback {
    final Effect owner;
    final Actor actor;



    RemoveObstaclePanelCallback(Effect owner, Actor actor) {
        this.owner = owner;
        this.actor = actor;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> action) {
        owner.context.removeActor(actor);
    }
}
