package com.prirevik.titanempires.ui.widgets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

/**
 * A widget group that only draws if the content of all child groups is on
 * the screen.
 * 
 * Generified with two things - the content, and the children, so one
 * "parent" ScreenBoundGroup can hold "child" ScreenBoundGroups.
 */
public abstract class ScreenBoundGroup<T extends Actor & Layout, S extends ScreenBoundGroup<?, ?>> extends WidgetGroup {
    
    protected T content;
    /**
     * The true argument makes the array ordered, so children stay in the order they were added.
     */
    protected Array<S> children = new Array<S>(true, 16);
    
    protected float maxWidth = Float.MAX_VALUE;
    protected float maxHeight = Float.MAX_VALUE;
    
    protected Action bobAction;
    
    protected ScreenBoundGroup<?, ?> parent;
    
    public ScreenBoundGroup(T content) {
        
        this.content = content;
        addActor(content);
        
        // The bob distance is truncated to whole pixels after density scaling; for example, 5
        // scaled to 7.5 becomes 7.
        final int bob = (int) scaleForDensity(5f);
        
        // Down then back up by the same amount, so each loop ends where it began and the actor
        // never drifts.
        bobAction = forever(sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0f, -bob, 0.6f),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0f, bob, 0.6f)));
    }
    
    public <P extends Group & Layout> void attachTo(P group) {
        // Detaches from the current parent before joining the new group, so this actor is never in
        // two groups at once.
        remove();
        group.addActor(this);
    }
    
    /**
     * Set the max width and height of this element.
     * 
     * @param maxWidth the max width
     * @param maxHeight the max height
     */
    public void setMaxSize(float maxWidth, float maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
    
    /**
     * Draws this group and all its children Containers if all of the children can
     * be drawn on the screen.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A group with no children always draws, because the check passes when the list is empty.
        if (allChildrenOnScreen()) { super.draw(batch, parentAlpha); }
    }

    /**
     * Add another group as a child and notify the subclass
     */
    public void addChild(S child) {
        children.add(child);
        // The back-link is set before the callback runs, so onChildAdded can already see it.
        child.parent = this;
        onChildAdded();
    }
    
    /**
     * Simple callback for when a child has been added to the list
     */
    protected abstract void onChildAdded();
    
    /**
     * Simple getter to fetch all children
     */
    protected Array<S> getChildGroups() { return children; }
    
    /**
     * Convenience method that asserts all child container elements are on the
     * screen.
     */
    protected boolean allChildrenOnScreen() {
        Iterator<S> iterator = children.iterator();
        try {
            for (; iterator.hasNext();) {
                // Stops at the first child whose content is off screen; the finally block still
                // releases the iterator.
                if (!isOnScreen(iterator.next().content)) { return false; }
            }
            return true;
        } finally {
            // hand the iterator back on every exit path
            IteratorHelper.markFinished(iterator);
        }
    }
    
    /**
     * Returns true if the child is visible and its parent lies fully inside the stage
     */
    protected boolean isOnScreen(Actor child) {
        if (!child.isVisible()) { return false; }
        Stage stage = child.getStage();
        if (stage == null) { return false; }

        // Bounds come from the content's parent, not the content itself, so the whole enclosing
        // group must fit.
        Group parent = child.getParent();
        if (parent == null) { return false; }

        Vector2 pos = ScratchPools.obtainVector2();
        // The pooled vector is passed in as the local origin, so this code assumes the pool
        // returns it zeroed.
        parent.localToStageCoordinates(pos);
                
        // Check if our left or bottom points are off screen
        if (pos.x <= 0 || pos.y <= 0) {
            ScratchPools.freeVector2(pos);
            return false; 
        }

        // Check if our right or top points are off screen
        float width = parent.getWidth();
        float height = parent.getHeight();
        
        if (pos.x + width >= stage.getWidth()
                || pos.y + height >= stage.getHeight()) { 
            ScratchPools.freeVector2(pos);
            return false; 
        }

        // Otherwise, we're visible and fully on screen
        ScratchPools.freeVector2(pos);
        return true;
    }
    
    @Override
    public void setVisible(boolean visible) {
        // Visibility is delegated to the content, so hiding the group leaves its other children as
        // they are.
        content.setVisible(visible);
    }
    
    @Override
    public boolean isVisible() {
        return content.isVisible();
    }
}
