/*
 * Starts a visit to the defender's base when the visit button is clicked. If the war map is the
 * current screen, it is suppressed first. A VisitCity message with the defender's user ID is sent
 * over the app connection. The button is then disabled and shows loading, and nothing in this
 * listener turns it back on.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.VisitCity;
import com.prirevik.titanempires.arena.WarMapScreen;
import com.prirevik.titanempires.ui.widgets.FramedButton;

class VisitListener extends ChangeListener {
    final CityWarPanel panel;
    final GameApplication app;
    final FramedButton button;

    VisitListener(CityWarPanel cityWarPanel, GameApplication app, FramedButton button) {
        this.panel = cityWarPanel;
        this.app = app;
        this.button = button;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (app.getInputHandler().getCurrentScreen() instanceof WarMapScreen) {
            ((WarMapScreen) app.getInputHandler().getCurrentScreen()).setSuppressed(true);
        }

        VisitCity msg = new VisitCity();
        // The ID is read through the panel, so it always matches the city the panel is showing.
        msg.visitUserId = panel.city.matchSummary.user.userID;
        app.getConnection().send(msg);
        button.setDisabled(true);
        button.setLoading(true);
    }
}
