package com.prirevik.titanempires.game.tutorial3;

/** Controls the tutorial attacking process */
enum AttackStep {
	/**
	 * NONE marks no active attack step; later constants follow the attack sequence.
	 */
	NONE,
	SELECT_ATTACK_BUTTON,
	SELECT_SINGLE_PLAYER_TAB,
	START_ATTACK,
	WAKE_UP_ARMY,
	NEED_TO_TRAIN
}
