/*
 * Lays out a drop-down panel: a background image stretched over the whole group, plus the action
 * buttons added later, placed left to right in equal cells that wrap into rows. Both layout and
 * getPrefHeight size a cell from the largest preferred width and height among WidgetGroup
 * children.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

class ChatHeaderGroup extends WidgetGroup {
    private Image headerImage;

    public ChatHeaderGroup(DependencySkin skin) {
        super();

        headerImage = new Image(skin.getDrawable("MessagingScreen/kingdom/header_brown_down"));

        addActor(headerImage);
    }

    @Override
    public void layout() {
        float maxChildWidth = 0.0f;
        float maxChildHeight = 0.0f;
        for (Actor a : getChildren()) {
            if (a instanceof WidgetGroup) {
                WidgetGroup g = (WidgetGroup) a;
                maxChildWidth = Math.max(g.getPrefWidth(), maxChildWidth);
                maxChildHeight = Math.max(g.getPrefHeight(), maxChildHeight);
            }
        }

        float currentX = UIHelper.scaleForDensity(5.0f);
        float currentY = getPrefHeight() - UIHelper.scaleForDensity(5.0f) - maxChildHeight;

        headerImage.setBounds(0, 0, getWidth(), getHeight());

        // begin() returns the snapshot's backing array, whose slots past the child count can be
        // null; end() releases it after the loop.
        for (Actor a : getChildren().begin()) {
            if (a == null || a == headerImage) {
                continue;
            }
            a.setBounds(currentX, currentY, maxChildWidth, maxChildHeight);
            currentX += UIHelper.scaleForDensity(5.0f) + maxChildWidth;
            // Wraps when the next cell would cross the right edge. Take each scaled gap as 5, a
            // width of 480 and a cell width of 100: cells land at x 5, 110, 215 and 320, then 425
            // + 100 > 480 starts a new row.
            if (currentX + maxChildWidth > getWidth()) {
                currentX = UIHelper.scaleForDensity(5.0f);
                currentY -= UIHelper.scaleForDensity(10.0f) + maxChildHeight;
            }
        }
        getChildren().end();
    }

    @Override
    public float getPrefHeight() {
        float maxChildWidth = 0.0f;
        float maxChildHeight = 0.0f;
        for (Actor a : getChildren()) {
            if (a instanceof WidgetGroup) {
                WidgetGroup g = (WidgetGroup) a;
                maxChildWidth = Math.max(g.getPrefWidth(), maxChildWidth);
                maxChildHeight = Math.max(g.getPrefHeight(), maxChildHeight);
            }
        }

        // Each cell takes its width plus the 5-unit gap, as in layout(), and a row always holds at
        // least one button.
        int maxChildrenPerLine = Math.max(1,
                (int) (getWidth() / (maxChildWidth + UIHelper.scaleForDensity(5.0f))));
        // Size minus one leaves out the header image; with four per row (480 / 105), five buttons
        // need ceil(5/4) = 2 rows.
        return (int) Math.ceil((getChildren().size - 1) / (float) maxChildrenPerLine) * (
                maxChildHeight + UIHelper.scaleForDensity(10.0f));
    }

    @Override
    public float getPrefWidth() {
        return Gdx.graphics.getWidth();
    }
}
