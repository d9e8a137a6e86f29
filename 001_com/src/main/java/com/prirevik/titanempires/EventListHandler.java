/*
 * Takes a new event list and applies it in order: EventWindows is updated, the list is stored as
 * app.battleState, and only then is it dispatched, so both already hold it when dispatch runs.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.messages.EventList;

class EventListHandler implements MessageHandler<EventList> {

    EventListHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, EventList events) {
        EventWindows.updateWindows(events);
        this.app.battleState = events;
        this.app.dispatch(events);
    }
	final GameApplication app;
}
