/*
 * Opens a ChatPanel for the kingdom name, prefilled with the field's text and limited to 15
 * characters; this listener is registered only when creating, not editing.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.ui.widgets.ChatPanel;

class NameInputClickListener extends ClickListener {
	final CreateKingdomScreen		outer;
	
	NameInputClickListener(CreateKingdomScreen Outer) {
		outer = Outer;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		ChatPanel chatPanel = new ChatPanel(outer.skin, new NameInputCallback(this));
		chatPanel.setMaxLength(15);
		chatPanel.setText(outer.nameField.getText());
		chatPanel.show();
	}
}
