/*
 * Loads one table of defense building stats into per-type maps and exposes them through a single
 * eagerly created instance. The constructor registers the table file together with the building
 * type and stat row enums. storeCell, overriding the base hook, parses a cell string according to
 * its row type and stores it under the building type. Missing rows are reported only for building
 * types that BuildingStats.isDefenseTowerWithCenter accepts.
 */
package com.prirevik.titanempires.game.data.building;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.EffectType;

import java.util.EnumMap;
import java.util.Map;

public class GeneralDefenseBuildingStats extends GeneralStats<BuildingType, BuildingStatType> {

    /**
     * Each map holds at most one value per building type. A type absent from the table has no
     * entry, so get returns null for it.
     */
    final Map<BuildingType, Float> ranges = new EnumMap(BuildingType.class);
    final Map<BuildingType, Float> minRanges = new EnumMap(BuildingType.class);
    final Map<BuildingType, Long> attackSpeeds = new EnumMap(BuildingType.class);
    final Map<BuildingType, DamageShape> damageShapes = new EnumMap(BuildingType.class);
    final Map<BuildingType, TargetZone> attackTargets = new EnumMap(BuildingType.class);
    final Map<BuildingType, Float> splashRadii = new EnumMap(BuildingType.class);
    final Map<BuildingType, Integer> ammo = new EnumMap(BuildingType.class);
    final Map<BuildingType, Integer> baseExp = new EnumMap(BuildingType.class);
    final Map<BuildingType, Integer> expPerLevel = new EnumMap(BuildingType.class);
    final Map<BuildingType, EffectType> projectiles = new EnumMap(BuildingType.class);
    final Map<BuildingType, Long> attackDelays = new EnumMap(BuildingType.class);
    final Map<BuildingType, Float> auraRanges = new EnumMap(BuildingType.class);
    final Map<BuildingType, Boolean> clearLines = new EnumMap(BuildingType.class);
    final Map<BuildingType, Float> clearRanges = new EnumMap(BuildingType.class);
    /**
     * Instance field initializers run before the constructor body, so all the maps above exist
     * before register runs.
     */
    private static final GeneralDefenseBuildingStats instance = new GeneralDefenseBuildingStats();

    private GeneralDefenseBuildingStats() {
        register("defensebuildingstats.tab", BuildingType.class, BuildingStatType.class);
    }

    public static GeneralDefenseBuildingStats getInstance() {
        return instance;
    }

    @Override
    protected void storeCell(BuildingType id, BuildingStatType rowType, String value) {
        // Row types without a case are ignored, and a repeated id and row type overwrites the
        // earlier value. Enum rows use valueOf, so a name matching no constant throws
        // IllegalArgumentException; numeric rows throw NumberFormatException on bad text.
        switch (rowType) {
            case DAMAGE_TYPE:
                damageShapes.put(id, DamageShape.valueOf(value));
                break;
            case ATTACK_TARGET:
                attackTargets.put(id, TargetZone.valueOf(value));
                break;
            case RANGE:
                ranges.put(id, Float.parseFloat(value));
                break;
            case MIN_RANGE:
                minRanges.put(id, Float.parseFloat(value));
                break;
            case ATTACK_SPEED:
                // Converts seconds to milliseconds and truncates: "1.5" gives 1500 and "0.25"
                // gives 250.
                attackSpeeds.put(id, (long)(Float.parseFloat(value) * 1000.0F));
                break;
            case SPLASH_RADIUS:
                splashRadii.put(id, Float.parseFloat(value));
                break;
            case AMMO:
                ammo.put(id, Integer.parseInt(value));
                break;
            case BASE_EXP:
                baseExp.put(id, Integer.parseInt(value));
                break;
            case EXP_PER_LEVEL:
                expPerLevel.put(id, Integer.parseInt(value));
                break;
            case PROJECTILE:
                projectiles.put(id, EffectType.valueOf(value));
                break;
            case ATTACK_DELAY:
                // Same seconds-to-milliseconds conversion as attack speed.
                attackDelays.put(id, (long)(Float.parseFloat(value) * 1000.0F));
                break;
            case AURA_RANGE:
                auraRanges.put(id, Float.parseFloat(value));
                break;
            case CLEAR_LINE:
                // parseBoolean yields true only for "true" in any letter case; any other text
                // yields false.
                clearLines.put(id, Boolean.parseBoolean(value));
                break;
            case CLEAR_RANGE:
                clearRanges.put(id, Float.parseFloat(value));
        }

    }

    @Override
    protected void reportMissingRow(String fileName, BuildingType id) {
        // Missing rows for building types this check rejects are not reported.
        if (BuildingStats.isDefenseTowerWithCenter(id)) {
            super.reportMissingRow(fileName, id);
        }

    }

}  // class GeneralDefenseBuildingStats
