/*
 * Trims the submitted name and keeps at most 15 characters before setting the screen's name field;
 * cancelling leaves the field unchanged.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.ChatCallback;

class NameInputCallback implements ChatCallback {
	final NameInputClickListener		outer;
	
	NameInputCallback(NameInputClickListener Outer) {
		outer = Outer;
	}
	

	@Override public void onCancel() { }

	@Override
	public void onSubmit(String message) {
		message = message.trim();
		String substring = message.length() > 15 ? message.substring(0, 15) : message;
		outer.outer.nameField.setText(substring);
	}
}
