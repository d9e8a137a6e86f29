/*
 * Handles the create button. It reads the trimmed name from the screen and shows an error dialog
 * for an empty or invalid name; otherwise it starts the CREATE_EMPIRE user action, whose callback
 * sends the request.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.dialog.ChangeNameDialog;
import com.prirevik.titanempires.error.ServerError;

class CreateEmpireListener extends ChangeListener {
	final CreateKingdomScreen		outer;
	
	CreateEmpireListener(CreateKingdomScreen Outer) {
		outer = Outer;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// getName trims, so a name made only of spaces counts as empty below.
		final String empireName = outer.getName();
		// if the empire name is blank
		if (empireName.length() == 0) {
			outer.showDialog(ServerError.NO_EMPIRE_NAME);
			return;
		}
		
		if (!ChangeNameDialog.isValidName(empireName)) {
			outer.showDialog(ServerError.ILLEGAL_EMPIRENAME);
			return;
		}
		
		// perform the action
		GameActions.userAction(ClientActionType.CREATE_EMPIRE, outer.app.getPlayer(), null, new CreateEmpireCallback(this, empireName));
	}
}
