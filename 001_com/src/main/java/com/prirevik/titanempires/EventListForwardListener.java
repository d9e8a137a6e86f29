/*
 * Hands each received event list straight to the application's handleEventList, with no filtering.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.EventList;

class EventListForwardListener implements MessageHandler<EventList> {
	final GameApplication outer;
	EventListForwardListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection conn, EventList def) {
        outer.handleEventList(def);
    }
}
