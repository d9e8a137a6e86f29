package com.prirevik.titanempires.ui.widgets;

import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;

/**
 * Scroll pane of the leaderboard's rival list; it shows its empty view while the rivals load.
 */
class LoadingPane extends RecyclingScrollPane {
    final LeaderboardPanel panel;

    LoadingPane(LeaderboardPanel panel, RecyclingAdapter adapter) {
        super(adapter);
        this.panel = panel;
    }
}
