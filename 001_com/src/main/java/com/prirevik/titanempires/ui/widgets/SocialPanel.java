/*
 * Builds a side panel with a header of tab buttons kept in a SelectableGroup, a Stack of three
 * content tables (room chat, kingdom, inbox), a typing box and a handle button. onTabAdded picks
 * which table is visible by changing visibility. Incoming chat messages become bubbles through
 * createBubble. listFor places each bubble in a VerticalGroup: one per room, plus separate save
 * and fortify lists for the kingdom room. Inbox threads become entries in inboxList through
 * createEntry. Unread badges are recounted from the bubbles by updateTabLabels and summed onto the
 * handle. Callbacks that may arrive on the network thread pass through onUiThread, which runs the
 * change at once on the thread that built the panel and posts it otherwise.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.SendChatMessage;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SelectableGroup;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.QueuedMessage;
import com.prirevik.titanempires.ui.dialog.FortifyPanel;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Chat and inbox panel that slides in from the side of a screen: one tab per chat room and one for
 * the inbox. The kingdom tab splits into chat, save requests and fortify requests. It is the
 * ChatManager's listener while its screen shows.
 */
public class SocialPanel extends Table implements SlidingContent, com.prirevik.titanempires.ui.ChatListener {

    /**
     * Read from the running application, so the panel must be built after the GameApplication is
     * the active listener.
     */
    final GameApplication game;
    final DependencySkin parentScreen;

    Table headerTable;
    /**
     * Holds one button per ChatTab. Its selection is what getSelectedTab reports and what
     * updateTabLabels treats as the tab on screen.
     */
    final SelectableGroup<ChatTabButton> tabGroup = new SelectableGroup<ChatTabButton>();
    private final Map<ChatTab, ChatTabButton> tabs = new EnumMap<ChatTab, ChatTabButton>(ChatTab.class);

    EditableText chatInput;
    ScrollPane contentScroll;
    CardList inboxList;
    Table kingdomMessagesTable;
    VerticalGroup kingdomMessages;
    VerticalGroup avengeMessages;
    VerticalGroup fortifyMessages;
    ToggleButton disableInvitesButton;

    /**
     * One list per ChatRoom, created in buildUi. The KINGDOM entry is the same object as
     * kingdomMessages.
     */
    private final Map<ChatRoom, VerticalGroup> roomLists = new EnumMap<ChatRoom, VerticalGroup>(ChatRoom.class);
    private final ChatListener bubbleListener = new ChatListener(this);
    private final MessageDispatcher entryListener = new MessageDispatcher(this);
    private Stack contentStack;
    private Table chatTable;
    private Table kingdomTable;
    private Table inboxTable;
    private Table invitesRow;
    private FramedButton handle;
    /** The game's thread, which builds the panel; ChatManager calls from the network thread too. */
    private final Thread uiThread = Thread.currentThread();
    private MessageBadgeLabel handleBadge;
    /** The fortify requests of one sender, while shown (showFortify). */
    private FortifyPanel fortifyPanel;
    /**
     * The sender whose requests fortifyEntries collects. onMessageUpdated also checks it to decide
     * whether the open FortifyPanel needs refreshing.
     */
    private long fortifySender;

    public SocialPanel(DependencySkin skin) {
        this.game = (GameApplication) Gdx.app.getApplicationListener();
        this.parentScreen = skin;
        // Touches on the panel never fall through to the screen behind it.
        addListener(new TouchBlocker(this));
        setBackground(skin.getDrawable("BaseScreen/chat/Chat_Pulldown_BG"));
        buildUi();
    }

    private void buildUi() {
        DependencySkin skin = this.parentScreen;
        // Every room list exists before any tab is built, so the KINGDOM lookup below and the
        // later per-room loops never see a missing list.
        for (ChatRoom room : ChatRoom.getValues()) {
            this.roomLists.put(room, newList());
        }
        this.kingdomMessages = this.roomLists.get(ChatRoom.KINGDOM);
        this.avengeMessages = newList();
        this.fortifyMessages = newList();

        this.headerTable = new PaddedTable(this);
        ContentListener tabListener = new ContentListener(this);
        // No tab is checked before the contents exist: GLOBAL is selected at the end.
        this.tabGroup.setMinCheckCount(0);
        // updateTabLabels maps each room to a tab with ChatTab.valueOf(room.name()), so every
        // ChatRoom needs a ChatTab of the same name or that call throws.
        for (ChatTab tab : ChatTab.values()) {
            ChatTabButton button = new ChatTabButton(skin, tab);
            button.setListener(tabListener);
            this.tabs.put(tab, button);
            this.tabGroup.addItem(button);
            this.headerTable.add(button).expandX().fillX();
        }

        // Chat: the room's list over the typing box
        this.contentScroll = new ScrollPane(null);
        // The pane starts with no content; onTabAdded swaps in the list of the selected room.
        // Horizontal scrolling is off, so the bubbles wrap to the pane's width.
        this.contentScroll.setScrollingDisabled(true, false);
        ExtendedFontStyle chatFont = new ExtendedFontStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.NORMAL,
                skin.getDrawable("BaseScreen/chat/Chat_Cursor"), skin.getDrawable("BaseScreen/chat/Chat_Pulldown_Typebox"));
        this.chatInput = new EditableText(chatFont);
        // Typed text is capped at 140 characters.
        this.chatInput.setMaxLength(140);
        this.chatInput.setTextListener(new ChatInputListener(this));
        this.chatTable = new Table();
        this.chatTable.add(this.contentScroll).expand().fill();

        // Kingdom: chat, save and fortify requests share one area
        this.kingdomMessagesTable = new Table();
        this.kingdomTable = new Table();
        Table kingdomTabs = new PrefWidthTable(this);
        kingdomTabs.add(subTabButton("KINGDOM_TAB", new ShowTabOneListener(this))).expandX().fillX();
        kingdomTabs.add(subTabButton("SAVE_TAB", new ShowTabTwoListener(this))).expandX().fillX();
        kingdomTabs.add(subTabButton("FORTIFY_TAB", new ShowTabThreeListener(this))).expandX().fillX();
        this.kingdomTable.add(kingdomTabs).expandX().fillX();
        this.kingdomTable.row();
        // The kingdom's lists scroll, as the rooms' do (down only, so the bubbles take the panel's width):
        // a long list must not push the tabs off the screen.
        ScrollPane kingdomScroll = new ScrollPane(this.kingdomMessagesTable);
        kingdomScroll.setScrollingDisabled(true, false);
        this.kingdomTable.add(kingdomScroll).expand().fill();
        // The kingdom area starts out showing the kingdom room's chat list.
        this.kingdomMessagesTable.add(this.kingdomMessages).expand().fill();

        // Inbox: filter box, mark-all-read and the invites switch over the thread list
        this.inboxList = new CardList();
        this.disableInvitesButton = new ToggleButton(skin.getDrawable("BaseScreen/buttons/button_brown"));
        this.disableInvitesButton.setToggleMode(true);
        this.disableInvitesButton.addListener(new DisableInvitesListener(this));
        this.invitesRow = new Table();
        this.invitesRow.add(new StyledLabel(Localizer.getGenericText("DISABLE_INVITES"), new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW))).expandX().left();
        this.invitesRow.add(this.disableInvitesButton);
        TextLabelButton markRead = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("MARK_ALL_READ"), 14);
        markRead.addListener(new MarkAllReadListener(this));
        this.inboxTable = new Table();
        this.inboxTable.add(this.invitesRow).expandX().fillX();
        this.inboxTable.add(markRead).padLeft(UIHelper.scaleForDensity(5.0f));
        this.inboxTable.row();
        // colspan(2) lets the thread list span both the invites row and the mark-read button above
        // it.
        this.inboxTable.add(new ScrollPane(this.inboxList)).colspan(2).expand().fill();

        // All three tables share one cell, so only their visibility decides which one is seen.
        this.contentStack = new Stack();
        this.contentStack.add(this.chatTable);
        this.contentStack.add(this.kingdomTable);
        this.contentStack.add(this.inboxTable);

        add(this.headerTable).expandX().fillX();
        row();
        add(this.contentStack).expand().fill();
        // The typing box sends to the room of the tab shown: the global, VIP and kingdom chats.
        row();
        add(this.chatInput).expandX().fillX().pad(UIHelper.scaleForDensity(5.0f));

        this.handle = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_brown"));
        this.handle.getContentTable().add(new Image(skin.getDrawable("BaseScreen/chat/Messages_Unread"), Scaling.fit))
                .size(UIHelper.scaleForDensity(30.0f));
        TextStyle badgeStyle = new TextStyle("BD_Hero_Combined", 10, skin.getColor("white"), TextEffect.SHADOW);
        badgeStyle.background = skin.getDrawable("BaseScreen/chat/Chat_Notification");
        this.handleBadge = new MessageBadgeLabel(this, badgeStyle);
        this.handleBadge.attachTo(this.handle);
        addActor(this.handle);

        // GLOBAL is selected while the minimum check count is still 0. Raising it to 1 afterwards
        // keeps at least one tab checked from then on.
        this.tabGroup.selectItem(this.tabs.get(ChatTab.GLOBAL));
        this.tabGroup.setMinCheckCount(1);
    }

    private VerticalGroup newList() {
        VerticalGroup list = new VerticalGroup();
        // The bubbles take the list's width (they have no width of their own).
        list.expand().fill();
        list.space(UIHelper.scaleForDensity(2.0f));
        return list;
    }

    private TextLabelButton subTabButton(String key, com.badlogic.gdx.scenes.scene2d.utils.ChangeListener listener) {
        TextLabelButton button = new TextLabelButton(this.parentScreen.getDrawable("BaseScreen/chat/Chat_Tab"), Localizer.getGenericText(key), 12);
        button.addListener(listener);
        return button;
    }

    /**
     * Width of this panel as a share of the screen height.
     */
    protected float getVerticalRatio() {
        // Multiplied by the screen height in getPrefWidth: on a screen 1080 pixels tall the panel
        // prefers 810 pixels of width.
        return 0.75f;
    }

    @Override
    public float getPrefWidth() {
        return Gdx.graphics.getHeight() * getVerticalRatio();
    }

    /** The handle sticks out at the panel's right edge, centred, so it stays on screen while the panel is shut (as ToolsPanel's tab). */
    @Override
    public void layout() {
        super.layout();
        // x equals the panel's own width, so the handle sits just beyond the right edge. The y
        // value centres it vertically: a panel 600 tall with a handle 80 tall gives y = 260.
        this.handle.setBounds(getWidth(), (getHeight() - this.handle.getPrefHeight()) / 2.0f, this.handle.getPrefWidth(), this.handle.getPrefHeight());
    }

    /**
     * Shows the content of the selected tab and marks its room read.
     */
    static void onTabAdded(SocialPanel panel, ChatTab tab) {
        // GLOBAL and VIP share chatTable. Switching between them only changes which list the
        // scroll pane shows.
        panel.chatTable.setVisible(tab == ChatTab.GLOBAL || tab == ChatTab.VIP);
        panel.kingdomTable.setVisible(tab == ChatTab.KINGDOM);
        panel.inboxTable.setVisible(tab == ChatTab.INBOX);
        ChatRoom room = toRoom(tab);
        panel.chatInput.setVisible(room != null);
        if (room != null) {
            // KINGDOM keeps its own scroll pane inside kingdomTable, so contentScroll is left
            // alone. The typing box still shows because the kingdom tab has a room.
            if (tab != ChatTab.KINGDOM) {
                panel.contentScroll.setActor(panel.roomLists.get(room));
                // Layout runs before the scroll percent is set so the new list's height is known.
                // Setting 1.0 then reaches the newest messages at the bottom.
                panel.contentScroll.layout();
                panel.contentScroll.setScrollPercentY(1.0f);
            }
        }
        panel.updateTabLabels();
    }

    /**
     * INBOX, and any tab not listed, has no room and maps to null. That null hides the typing box
     * and makes sendMessage return early.
     */
    private static ChatRoom toRoom(ChatTab tab) {
        switch (tab) {
            case GLOBAL:
                return ChatRoom.GLOBAL;
            case KINGDOM:
                return ChatRoom.KINGDOM;
            case VIP:
                return ChatRoom.VIP;
            default:
                return null;
        }
    }

    ChatTabButton getTab(ChatTab tab) {
        return this.tabs.get(tab);
    }

    /** The tab shown; null while none is selected. */
    public ChatTab getSelectedTab() {
        ChatTabButton selected = this.tabGroup.getSelected();
        return selected == null ? null : selected.getValue();
    }

    public void selectTab(ChatTab tab) {
        this.tabGroup.selectItem(getTab(tab));
    }

    /**
     * Sends the text to the room of the tab; the inbox has no room and sends nothing.
     */
    void sendMessage(String text, ChatTab tab) {
        ChatRoom room = toRoom(tab);
        if (room == null) {
            return;
        }
        SendChatMessage message = new SendChatMessage();
        message.room = room;
        message.message = text;
        this.game.getConnection().send(message);
    }

    /**
     * Refreshes the unread badges of the room tabs and the handle from the bubbles they hold.
     */
    void updateTabLabels() {
        int total = 0;
        for (ChatRoom room : ChatRoom.getValues()) {
            int unread = 0;
            SnapshotArray<Actor> children = this.roomLists.get(room).getChildren();
            // Only ChatBubble children of the room lists are counted, so entries in the save and
            // fortify lists add nothing to any badge.
            for (int i = 0; i < children.size; i++) {
                Actor child = children.get(i);
                if (child instanceof ChatBubble && ((ChatBubble) child).getEntry().unread) {
                    unread++;
                }
            }
            ChatTab tab = ChatTab.valueOf(room.name());
            // The selected tab's badge is forced to 0 because its messages are on screen. For
            // example, 3 unread VIP bubbles give 0 while VIP is shown and 3 while another tab is.
            getTab(tab).setBadgeCount(this.tabGroup.getSelected() == getTab(tab) ? 0 : unread);
            // The count is read back from the badge after it is set, so the total matches what the
            // tabs display.
            total += getTab(tab).getBadge().getCount();
        }
        // Adds the inbox badge set by updateInboxBadge. Room badges 0, 3 and 2 with an inbox badge
        // of 4 put 9 on the handle.
        this.handleBadge.setCount(total + getTab(ChatTab.INBOX).getBadge().getCount());
    }

    /**
     * Greys the invites row while invites are disabled.
     */
    void updateInvitesRow(boolean invitesDisabled) {
        this.invitesRow.setColor(invitesDisabled ? Color.GRAY : Color.WHITE);
    }

    private ChatBubble createBubble(ChatEntry entry) {
        DependencySkin skin = this.parentScreen;
        // Picks the widget from the message type. Any type not listed falls back to
        // GenericMessageWidget.
        switch (entry.message.type) {
            case JOIN_KINGDOM:
            case LEAVE_KINGDOM:
                return new JoinedKingdomWidget(skin, entry, this.bubbleListener);
            case REPLAY:
                return new ReplayMessageWidget(skin, entry, this.bubbleListener);
            case WAR_REQUEST:
                return new WarRequestPanel(skin, entry, this.bubbleListener);
            case ANONYMOUS_MESSAGE:
                return new FlagMessageWidget(skin, entry, this.bubbleListener);
            case SAVE_MEMBER:
                return new SaveChatBubble(skin, entry, this.bubbleListener);
            case JOIN_EMPIRE_REQUEST:
                return new ChatJoinRequestWidget(skin, entry, this.bubbleListener);
            case WAR_STARTED:
                return new WarStartedPanel(skin, entry, this.bubbleListener);
            case WAR_ENDED:
                return new WarEndedPanel(skin, entry, this.bubbleListener);
            case NOT_ELIGIBLE_FOR_WAR:
                return new NotEligibleNotice(skin, entry, this.bubbleListener);
            case WAR_NOT_MATCHED:
                return new WarMatchWaitPanel(skin, entry, this.bubbleListener);
            default:
                return new GenericMessageWidget(skin, entry, this.bubbleListener);
        }
    }

    /**
     * The sender's requests of the FORTIFY tab in a FortifyPanel, read-only for the player's own: one entry
     * per request (the building, its level, who fortified it; the request's id names the fortifying
     * builder's job, FortifyListener, which ends at the entry's startTime).
     */
    void showFortify(long sender) {
        this.fortifySender = sender;
        this.fortifyPanel = new FortifyPanel(sender == this.game.getWorld().getPlayerId());
        this.fortifyPanel.setEntries(fortifyEntries());
        this.fortifyPanel.show();
    }

    private List<QueuedMessage> fortifyEntries() {
        List<QueuedMessage> entries = new ArrayList<QueuedMessage>();
        long now = ServerTime.currentServerTime();
        for (Actor child : this.fortifyMessages.getChildren()) {
            // Each child is cast to ChatBubble. addBubble is the only code shown adding to this
            // list, and it adds only bubbles.
            ChatMessage message = ((ChatBubble) child).getEntry().message;
            if (message.senderInfo.userID.longValue() != this.fortifySender) continue;
            QueuedMessage entry = new QueuedMessage();
            // valueOf throws IllegalArgumentException for a name that is not a BuildingType, and
            // parseInt on the next line throws NumberFormatException for a non-numeric level.
            entry.payload = BuildingType.valueOf(message.extra.get(ChatExtraKey.FORTIFY_BUILDING_TYPE));
            entry.count = Integer.parseInt(message.extra.get(ChatExtraKey.FORTIFY_BUILDING_LEVEL));
            entry.key = message.extra.get(ChatExtraKey.FORTIFIED_BY_NAME);
            entry.endTime = message.chatId;
            // Stores an absolute server time, computed as now plus the remaining fortify time: now
            // 1000 with 300 remaining gives 1300.
            entry.startTime = now + BuilderUtils.getFortifyRemaining(this.game.getWorld(), message.chatId, now);
            entries.add(entry);
        }
        return entries;
    }

    private FriendEntry createEntry(MessageThreadSummary summary) {
        DependencySkin skin = this.parentScreen;
        // Picks the entry from the extra type of the thread's most recent message. Any type not
        // listed falls back to SenderAvatarItem.
        switch (summary.mostRecentMessage.extra.type) {
            case SYSTEM_MESSAGE:
                return new NewsItem(skin, summary, this.entryListener);
            case LEAGUE_REWARD:
            case SEASON_REWARD:
                return new LeaguePrizeItem(skin, summary, this.entryListener);
            case FRIEND_REQUEST:
            case FRIEND_ACCEPT:
                return new FriendRequestEntry(skin, summary, this.entryListener);
            case KINGDOM_INVITE:
                return new KingdomInviteItem(skin, summary, this.entryListener);
            case KINGDOM_PROMOTION:
                return new PromotedItem(skin, summary, this.entryListener);
            case KINGDOM_DEMOTION:
                return new DemotedItem(skin, summary, this.entryListener);
            case KINGDOM_WAR_END:
            case KINGDOM_WAR_END_WIN:
            case KINGDOM_WAR_END_LOSE:
                return new WarStatusPanel(skin, summary, this.entryListener);
            default:
                return new SenderAvatarItem(skin, summary, this.entryListener);
        }
    }

    /**
     * In the kingdom room, SAVE_MEMBER and FORTIFY_REQUEST go to their own lists. Every other
     * message goes to its room's list.
     */
    private VerticalGroup listFor(ChatMessage message) {
        if (message.room == ChatRoom.KINGDOM) {
            if (message.type == MessageType.SAVE_MEMBER) {
                return this.avengeMessages;
            } else if (message.type == MessageType.FORTIFY_REQUEST) {
                return this.fortifyMessages;
            }
        }
        return this.roomLists.get(message.room);
    }

    private void addBubble(ChatEntry entry) {
        VerticalGroup list = listFor(entry.message);
        ChatBubble bubble = createBubble(entry);
        // The flag is true when the bubble's new index is odd. A list holding 3 bubbles gives
        // index 3, so true, and the backgrounds alternate down the list.
        bubble.addBackground(list.getChildren().size % 2 == 1);
        list.addActor(bubble);
    }

    // --- ChatManager

    /** Runs a change to the panel on the game's thread: the network's handlers add, update and remove messages. */
    private void onUiThread(Runnable change) {
        // Compared with the thread that built the panel. On the same thread the change runs at
        // once, so a nested call such as onMemberUpdated calling onMemberAdded runs straight away.
        if (Thread.currentThread() == this.uiThread) {
            change.run();
        } else {
            // Gdx.app.postRunnable queues the change to run on the rendering thread before the
            // next frame.
            Gdx.app.postRunnable(change);
        }
    }

    @Override
    public void onReset() {
        // Clears only the inbox entries; the chat lists are left as they are.
        this.inboxList.clearChildren();
        updateInboxBadge();
    }

    @Override
    public void onMessagesLoaded(List<ChatEntry> messages, boolean isAutoScrolledToBottom) {
        // Bubbles are appended in the order given, so the list should arrive oldest first for the
        // newest to end up at the bottom.
        for (ChatEntry entry : messages) {
            addBubble(entry);
        }
        updateTabLabels();
    }

    @Override
    public void onMessageUpdated(ChatMessage message) {
        onUiThread(() -> {
            // A one-element array, so only the list chosen by listFor is searched for the message.
            for (VerticalGroup list : new VerticalGroup[] { listFor(message) }) {
                for (Actor child : list.getChildren()) {
                    // Every bubble carrying this chat id is updated, not only the first one found.
                    if (child instanceof ChatBubble && ((ChatBubble) child).hasChatId(message.chatId)) {
                        ((ChatBubble) child).setMessage(message);
                    }
                }
            }
            // The fortify panel is refilled only while it is attached to the stage and showing
            // this message's sender.
            if (this.fortifyPanel != null && this.fortifyPanel.hasParent() && message.senderInfo.userID.longValue() == this.fortifySender) {
                this.fortifyPanel.setEntries(fortifyEntries());
            }
        });
    }

    @Override
    public void onMessageAdded(ChatMessage message, boolean unread, boolean showPopup) {
        onUiThread(() -> {
            // The position is read before the bubble is added, so only a view already at the
            // bottom follows new messages. A reader scrolled up keeps their place.
            boolean atBottom = this.contentScroll.getScrollPercentY() >= 1.0f;
            addBubble(new ChatEntry(message, unread, showPopup));
            if (atBottom) {
                // Layout first, so the new bubble's height is included before scrolling to the
                // bottom.
                this.contentScroll.layout();
                this.contentScroll.setScrollPercentY(1.0f);
            }
            updateTabLabels();
        });
    }

    @Override
    public void onChannelCleared(ChatRoom room) {
        onUiThread(() -> {
            // Clearing the kingdom room also empties its save and fortify lists, since listFor
            // filled them from that room.
            this.roomLists.get(room).clearChildren();
            if (room == ChatRoom.KINGDOM) {
                this.avengeMessages.clearChildren();
                this.fortifyMessages.clearChildren();
            }
            updateTabLabels();
        });
    }

    @Override
    public void onUserBlocked(long blockedId) {
        for (VerticalGroup list : this.roomLists.values()) {
            // Iterates over a copy so removing children does not shift the loop. Only the room
            // lists are searched here.
            for (Actor child : list.getChildren().toArray()) {
                if (child instanceof ChatBubble && ((ChatBubble) child).getUserId() == blockedId) {
                    child.remove();
                }
            }
        }
        updateTabLabels();
    }

    @Override
    public void onBlockedUserRemoved(long blockedId) {
    }

    @Override
    public void onUserRemoved(long messageId, ChatRoom messageType) {
        onUiThread(() -> {
            // Searches the given room's list plus the save and fortify lists, whatever the room.
            for (VerticalGroup list : new VerticalGroup[] { this.roomLists.get(messageType), this.avengeMessages, this.fortifyMessages }) {
                for (Actor child : list.getChildren().toArray()) {
                    if (child instanceof ChatBubble && ((ChatBubble) child).hasChatId(messageId)) {
                        child.remove();
                    }
                }
            }
            updateTabLabels();
        });
    }

    @Override
    public void onMemberAdded(MessageThreadSummary newMember) {
        onUiThread(() -> {
            this.inboxList.addEntry(createEntry(newMember));
            updateInboxBadge();
        });
    }

    @Override
    public void onMemberUpdated(MessageThreadSummary member, boolean otherMessages) {
        onUiThread(() -> {
            // Iterates over a copy because matching entries are removed during the loop.
            for (Actor child : this.inboxList.getChildren().toArray()) {
                // Entries are matched by thread id. The summary is then re-added through
                // onMemberAdded, which also refreshes the inbox badge.
                if (child instanceof FriendEntry && ((FriendEntry) child).refreshVisuals().threadId.longValue() == member.threadId.longValue()) {
                    child.remove();
                }
            }
            onMemberAdded(member);
        });
    }

    @Override
    public void onReady() {
        updateTabLabels();
    }

    private void updateInboxBadge() {
        int unread = 0;
        // The inbox badge is the sum of numberUnread over all thread entries: threads with 2, 0
        // and 5 unread give 7.
        for (Actor child : this.inboxList.getChildren()) {
            if (child instanceof FriendEntry) {
                unread += ((FriendEntry) child).refreshVisuals().numberUnread.intValue();
            }
        }
        getTab(ChatTab.INBOX).setBadgeCount(unread);
        // Called so the handle's total picks up the new inbox count.
        updateTabLabels();
    }

    // --- SlidingContent

    @Override
    public float getPeekWidth() {
        // Closed, the panel moves left by this much (SlidingPanel.getClosedX): all of it, as the tools drawer.
        return getPrefWidth();
    }

    @Override
    public Actor getHandle() {
        // Sits outside the panel's bounds, set in layout, so it can be grabbed while the panel is
        // shut.
        return this.handle;
    }

    @Override
    public void onOpened() {
        // Recounted on opening so the badges match what the player is about to see.
        updateTabLabels();
    }

    @Override
    public void onClosed() {
        // Hides the on-screen keyboard, since the typing box goes off screen with the panel.
        Gdx.input.setOnscreenKeyboardVisible(false);
    }
}
