/*
 * Receives the MessageThread reply to a thread request and unregisters itself from that request by
 * the reply's class. It then hands the thread to a ChatLoadRunnable posted to the render thread,
 * which fills the screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.MessageThread;
import com.prirevik.titanempires.messages.RequestMessageThreadMessage;

class ChatLoadCallback implements MessageHandler<MessageThread> {
    final MessagingScreen screen;
    final RequestMessageThreadMessage request;

    ChatLoadCallback(MessagingScreen screen, RequestMessageThreadMessage msg) {
        this.screen = screen;
        this.request = msg;
    }

    @Override
    public void handle(Connection connection, MessageThread chat) {
        request.removeHandler(chat.getClass());
        Gdx.app.postRunnable(new ChatLoadRunnable(this, chat));
    }
}
