/*
 * Six package-private attack tutorial steps; ordinals follow declaration order, with NONE at zero.
 */
package com.prirevik.titanempires.game.tutorial3;

enum AttackTutorialStep {
	NONE,
	SELECT_ATTACK_BUTTON,
	SELECT_SINGLE_PLAYER_TAB,
	START_ATTACK,
	WAKE_UP_ARMY,
	NEED_TO_TRAIN;
}
