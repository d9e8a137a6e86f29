package com.prirevik.titanempires.ui.widgets;

/**
 * Re-enables the icon pulse once the current one has ended.
 */
class DismissCallback implements b.a.m {
	final NotificationWidget widget;
	
	DismissCallback(NotificationWidget widget) {
		this.widget = widget;
	}

	@Override
	public void a(int event, b.a.a_2<?> action) {
		widget.hasPlayed = false;
	}
}
