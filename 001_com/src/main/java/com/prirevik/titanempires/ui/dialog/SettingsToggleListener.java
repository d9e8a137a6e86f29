/*
 * Handles the notifications toggle on the settings screen. Each change passes the toggle state to
 * the game's notification settings. Unlike the sound and music toggles, it does not write to the
 * preferences file and sends nothing to the server.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.ui.widgets.ToggleSwitch;

class SettingsToggleListener extends ChangeListener {
    final SettingsScreen settingsScreen;
    final ToggleSwitch toggle;

    SettingsToggleListener(SettingsScreen screen, ToggleSwitch toggle) {
        this.settingsScreen = screen;
        this.toggle = toggle;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.settingsScreen.game.getNotificationSettings().setEnabled(this.toggle.isOn());
    }
}
