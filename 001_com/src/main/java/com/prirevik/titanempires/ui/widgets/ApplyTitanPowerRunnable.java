/*
 * Runs on the render thread after TitanPowerListener gets its response, storing the titan-power
 * list on the panel and then refreshing the scroll pane.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.ListTopPlayersResponse;

class ApplyTitanPowerRunnable implements Runnable {
    final TitanPowerListener listener;
    final ListTopPlayersResponse response;

    ApplyTitanPowerRunnable(TitanPowerListener listener, ListTopPlayersResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // The list is stored first because the later layout refresh reads its count and entries
        // through TitanPowerAdapter.
        listener.panel.titanPowerPlayers = this.response.players;
        this.listener.panel.titanPowerScroll.updateLayout();
    }
}
