/*
 * Drives the running client against its player store to check the tavern and treasure screens. One
 * game is shared by every test: setup gives the kept player a level-1 captain, an unmade health
 * item tied to it, and a titan tavern. Before each test the client returns to the city and the
 * received messages are cleared. Tests press buttons by listener name, wait for the screen they
 * open, then check the ClientAction the client sent or compare the client's holdings with the
 * store's. A test that takes the titan away puts it back in a finally block, because later tests
 * need it.
 */
package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.RewardType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.widgets.HeroItemButton;
import java.util.Arrays;

/**
 * The city menu's titan tavern (E1) and treasure (E4) buttons, for a player who owns one titan.
 */
public class TavernScreensTest {

    /**
     * Shared by all tests, so any change one test makes to the player or the screens is still
     * there for the next one.
     */
    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        // ClientAction, which nextOf reads back in the level-up tests, is one of the classes
        // passed here.
        running = new RunningGame(ClientAction.class, ActionGroup.class);
        // The stand-in keeps a level-1 captain for the player.
        running.resync(p -> {
            // Changes go to the kept player through resync, so the client sees them as the store's
            // state.
            p.inventory.buildings2.add(captain());
            // ... its health item not yet made, and the item shards to make it.
            com.prirevik.titanempires.messages.Item health = new com.prirevik.titanempires.messages.Item();
            health.type = ItemType.HEALTH_BOOST;
            // Matches the captain's heroId of 7, so the item belongs to that titan; the item test
            // later finds it through tavern.hero.findEffect.
            health.equippedHeroID = 7L;
            p.inventory.armies2.add(health);
            p.inventory.currencyAmounts.put(ResourceType.ITEM_SHARD, 100);
            p.inventory.boostCount = 100000;
            p.inventory.difficulty = 1;
        });
        // ... and a titan tavern that has it unlocked.
        running.giveBuilding(BuildingType.TITAN_TAVERN, 3, 6);
    }

    /**
     * Builds a new object on each call, since the no-titan test calls it again in its finally
     * block to add the captain back.
     */
    private static HeroData captain() {
        HeroData captain = new HeroData();
        captain.heroId = 7L;
        captain.type = UnitKind.CAPTAIN;
        captain.tier = Rarity.COMMON;
        // Level 1 leaves room to level up, which the first test expects from getTitanState.
        captain.level = 1;
        captain.stars = 1;
        return captain;
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Before
    public void backToTheCity() throws Exception {
        running.onGameThread(() -> {
            // Returns to the city only when another screen is shown, so the city is not rebuilt
            // when the client is already there.
            if (!(running.currentScreen() instanceof CityScreen)) running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
        // Clears the earlier tests' messages, so nextOf can only return an action sent by this
        // test.
        running.received.clear();
    }

    @Test
    public void theTitansButtonShowsTheOwnedTitanAndItsLevelUpIsSent() throws Exception {
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenPanelListener"));
        TavernScreen tavern = running.awaitScreen(TavernScreen.class);
        // Reads all three fields in one game-thread call, so they describe the same frame.
        Object[] shown = running.onGameThread(() -> new Object[] {tavern.hero, tavern.getCurrentTab(), tavern.statsView});
        assertNotNull("the tavern shows no titan", shown[0]);
        assertEquals(UnitKind.CAPTAIN, ((com.prirevik.titanempires.game.entity.HeroUnit) shown[0]).getUnitType());
        assertEquals(TavernTab.TAVERN_STATS, shown[1]);
        assertEquals(HeroLevelState.LEVEL_UP_AVAILABLE, running.onGameThread(() -> TavernScreen.getTitanState(tavern.hero)));
        assertNotNull("the stats page was not built", shown[2]);
        running.onGameThread(() -> RunningGame.press(tavern.getRootGroup(), "LevelUpListener"));
        ClientAction sent = running.nextOf(ClientAction.class);
        // On failure, the message lists the shown actors and the received queue.
        assertNotNull("the level-up was not sent; shown " + running.onGameThread(() -> running.currentScreen().getActors()) + running.received, sent);
        assertEquals(ClientActionType.LEVEL_UP_TITAN, sent.command);
        running.assertFramesRun();
    }

    @Test
    public void theTitansButtonOpensTheTavernForAPlayerWhoOwnsNoTitan() throws Exception {
        // A new player's tavern: no titan and no titan tavern, every titan card locked, so none is selected.
        running.resync(p -> {
            // Both the titan and the tavern building are removed, so every card is locked and none
            // is selected.
            p.inventory.buildings2.clear();
            p.city.buildings.removeIf(b -> b.buildingType == BuildingType.TITAN_TAVERN);
        });
        try {
            running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenPanelListener"));
            TavernScreen tavern = running.awaitScreen(TavernScreen.class);
            // A frame of the stats page, then its skills tab as a tap checks it.
            running.onGameThread(() -> null);
            running.onGameThread(() -> {
                for (Object tab : tavern.itemList) {
                    if (((TavernButton) tab).getValue() == TavernTab.TAVERN_SKILLS) ((TavernButton) tab).getButton().setChecked(true);
                }
                return null;
            });
            // An empty call lets the checked tab take effect before getCurrentTab is read.
            running.onGameThread(() -> null);
            assertSame(TavernTab.TAVERN_SKILLS, running.onGameThread(tavern::getCurrentTab));
            running.assertFramesRun();
        } finally {
            // Restores the captain and the tavern, with the same arguments as setup, so the tests
            // after this one still find them.
            running.resync(p -> p.inventory.buildings2.add(captain()));
            running.giveBuilding(BuildingType.TITAN_TAVERN, 3, 6);
        }
    }

    @Test
    public void theTreasureButtonOpensAChestAndTheStandInKeepsTheSameReward() throws Exception {
        // The treasure seed came with the login (SyncRandoms from the stand-in).
        assertNotNull("no treasure seed at login", running.onGameThread(() -> running.game.getWorld().getRandom(RewardType.TREASURE_REWARD)));
        // The first stored player is the one this client is logged in as.
        PlayerStore.Player kept = running.store.all().get(0);
        int[] shownBefore = running.onGameThread(() -> holdings(running.game.getWorld()));
        int[] keptBefore = keptHoldings(kept);
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenCityInfoListener"));
        TreasureScreen treasure = running.awaitScreen(TreasureScreen.class);
        running.onGameThread(() -> RunningGame.press(treasure.getRootGroup(), "BuyOneTreasureListener"));
        int[] shown = running.onGameThread(() -> holdings(running.game.getWorld()));
        assertFalse("the chest gave nothing", Arrays.equals(shownBefore, shown));
        // The stand-in opens the same chest on its kept state with the same numbers.
        int[] expected = new int[shown.length];
        // Adds the client's change to the store's starting value, since the two may start from
        // different numbers. For example, kept gold 500 and shown gold 200 then 260 gives an
        // expected 560.
        for (int i = 0; i < shown.length; i++) expected[i] = keptBefore[i] + shown[i] - shownBefore[i];
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!Arrays.equals(expected, keptHoldings(kept)) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertArrayEquals(expected, keptHoldings(kept));
        // Ok closes the result: a touch on the buy button then reaches it, not the faded result panel above it.
        for (end = System.currentTimeMillis() + RunningGame.PATIENCE; running.onGameThread(() -> treasure.opening) && System.currentTimeMillis() < end; ) Thread.sleep(50);
        running.onGameThread(() -> RunningGame.press(treasure.getRootGroup(), "RefreshClickListener"));
        // Asks the stage which actor is topmost at the centre of the buy button; it counts only if
        // that actor is the button or one of its children.
        java.util.concurrent.Callable<Boolean> reachesBuy = () -> {
            com.badlogic.gdx.scenes.scene2d.Actor buy = RunningGame.findWithListener(treasure.getRootGroup(), "BuyOneTreasureListener");
            Vector2 at = buy.localToStageCoordinates(new Vector2(buy.getWidth() / 2, buy.getHeight() / 2));
            com.badlogic.gdx.scenes.scene2d.Actor touched = buy.getStage().hit(at.x, at.y, true);
            return touched != null && touched.isDescendantOf(buy);
        };
        // The result fades out over the next frames.
        for (end = System.currentTimeMillis() + RunningGame.PATIENCE; !running.onGameThread(reachesBuy) && System.currentTimeMillis() < end; ) Thread.sleep(100);
        assertTrue("a touch on the buy button after Ok reaches another actor", running.onGameThread(reachesBuy));
        running.assertFramesRun();
    }

    @Test
    public void aTouchOnATitansItemOpensItsPanelAndLevelsIt() throws Exception {
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenPanelListener"));
        TavernScreen tavern = running.awaitScreen(TavernScreen.class);
        Object panel = running.onGameThread(() -> {
            // A finger down and up on the item, as the stage hands a touch to the actor it hits there.
            HeroItemButton item = RunningGame.find(tavern.getRootGroup(), HeroItemButton.class);
            Vector2 at = item.localToStageCoordinates(new Vector2(item.getWidth() / 2, item.getHeight() / 2));
            // Fires a real touch down and up on whatever actor the stage hits at the item's
            // centre. A panel drawn over the item would take the touch, which pressing the item's
            // listener directly would never show.
            for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent touch = new InputEvent();
                touch.setType(type);
                touch.setStage(item.getStage());
                touch.setStageX(at.x);
                touch.setStageY(at.y);
                item.getStage().hit(at.x, at.y, true).fire(touch);
            }
            // Reads the popup in the same game-thread call as the touch, before any later frame
            // can change it.
            return tavern.popup;
        });
        assertNotNull("the item's panel did not open", panel);
        assertEquals("ItemDetailPanel", panel.getClass().getSimpleName());
        running.onGameThread(() -> RunningGame.press(tavern.popup, "LevelUpListener"));
        assertEquals(ClientActionType.LEVEL_UP_ITEM, running.nextOf(ClientAction.class).command);
        // The item starts unmade, so one level-up should leave it at level 1.
        assertEquals(1, (int) running.onGameThread(() -> tavern.hero.findEffect(ItemType.HEALTH_BOOST).getLevel()));
        running.assertFramesRun();
    }

    @Test
    public void aTouchOnTheRedXReachesTheCloseButtonOverTheTitansPortrait() throws Exception {
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenPanelListener"));
        TavernScreen tavern = running.awaitScreen(TavernScreen.class);
        // A window of the desktop's size, so the tavern lays out as a player sees it.
        running.onGameThread(() -> {
            // Resizes both the game and the screen's root group, so the layout uses the new size.
            running.game.resize(1024, 640);
            tavern.getRootGroup().setSize(1024, 640);
            return null;
        });
        // An empty call lets a frame lay the tavern out at that size before the hit test.
        running.onGameThread(() -> null);
        boolean hit = running.onGameThread(() -> {
            com.badlogic.gdx.scenes.scene2d.Actor close = RunningGame.findWithListener(tavern.getRootGroup(), "CloseScreenListener");
            Vector2 at = close.localToStageCoordinates(new Vector2(close.getWidth() / 2, close.getHeight() / 2));
            com.badlogic.gdx.scenes.scene2d.Actor touched = close.getStage().hit(at.x, at.y, true);
            return touched != null && touched.isDescendantOf(close);
        });
        // Presses close before asserting, so the tavern is closed whatever the result.
        running.onGameThread(() -> RunningGame.press(tavern.getRootGroup(), "CloseScreenListener"));
        assertTrue("a touch on the red X reaches another actor", hit);
    }

    @Test
    public void aTitanNotYetOwnedOffersNoLevelUp() throws Exception {
        // The orc, which the tavern's level unlocks, as the roster shows it while the player has none.
        HeroLevelState state = running.onGameThread(() -> {
            HeroUnit orc = new HeroUnit(null);
            orc.setUnitType(UnitKind.ORC);
            orc.setRarity(Rarity.COMMON);
            // A locked titan should give TITAN_LOCKED whatever its level or rarity.
            orc.setLocked(true);
            return TavernScreen.getTitanState(orc);
        });
        assertEquals(HeroLevelState.TITAN_LOCKED, state);
    }

    @Test
    public void aTitanLevelsUpToTheTavernsMaxTitanLevelNotItsSlotCount() throws Exception {
        // A level-2 orc at the level-3 tavern: two titan slots, titans up to level 15 (titantavernstats.tab).
        HeroLevelState state = running.onGameThread(() -> {
            HeroUnit orc = new HeroUnit(null);
            orc.setUnitType(UnitKind.ORC);
            orc.setRarity(Rarity.COMMON);
            // Level 2 is below the tavern's maximum of 15, so LEVEL_UP_AVAILABLE is expected;
            // comparing against the two slots would not allow it.
            orc.setLevel(2);
            return TavernScreen.getTitanState(orc);
        });
        assertEquals(HeroLevelState.LEVEL_UP_AVAILABLE, state);
    }

    /** Every resource and counter of the player, in a fixed order. */
    private static int[] holdings(PlayerData player) {
        ResourceType[] resources = ResourceType.values();
        PlayerFlag[] flags = PlayerFlag.values();
        // Resources fill the array first and flags follow them. With five resources and three
        // flags, the array has eight entries, and the second flag sits at index 6.
        int[] all = new int[resources.length + flags.length];
        for (int i = 0; i < resources.length; i++) all[i] = player.getResource(resources[i]);
        for (int i = 0; i < flags.length; i++) all[resources.length + i] = player.getStat(flags[i]);
        return all;
    }

    private static int[] keptHoldings(PlayerStore.Player kept) {
        // Converts the kept profile and inventory into PlayerData while holding RunningGame.FRAMES
        // and then the player's own monitor. This gives the same holdings layout as the client
        // side, so the two arrays compare position by position.
        synchronized (RunningGame.FRAMES) {
            synchronized (kept) {
                return holdings(ProtoConverter.fromCityProto(kept.profile, kept.inventory));
            }
        }
    }
}
