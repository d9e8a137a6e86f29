/*
 * Applies a newly created thread on the render thread: the screen and its current chat take the
 * server's thread id, so later sends use the existing-thread path.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.util.ServerTime;

class SendMessageRunnable implements Runnable {

    final SendMessageCallback callback;
    final MessageThreadSummary message;

    SendMessageRunnable(SendMessageCallback callback, MessageThreadSummary message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.screen.currentChat.threadId = message.threadId;
        callback.screen.messageId = message.threadId;
        // The summary's latest message gets the current server time before the social manager
        // records it.
        message.mostRecentMessage.timestamp = ServerTime.currentServerTime();
        callback.screen.app.getSocialManager().addMember(message);
        callback.request.removeHandler(message.getClass());
    }

}
