package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
* Removes the actor from the stage when the animation completes.
*/
class ActionRemovalListener implements b.a.m {
    
    final BaseEffect owner;
    final Actor actor;

    ActionRemovalListener(BaseEffect owner, Actor actor) {
        this.owner = owner;
        this.actor = actor;
    }

    @Override
    public void a(int eventType, b.a.a_2<?> action) {
        owner.context.removeActor(actor);
    }
}
