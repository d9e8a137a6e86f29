/*
 * A single change listener shared by a ResearchPanel's buttons. It finds out which button fired by
 * comparing identities, then forwards the matching ResearchAction to the panel's callback,
 * together with the research type and city that the panel stored in its last update.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ResearchClickListener extends ChangeListener {
    final ResearchPanel owner;

    ResearchClickListener(ResearchPanel researchPanel) {
        this.owner = researchPanel;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        // When no callback is set, clicks do nothing and no button is disabled.
        if (this.owner.callback != null) {
            // Start and finish disable their own button first, to block repeated clicks, and pass
            // a runnable that re-enables it. The callback therefore decides when that button works
            // again.
            if (actor == this.owner.startButton) {
                this.owner.startButton.setDisabled(true);
                this.owner.callback.startAction(ResearchAction.START_RESEARCH, this.owner.researchType, this.owner.city, new EnableStartRunnable(this));
            } else if (actor == this.owner.finishButton) {
                this.owner.finishButton.setDisabled(true);
                this.owner.callback.startAction(ResearchAction.FINISH_RESEARCH, this.owner.researchType, this.owner.city, new EnableFinishRunnable(this));
            } else if (actor == this.owner.needLevelButton) {
                this.owner.callback.startAction(ResearchAction.SHOW_UPGRADE_TOWN_CENTER, this.owner.researchType, this.owner.city, null);
            } else if (actor == this.owner.inProgressButton) {
                this.owner.callback.startAction(ResearchAction.SHOW_CURRENT_RESEARCH, this.owner.researchType, this.owner.city, null);
            } else if (actor == this.owner.upgradeInProgressButton) {
                this.owner.callback.startAction(ResearchAction.SELECT_TOWN_CENTER, this.owner.researchType, this.owner.city, null);
            }
        }
    }
}
