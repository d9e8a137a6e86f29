/*
 * Receives the reply to a division listing request and passes it to the libGDX application thread,
 * where DivisionResponseRunnable updates the screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ListDivisionKingdoms;
import com.prirevik.titanempires.messages.ListDivisionKingdomsResponse;

class DivisionResponseListener implements MessageHandler<ListDivisionKingdomsResponse> {
    final KingdomDivisionScreen screen;
    /**
     * Kept so the runnable can unregister this handler from the same request once the reply is
     * used.
     */
    final ListDivisionKingdoms request;

    DivisionResponseListener(KingdomDivisionScreen kingdomDivisionScreen, ListDivisionKingdoms listDivisionKingdoms) {
        this.screen = kingdomDivisionScreen;
        this.request = listDivisionKingdoms;
    }

    @Override
    public void handle(Connection connection, ListDivisionKingdomsResponse message) {
        Gdx.app.postRunnable(new DivisionResponseRunnable(this, message));
    }
}
