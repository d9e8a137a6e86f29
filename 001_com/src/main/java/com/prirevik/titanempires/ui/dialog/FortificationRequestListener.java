/*
 * Button listener for the fortification popup. On change it issues a FORTIFY_REQUEST building
 * action for the stored building, using the building's owner and the current world with no extra
 * parameters or callback, and then hides the popup.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.ClientActionType;

class FortificationRequestListener extends ChangeListener {
	final FortificationRequestDialog dialog;
	final CityBuilding town;

	FortificationRequestListener(FortificationRequestDialog dialog, CityBuilding town) {
		this.dialog = dialog;
		this.town = town;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		GameActions.buildingAction(this.town, ClientActionType.FORTIFY_REQUEST, this.town.getOwner(), this.dialog.game.getWorld(), null, null);
		this.dialog.hide();
	}
}
