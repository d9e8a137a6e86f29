/*
 * Builds one inbox row announcing a kingdom demotion: a trophy icon for the tier carried in the
 * latest message, a localized header with the time since that message, and a message line.
 * buildContent creates the labels and nests them in tables. refresh rewrites only the time text.
 * refreshCount also replaces the message text with the latest message's own text. refresh reads
 * timeLabel, so it works only after buildContent has created it.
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

public class DemotedItem extends FriendEntry {

    /**
     * Created in buildContent and null until it has run, yet refresh and refreshCount dereference
     * them.
     */
    protected Label headerLabel, timeLabel, messageLabel;

    public DemotedItem(DependencySkin skin, MessageThreadSummary request,  EntryListener listener) {
        super(skin, skin.getDrawable("BaseScreen/buttons/button_tan"), request, listener);
        
    }

    @Override
    public void refresh() {
        timeLabel.setText(Localizer.getTimeAgo(request.mostRecentMessage.timestamp));
    }
    
    private Table contentTable;
    
    @Override
    protected void buildContent() {
        // Header and message start from fixed localized keys; only the time and, after
        // refreshCount, the message depend on the message data.
        headerLabel = new StyledLabel(Localizer.getGenericText("DEMOTED"), new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        headerLabel.setEllipsis(true);
        messageLabel = new StyledLabel(Localizer.getGenericText("KINGDOM_DEMOTED"), new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        messageLabel.setEllipsis(true);
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        // Runs before the time cell is sized, so the width taken from timeLabel.getPrefWidth()
        // below matches the first relative-time text rather than the empty string.
        refresh();
        
        contentTable = new Table();
        // With touch disabled on the inner table and its labels, hits fall through to the entry
        // itself.
        contentTable.setTouchable(Touchable.disabled);
        contentTable.padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        Table headingTable = new Table();
        Table line1 = new Table();
        line1.add(headerLabel).expandX().fillX();
        line1.add(timeLabel).width(timeLabel.getPrefWidth());
        headingTable.add(line1).expandX().fillX();
        
        // The icon path is derived from the tier in the latest message's extra data and is not
        // updated later.
        Image leagueImage = new Image(skin.getDrawable(UIHelper.leagueTrophyIconPath(request.mostRecentMessage.extra.tier)));
        
        contentTable.add(headingTable).expandX().fillX();
        contentTable.row();
        contentTable.add(messageLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(5));
        getContentTable().pad(UIHelper.scaleForDensity(3), UIHelper.scaleForDensity(5), UIHelper.scaleForDensity(3), UIHelper.scaleForDensity(5));
        getContentTable().add(leagueImage).size(UIHelper.scaleForDensity(35)).padRight(UIHelper.scaleForDensity(5));
        getContentTable().add(contentTable).expand().fill();
        
    }

    @Override
    public void refreshCount() {
        super.refreshCount();
        // Replaces the localized demotion text set in buildContent with the message's own text.
        messageLabel.setText(request.mostRecentMessage.extra.text);
        refresh();
    }
}
