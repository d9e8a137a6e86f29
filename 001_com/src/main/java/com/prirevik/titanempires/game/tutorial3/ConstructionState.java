package com.prirevik.titanempires.game.tutorial3;

/** Tracks the build progress of a building */
enum ConstructionState {
	/**
	 * Declaration order follows the build lifecycle, so ordinal comparisons rely on it.
	 */
	DOESNT_EXIST, // Haven't constructed it yet
	BUILDING, // Construction started
	NEEDS_TAP, // Ready to be tapped
	FINISHED // Just completed
}
