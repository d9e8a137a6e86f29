/*
 * Handles a click on the open-gifts button: it disables the button and sends the collect-all-gifts
 * action for the current world, with CollectResultCallback receiving the outcome.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

class CollectAllListener extends ChangeListener
{
	final GiftsPanel panel;
	final HorizontalGroup giftGroup;

	CollectAllListener(GiftsPanel argPanel, HorizontalGroup group)
	{
		this.panel = argPanel;
		this.giftGroup = group;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		// Disabled before the request, so further clicks do nothing until CollectResultCallback
		// enables it again.
		this.panel.openButton.setDisabled(true);
		GameActions.userAction(ClientActionType.COLLECT_ALL_GIFTS, this.panel.game.getWorld(), null, new CollectResultCallback(this));
	}
}
