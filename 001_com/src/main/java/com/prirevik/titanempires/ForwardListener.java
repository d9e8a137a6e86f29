/*
 * Hands each single received event straight to the application's handleEvent, with no filtering.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.Event;

class ForwardListener implements MessageHandler<Event> {
	final GameApplication outer;
	ForwardListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection conn, Event def) {
        outer.handleEvent(def);
    }
}
