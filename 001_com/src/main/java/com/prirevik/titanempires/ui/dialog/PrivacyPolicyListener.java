/*
 * Button handler that opens the privacy policy. It shows a TermsDialog titled with the localized
 * "PRIVACY_POLICY" text and loads its body from "privacy.txt".
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.util.Localizer;

class PrivacyPolicyListener extends ChangeListener {
    final SettingsScreen settingsScreen;

    PrivacyPolicyListener(SettingsScreen screen) {
        this.settingsScreen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        (new TermsDialog(Localizer.getGenericText("PRIVACY_POLICY"), "privacy.txt")).show();
    }
}
