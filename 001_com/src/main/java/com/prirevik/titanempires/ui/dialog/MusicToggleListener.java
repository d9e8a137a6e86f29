/*
 * Handles the music toggle on the settings screen. Each change applies the toggle state to the
 * sound manager, saves it under "musicSettingKey" in the shared preferences (the screen reads the
 * same key to set the toggle's starting state), and sends the state to the server as a
 * SettingsSync.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.SettingsSync;
import com.prirevik.titanempires.ui.widgets.ToggleSwitch;

class MusicToggleListener extends ChangeListener {
    final SettingsScreen settingsScreen;
    final ToggleSwitch toggle;
    final Preferences preferences;

    MusicToggleListener(SettingsScreen screen, ToggleSwitch toggle, Preferences preferences) {
        this.settingsScreen = screen;
        this.toggle = toggle;
        this.preferences = preferences;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.settingsScreen.game.getSoundManager().setMusicEnabled(this.toggle.isOn());
        this.preferences.putBoolean("musicSettingKey", this.toggle.isOn());
        // flush() writes the value to storage at once, so the choice survives a restart even if
        // the app is killed.
        this.preferences.flush();
        SettingsSync sync = new SettingsSync();
        // The server receives an integer flag rather than a boolean: on sends music=1 and off
        // sends music=0.
        if(this.toggle.isOn()) {
            sync.settings.put("music", Integer.valueOf(1));
        } else {
            sync.settings.put("music", Integer.valueOf(0));
        }

        this.settingsScreen.game.getNetworkClient().send(sync);
    }
}
