/*
 * Scroll pane that hands touch-focus cancelling to its PanScrollListener, which cancels only after
 * a horizontal pan passes PAN_THRESHOLD.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.prirevik.titanempires.util.UIHelper;

public class PanScrollPane extends ScrollPane {

    static final float PAN_THRESHOLD = UIHelper.scaleForDensity(4);

    private ActorGestureListener gestureListener;
    
    public PanScrollPane(Actor actor) {
        super(actor);
        // Turns off the pane's built-in cancel so that the listener's threshold decides instead.
        setCancelTouchFocus(false);
        gestureListener = new PanScrollListener(this);
        addListener(gestureListener);
    }

}
