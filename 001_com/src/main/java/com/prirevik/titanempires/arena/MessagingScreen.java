/*
 * Shows one chat with another player: a top bar with back and options buttons, a slide-down panel
 * of social actions, the message list and an input bar. build assembles the widgets, and the
 * helper listeners, layouts and callbacks reach them through package-private fields. An existing
 * thread is fetched from the server and delivered through ChatLoadCallback. A new chat starts
 * empty with messageId -1 until the first send creates a thread and SendMessageRunnable stores its
 * id. Sent messages are echoed into currentChat at once, and incoming PersonalMessage events for
 * the same thread are appended through onGameEvent.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.CreateMessageThreadRequest;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.MessageThread;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.PersonalMessageType;
import com.prirevik.titanempires.messages.PersonalMessage;
import com.prirevik.titanempires.messages.RequestMessageThreadMessage;
import com.prirevik.titanempires.messages.SendPersonalMessageMessage;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.SocialActionHandler;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ActionButton;
import com.prirevik.titanempires.ui.widgets.EditableText;
import com.prirevik.titanempires.ui.widgets.ExtendedFontStyle;
import com.prirevik.titanempires.ui.widgets.MessageListPanel;
import com.prirevik.titanempires.ui.widgets.PlayerAction;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.EnumSet;
import java.util.Set;

/**
 * Screen for viewing chat conversations.
 */
public class MessagingScreen extends BaseScreen implements BoardEntity {

    WidgetGroup contentGroup;
    private WidgetGroup screenLayout;
    MessageListPanel chatWidget;
    private EditableText inputField;
    ChatHeaderGroup headerGroup;
    Table topBar;
    Table inputBar;
    /**
     * The background.
     */
    private Image background;

    MessageThread currentChat;
    /**
     * -1 marks a chat with no server thread yet; build and sendMessage branch on it, and it is
     * replaced by the thread id from the server.
     */
    long messageId = -1;
    private String name = "";
    /**
     * When false, the input bar is never added to the panel, is laid out at zero size, and the
     * options button is hidden.
     */
    boolean inputEnabled = true;
    /**
     * Space left below the content panel by ScreenLayout.
     */
    float bottomOffset = 0.0f;

    private long targetId;
    private long kingdomId;
    /**
     * Null for a chat opened by user id; getStartTime then reports 0.
     */
    private MessageThreadSummary conversation;
    SocialActionHandler friendActions;

    /**
     * Constructor for when we're talking to a user who doesn't have a
     * conversation yet.  The input will be enabled here.
     */
    public MessagingScreen(long targetId, long kingdom, String targetName) {
        super("messagingScreen");
        this.targetId = targetId;
        kingdomId = kingdom;
        name = targetName;
        conversation = null;

        this.friendActions = new SocialActionHandler(this);
    }

    /**
     * Constructor for when we're going into an existing conversation.
     */
    public MessagingScreen(MessageThreadSummary conv) {
        this(conv, true);
    }

    /**
     * Chains to the user-id constructor for the other user's ids and name, then adopts the
     * summary's thread id and the caller's input choice.
     */
    public MessagingScreen(MessageThreadSummary conv, boolean enableInput) {
        this(conv.userInfo.userID.longValue(), conv.userInfo.kingdomID.longValue(), conv.userInfo.name);
        this.messageId = conv.threadId;
        conversation = conv;
        this.inputEnabled = enableInput;

        // A user id of 0 turns input off whatever the caller passed.
        if (conv.userInfo.userID == 0) {
            this.inputEnabled = false;
        }

        // League reward threads are titled with the league name
        if (conv.mostRecentMessage.extra.type == PersonalMessageType.LEAGUE_REWARD) {
            name = Localizer.getGenericText("LEAGUE");
        }

        this.friendActions = new SocialActionHandler(this);
    }

    @Override
    public boolean handleBack() {
        boolean retVal = false;
        // The first back press while a field holds keyboard focus only drops that focus and
        // reports the press as handled; the next one takes the default back path.
        if (app.getStage().getKeyboardFocus() != null) {
            retVal = true;
            app.getStage().setKeyboardFocus(null);
        } else {
            retVal = super.handleBack();
        }
        return retVal;
    }

    @Override
    public void build() {
        Table controlsContainer = new Table();
        controlsContainer.setBackground(skin.getDrawable("MessagingScreen/chat/Chat_Fullscreen_Top_BG"));
        controlsContainer.add(ScreenHeaders.createBackButton(skin)).expandX().left().padLeft(
                UIHelper.scaleForDensity(5.0f));

        background = new Image(skin.getDrawable("BaseScreen/friends/BG"), Scaling.stretch);

        contentGroup = new ChatPanelLayout(this);

        screenLayout = new ScreenLayout(this);

        screenLayout.setFillParent(true);

        topBar = ScreenHeaders.createHeaderBarWithLeftButton(skin, name);

        ToggleButton chatActionsButton = ScreenHeaders.createChatOptionsButton(skin);
        chatActionsButton.addListener(new ActionsSlideListener(this));
        FriendActionListener actionListener = new FriendActionListener(this);
        topBar.add(chatActionsButton).minHeight(chatActionsButton.getMinHeight());
        // Hide the chat options button when the input is disabled
        chatActionsButton.setVisible(this.inputEnabled);
        headerGroup = new ChatHeaderGroup(skin);
        for (PlayerAction action : buildMenuOptions()) {
            ActionButton button = new ActionButton(skin, action);
            button.setListener(actionListener);
            headerGroup.addActor(button);
        }

        // Touch stays off until ActionsSlideListener opens the panel.
        headerGroup.setTouchable(Touchable.disabled);

        // Children draw in insertion order, so the header is added before the top bar and slides
        // out from behind it; toBack then puts the content panel beneath both.
        screenLayout.addActor(headerGroup);

        screenLayout.addActor(topBar);

        screenLayout.addActor(contentGroup);
        contentGroup.toBack();

        ExtendedFontStyle style = new ExtendedFontStyle("BD_Hero_Combined", 16,
                skin.getColor("white"), TextEffect.NORMAL,
                skin.getDrawable("BaseScreen/chat/Chat_Cursor"), skin.getDrawable("BaseScreen/chat/chat_typebox_small"));
        style.shadowColor = skin.getColor("chat_hint_gray");

        inputField = new EditableText(style);
        inputField.setHint(Localizer.getGenericText("CHAT_INPUT_HINT"));
        inputField.setTextListener(new ChatKeyListener(this));

        TextLabelButton sendButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_green"), Localizer.getGenericText(
                "SEND"), new TextStyle("SoupOfJustice", 20, skin.getColor("white"), TextEffect.SHADOW));
        sendButton.addListener(new SendClickListener(this));

        chatWidget = new MessageListPanel(skin, app.getUser().getPlayerId(), conversation);

        inputBar = new Table();

        inputBar.add(inputField).expandX().fill().padRight(UIHelper.scaleForDensity(5.0f)).padLeft(UIHelper.scaleForDensity(
                5.0f));
        inputBar.add(sendButton).padRight(UIHelper.scaleForDensity(5.0f));

        chatWidget.addListener(new HideKeyboardClickListener(this));

        contentGroup.addActor(chatWidget);

        // With input off, the bar is built but never joins the panel; with input on, it stays
        // hidden until a thread is ready.
        if (inputEnabled) {
            contentGroup.addActor(inputBar);
            inputBar.setVisible(false);
        }

        Stack stack = new Stack();
        stack.setFillParent(true);
        getRootGroup().addActor(stack);
        stack.add(background);
        stack.addActor(screenLayout);

        // A new chat gets an empty local thread and can be typed into at once; an existing one
        // waits for the server's MessageThread, which ChatLoadCallback applies.
        if (messageId == -1) {
            currentChat = new MessageThread();
            chatWidget.setMessages(currentChat);
            inputBar.setVisible(true);
        } else {
            RequestMessageThreadMessage msg = new RequestMessageThreadMessage();
            msg.threadId = messageId;
            msg.addHandler(MessageThread.class, new ChatLoadCallback(this, msg));
            app.getClient().send(msg);
        }
    }

    /**
     * Chooses the header buttons. EnumSet iterates in enum declaration order, so buttons appear in
     * that order whatever order they are added. Example: the local player in kingdom 7, the target
     * in kingdom 0 and not an approved friend yields FRIEND_ADD, KINGDOM_INVITE, BLOCK and VISIT
     * but no KINGDOM_VIEW.
     */
    private Set<PlayerAction> buildMenuOptions() {
        Set<PlayerAction> actions = EnumSet.noneOf(PlayerAction.class);

        long allianceId = app.getKingdomInfo().info.kingdomID;
        // getEndTime returns kingdomId, the other user's kingdom id from the constructor.
        long targetAllianceId = getEndTime();
        Friend f = app.getSocialManager().getApprovedRequest(targetId);
        boolean isApproved = f != null && f.status == FriendStatus.APPROVED;

        if (!isApproved) {
            actions.add(PlayerAction.FRIEND_ADD);
        }

        // Invite only when the local player has a kingdom and the target is not already in it.
        if (allianceId > 0 && targetAllianceId != allianceId) {
            actions.add(PlayerAction.KINGDOM_INVITE);
        }
        actions.add(PlayerAction.BLOCK);
        actions.add(PlayerAction.VISIT);

        if (targetAllianceId != 0) {
            actions.add(PlayerAction.KINGDOM_VIEW);
        }

        return actions;
    }

    /**
     * Reached from the Enter key and the send button. Text is trimmed and a blank result sends
     * nothing. Otherwise the message goes out and a local copy is appended to currentChat at once,
     * before any server reply; then the list scrolls and the field is cleared.
     */
    final void sendMessage() {
        String newMsg = inputField.getText().toString().trim();

        if (newMsg.length() != 0) {
            // If this is a new conversation, create the thread
            if (messageId == -1) {
                CreateMessageThreadRequest request = new CreateMessageThreadRequest();
                request.message = newMsg;
                request.otherUserId = targetId;
                // SendMessageCallback stores the new thread id, so later sends take the
                // existing-thread branch.
                request.addHandler(MessageThreadSummary.class, new SendMessageCallback(this, request));
                app.getClient().send(request);
                // currentChat is non-null here because build made an empty thread whenever
                // messageId is -1.
                currentChat.messages.add(queueAtlas(request.message));
            }
            // Send the new message
            else {
                SendPersonalMessageMessage msg = new SendPersonalMessageMessage();
                msg.threadID = messageId;
                msg.otherUserID = targetId;
                msg.message = inputField.getText().toString().trim();
                app.getClient().send(msg);
                PersonalMessage personalMessage = queueAtlas(msg.message);
                // Only existing threads pass the message to the social manager here; new threads
                // are registered through addMember once the thread is created.
                app.getSocialManager().updateMember(personalMessage, false);
                currentChat.messages.add(personalMessage);
            }
            chatWidget.refreshScroll();
            inputField.clearText();
        }
    }

    /**
     * Builds a local copy of an outgoing message for display: already read, sent by the local
     * player and stamped with the current time converted to server time. It is not sent itself.
     */
    private PersonalMessage queueAtlas(String msg) {

        PersonalMessage latestChatMessage = new PersonalMessage();
        latestChatMessage.isUnread = false;
        latestChatMessage.senderID = app.getUser().getPlayerId();
        latestChatMessage.timestamp = ServerTime.toServerTime(System.currentTimeMillis());
        latestChatMessage.extra.text = msg;
        return latestChatMessage;
    }

    @Override
    public boolean onGameEvent(Message msg) {
        // Messages for this thread are appended and consumed by returning true; messages for other
        // threads fall through to false.
        if (msg instanceof PersonalMessage) {
            PersonalMessage pm = (PersonalMessage) msg;

            if (pm.threadID.longValue() == messageId) {
                currentChat.messages.add(pm);
                this.chatWidget.refreshScroll();
                return true;
            }
        } else if (msg instanceof MessageThreadSummary) {
            MessageThreadSummary summary = (MessageThreadSummary) msg;

            // getUserId returns targetId, so a summary for the other user adopts its thread id
            // for this screen.
            if (summary.userInfo.userID.longValue() == this.getUserId()) {
                conversation = summary;
                messageId = conversation.threadId;
                this.chatWidget.setProfile(conversation);
            }
        }

        return false;
    }

    @Override
    public void relayout() {
        // The last visible row is saved before relayout and restored after, so a resize keeps the
        // reader's place in the list.
        RecyclingScrollPane scrollPane = chatWidget.getScrollList();
        int currentIndex = scrollPane.getLastVisible();
        super.relayout();
        chatWidget.getScrollList().invalidateHierarchy();
        scrollPane.scrollToIndex(currentIndex);
    }

    @Override
    public boolean isOverlay() {
        return inputEnabled;
    }

    @Override
    public boolean isBlocking() {
        return inputEnabled;
    }

    @Override
    public boolean isInputEnabled() {
        return false;
    }

    @Override
    public void hide() {
        super.hide();
        // Leaving the screen also hides the on-screen keyboard that typing may have opened.
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public Vector2 getAnchorPoint() {
        return null;
    }

    @Override
    public Vector2 getSize() {
        return null;
    }

    @Override
    public Vector2 getTarget() {
        return null;
    }

    @Override
    public long getStartTime() {
        // 0 for a chat without a summary; otherwise the startTime of the latest message's extra.
        return conversation != null ? conversation.mostRecentMessage.extra.startTime.longValue() : 0;
    }

    @Override
    public long getUserId() {
        return targetId;
    }

    @Override
    public long getEndTime() {
        // Reports the other user's kingdom id, which buildMenuOptions reads as the target's
        // alliance.
        return kingdomId;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public void render(float delta) {
        // Clears colour and depth to opaque black each frame before the stage draws.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        super.render(delta);
    }

    @Override
    public String getFacebookId() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }
}
