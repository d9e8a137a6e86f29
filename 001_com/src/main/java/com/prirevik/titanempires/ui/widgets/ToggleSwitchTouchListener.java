/*
 * A touch listener that calls toggle on its switch on every press, without waiting for release.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ToggleSwitchTouchListener extends InputListener {
	
	final ToggleSwitch toggle;
	
	ToggleSwitchTouchListener(ToggleSwitch toggle) {
		this.toggle = toggle;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	    toggle.toggle();
		// Returning true claims the touch, so this listener also receives the later drag and
		// release events for that pointer.
		return true;
	}
}
