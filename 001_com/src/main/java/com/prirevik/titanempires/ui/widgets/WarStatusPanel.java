/*
 * Shows one message-thread summary as a FriendEntry with a war icon beside a nested text table.
 * The thread's most recent message supplies the title text, the timestamp for the relative time,
 * and a flag and score that decide whether a reward line and the war-end message appear.
 * buildContent creates the labels and calls refresh once they exist. refreshCount runs the base
 * class's refresh, then re-reads the title and time. Both refresh and refreshCount use labels made
 * in buildContent, so they only work after the content has been built.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.PersonalMessageExtra;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class WarStatusPanel extends FriendEntry {
    protected Label nameLabel;
    protected Label timeLabel;
    protected Label messageLabel;
    private Table contentTable11;

    public WarStatusPanel(DependencySkin skin, MessageThreadSummary data, EntryListener listener) {
        super(skin, skin.getDrawable("BaseScreen/buttons/button_tan"), data, listener);
    }

    @Override
    public void refresh() {
        // Converts the latest message's timestamp into localized "time ago" text; the timestamp is
        // unboxed, so it must not be null.
        this.timeLabel.setText(Localizer.getTimeAgo(this.request.mostRecentMessage.timestamp.longValue()));
    }

    @Override
    protected void buildContent() {
        PersonalMessageExtra msg = this.request.mostRecentMessage.extra;
        this.nameLabel = new StyledLabel(this.request.mostRecentMessage.extra.text, new TextStyle("BD_Hero_Combined", 16, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        this.nameLabel.setEllipsis(true);
        this.messageLabel = new StyledLabel(Localizer.formatText("KINGDOM_WAR_END_MESSAGE", new Object[0]), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        this.messageLabel.setEllipsis(true);
        this.timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
        this.refresh();
        this.contentTable11 = new Table();
        // A disabled touchable makes this table and its labels ignore touches, so presses pass to
        // the entry underneath.
        this.contentTable11.setTouchable(Touchable.disabled);
        Table contentTable1 = new Table();
        Table contentTable = new Table();
        Table rewardTable = new Table();
        this.contentTable11.padTop(UIHelper.scaleForDensity(5.0F)).padBottom(UIHelper.scaleForDensity(5.0F));
        contentTable.add(this.nameLabel).expandX().fillX();
        // The cell width is fixed to the time label's preferred width at build time, so a longer
        // string set later by refresh does not widen the cell.
        contentTable.add(this.timeLabel).width(this.timeLabel.getPrefWidth());
        contentTable1.add(contentTable).expandX().fillX();
        final Image disc = new Image(this.skin.getDrawable("BaseScreen/region_base_new/icon_attack_war"));
        this.contentTable11.add(contentTable1).expandX().fillX();
        // The reward line and the war-end message are added only when the flag is false and the
        // score is positive. With the flag set or a score of 0, the entry shows just the title and
        // time.
        if(!msg.flag && msg.score.intValue() > 0) {
            int cost = msg.score;
            final Label costLabel = new StyledLabel(UIHelper.formatNumber(cost), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("dark_brown"), TextEffect.NORMAL));
            if(cost > 0) {
                // The quests currency icon is sized to the score label's height, so the two line
                // up on one row.
                rewardTable.add(new Image(this.skin.getDrawable(UIHelper.currencyIconPath(ResourceType.QUESTS)), Scaling.fit)).size(costLabel.getPrefHeight()).padLeft(UIHelper.scaleForDensity(5.0F));
                rewardTable.add(costLabel).padLeft(UIHelper.scaleForDensity(1.0F));
            }
            this.contentTable11.row();
            this.contentTable11.add(rewardTable).left();
            this.contentTable11.row();
            this.contentTable11.add(this.messageLabel).expandX().fillX().padLeft(UIHelper.scaleForDensity(5.0F));
        }
        // Padding runs top, left, bottom, right: 3, 5, 3 and 5, each scaled for screen density.
        this.getContentTable().pad(UIHelper.scaleForDensity(3.0F), UIHelper.scaleForDensity(5.0F), UIHelper.scaleForDensity(3.0F), UIHelper.scaleForDensity(5.0F));
        this.getContentTable().add(disc).size(UIHelper.scaleForDensity(35.0F)).padRight(UIHelper.scaleForDensity(5.0F));
        this.getContentTable().add(this.contentTable11).expand().fill();
    }

    @Override
    public void refreshCount() {
        super.refreshCount();
        // Picks up changed title text from the latest message, then refreshes the relative time.
        this.nameLabel.setText(this.request.mostRecentMessage.extra.text);
        this.refresh();
    }
}
