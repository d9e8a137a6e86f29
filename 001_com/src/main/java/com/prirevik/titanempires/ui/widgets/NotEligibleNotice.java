/*
 * A chat bubble variant that shows a fixed not-eligible-for-war notice with an exclamation icon in
 * place of message content. It builds its own content table after the base layout, centers that
 * table in layout(), and reports no message, count or duration.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class NotEligibleNotice extends ChatBubble {
    protected Table content;

    public NotEligibleNotice(DependencySkin atlas, ChatEntry instance, ChatBubbleListener listener) {
        super(atlas, instance, listener);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        this.titleLabel = new StyledLabel(Localizer.formatText("NOT_ELIGIBLE_FOR_WAR", 10), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.NORMAL));
        DrawableWidget icon = new DrawableWidget(this.skin.getDrawable("BaseScreen/tutorial/tutorial_exclaim"));
        this.timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, this.skin.getColor("light_brown"), TextEffect.NORMAL));
        // Called only after both titleLabel and timeLabel have been assigned.
        refresh();
        this.titleLabel.setWrap(true);
        this.titleLabel.setAlignment(8);
        this.content = new Table();
        // The icon is drawn at a fifth of its preferred size, with a negative left padding that
        // pulls it 3 scaled units outward.
        this.content.add(icon).top().size(icon.getPrefWidth() / 5.0f, icon.getPrefHeight() / 5.0f).padRight(UIHelper.scaleForDensity(3.0f)).padLeft(UIHelper.scaleForDensity(-3.0f));
        this.content.add(this.titleLabel).expand().fillX().left().padRight(UIHelper.scaleForDensity(3.0f));
        this.content.add(this.timeLabel).right().top().padTop(UIHelper.scaleForDensity(2.0f)).padRight(UIHelper.scaleForDensity(2.0f));
        addActor(this.content);
    }

    @Override
    public void layout() {
        super.layout();
        // Insets content by two paddings on the left and four across the width, and centers it
        // vertically. With width 300, height 60, padding 5 and a preferred height of 40, the
        // bounds are x 10, y 10, width 280, height 40.
        this.content.setBounds(this.padding * 2.0f, (getHeight() - this.content.getPrefHeight()) / 2.0f, getWidth() - (this.padding * 4.0f), this.content.getPrefHeight());
    }

    @Override
    public float getPrefHeight() {
        // Adds 10 scaled units, so once centered there are 5 above and 5 below the content.
        return this.content.getPrefHeight() + UIHelper.scaleForDensity(10.0f);
    }

    /**
     * Ignores any message, so the notice text stays fixed.
     */
    @Override
    public void setMessage(ChatMessage chatMessage) {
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
