/*
 * Shows a count in a label pinned over the top-right corner of its parent, and lets badges nest.
 * When a count changes, the parent re-sums every child badge's count into its own. Counts above
 * maxDisplay show the formatted cap followed by "+". The label is visible only while the count is
 * positive.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

public class BadgeCounter extends ScreenBoundGroup<Label, BadgeCounter> {

    private float       offsetX;
    private float       offsetY;
    
    private int         maxDisplay;

    private int         count;

    public BadgeCounter(Label label) {
        super(label);
        maxDisplay = 99;
        label.setAlignment(1); // center
        // Starts hidden because count starts at 0 and setCount ignores a repeated 0, so nothing
        // shows until a positive count arrives.
        label.setVisible(false);
    }

    public BadgeCounter(TextStyle style) {
        this(new StyledLabel("", style));
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public float getPrefWidth() {
        // Takes the larger of the label's preferred width and the background's minimum width, then
        // caps it at maxWidth: a 12-wide label on a 20-wide background gives 20.
        Drawable background = this.content.getStyle().background;
        return (background != null)
                ? Math.min(maxWidth, Math.max(this.content.getPrefWidth(), background.getMinWidth()))
                        : Math.min(maxWidth, this.content.getPrefWidth());
    }

    @Override
    public float getPrefHeight() {
        Drawable background = this.content.getStyle().background;
        return (background != null)
                        ? Math.min(maxHeight, Math.max(this.content.getPrefHeight(), background.getMinHeight())) 
                                : Math.min(this.content.getPrefHeight(), maxHeight);
    }

    @Override
    public void layout() {
        // Puts 75% of the badge inside the parent's top-right corner: a 100-wide parent and a
        // 20-wide badge give x = 85, spanning 85 to 105, before offsetX.
        content.setBounds(getParent().getWidth() - (getPrefWidth() * .75f) + this.offsetX,
                getParent().getHeight() - (getPrefHeight() * .75f) + this.offsetY, getPrefWidth(), getPrefHeight());
    }

    @Override
    protected void onChildAdded() {
        // This badge's count becomes the sum of all child badge counts; markFinished runs on both
        // the normal and the failing exit.
        Iterator<BadgeCounter> iterator = getChildGroups().iterator();
        int total = 0;

        while (iterator.hasNext()) {
            try {
                total = iterator.next().getCount() + total;
            } catch (Throwable e) {
                IteratorHelper.markFinished(iterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(iterator);

        setCount(total);
    }

    public void setCount(int count) {
        if (this.count != count) {
            this.count = count;

            if (count <= this.maxDisplay) {
                setLabelText(String.valueOf(count));
            } else {
                setLabelText(UIHelper.formatNumber(this.maxDisplay) + "+"); //$NON-NLS-1$
            }

            if (hideWhenEmpty()) {
                
                content.setVisible(this.count > 0);
            }
        }
    }

    protected boolean hideWhenEmpty() {
        return true;
    }

    public int getCount() {
        return this.count;
    }

    public void increment() {
        setCount(getCount() + 1);
    }

    private void setLabelText(CharSequence text) {

        content.setText(text);
        if (parent != null) {
            parent.onChildAdded();
        }
    }
}
