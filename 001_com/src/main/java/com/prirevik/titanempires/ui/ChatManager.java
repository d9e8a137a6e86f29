/*
 * Keeps the client's chat state in memory and reports changes such as added, updated and removed
 * messages to one ChatListener. Messages pass a blocked-sender check and an expiry check, then
 * join the list for their room (global, kingdom or VIP, each capped at 100 entries). Any change to
 * the kingdom list rebuilds the set of senders with an open fortify request. Private threads are
 * kept as summaries keyed by thread id, next to cached approved friend requests and blocked user
 * ids. setListener replays the whole current state to a newly set listener.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.PersonalMessage;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Class responsible for managing chat messages
 */
public class ChatManager {

	/**
	 * 86,400,000 ms; isExpired drops a save or fortify message that was already answered once more
	 * than this has passed since its send time.
	 */
	private static final long ONE_DAY_MILLIS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);

	/** Our listener */
	private ChatListener listener = null;
	/** Our synchronizing lock to the lists */
	private Object lock = new Object();

	/** The ids of the players who need help being fortified */
	private Set<Long> fortifyingIds = new HashSet<>();

	/** The chat members we speak to */
	private Map<Long, MessageThreadSummary> members = new HashMap<Long, MessageThreadSummary>();

	/** The list of global messages */
	private List<ChatEntry> globalMessages = new LinkedList<ChatEntry>();
	/** The list of kingdom messages */
	private List<ChatEntry> kingdomMessages = new LinkedList<ChatEntry>();
	/** The list of VIP messages */
	private List<ChatEntry> vipMessages = new LinkedList<ChatEntry>();

	/** The set of accepted friend requests */
	private Map<Long, Friend> approvedRequests = new HashMap<>();

	/** The set of blocked users */
	private Set<Long> blockedIds = new HashSet<>();

	/**
	 * The global room starts with the two welcome entries, and they count towards its 100-entry
	 * cap like any message.
	 */
	public ChatManager() {
		addWelcomeMessages(this.globalMessages);
	}

	/**
	 * Appends two anonymous, already-read entries with popups off, bottom first and top second;
	 * clearChannel empties them like ordinary entries.
	 */
	private void addWelcomeMessages(List<ChatEntry> globalMessages) {
		ChatMessage welcomeBottom = new ChatMessage();
		welcomeBottom.message = Localizer.getGenericText("CHAT_WELCOME_BOTTOM");
		welcomeBottom.type = MessageType.ANONYMOUS_MESSAGE;
		globalMessages.add(new ChatEntry(welcomeBottom, false, false));

		ChatMessage welcomeTop = new ChatMessage();
        welcomeTop.message = welcomeTop.message = Localizer.getGenericText("CHAT_WELCOME_TOP");
        welcomeTop.type = MessageType.ANONYMOUS_MESSAGE;
        globalMessages.add(new ChatEntry(welcomeTop, false, false));
	}

	/**
	 * This will reset the chat manager
	 */
	public void reset() {
	    // Global is refilled right after clearing, so a reset leaves the same lists as a new
	    // manager. The listener gets onReset and one onChannelCleared per ChatRoom value but no
	    // onMessagesLoaded, so it is not handed the refilled welcome entries here.
	    this.globalMessages.clear();
	    addWelcomeMessages(this.globalMessages);
		this.kingdomMessages.clear();
		this.vipMessages.clear();
		this.approvedRequests.clear();
		this.blockedIds.clear();
		this.members.clear();
		this.fortifyingIds.clear();
		if (listener != null) {
			listener.onReset();
			for (ChatRoom room : ChatRoom.getValues()) {
				listener.onChannelCleared(room);
			}
		}
	}

	/**
	 * Marks each entry in the room's list read in place; no listener call is made.
	 */
	public void markChannelRead(ChatRoom room) {
		for (ChatEntry chat: getChannelList(room)) {
			chat.unread = false;
		}
	}

	/**
	 * Ignores anything not APPROVED; an approved request is stored under the player's user id,
	 * replacing an earlier one for the same player.
	 */
	public void cacheApprovedRequest(Friend approved) {
		if (approved.status != FriendStatus.APPROVED) {
			// Only cache approved requests
			return;
		}

		this.approvedRequests.put(approved.playerRow.info.userID, approved);
	}

	public Friend getApprovedRequest(long playerId) {
		return this.approvedRequests.get(playerId);
	}

	/**
	 * The id is recorded before the purge, so addMessage drops this sender's later messages. Under
	 * lock, each room's entries from that sender are removed, while their member summaries stay in
	 * members, where setListener skips them and unblockUser announces them again.
	 */
	public void blockUser(long blockedId) {
		this.blockedIds.add(blockedId);
		synchronized (lock) {
			for (ChatRoom room : ChatRoom.getValues()) {
				for (Iterator<ChatEntry> itr = getChannelList(room).iterator(); itr.hasNext(); /* empty */) {
					ChatEntry entry = itr.next();
					if (entry.message.senderInfo.userID == blockedId) {
						itr.remove();
					}
				}
			}
		}
		if (listener != null) {
			listener.onUserBlocked(blockedId);
			listener.onBlockedUserRemoved(blockedId);
		}
	}

	/**
	 * Unblocking doesn't bring back purged messages; it only re-sends onMemberAdded for stored
	 * summaries of that user, without the 30-day filter that setListener and addMember apply.
	 */
	public void unblockUser(long blockedId) {
		this.blockedIds.remove(blockedId);
		if (listener != null) {
			Iterator<MessageThreadSummary> itr = members.values().iterator();
			try {
				while (itr.hasNext()) {
					MessageThreadSummary summary = itr.next();
					if (summary.userInfo.userID == blockedId) {
						listener.onMemberAdded(summary);
					}
				}
			} finally {
				IteratorHelper.markFinished(itr);
			}
		}
	}

	public boolean isBlocked(long userId) {
		return this.blockedIds.contains(userId);
	}

	/** Shows a report (an actor the screen built) on the game's UI stage, over the screen. */
	public void show(Actor report) {
		((GameApplication) Gdx.app.getApplicationListener()).getUiStage().addActor(report);
	}

	/**
	 * Sets the listener
	 *
	 * @param listener
	 *            the new listener
	 */
	public void setListener(ChatListener listener) {
		// A new listener is brought up to date in this order: each room cleared, each room's
		// current list loaded with isAutoScrolledToBottom false, onReset, then member summaries. A
		// null listener just detaches and gets nothing.
		this.listener = listener;
		if (this.listener != null) {
			this.listener.onChannelCleared(ChatRoom.GLOBAL);
			this.listener.onChannelCleared(ChatRoom.KINGDOM);
			this.listener.onChannelCleared(ChatRoom.VIP);
			synchronized (this.lock) {
				this.listener.onMessagesLoaded(this.globalMessages, false);
				this.listener.onMessagesLoaded(this.kingdomMessages, false);
				this.listener.onMessagesLoaded(this.vipMessages, false);
			}
			this.listener.onReset();
			Iterator<MessageThreadSummary> itr = members.values().iterator();
			try {
				while (itr.hasNext()) {
					MessageThreadSummary summary = itr.next();
					if (isBlocked(summary.userInfo.userID)) {
					    continue;
					}

					// Example: TimeUnit.DAYS.toMillis(30) is 2,592,000,000 ms, so a thread whose
					// latest message is stamped before server time minus that is not announced,
					// though it stays in members.
					if (summary.mostRecentMessage.timestamp < ServerTime.currentServerTime() - TimeUnit.DAYS.toMillis(30)) {
					    // Older than 30 days. Don't show.
					    continue;
					}
					this.listener.onMemberAdded(summary);
				}
			} finally {
				IteratorHelper.markFinished(itr);
			}
		}
	}

	/**
	 * Rebuilds the set from scratch: a kingdom sender is in it when one of their FORTIFY_REQUEST
	 * messages still has remaining fortify time now and an empty FORTIFIED_BY_NAME. clearChannel
	 * and blockUser don't call it.
	 */
	private void refreshFortifyIds() {

		this.fortifyingIds.clear();

		for( ChatEntry entry : getChannelList( ChatRoom.KINGDOM ) ) {
			if( entry.message.type == MessageType.FORTIFY_REQUEST &&
				FortifyLogic.getRemainingFortifyTime( entry.message, ServerTime.currentServerTime() ) > 0 &&
				entry.message.extra.get( ChatExtraKey.FORTIFIED_BY_NAME ).isEmpty() ) {
				this.fortifyingIds.add( entry.message.senderInfo.userID );
			}
		}

	}

	/**
	 * Answers from the set built by the last refreshFortifyIds, so a request that has since timed
	 * out still counts until the next kingdom change.
	 */
	public boolean isFortifying(long userId) {
		return this.fortifyingIds.contains( userId );
	}

	/**
	 * Only SAVE_MEMBER and FORTIFY_REQUEST can expire. An unanswered save expires when
	 * SAVE_AVAILABLE_UNTIL is missing or server time is past it, e.g. until 1000 at time 1001; an
	 * unanswered fortify request expires once its remaining time is zero or less; an answered one
	 * of either type expires a day after its send time.
	 */
	private static boolean isExpired(ChatMessage message) {
		if (message.type == MessageType.SAVE_MEMBER) {
			String availableUntil = message.extra.get(ChatExtraKey.SAVE_AVAILABLE_UNTIL);
			String savedBy = message.extra.get(ChatExtraKey.SAVED_BY_NAME);
			if (savedBy.isEmpty() && (availableUntil == null || ServerTime.currentServerTime() > Long.parseLong(availableUntil))) {
				return true;
			} else if (!savedBy.isEmpty() && ServerTime.currentServerTime() - message.time.getTime() > ONE_DAY_MILLIS) {
				return true;
			}
		} else if (message.type == MessageType.FORTIFY_REQUEST) {
			if (message.extra.get(ChatExtraKey.FORTIFIED_BY_NAME).isEmpty()) {
				if (FortifyLogic.getRemainingFortifyTime(message, ServerTime.currentServerTime()) <= 0) {
					return true;
				}
			} else if (ServerTime.currentServerTime() - message.time.getTime() > ONE_DAY_MILLIS) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a message to its given chat room
	 *
	 * @param message
	 *            the message being added
	 */
	public void addMessage(ChatMessage message, boolean unread, boolean showPopup) {
		// Dropped with no listener call; expiry is checked only here, so stored entries are never
		// re-checked later.
		if (isBlocked(message.senderInfo.userID) || isExpired(message)) {
			// Don't show messages of people you have blocked or have expired
			return;
		}
		// The list is null for a room outside global, kingdom and VIP, and then nothing is stored
		// or reported.
		List<ChatEntry> list = getChannelList(message.room);
		synchronized (this.lock) {
			if (list != null) {

				// The two-argument ChatEntry keeps showPopup true; the showPopup argument only
				// reaches the listener.
				ChatEntry entry = new ChatEntry( message, unread );
				list.add( entry );
				// Keeps at most 100 entries: adding the 101st drops the oldest at index 0.
				if( list.size() > 100 ) {
					list.remove( 0 );
				}

				if( message.room == ChatRoom.KINGDOM ) {
					refreshFortifyIds();
				}

				if (this.listener != null) {
					this.listener.onMessageAdded( message, entry.unread, showPopup );
				}

			}
		}
	}

	/**
	 * Replaces the entry with the same chatId at its position, keeping its unread flag while
	 * showPopup goes back to true. An unmatched message isn't added, yet the listener still gets
	 * onMessageUpdated whenever the room's list exists.
	 */
	public void updateMessage( ChatMessage message ) {

		List<ChatEntry> list = getChannelList( message.room );
		synchronized( this.lock ) {
			if( list != null ) {

				boolean found = false;
				int index = -1;

				for( int i = 0; i < list.size(); i++ ) {
					ChatEntry entry = list.get( i );
					if( entry.message.chatId.longValue() == message.chatId.longValue() ) {
						index = i;
						found = true;
						break;
					}
				}

				if( found ) {
					ChatEntry existingEntry = list.remove( index );
					ChatEntry newEntry = new ChatEntry( message, existingEntry.unread );
					list.add( index, newEntry );

					if( message.room == ChatRoom.KINGDOM ) {
						refreshFortifyIds();
					}
				}

				if( this.listener != null ) {
					this.listener.onMessageUpdated( message );
				}
			}
		}
	}

	/**
	 * Searches global, then kingdom, then VIP, and stops at the first match. The fortify ids are
	 * refreshed for a kingdom message, and in the global branch only for a message whose room is
	 * kingdom.
	 */
	public void removeMessage(long messageId) {

		// Nothing is reported when no room holds the id.
		Iterator<ChatEntry> it = this.globalMessages.iterator();
		while (it.hasNext()) {
			ChatEntry next = it.next();
			if (next.message.chatId != messageId) {
				continue;
			}
			it.remove();
			if (next.message.room == ChatRoom.KINGDOM) {
				refreshFortifyIds();
			}
			if (this.listener != null) {
				this.listener.onUserRemoved(messageId, ChatRoom.GLOBAL);
			}
			return;
		}

		it = this.kingdomMessages.iterator();
		while (it.hasNext()) {
			ChatEntry next = it.next();
			if (next.message.chatId != messageId) {
				continue;
			}
			it.remove();
			refreshFortifyIds();
			if (this.listener != null) {
				this.listener.onUserRemoved(messageId, ChatRoom.KINGDOM);
			}
			return;
		}

		it = this.vipMessages.iterator();
		while (it.hasNext()) {
			ChatEntry next = it.next();
			if (next.message.chatId != messageId) {
				continue;
			}
			it.remove();
			if (this.listener != null) {
				this.listener.onUserRemoved(messageId, ChatRoom.VIP);
			}
			return;
		}
	}

	/**
	 * Maps the three rooms to their lists and returns null for any other room; addMessage and
	 * updateMessage check for that null.
	 */
	private List<ChatEntry> getChannelList(ChatRoom room) {
		List<ChatEntry> list = null;
		switch( room ) {
			case GLOBAL:
				list = this.globalMessages;
				break;
			case KINGDOM:
				list = this.kingdomMessages;
				break;
			case VIP:
				list = this.vipMessages;
				break;
		}
		return list;
	}

	public MessageThreadSummary getMember( long threadId ) {
		return this.members.get( threadId );
	}

	/**
	 * Blocked users and threads older than 30 days are ignored. put stores the summary even when
	 * its thread id is already known, but then returns, so a replacement is silent and the
	 * listener hears only of new thread ids.
	 */
	public void addMember(MessageThreadSummary summary) {
		if (isBlocked(summary.userInfo.userID)) {
			return;
		}

		if (summary.mostRecentMessage.timestamp < ServerTime.currentServerTime() - TimeUnit.DAYS.toMillis(30)) {
			// Older than 30 days. Don't show.
			return;
		}
		if (this.members.put(summary.threadId, summary) != null) {
			return;
		}
		if (this.listener != null) {
			this.listener.onMemberAdded(summary);
		}
	}

	/**
	 * Only a thread already in members is changed; an unknown one is ignored, not added. The
	 * listener is told whether the unread count went up.
	 */
	public void updateMember( PersonalMessage message, boolean incrementUnread ) {
		if (isBlocked(message.senderID)) {
			return;
		}
		MessageThreadSummary summary = this.members.get( message.threadID );
		if( summary != null ) {

			summary.mostRecentMessage = message;
			if( incrementUnread ) {
				summary.numberUnread++;
			}

			if( this.listener != null ) {
				this.listener.onMemberUpdated( summary, incrementUnread );
			}

		}
	}

	/**
	 * The map's live values view, which changes with members and includes users blocked after
	 * their summary was added.
	 */
	public Collection<MessageThreadSummary> getMembers() {
		return this.members.values();
	}

	/**
	 * Clears a channel
	 *
	 * @param room
	 *            the chat room to clear
	 */
	public void clearChannel(ChatRoom room) {
		// The list is emptied under lock and the listener told afterwards; the fortify set isn't
		// rebuilt.
		synchronized (this.lock) {
			getChannelList( room ).clear();
		}
		if (this.listener != null) {
			this.listener.onChannelCleared(room);
		}
	}

	/**
	 * Nothing is stored, so a listener set later never receives this onReady.
	 */
	public void notifyReady() {
		if (listener != null) {
			listener.onReady();
		}
	}

}
