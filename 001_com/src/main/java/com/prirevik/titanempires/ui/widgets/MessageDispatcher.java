/*
 * Opens a message thread when its entry is clicked. The thread's unread count is set to zero, then
 * a MessagingScreen is shown through the input handler, with the constructor chosen by the type of
 * the thread's most recent message.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.arena.MessagingScreen;

class MessageDispatcher implements EntryListener {
    final SocialPanel owner;

    MessageDispatcher(SocialPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onEntryClicked(FriendEntry entry, MessageThreadSummary messageThread) {
        messageThread.numberUnread = 0;

        // Based on the type of MSG, opens a corresponding window handled by the input handler
        switch(messageThread.mostRecentMessage.extra.type) {
            // League reward, kingdom and system notices use the two-argument constructor with
            // false, and every other type uses the one-argument form.
            case LEAGUE_REWARD:
            case KINGDOM_DEMOTION:
            case KINGDOM_PROMOTION:
            case KINGDOM_WAR_END_LOSE:
            case KINGDOM_WAR_END_WIN:
            case KINGDOM_WAR_END:
            case SYSTEM_MESSAGE:
                this.owner.game.getInputHandler().showScreen(new MessagingScreen(messageThread, false));
                break;
            default:
                this.owner.game.getInputHandler().showScreen(new MessagingScreen(messageThread));
        }
    }
}
