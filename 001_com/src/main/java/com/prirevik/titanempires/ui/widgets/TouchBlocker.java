/*
 * Returns true for every touch-down, which marks the event handled and in scene2d also gives this
 * listener touch focus for the rest of that touch.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TouchBlocker extends InputListener {
    final SocialPanel owner;

    TouchBlocker(SocialPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }
}
