package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Floating copy of one leaderboard row between two borders, moved over the rival list while two
 * rivals swap ranks. Positions are given by the row's vertical centre.
 */
class SwapHighlightTable extends Table {
    final LeaderboardPanel panel;

    SwapHighlightTable(LeaderboardPanel panel) {
        this.panel = panel;
    }

    public void setCenterY(float centerY) {
        setY(centerY - getHeight() / 2.0F);
    }

    /**
     * The object the swap tweens move.
     */
    public Object getTweenTarget() {
        return this;
    }
}
