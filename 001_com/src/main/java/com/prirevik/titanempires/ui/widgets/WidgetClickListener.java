/*
 * Click handler for a notification card: a tap removes that entry through its panel with result
 * true, which clears the entry and notifies every registered removal listener.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class WidgetClickListener extends ClickListener {
	final NotificationWidget widget;
	final NotificationPanel panel;
	WidgetClickListener(NotificationWidget w, NotificationPanel panel) {
		this.widget = w;
		this.panel = panel;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		widget.panel.removeNotification(widget.notificationId, true);
	}
}
