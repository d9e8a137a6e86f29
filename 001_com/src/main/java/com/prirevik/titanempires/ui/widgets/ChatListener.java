package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.SocialActionHandler;

class ChatListener implements ChatBubbleListener {
    final SocialPanel owner;

    ChatListener(SocialPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClicked(ChatBubble bubble, ChatEntry entry) {

        // A fortify request opens its sender's requests (the FORTIFY tab)
        if(entry.message.type == com.prirevik.titanempires.messages.MessageType.FORTIFY_REQUEST) {
            this.owner.showFortify(entry.message.senderInfo.userID.longValue());
            return;
        }

        // Ignore clicks on the player's own messages
        if(entry.message.senderInfo.userID.longValue() != this.owner.game.getWorld().getPlayerId()) {

            // Move the scroll position off the very top
            if(this.owner.contentScroll.getScrollY() == 0.0F) {
                // A scroll of exactly zero is moved to one before the popup opens.
                this.owner.contentScroll.setScrollY(1.0F);
            }

            // Open the action popup for the message's sender
            new ActionPopup(this.owner.parentScreen, new SocialActionHandler(bubble)).show(this.owner.game.getWorld(), entry.message.senderInfo, SocialScreen.GENERAL_CHAT, bubble);
        }
    }

    @Override
    public void onExpired(ChatBubble bubble, ChatEntry entry) {
        this.owner.updateTabLabels();
    }
}
