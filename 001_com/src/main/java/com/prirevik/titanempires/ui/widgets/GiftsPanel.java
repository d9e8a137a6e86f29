/*
 * Shows the gifts panel of the friends screen. rebuild clears the panel and lays out one of two
 * views, depending on whether the social network is connected: a signed-out banner with a sign-in
 * button, or a send section plus a row of received-gift cards with an open or invite button. Every
 * frame, act swaps the send slot between the send button and a sent box with a countdown. The
 * package-private fields are shared with the listeners and runnables the panel creates, which
 * disable buttons, read giftTotal, swap slot contents and call rebuild again after sign-in.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.SocialNetwork;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.entity.EntityRecord;
import com.prirevik.titanempires.game.logic.GiftLogic;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SocialTab;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.FriendsScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

public class GiftsPanel extends Table
{
	/**
	 * Holder whose child act switches between sendButton and sentTable; it stays null until a
	 * connected layout is built, which keeps act from touching it before then.
	 */
	private ActorHolder sendSlot;
	private TextLabelButton sendButton;
	private Table sentTable;
	private Label sentCount;
	/**
	 * Holders whose contents RefreshGiftsRunnable swaps after a collect, so the content changes
	 * without rebuilding the tables around it.
	 */
	ActorHolder contentSlot;
	ActorHolder actionSlot;
	Label receivedLabel;
	Label noGiftsLabel;
	private Label maxGiftsLabel;
	Table totalTable;
	TextLabelButton openButton;
	TextLabelButton inviteButton;
	/**
	 * Diamond sum of the gifts listed by the last connected rebuild, shown in the total box and in
	 * the popup after collecting.
	 */
	int giftTotal = 0;
	private DependencySkin skin;
	GameApplication game;

	public GiftsPanel(DependencySkin argSkin) {
		this.skin = argSkin;
		this.game = ((GameApplication)Gdx.app.getApplicationListener());
		// Padding order is top, left, bottom, right, so the bottom edge gets none.
		pad(UIHelper.scaleForDensity(5.0F), UIHelper.scaleForDensity(5.0F), 0.0F, UIHelper.scaleForDensity(5.0F));
		// Building the panel already needs the application's social network to exist, since
		// rebuild calls isConnected on it.
		rebuild();
	}

	@Override
	public void act(float argDelta) {
		super.act(argDelta);

		if (this.sendSlot != null) {
			// Compared with server time by isDifferentDay; longValue requires lastGift to be
			// non-null.
			long dailyResetTime = this.game.getWorld().getProfileData().lastGift.longValue();
			long currentServerTime = ServerTime.currentServerTime();
			// A different day from the last gift sent means gifts can be sent again.
			if (GiftLogic.isDifferentDay(dailyResetTime, currentServerTime)) {
				this.sendSlot.setChild(this.sendButton);
			} else {
				this.sendSlot.setChild(this.sentTable);
				if (this.sentCount != null) {
					// Refreshed every frame so the countdown to the next server day stays current.
					this.sentCount.setText(Localizer.formatText("GIFT_SEND_AGAIN", new Object[] { Localizer.formatDuration(ServerTime.millisUntilNextDay(), 1) }));
				}
			}
		}
	}

	/**
	 * Can be called again at any time, for example after sign-in; clearChildren drops the previous
	 * layout, and the widgets for the chosen view are created anew.
	 */
	public void rebuild() {
		clearChildren();

		TextStyle title = new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW);
		TextStyle heading = new TextStyle("BD_Hero_Combined", 18, skin.getColor("dark_brown"), TextEffect.NORMAL);
		TextStyle bold = new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL);
		TextStyle body = new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL);
		TextStyle small = new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL);
		SocialNetwork fb = this.game.getCityViews().getSocialNetwork();

		noGiftsLabel = new StyledLabel(Localizer.getGenericText("NO_GIFTS"), bold);
		noGiftsLabel.setAlignment(Align.center);
		// Both state labels are built up front and chosen between further down;
		// RefreshGiftsRunnable also shows noGiftsLabel later.
		maxGiftsLabel = new StyledLabel(Localizer.formatText("MAX_GIFTS", new Object[] { Integer.valueOf(GameConstants.getIntValue(GameConstant.MAX_GIFTS_PER_DAY)) }), bold);
		maxGiftsLabel.setAlignment(Align.center);

		this.contentSlot = new ActorHolder(null);
		this.actionSlot = new ActorHolder(null);

		// Connected view: a header with the send slot on top, and below it the received gifts next
		// to an action button.
		if (fb.isConnected()) {
			Label infoHeading = new StyledLabel(Localizer.getGenericText("GIFTS_HEADER_TITLE"), bold);
			infoHeading.setAlignment(Align.left);
			Label infoBody = new StyledLabel(Localizer.formatText("GIFTS_HEADER_INFO", new Object[] {
					Integer.valueOf(GameConstants.getIntValue(GameConstant.MAX_GIFTS_PER_DAY)),
					Integer.valueOf(GiftLogic.getTotalGiftDiamonds()) }), body);
			infoBody.setWrap(true);
			infoBody.setAlignment(Align.left);

			this.sendButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("SEND_GIFTS"), title, true);
			this.sendButton.addListener(new SendGiftsListener(this, fb));

			this.sentTable = new Table();
			this.sentCount = new StyledLabel(" ", body);

			this.sentTable.setBackground(this.skin.getDrawable("BaseScreen/research/middle_bg"));
			this.sentTable.add(new StyledLabel(Localizer.getGenericText("GIFTS_SENT"), small));
			this.sentTable.row();
			this.sentTable.add(this.sentCount);

			this.sendSlot = new ActorHolder(this.sentTable);

			Image icon = new Image(this.skin.getDrawable("GiftScreen/friends/Button_Icon_Facebook"), Scaling.fit);
			icon.setColor(Colors.get("dark_brown"));

			Table sendTable = new Table();
			sendTable.add(infoHeading);
			sendTable.add(icon).size(UIHelper.scaleForDensity(20.0F)).padLeft(UIHelper.scaleForDensity(4.0F)).expandX().left();
			sendTable.row();
			sendTable.add(infoBody).expand().fillX().top().colspan(2);

			Table headerTable = new Table();
			headerTable.setBackground(this.skin.getDrawable("BaseScreen/research/middle_bg"));
			headerTable.add(new Image(this.skin.getDrawable("GiftScreen/gifting/gifting_icon"), Scaling.fit)).size(UIHelper.scaleForDensity(45.0F));
			headerTable.add(sendTable).expandX().fillX();

			Table tableLeft = new Table();
			tableLeft.add(headerTable).expandX().fillX().padRight(UIHelper.scaleForDensity(5.0F));
			// The slot is sized to the taller of its two possible children, so act can swap them
			// without the row changing height.
			tableLeft.add(this.sendSlot).size(UIHelper.scaleForDensity(100.0F), Math.max(this.sentTable.getPrefHeight(), this.sendButton.getPrefHeight())).expandY().top();

			Table tableRight = new Table();
			HorizontalGroup giftGroup = new HorizontalGroup();
			boolean hasGift = false;
			this.giftTotal = 0;

			// Called before the gift index is read, so the index and the cards reflect any reset
			// it makes for the current server day.
			GiftLogic.resetGiftsIfNewDay(this.game.getWorld(), ServerTime.currentServerTime());
			// Starting position passed to getGiftDiamonds; each listed card advances this local
			// copy, so with an index of 2 and three cards giftTotal sums the amounts for 2, 3 and
			// 4.
			int giftIndex = this.game.getWorld().getGiftIndex();
			@SuppressWarnings("unchecked")
			Iterator<EntityRecord> iterator1 = this.game.getWorld().getHeroes().iterator();
			try {
				while (iterator1.hasNext()) {
					EntityRecord gift = iterator1.next();
					// Only inactive records become cards; each record's label is both resolved
					// into the display name and used as the avatar id.
					if (!gift.isActive()) {
						hasGift = true;
						GiftSlotCard card = new GiftSlotCard(this, this.skin);
						this.giftTotal += GiftLogic.getGiftDiamonds(giftIndex);
						giftIndex++;
						card.setDisplayName(fb.resolveId(gift.getLabel()));
						card.loadAvatar(gift.getLabel());
						giftGroup.addActor(card);
					}
				}
			}
			finally { IteratorHelper.markFinished(iterator1); }

			// Uses the world's gift index, not the local copy advanced in the loop.
			this.receivedLabel = new StyledLabel(Localizer.formatText("RECEIVED_GIFTS_INFO", new Object[] {
					Integer.valueOf(this.game.getWorld().getGiftIndex()),
					Integer.valueOf(GameConstants.getIntValue(GameConstant.MAX_GIFTS_PER_DAY)) }), small);
			this.openButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("OPEN_GIFTS"), title);
			// The listener keeps giftGroup so the collect animation can reach the cards.
			this.openButton.addListener(new CollectAllListener(this, giftGroup));
			this.inviteButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), "Invite more\nFriends", title);
			this.inviteButton.getLabel().setAlignment(Align.center);
			this.inviteButton.addListener(new InviteListener(this));
			this.totalTable = new Table();
			this.totalTable.setBackground(this.skin.getDrawable("BaseScreen/research/middle_bg"));
			Label itemTotal = new StyledLabel(UIHelper.formatNumber(this.giftTotal), small);
			itemTotal.setAlignment(Align.right);
			this.totalTable.add(new StyledLabel(Localizer.getGenericText("TOTAL"), small));
			this.totalTable.add(itemTotal).expandX().fillX();
			this.totalTable.add(new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)))).size(itemTotal.getPrefHeight()).padLeft(UIHelper.scaleForDensity(3.0F)).padRight(UIHelper.scaleForDensity(7.0F));

			Table buttonArea = new Table();
			// Open when there is at least one gift to collect, otherwise invite.
			this.actionSlot.setChild(hasGift ? this.openButton : this.inviteButton);
			// Sized to the taller of the two buttons, so RefreshGiftsRunnable can swap in the
			// invite button without changing the layout.
			buttonArea.add(this.actionSlot).size(UIHelper.scaleForDensity(110.0F), Math.max(this.openButton.getPrefHeight(), this.inviteButton.getPrefHeight()));
			buttonArea.row();
			// The total box is added only when gifts are present; RefreshGiftsRunnable removes it
			// after collecting.
			if (hasGift) {
				buttonArea.add(this.totalTable).expandX().fillX().padTop(UIHelper.scaleForDensity(5.0F));
			}

			Table contentPanel = new Table();
			contentPanel.setBackground(this.skin.getDrawable("BaseScreen/research/middle_bg"));
			contentPanel.add(this.contentSlot).expand().fill();

			// Reaching exactly the daily maximum takes priority over listed gifts; below it the
			// cards go into a scroll pane, and with no cards the empty message shows.
			if (this.game.getWorld().getGiftIndex() == GameConstants.getIntValue(GameConstant.MAX_GIFTS_PER_DAY)) {
				this.contentSlot.setChild(this.maxGiftsLabel);
			} else if (hasGift) {
				this.contentSlot.setChild(new ScrollPane(giftGroup));
			} else {
				this.contentSlot.setChild(this.noGiftsLabel);
			}

			tableRight.add(this.receivedLabel).colspan(2).expandX().left();
			tableRight.row();
			tableRight.add(contentPanel).expandX().fill().minHeight(UIHelper.scaleForDensity(90.0F)).padRight(UIHelper.scaleForDensity(5.0F));
			tableRight.add(buttonArea).top();

			add(tableLeft).expandX().fillX();
			row();
			add(tableRight).expand().fill();
		} else {
			final GiftsPanel gp = this;
			TextLabelButton signInButton = new TextLabelButton(this.skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("FACEBOOK_SIGN_IN"),
					new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
			signInButton.addListener(new SignInListener(this));

			Label hint = new StyledLabel(Localizer.getGenericText("GIFT_SEND_DIAMONDS"), heading);
			hint.setWrap(true);
			hint.setAlignment(Align.center);

			// Signed-out view: the banner holds the sign-in button, whose listener registers
			// SignInCallback so the panel is rebuilt after sign-in.
			add(new GiftBannerStack(gp, this.skin, signInButton)).expand().fill();
		}
	}

	/**
	 * Switches the friends screen to the given tab; on any other current screen it does nothing.
	 */
	final void handleAction(SocialTab argType) {
		if (this.game.getInputHandler().getCurrentScreen() instanceof FriendsScreen)
			((FriendsScreen)this.game.getInputHandler().getCurrentScreen()).showTab(argType);
	}
}
