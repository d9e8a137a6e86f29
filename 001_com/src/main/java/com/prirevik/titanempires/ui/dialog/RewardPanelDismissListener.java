/*
 * Handles the continue button of the raid outcome screen. It reports the press to the tutorial
 * triggers, opens a change-name dialog switched to its new title, detaches itself from
 * screen.continueButton, hides the outcome screen once that dialog hides, and dismisses the
 * outcome screen now.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;

class RewardPanelDismissListener extends ChangeListener {
    
    final RaidOutcomeScreen screen;

    RewardPanelDismissListener(RaidOutcomeScreen dialog) {
        super();
        screen = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        TutorialTriggerEvent.notifyButtonPressed(screen.game, actor);
        ChangeNameDialog nameDialog = new ChangeNameDialog().resetNameField().playShowAnimationChained();
        nameDialog.switchToNewTitle();
        screen.continueButton.removeListener(this);
        nameDialog.addHideListener(new RewardPanelDismissTask(this));
        screen.dismiss();
    }
}
