/*
 * Passes each purchase-verified-and-given message to the application's sessionListener through
 * onInAppPurchaseVerifiedAndGiven, with no checks.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.InAppPurchaseVerifiedAndGiven;

class TrackerMessageListener3 implements MessageHandler<InAppPurchaseVerifiedAndGiven> {
	final GameApplication outer;
	TrackerMessageListener3(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when an IAP purchase has been server-verified and given.
	 */
    @Override
    public void handle(Connection connection, InAppPurchaseVerifiedAndGiven msg) {
        // The connection is not used; only the message is passed on.
        outer.sessionListener.onInAppPurchaseVerifiedAndGiven(msg);
    }
}
