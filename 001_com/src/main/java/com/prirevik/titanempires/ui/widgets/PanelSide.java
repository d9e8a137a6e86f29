/*
 * Which screen edge a sliding panel opens and closes against.
 */
package com.prirevik.titanempires.ui.widgets;

public enum PanelSide {
	LEFT, RIGHT;
}
