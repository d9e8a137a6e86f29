/*
 * Builds an inbox row for a league prize: a trophy icon for the tier in the latest message, a
 * localized header with the time since that message, an optional diamond amount, and a localized
 * line naming the league. buildContent reads the tier and reward amount from the message's extra
 * data once. refresh updates the time, and refreshCount replaces the league line with the
 * message's own text before refreshing the time.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class LeaguePrizeItem extends FriendEntry {

    protected Label headerLabel, timeLabel, messageLabel;

    public LeaguePrizeItem(DependencySkin skin, MessageThreadSummary request,  EntryListener listener) {
        super(skin, skin.getDrawable("BaseScreen/buttons/button_tan"), request, listener);
        
    }

    @Override
    public void refresh() {
        timeLabel.setText(Localizer.getTimeAgo(request.mostRecentMessage.timestamp));
    }
    
    private Table contentTable;
    
    @Override
    protected void buildContent() {
        headerLabel = new StyledLabel(Localizer.getGenericText("INBOX_LEAGUE_PRIZE_HEADER"), new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        headerLabel.setEllipsis(true);
        // The league name comes from a key built from the tier constant's name: a tier constant
        // named X is looked up as "LEAGUE_X", and that text fills the prize message.
        messageLabel = new StyledLabel(
                Localizer.formatText("INBOX_LEAGUE_PRIZE", Localizer.getGenericText("LEAGUE_" + request.mostRecentMessage.extra.tier.name()))
                , new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        messageLabel.setEllipsis(true);
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        refresh();
        
        contentTable = new Table();
        contentTable.setTouchable(Touchable.disabled);
        contentTable.padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        Table headingTable = new Table();
        Table line1 = new Table();
        // line2 holds the reward; it stays empty unless the amount is positive, but it is still
        // added as its own row.
        Table line2 = new Table();
        line1.add(headerLabel).expandX().fillX();
        line1.add(timeLabel).width(timeLabel.getPrefWidth());
        headingTable.add(line1).expandX().fillX();
        
        Image leagueImage = new Image(skin.getDrawable(UIHelper.leagueTrophyIconPath(request.mostRecentMessage.extra.tier)));
        
        int amount = request.mostRecentMessage.extra.rewardAmount;
        // The label is built before the check so that its preferred height can size the currency
        // icon.
        Label lootLabel = new StyledLabel(UIHelper.formatNumber(amount), new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        // A zero or negative amount shows neither icon nor number; for an amount of 50 the row
        // shows a diamond icon followed by the formatted 50.
        if(amount>0) {
            
            Image currencyImage = new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)), Scaling.fit);
            // Sizing the icon to the text height keeps it level with the number, and Scaling.fit
            // keeps its aspect ratio inside that square.
            line2.add(currencyImage).size(lootLabel.getPrefHeight()).padLeft(UIHelper.scaleForDensity(5));
            line2.add(lootLabel).padLeft(UIHelper.scaleForDensity(1));
        }
        
        contentTable.add(headingTable).expandX().fillX();
        
        contentTable.row();
        // Left-aligned without fill, so the reward sits at the start of the row at its own width.
        contentTable.add(line2).left();
        
        contentTable.row();
        contentTable.add(messageLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(5));
        // Pads the outer content table density-scaled 3 on top and bottom and 5 on left and right
        // around the icon and text columns.
        getContentTable().pad(UIHelper.scaleForDensity(3), UIHelper.scaleForDensity(5), UIHelper.scaleForDensity(3), UIHelper.scaleForDensity(5));
        getContentTable().add(leagueImage).size(UIHelper.scaleForDensity(35)).padRight(UIHelper.scaleForDensity(5));
        getContentTable().add(contentTable).expand().fill();
        
    }

    @Override
    public void refreshCount() {
        super.refreshCount();
        // From here on the message line shows the message text instead of the localized league
        // sentence.
        messageLabel.setText(request.mostRecentMessage.extra.text);
        refresh();
    }
}
