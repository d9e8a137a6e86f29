package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.IAPVerificationResponse;

class TrackerMessageListener implements MessageHandler<IAPVerificationResponse> {
	final GameApplication outer;
	TrackerMessageListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when a request to verify an IAP purchase has come back. 
	 */
    @Override
    public void handle(Connection connection, IAPVerificationResponse msg) {
        // The response is passed straight to the session listener, which decides what to do with
        // the purchase.
        outer.sessionListener.onIapVerification(msg);
    }
}
