/*
 * Passes each Amazon verification response to the application's sessionListener through
 * onAmazonVerification, with no checks.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.AmazonVerificationResponse;

class TrackerMessageListener5 implements MessageHandler<AmazonVerificationResponse> {
	final GameApplication outer;
	TrackerMessageListener5(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when an Amazon purchase has been server-verified. 
	 */
    @Override
    public void handle(Connection connection, AmazonVerificationResponse msg) {
        // The connection is not used; only the message is passed on.
        outer.sessionListener.onAmazonVerification(msg);
    }
}
