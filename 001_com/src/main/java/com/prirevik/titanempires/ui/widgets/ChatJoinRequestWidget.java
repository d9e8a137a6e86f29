/*
 * Chat bubble for a request to join a kingdom chat. buildLayout creates the labels, a rank badge
 * and accept and decline buttons, then nests them in a root table: avatar and text on the first
 * row, buttons on the second. The buttons' listeners read this widget's entry when clicked and
 * send the answer over the network. layout centres the root table on each pass and getPrefHeight
 * derives from it, so both need buildLayout to have assigned rootTable and textTable first.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ChatJoinRequestWidget extends ChatBubble {

    protected Label subtitleLabel;
    protected Label nameLabel;
    private Table textTable;
    private Table rootTable;

    public ChatJoinRequestWidget(DependencySkin skin,
                                 ChatEntry entry,
                                 ChatBubbleListener bubbleListener) {
       super(skin, entry, bubbleListener);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();

        // The title is the localized join-request sentence with the sender's name formatted into
        // it, not the message body.
        titleLabel = new StyledLabel(Localizer.formatText("CHAT_JOIN_REQUEST_MESSAGE",
                    getSenderName()),
                new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.NORMAL));

        // Uses the localized "you" text when the sender id equals the current player's id,
        // otherwise the sender name.
        String name = entry.message.senderInfo.userID == this.app.getUser().getPlayerId() ? Localizer.getGenericText("CHAT_YOU") : getSenderName();
        nameLabel = new StyledLabel(name, new TextStyle("BD_Hero_Combined", 16, skin.getColor("gold"), TextEffect.NORMAL));
        timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, skin.getColor("light_brown"), TextEffect.NORMAL));
        subtitleLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, skin.getColor("light_brown"), TextEffect.NORMAL));
        // This bubble builds its own rank badge from the sender's battle rank class and rank
        // instead of using a shared avatar.
        avatar = new RankBadge(skin, entry.message.senderInfo.battleRankClass, entry.message.senderInfo.battleRank, 10);

        // Accept Button
        TextLabelButton acceptButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"),
                Localizer.getGenericText("ACCEPT"),
                new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        acceptButton.addListener(new AcceptRequestListener(this));

        // Decline Button
        TextLabelButton declineButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_red"),
                Localizer.getGenericText("CHAT_JOIN_REQUEST_DECLINE"),
                new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        declineButton.addListener(new DeclineRequestListener(this));

        // refresh runs only after the title, name and time labels exist, and before their cells
        // are sized below.
        this.refresh();

        titleLabel.setWrap(true);
        // top | left
        titleLabel.setAlignment(10);

        Table avatarTable = new Table();
        // The badge is wrapped at the avatar size, and the avatar cell takes the wrapper's
        // preferred size, so the column width follows the badge.
        FixedHeightTable avatarFixedHeightTable = new FixedHeightTable(avatar, getAvatarSize());
        avatarFixedHeightTable.getContent().update(entry.message.senderInfo.battleRankClass, entry.message.senderInfo.battleRank, -1);
        avatarTable.add(avatarFixedHeightTable).size(avatarFixedHeightTable.getPrefWidth(), avatarFixedHeightTable.getPrefHeight()).expandY().top();

        nameLabel.setEllipsis(true);
        // left
        nameLabel.setAlignment(8);

        textTable = new Table();
        textTable.add(nameLabel).expandX().fillX().left();
        textTable.add(timeLabel).width(timeLabel.getPrefWidth()).top();
        textTable.row();
        textTable.add(subtitleLabel).expandX().left().colspan(2);
        textTable.row();
        textTable.add(titleLabel).expand().fillX().top().left().colspan(2);

        Table buttonTable = new Table();
        // Each button gets 10 density-scaled units of padding on both sides, which leaves 20 units
        // between the two buttons.
        buttonTable.defaults().padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
        buttonTable.add(acceptButton);
        buttonTable.add(declineButton);

        rootTable = new Table();
        rootTable.add(avatarTable).expandY().top().padRight(UIHelper.scaleForDensity(3));
        rootTable.add(textTable).expandX().fillX().padRight(UIHelper.scaleForDensity(2));
        rootTable.row();
        // The button row spans both root columns beneath the avatar and the text.
        rootTable.add(buttonTable).colspan(2).expand();

        addActor(rootTable);
    }

    @Override
    public void layout() {
        // The root table is inset by twice the padding on each side and centred vertically. With
        // padding 4, height 100 and a root height of 60, it lands at x 8 and y 20, and its width
        // is the bubble width minus 16.
        super.layout();

        // Keep the time column as wide as the current time text
        textTable.getCell(this.timeLabel).width(this.timeLabel.getPrefWidth());

        // Center the content vertically inside the padded bubble
        rootTable.setBounds(this.padding * 2, (this.getHeight() - rootTable.getPrefHeight()) / 2, this.getWidth() - (this.padding * 4),
                rootTable.getPrefHeight());
    }

    @Override
    public float getPrefHeight() {
        // Adds 10 density-scaled units to the root height; at a scale of 1, a root of 60 asks for
        // 70.
        return rootTable.getPrefHeight() + UIHelper.scaleForDensity(10);
    }

    @Override
    public void setMessage( ChatMessage msg ) {
        // Only the entry's message is replaced, and labels already built keep their text. The
        // button listeners still pick up the new sender and chat on their next click.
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
