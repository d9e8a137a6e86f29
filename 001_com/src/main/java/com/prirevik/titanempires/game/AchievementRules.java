/*
 * Static lookup tables that classify each AchievementType by switching over its constants: whether
 * it completes instantly, is social, gives a reward, is repeatable or counts as a streak, plus a
 * score multiplier. The methods share no state and can be called in any order. Any constant not
 * named in a method's case list falls through to the default answer, which is false or a
 * multiplier of 1.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.messages.AchievementType;

public class AchievementRules {

    /**
     * Five types are instant. SMASH_AND_GRAB is instant but is not in the rewardable list below.
     */
    public static boolean isInstantAchievement(AchievementType type) {
        boolean result;
        switch (type) {
            case JOIN_EMPIRE:
            case UNLOCK_TANKS:
            case WIN_WAR_ATTACK:
            case SMASH_AND_GRAB:
            case FACEBOOK_LIKE:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * FACEBOOK_LIKE is the only social type. It also appears in the instant, rewardable and
     * repeatable lists.
     */
    public static boolean isSocialAchievement(AchievementType type) {
        boolean result;
        switch (type) {
            case FACEBOOK_LIKE:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * Types outside this list are never rewardable, whether or not they are repeatable or streak
     * types.
     */
    public static boolean isRewardable(AchievementType type) {
        boolean result;
        switch (type) {
            case JOIN_EMPIRE:
            case UNLOCK_TANKS:
            case WIN_WAR_ATTACK:
            case FACEBOOK_LIKE:
            case TITANIC:
            case UNSUNG_HEROES:
            case STRAIGHT_ARROW:
            case LANDSCAPER:
            case NICK_OF_TIME:
            case I_AM_LEGEND:
            case RAISE_THE_BULWARK:
            case PRACTICE_MEDICINE:
            case WREAK_HAVOK:
            case SAVED_BY_THE_BELL:
            case TAPPED_OUT:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * GOLDEN_FEVER yields 0x3e8, which is 1000 in decimal. Every other type yields 1, so
     * multiplying by the result leaves other values unchanged.
     */
    public static int getMultiplier(AchievementType type) {
        int result;
        switch (type) {
            case GOLDEN_FEVER:
                result = 0x3e8;
                break;
            default:
                result = 1;
        }

        return result;
    }

    public static boolean isRepeatable(AchievementType type) {
        boolean result;
        switch (type) {
            case FACEBOOK_LIKE:
            case PRACTICE_MEDICINE:
            case WREAK_HAVOK:
            case TAPPED_OUT:
            case DAWN_DESTROYER:
            case HOLISTIC_HEALER:
            case CLEAN_SWEEP:
            case CANT_TAKE_IT_WITH_YOU:
            case LEAPS_AND_BOUNDS:
            case CLUB_CAPTAIN:
            case BLUE_MEN_CAN_JUMP:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    /**
     * GOING_STREAKING and DIAMOND_DEFENSE are in neither the rewardable nor the repeatable list.
     */
    public static boolean isStreakAchievement(AchievementType type) {
        boolean result;
        switch (type) {
            case GOING_STREAKING:
            case DIAMOND_DEFENSE:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }
}
