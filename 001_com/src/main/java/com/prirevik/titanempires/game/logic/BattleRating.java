package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.messages.DifficultyLevel;

import java.util.concurrent.TimeUnit;

public abstract class BattleRating {

    public static final long FOUR_HOUR_MILLIS = TimeUnit.MILLISECONDS.convert(4, TimeUnit.HOURS);
    
    
    /**
     * Given an assigned star level and a victory status, return the number of stars to give the user.
     */
    public static int getStarCount(DifficultyLevel rating, boolean won) {
        // The tier's ordinal counts from zero, so tier ONE gives 1 star and FIVE gives 5.
        int stars = rating.ordinal() + 1;
        if (won) {
            // A win doubles the stars, so FOUR gives 4 stars on a loss and 8 on a win.
            stars *= 2;
        }
        return stars;
    }
    
    
    /**
     * Given a rating of each player, return what type of rating victory gets.
     */
    public static DifficultyLevel getRatingTier(float ratingDiffMod, float playerRating, float opponentRating) {
        // Elo-style weight in [-1, 1] from the rating difference
        float score = (float) (0.75f * ratingDiffMod + 0.315f * (-1.0 + 2.0 / (1.0 + Math.pow(10.0, (playerRating - opponentRating) / 400.0f))));
        // The thresholds are checked in ascending order with inclusive upper bounds: 0.1, 0.3,
        // 0.45, 0.7. Equal ratings with a modifier of 0 give a score of 0, which is tier ONE. A
        // score above 0.7 is tier FIVE.
        if (score <= 0.1f) {
            return DifficultyLevel.ONE;
        }
        if (score <= 0.3f) {
            return DifficultyLevel.TWO;
        }
        if (score <= 0.45f) {
            return DifficultyLevel.THREE;
        }
        if (score <= 0.7f) {
            return DifficultyLevel.FOUR;
        }
        return DifficultyLevel.FIVE;
    }

}
