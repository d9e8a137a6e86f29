/*
 * Handles a press on a trainer slot's buy button. It disables that button first, so it cannot fire
 * again while the BUY_TRAINER request runs, then sends the action for the current player data with
 * a BuyTrainerCallback that holds this listener.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.widgets.TrainerSlotPanel;

class BuyTrainerListener extends ChangeListener {
	final AddTrainerScreen self;
	final TrainerSlotPanel trainerButton;

	BuyTrainerListener(AddTrainerScreen screen, TrainerSlotPanel button) {
		self = screen;
		trainerButton = button;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		trainerButton.getTrainerButton().setDisabled(true);
		GameActions.userAction(ClientActionType.BUY_TRAINER, self.game.getPlayerData(), null, new BuyTrainerCallback(this));
	}

}
