/*
 * Tween callback that, when its tween fires, removes the given actor through the owning effect's
 * context; each instance serves one actor and one owner.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
* Removes the actor from the stage when the animation completes.
*/
class ActionRemovalListener implements aurelienribon.tweenengine.TweenCallback {
    
    final BaseEffect owner;
    final Actor actor;

    ActionRemovalListener(BaseEffect owner, Actor actor) {
        this.owner = owner;
        this.actor = actor;
    }

    @Override
    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> action) {
        owner.context.removeActor(actor);
    }
}
