/*
 * Turns a SocialGift into an entry through ProtoConverter.readTimer and adds it to the world's
 * heroes. Only after that is the gift dispatched, so the world already holds the entry when
 * dispatch runs.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.messages.SocialGift;

class PlayerStateHandler implements MessageHandler<SocialGift> {

    PlayerStateHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, SocialGift gift) {
        this.app.world.addHero(ProtoConverter.readTimer(gift));
        this.app.dispatch(gift);
    }
	final GameApplication app;
}
