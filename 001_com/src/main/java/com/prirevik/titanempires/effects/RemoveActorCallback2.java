package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;

class RemoveActorCallback2 implements b.a.m {
    final Effect owner;
    final Actor actor;



    RemoveActorCallback2(Effect owner, Actor actor) {
        this.owner = owner;
        this.actor = actor;
    }

    /**
     * Removes the given actor from the owner's context, whatever the type or action.
     */
    @Override
    public void a(int type, b.a.a_2<?> action) {
        owner.context.removeActor(actor);
    }
}
