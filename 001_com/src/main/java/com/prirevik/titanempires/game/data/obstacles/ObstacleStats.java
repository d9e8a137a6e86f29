/*
 * Keeps per-kind obstacle data from the obstaclestats.tab table in one map per column and serves
 * it through static getters on a single eagerly built instance. storeCell receives one cell at a
 * time, parses the text according to its column and files the result under the row's obstacle
 * kind. Getters return null for a kind with no stored value.
 */
package com.prirevik.titanempires.game.data.obstacles;

import com.prirevik.common.collect.Pair;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.ShadowSettings;
import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.EnumMap;
import java.util.Map;

public class ObstacleStats extends GeneralStats<ObstacleType, ObstacleStatKey> {
    private static final ObstacleStats INSTANCE = new ObstacleStats();
    /**
     * Dimensions as the pair returned by ParseUtil.parseDimensions.
     */
    private final Map<ObstacleType, Pair<Integer, Integer>> sizes = new EnumMap<>(ObstacleType.class);
    private final Map<ObstacleType, Long> removalTimes = new EnumMap<>(ObstacleType.class);
    private final Map<ObstacleType, Integer> exps = new EnumMap<>(ObstacleType.class);
    private final Map<ObstacleType, Integer> removalCosts = new EnumMap<>(ObstacleType.class);
    private final Map<ObstacleType, ResourceType> costTypes = new EnumMap<>(ObstacleType.class);
    private final Map<ObstacleType, Float> respawnWeights = new EnumMap<>(ObstacleType.class);
    private final Map<ObstacleType, ArtAsset> displays = new EnumMap<>(ObstacleType.class);
    private final Map<ObstacleType, Boolean> plainsSpawns = new EnumMap<>(ObstacleType.class);
    private final Map<ObstacleType, ShadowSettings> shadows = new EnumMap<>(ObstacleType.class);

    private ObstacleStats() {
        // Runs after the map fields are initialized, so any storeCell call made during
        // registration finds every map non-null.
        this.register("obstaclestats.tab", ObstacleType.class, ObstacleStatKey.class);
    }

    public static ObstacleStats getInstance() {
        return INSTANCE;
    }

    @Override
    protected void storeCell(ObstacleType key, ObstacleStatKey columnId, String val) {
        switch(columnId) {
            case SIZE:
                this.sizes.put(key, ParseUtil.parseDimensions(val));
                break;
            case REMOVAL_TIME:
                this.removalTimes.put(key, ParseUtil.parseDuration(val));
                break;
            case REMOVAL_COST:
                // A blank or non-numeric cell throws NumberFormatException.
                this.removalCosts.put(key, Integer.parseInt(val));
                break;
            case COST_TYPE:
                // valueOf needs the exact constant name; an unknown name throws
                // IllegalArgumentException.
                this.costTypes.put(key, ResourceType.valueOf(val));
                break;
            case RESPAWN_WEIGHT:
                this.respawnWeights.put(key, Float.parseFloat(val));
                break;
            case DISPLAY:
                this.displays.put(key, ArtAsset.fromKey(val));
                break;
            case EXP:
                this.exps.put(key, Integer.parseInt(val));
                break;
            case PLAINS_SPAWN:
                // Only "true", in any letter case, gives true; any other text, including an empty
                // cell, gives false.
                this.plainsSpawns.put(key, Boolean.parseBoolean(val));
                break;
            case SHADOW:
                // "scaleX,scaleY,offsetX,offsetY,alpha"; kinds that cast no shadow leave it empty.
                if (!val.isEmpty()) {
                    // Five comma-separated floats: "1.2,0.8,4,-6,0.5" gives scales 1.2 and 0.8,
                    // offsets 4 and -6, alpha 0.5. Fewer than five parts throws
                    // ArrayIndexOutOfBoundsException, and parts after the fifth are ignored.
                    String[] parts = val.split(",");
                    this.shadows.put(key, new ShadowSettings(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]), Float.parseFloat(parts[3]), Float.parseFloat(parts[4])));
                }
        }

    }

    /** The kind's shadow, or null for a kind that casts none. */
    public static ShadowSettings getShadow(ObstacleType type) {
        return INSTANCE.shadows.get(type);
    }

    /** Whether the kind grows in a plains city (PLAINS_SPAWN). */
    public static boolean spawnsOnPlains(ObstacleType type) {
        // Boolean.TRUE.equals turns a missing entry into false instead of failing on unboxing.
        return Boolean.TRUE.equals(INSTANCE.plainsSpawns.get(type));
    }

    public static Pair<Integer, Integer> getSize(ObstacleType type) {
        return INSTANCE.sizes.get(type);
    }

    public static int getRemovalCost(ObstacleType type) {
        // Unboxing the stored Integer throws NullPointerException for a kind with no REMOVAL_COST
        // cell.
        return INSTANCE.removalCosts.get(type);
    }

    public static ResourceType getCostType(ObstacleType type) {
        return INSTANCE.costTypes.get(type);
    }

    public static ArtAsset getDisplay(ZoneType zone, ObstacleType type) {
        // Every zone, PLAINS included, falls through to the same per-kind asset, so the zone does
        // not change the result.
        switch(zone) {
            case PLAINS:
            default:
                return INSTANCE.displays.get(type);
        }
    }
}
