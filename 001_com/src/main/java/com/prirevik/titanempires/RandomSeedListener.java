/*
 * Keeps the world's random generators in step with the server: a negative consume count reseeds
 * the generator of the given type, and any other count advances it by that many floats.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.SyncRandoms;

import java.util.Random;

class RandomSeedListener implements MessageHandler<SyncRandoms> {
	final GameApplication outer;
	RandomSeedListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, SyncRandoms msg) {
        if (msg.consumeCount < 0) {
            outer.getWorld().seedRandom(msg.type, msg.resetSeed);
        } else {
            Random r = outer.getWorld().getRandom(msg.type);
            // For example, a count of 3 draws three floats and discards them, and 0 draws none. An
            // unknown type returns null and is skipped.
            if (r != null) for (int i = 0; i < msg.consumeCount; i++) r.nextFloat();
        }
    }
}
