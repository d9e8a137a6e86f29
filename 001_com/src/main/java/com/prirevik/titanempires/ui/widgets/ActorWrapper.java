/*
 * Wraps an image in a screen-bound group and pins it to the parent's top-right corner, with a
 * quarter of its preferred size hanging past both edges. The image starts hidden. The wrapper
 * turns itself visible as soon as any of its child groups is visible.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.Iterator;

public class ActorWrapper extends ScreenBoundGroup<Image, ActorWrapper> {
    
    /**
     * Added to the computed corner position in layout. Both start at zero, so by default the image
     * sits at the plain corner overhang.
     */
    private float offsetX;
    private float offsetY;

    public ActorWrapper(Drawable drawable) {
        this(new Image(drawable, Scaling.fit));
    }
    
    public ActorWrapper(Image image) {
        super(image);
        
        // Hides the image itself. onChildAdded later switches on the wrapper's own visibility, not
        // the image's.
        image.setVisible(false);
    }
    
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void layout() {
        // Example: with a parent 100 wide and a preferred width of 40, x = 100 - 30 + offsetX =
        // 70, so the right edge reaches 110, ten units past the parent.
        content.setBounds(getParent().getWidth() - (getPrefWidth() * 0.75f) + offsetX,
                getParent().getHeight() - (getPrefHeight() * 0.75f) + offsetY,
                getPrefWidth(),
                getPrefHeight());
    }
    
    @Override
    protected void onChildAdded() {
        // Stops at the first visible child group. The iterator is marked finished in the finally
        // block, so that still happens after the break or an exception. Nothing on this path ever
        // hides the wrapper again.
        Iterator<ActorWrapper> iterator = getChildGroups().iterator();
        try {
            while (iterator.hasNext()) {
                if (iterator.next().isVisible()) {
                    setVisible(true);
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    @Override
    public float getPrefWidth() {
        return content.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return content.getPrefHeight();
    }
}
