/*
 * An alpha action that only advances while its actor's local origin lies at a non-negative stage
 * x.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;

public class VisibleAlphaAction extends AlphaAction {
    private Vector2 position = new Vector2();

    @Override
    public boolean act(float delta) {
        this.position.set(0.0f, 0.0f);
        this.position = getActor().localToStageCoordinates(this.position);
        // When the origin is at stage x -20, act returns false without calling super, so the fade
        // neither advances nor finishes.
        return this.position.x < 0.0f ? false : super.act(delta);
    }

    @Override
    public void reset() {
        super.reset();
        // The reused vector is zeroed along with the base state, so a pooled action starts clean.
        this.position.setZero();
    }
}
