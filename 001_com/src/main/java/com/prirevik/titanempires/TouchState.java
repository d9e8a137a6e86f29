/*
 * Input modes of GestureInputHandler: idle, streaming unit deployments, or placing an ability.
 */
package com.prirevik.titanempires;

enum TouchState {
	NONE, STREAMING_UNITS, PLACING_ABILITY
}
