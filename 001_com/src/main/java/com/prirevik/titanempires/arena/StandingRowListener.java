/*
 * Forwards every change event from a standing row's button to the row's selection listener. It
 * passes the KingdomRow that the row last received from update, and does nothing when no listener
 * is set.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class StandingRowListener extends ChangeListener {

    final LeagueStandingRow row;

    StandingRowListener(LeagueStandingRow widget) {
        this.row = widget;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (row.listener != null) {
            row.listener.onStandingSelected(row.standing);
        }
    }
}
