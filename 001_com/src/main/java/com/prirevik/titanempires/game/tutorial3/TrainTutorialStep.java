/*
 * Five package-private train tutorial steps; ordinals follow declaration order, with NONE at zero.
 */
package com.prirevik.titanempires.game.tutorial3;

enum TrainTutorialStep {
	NONE,
	SELECT_BARRACKS,
	OPEN_WINDOW,
	QUEUE_UNITS,
	FINISH_NOW;
}
