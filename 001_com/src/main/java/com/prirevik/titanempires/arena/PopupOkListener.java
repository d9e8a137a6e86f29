/*
 * Change listener for the popup's OK button. Any change event closes the rewards display by
 * calling hideRewards on the TreasureScreen held by the popup.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class PopupOkListener extends ChangeListener {
	final HeroCombinedPopup popup;
	final TreasureScreen context;

	PopupOkListener(HeroCombinedPopup popup, TreasureScreen context) {
		this.popup = popup;
		this.context = context;
	}

	@Override
	public void changed(ChangeEvent event, Actor target) {
		this.popup.context.hideRewards();
	}
}
