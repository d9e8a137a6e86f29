/*
 * Stack widget that draws two progress bars under a row of labels: the back bar shows the pending
 * fraction, the fill bar drawn over it the current fraction, and labels show the current value, a
 * subtitle and the signed change. Each setValues overload sets both bars, animated or immediately,
 * and updates the labels; a negative change uses the secondary-color style. The int and float
 * overloads differ only in number formatting.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.UIHelper;

/**
 * A widget used for showing resource counts.
 * 
 * A ProgressBarWidget is used for highlighting portions of the resource, and
 * text labels display the amount explicitly.
 */
public class ResourceBarWidget extends Stack {
    private ProgressBarWidget fillBar, backBar;
    private TextStyle normalStyle, negativeStyle;
    private Label valueLabel, deltaLabel, subtitleLabel;
    /**
     * Kept so the delta cell can be collapsed when there is no change.
     */
    private Cell<?> deltaCell;

    public ResourceBarWidget(Drawable leadBarDrawable, Drawable backBarDrawable, Drawable barBackDrawable, ColoredLabelStyle dialogTitleStyle) {
        this.fillBar = new ProgressBarWidget(null, leadBarDrawable);
        this.backBar = new ProgressBarWidget(barBackDrawable, backBarDrawable);
        this.fillBar.setSymmetricInsets(0, 0);
        this.backBar.setSymmetricInsets(0, 0);

        // Same font and effect as the title style; normal uses its primary color and negative its
        // secondary color.
        this.normalStyle = new TextStyle(dialogTitleStyle.font, dialogTitleStyle.primaryColor, dialogTitleStyle.effect);
        this.negativeStyle = new TextStyle(dialogTitleStyle.font, dialogTitleStyle.secondaryColor, dialogTitleStyle.effect);
        this.valueLabel = new StyledLabel("", dialogTitleStyle);
        this.deltaLabel = new StyledLabel("", this.normalStyle);
        this.subtitleLabel = new StyledLabel("", dialogTitleStyle);

        final Table labelTable = new Table();
        // Labels get a left pad of 3, except the subtitle, which sits flush against the value; the
        // trailing empty expanding cell pushes all labels to the left.
        labelTable.defaults().padLeft(UIHelper.scaleForDensity(3f));
        labelTable.add(this.valueLabel);
        labelTable.add(this.subtitleLabel).padLeft(0);
        this.deltaCell = labelTable.add(this.deltaLabel);
        labelTable.add().expandX();

        // Stack draws in add order: back bar, fill bar over it, then the labels.
        add(this.backBar);
        add(this.fillBar);
        add(labelTable);
    }

    /**
     * Fractions are value over amount: 30 of 120 fills a quarter. An amount of 0 gives an infinite
     * or NaN fraction, so a positive amount is expected.
     */
    private void setBarFractions(int current, int pending, int amount) {
        this.fillBar.setFractionImmediate((float) current / amount);
        this.backBar.setFractionImmediate((float) pending / amount);
    }

    private void setBarFractions(float current, float pending, float amount) {
        this.fillBar.setFractionImmediate(current / amount);
        this.backBar.setFractionImmediate(pending / amount);
    }

    /**
     * showDifference animates both bars toward the new fractions; otherwise they jump there.
     */
    public void setValues(int current, int pending, int amount, boolean showDifference) {
        if (showDifference) {
            this.fillBar.setFractionAnimated((float) current / amount, true, 0.3f);
            this.backBar.setFractionAnimated((float) pending / amount, true, 0.3f);
        } else {
            setBarFractions(current, pending, amount);
        }

        this.valueLabel.setText(UIHelper.formatShortNumber(current));
        // With no change the delta text is cleared and its cell ignored so it takes no space;
        // current 50 with pending 80 shows a change of 30 in the normal style, pending 20 shows
        // -30 in the negative style.
        if (pending == current) {
            this.deltaLabel.setText("");
            Cells.ignore(this.deltaCell, true);
        } else {
                final int diff = pending - current;
                this.deltaLabel.setText(UIHelper.formatSignedShortNumber(diff));
            if (diff < 0) {
                this.deltaLabel.setStyle(this.negativeStyle);
            } else {
                this.deltaLabel.setStyle(this.normalStyle);
            }
            Cells.ignore(this.deltaCell, false);
        }
    }

    /**
     * Same flow as the int overload with full number formatting; the equality test is exact, so
     * any tiny difference still shows a delta.
     */
    public void setValues(float current, float pending, float amount, boolean showDifference) {
        if (showDifference) {
            this.fillBar.setFractionAnimated(current / amount, true, 0.3f);
            this.backBar.setFractionAnimated(pending / amount, true, 0.3f);
        } else {
            setBarFractions(current, pending, amount);
        }

        this.valueLabel.setText(UIHelper.formatNumber(current));
        if (pending == current) {
            this.deltaLabel.setText("");
            Cells.ignore(this.deltaCell, true);
        } else {
            final float diff = pending - current;
            this.deltaLabel.setText(UIHelper.formatSignedNumber(diff));
            if (diff < 0) {
                this.deltaLabel.setStyle(this.negativeStyle);
            } else {
                this.deltaLabel.setStyle(this.normalStyle);
            }
            Cells.ignore(this.deltaCell, false);
        }
    }

    public void setSubtitle(String subtitle) {
        this.subtitleLabel.setText(subtitle);
    }

    /**
     * Preferred width is a fixed density-scaled 100 whatever the label contents.
     */
    @Override
    public float getPrefWidth() {
        return UIHelper.scaleForDensity(100);
    }
}
