package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.BattleLogs;
import com.prirevik.titanempires.ui.dialog.BattleLogScreen;

/**
 * Opens a fresh battle log screen whenever the bound widget fires a change, reading its data from
 * the owning screen.
 */
class OpenBattleLogListener extends ChangeListener {
    final VisitCityScreen screen;
	
    OpenBattleLogListener( VisitCityScreen screen ) {
        super();
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent changeevent, Actor actor) {
        // The false flag is passed straight to the battle log screen constructor; each change
        // creates and shows a new instance.
        new VisitedCityBattleLogScreen( false).show();
    }

    /**
     * Battle log screen whose context is always read through the listener, so it reflects the screen's
     * current city info at call time. An inner class: it holds the listener before the log's constructor
     * reads the context.
     */
    class VisitedCityBattleLogScreen extends BattleLogScreen {
        VisitedCityBattleLogScreen(boolean flag) {
            super( flag );
        }

        @Override
        public BattleLogs getContext() {
            // Read on each call rather than cached; a null city info on the screen is returned as is.
            return screen.cityInfo;
        }
    }
}
