/*
 * Receives the MessageThreadSummary the server returns for a new-thread request and posts a
 * SendMessageRunnable to the render thread; that runnable, not this handler, unregisters the
 * handler from the request.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.CreateMessageThreadRequest;
import com.prirevik.titanempires.messages.MessageThreadSummary;

class SendMessageCallback implements MessageHandler<MessageThreadSummary> {
    final MessagingScreen screen;
    final CreateMessageThreadRequest request;

    SendMessageCallback(MessagingScreen screen, CreateMessageThreadRequest msg) {
        this.screen = screen;
        this.request = msg;
    }

    @Override
    public void handle(Connection connection, MessageThreadSummary msgSummary) {
        Gdx.app.postRunnable(new SendMessageRunnable(this, msgSummary));
    }
}
