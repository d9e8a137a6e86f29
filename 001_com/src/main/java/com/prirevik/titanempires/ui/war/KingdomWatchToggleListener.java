/*
 * Switches between showing a kingdom's ViewEmpireScreen and leaving it, by working on the
 * application's screen stack.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.ViewEmpireScreen;

class KingdomWatchToggleListener extends ChangeListener {
    final KingdomViewButtonRow buttonRow;
    final WarResultsTable resultsTable;
    final long kingdomId;

    KingdomWatchToggleListener(KingdomViewButtonRow buttonRow, WarResultsTable resultsTable, long kingdomId) {
        this.buttonRow = buttonRow;
        this.resultsTable = resultsTable;
        this.kingdomId = kingdomId;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The application is looked up from Gdx on each change event rather than held in a field.
        final GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
        // Logs the kingdom ID through the caller's logger before acting.
        LogProvider.getCallerLog().info(Long.valueOf(this.kingdomId));
        // isBelowScreen picks the branch. When it reports true for this kingdom, the top screen is
        // popped; otherwise a new ViewEmpireScreen for the ID is pushed.
        boolean isViewingKingdom = app.getInputHandler().isBelowScreen(this.kingdomId);
        if (isViewingKingdom) {
            app.getInputHandler().popScreen();
        } else {
            app.getInputHandler().pushScreen(new ViewEmpireScreen(this.kingdomId, false));
        }
    }
}
