/*
 * Cancels other actors' touch focus once a horizontal drag on a PanScrollPane has gone far enough,
 * so a drag that starts on a child scrolls the pane instead of pressing that child.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class PanScrollListener extends ActorGestureListener {

    final PanScrollPane scrollPane;

    private float accumulatedPan = 0;

    PanScrollListener(PanScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        // Only horizontal movement counts, and the signed sum lets back-and-forth jitter cancel
        // out.
        accumulatedPan += deltaX;
        if (Math.abs(accumulatedPan) > PanScrollPane.PAN_THRESHOLD) {
            accumulatedPan = 0;

            // Cancel touch focus
            Stage stage = scrollPane.getStage();
            if (stage != null) {
                stage.cancelTouchFocusExcept(scrollPane.getListeners().first(), scrollPane);
            }
        }
    }

}
