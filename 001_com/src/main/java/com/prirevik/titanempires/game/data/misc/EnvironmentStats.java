/*
 * Maps terrain and building footprint size to ground art. The environment table fills one map per
 * size, from 1x1 to 5x5, keyed by zone type. A fixed size-to-base-art map is built in code. One
 * instance is created in the static initializer, and the static getters read it.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class EnvironmentStats extends GeneralStats<ZoneType, GroundDisplaySize> {
    /**
     * Set once in the static initializer and never replaced; getInstance and both static lookups
     * use it.
     */
    private static EnvironmentStats instance;
    final EnumMap<ZoneType, ArtAsset> groundDisplay1x1;
    final EnumMap<ZoneType, ArtAsset> groundDisplay2x2;
    final EnumMap<ZoneType, ArtAsset> groundDisplay3x3;
    final EnumMap<ZoneType, ArtAsset> groundDisplay4x4;
    final EnumMap<ZoneType, ArtAsset> groundDisplay5x5;
    /**
     * Keyed by footprint size; sizes 1 to 5 are filled in the constructor.
     */
    final Map<Integer, ArtAsset> displayBySize;

    static {
        EnvironmentStats.instance = new EnvironmentStats();
    }

    private EnvironmentStats() {
        super();
        // The maps are created before register is called, so they exist for any storeCell call it
        // makes.
        this.groundDisplay1x1 = new EnumMap<>(ZoneType.class);
        this.groundDisplay2x2 = new EnumMap<>(ZoneType.class);
        this.groundDisplay3x3 = new EnumMap<>(ZoneType.class);
        this.groundDisplay4x4 = new EnumMap<>(ZoneType.class);
        this.groundDisplay5x5 = new EnumMap<>(ZoneType.class);
        this.displayBySize = new HashMap<>();
        this.displayBySize.put(Integer.valueOf(1), new ArtAsset("iso/buildings/Ground.atlas:Building_Base_Round_1x1"));
        this.displayBySize.put(Integer.valueOf(2), new ArtAsset("iso/buildings/Ground.atlas:Building_Base_Round_2x2"));
        this.displayBySize.put(Integer.valueOf(3), new ArtAsset("iso/buildings/Ground.atlas:Building_Base_Round_3x3"));
        this.displayBySize.put(Integer.valueOf(4), new ArtAsset("iso/buildings/Ground.atlas:Building_Base_Round_4x4"));
        this.displayBySize.put(Integer.valueOf(5), new ArtAsset("iso/buildings/Ground.atlas:Building_Base_Round_4x4"));
        this.register("environmentstats.tab", ZoneType.class, GroundDisplaySize.class);
    }

    public static EnvironmentStats getInstance() {
        return EnvironmentStats.instance;
    }

    @Override
    protected void storeCell(ZoneType terrain, GroundDisplaySize size, String value) {
        // Each column picks the map for one footprint size. The same terrain row thus fills up to
        // five maps, one entry per column.
        switch(size) {
            case GROUND_DISPLAY_1X1: {
                // The cell text is turned into an art asset by ArtAsset.fromKey.
                this.groundDisplay1x1.put(terrain, ArtAsset.fromKey(value));
                return;
            }
            case GROUND_DISPLAY_2X2: {
                this.groundDisplay2x2.put(terrain, ArtAsset.fromKey(value));
                return;
            }
            case GROUND_DISPLAY_3X3: {
                this.groundDisplay3x3.put(terrain, ArtAsset.fromKey(value));
                return;
            }
            case GROUND_DISPLAY_4X4: {
                this.groundDisplay4x4.put(terrain, ArtAsset.fromKey(value));
                return;
            }
            case GROUND_DISPLAY_5X5: {
                this.groundDisplay5x5.put(terrain, ArtAsset.fromKey(value));
                return;
            }
            default: {
                return;
            }
        }
    }

    public static ArtAsset getDisplayForSize(int size) {
        ArtAsset display = EnvironmentStats.instance.displayBySize.get(Integer.valueOf(size));
        // Sizes without an entry, such as 0 or 7, fall back to the size 3 base art.
        return display == null ? EnvironmentStats.instance.displayBySize.get(Integer.valueOf(3)) : display;
    }

    /**
     * Returns null when the chosen size map has no entry for the terrain.
     */
    public static ArtAsset getGroundDisplay(ZoneType terrain, int size) {
        ArtAsset display;
        switch(size) {
            case 1: {
                display = EnvironmentStats.instance.groundDisplay1x1.get(terrain);
                break;
            }
            case 2: {
                display = EnvironmentStats.instance.groundDisplay2x2.get(terrain);
                break;
            }
            case 3: {
                display = EnvironmentStats.instance.groundDisplay3x3.get(terrain);
                break;
            }
            case 4: {
                display = EnvironmentStats.instance.groundDisplay4x4.get(terrain);
                break;
            }
            default: {
                // Any size other than 1 to 4 lands here, including 0, negative values and values
                // above 5, so size 9 reads the 5x5 map.
                display = EnvironmentStats.instance.groundDisplay5x5.get(terrain);
            }
        }

        return display;
    }
}
