/*
 * Button handler for the settings screen's credits button. Each tap builds and shows a new
 * CreditsDialog, and the settings popup stays open behind it.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class CreditsListener extends ChangeListener {
    final SettingsScreen settingsScreen;

    CreditsListener(SettingsScreen screen) {
        this.settingsScreen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        (new CreditsDialog()).show();
    }
}
