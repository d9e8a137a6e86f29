package com.prirevik.titanempires.game.tutorial3;

/** Controls tracking of the in-game building process */
enum CreateStep {
	/**
	 * NONE means no creation step is active; the listed order mirrors the tutorial's tap sequence.
	 */
	NONE,
	OPEN_CREATE,
	SELECT_CREATE_TAB,
	SELECT_CREATE_BUILDING,
	PRESS_GREEN_CHECK,
	SELECT_BUILDING,
	SPEEDUP,
	BUILDER_UPSELL_BUY,
	BUILDER_UPSELL_SPEEDUP,
	TAP_BUILDING_TO_FINISH
}
