/*
 * Trims the text submitted from the description editor and keeps at most 100 characters before
 * writing it to the screen's description field; cancelling leaves the field unchanged.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.ChatCallback;

class DescriptionInputCallback implements ChatCallback {
	final DescriptionInputClickListener		outer;
	
	DescriptionInputCallback(DescriptionInputClickListener Outer) {
		outer = Outer;
	}
	

	@Override public void onCancel() { }

	@Override
	public void onSubmit(String message) {
		message = message.trim();
		String substring = message.length() > 100 ? message.substring(0, 100) : message;
		outer.outer.descriptionField.setText(substring);
	}
}
