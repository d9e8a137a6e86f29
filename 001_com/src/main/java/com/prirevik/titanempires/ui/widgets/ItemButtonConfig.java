/*
 * Button sizing options; preferredSize -1 keeps the button's own preferred size.
 */
package com.prirevik.titanempires.ui.widgets;

public class ItemButtonConfig {
	public float preferredSize;
	
	public ItemButtonConfig() {
		this.preferredSize = -1.0F;
	}
}
