/*
 * Hands each arena response straight to the application's handleArenaResponse, with no filtering
 * and no use of the connection.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.GetArenaResponse;

class ArenaForwardListener implements MessageHandler<GetArenaResponse> {
	final GameApplication outer;
	ArenaForwardListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection conn, GetArenaResponse def) {
        outer.handleArenaResponse(def);
    }
}
