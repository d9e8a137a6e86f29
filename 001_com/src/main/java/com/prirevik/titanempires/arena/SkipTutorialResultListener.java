/*
 * Button callback that completes the skip-tutorial flow. On BUTTON_2 it moves the RAIL_INTRO
 * tutorial progress to its required step, both locally and on the server. It then posts a tutorial
 * state event and opens the change-name dialog.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialStateEvent;
import com.prirevik.titanempires.messages.ChangeTutorialStep;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChangeNameDialog;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class SkipTutorialResultListener implements ButtonCallback {
    final SkipTutorialListener parent;

    SkipTutorialResultListener(final SkipTutorialListener skipTutorialListener) {
        super();
        this.parent = skipTutorialListener;
    }

    @Override
    public void onButtonClicked(final ChoiceButton choiceButton) {
        // Any other button leaves the tutorial unchanged.
        if (choiceButton == ChoiceButton.BUTTON_2) {
            final PlayerData world = this.parent.screen.app.getWorld();
            final TutorialProgress buildingState = world.getBuildingState(TutorialStage.RAIL_INTRO);
            // A player with no RAIL_INTRO progress gets no change, no message, and no name dialog.
            if (buildingState != null) {
                // The target step comes from the tutorial manager and is applied to the local
                // progress first, so local state matches the value sent.
                final int requiredStage = TutorialManager.getRequiredStage(buildingState);
                buildingState.setStep(requiredStage);
                // The message carries the same step and stage that were just set locally.
                final ChangeTutorialStep changeTutorialStep = new ChangeTutorialStep();
                changeTutorialStep.step = requiredStage;
                changeTutorialStep.type = TutorialStage.RAIL_INTRO;
                ((GameApplication)Gdx.app.getApplicationListener()).getConnection().send(changeTutorialStep);
                // Listeners are told about the new tutorial state after the server message is
                // sent.
                EventBus.post(new TutorialStateEvent(world));
                // The name field is reset and the title is switched before the dialog is shown.
                final ChangeNameDialog changeNameDialog = new ChangeNameDialog().resetNameField();
                changeNameDialog.switchToNewTitle();
                changeNameDialog.show();
            }
        }
    }
}
