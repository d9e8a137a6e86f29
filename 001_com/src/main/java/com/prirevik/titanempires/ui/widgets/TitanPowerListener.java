/*
 * Receives the titan-power ranking response for showTitanPower, detaches itself from the request,
 * and hands the data to ApplyTitanPowerRunnable.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ListTopPlayersRequest;
import com.prirevik.titanempires.messages.ListTopPlayersResponse;

class TitanPowerListener implements MessageHandler<ListTopPlayersResponse> {
    final LeaderboardPanel panel;
    final ListTopPlayersRequest request;

    TitanPowerListener(LeaderboardPanel panel, ListTopPlayersRequest request) {
        this.panel = panel;
        this.request = request;
    }

    @Override
    public void handle(Connection connection, ListTopPlayersResponse response) {
        // Unregisters this handler for the response class on the request it was attached to.
        this.request.removeHandler(response.getClass());
        // The panel's list and pane are changed only on the render thread, so the update is queued
        // with postRunnable.
        Gdx.app.postRunnable(new ApplyTitanPowerRunnable(this, response));
    }
}
