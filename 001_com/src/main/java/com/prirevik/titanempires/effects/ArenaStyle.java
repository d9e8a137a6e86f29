/*
 * Holds the arena terrain as one shared TerrainBase sized 35 by 33, created on the first
 * getInstance call and returned again afterwards.
 */
package com.prirevik.titanempires.effects;

public final class ArenaStyle extends TerrainBase
{
    private static ArenaStyle instance;
    
    static {
        ArenaStyle.instance = null;
    }
    
    public static ArenaStyle getInstance() {
        if (ArenaStyle.instance == null) {
            ArenaStyle.instance = new ArenaStyle();
        }
        return ArenaStyle.instance;
    }
    
    private ArenaStyle() {
        super(35.0f, 33.0f);
    }
}
