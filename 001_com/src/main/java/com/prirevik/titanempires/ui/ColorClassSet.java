package com.prirevik.titanempires.ui;

import com.badlogic.gdx.graphics.Color;

import java.util.HashSet;

/**
 * Resource classes that are exempt from dependency checks
 */
final class ColorClassSet extends HashSet<Class<?>> {
	/**
	 * Holds only Color, so colour lookups are never checked.
	 */
	ColorClassSet() {
		add(Color.class);
	}
}
