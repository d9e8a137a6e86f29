/*
 * Click handler for the accept button beside a received friend request. It disables both of that
 * request's buttons, then sends an approval message over the game connection carrying the
 * request's friend id.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.ApproveFriendRequest;
import com.prirevik.titanempires.messages.Friend;

class AcceptFriendListener extends ChangeListener {
    final FriendsTable friendsTable;
    final TextLabelButton acceptButton;
    final TextLabelButton notNowButton;
    final Friend request;

    AcceptFriendListener(final FriendsTable friendsTable, final TextLabelButton acceptButton, final TextLabelButton notNowButton, final Friend request) {
        this.friendsTable = friendsTable;
        this.acceptButton = acceptButton;
        this.notNowButton = notNowButton;
        this.request = request;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Both buttons are disabled before anything is sent, so a further click on either one
        // cannot send a second answer for the same request.
        this.acceptButton.setDisabled(true);
        this.notNowButton.setDisabled(true);
        // The message names the request only by friendId, which comes from the Friend record this
        // listener was built for.
        ApproveFriendRequest approve = new ApproveFriendRequest();
        approve.friendId = this.request.friendId;
        this.friendsTable.game.getConnection().send(approve);
    }
}
