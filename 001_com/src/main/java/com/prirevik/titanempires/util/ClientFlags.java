/*
 * Stores per-client boolean and integer flags in one libGDX Preferences store, keyed by each
 * flag's enum name, and writes every change to disk immediately.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class ClientFlags {
	
	private static Preferences prefs = null;
	
	private static Preferences getPrefs() {
		// Opened lazily on first access, then cached for all later calls.
		if (prefs == null)
			prefs = Gdx.app.getPreferences("clientFlagPrefs");
		return prefs;
	}
	
	public static boolean getFlag(ClientFlag flag, boolean defaultValue) {
		return getPrefs().getBoolean(flag.name(), defaultValue);
	}
	
	public static void setFlag(ClientFlag flag, boolean value) {
		Preferences prefs = getPrefs();
		prefs.putBoolean(flag.name(), value);
		// Flushing after each put persists the value at once rather than leaving it pending.
		prefs.flush();
	}
	
	public static int getIntFlag(ClientFlag flag, int defaultValue) {
		return getPrefs().getInteger(flag.name(), defaultValue);
	}
	
	public static void setIntFlag(ClientFlag flag, int value) {
		Preferences prefs = getPrefs();
		prefs.putInteger(flag.name(), value);
		prefs.flush();
	}

}
