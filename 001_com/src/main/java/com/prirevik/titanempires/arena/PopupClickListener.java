/*
 * Closes the rewards display when the popup itself is clicked, by calling hideRewards on the
 * popup's TreasureScreen. Clicks that an earlier listener already marked handled are ignored.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PopupClickListener extends ClickListener {
	final HeroCombinedPopup popup;
	final TreasureScreen context;

	PopupClickListener(HeroCombinedPopup popup, TreasureScreen context) {
		this.popup = popup;
		this.context = context;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!event.isHandled())
			this.popup.context.hideRewards();
	}
}
