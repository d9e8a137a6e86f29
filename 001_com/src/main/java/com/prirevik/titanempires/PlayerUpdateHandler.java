/*
 * Converts each Item through ProtoConverter.readAssignment and adds the result to the world's
 * army. It calls no dispatch, so only the world receives the change.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.messages.Item;

class PlayerUpdateHandler implements MessageHandler<Item> {

    PlayerUpdateHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, Item item) {
        this.app.world.addArmy(ProtoConverter.readAssignment(item));
    }
	final GameApplication app;
}
