/*
 * Button handler for the settings screen's name button. Each tap shows a new ChangeNameDialog, and
 * the settings popup stays open underneath.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class NameEditListener extends ChangeListener {
    final SettingsScreen settingsScreen;

    NameEditListener(SettingsScreen screen) {
        this.settingsScreen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        (new ChangeNameDialog()).show();
    }
}
