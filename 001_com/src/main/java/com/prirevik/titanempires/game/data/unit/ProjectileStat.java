package com.prirevik.titanempires.game.data.unit;

/** These stats are used for projectile effects */
public enum ProjectileStat
{
    /**
     * Stat keys for projectile effects; the launch speed and angle come as min/max pairs.
     */
    MIN_LAUNCH_SPEED,
    MAX_LAUNCH_SPEED,
    MIN_LAUNCH_ANGLE,
    MAX_LAUNCH_ANGLE,
    GRAVITY,
    HOMING,
    DISPLAY_DATA;

}
