/*
 * Button handler for the settings screen that opens account management. It hides the settings
 * popup first and then shows a newly built ManageAccountsScreen, so the two popups are never open
 * together.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class AccountSwitchListener extends ChangeListener {
    final SettingsScreen settingsScreen;

    AccountSwitchListener(SettingsScreen screen) {
        this.settingsScreen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.settingsScreen.hide();
        (new ManageAccountsScreen()).show();
    }
}
