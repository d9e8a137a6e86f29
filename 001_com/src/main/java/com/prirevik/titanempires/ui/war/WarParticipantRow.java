/*
 * Builds one clickable scoreboard row for a war participant: an optional position number, a rank
 * badge, the name and the conquest earned. Rows alternate between brown and tan backgrounds by row
 * index. The row also acts as its own BoardEntity, so the KingdomViewClickListener it installs
 * receives it both as the row and as the popup target. The popup's anchor point, user ID and label
 * then come from the participant data.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.titanempires.network.messages.WarParticipant;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.FixedHeightTable;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.RankBadge;
import com.prirevik.titanempires.util.UIHelper;

/** Row that displays info on a war participant */
public class WarParticipantRow extends FramedButton implements BoardEntity {
        
    // Data to display
    private WarParticipant participant;
    /**
     * Kept as a field because getAnchorPoint measures this label's position and width after
     * layout.
     */
    private StyledLabel nameLabel;
    
    public WarParticipantRow(DependencySkin skin, int rowNum, WarParticipant participant) {
        // Even indexes use the brown drawable and odd ones the tan drawable, so index 0 is brown,
        // 1 is tan and 2 is brown.
        super(skin.getDrawable(rowNum % 2 == 0 ? "BaseScreen/buttons/button_brown" : "BaseScreen/buttons/button_tan"));
        
        this.participant = participant;
        
        // Styles for labels
        TextStyle nameStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 14), skin.getColor("black"), TextEffect.NORMAL);
        TextStyle conquestStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 12), skin.getColor("white"), TextEffect.SHADOW);
        
        // Create the rank badge
        FixedHeightTable rankBadgeTable = new FixedHeightTable(new RankBadge(skin, participant.info.battleRankClass, participant.info.battleRank, 12), UIHelper.scaleForDensity(25));
        
        // Create the name label
        nameLabel = new StyledLabel(participant.info.name, nameStyle);
        
        // Create the conquest icon and label
        Image conquestIcon = UIHelper.conquestIcon(skin, false);
        StyledLabel conquestLabel = new StyledLabel(UIHelper.formatNumber(participant.conquestEarned), conquestStyle);

        // Create number style
        TextStyle numberStyle = new TextStyle(app.getAssets().getFont("BD_Hero_Combined", 16), skin.getColor("white"), TextEffect.SHADOW);
        // The displayed number is one-based, so index 0 shows "1.".
        StyledLabel number = new StyledLabel((rowNum + 1) + ".", numberStyle);
        
        
        // Only participants who earned conquest get a position number
        if (this.participant.conquestEarned > 0) {
            getContentTable().add(number).padLeft(UIHelper.scaleForDensity(10));
        }
        
        // Add the badge, name, icon, and conquest to the table
        getContentTable().add(rankBadgeTable).padLeft(UIHelper.scaleForDensity(5));
        getContentTable().add(nameLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5));
        getContentTable().add(conquestIcon).size(UIHelper.scaleForDensity(15)).padRight(UIHelper.scaleForDensity(3));
        getContentTable().add(conquestLabel).padRight(UIHelper.scaleForDensity(10));
           
        // Add the listener that opens the info popup
        addListener(new KingdomViewClickListener(this, skin, this, participant));
    }

    @Override
    public Vector2 getAnchorPoint() {
        // The anchor is the right end of the name label, centered vertically, in stage
        // coordinates. A label at stage (100, 40) that is 80 wide with a preferred height of 20
        // gives (180, 50).
        Vector2 ret = nameLabel.localToStageCoordinates(new Vector2());
        ret.x += nameLabel.getWidth();
        ret.y += nameLabel.getPrefHeight() / 2;
        return ret;
    }

    @Override
    public Vector2 getSize() {
        return new Vector2(getWidth(), getHeight());
    }

    @Override
    public Vector2 getTarget() {
        // The row's position relative to its parent, not in stage coordinates.
        return new Vector2(getX(), getY());
    }

    @Override
    public long getStartTime() {
        // Start time is a fixed -1. Count and duration below are a constant zero, and the Facebook
        // ID is null.
        return -1;
    }

    @Override
    public long getUserId() {
        return this.participant.info.userID;
    }

    @Override
    public long getEndTime() {
        // The end-time slot carries the participant's kingdom ID, not a time.
        return this.participant.info.kingdomID;
    }

    @Override
    public String getLabel() {
        return this.participant.info.name;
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
