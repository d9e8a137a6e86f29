/*
 * Declares the achievement kinds as enum constants and keeps a single copy of their values()
 * array, which getConstants and cachedValues both return.
 */
package com.prirevik.titanempires.messages;

public enum AchievementType {
    DEFAULT,
    DAWN_DESTROYER,
    HOLISTIC_HEALER,
    KEEP_UPGRADE,
    SPEND_ESSENCE,
    BIGGER_IS_BETTER,
    YOU_AND_WHAT_ARMY,
    SHADOW_STOMPER,
    TITANIC,
    UNSUNG_HEROES,
    STRAIGHT_ARROW,
    GOING_STREAKING,
    DIAMOND_DEFENSE,
    LANDSCAPER,
    NICK_OF_TIME,
    I_AM_LEGEND,
    RAISE_THE_BULWARK,
    CLEAN_SWEEP,
    CANT_TAKE_IT_WITH_YOU,
    LEAPS_AND_BOUNDS,
    PRACTICE_MEDICINE,
    WREAK_HAVOK,
    CLUB_CAPTAIN,
    MASTER_BUILDER,
    GOLDEN_FEVER,
    SAVED_BY_THE_BELL,
    TAPPED_OUT,
    BLUE_MEN_CAN_JUMP,
    JOIN_EMPIRE,
    UNLOCK_TANKS,
    WIN_WAR_ATTACK,
    SMASH_AND_GRAB,
    FACEBOOK_LIKE,
    COMPLETE_CAMPAIGN;
    /**
     * Filled once when the enum class initialises. values() builds a new array on every call, so
     * reusing this one avoids that copy, but every caller receives the same array instance.
     */
    private static AchievementType[] constants = values();


    public static AchievementType[] getConstants() {
        return constants;
    }

    public static AchievementType[] cachedValues() {
        return getConstants();
    }
}
