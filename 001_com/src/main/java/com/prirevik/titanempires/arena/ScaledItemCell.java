/*
 * A SocialPanel built from the given skin whose only override returns a fixed vertical ratio of
 * 0.65. It also holds a reference to the owning editor screen.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.SocialPanel;

class ScaledItemCell extends SocialPanel {

    final BaseEditorScreen owner;

    ScaledItemCell(BaseEditorScreen owner, DependencySkin skin) {
        super(skin);
        this.owner = owner;
    }

    @Override
    protected float getVerticalRatio() {
        return 0.65f;
    }

}
