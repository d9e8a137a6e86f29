package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;

import com.prirevik.titanempires.messages.Level3;

import org.junit.Test;

/** Stars and rating tier given for a battle result. */
public class BattleRatingTest {

    @Test
    public void aWinDoublesTheStarsOfTheTier() {
        assertEquals(4, BattleRating.getStarCount(Level3.FOUR, false));
        assertEquals(8, BattleRating.getStarCount(Level3.FOUR, true));
        assertEquals(1, BattleRating.getStarCount(Level3.ONE, false));
    }

    @Test
    public void evenMatchGivesTheLowestTierAndAStrongerOpponentARaise() {
        assertEquals(Level3.ONE, BattleRating.getRatingTier(0f, 1000f, 1000f));
        // a far stronger opponent pushes the Elo term towards +0.315
        assertEquals(Level3.THREE, BattleRating.getRatingTier(0f, 1000f, 3000f));
        assertEquals(Level3.FIVE, BattleRating.getRatingTier(1f, 1000f, 3000f));
    }
}
