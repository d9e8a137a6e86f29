package com.prirevik.titanempires.arena;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.prirevik.titanempires.ui.PopupAnchor;

/**
 * Closes the open popup on a touch outside of it and opens the popup of a
 * touched PopupAnchor.
 */
class PopupTouchListener extends InputListener {
    final BaseScreen screen;

    PopupTouchListener(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Actor currentAnchor = null;

        // A touch inside the open popup leaves it open and is not handled.
        if (screen.popup != null && screen.popup.getParent() != null) {
            if (event.getTarget().isDescendantOf(screen.popup)) {
                return false;
            }

            // The anchor is kept so that touching it again closes the popup instead of reopening
            // it.
            currentAnchor = screen.popup.getActor();
            screen.popup.remove();
        }

        boolean handled = false;
        // The touched anchor is the touched actor or the nearest parent that anchors a popup (a
        // badge's image or label is what the touch hits).
        Actor target = event.getTarget();
        while (target != null && !(target instanceof PopupAnchor)) {
            target = target.getParent();
        }
        // Touching a different anchor opens its popup on the stage, sized to its preferred size
        // and pointing at the anchor.
        if (target != currentAnchor && target instanceof PopupAnchor) {
            PopupAnchor anchor = (PopupAnchor)target;
            screen.popup = anchor.refreshVisuals();

            if (screen.popup != null) {
                screen.popup.setActor(target);
                Vector2 pos = anchor.getAnchorPoint();
                screen.getRootGroup().getStage().addActor(screen.popup);
                screen.popup.setSize(screen.popup.getPrefWidth(), screen.popup.getPrefHeight());

                screen.popup.pointAt(pos.x, pos.y);

                handled = true;
            }
        }
        else if (target instanceof PopupAnchor) {
            handled = true;
        }

        return handled;
    }

}
