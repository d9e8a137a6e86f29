package com.prirevik.titanempires.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.data.misc.TreasureStats;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.messages.RewardType;
import com.prirevik.titanempires.messages.RiggedTreasureRewards;
import com.prirevik.titanempires.util.ServerTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Opening treasure chests (E4) as the treasure screen rolls them: the player's treasure random, seeded by the
 * server (RandomSeed), gives one float to the request and then the rolls; a chest of three costs 240
 * diamonds and gives three rewards, the same ones for the same seed, and tells how many randoms it used.
 */
public class ChestOpenerTest {

    private CityRulesFixture f;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    /** As TreasureScreen.rollRewards: the request's test float first, then the chest. */
    private QueueState open(BuyTreasureType type, long seed) {
        f.player.seedRandom(RewardType.TREASURE_REWARD, seed);
        Random random = f.player.getRandom(RewardType.TREASURE_REWARD);
        random.nextFloat();
        return ChestOpener.openChest(f.player, f.city, type, ServerTime.currentServerTime(), random,
            new RiggedTreasureRewards(), true);
    }

    private static List<String> rewards(QueueState result) {
        List<String> list = new ArrayList<>();
        for (TreasureReward r : result.getItems()) list.add(r.type + " " + r.level + " " + r.amount);
        return list;
    }

    @Test
    public void aChestOfThreeGivesTheSameRewardsForTheSameSeed() {
        QueueState first = open(BuyTreasureType.THREE, 7L);

        assertNull(first.getTarget());
        assertEquals(1000 - 240, f.player.getDiamonds());
        assertEquals(3, first.getItems().size);
        for (TreasureReward r : first.getItems()) assertTrue(r + " gives nothing", r.amount > 0);
        // At least a type and an amount per reward.
        assertTrue(first.getCount() >= 6);

        f.player.setDiamonds(1000);
        QueueState again = open(BuyTreasureType.THREE, 7L);

        assertEquals(rewards(first), rewards(again));
        assertEquals(first.getCount(), again.getCount());
    }

    @Test
    public void noRewardOfAnySeedGivesNothing() {
        for (long seed = 0; seed < 2000; seed++) {
            f.player.setDiamonds(1000);
            for (TreasureReward r : open(BuyTreasureType.TEN, seed).getItems()) assertTrue(r + " gives nothing", r.amount > 0);
        }
    }

    @Test
    public void theSingleChestIsFreeOnceItsWaitHasPassedOnTheServerClock() {
        // The device clock runs an hour ahead of the server's.
        long hour = 3_600_000L;
        ServerTime.syncClock(System.currentTimeMillis() - hour, 0);
        try {
            long serverNow = ServerTime.currentServerTime();
            f.player.setLastFreeTime(serverNow - TreasureStats.getFreeTreasureWaitTime() - hour / 2);

            assertEquals(0, ChestOpener.getChestCost(f.player, BuyTreasureType.ONE, serverNow, false, false));
        } finally {
            ServerTime.syncClock(System.currentTimeMillis(), 0);
        }
    }

    @Test
    public void withTooFewDiamondsNothingIsOpened() {
        f.player.setDiamonds(100);
        int gold = f.player.getGold();

        QueueState result = open(BuyTreasureType.THREE, 7L);

        assertEquals(ServerError.NOT_ENOUGH_DIAMONDS, result.getTarget().getErrorCode());
        assertEquals(0, result.getItems().size);
        assertEquals(100, f.player.getDiamonds());
        assertEquals(gold, f.player.getGold());
    }
}
