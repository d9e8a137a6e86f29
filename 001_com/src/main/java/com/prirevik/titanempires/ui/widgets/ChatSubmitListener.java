/*
 * Handles the chat panel's confirm button: it passes the field's current text to the callback,
 * when one is set, and then hides the panel, the same steps as pressing Enter.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ChatSubmitListener extends ChangeListener {
	final ChatPanel panel;

	ChatSubmitListener(ChatPanel panel) {
		this.panel = panel;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (panel.listener != null) {
			panel.listener.onSubmit(panel.input.getText().toString());
		}
		panel.hide();
	}
}
