/*
 * Chat-style message bubble with a toggle button, built by subclasses through createButton, placed
 * in the bubble below the body text. The size overrides widen the background to fit the button and
 * add its height, and layout centres the button and lifts the body above it. Only bubbles that are
 * not own get a button row of PADDING2 height; for own bubbles the button has zero height.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public abstract class ItemSlot extends MessageBubble {

    private static final float PADDING2 = UIHelper.scaleForDensity(50.0f);

    protected GameApplication game;

    protected ToggleButton button;

    public ItemSlot(DependencySkin skin, String text, boolean isOwn) {
        super(skin, text, isOwn);
        // createButton runs here, before any subclass constructor body, so fields that the
        // subclass assigns there are still unset inside it.
        button = createButton();
        addActor(button);
        // The cast throws ClassCastException if the running listener is not a GameApplication.
        game = (GameApplication) Gdx.app.getApplicationListener();
    }

    protected abstract ToggleButton createButton();

    @Override
    public float getPrefHeight() {
        // Validates first so the label heights read below are current.
        validate();
        float contentHeight = timeLabel.getHeight() + Math.max(bodyLabel.getHeight(), bgDrawable.getMinHeight());
        // Bubbles that are not own add the button row and the background's bottom border.
        return contentHeight + (isOwn() ? 0.0f : PADDING2 + bgDrawable.getBottomHeight());
    }

    @Override
    protected float getBackgroundWidth() {
        return Math.max(bodyLabel.getGlyphLayout().width, button.getPrefWidth()) + bgDrawable.getLeftWidth() + bgDrawable.getRightWidth();
    }

    @Override
    protected float getBackgroundHeight() {
        // Uses the height that layout set, which is zero for own bubbles; getBodyY shifts by the
        // same amount.
        return super.getBackgroundHeight() + button.getHeight();
    }

    @Override
    protected float getBodyY() {
        return super.getBodyY() - button.getHeight();
    }

    @Override
    public void layout() {
        if (timeLabel.isVisible()) {
            timeLabel.setBounds(0.0f, 0.0f, getWidth(), timeLabel.getPrefHeight());
            timeLabel.validate();
        } else {
            timeLabel.setBounds(0.0f, 0.0f, 0.0f, 0.0f);
        }
        bodyLabel.setWidth(getWidth() - bgDrawable.getLeftWidth() - bgDrawable.getRightWidth());

        float diff = 0.0f;
        // Centres short text in the background: a minimum height of 80 and a text height of 40
        // give diff 20.
        if (bgDrawable.getMinHeight() > bodyLabel.getGlyphLayout().height) {
            diff = (bgDrawable.getMinHeight() - bodyLabel.getGlyphLayout().height) / 2.0f;
        }

        // Puts the button's centre at the middle of the background, measured from the right edge,
        // and above the time label when it is visible.
        button.setBounds(getWidth() - getBackgroundWidth() / 2.0f - button.getWidth() / 2.0f, diff
                + (timeLabel.isVisible() ? timeLabel.getGlyphLayout().height : 0.0f), button.getPrefWidth(), isOwn() ? 0.0f : PADDING2);
        bodyLabel.setBounds(bgDrawable.getLeftWidth(), diff + (isOwn() ? 0.0f : PADDING2 + bgDrawable.getBottomHeight())
                + (timeLabel.isVisible() ? timeLabel.getGlyphLayout().height : 0.0f), getWidth() - bgDrawable.getLeftWidth()
                - bgDrawable.getRightWidth(), bodyLabel.getGlyphLayout().height);
    }

    @Override
    public void setCompact(boolean value) {
        super.setCompact(value);
        // Compact mode hides the button.
        button.setVisible(!value);
    }

    public void setButtonDisabled(boolean disabled) {
        button.setDisabled(disabled);
    }

    public void setButtonText(String text) {
        // Only a TextLabelButton has a label; other buttons ignore the text.
        if (button instanceof TextLabelButton) {
            ((TextLabelButton) button).setLabelText(text);
        }
    }
}
