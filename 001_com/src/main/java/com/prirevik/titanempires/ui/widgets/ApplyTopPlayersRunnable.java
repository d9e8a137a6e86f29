/*
 * Runs on the render thread after RankingsListener gets its response, storing the battle-ranking
 * list on the panel and then refreshing the scroll pane.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.ListTopPlayersResponse;

class ApplyTopPlayersRunnable implements Runnable {
    final RankingsListener listener;
    final ListTopPlayersResponse response;

    ApplyTopPlayersRunnable(RankingsListener listener, ListTopPlayersResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // The list is stored first because the later layout refresh reads its count and entries
        // through TopPlayersAdapter.
        listener.panel.topPlayers = this.response.players;
        listener.panel.topPlayersScroll.updateLayout();
    }
}
