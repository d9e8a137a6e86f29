/*
 * Shows the social panel: a toolbar of tab buttons above a placeholder whose child is the view of
 * the chosen tab. Which tabs exist depends on whether the social network is connected. Each tab
 * view is created the first time it is shown, kept until releaseResources, and then created again.
 * Incoming friend and gift messages, and PairEvent events through SocialEventListener, refresh
 * whichever views exist along with the tab badges. A friend list request is sent at most once per
 * screen, and only while connected.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.FriendUpdate;
import com.prirevik.titanempires.messages.GiftClaimed;
import com.prirevik.titanempires.messages.ListFriends;
import com.prirevik.titanempires.messages.ListFriendsResponse;
import com.prirevik.titanempires.messages.LoginType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.SocialGift;
import com.prirevik.titanempires.messages.SocialNetworkFriendList;
import com.prirevik.titanempires.ui.SocialTab;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.FriendInviteTab;
import com.prirevik.titanempires.ui.widgets.FriendsTable;
import com.prirevik.titanempires.ui.widgets.SocialTabButton;
import com.prirevik.titanempires.ui.widgets.GiftsPanel;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.SocialUpsellWidget;
import com.prirevik.titanempires.ui.widgets.TabButton;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendsScreen extends ItemListPanel {
    /**
     * Package visible so SocialEventListener can rebuild its list; null until the FRIENDS tab is
     * first shown, and again after releaseResources.
     */
    FriendsTable friendsPanel;
    /**
     * Tab last passed to showTab; releaseResources copies it into initialTab and refresh re-checks
     * it.
     */
    private SocialTab currentTab;
    private GiftsPanel giftsPanel;
    private SocialUpsellWidget connectPanel;
    private FriendInviteTab invitePanel;
    /**
     * Set on the first send and never cleared here, so later showTab calls do not repeat the
     * request.
     */
    private boolean facebookRequested;
    /**
     * Starts empty. build and refreshHeader put the toolbar into it.
     */
    private ActorHolder contentHolder = new ActorHolder((Actor) null);
    /**
     * Tab whose button build checks; the no-argument constructor sets it to GIFTS.
     */
    private SocialTab initialTab;

    /**
     * The list panel's callbacks are routed to the tab logic: an added item calls onTabSelected,
     * which is empty here, and a removed item calls showTab with that tab.
     */
    @Override
    protected void onItemAdded(Object type) {
        onTabSelected((SocialTab) type);
    }

    @Override
    protected void onItemRemoved(Object action) {
        showTab((SocialTab) action);
    }

    @Override
    protected TabButton createView(Object type) {
        return createGiftButton((SocialTab) type);
    }

    public FriendsScreen() {
        this(SocialTab.GIFTS);
    }

    public FriendsScreen(SocialTab initialTab2) {
        super("Gifts");
        this.initialTab = initialTab2;
        addListener(PairEvent.class, new SocialEventListener(this));
        // Runs before build, so if the network is already connected the friend request goes out as
        // the screen is created.
        loadFacebookFriends();
    }

    @Override
    public void show() {
        // Records a social click of type hud gift box before the usual showing work.
        Map<ActionExtraKey, String> details = new EnumMap<>(ActionExtraKey.class);
        details.put(ActionExtraKey.TYPE, "hud gift box");
        GameActions.userAction(ClientActionType.SOCIAL_CLICK, this.app.getWorld(), details, null);
        super.show();
    }

    protected SocialTabButton createGiftButton(SocialTab action) {
        // Up, down and checked drawables of the tab; the checked one marks the active tab.
        Button.ButtonStyle style = new Button.ButtonStyle(this.skin.getDrawable("BaseScreen/friends/Nav_Tab"),
                this.skin.getDrawable("BaseScreen/friends/Nav_Tab_Down"), this.skin.getDrawable("BaseScreen/friends/Nav_Tab_Active"));
        SocialTabButton giftButton = new SocialTabButton(this.skin, style, action);
        // Each created button is also appended to itemList, which the toolbar, the badge update
        // and the check loops iterate.
        this.itemList.add(giftButton);
        return giftButton;
    }

    @Override
    protected List<SocialTab> getItems() {
        // Starts from every SocialTab in declaration order and removes by state: when connected
        // CONNECT is hidden, and when not connected GIFTS and INVITE are hidden while the rest
        // stay.
        List<SocialTab> tabs = new ArrayList<>();
        for (SocialTab tab : SocialTab.values()) {
            tabs.add(tab);
        }
        if (this.app.getCityViews().getSocialNetwork().isConnected()) {
            tabs.remove(SocialTab.CONNECT);
        } else {
            tabs.remove(SocialTab.GIFTS);
            tabs.remove(SocialTab.INVITE);
        }
        return tabs;
    }

    public void showTab(SocialTab action) {
        this.currentTab = action;
        // Only the four cases shown set a child. The gifts view is also rebuilt on every switch,
        // while the other views are reused as they are.
        switch (action) {
            case GIFTS:
                this.placeholder.setChild(getGiftsView());
                break;
            case INVITE:
                this.placeholder.setChild(getInviteView());
                break;
            case FRIENDS:
                this.placeholder.setChild(getFriendsView());
                break;
            case CONNECT:
                this.placeholder.setChild(getConnectView());
                break;
        }
        // Each switch retries the friend request, which matters when the network became connected
        // after construction, and refreshes badge counts.
        loadFacebookFriends();
        updateBadges();
    }

    private void loadFacebookFriends() {
        // Needs a network object that reports connected and no earlier send; the request carries
        // that network's friend ids tagged as FACEBOOK.
        if (this.app.getCityViews().getSocialNetwork() != null && this.app.getCityViews().getSocialNetwork().isConnected() && !this.facebookRequested) {
            this.facebookRequested = true;
            ListFriends request = new ListFriends();
            SocialNetworkFriendList list = new SocialNetworkFriendList();
            list.friendIDs = this.app.getCityViews().getSocialNetwork().getFriendIds();
            list.socialNetworkType = LoginType.FACEBOOK;
            request.friends.add(list);
            this.app.getConnection().send(request);
        }
    }

    final void updateBadges() {
        // FRIENDS shows the pending trade count, and CONNECT and GIFTS both show countUnfinished;
        // other tab badges are left unchanged.
        Iterator<SocialTabButton> it = this.itemList.iterator();
        while (it.hasNext()) {
            SocialTabButton button = it.next();
            if (button.getAction() == SocialTab.FRIENDS) {
                button.getBadge().setCount(this.app.countPendingTrades());
            }
            if (button.getAction() == SocialTab.CONNECT || button.getAction() == SocialTab.GIFTS) {
                button.getBadge().setCount(this.app.countUnfinished());
            }
        }
    }

    @Override
    public void loadScreen() {
        super.loadScreen();
        // Asks the application to drop its stored messages of the gift and claim classes once the
        // screen loads.
        this.app.removeMessagesOfClass(SocialGift.class);
        this.app.removeMessagesOfClass(GiftClaimed.class);
    }

    /** The tabs again for the social network's state (a sign-in adds the gifts and invite tabs), in the toolbar. */
    @Override
    public void refresh() {
        rebuild();
        refreshHeader(this.currentTab);
    }

    public void refreshHeader(SocialTab active) {
        // Replaces the toolbar with a new one built from the current itemList; with a null tab the
        // buttons keep their check states.
        this.contentHolder.setChild(ScreenHeaders.createToolbar(this.skin, this.itemList));
        if (active != null) {
            Iterator<SocialTabButton> it = this.itemList.iterator();
            while (it.hasNext()) {
                SocialTabButton button = it.next();
                if (button.getAction() == active) {
                    button.getButton().setChecked(true);
                } else {
                    button.getButton().setChecked(false);
                }
            }
        }
    }

    @Override
    public void build() {
        // Layout is a fill-parent table with two rows: the toolbar across the width at
        // BASE_DP_SIZE height, then the placeholder filling the rest on the friends background.
        super.build();
        Table rightParent = new Table();
        rightParent.setFillParent(true);
        getRootGroup().addActor(rightParent);
        this.placeholder.setBackground(this.skin.getDrawable("BaseScreen/friends/BG"));
        this.contentHolder.setChild(ScreenHeaders.createToolbar(this.skin, this.itemList));
        rightParent.add(this.contentHolder).expandX().fillX().height(BASE_DP_SIZE);
        rightParent.row();
        rightParent.add(this.placeholder).expand().fill();
        // Only the button for initialTab starts checked; if no button matches, for example GIFTS
        // while disconnected, none is checked.
        Iterator<SocialTabButton> it = this.itemList.iterator();
        while (it.hasNext()) {
            SocialTabButton button = it.next();
            if (button.getAction() == this.initialTab) {
                button.getButton().setChecked(true);
            } else {
                button.getButton().setChecked(false);
            }
        }
        updateBadges();
    }

    private Actor getGiftsView() {
        if (this.giftsPanel == null) {
            this.giftsPanel = new GiftsPanel(this.skin);
        }
        this.giftsPanel.rebuild();
        return this.giftsPanel;
    }

    private Actor getInviteView() {
        if (this.invitePanel == null) {
            this.invitePanel = new FriendInviteTab(this.skin);
        }
        return this.invitePanel;
    }

    private Actor getFriendsView() {
        if (this.friendsPanel == null) {
            this.friendsPanel = new FriendsTable(this.skin);
        }
        return this.friendsPanel;
    }

    private Actor getConnectView() {
        if (this.connectPanel == null) {
            this.connectPanel = new SocialUpsellWidget(this.skin, this, this.disposables);
        }
        return this.connectPanel;
    }

    @Override
    protected void releaseResources() {
        // Views are invalidated and dropped so the next showTab creates fresh ones, and the
        // current tab is kept as initialTab for the next build.
        invalidateLayouts(this.friendsPanel);
        invalidateLayouts(this.invitePanel);
        invalidateLayouts(this.giftsPanel);
        invalidateLayouts(this.connectPanel);
        this.friendsPanel = null;
        this.invitePanel = null;
        this.giftsPanel = null;
        this.connectPanel = null;
        this.initialTab = this.currentTab;
    }

    @Override
    public boolean onGameEvent(Message m) {
        // Returns true for the four message types handled here, even when the matching panel has
        // not been created, and false for everything else.
        if (m instanceof FriendUpdate || (m instanceof ListFriendsResponse)) {
            if (this.friendsPanel != null) {
                this.friendsPanel.rebuildList();
            }
            return true;
        } else if (m instanceof SocialGift) {
            if (this.giftsPanel != null) {
                this.giftsPanel.rebuild();
            }
            return true;
        } else if (!(m instanceof GiftClaimed)) {
            return false;
        } else {
            if (this.giftsPanel != null) {
                this.giftsPanel.rebuild();
            }
            return true;
        }
    }

    /**
     * Hook left empty here.
     */
    protected void onTabSelected(SocialTab tab) {
    }

    /**
     * Checks only the button for the given tab and unchecks the others, without rebuilding the
     * toolbar as refreshHeader does.
     */
    public void setActiveTab(SocialTab tab) {
        Iterator<SocialTabButton> it = this.itemList.iterator();
        while (it.hasNext()) {
            SocialTabButton button = it.next();
            if (button.getAction() == tab) {
                button.getButton().setChecked(true);
            } else {
                button.getButton().setChecked(false);
            }
        }
    }
}
