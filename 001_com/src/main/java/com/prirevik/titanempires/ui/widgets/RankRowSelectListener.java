/*
 * Change listener attached to each RankRow; when the row fires a change event it passes the row's
 * bound entry and the row itself to the row's listener, skipping a null listener.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RankRowSelectListener extends ChangeListener {
    final RankRow row;

    final LeaderboardPanel panel;

    RankRowSelectListener(RankRow row, LeaderboardPanel panel) {
        this.row = row;
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (row.listener != null) {
            row.listener.handleMessage(row.entry, row);
        }
    }
}
