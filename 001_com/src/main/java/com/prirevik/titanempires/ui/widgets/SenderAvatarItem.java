/*
 * Builds an inbox row for a player message: a read or unread icon, the sender's rank badge, name
 * and time, the sender's kingdom flag and name when the sender has a kingdom, and the latest
 * message text. buildContent reads the request once to build nested tables. refresh updates only
 * the time, and refreshCount also updates the message text and the read icon. Kingdom elements are
 * hidden when the kingdom id is zero or less.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class SenderAvatarItem extends FriendEntry {

    protected Label headerLabel, timeLabel, subtitleLabel, messageLabel;
    /**
     * Kept as a field so refreshCount can switch its drawable.
     */
    private Image image;
    protected KingdomFlag avatar;
    protected RankBadge portrait;
    
    public SenderAvatarItem(DependencySkin skin, MessageThreadSummary request,  EntryListener listener) {
        super(skin, skin.getDrawable("BaseScreen/buttons/button_tan"), request, listener);
        
    }

    @Override
    public void refresh() {
        timeLabel.setText(Localizer.getTimeAgo(request.mostRecentMessage.timestamp));
    }

    private Table contentTable;
    
    @Override
    protected void buildContent() {
        
        headerLabel = new StyledLabel(request.userInfo.name, new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        headerLabel.setEllipsis(true);
        // An id of zero or less means no kingdom: the subtitle gets a single space and is hidden
        // together with the flag below, but both keep their cells.
        subtitleLabel = new StyledLabel(request.kingdomInfo.id > 0 ? request.kingdomInfo.name : " ", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        subtitleLabel.setEllipsis(true);
        avatar = new KingdomFlag(skin, request.kingdomInfo.flag);
        if(request.kingdomInfo.id<=0) {
            subtitleLabel.setVisible(false);
            avatar.setVisible(false);
        }else {
            subtitleLabel.setVisible(true);
            avatar.setVisible(true);
        }
        // The full message text is used; only the label's ellipsis shortens it on screen.
        messageLabel = new StyledLabel(request.mostRecentMessage.extra.text, new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        messageLabel.setEllipsis(true);
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        refresh();
        // Badge for the sender's battle rank class and rank; fillX scaling stretches its image to
        // the cell width while keeping the aspect ratio.
        portrait = new RankBadge(skin, request.userInfo.battleRankClass, request.userInfo.battleRank, 12);
        portrait.getRankImage().setScaling(Scaling.fillX);
        
        contentTable = new Table();
        contentTable.setTouchable(Touchable.disabled);
        contentTable.padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        Table headingTable = new Table();
        Table line1 = new Table();
        Table line2 = new Table();
        line1.add(headerLabel).expandX().fillX();
        // The time column width is fixed from the text refresh set above.
        line1.add(timeLabel).width(timeLabel.getPrefWidth());
        
        // The flag is a square as tall as the subtitle text, read from the label's preferred
        // height before any layout.
        line2.add(avatar).size(subtitleLabel.getPrefHeight());
        line2.add(subtitleLabel).expandX().fillX();
        headingTable.add(line1).expandX().fillX();
        headingTable.row();
        headingTable.add(line2).expandX().fillX();
        
        image = new Image();
        // A positive unread count picks "Messages_Unread" and zero picks "Messages_Read"; this is
        // the icon that appears at the left of the row.
        if(request.numberUnread>0) {
            image.setDrawable(skin.getDrawable("BaseScreen/chat/Messages_Unread"));
        }else {
            image.setDrawable(skin.getDrawable("BaseScreen/chat/Messages_Read"));
        }
        
        Table senderTable = new Table();
        // The badge cell is a square as tall as both heading lines, taken from headingTable's
        // preferred height at build time, so this must come after line1 and line2 are filled.
        senderTable.add(portrait).size(headingTable.getPrefHeight());
        senderTable.add(headingTable).expandX().fillX();
        
        contentTable.add(senderTable).expandX().fillX();
        contentTable.row();
        contentTable.add(messageLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(5));
        getContentTable().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        // The read or unread icon occupies a density-scaled 25 square at the far left, before the
        // badge and text.
        getContentTable().add(image).size(UIHelper.scaleForDensity(25)).padRight(UIHelper.scaleForDensity(5));
        getContentTable().add(contentTable).expand().fill();
        
    }
    @Override
    public void refreshCount() {
        super.refreshCount();
        // The sender, kingdom and badge stay as built; the text, time and read icon are updated.
        messageLabel.setText(request.mostRecentMessage.extra.text);
        refresh();
        // Applies the same rule as the choice in buildContent, evaluated against the current
        // unread count.
        image.setDrawable(skin.getDrawable(request.numberUnread > 0 ? "BaseScreen/chat/Messages_Unread" : "BaseScreen/chat/Messages_Read"));
    }
}
