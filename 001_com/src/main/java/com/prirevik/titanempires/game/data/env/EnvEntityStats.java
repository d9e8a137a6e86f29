/*
 * Loads the critter table "enventitystats.tab" into one shared instance, with a row per
 * CritterType and a column per EnvStatType. The GeneralStats base is handed the file by register
 * and calls storeCell for each cell. storeCell parses the cell into the map for its column. The
 * static getters read those maps through INSTANCE. Scale and bob amplitude are not read from the
 * table; they are fixed per critter type in code.
 */
package com.prirevik.titanempires.game.data.env;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.entity.CritterType;

import java.util.EnumMap;
import java.util.Map;

public class EnvEntityStats extends GeneralStats<CritterType, EnvStatType> {

    /**
     * Built during class initialisation, so the table is registered the first time the class is
     * used.
     */
    private static final EnvEntityStats INSTANCE = new EnvEntityStats();

    protected final EnumMap<CritterType, Integer> moveSpeeds;
    private final Map<CritterType, ArtAsset> displays;
    private final Map<CritterType, Float> minHeights;
    private final Map<CritterType, Float> maxHeights;

    private EnvEntityStats() {
        displays = new EnumMap<>(CritterType.class);
        moveSpeeds = new EnumMap<>(CritterType.class);
        minHeights = new EnumMap<>(CritterType.class);
        maxHeights = new EnumMap<>(CritterType.class);
        // Every map is created before register, so storeCell always has a map to write into.
        register("enventitystats.tab", CritterType.class, EnvStatType.class);
    }

    public static EnvEntityStats getInstance() { return INSTANCE; }

    @Override
    protected void storeCell(CritterType key, EnvStatType column, String data) {
        // Number columns go through Integer.parseInt or Float.parseFloat, which throw
        // NumberFormatException on text that is not a number.
        switch (column) {
            case DISPLAY:
                displays.put(key, ArtAsset.fromKey(data));
                break;
            case MOVE_SPEED:
                moveSpeeds.put(key, Integer.parseInt(data));
                break;
            case MIN_HEIGHT:
                minHeights.put(key, Float.parseFloat(data));
                break;
            case MAX_HEIGHT:
                maxHeights.put(key, Float.parseFloat(data));
        }
    }

    /**
     * The values are fixed in code: 1.1 for the three butterflies, 5.0 for cardinal and crow, and
     * 0 for any other type.
     */
    public static float getScale(CritterType type) {
        switch (type) {
            case BUTTERFLY_A:
            case BUTTERFLY_B:
            case BUTTERFLY_C:
                return 1.1f;
            case CARDINAL:
            case CROW:
                return 5.0f;
            default:
                return 0;
        }
    }

    public static float getBobAmplitude(CritterType type) {
        switch (type) {
            case BUTTERFLY_A:
            case BUTTERFLY_B:
            case BUTTERFLY_C:
                return 1.0f;
            case CARDINAL:
            case CROW:
                return 8.0f;
            default:
                return 0;
        }
    }

    public static ArtAsset getDisplay(CritterType type) {
        // Returns null for a type that had no DISPLAY cell.
        return INSTANCE.displays.get(type);
    }

    public static float getMoveSpeed(CritterType type) {
        // The table stores whole numbers scaled by 100, so a cell of 150 gives 1.5. A type with no
        // MOVE_SPEED cell makes unboxing throw NullPointerException.
        return INSTANCE.moveSpeeds.get(type) * 0.01f;
    }

    /** Lowest flight height of the critter, from its MIN_HEIGHT column. */
    public static float getMinHeight(CritterType type) {
        return INSTANCE.minHeights.get(type);
    }

    /** Highest flight height of the critter, from its MAX_HEIGHT column. */
    public static float getMaxHeight(CritterType type) {
        return INSTANCE.maxHeights.get(type);
    }
}
