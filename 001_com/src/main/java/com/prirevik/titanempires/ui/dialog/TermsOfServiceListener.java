/*
 * Button handler that opens the terms of service. It shows a TermsDialog titled with the localized
 * "TERMS_OF_SERVICE" text and loads its body from "tos.txt".
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.util.Localizer;

class TermsOfServiceListener extends ChangeListener {
    final SettingsScreen settingsScreen;

    TermsOfServiceListener(SettingsScreen screen) {
        this.settingsScreen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        (new TermsDialog(Localizer.getGenericText("TERMS_OF_SERVICE"), "tos.txt")).show();
    }
}
