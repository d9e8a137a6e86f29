package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.Action2;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.BuyTreasureReward;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.RewardType;
import com.prirevik.titanempires.messages.SyncRandoms;
import com.prirevik.titanempires.messages.UnitType2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The city menu's titan tavern (E1) and treasure (E4) buttons, for a player who owns one titan.
 */
public class TavernScreensTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(Action2.class, ActionGroup.class, BuyTreasureReward.class);
        // The stand-in keeps a level-1 captain for the player.
        running.resync(p -> {
            HeroData captain = new HeroData();
            captain.heroId = 7L;
            captain.type = UnitType2.CAPTAIN;
            captain.tier = Rarity.COMMON;
            captain.level = 1;
            captain.stars = 1;
            p.inventory.buildings2.add(captain);
            p.inventory.boostCount = 100000;
            p.inventory.difficulty = 1;
        });
        // ... and a titan tavern that has it unlocked.
        running.giveBuilding(BuildingType.TITAN_TAVERN, 3, 6);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Before
    public void backToTheCity() throws Exception {
        running.onGameThread(() -> {
            if (!(running.currentScreen() instanceof CityScreen)) running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
        running.received.clear();
    }

    @Test
    public void theTitansButtonShowsTheOwnedTitanAndItsLevelUpIsSent() throws Exception {
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenPanelListener"));
        TavernScreen tavern = running.awaitScreen(TavernScreen.class);
        Object[] shown = running.onGameThread(() -> new Object[] {tavern.hero, tavern.getCurrentTab(), tavern.statsView});
        assertNotNull("the tavern shows no titan", shown[0]);
        assertEquals(UnitType2.CAPTAIN, ((com.prirevik.titanempires.game.entity.HeroUnit) shown[0]).getUnitType());
        assertEquals(TavernTab.TAVERN_STATS, shown[1]);
        assertEquals(HeroLevelState.LEVEL_UP_AVAILABLE, running.onGameThread(() -> TavernScreen.getTitanState(tavern.hero)));
        assertNotNull("the stats page was not built", shown[2]);
        running.onGameThread(() -> RunningGame.press(tavern.getRootGroup(), "LevelUpListener"));
        Action2 sent = running.nextOf(Action2.class);
        assertNotNull("the level-up was not sent; shown " + running.onGameThread(() -> running.currentScreen().getActors()) + running.received, sent);
        assertEquals(ClientActionType.LEVEL_UP_TITAN, sent.command);
        running.assertFramesRun();
    }

    @Test
    public void theTreasureButtonOpensAChestAndSendsTheRoll() throws Exception {
        // The treasure seed the server gives (SyncRandoms with a negative count reseeds), sent from the stand-in's session.
        SyncRandoms seed = new SyncRandoms();
        seed.type = RewardType.TREASURE_REWARD;
        seed.consumeCount = -1;
        seed.resetSeed = 42L;
        running.store.all().get(0).session.push(seed);
        long end = System.currentTimeMillis() + 10000;
        while (running.onGameThread(() -> running.game.getWorld().getRandom(RewardType.TREASURE_REWARD)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenCityInfoListener"));
        TreasureScreen treasure = running.awaitScreen(TreasureScreen.class);
        running.onGameThread(() -> RunningGame.press(treasure.getRootGroup(), "BuyOneTreasureListener"));
        BuyTreasureReward sent = running.nextOf(BuyTreasureReward.class);
        assertNotNull("no chest roll was sent", sent);
        assertEquals(BuyTreasureType.ONE, sent.buyTreasureType);
        running.assertFramesRun();
    }
}
