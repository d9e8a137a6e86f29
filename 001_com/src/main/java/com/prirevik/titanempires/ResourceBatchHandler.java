/*
 * Applies the user update sent after a purchase: the world's flag map is replaced by update.flags,
 * each entry of update.times sets the timer of its LimitedEventType, and then the update is
 * dispatched.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.PostPurchaseUserUpdate;

import java.util.Iterator;
import java.util.Map;

class ResourceBatchHandler implements MessageHandler<PostPurchaseUserUpdate> {

    ResourceBatchHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, PostPurchaseUserUpdate update) {
        this.app.world.setFlagMap(update.flags);
        Iterator entries = update.times.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            // Only the timers named in the map are set; others keep their values, and an empty map
            // sets none.
            this.app.world.setTimer((LimitedEventType)entry.getKey(), ((Long)entry.getValue()).longValue());
        }

        this.app.dispatch(update);
    }
	final GameApplication app;
}
