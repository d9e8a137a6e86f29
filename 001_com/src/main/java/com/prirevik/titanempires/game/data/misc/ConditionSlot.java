/*
 * Six constants naming condition slots, from PROPERTY through PROGRESS_DENOM, in fixed declaration
 * order.
 */
package com.prirevik.titanempires.game.data.misc;

public enum ConditionSlot {
	PROPERTY,
	OPERATION,
	VALUE,
	EXTRA,
	PROGRESS_NUM,
	PROGRESS_DENOM
}
