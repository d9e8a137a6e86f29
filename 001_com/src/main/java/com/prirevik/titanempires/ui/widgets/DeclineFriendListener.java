/*
 * Click handler for the "not now" button beside a received friend request. It disables both of
 * that request's buttons, then sends a rejection message over the game connection carrying the
 * request's friend id.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.RejectFriendRequest;

class DeclineFriendListener extends ChangeListener {
    final FriendsTable friendsTable;
    final TextLabelButton acceptButton;
    final TextLabelButton notNowButton;
    final Friend request;

    DeclineFriendListener(final FriendsTable friendsTable, final TextLabelButton acceptButton, final TextLabelButton notNowButton, final Friend request) {
        this.friendsTable = friendsTable;
        this.acceptButton = acceptButton;
        this.notNowButton = notNowButton;
        this.request = request;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Both buttons are locked first, so a second click on either one cannot send another
        // answer for this request.
        this.acceptButton.setDisabled(true);
        this.notNowButton.setDisabled(true);
        // As with approval, the request is identified to the server only by its friendId.
        RejectFriendRequest reject = new RejectFriendRequest();
        reject.friendId = this.request.friendId;
        this.friendsTable.game.getConnection().send(reject);
    }
}
