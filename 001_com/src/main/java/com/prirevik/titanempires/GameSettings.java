package com.prirevik.titanempires;

/**
 * GameSettings holds the controls for important high-level game settings.
 */
public class GameSettings {

	/**
	 * Fixed build-wide choices; only debugEnabled can be changed at runtime.
	 */
	public static final BuildChannel environment = BuildChannel.GLOBAL;
	public static final ServerEndpoint server = ServerEndpoint.LIVE;
	public static final Integer debugPort = null;
	public static boolean debugEnabled = false;
}
