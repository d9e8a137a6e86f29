/*
 * Close handler for the season popup: any change event on the button it is attached to hides the
 * whole popup.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SettingsRefreshListener extends ChangeListener {
    final SeasonPopup parentScreen;
    SettingsRefreshListener(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        parentScreen.hide();
    }
}
