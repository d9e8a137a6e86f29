/*
 * Four package-private upgrade tutorial steps; ordinals follow declaration order, with NONE at
 * zero.
 */
package com.prirevik.titanempires.game.tutorial3;

enum UpgradeTutorialStep {
	NONE,
	SELECT_BUILDING,
	OPEN_WINDOW,
	START_UPGRADE;
}
