/*
 * Click listener that hides its popup panel whenever the actor it is attached to is clicked.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseClickListener extends ClickListener {
	
	final AnimatedPopupPanel screen;

	CloseClickListener(AnimatedPopupPanel screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.screen.hide();
	}

}
