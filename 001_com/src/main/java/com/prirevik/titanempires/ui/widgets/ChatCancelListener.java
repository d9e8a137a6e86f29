/*
 * Handles the chat panel's close button: it notifies the callback of a cancel, when one is set,
 * and then hides the panel.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ChatCancelListener extends ChangeListener {
	final ChatPanel panel;

	ChatCancelListener(ChatPanel panel) {
		this.panel = panel;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (panel.listener != null) {
			panel.listener.onCancel();
		}
		panel.hide();
	}
}
