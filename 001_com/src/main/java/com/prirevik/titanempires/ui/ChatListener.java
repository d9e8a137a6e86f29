package com.prirevik.titanempires.ui;

import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.MessageThreadSummary;

import java.util.List;

/**
 * Callbacks from ChatManager; some are made while the manager's list lock is held.
 */
public interface ChatListener {

    /**
     * Notifies the listener that the {@link ChatManager} was reset
     */
    void onReset();

    /**
     * Notifies the listener of messages that have been loaded
     *
     * @param messages
     *        the list of loaded messages
     * @param isAutoScrolledToBottom
     *        whether or not the list is scrolled to the bottom
     */
    void onMessagesLoaded( List<ChatEntry> messages, boolean isAutoScrolledToBottom );

    /**
     * Notifies the listener that a message was updated
     *
     * @param message
     *        the message that was updated
     */
    void onMessageUpdated( ChatMessage message );

    /**
     * Notifies the listener that a message was added
     *
     * @param message
     *        the message
     * @param unread
     *        whether or not the message appears unread
     */
    void onMessageAdded( ChatMessage message, boolean unread, boolean showPopup );

    /**
     * Notifies the listener that a channel was cleared
     *
     * @param room
     *        the channel
     */
    void onChannelCleared( ChatRoom room );

    void onUserBlocked( long blockedId );

    void onBlockedUserRemoved( long blockedId );

    /**
     * The first argument carries the removed message's chat id, not a user id.
     */
    void onUserRemoved( long messageId, ChatRoom messageType );

    /**
     * Notifies the listener that a member was added to the chat
     *
     * @param newMember
     *        the new chat member
     */
    void onMemberAdded( MessageThreadSummary newMember );

    /**
     * Notified the listener that a member was updated within the chat
     *
     * @param member
     *        the member being updated
     * @param otherMessages
     *        whether or not the unread count was incremented
     */
    void onMemberUpdated( MessageThreadSummary member, boolean otherMessages );

    /**
     * Notifies the listener that the chat is ready to interact
     */
    void onReady();

}
