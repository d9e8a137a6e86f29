package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

/**
 * Holds one actor at a time, filling the holder; setting another replaces it. Null leaves the
 * holder empty.
 */
public class ContentHolder extends Container<Actor> {

    public ContentHolder(Actor child) {
        super(child);
        fill();
    }

    public void setChild(Actor child) {
        setActor(child);
    }

    public void setContent(Actor content) {
        setActor(content);
    }
}
