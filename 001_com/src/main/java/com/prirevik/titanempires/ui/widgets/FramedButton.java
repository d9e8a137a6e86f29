/*
 * A toggle button whose body holds a content table padded to fit inside its background frame, plus
 * an optional centered loading spinner stacked above it. Callers fill getContentTable().
 * setLoading swaps that table for the spinner, and only buttons built with a spinner flag and a
 * skin react to it. Subclasses can override usesContentPrefSize to size the button from its
 * content instead of the inherited preferred size.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SpinnerWidget;
import com.prirevik.titanempires.util.UIHelper;

public class FramedButton extends ToggleButton {
    
    private Table contentTable;
    private DependencySkin uiContext;
    private SpinnerWidget spinner;
    private boolean locked;

    public FramedButton(Drawable background) {
        super(background);
        this.applyBackground(background, false);
    }

    public FramedButton(Drawable background, boolean displaySpinner, DependencySkin uiContext) {
        super(background);
        // uiContext must be assigned before applyBackground runs, because the spinner is only
        // built when uiContext is non-null.
        this.uiContext = uiContext;
        this.applyBackground(background, displaySpinner);
    }

    private void applyBackground(Drawable background, boolean displaySpinner) {
        if (background != null) {
            // Pads by the drawable's own border sizes (top, left, bottom, right), so the content
            // sits inside the frame and not over its edges.
            contentTable = new Table().pad(background.getTopHeight(), background.getLeftWidth(), background.getBottomHeight(), background.getRightWidth());
            bodyStack.add(contentTable);
        } else {
            contentTable = new Table();
            bodyStack.add(contentTable);
        }
        
        // The one-argument constructor leaves uiContext null, so those buttons never get a
        // spinner.
        if (displaySpinner && uiContext != null) {
            spinner = new SpinnerWidget(uiContext, UIHelper.scaleForDensity(20));
            Table spinnerTable = new Table();
            spinnerTable.add(spinner).size(UIHelper.scaleForDensity(20)).expand();
            bodyStack.add(spinnerTable);
            spinner.setVisible(false);
        }
    }
    
    /**
     * Without a spinner this does nothing, so the content table stays visible even when loading is
     * true.
     */
    public void setLoading(boolean loading) {
        if (spinner != null) {
            contentTable.setVisible(!loading);
            spinner.setVisible(loading);
        }
    }

    /**
     * A locked button stays disabled whatever state its owner computes.
     */
    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Clearing the lock does not re-enable the button; whatever disabled state it has stays until
     * something else sets it.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            setDisabled(true);
        }
    }

    /**
     * Draws the background in the glow mode of {@link DrawableWidget#setGlow}.
     */
    public void setGlowing(boolean glowing) {
        if (this.backgroundImage != null) {
            this.backgroundImage.setGlow(glowing);
        }
    }

    public Table getContentTable() {
        return this.contentTable;
    }
    
    /**
     * False here, so both preferred-size getters fall back to the inherited values.
     */
    protected boolean usesContentPrefSize() {
        return false;
    }
    
    @Override
    public float getPrefHeight() {
        return usesContentPrefSize() ? contentTable.getPrefHeight() : super.getPrefHeight();
    }
    
    @Override
    public float getPrefWidth() {
        return usesContentPrefSize() ? contentTable.getPrefWidth() : super.getPrefWidth();
    }
}
