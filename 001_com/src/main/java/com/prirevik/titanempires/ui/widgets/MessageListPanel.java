/*
 * Hosts a recycling scroll pane over one message thread, with MessageListAdapter as its data
 * source reading this panel's package fields. Until setMessages is called, the adapter reports no
 * items and a loading label serves as the empty view. setMessages and refreshScroll both relayout
 * the list and scroll it to its preferred height, the far end of the content. Preferred height is
 * measured against the current width, falling back to the screen width before one is set.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.MessageThread;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

import java.util.concurrent.TimeUnit;

/*
 * Shows the messages of a thread in a recycling scroll pane
 */
public class MessageListPanel extends WidgetGroup {
    /**
     * 60,000 ms: bubbles from the same sender closer than this share one visible time.
     */
    static final long GROUP_WINDOW_MS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);
    /**
     * 86,400,000 ms: a league reward older than this is treated as stale.
     */
    static final long STALE_MS = TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS); 
    
    /**
     * Null until setMessages is called; the adapter checks for null before every read.
     */
    MessageThread messages = null;
    /**
     * The adapter draws messages from this id in the compact style; the constructor sets it.
     */
    long playerId = -1;
    
    DependencySkin assets;
    MessageThreadSummary profile;
    GameApplication game;
    
    RecyclingAdapter adapter;
    private RecyclingScrollPane scrollList;
    
    private Label loadingLabel;
    
    public MessageListPanel(DependencySkin assets, long playerId, MessageThreadSummary profile) {
        this.assets = assets;
        this.playerId = playerId;
        this.profile = profile;
        game = (GameApplication) Gdx.app.getApplicationListener();
        
        adapter = new MessageListAdapter(this);
        
        scrollList = new RecyclingScrollPane(adapter);
        scrollList.getStyle().vScrollKnob = assets.getDrawable("BaseScreen/chat/Chat_Cursor");
        // The footer adds 5 density-scaled units after the last bubble.
        scrollList.setFooter(new SpacerGroup(this));
        
        // Message not received yet
        loadingLabel = new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), new TextStyle("BD_Hero_Combined", 20, assets.getColor("dark_brown"), TextEffect.NORMAL));
        
        Table table = new Table();
        table.add(loadingLabel).expand();
        scrollList.setEmptyView(table);
        
        addActor(scrollList);
        // The group itself ignores touches, so only the scroll pane and its bubbles receive them.
        setTouchable(Touchable.childrenOnly);
    }
    
    @Override
    public float getPrefHeight() {
        // Height depends on width, because bubbles wrap to it; before the first layout the width
        // is 0, so the screen width is used instead.
        float prefH = getWidth();
        if (prefH == 0) {
            // Width not set yet, use the screen width
            scrollList.setWidth(Gdx.graphics.getWidth());
        } else {
            // Use own width
            scrollList.setWidth(prefH);
        }
        // Refresh layout, update scroll length
        scrollList.updateLayout();
        return scrollList.getPrefHeight();
    }
    
    @Override
    public void setHeight(float height) {        
        super.setHeight(height);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
    }
    
    @Override 
    public void layout() {
        // Width is applied and items are relaid out before the bounds are set, so the bubbles are
        // measured at the final width.
        scrollList.setWidth(getWidth());
        scrollList.updateLayout();
        scrollList.setBounds(0, 0, getWidth(), getHeight());
    }
    
    public RecyclingScrollPane getScrollList() {
        return scrollList;
    }
    
    public void setMessages(MessageThread messages) {
        // Clearing the loading text means an empty thread shows a blank area rather than the
        // loading message.
        this.loadingLabel.setText("");
        this.messages = messages;
        this.scrollList.updateLayout();
        // Scrolling to the preferred height moves the view to the end of the list.
        this.scrollList.setScrollY(scrollList.getPrefHeight());
        // Invalidating the hierarchy makes parents query getPrefHeight again for the new content.
        this.invalidateHierarchy();
    }
    
    /**
     * Same relayout and scroll as setMessages, for content that changed inside the current thread.
     */
    public void refreshScroll() {
        this.scrollList.updateLayout();
        this.scrollList.setScrollY(scrollList.getPrefHeight());
        this.invalidateHierarchy();
    }
    
    public void setProfile(MessageThreadSummary profile) {
        // Visible bubbles keep their old state until they are bound again.
        this.profile = profile;
    }
}
