/*
 * Change listener that shows the battle log and then resets the battle-log badge to the
 * application's current world count.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.dialog.BattleLogScreen;

class ShowDialogListener extends ChangeListener {
    final CityScreen screen;

    ShowDialogListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
        new BattleLogScreen(true).show();
        // The badge is updated right after show, not when the battle log closes.
        this.screen.battleLogBadge.setCount(this.screen.app.getWorldCount());
    }
}
