/*
 * Framed button laid out as a title row above a value line. The numeric constructors add a
 * currency icon, a struck-out old value when it differs, and a timer cell that is visible only for
 * positive times. The string constructor shows only the texts, crossing out a differing old value
 * with CrossedOutLabel. The value label is kept so setValueColor can recolor it later, and the
 * minimum size is fixed regardless of content.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

/**
 * A framed button showing a title and a value, optionally with a struck-out old value and a timer.
 */
public class TimedInfoRow extends FramedButton {

    private StyledLabel valueLabel;

    /**
     * Defaults to the diamonds currency and a time of -1, which keeps the timer hidden.
     */
    public TimedInfoRow(DependencySkin skin, Drawable newBg, String title, int value, int oldVal) {
        this(skin, newBg, title, value, oldVal, ResourceType.DIAMONDS, -1);
    }

    public TimedInfoRow(DependencySkin skin, Drawable newBg, String title, int value, int oldVal, ResourceType type) {
        this(skin, newBg, title, value, oldVal, type, -1);
    }

    /**
     * time is formatted by Localizer.formatDuration with 2, and only values above zero make the
     * timer visible.
     */
    public TimedInfoRow(DependencySkin skin, Drawable newBg, String title, int value, int oldVal, ResourceType type, long time) {
        super(newBg);

        // Currency icon.
        Image price = new Image(skin.getDrawable(UIHelper.currencyIconPath(type)), Scaling.fit);

        // Title and value labels.
        TextStyle rightStyle = new TextStyle("SoupOfJustice", 22, "white", TextEffect.SHADOW);
        StyledLabel titleLabel = new StyledLabel(title, rightStyle);
        TextStyle rightStyle2 = new TextStyle("BD_Hero_Combined", 16, "white", TextEffect.SHADOW);
        this.valueLabel = new StyledLabel(UIHelper.formatNumber(value), rightStyle2);

        // Time label
        TextStyle timeStyle = new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW);
        StyledLabel timeLabel = new StyledLabel(Localizer.formatDuration(time, 2), timeStyle);


        Table t = new Table();
        // The icon is sized to the value label's preferred height; the icon cell aligns right and
        // the value cell aligns left, and both expand, so the pair sits centered.
        t.add(price).size(this.valueLabel.getPrefHeight()).expandX().right();
        // Ints compare by value, so an unchanged value shows no strike-through.
        if (oldVal != value) {
            Stack stack = new Stack();
            // Strike-through line drawn over the old value.
            Image img = UIHelper.createBackgroundImage(skin, 1f, 1f, 1f, 1f, false);
            Table strikeTable = new Table();
            // A 2 scaled dp tall image, stretched across by fillX and centered vertically by
            // expand, is layered over the old value by the stack to strike it through.
            strikeTable.add(img).height(UIHelper.scaleForDensity(2f)).expand().fillX();
            stack.add(new StyledLabel(UIHelper.formatNumber(oldVal), rightStyle2));
            stack.add(strikeTable);
            t.add(stack).padLeft(UIHelper.scaleForDensity(5));
        }
        t.add(valueLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5));
        Table timeTable = new Table();
        timeTable.add(new DrawableWidget(skin.getDrawable("BaseScreen/region_base_new/icon_timer"))).size(timeLabel.getPrefHeight() * 1.2f);
        timeTable.add(timeLabel).padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2));
        // The timer table is built in every case. For time <= 0 its cell is handed to Cells.ignore
        // with true, and the table is also hidden.
        Cells.ignore(t.add(timeTable).padLeft(UIHelper.scaleForDensity(5)), time <= 0);
        timeTable.setVisible(time > 0);


        // Title row with 5 scaled dp above and 10 on each side; row() starts the value line
        // beneath it.
        this.getContentTable().add(titleLabel).expandX().padTop(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
        this.getContentTable().row();
        this.getContentTable().add(t).expandX().fillX().padBottom(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(3)).padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
    }

    /**
     * Text variant with no currency icon and no timer.
     */
    public TimedInfoRow(DependencySkin skin, Drawable newBg, String title, String value, String oldVal) {
        super(newBg);

        // Title and value labels.
        TextStyle rightStyle = new TextStyle("SoupOfJustice", 22, "white", TextEffect.SHADOW);
        StyledLabel titleLabel = new StyledLabel(title, rightStyle);
        TextStyle rightStyle2 = new TextStyle("BD_Hero_Combined", 16, "white", TextEffect.SHADOW);
        this.valueLabel = new StyledLabel(value, rightStyle2);

        Table t = new Table();
        // An empty expanding cell balances the value label's expandX, keeping the texts centered.
        t.add().expandX();
        // Identical references, including two nulls, skip the old label. Otherwise it appears if
        // oldVal is null or unequal to value, so "5" against "7" shows a crossed-out 5.
        if (oldVal != value && (oldVal == null || !oldVal.equals(value))) {
            StyledLabel oldLabel = new StyledLabel(oldVal, rightStyle2);
            CrossedOutLabel newOldLabel = new CrossedOutLabel(skin, oldLabel);
            t.add(newOldLabel).padLeft(UIHelper.scaleForDensity(5));
        }
        t.add(valueLabel).expandX().left().padLeft(UIHelper.scaleForDensity(5));

        this.getContentTable().add(titleLabel).expandX().padTop(UIHelper.scaleForDensity(5)).padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
        this.getContentTable().row();
        this.getContentTable().add(t).expandX().fillX().padBottom(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(3)).padLeft(UIHelper.scaleForDensity(10)).padRight(UIHelper.scaleForDensity(10));
    }

    /**
     * Guarded even though both constructors assign the label.
     */
    public void setValueColor(Color newCol) {
        if (this.valueLabel != null)
            this.valueLabel.setColor(newCol);
    }

    /**
     * Fixed minimums of 80 by 25 scaled dp apply whatever the lengths of the title and value.
     */
    @Override
    public float getMinWidth() {
        return UIHelper.scaleForDensity(80);
    }

    @Override
    public float getMinHeight() {
        return UIHelper.scaleForDensity(25);
    }
}
