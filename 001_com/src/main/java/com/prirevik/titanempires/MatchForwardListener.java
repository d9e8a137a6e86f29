/*
 * Hands each match-finding response straight to the application's handleMatchResponse, with no
 * filtering.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.FindMatchResponse;

class MatchForwardListener implements MessageHandler<FindMatchResponse> {
	final GameApplication outer;
	MatchForwardListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection conn, FindMatchResponse def) {
        outer.handleMatchResponse(def);
    }
}
