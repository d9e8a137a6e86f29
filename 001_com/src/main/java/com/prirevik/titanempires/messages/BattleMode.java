/*
 * Lists the battle modes and builds their values() array once; getValues and cachedValues both
 * return that one array.
 */
package com.prirevik.titanempires.messages;

public enum BattleMode {

    BATTLE, ARENA, SINGLE_PLAYER, SPAR, WAR, EMPIRE_SAVE;

    private static BattleMode cachedValues[] = values();

    public static BattleMode[] getValues() {
        return cachedValues;
    }

    public static BattleMode[] cachedValues() {
        return getValues();
    }
}
