/*
 * Change listener that opens a two-button confirmation dialog asking whether the player needs
 * help. It hands the answer to a result listener that holds a reference back to this one.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.util.Localizer;

class NeedHelpListener extends ChangeListener {
    final CityScreen screen;

    NeedHelpListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
        // All four texts are looked up through the localizer under the NEED_HELP keys. Passing
        // this listener lets the result callback reach the screen through the parent field.
        new DualButtonDialog().setTitle(Localizer.getGenericText("NEED_HELP_TITLE")).setMessage(Localizer.getGenericText("NEED_HELP_INFO")).setLeftButtonText(Localizer.getGenericText("NEED_HELP_CANCEL")).setRightButtonText(Localizer.getGenericText("NEED_HELP_ACTION")).setCallback(new NeedHelpResultListener(this)).show();
    }
}
