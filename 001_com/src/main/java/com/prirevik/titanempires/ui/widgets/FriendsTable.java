/*
 * Builds the friends list: a filter field on top and, below it, a vertically scrolling list. The
 * list has received requests with accept and "not now" buttons, approved friends ordered by last
 * activity, and other pending requests. All three sections are cut from the ListFriendsResponse
 * returned by game.getPendingTrades, which is re-read on each rebuild. Typing in the filter stores
 * the text in filterText through FriendFilterListener, which then calls rebuildList, so the list
 * body is recreated from scratch on every change.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.ListFriendsResponse;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FriendsTable extends Table {
    /**
     * One stateless comparator instance is shared by all tables.
     */
    private static final Comparator<Friend> friendOrder = new FriendComparator();
    GameApplication game;
    private DependencySkin screen;
    private Table filterTable;
    private Table listTable;
    /**
     * Null or empty text means no filtering; it stays null until the field is first edited.
     */
    String filterText;

    public FriendsTable(DependencySkin skin) {
        this.screen = skin;
        this.game = (GameApplication) Gdx.app.getApplicationListener();
        this.filterTable = new Table();
        this.listTable = new Table();
        // Layout is the filter row, then the list row, then an expanding empty cell that pushes
        // both to the top.
        this.add(this.filterTable).expandX().left();
        this.row();
        this.add(this.listTable).fillX().expandX().left();
        this.row();
        this.add().expand();
        // The filter bar is built once; only the list below it is rebuilt later.
        this.buildFilterBar();
        this.rebuildList();
    }

    private void buildFilterBar() {
        this.filterTable.clearChildren();
        Table overlay = new Table();
        Drawable searchBar = this.screen.getDrawable("GiftScreen/gifting/search_bar");
        // The same search bar drawable serves as the field's background.
        StyledTextFieldStyle fieldStyle = new StyledTextFieldStyle("BD_Hero_Combined", 20, this.screen.getColor("dark_brown"), TextEffect.NORMAL, this.screen.getDrawable("BaseScreen/chat/Chat_Cursor"), searchBar);
        ShadowTextField filterField = new ShadowTextField("", fieldStyle);
        filterField.setMessageText("Filter...");
        filterField.setTextFieldListener(new FriendFilterListener(this));
        Stack stack = new Stack();
        stack.add(filterField);
        // The empty overlay table sits above the field in the stack and holds no content.
        stack.add(overlay);
        // The filter width is half the current screen width, read once when the bar is built.
        this.filterTable.add(stack).width((float) Gdx.graphics.getWidth() * 0.5F).expandX().left().pad(UIHelper.scaleForDensity(5.0F));
    }

    public void rebuildList() {
        // Only the list area is cleared; the filter field and its typed text survive each rebuild.
        this.listTable.clearChildren();
        TextStyle headerStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 16), this.screen.getColor("dark_brown"), TextEffect.NORMAL);
        TextStyle bodyStyle = new TextStyle(this.game.getAssets().getFont("BD_Hero_Combined", 12), this.screen.getColor("dark_brown"), TextEffect.NORMAL);
        StyledLabel friendsLabel = new StyledLabel("Friends", headerStyle);
        StyledLabel sentLabel = new StyledLabel("Sent Friend Requests", headerStyle);
        Table content = new Table();
        content.defaults().padTop(UIHelper.scaleForDensity(5.0F));
        // The header depends on the unfiltered count, so it is still shown when the filter hides
        // every pending row.
        if (this.getPendingRequests().size() > 0) {
            content.add(new StyledLabel("Pending Friend Requests", headerStyle)).expandX().left();
            content.row();

            for (Friend friend : this.getPendingRequests()) {
                // Each received request gets its own accept and "not now" buttons, and both
                // listeners share those two buttons so either click disables the pair.
                if (!this.isFilteredOut(friend) && (friend.status == FriendStatus.PENDING_1 && friend.userId1.longValue() == this.game.getWorld().getPlayerId() || friend.status == FriendStatus.PENDING_2 && friend.userId2.longValue() == this.game.getWorld().getPlayerId())) {
                    FriendRow row = new FriendRow(this.screen, friend);
                    TextLabelButton acceptButton = new TextLabelButton(this.screen.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("ACCEPT"), new TextStyle("SoupOfJustice", 12, this.screen.getColor("white"), TextEffect.SHADOW));
                    TextLabelButton notNowButton = new TextLabelButton(this.screen.getDrawable("BaseScreen/buttons/button_brown"), Localizer.getGenericText("NOT NOW"), new TextStyle("SoupOfJustice", 12, this.screen.getColor("white"), TextEffect.SHADOW));
                    acceptButton.addListener(new AcceptFriendListener(this, acceptButton, notNowButton, friend));
                    notNowButton.addListener(new DeclineFriendListener(this, acceptButton, notNowButton, friend));
                    Table requestRow = new Table();
                    requestRow.add(row).expandX().fillX();
                    requestRow.add(acceptButton).padLeft(UIHelper.scaleForDensity(5.0F));
                    requestRow.add(notNowButton).padLeft(UIHelper.scaleForDensity(5.0F));
                    content.add(requestRow).expandX().fillX();
                    content.row();
                }
            }
        }

        content.add(friendsLabel).expandX().left();
        content.row();
        // The Friends header is shown even when there are no approved friends.
        List<Friend> friends = this.getApprovedFriends();
        // The invitation row depends on the unfiltered count: when friends exist but the filter
        // hides them all, only the header remains.
        if (friends.size() > 0) {
            for (Friend friend : friends) {
                if (!this.isFilteredOut(friend)) {
                    content.add(new FriendRow(this.screen, friend)).expandX().fillX();
                    content.row();
                }
            }
        } else {
            StyledLabel emptyLabel = new StyledLabel("No Current Friends, add some friends!", bodyStyle);
            TextLabelButton inviteButton = new TextLabelButton(this.screen.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("INVITE FRIENDS"), new TextStyle("SoupOfJustice", 16, this.screen.getColor("white"), TextEffect.SHADOW));
            // The invite button switches tabs only when the current screen is the friends screen.
            inviteButton.addListener(new InviteFriendsListener(this));
            Table emptyRow = new Table();
            emptyRow.setBackground(this.screen.getDrawable("BaseScreen/attack/name_bg"));
            emptyRow.add(emptyLabel);
            emptyRow.add(inviteButton).expandX().left().padLeft(UIHelper.scaleForDensity(5.0F));
            content.add(emptyRow).expandX().fillX();
            content.row();
        }

        List<Friend> sentRequests = this.getSentRequests();
        // This section and its header are omitted entirely when there are no sent requests.
        if (sentRequests.size() > 0) {
            content.add(sentLabel).expandX().left();
            content.row();

            for (Friend friend : sentRequests) {
                if (!this.isFilteredOut(friend)) {
                    content.add(new FriendRow(this.screen, friend)).expandX().fillX();
                    content.row();
                }
            }
        }

        content.add().expand();
        ScrollPane scrollPane = new ScrollPane(content);
        // Horizontal scrolling is turned off, so rows keep the pane's width and only vertical
        // scrolling is possible.
        scrollPane.setScrollingDisabled(true, false);
        this.listTable.add(scrollPane).expand().fill().pad(UIHelper.scaleForDensity(5.0F));
    }

    /**
     * A request counts as received when its pending side's user id equals the player id: userId1
     * for PENDING_1, userId2 for PENDING_2.
     */
    private List<Friend> getPendingRequests() {
        List<Friend> requests = new ArrayList<>();
        ListFriendsResponse response = this.game.getPendingTrades();
        // A missing response yields an empty list, as it does in the other two getters.
        if (response != null) {
            for (Friend friend : response.friends) {
                if (friend.status == FriendStatus.PENDING_1 && friend.userId1.longValue() == this.game.getWorld().getPlayerId() || friend.status == FriendStatus.PENDING_2 && friend.userId2.longValue() == this.game.getWorld().getPlayerId()) {
                    requests.add(friend);
                }
            }
        }

        return requests;
    }

    private List<Friend> getApprovedFriends() {
        List<Friend> approved = new ArrayList<>();
        ListFriendsResponse response = this.game.getPendingTrades();
        if (response != null) {
            for (Friend friend : response.friends) {
                if (friend.status == FriendStatus.APPROVED) {
                    approved.add(friend);
                }
            }
        }

        // The sort runs in place on the fresh list, using the shared last-activity order.
        Collections.sort(approved, friendOrder);
        return approved;
    }

    /**
     * This is the mirror of the received test: the pending side's user id differs from the player
     * id.
     */
    private List<Friend> getSentRequests() {
        List<Friend> sent = new ArrayList<>();
        ListFriendsResponse response = this.game.getPendingTrades();
        if (response != null) {
            for (Friend friend : response.friends) {
                if (friend.status == FriendStatus.PENDING_1 && friend.userId1.longValue() != this.game.getWorld().getPlayerId() || friend.status == FriendStatus.PENDING_2 && friend.userId2.longValue() != this.game.getWorld().getPlayerId()) {
                    sent.add(friend);
                }
            }
        }

        return sent;
    }

    private boolean isFilteredOut(Friend friend) {
        // Matching is a case-insensitive substring test on either the player name or the social
        // name; for example, the filter "ann" keeps a player named "Joanna".
        if (this.filterText != null && this.filterText.length() > 0) {
            // Both sides are lowercased with Locale.US, so matching does not change with the
            // device locale.
            boolean playerNameMatches = friend.playerRow.info.name.toLowerCase(Locale.US).contains(this.filterText.toLowerCase(Locale.US));
            boolean socialNameMatches = friend.socialInfo.facebookName.toLowerCase(Locale.US).contains(this.filterText.toLowerCase(Locale.US));
            if (!playerNameMatches && !socialNameMatches) {
                return true;
            }
        }

        return false;
    }
}
