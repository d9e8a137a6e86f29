/*
 * Lists battle kinds; getCachedValues returns a fresh values() array on each call.
 */
package com.prirevik.titanempires.messages;

public enum BattleType {
	DEFAULT,
	NORMAL,
	RAID,
	REPLAY,
	VISIT,
	ARENA,
	SINGLE_PLAYER,
	EDITOR,
	PLAYER_BASE_EDITOR;

	private static BattleType[] CACHED_VALUES = BattleType.values();

    public static BattleType[] getCachedValues() {
        return values();
    }
}
