package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.InAppPurchaseError;

class TrackerMessageListener4 implements MessageHandler<InAppPurchaseError> {
	final GameApplication outer;
	TrackerMessageListener4(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when an IAP purchase could not be given for some reason.
	 */
    @Override
    public void handle(Connection connection, InAppPurchaseError msg) {
        // The error is passed unchanged to the session listener.
        outer.sessionListener.onInAppPurchaseError(msg);
    }
}
