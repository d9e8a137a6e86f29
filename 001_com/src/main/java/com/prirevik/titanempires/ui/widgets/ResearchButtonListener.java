/*
 * Forwards change events to the owning button's callback with its research type and battle state,
 * ignoring any change that leaves the button untoggled or arrives with no callback set.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ResearchButtonListener extends ChangeListener {
    final ResearchButton owner;

    ResearchButtonListener(ResearchButton owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (this.owner.listener != null) {
            if (this.owner.toggled) {
                this.owner.listener.onResearchSelected(this.owner.researchType, this.owner.player);
            }
        }
    }
}
