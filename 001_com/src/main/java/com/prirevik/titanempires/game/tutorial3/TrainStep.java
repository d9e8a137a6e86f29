package com.prirevik.titanempires.game.tutorial3;

/** Controls the tutorial training process */
enum TrainStep {
	/**
	 * NONE marks no active training step; order follows the training sequence.
	 */
	NONE,
	SELECT_BARRACKS,
	OPEN_WINDOW,
	QUEUE_UNITS,
	FINISH_NOW
}
