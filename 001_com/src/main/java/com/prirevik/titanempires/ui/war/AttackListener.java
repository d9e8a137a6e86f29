/*
 * Gives the live attack button its click behaviour for one war city. It keeps the panel, both
 * button labels, the button, the city and the app in package-visible fields. A click passes the
 * whole listener to an OccupyConfirmRunnable, which can then reach all of them.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.WarPlayerInfo;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.ui.widgets.FramedButton;

class AttackListener extends ChangeListener {
    final CityWarPanel panel;
    final StyledLabel attackLabel;
    final StyledLabel loadingLabel;
    final FramedButton button;
    final WarPlayerInfo city;
    final GameApplication app;

    AttackListener(CityWarPanel cityWarPanel, StyledLabel attackLabel, StyledLabel loadingLabel, FramedButton button, WarPlayerInfo city, GameApplication app) {
        this.panel = cityWarPanel;
        this.attackLabel = attackLabel;
        this.loadingLabel = loadingLabel;
        this.button = button;
        this.city = city;
        this.app = app;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The first argument is false, and the runnable gets this listener as its only input.
        AttackScreen.checkAndStartAttack(false, new OccupyConfirmRunnable(this));
    }
}
