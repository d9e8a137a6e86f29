/*
 * Callbacks a chat bubble uses to report clicks and its own expiry.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.ChatEntry;

public interface ChatBubbleListener {
    void onClicked(ChatBubble chatBubble, ChatEntry chatEntry);

    void onExpired(ChatBubble chatBubble, ChatEntry chatEntry);
}
