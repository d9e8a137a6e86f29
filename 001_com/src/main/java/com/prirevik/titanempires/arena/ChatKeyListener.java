/*
 * Sends the chat message when Enter arrives as either a line feed or a carriage return; every
 * other character and a cancel are ignored.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.TextInputListener;

class ChatKeyListener implements TextInputListener {
    final MessagingScreen screen;

    ChatKeyListener(MessagingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCharTyped(char c) {
        switch (c) {
            case '\n':
            case '\r':
                screen.sendMessage();
                break;
        }
    }

    @Override
    public void onCancel() {

    }
}
