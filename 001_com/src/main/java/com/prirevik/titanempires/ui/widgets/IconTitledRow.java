/*
 * Lays out a message bubble row with an icon column beside the body text. The time label spans the
 * bottom, and the body is inset by the background's left and right widths plus the icon column.
 * The icon is centred vertically in the space above the time label. Subclasses fill iconTable, and
 * every size here adds or subtracts iconTable.getPrefWidth to make room for it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;

/**
 * A chat row with an icon column on the side of the body, sized from the largest of body,
 * background and icon height.
 */
public abstract class IconTitledRow extends MessageBubble {
    protected GameApplication app;
    protected Table iconTable;

    public IconTitledRow(DependencySkin skin, String text, boolean own) {
        super(skin, text, own);
        app = (GameApplication)Gdx.app.getApplicationListener();
        iconTable = new Table();
        addActor(iconTable);
    }
    
    @Override
    public float getPrefHeight() {
        // validate() runs first so the label heights read below are current.
        validate();
        float time = timeLabel.getHeight();
        return time + Math.max(bodyLabel.getHeight(), Math.max(bgDrawable.getMinHeight(), iconTable.getPrefHeight()));
    }
    
    @Override
    public void layout() {

        float timeGap = 0;

        if (timeLabel.isVisible()) {
            timeLabel.setBounds(0, 0, getWidth(), timeLabel.getPrefHeight());
            timeLabel.validate();
        } else {
            timeLabel.setBounds(0, 0, 0, 0);
        }
        
        bodyLabel.setWidth(getWidth() - bgDrawable.getLeftWidth() - bgDrawable.getRightWidth() - iconTable.getPrefWidth());
        float bgh = bgDrawable.getMinHeight();
        float th = bodyLabel.getGlyphLayout().height;
        float yPad = 0;
        // Example: a background minimum height of 40 and text 24 high give yPad 8, which centres
        // the text; text taller than the background gets no padding.
        if (bgh > th) {
            yPad = (bgh - th) / 2;
        }
        bodyLabel.setBounds(bgDrawable.getLeftWidth() + iconTable.getPrefWidth(), timeGap + yPad + (timeLabel.isVisible() ? timeLabel.getGlyphLayout().height : 0), 
                getWidth() - bgDrawable.getLeftWidth() - bgDrawable.getRightWidth() - iconTable.getPrefWidth(),
                bodyLabel.getGlyphLayout().height);
        
        float xCoord = 0;
        
        // Own rows pin the icon at the left inset; other rows place it just left of the text's
        // laid-out width, measured back from the right edge.
        if (isOwn()) {
            xCoord = bgDrawable.getLeftWidth();
        } else {
            xCoord = getWidth() - bodyLabel.getGlyphLayout().width - bgDrawable.getRightWidth() - iconTable.getPrefWidth();
        }

        float timeh = timeLabel.getHeight() + (0);
        // center the icon vertically above the time label
        iconTable.setBounds(xCoord, timeh + 
                (Math.max(bodyLabel.getHeight(), Math.max(bgDrawable.getMinHeight(), iconTable.getPrefHeight())) - 
                        iconTable.getPrefHeight()) / 2,
                        iconTable.getPrefWidth(), iconTable.getPrefHeight());
    }
    
    @Override
    protected float getBackgroundWidth() {
        // Follows the text's laid-out width, so a short message gets a narrow bubble.
        return bodyLabel.getGlyphLayout().width + bgDrawable.getLeftWidth() + bgDrawable.getRightWidth() + iconTable.getPrefWidth();
    }
}
