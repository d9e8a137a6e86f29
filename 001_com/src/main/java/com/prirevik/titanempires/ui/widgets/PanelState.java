/*
 * Stages of a sliding panel; only OPENING and CLOSING count as transitioning.
 */
package com.prirevik.titanempires.ui.widgets;

public enum PanelState {
	UNKNOWN,
	OPEN,
	CLOSED,
	OPENING,
	CLOSING;

	public boolean isTransitioning() {
		return this == OPENING || this == CLOSING;
	}
}
