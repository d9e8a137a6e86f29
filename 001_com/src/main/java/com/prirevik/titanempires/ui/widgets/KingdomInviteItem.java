/*
 * Builds an inbox row for a kingdom invitation: a kingdom flag, a localized header with the time
 * since the latest message, the kingdom name, and a localized line formatted with that name. The
 * flag and name line are shown only when the kingdom id is positive. refresh updates just the time
 * text, and refreshCount calls it after the superclass update, so the flag, name and invite text
 * keep the values read in buildContent.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class KingdomInviteItem extends FriendEntry {

    protected KingdomFlag avatar;
    protected Label headerLabel, subtitleLabel, messageLabel, timeLabel;
    public KingdomInviteItem(DependencySkin skin, MessageThreadSummary request,  EntryListener listener) {
        super(skin, skin.getDrawable("BaseScreen/buttons/button_tan"), request, listener);
        
    }

    @Override
    public void refresh() {
        timeLabel.setText(Localizer.getTimeAgo(request.mostRecentMessage.timestamp));
    }

    /**
     * Holds the labels and sits beside the flag in the entry's content table.
     */
    protected Table contentTable;
    
    @Override
    protected void buildContent() {
        
        headerLabel = new StyledLabel(Localizer.getGenericText("KINGDOM_INVITE_HEADER"), new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        headerLabel.setEllipsis(true);
        // An id of zero or less means no kingdom: the subtitle gets a single space instead of the
        // name, and both it and the flag are hidden below.
        subtitleLabel = new StyledLabel(request.kingdomInfo.id > 0 ? request.kingdomInfo.name : " ", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        subtitleLabel.setEllipsis(true);
        avatar = new KingdomFlag(skin, request.kingdomInfo.flag);
        // Hidden actors still keep their table cells, so the row has the same layout with or
        // without a kingdom.
        if(request.kingdomInfo.id<=0) {
            subtitleLabel.setVisible(false);
            avatar.setVisible(false);
        }else {
            subtitleLabel.setVisible(true);
            avatar.setVisible(true);
        }
        // The kingdom name is formatted into this line whatever the id, because this label is not
        // part of the visibility check.
        messageLabel = new StyledLabel(Localizer.formatText("GENERIC_KINGDOM_INVITE", request.kingdomInfo.name), new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        messageLabel.setEllipsis(true);
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        // Sets the time text before its cell width is taken from getPrefWidth.
        refresh();
        
        contentTable = new Table();
        contentTable.setTouchable(Touchable.disabled);
        contentTable.padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        Table headingTable = new Table();
        Table line1 = new Table();
        Table line2 = new Table();
        line1.add(headerLabel).expandX().fillX();
        // The time column is fixed at the width of the text refresh has just set; the header takes
        // the rest of the line and ellipsizes.
        line1.add(timeLabel).width(timeLabel.getPrefWidth());
        line2.add(subtitleLabel).expandX().fillX();
        headingTable.add(line1).expandX().fillX();
        headingTable.row();
        headingTable.add(line2).expandX().fillX();
        
        Image image = new Image();
        if(request.numberUnread>0) {
            image.setDrawable(skin.getDrawable("BaseScreen/chat/Messages_Unread"));
        }else {
            image.setDrawable(skin.getDrawable("BaseScreen/chat/Messages_Read"));
        }
        
        contentTable.add(headingTable).expandX().fillX();
        contentTable.row();
        contentTable.add(messageLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(5));
        getContentTable().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        // The flag cell keeps its density-scaled 30 square even when the flag is hidden.
        getContentTable().add(avatar).size(UIHelper.scaleForDensity(30)).padRight(UIHelper.scaleForDensity(5));
        getContentTable().add(contentTable).expand().fill();
    }
    @Override
    public void refreshCount() {
        super.refreshCount();
        // Only the time changes here; name, flag and invite text stay as built.
        refresh();
    }

}
