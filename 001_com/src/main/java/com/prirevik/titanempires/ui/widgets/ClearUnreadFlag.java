/*
 * Action callback that marks a bubble's chat entry as read once its unread flash ends.
 */
package com.prirevik.titanempires.ui.widgets;

class ClearUnreadFlag implements Runnable {
    final ChatBubble bubble;

    ClearUnreadFlag(ChatBubble chatBubble) {
        this.bubble = chatBubble;
    }

    @Override
    public void run() {
        this.bubble.entry.unread = false;
    }
}
