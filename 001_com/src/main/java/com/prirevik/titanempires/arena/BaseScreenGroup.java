package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ui.widgets.TutorialHint;

import java.util.Iterator;

/**
 * Root group of a screen: draws its children, then dims everything when a hint is valid and
 * redraws the anchored actors over the dimming.
 */
class BaseScreenGroup extends Group {
    final BaseScreen screen;
    private Vector2 tempPoint = new Vector2();
    
    BaseScreenGroup(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        super.drawChildren(batch, parentAlpha);

        boolean anyValid = false;
        Iterator<TutorialHint> iterator = screen.tutorialHints.iterator();
        try {
            while (iterator.hasNext()) {
                TutorialHint popup = iterator.next();
                if(popup.getAnchor() != null && popup.isValid()) {
                    anyValid = true;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        // Don't darken the screen when there are no active popups
        if(!anyValid) {
            return;
        }

        // Fade the background.
        Drawable bg = screen.skin.getDrawable("BaseScreen/region_base/popup_bg");
        // Dims to 35% of the parent alpha; e.g. a parent alpha of 1 gives 0.35.
        batch.setColor(1, 1, 1, parentAlpha * .35f);
        bg.draw(batch, 0, 0, getWidth(), getHeight());

        /*
         * Now draw the anchor actors relative to the screen group. This has the effect of
         * making the actors render OVER the background that was just drawn, without moving them in the scene graph.
         */
        iterator = screen.tutorialHints.iterator();
        try {
            while (iterator.hasNext()) {
                TutorialHint popup = iterator.next();
                if(popup.getAnchor() == null || !popup.isValid()) continue;

                Actor actor = popup.getAnchor();

                // Store the current position
                float x = actor.getX();
                float y = actor.getY();

                // Transform it to the local space
                tempPoint.x = x;
                tempPoint.y = y;
                // Converts the anchor's position from its parent's space into this group's space,
                // so it draws at the same screen spot without being reparented.
                actor.getParent().localToAscendantCoordinates(this, tempPoint);

                // Set it temporarily and render
                actor.setPosition(tempPoint.x, tempPoint.y);
                actor.draw(batch, TutorialHint.getTotalAlpha(actor));

                // Restore
                actor.setPosition(x, y);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

}
