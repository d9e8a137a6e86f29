/*
 * Chat bubble that shows a message together with the sender's kingdom flag. buildLayout creates
 * the labels, a flag and a tinted logo, then lays out a header of name, one-line message and time
 * above a flag-and-kingdom line, with a wrapped text row below. Which parts show is decided once
 * in buildLayout from the message's extras, room, sender kingdom and text width: avatar or logo,
 * the flag line, and the one-line or wrapped text. layout and getPrefHeight read infoTable and
 * rootTable, so buildLayout must run first.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class FlagMessageWidget extends ChatBubble {

    protected Label        nameLabel;
    protected Label        subtitleLabel;
    protected StyledLabel  messageLabel;
    protected KingdomFlag  flagWidget;
    private Table infoTable;
    private Table textTable;
    private Table rootTable;

    public FlagMessageWidget(DependencySkin skin,
                             ChatEntry entry,
                             ChatBubbleListener bubbleListener) {
        super(skin, entry, bubbleListener);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();

        // The same message text feeds this wrapped title and the one-line messageLabel built
        // later. The width check at the end keeps at most one of them visible.
        titleLabel = new StyledLabel(entry.message.message,
                new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.NORMAL));

        String name = entry.message.senderInfo.userID == this.app.getUser().getPlayerId() ? Localizer.getGenericText("CHAT_YOU") : getSenderName();
        // The name colour comes from getNameColor instead of the fixed gold used by the other
        // bubbles.
        nameLabel = new StyledLabel(name, new TextStyle("BD_Hero_Combined", 16, getNameColor(), TextEffect.NORMAL));
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, skin.getColor("light_brown"), TextEffect.NORMAL));
        subtitleLabel = new StyledLabel(entry.message.kingdomInfo.name,
                new TextStyle("BD_Hero_Combined", 10, skin.getColor("light_brown"), TextEffect.NORMAL));
        flagWidget = new KingdomFlag(skin, entry.message.kingdomInfo.flag);
        Image logo = new Image(skin.getDrawable("BaseScreen/boot/logo_flag"), Scaling.fit);

        logo.setColor(skin.getColor("diamond_blue"));

        // refresh runs only after the title, name and time labels are assigned.
        this.refresh();

        titleLabel.setWrap(true);
        // top | left
        titleLabel.setAlignment(10);
        messageLabel = new StyledLabel(entry.message.message,
                new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.NORMAL));

        Table avatarTable = new Table();
        float f = getAvatarSize();
        // The rank image gets a box 100 density-scaled units wide and avatar-size tall, is laid
        // out, and its drawn width is read back. The avatar cell is then as wide as the scaled
        // image rather than the whole box.
        avatar.getRankImage().setSize(UIHelper.scaleForDensity(100), f);
        avatar.getRankImage().layout();
        float rankW = avatar.getRankImage().getDrawnWidth();

        // Messages carrying the staff extra key show the logo in the avatar cell instead of the
        // rank badge, using the same height and width.
        if ( entry.message.extra.containsKey(ChatExtraKey.PRIREVIK_STAFF)) {
            avatarTable.add(logo).height(f).width(rankW).expandY().top();
        } else {
            avatarTable.add(avatar).height(f).width(rankW).expandY().top();
        }

        Table flagTable = new Table();
        // The flag is sized to the subtitle's preferred height so it matches one line of kingdom
        // text.
        flagTable.add(flagWidget).size(subtitleLabel.getPrefHeight()).padRight(UIHelper.scaleForDensity(3));
        flagTable.add(subtitleLabel).expandX().left();

        messageLabel.setEllipsis(true);
        // left
        messageLabel.setAlignment(8);

        infoTable = new Table();
        infoTable.add(nameLabel);
        infoTable.add(messageLabel).expandX().fillX().left().padLeft( UIHelper.scaleForDensity(5));
        infoTable.add(timeLabel).width(timeLabel.getPrefWidth()).top();
        infoTable.row();
        // The flag line spans the three header columns of name, message and time.
        infoTable.add(flagTable).expandX().left().colspan(3);

        textTable = new Table();
        textTable.add(titleLabel).expand().fillX().top().left();

        rootTable = new Table();
        rootTable.add(avatarTable).padRight(UIHelper.scaleForDensity(3));
        rootTable.add(infoTable).expandX().fillX().padRight(UIHelper.scaleForDensity(2));
        rootTable.row();
        // The wrapped text row spans both root columns under the avatar and the header.
        rootTable.add(textTable).expand().fillX().padRight(UIHelper.scaleForDensity(3)).colspan(2);

        // Move the header bounds if no flag is showing!
        if ( entry.message.senderInfo.kingdomID > 0 && entry.message.room != ChatRoom.KINGDOM) {
            // This branch runs only for a sender with a kingdom id above zero, in a room other
            // than the kingdom room. Both flag-line cells are passed to Cells.ignore with false
            // and both actors are shown.
            Cells.ignore(flagTable.getCell(subtitleLabel), false);
            Cells.ignore(flagTable.getCell(flagWidget), false);
            subtitleLabel.setVisible(true);
            flagWidget.setVisible(true);
        } else {
            // This branch runs for a kingdom id of zero or less, or for any message in the kingdom
            // room. Both cells are passed to Cells.ignore with true and both actors are hidden.
            Cells.ignore(flagTable.getCell(subtitleLabel), true);
            Cells.ignore(flagTable.getCell(flagWidget), true);
            subtitleLabel.setVisible(false);
            flagWidget.setVisible(false);
        }

        // Compares the combined glyph widths of message and name against 200 scaled units. A name
        // 80 wide plus a message 150 wide totals 230, so the one-line label hides and the wrapped
        // title row stays. At 80 plus 100, the one-line label shows, the title hides and the text
        // row's cell goes to Cells.ignore.
        if (messageLabel.getGlyphLayout().width + nameLabel.getGlyphLayout().width > UIHelper.scaleForDensity(200)) {
            messageLabel.setVisible(false);
        } else {
            messageLabel.setVisible(true);
            titleLabel.setVisible(false);
            Cells.ignore(rootTable.getCell(textTable));
        }

        addActor(rootTable);
    }

    @Override
    public void layout() {
        super.layout();

        // The time column is re-sized to the current time text's preferred width on every layout
        // pass.
        infoTable.getCell(timeLabel).width(timeLabel.getPrefWidth());

        // Center the content vertically inside the padded bubble
        rootTable.setBounds(this.padding * 2, (this.getHeight() - rootTable.getPrefHeight()) / 2, this.getWidth() - (this.padding * 4), rootTable.getPrefHeight());
    }

    @Override
    public float getPrefHeight() {
        // Adds 10 density-scaled units to the root height, which includes the text row unless that
        // row was handed to Cells.ignore.
        return rootTable.getPrefHeight() + UIHelper.scaleForDensity(10);
    }

    @Override
    public void setMessage( ChatMessage msg ) {
        // Only the entry's message is replaced; flag, labels and visibility chosen in buildLayout
        // are not touched here.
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
