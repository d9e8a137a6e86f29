/*
 * Change listener that calls showTitanPower on its leaderboard panel each time the control it is
 * attached to fires a change event.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ShowTitanPowerListener extends ChangeListener {
    final LeaderboardPanel panel;

    ShowTitanPowerListener(LeaderboardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        panel.showTitanPower();
    }
}
