/*
 * buildLayout picks the leave or join text by message type and fills in the kingdom name, then
 * lays out name, time and that text beside the sender's rank avatar. layout re-sizes the time
 * column and centres the root table each pass, and getPrefHeight adds a fixed margin to the root
 * height. Both read tables assigned in buildLayout.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Chat bubble announcing that a user joined or left a kingdom, showing the kingdom name in its text.
 */
public class JoinedKingdomWidget extends ChatBubble {

    protected Label nameLabel;
    private Table textTable;
    private Table rootTable;

    public JoinedKingdomWidget(DependencySkin skin,
                               ChatEntry entry,
                               ChatBubbleListener bubbleListener) {
       super(skin, entry, bubbleListener);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        // Only a LEAVE_KINGDOM type selects the left-kingdom text; every other type gets the
        // joined text, with the kingdom name formatted in.
        titleLabel = new StyledLabel(Localizer.formatText(entry.message.type == MessageType.LEAVE_KINGDOM ? "LEFT_KINGDOM_MESSAGE" : "JOINED_KINGDOM_MESSAGE", entry.message.kingdomInfo.name),
                new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.NORMAL));

        // Uses the localized "you" text when the sender id equals the current player's id,
        // otherwise the sender name.
        String name = entry.message.senderInfo.userID == this.app.getUser().getPlayerId() ? Localizer.getGenericText("CHAT_YOU") : getSenderName();
        nameLabel = new StyledLabel(name, new TextStyle("BD_Hero_Combined", 16, skin.getColor("gold"), TextEffect.NORMAL));
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, skin.getColor("light_brown"), TextEffect.NORMAL));

        // refresh runs only after the title, name and time labels are assigned.
        this.refresh();

        titleLabel.setWrap(true);
        // top | left
        titleLabel.setAlignment(10);

        Table avatarTable = new Table();
        float f = getAvatarSize();
        // The rank image is laid out in a box 100 density-scaled units wide and avatar-size tall,
        // and its drawn width then sizes the avatar cell.
        avatar.getRankImage().setSize(UIHelper.scaleForDensity(100), f);
        avatar.getRankImage().layout();
        float rankW = avatar.getRankImage().getDrawnWidth();
        avatarTable.add(avatar).size(rankW, f).expandY().top();

        nameLabel.setEllipsis(true);
        // left
        nameLabel.setAlignment(8);

        textTable = new Table();
        textTable.add(nameLabel).expandX().fillX().left();
        textTable.add(timeLabel).width(timeLabel.getPrefWidth()).top();
        textTable.row();
        // The announcement spans both text columns under the name and time, and takes the leftover
        // height.
        textTable.add(titleLabel).expand().fillX().top().left().colspan(2);

        rootTable = new Table();
        // The avatar column expands vertically but stays pinned to the top.
        rootTable.add(avatarTable).expandY().top().padRight(UIHelper.scaleForDensity(3));
        rootTable.add(textTable).expandX().fillX().padRight(UIHelper.scaleForDensity(2));

        addActor(rootTable);
    }

    @Override
    public void layout() {
        super.layout();

        // Keep the time column as wide as the current time text
        textTable.getCell(this.timeLabel).width(this.timeLabel.getPrefWidth());

        // Center the content vertically inside the padded bubble
        rootTable.setBounds(this.padding * 2, (this.getHeight() - rootTable.getPrefHeight()) / 2, this.getWidth() - (this.padding * 4), rootTable.getPrefHeight());
    }

    @Override
    public float getPrefHeight() {
        // Adds 10 density-scaled units to the root height; at a scale of 1, a root of 60 asks for
        // 70.
        return rootTable.getPrefHeight() + UIHelper.scaleForDensity(10);
    }

    @Override
    public void setMessage( ChatMessage msg ) {
        // Only the entry's message is replaced; the announcement text already built is not
        // recomputed here.
        entry.message = msg;
    }

    /**
     * This bubble reports a count and a duration of zero.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }
}
