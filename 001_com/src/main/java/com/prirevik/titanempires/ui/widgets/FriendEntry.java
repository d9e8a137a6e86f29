/*
 * Abstract clickable row for one message thread summary. The constructor stores the skin, listener
 * and summary, lets the subclass build its layout, overlays an unread-count badge in the body
 * stack, and registers the click forwarder. Rows can be filtered by a query matched against the
 * sender's name or the latest message text.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.ui.recycle.RowFilter;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.Refreshable;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

public abstract class FriendEntry extends FramedButton implements RowFilter, Refreshable {

    protected DependencySkin skin;
    
    protected EntryListener listener;
    protected MessageThreadSummary request;
    
    protected Label countLabel;

    public FriendEntry(DependencySkin skin, Drawable background, MessageThreadSummary request, EntryListener listener) {
        super(background);
        this.skin = skin;
        this.listener = listener;
        this.request = request;
        
        // Runs before any subclass constructor body or field initializer. Subclass layout code may
        // rely only on the fields assigned just above.
        buildContent();
        
        Table countTable = new Table();
        TextStyle countStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.NORMAL);
        countStyle.background = skin.getDrawable("BaseScreen/chat/Chat_Notification");
        countLabel = new EntryLabel(this, "", countStyle);
        countLabel.setAlignment(1, 1);
        // A zero count gives empty text, which makes EntryLabel hide the badge.
        countLabel.setText((request.numberUnread == 0) ? "" : String.valueOf(request.numberUnread));
        // Anchors the badge at the top-left of the body. The negative left pad shifts it five
        // scaled units past that edge.
        countTable.add(countLabel).expand().top().left().padTop(UIHelper.scaleForDensity(0)).padLeft(UIHelper.scaleForDensity(-5));
        bodyStack.add(countTable);
        
        addListener(new EntryClickListener(this));
    }
    
    /**
     * Returns the stored summary reference itself, so callers such as CardList.resetEntries change
     * the same object this row reads from.
     */
    public MessageThreadSummary refreshVisuals() {
        return request;
    }
    
    @Override
    public void setScale (float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // A scale change alters the row's drawn size, so the parents are told to lay out again.
        invalidateHierarchy();
    }
    
    @Override
    public void layout() {
        super.layout();
    }

    /**
     * Re-reads numberUnread from the shared summary; call it after that field changes.
     */
    public void refreshCount() {
        countLabel.setText((request.numberUnread == 0) ? "" : String.valueOf(request.numberUnread));
    }

    @Override
    public boolean matches(String query) {
        return UIHelper.matchesPattern(request.userInfo.name, query)
                || UIHelper.matchesPattern(request.mostRecentMessage.extra.text, query);
    }

    /**
     * Creates the layout for the entry.
     */
    protected abstract void buildContent();
}
