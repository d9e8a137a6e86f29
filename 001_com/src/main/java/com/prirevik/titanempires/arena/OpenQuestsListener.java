/*
 * Change listener that creates and shows a fresh quests dialog each time the bound actor reports a
 * change.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.dialog.QuestsDialog;

class OpenQuestsListener extends ChangeListener {
    final CityScreen screen;

    OpenQuestsListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
        new QuestsDialog().show();
    }
}
