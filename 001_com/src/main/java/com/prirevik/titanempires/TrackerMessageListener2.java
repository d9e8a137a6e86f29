package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.InAppPurchaseVerified;

class TrackerMessageListener2 implements MessageHandler<InAppPurchaseVerified> {
	final GameApplication outer;
	TrackerMessageListener2(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when an IAP purchase has been server-verified and is about to be given. 
	 */
    @Override
    public void handle(Connection connection, InAppPurchaseVerified msg) {
        // The message is passed unchanged to the session listener; nothing is granted here.
        outer.sessionListener.onInAppPurchaseVerified(msg);
    }
}
