/*
 * Holds one candidate click found by UiWalker: the actor, its click listener, the current screen's
 * name and the stage position found for it. Clicking reads back only the actor and the listener.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClickTarget {
    final UiWalker walker;
    private String label;
    private Vector2 position;
    private ClickListener listener;
    private Actor actor;

    public ClickTarget(UiWalker walker, String label, Vector2 position, ClickListener listener, Actor actor) {
        this.walker = walker;
        this.label = label;
        this.position = position;
        this.listener = listener;
        this.actor = actor;
    }

    public Actor getActor() {
        return actor;
    }

    public ClickListener getListener() {
        return listener;
    }
}
