/*
 * Loads the full friend list: every friend is cached as an approved request, the response is
 * stored as pendingTrades, and then the application and any event subscribers are told the friends
 * field changed.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.ListFriendsResponse;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.entity.ProfileField;

class FriendListLoadListener implements MessageHandler<ListFriendsResponse> {
	final GameApplication outer;
	FriendListLoadListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, ListFriendsResponse msg) {
        for (Friend friend : msg.friends) {
            outer.titanCache.cacheApprovedRequest(friend);
        }
        // The stored response is the same list FriendRequestListener later edits in place, so
        // single updates merge into it.
        outer.pendingTrades = msg;
        outer.handleFriendList(msg);
        EventBus.post(EventFactory.createPair(outer.world, ProfileField.FRIENDS));
    }
}
