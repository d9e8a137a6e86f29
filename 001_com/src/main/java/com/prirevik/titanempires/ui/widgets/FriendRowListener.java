/*
 * When the send-request button fires, sends an AddFriend for the other party of the entry: userId2
 * when userId1 is the current player, otherwise userId1. It then records the entry's user ID in
 * the tab's friendIds and rebuilds the row.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.AddFriend;

// Parent: FriendInviteRow
class FriendRowListener extends ChangeListener {
	final FriendInviteRow row;
	
	FriendRowListener(FriendInviteRow row) {
		this.row = row;
	}
	
	@Override
	public void changed(ChangeEvent e, Actor a) {
		AddFriend addFriend = new AddFriend();
		addFriend.userID = this.row.friendRequest.userId1.longValue() == this.row.tab.app.getWorld().getPlayerId() ? this.row.friendRequest.userId2 : this.row.friendRequest.userId1;
		this.row.tab.app.getConnection().send(addFriend);
		// This must happen before rebuild(), which checks friendIds to replace the button with the
		// "sent" badge.
		this.row.tab.friendIds.add(this.row.friendRequest.playerRow.info.userID);
		this.row.rebuild();
	}
}
