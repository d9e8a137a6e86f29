/*
 * Concrete thread row. It shows a header line, the sender's name with a relative time, the kingdom
 * flag and name, a rank avatar, the latest message text, and a read/unread dot. refresh updates
 * only the relative time. refreshCount also updates the badge, the message text and the dot. The
 * inner table ignores touches, so clicks go to the button.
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

public class FriendRequestEntry extends FriendEntry {
    
    protected Label nameLabel;
    protected Label timeLabel;
    protected KingdomFlag resourceIcon;
    protected Label rewardLabel;
    protected Label messageLabel;
    private Image redDot;
    protected RankBadge avatar;
    
    private Table contentTable;

    public FriendRequestEntry(DependencySkin skin, MessageThreadSummary request, EntryListener listener) {
        super(skin, skin.getDrawable("BaseScreen/buttons/button_tan"), request, listener);
    }

    @Override
    public void refresh() {
        // Called from buildContent, from refreshCount and from CardList.refreshAll, so the "time
        // ago" text stays current.
        timeLabel.setText(Localizer.getTimeAgo(request.mostRecentMessage.timestamp));
    }
    
    /** {@inheritDoc} */
    @Override
    protected void buildContent() {
        // Runs inside FriendEntry's constructor, so only skin, listener and request are available
        // at this point.
        StyledLabel actuallyGiftLabel = new StyledLabel(Localizer.getGenericText("FRIEND_REQUEST_PREVIEW"),
                new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        
        nameLabel = new StyledLabel(this.request.userInfo.name,
                new TextStyle("BD_Hero_Combined", 16, skin.getColor("dark_brown"), TextEffect.NORMAL));
        nameLabel.setEllipsis(true);
        
        // A kingdom id of zero or less gets a one-space name, and both the label and the flag are
        // hidden below.
        String regionName = this.request.kingdomInfo.id > 0 ? this.request.kingdomInfo.name : " ";
        rewardLabel = new StyledLabel(regionName,
                new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        rewardLabel.setEllipsis(true);
        
        resourceIcon = new KingdomFlag(skin, this.request.kingdomInfo.flag);

        rewardLabel.setVisible(this.request.kingdomInfo.id > 0);
        resourceIcon.setVisible(this.request.kingdomInfo.id > 0);
        
        messageLabel = new StyledLabel(this.request.mostRecentMessage.extra.text,
                new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        messageLabel.setEllipsis(true);
        
        timeLabel = new StyledLabel("",
                new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        // Fills the time label before its preferred width is read for its cell. That cell width
        // comes from this initial text.
        refresh();
        
        avatar = new RankBadge(skin, this.request.userInfo.battleRankClass, this.request.userInfo.battleRank, 12);
        avatar.getRankImage().setScaling(Scaling.fillX);
        
        contentTable = new Table();
        // Touchable.disabled makes hits skip this table and its children, so taps reach the
        // enclosing button and fire its change listener.
        contentTable.setTouchable(Touchable.disabled);
        contentTable.padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(5));
        
        Table topRow = new Table();
        Table nameTable = new Table();
        Table resourceTable = new Table();
        
        nameTable.add(nameLabel).expandX().fillX();
        nameTable.add(timeLabel).width(timeLabel.getPrefWidth());
        
        // The flag is sized to the kingdom label's line height so both sit on one line.
        resourceTable.add(resourceIcon).size(rewardLabel.getPrefHeight());
        resourceTable.add(rewardLabel).expandX().fillX();
        
        topRow.add(nameTable).expandX().fillX();
        topRow.row();
        topRow.add(resourceTable).expandX().fillX();
        
        redDot = new Image();
        // The dot starts as unread or read from the initial count, and refreshCount later
        // recomputes it the same way.
        if (this.request.numberUnread > 0) {
            redDot.setDrawable(skin.getDrawable("BaseScreen/chat/Messages_Unread"));
        } else {
            redDot.setDrawable(skin.getDrawable("BaseScreen/chat/Messages_Read"));
        }
        
        Table avatarTable = new Table();
        // The avatar is a square as tall as the two-line name/kingdom block beside it.
        avatarTable.add(avatar).size(topRow.getPrefHeight());
        avatarTable.add(topRow).expandX().fillX();
        
        contentTable.add(actuallyGiftLabel).expandX().fillX();
        contentTable.row();
        contentTable.add(avatarTable).expandX().fillX();
        contentTable.row();
        contentTable.add(messageLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(5));
        
        getContentTable().padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5));
        getContentTable().add(redDot).size(UIHelper.scaleForDensity(25)).padRight(UIHelper.scaleForDensity(5));
        getContentTable().add(contentTable).expand().fill();

    }
    
    @Override
    public void refreshCount() {
        // The badge updates first, then the message and time text, then the dot, all read from the
        // same shared summary.
        super.refreshCount();
        messageLabel.setText(this.request.mostRecentMessage.extra.text);
        refresh();
        redDot.setDrawable(skin.getDrawable(request.numberUnread > 0 ? "BaseScreen/chat/Messages_Unread" : "BaseScreen/chat/Messages_Read"));
    }

}
