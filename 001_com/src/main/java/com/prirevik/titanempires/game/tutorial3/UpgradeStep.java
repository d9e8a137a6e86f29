package com.prirevik.titanempires.game.tutorial3;

/** Controls the tutorial upgrading process */
enum UpgradeStep {
	/**
	 * NONE marks no active upgrade step; order follows the upgrade sequence.
	 */
	NONE,
	SELECT_BUILDING,
	OPEN_WINDOW,
	START_UPGRADE
}
