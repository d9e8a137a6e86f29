/*
 * Ten package-private build tutorial steps; ordinals follow declaration order, with NONE at zero.
 */
package com.prirevik.titanempires.game.tutorial3;

enum BuildTutorialStep {
	NONE,
	OPEN_CREATE,
	SELECT_CREATE_TAB,
	SELECT_CREATE_BUILDING,
	PRESS_GREEN_CHECK,
	SELECT_BUILDING,
	SPEEDUP,
	BUILDER_UPSELL_BUY,
	BUILDER_UPSELL_SPEEDUP,
	/**
	 * A trailing comma after the last constant is legal Java.
	 */
	TAP_BUILDING_TO_FINISH,
}
