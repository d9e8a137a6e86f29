/*
 * Enumerates four pulse modes: static, scale pulse, alpha pulse and scale.
 */
package com.prirevik.titanempires.effects;

public enum PulseType {
	STATIC,
	SCALE_PULSE,
	ALPHA_PULSE,
	SCALE
}
