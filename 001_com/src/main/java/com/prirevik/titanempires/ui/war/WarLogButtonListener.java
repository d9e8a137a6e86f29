/*
 * Opens the battle log for one recent war when the log button in WarResultsTable changes. It
 * pushes a WarBattleLogScreen keyed by the war's ID onto the application's screen stack.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.network.messages.RecentWar;
import com.prirevik.titanempires.arena.WarBattleLogScreen;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;

class WarLogButtonListener extends ChangeListener {
    final WarResultsTable resultsTable;
    final TextLabelButton logButton;
    final GameApplication applicationListener;
    final RecentWar resultData;

    WarLogButtonListener(WarResultsTable resultsTable, TextLabelButton logButton, GameApplication applicationListener, RecentWar resultData) {
        this.resultsTable = resultsTable;
        this.logButton = logButton;
        this.applicationListener = applicationListener;
        this.resultData = resultData;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The button is disabled and shows a loading label before the screen is pushed. Nothing in
        // this listener re-enables it.
        logButton.setDisabled(true);
        logButton.setLabelText(Localizer.getGenericText("GENERIC_LOADING"));
        // warId is a boxed Long, so the longValue() call throws if it is null.
        WarBattleLogScreen screen = new WarBattleLogScreen(resultData.info.warId.longValue());
        applicationListener.getInputHandler().pushScreen(screen);
    }
}
