/*
 * Opens the empire view for the kingdom shown on the visited city's screen. On each change event
 * it builds a new ViewEmpireScreen from the visit's kingdom ID and shows it through the app's
 * input handler.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ViewEmpireButtonListener extends ChangeListener {
    final VisitCityScreen visitCityScreen;


    ViewEmpireButtonListener(VisitCityScreen visitCityScreen) {
        this.visitCityScreen = visitCityScreen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        ViewEmpireScreen screen = new ViewEmpireScreen(this.visitCityScreen.empireInfo.kingdomID.longValue());
        this.visitCityScreen.app.getInputHandler().showScreen(screen);
    }
}
