/*
 * Handles the rival list response: it unregisters the handler for that response type from the
 * request, then queues ScrollToPlayerRowTask.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ListRivalPlayersRequest;
import com.prirevik.titanempires.messages.ListRivalPlayersResponse;

class RankLoadCallback implements MessageHandler<ListRivalPlayersResponse> {
    final LeaderboardPanel panel;

    final ListRivalPlayersRequest tracker;

    RankLoadCallback(LeaderboardPanel panel, ListRivalPlayersRequest tracker) {
        this.panel = panel;
        this.tracker = tracker;
    }

    @Override
    public void handle(Connection conn, ListRivalPlayersResponse resp) {
        tracker.removeHandler(resp.getClass());
        // postRunnable runs the task on the render thread in a later frame, where scene2d actors
        // may be changed.
        Gdx.app.postRunnable(new ScrollToPlayerRowTask(this, resp));
    }
}
