/*
 * Opens a ChatPanel as the description editor when the field is clicked, prefilled with the
 * current text and limited to 100 characters; DescriptionInputCallback applies the submitted text.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.ui.widgets.ChatPanel;

class DescriptionInputClickListener extends ClickListener {
	final CreateKingdomScreen		outer;
	
	DescriptionInputClickListener(CreateKingdomScreen Outer) {
		outer = Outer;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		ChatPanel chatPanel = new ChatPanel(outer.skin, new DescriptionInputCallback(this));
		chatPanel.setMaxLength(100);
		chatPanel.setText(outer.descriptionField.getText());
		chatPanel.show();
	}
}
