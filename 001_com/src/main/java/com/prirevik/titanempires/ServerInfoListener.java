/*
 * Handles a server-change message: it fills in a missing content location from the known
 * endpoints, stores it as clientId, resets sessionId to 0 and restarts the game with the message.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ChangeServer;

class ServerInfoListener implements MessageHandler<ChangeServer> {
	final GameApplication outer;
	ServerInfoListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, ChangeServer msg) {
        // The first endpoint whose host equals msg.host supplies the URL. If none matches,
        // contentLocation stays null or empty and is stored that way.
        if (msg.contentLocation == null || msg.contentLocation.length() == 0) for (ServerEndpoint endpoint : ServerEndpoint.values()) {
            if (endpoint.getHost().equals(msg.host)) {
                msg.contentLocation = endpoint.getContentUrl();
                break;
            }
        }
        outer.clientId = msg.contentLocation;
        outer.sessionId = 0;
        outer.restartGame(0, msg);
    }
}
