/*
 * Handles a claimed gift: every hero record in the world whose getDuration equals the claimed type
 * is set active, and then the message is dispatched.
 */
package com.prirevik.titanempires;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.entity.EntityRecord;
import com.prirevik.titanempires.messages.GiftClaimed;

import java.util.Iterator;

class NotificationReadHandler implements MessageHandler<GiftClaimed> {

    NotificationReadHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, GiftClaimed claimed) {
        Iterator records = this.app.world.getHeroes().iterator();
        try {
            while (records.hasNext()) {
                EntityRecord record = (EntityRecord) records.next();
                // All matching records are changed, not just the first; with no match the loop
                // changes nothing, but the dispatch still happens.
                if (record.getDuration() == claimed.type.longValue()) {
                    record.setActive(true);
                }
            }
        } finally {
            // This runs even if the loop throws, so the iterator is always passed back to
            // IteratorHelper.
            IteratorHelper.markFinished(records);
        }

        this.app.dispatch(claimed);
    }
	final GameApplication app;
}
