/*
 * Loads projectilestats.tab once into a shared instance that holds flight and display settings per
 * EffectType, each setting in its own EnumMap. storeCell parses cells and falls back to fixed
 * defaults for empty launch speed and angle cells. reportMissingRow fills a full default row for
 * types absent from the file. The static getters first fold several effect variants onto one
 * shared row with canonicalType. They then scale stored speeds by 0.01 and convert stored angles
 * from degrees to radians.
 */
package com.prirevik.titanempires.game.data.unit;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.entity.EffectType;

import java.util.EnumMap;

public class ProjectileStats extends GeneralStats<EffectType, ProjectileStat>
{

    /**
     * Created at class initialisation. Every static getter reads through it.
     */
    private static final ProjectileStats instance = new ProjectileStats();

    private final EnumMap<EffectType, Float> maxLaunchSpeed;
    private final EnumMap<EffectType, Float> minLaunchSpeed;
    private final EnumMap<EffectType, Float> maxLaunchAngle;
    private final EnumMap<EffectType, Float> minLaunchAngle;
    private final EnumMap<EffectType, Float> gravity;
    private final EnumMap<EffectType, Boolean> homing;
    private final EnumMap<EffectType, ArtAsset> displayData;
    private ArtAsset trailDisplay;

    private ProjectileStats()
    {
        super();
        this.maxLaunchSpeed = new EnumMap<EffectType, Float>(EffectType.class);
        this.minLaunchSpeed = new EnumMap<EffectType, Float>(EffectType.class);
        this.maxLaunchAngle = new EnumMap<EffectType, Float>(EffectType.class);
        this.minLaunchAngle = new EnumMap<EffectType, Float>(EffectType.class);
        this.gravity = new EnumMap<EffectType, Float>(EffectType.class);
        this.homing = new EnumMap<EffectType, Boolean>(EffectType.class);
        this.displayData = new EnumMap<EffectType, ArtAsset>(EffectType.class);

        register("projectilestats.tab", EffectType.class, ProjectileStat.class);
        // Shared by every projectile type rather than read from the table.
        this.trailDisplay = new ArtAsset("iso/projectiles/GenericProjectiles.atlas:Trail?rot=FULL");
    }

    public static ProjectileStats getInstance()
    {
        return instance;
    }

    @Override
    protected void storeCell(EffectType entry, ProjectileStat header, String data)
    {
        // Empty launch speed or angle cells fall back to 100, 1000, 0 and 90. Gravity needs a
        // number, and homing is true only for text equal to "true", ignoring case.
        switch (header) {
            case MIN_LAUNCH_SPEED:
                this.minLaunchSpeed.put(entry, parseOrDefault(data, 100));
                break;
            case MAX_LAUNCH_SPEED:
                this.maxLaunchSpeed.put(entry, parseOrDefault(data, 1000));
                break;
            case MIN_LAUNCH_ANGLE:
                this.minLaunchAngle.put(entry, parseOrDefault(data, 0));
                break;
            case MAX_LAUNCH_ANGLE:
                this.maxLaunchAngle.put(entry, parseOrDefault(data, 90));
                break;
            case GRAVITY:
                this.gravity.put(entry, Float.parseFloat(data));
                break;
            case HOMING:
                this.homing.put(entry, Boolean.parseBoolean(data));
                break;
            case DISPLAY_DATA:
                this.displayData.put(entry, ArtAsset.fromKey(data));
                break;
        }
    }

    @Override
    protected void reportMissingRow(String fileName, EffectType entry)
    {
        // Defaults for a type with no row: angles from 0 to 90, a fixed speed of 750 at both
        // limits, no gravity and homing on. This way the getters find a value for such a type.
        this.minLaunchAngle.put(entry, 0f);
        this.maxLaunchAngle.put(entry, 90f);
        this.minLaunchSpeed.put(entry, 750f);
        this.maxLaunchSpeed.put(entry, 750f);
        this.gravity.put(entry, 0f);
        this.homing.put(entry, true);
        this.displayData.put(entry, ArtAsset.fromKey(""));
    }


    private static Float parseOrDefault(String data, float defaultValue)
    {
        // Only an exactly empty string gets the default. A string of spaces still reaches
        // parseFloat and throws NumberFormatException.
        return ((data.length() == 0) ? defaultValue : Float.parseFloat(data));
    }

    private static EffectType canonicalType(EffectType effect)
    {
        // Variant effects reuse the row of a base effect, so they read the base effect's values.
        // Any other effect maps to itself.
        switch (effect) {
            case DRUID_KARMA:
                return EffectType.DRUID_MAGIC;
            case ICY_WINDS:
                return EffectType.ICE_MAGIC;
            case ACOLYTE_MAGIC2:
            case ACOLYTE_MAGIC3:
            case ACOLYTE_MAGIC4:
            case ACOLYTE_MAGIC5:
                return EffectType.ACOLYTE_MAGIC1;
        }
        return effect;
    }

    public static float getMaxLaunchSpeed(EffectType effect)
    {
        // Returns the stored value times 0.01, so the default 750 gives 7.5. If the canonical type
        // has no stored value, unboxing the null fails.
        return 0.01f * instance.maxLaunchSpeed.get(canonicalType(effect));
    }

    public static float getMinLaunchSpeed(EffectType effect)
    {
        return 0.01f * instance.minLaunchSpeed.get(canonicalType(effect));
    }

    public static float getMaxLaunchAngle(EffectType effect)
    {
        // Converts degrees to radians, so 90 gives about 1.5708.
        return 0.017453292f * instance.maxLaunchAngle.get(canonicalType(effect));
    }

    public static float getMinLaunchAngle(EffectType effect)
    {
        return 0.017453292f * instance.minLaunchAngle.get(canonicalType(effect));
    }

    public static float getGravity(EffectType effect)
    {
        return instance.gravity.get(canonicalType(effect));
    }

    public static boolean isHoming(EffectType effect)
    {
        return instance.homing.get(canonicalType(effect));
    }

    public static ArtAsset getDisplayData(EffectType effect)
    {
        return instance.displayData.get(canonicalType(effect));
    }

    public static float getStubValue(EffectType effect)
    {
        // Returns 0 for every effect.
        switch (effect) {
            default:
                return 0;
        }
    }

    public static ArtAsset getTrailDisplay()
    {
        return instance.trailDisplay;
    }

    /**
     * Returns the speed scale for the given projectile type.
     */
    public static float getSpeedScale(EffectType type)
    {
        // Reads the type as given, not through canonicalType, so ICY_WINDS is listed beside
        // ICE_MAGIC. SKYWARD_BOLT gets a quarter of the speed and all other types full speed.
        switch (type) {
            case ICE_MAGIC:
            case ICY_WINDS:
                return 0.5f;
            case SKYWARD_BOLT:
                return 0.25f;
            default:
                return 1.0f;
        }
    }

}
