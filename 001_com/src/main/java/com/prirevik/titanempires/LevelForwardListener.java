/*
 * Hands each level response straight to the application's handleLevelResponse, with no filtering.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.GetLevelResponse;

class LevelForwardListener implements MessageHandler<GetLevelResponse> {
	final GameApplication outer;
	LevelForwardListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection conn, GetLevelResponse def) {
        outer.handleLevelResponse(def);
    }
}
