/*
 * Opens a new font test screen with the next variant, so repeated presses step through 0, 1, 2 and
 * onward, covering the six font and layer pairs.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FontTestBackListener extends ChangeListener {
    final BaseScreenWidget screen;

    FontTestBackListener(BaseScreenWidget baseScreenWidget) {
        this.screen = baseScreenWidget;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        this.screen.overlayManager.showScreen(new BaseScreenWidget(this.screen.app, this.screen.variant + 1));
    }
}
