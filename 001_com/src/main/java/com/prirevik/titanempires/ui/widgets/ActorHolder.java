/*
 * Wraps one actor in a group that stretches it to the group's full size on each layout, and
 * optionally paints a drawable behind it when drawing.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Holds a single actor sized to fill this group, with an optional background.
 *
 */
public class ActorHolder extends WidgetGroup {

    private Actor child = null;

    private Drawable background = null;

    public ActorHolder(Actor child) {
        setChild(child);
    }

    /**
     * Returns false and does nothing when the same actor, or null again, is passed. Otherwise it
     * removes every current child, adds the new one if it is non-null, and asks the ancestors to
     * lay out again.
     */
    public boolean setChild(Actor child) {
        if ( this.child != child ) {
            clearChildren();

            if ( child != null ) {
                addActor(child);
            }

            this.child = child;
            invalidateHierarchy();
            return true;
        }

        return false;
    }

    public Actor getChild() {
        return child;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    @Override
    public void layout() {
        if ( child != null ) {
            child.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Validating first makes any pending layout run before drawing, so a newly set child
        // already has the group's bounds.
        validate();

        if ( background != null ) {
            background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }

        super.draw(batch, parentAlpha);
    }

}
