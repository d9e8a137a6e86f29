/*
 * Merges a single friend update into the stored pendingTrades list, then caches the friend, tells
 * the application and posts a friends-changed event. A friend already in the list is replaced in
 * place, matched by friendId; a new one is appended and may raise a friend-request popup.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.FriendUpdate;
import com.prirevik.titanempires.messages.ListFriendsResponse;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.entity.ProfileField;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;

class FriendRequestListener implements MessageHandler<FriendUpdate> {
	final GameApplication outer;
	FriendRequestListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, FriendUpdate msg) {
        // If no list has arrived yet, a new one is started with just this friend, and no popup is
        // shown.
        if (outer.pendingTrades != null) {
            boolean updated = false;
            // The loop stops at the first matching friendId, so at most one entry is replaced.
            for (int i = 0; i < outer.pendingTrades.friends.size(); i++) {
                Friend old = outer.pendingTrades.friends.get(i);
                if (old.friendId.equals(msg.friend.friendId)) {
                    // The social info is taken from the old entry, which assumes the update does
                    // not carry it.
                    msg.friend.socialInfo = old.socialInfo;
                    outer.pendingTrades.friends.set(i, msg.friend);
                    updated = true;
                    break;
                }
            }
            // A popup appears only for a new entry that is pending on this player's side: either
            // status PENDING_1 with userId1 equal to the player's ID, or PENDING_2 with userId2
            // equal to it.
            if (!updated) {
                outer.pendingTrades.friends.add(msg.friend);
                if ((msg.friend.status == FriendStatus.PENDING_1 && msg.friend.userId1 == outer.getWorld().getPlayerId()) || (msg.friend.status == FriendStatus.PENDING_2 && msg.friend.userId2 == outer.getWorld().getPlayerId())) {
                    outer.inputHandler.showPopupOfType(Localizer.formatText("NEW_FRIEND_REQUEST", msg.friend.playerRow.info.name), 4f, BadgeType.FRIEND);
                }
            }
        } else {
            outer.pendingTrades = new ListFriendsResponse();
            outer.pendingTrades.friends.add(msg.friend);
        }
        // These last three steps run on every path, including when the list was just created.
        outer.titanCache.cacheApprovedRequest(msg.friend);
        outer.handleFriendUpdate(msg);
        EventBus.post(EventFactory.createPair(outer.world, ProfileField.FRIENDS));
    }
}
