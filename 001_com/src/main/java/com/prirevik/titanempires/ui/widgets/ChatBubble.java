/*
 * Base scene2d widget for one chat entry. The constructor stores the skin, entry and listener,
 * attaches the click forwarder and then calls buildLayout, so subclass overrides of buildLayout
 * run before the subclass constructor body. act refreshes the time label every ten seconds and
 * removes the bubble, notifying the listener, once shouldRemove turns true. A stretched frame
 * image flashes on unread entries, and an optional background is placed beneath it. Both fill the
 * bubble's width minus padding on each side. The BoardEntity getters read sender data from the
 * entry's message.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.Refreshable;
import com.prirevik.titanempires.actions.ActionFactory;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.concurrent.TimeUnit;

public abstract class ChatBubble extends WidgetGroup implements BoardEntity, Refreshable {

    /**
     * Horizontal inset applied on each side of the frame and background, scaled for screen
     * density.
     */
    protected static final float padding = UIHelper.scaleForDensity(5.0f);

    /**
     * Starts at 0, so the first act call always refreshes.
     */
    private long lastRefreshTime;

    protected Label titleLabel;
    protected RankBadge avatar;
    protected Image background;
    protected Image frame;
    protected Label timeLabel;
    protected DependencySkin skin;
    protected ChatEntry entry;
    protected ChatBubbleListener listener;
    protected GameApplication app;

    /**
     * Falls back to the localized NO_NAME text in angle brackets when the entry, its message or
     * the sender name is null or empty. senderInfo itself is read without a null check.
     */
    protected String getSenderName() {
        return entry != null && entry.message != null && entry.message.senderInfo.name != null && !entry.message.senderInfo.name.isEmpty() ? entry.message.senderInfo.name : "<" + Localizer.getGenericText("NO_NAME") + ">";
    }

    /**
     * Messages whose extra map carries the PRIREVIK_STAFF key get the diamond_blue colour; all
     * others get gold.
     */
    protected Color getNameColor() {
        return entry != null && entry.message != null && entry.message.extra.containsKey(ChatExtraKey.PRIREVIK_STAFF) ? this.skin.getColor("diamond_blue") : this.skin.getColor("gold");
    }

    public ChatBubble(DependencySkin skin2, ChatEntry entry2, ChatBubbleListener listener2) {
        this.skin = skin2;
        this.entry = entry2;
        this.listener = listener2;
        // Assumes the running application listener is a GameApplication; any other type makes this
        // cast throw.
        this.app = (GameApplication)Gdx.app.getApplicationListener();
        addListener(new BubbleClickListener(this));
        // Runs last so that skin, entry and listener are already set when subclasses build their
        // widgets.
        buildLayout();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Throttles refresh to once per ten seconds of wall-clock time rather than once per frame.
        if (System.currentTimeMillis() - this.lastRefreshTime >= TimeUnit.SECONDS.toMillis(10)) {
            refresh();
            this.lastRefreshTime = System.currentTimeMillis();
        }
        // After remove() the listener still hears onExpired, with the bubble and entry, so it can
        // drop its own reference.
        if (shouldRemove()) {
            remove();
            if (this.listener != null) {
                this.listener.onExpired(this, this.entry);
            }
        }
    }

    @Override
    public long getStartTime() {
        // Looks up an approved request for the sender. When there is none, the result is 0;
        // otherwise it is that request's friendId.
        Friend friend = this.app.getTitanCache().getApprovedRequest(this.entry.message.senderInfo.userID.longValue());
        if (friend == null) {
            return 0;
        }
        return friend.friendId.longValue();
    }

    @Override
    public long getUserId() {
        return this.entry.message.senderInfo.userID;
    }

    @Override
    public long getEndTime() {
        return this.entry.message.senderInfo.userLastActive;
    }

    @Override
    public void layout() {
        if (this.background != null) {
            this.background.setBounds(padding, 0.0f, getWidth() - (padding * 2.0f), getHeight());
        }
        // The frame is created in buildLayout, so layout must not run before buildLayout.
        this.frame.setBounds(padding, 0.0f, getWidth() - (padding * 2.0f), getHeight());
    }

    public void addBackground(boolean alternate) {
        // Only the first call has any effect. Later calls, even with a different alternate flag,
        // leave the existing background in place.
        if (this.background == null) {
            this.background = new Image(alternate ? loadAltBackground() : loadBackground());
            this.background.setScaling(Scaling.stretch);
            addActor(this.background);
            // toBack puts the background behind the frame and any content already added, and
            // layout sizes it at once.
            this.background.toBack();
            layout();
        }
    }

    protected float getAvatarSize() {
        return UIHelper.scaleForDensity(22.0f);
    }

    protected void buildLayout() {
        this.frame = new Image(loadNewBackground());
        this.frame.setScaling(Scaling.stretch);
        // The avatar is built here but not added as a child; subclasses place it in their own
        // layout.
        this.avatar = new RankBadge(this.skin, this.entry.message.senderInfo.battleRankClass, this.entry.message.senderInfo.battleRank.intValue(), 8);
        addActor(this.frame);
        // An unread entry shows the frame, waits 0.5 s and fades it out over 2 s, then clears the
        // unread flag. A bubble rebuilt later for the same entry therefore starts with the frame
        // hidden.
        if (this.entry.unread) {
            this.frame.addAction(Actions.sequence(Actions.delay(0.5f), ActionFactory.fadeOut(2.0f), Actions.run(new ClearUnreadFlag(this))));
        } else {
            this.frame.setVisible(false);
        }
    }

    public ChatEntry getEntry() {
        return this.entry;
    }

    @Override
    public Vector2 getAnchorPoint() {
        // Worked example: at stage position (10, 20) with size 200×50, the anchor is (10 + 160, 20
        // + 25) = (170, 45), 80% across and halfway up.
        Vector2 loc = localToStageCoordinates(new Vector2());
        loc.x += getWidth() * 0.8f;
        loc.y += getHeight() / 2.0f;
        return loc;
    }

    @Override
    public Vector2 getSize() {
        return new Vector2(getWidth(), getHeight());
    }

    @Override
    public Vector2 getTarget() {
        return new Vector2(getX(), getY());
    }

    @Override
    public String getLabel() {
        return getSenderName();
    }

    protected Drawable loadAltBackground() {
        return this.skin.getDrawable("BaseScreen/chat/Chat_BG_Alt");
    }

    protected Drawable loadBackground() {
        return this.skin.getDrawable("BaseScreen/chat/Chat_BG");
    }

    protected Drawable loadNewBackground() {
        return this.skin.getDrawable("BaseScreen/chat/Chat_BG_New");
    }

    @Override
    public String getFacebookId() {
        return null;
    }

    @Override
    public void refresh() {
        // timeLabel stays null unless a subclass creates it. The text is built by Localizer from
        // the message time, with the CHAT_JUST_NOW text as the alternative.
        if (this.timeLabel != null) {
            this.timeLabel.setText(Localizer.getTimeAgoOr(this.entry.message.time.getTime(), Localizer.getGenericText("CHAT_JUST_NOW"), 1000));
        }
    }

    public boolean hasChatId(long chatId) {
        return this.entry.message.chatId.longValue() == chatId;
    }

    /**
     * The base bubble never expires; subclasses override this to make act remove them.
     */
    public boolean shouldRemove() {
        return false;
    }

    public abstract void setMessage(ChatMessage chatMessage);
}
