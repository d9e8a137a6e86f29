package com.prirevik.titanempires.arena;

/**
 * Modes for the selection/interaction
 */
public enum SelectionMode {
	/**
	 * Selection and interaction modes of the city screen.
	 */
	NORMAL,				// Nothing is selected, we're just looking
	OBJECT_SELECTED,	// An object is selected but not being moved
	ROW_SELECTED,		// A row is currently selected
	PLACING_BUILDING,	// We're moving a building to a new spot
}
