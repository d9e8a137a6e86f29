/*
 * Listener that the settings screen attaches to its language button. It holds a reference to that
 * screen, and its change handler has an empty body.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class EnglishLanguageListener extends ChangeListener {
    final SettingsScreen settingsScreen;

    EnglishLanguageListener(SettingsScreen screen) {
        this.settingsScreen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
    }
}
