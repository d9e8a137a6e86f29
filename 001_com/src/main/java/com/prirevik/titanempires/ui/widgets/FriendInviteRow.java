/*
 * Builds one row of the invite list: a FriendRow for the entry, followed by either a send-request
 * button or a "sent" badge. rebuild() clears and recreates every child, so it runs from the
 * constructor and again from FriendRowListener after a request goes out. The row reads the skin,
 * the application and the friendIds list from its FriendInviteTab.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.StyledLabel;

// Parent: FriendInviteTab
class FriendInviteRow extends Table {
	final FriendInviteTab tab;
	Friend friendRequest;
	
	public FriendInviteRow(FriendInviteTab tab, Friend friendRequest) {
		this.tab = tab;
		this.friendRequest = friendRequest;
		this.rebuild();
	}
	
	final void rebuild() {
		// Clearing first keeps a second rebuild from appending a duplicate friend row and button.
		this.clearChildren();
		FriendRow r = new FriendRow(this.tab.skin, this.friendRequest);
		this.add(r).expandX().fillX().padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
		TextStyle buttonStyle = new TextStyle(this.tab.app.getAssets().getFont("SoupOfJustice", 14), this.tab.skin.getColor("white"), TextEffect.SHADOW);
		TextLabelButton sendRequestButton = new TextLabelButton(this.tab.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("SEND_REQUEST"), buttonStyle);
		// friendIds holds the user IDs that this tab has already sent requests to, so an ID
		// recorded by FriendRowListener turns the button into the badge on the next rebuild.
		boolean sentRequest = this.tab.friendIds.contains(friendRequest.playerRow.info.userID);

		// A PENDING_1 entry whose userId1 is not the current player, or a PENDING_2 entry whose
		// userId2 is not the current player, also shows the badge instead of the button.
		if(this.friendRequest.status == FriendStatus.PENDING_1 && this.friendRequest.userId1.longValue() != this.tab.app.getWorld().getPlayerId()) {
			sentRequest = true;
		}

		if(this.friendRequest.status == FriendStatus.PENDING_2 && this.friendRequest.userId2.longValue() != this.tab.app.getWorld().getPlayerId()) {
			sentRequest = true;
		}

		if(sentRequest) {
			Table sentRequestTable = new Table();
			sentRequestTable.setBackground(this.tab.skin.getDrawable("BaseScreen/research/middle_bg"));
			TextStyle sentTextStyle = new TextStyle(this.tab.app.getAssets().getFont("SoupOfJustice", 14), tab.skin.getColor("dark_brown"), TextEffect.NORMAL);
			sentRequestTable.add(new StyledLabel(Localizer.getGenericText("SENT"), sentTextStyle)).expand();
			// The badge takes the button's preferred width and height, so switching between the
			// two keeps the row's layout the same size.
			this.add(sentRequestTable).width(sendRequestButton.getPrefWidth()).height(sendRequestButton.getPrefHeight()).padRight(UIHelper.scaleForDensity(5.0F));
		} else {
			sendRequestButton.addListener(new FriendRowListener(this));
			this.add(sendRequestButton).padRight(UIHelper.scaleForDensity(5.0F));
		}
	}
}
