package com.prirevik.titanempires.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/**
 * Class to store information about a dynamic widget
 */
public class WidgetHolder {
	/**
	 * Plain data for a dynamic widget; it does no checking of its own.
	 */
	public Stack container;
	public String label;
	public String tooltip;
	public String iconName;
	public int index;
	public int width, height;
}
