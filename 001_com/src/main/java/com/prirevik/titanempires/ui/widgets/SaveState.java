/*
 * Save eligibility states: reasons saving is refused, waiting, or allowed.
 */
package com.prirevik.titanempires.ui.widgets;

/** Possible states of saving */
enum SaveState {
	CANT_SAVE_YOURSELF, CANT_SAVE_COMPLETED, CANT_SAVE_JOIN_DATE_TOO_LATE, CANT_SAVE_WILL_EXPIRE, CANT_SAVE_EXPIRED, WAIT_FOR_SAVE, CAN_SAVE
}
