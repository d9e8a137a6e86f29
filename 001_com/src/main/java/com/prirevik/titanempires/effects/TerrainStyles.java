/*
 * Maps a zone type to terrain data. getWidth and getHeight read sizes from shared terrain
 * instances, and forType returns the terrain object itself. Passing a null type throws
 * NullPointerException, because each method switches on the enum.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.messages.ZoneType;

public class TerrainStyles {
    /**
     * Zone types other than PLAINS, ARENA and WAR fall through the switch and give 0.0.
     */
    public static float getWidth(final ZoneType type) {
        float width = 0.0f;
        switch (type) {
            case PLAINS: {
                width = PlainsTerrain.getInstance().width;
                break;
            }
            case ARENA: {
                width = ArenaStyle.getInstance().width;
                break;
            }
            case WAR: {
                width = ArenaTerrain.getInstance().width;
                break;
            }
        }
        return width;
    }
    
    /**
     * Uses the same cases as getWidth, so unlisted zone types give a height of 0.0.
     */
    public static float getHeight(final ZoneType type) {
        float height = 0.0f;
        switch (type) {
            case PLAINS: {
                height = PlainsTerrain.getInstance().height;
                break;
            }
            case ARENA: {
                height = ArenaStyle.getInstance().height;
                break;
            }
            case WAR: {
                height = ArenaTerrain.getInstance().height;
                break;
            }
        }
        return height;
    }
    
    /**
     * Any zone type other than ARENA or WAR falls back to the plains terrain. WAR creates a new
     * SimpleTerrain on every call, while getWidth and getHeight read WAR sizes from ArenaTerrain.
     */
    public static TerrainBase forType(final ZoneType type) {
        TerrainBase style = null;
        switch (type) {
            default: {
                style = PlainsTerrain.getInstance();
                break;
            }
            case ARENA: {
                style = ArenaStyle.getInstance();
                break;
            }
            case WAR: {
                style = new SimpleTerrain();
                break;
            }
        }
        return style;
    }
}
