/*
 * Forwards each change event from the actor it is attached to onto BaseAttackScreen.onActorTapped,
 * passing that actor, with the screen fixed at construction.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ActorChangeListener extends ChangeListener {
    final BaseAttackScreen screen;

    ActorChangeListener( BaseAttackScreen baseattackscreen ) {
        super();
        screen = baseattackscreen;
    }

    @Override
    public void changed(ChangeEvent changeevent, Actor actor) {
        screen.onActorTapped(actor);
    }
}
