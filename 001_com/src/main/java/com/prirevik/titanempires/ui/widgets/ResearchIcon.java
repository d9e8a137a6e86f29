/*
 * Positions the button's corner icon at 15 density-scaled units, letting it overhang the parent's
 * top-right corner.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class ResearchIcon extends ActorWrapper {

    final ResearchButton owner;

    ResearchIcon(final ResearchButton owner, Drawable icon) {
        super(icon);
        this.owner = owner;
    }

    @Override
    public float getPrefWidth() {
        return scaleForDensity(15);
    }

    @Override
    public float getPrefHeight() {
        return scaleForDensity(15);
    }

    @Override
    public void layout() {
        // With pref 15, x leaves 15% of the icon past the parent's right edge and y puts half of
        // it above the top edge; a parent must exist when layout runs.
        content.setBounds(this.getParent().getWidth() - (getPrefWidth() * 0.85f),
            this.getParent().getHeight() - (this.getPrefHeight() / 2),
            this.getPrefWidth(),
            this.getPrefHeight());
    }
}
