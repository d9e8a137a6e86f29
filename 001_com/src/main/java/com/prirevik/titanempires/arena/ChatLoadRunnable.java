/*
 * Runs on the render thread to make the loaded thread the screen's current chat, show its
 * messages, and reveal the input bar that build kept hidden while loading.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.MessageThread;

class ChatLoadRunnable implements Runnable {
    final ChatLoadCallback callback;
    final MessageThread chat;

    ChatLoadRunnable(ChatLoadCallback callback, MessageThread chat) {
        this.callback = callback;
        this.chat = chat;
    }

    @Override
    public void run() {
        callback.screen.currentChat = chat;
        callback.screen.chatWidget.setMessages(callback.screen.currentChat);
        callback.screen.inputBar.setVisible(true);
    }
}
