/*
 * Enumerates build channels; GameSettings fixes its environment to GLOBAL.
 */
package com.prirevik.titanempires;

public enum BuildChannel {
	
	DEVELOPER, 
	BETA, 
	GLOBAL, 
	BOOSTER,
	SOFT_LAUNCH_CANADA, 
	INTERNAL,
	AUTOMATED_TEST;
}
