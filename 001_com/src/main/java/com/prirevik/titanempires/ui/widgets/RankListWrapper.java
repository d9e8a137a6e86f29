/*
 * Recycling scroll pane built from the given adapter that exposes its content group to the panel
 * as rowContainer.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;

class RankListWrapper extends RecyclingScrollPane {
    final LeaderboardPanel panel;
    
    RankListWrapper(LeaderboardPanel panel, RecyclingAdapter adapter) {
        super(adapter);
        this.panel = panel;
        this.panel.rowContainer = content;
    }
}
