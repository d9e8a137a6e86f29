/*
 * Builds the Facebook invite tab: a status row, an invite button beside a diamond-reward note, and
 * a scrollable list of FriendInviteRow entries. The rows, FacebookNameListener and
 * FriendRowListener all write to this tab's package-private fields: statusLabel, facebookName and
 * friendIds. rebuild() throws away and recreates the whole layout, and it keeps the stored name
 * and sent-request IDs.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendInviteTab extends Table {
	/**
	 * Created anew by each buildContent call; FacebookNameListener writes to whichever instance is
	 * current.
	 */
	StyledLabel statusLabel;
	/**
	 * Null until the demographics listener supplies a name; it outlives rebuilds so the new status
	 * label can show it again.
	 */
	String facebookName;
	private String logTag = "InviteTab";
	List<Long> friendIds = new ArrayList<>();	
	DependencySkin skin;
	GameApplication app;

	public FriendInviteTab(DependencySkin skin) {
		this.skin = skin;
		this.app = (GameApplication) Gdx.app.getApplicationListener();

		// The layout is built before the demographics listener is registered, so statusLabel
		// already exists whenever the listener writes to it.
		this.rebuild();

		app.getCityViews().getFacebookUser().setDemographicsListener(new FacebookNameListener(this));
	}

	public void rebuild() {
		this.clearChildren();
		this.buildContent();
	}

	private void buildContent() {
		Table topRowTable = new Table();
		topRowTable.setBackground(skin.getDrawable("BaseScreen/research/middle_bg"));

		Image facebookIcon = new Image(this.skin.getDrawable("GiftScreen/gifting/gifting_facebook_icon"), Scaling.fit);
		facebookIcon.setColor(this.skin.getColor("dark_brown"));
		TextStyle topTextStyle = new TextStyle(this.app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("dark_brown"), TextEffect.NORMAL);

		this.statusLabel = new StyledLabel(Localizer.formatText("CONNECTED_TO_FACEBOOK", new Object[0]), topTextStyle);
		// On a rebuild after the name arrived, this restores the "connected as" text that the
		// plain status would otherwise replace.
		if(this.facebookName != null) {
			this.statusLabel.setText(Localizer.formatText("CONNECTED_TO_FACEBOOK_AS", new Object[]{this.facebookName}));
		}

		// The icon square is 1.5 times the label's preferred height; a 20-pixel label gives a
		// 30-pixel icon.
		topRowTable.add(facebookIcon).size(this.statusLabel.getPrefHeight() * 1.5F);
		topRowTable.add(this.statusLabel).expandX().left().padLeft(UIHelper.scaleForDensity(3.0F)).padRight(UIHelper.scaleForDensity(10.0F));
		Table bottomRowTable = new Table();
		bottomRowTable.setBackground(skin.getDrawable("BaseScreen/gifting/gifting_grad_bg"));
		TextStyle inviteButtonStyle = new TextStyle(this.app.getAssets().getFont("SoupOfJustice", 14), this.skin.getColor("white"), TextEffect.SHADOW);
		TextLabelButton inviteButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("INVITE_FRIENDS"), inviteButtonStyle);

		inviteButton.addListener(new InviteButtonListener(this));
		TextStyle sentTextStyle = new TextStyle(this.app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("beige"), TextEffect.NORMAL);
		// The note takes whatever screen width the top row, the invite button and 40 scaled pixels
		// leave; for example a 1280 screen, a 500 top row, a 200 button and a density factor of 1
		// give 1280 - 500 - 40 - 200 = 540.
		float infoWidth = (float)Gdx.graphics.getWidth() - topRowTable.getPrefWidth() - UIHelper.scaleForDensity(40.0F) - inviteButton.getPrefWidth();
		RichTextBlock infoText = new RichTextBlock("", sentTextStyle, infoWidth);
		infoText.setColumnMode(16);
		// The reward count comes from the SOCIAL_FRIEND_REWARD game constant and is placed in the
		// localized text next to the diamond currency icon.
		infoText.setTextWithIcons(Localizer.formatText("GET_DIAMONDS_FOR_REFERRAL", new Object[]{Integer.valueOf(GameConstants.getIntValue(GameConstant.SOCIAL_FRIEND_REWARD))}), this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)));

		bottomRowTable.add(inviteButton).expandX().left().padTop(UIHelper.scaleForDensity(-10.0F)).padLeft(UIHelper.scaleForDensity(-3.0F));
		bottomRowTable.add(infoText).width(infoWidth).fillX();

		Table finalPanel = new Table();
		finalPanel.add(topRowTable).padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
		finalPanel.add(bottomRowTable).expandX().padRight(UIHelper.scaleForDensity(5.0F));
		this.add(finalPanel).expandX().fillX().padTop(UIHelper.scaleForDensity(15.0F));
		this.row();
		TextStyle requestsTextyStyle = new TextStyle(this.app.getAssets().getFont("BD_Hero_Combined", 18), skin.getColor("dark_brown"), TextEffect.NORMAL);
		StyledLabel pendingRequestsLabel = new StyledLabel(Localizer.getGenericText("SEND_FRIEND_REQUESTS"), requestsTextyStyle);
		this.add(pendingRequestsLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5.0F)).padTop(UIHelper.scaleForDensity(5.0F)).padBottom(UIHelper.scaleForDensity(5.0F));
		this.row();
		Table requestListTable = new Table();
		requestListTable.defaults().padTop(UIHelper.scaleForDensity(5.0F));
		boolean hasRequests = false;

		// With no pending-trades data, no rows are added and the header below is hidden.
		if(this.app.getPendingTrades() != null) {
			for (Friend request : this.app.getPendingTrades().friends) {
				Gdx.app.log(this.logTag, "checking friend for status: " + request.playerRow.info.name);

				// Only entries that are not APPROVED and carry a positive Facebook ID get a row;
				// everything else is logged and skipped.
				if (request.status != FriendStatus.APPROVED && request.socialInfo.facebookId > 0L) {
					Gdx.app.log(this.logTag, "adding friend row " + request.playerRow.info.name);
					FriendInviteRow friendRow = new FriendInviteRow(this, request);
					requestListTable.add(friendRow).expandX().fillX();
					requestListTable.row();
					hasRequests = true;
				}
			}
		}

		if(!hasRequests) {
			pendingRequestsLabel.setVisible(false);
		}

		ScrollPane scroll = new ScrollPane(requestListTable);
		// The first argument disables horizontal scrolling, so the list scrolls only vertically.
		scroll.setScrollingDisabled(true, false);
		this.add(scroll).expand().top().fillX();
	}
}
