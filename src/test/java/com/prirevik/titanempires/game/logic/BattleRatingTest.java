/*
 * Calls BattleRating's static helpers directly with fixed inputs. It checks the star count for a
 * DifficultyLevel on a loss and on a win, and the tier chosen from a float and two ratings.
 */
package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;

import com.prirevik.titanempires.messages.DifficultyLevel;

import org.junit.Test;

/** Stars and rating tier given for a battle result. */
public class BattleRatingTest {

    @Test
    public void aWinDoublesTheStarsOfTheTier() {
        assertEquals(4, BattleRating.getStarCount(DifficultyLevel.FOUR, false));
        // FOUR gives 4 stars on a loss and 8 on a win.
        assertEquals(8, BattleRating.getStarCount(DifficultyLevel.FOUR, true));
        assertEquals(1, BattleRating.getStarCount(DifficultyLevel.ONE, false));
    }

    @Test
    public void evenMatchGivesTheLowestTierAndAStrongerOpponentARaise() {
        assertEquals(DifficultyLevel.ONE, BattleRating.getRatingTier(0f, 1000f, 1000f));
        // a far stronger opponent pushes the Elo term towards +0.315
        assertEquals(DifficultyLevel.THREE, BattleRating.getRatingTier(0f, 1000f, 3000f));
        // With the same two ratings, raising the first argument from 0 to 1 lifts the tier from
        // THREE to FIVE.
        assertEquals(DifficultyLevel.FIVE, BattleRating.getRatingTier(1f, 1000f, 3000f));
    }
}
