package com.prirevik.titanempires.game.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.arena.SinglePlayerAttackScreen;
import com.prirevik.titanempires.arena.TavernScreen;
import com.prirevik.titanempires.arena.TreasureScreen;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.UnitSlot;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChangeTutorialStep;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.TutorialAct;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.ui.dialog.RetrainDialog;
import com.prirevik.titanempires.ui.widgets.AttackHeroPanel;
import com.prirevik.titanempires.ui.widgets.AttackSlot;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;
import com.prirevik.titanempires.ui.widgets.GameModeTabButton;
import com.prirevik.titanempires.ui.widgets.TutorialArrowHint;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tutorial acts kept by the stand-in advance on the game events they wait for, and the client reports each
 * new step (ChangeTutorialStep): a new player's intro (the rail intro) on the city shown, the base-management
 * act (K1) on the town centre's upgrade, the titan act (K2) on a titan's level-up started in the tavern (TITAN_LEVELED) and on the next screen shown after it, the
 * crafting act on a titan crafted (TITAN_CRAFTED) and the item act on a titan converted (TITAN_CONVERTED). No screen
 * in the tree crafts or converts a titan: those two go through GameActions, the entry the screens call.
 */
public class TutorialTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(ChangeTutorialStep.class);
        // The desktop start hands the launcher over as the store's product table too (DesktopLauncher.main);
        // RunningGame hands none, which the town centre's action list reads (keep bundles).
        running.onGameThread(() -> {
            running.game.setPlatform(null, null, new DesktopLauncher(), running.game.getCityViews());
            return null;
        });
        running.resync(p -> {
            p.inventory.buildings.add(act(TutorialStage.BASE_MANAGEMENT, 2, 1));
            p.inventory.gold = 1000000L;
            p.inventory.badges = 1000000;
        });
        running.received.clear();
    }

    private static TutorialAct act(TutorialStage stage, int version, int step) {
        TutorialAct act = new TutorialAct();
        act.type = stage;
        act.version = version;
        act.step = step;
        return act;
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

    private static <T> void collect(Group group, Class<T> type, List<T> into) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) into.add(type.cast(child));
            if (child instanceof Group) collect((Group) child, type, into);
        }
    }

    /** Whether a tutorial arrow the test looks for shows, once the frames have refreshed the tutorial (some seconds at most). */
    private static boolean arrowShown(java.util.function.Predicate<TutorialArrowHint> wanted) throws Exception {
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (running.onGameThread(() -> {
                List<TutorialArrowHint> arrows = new ArrayList<>();
                collect(running.game.getUiStage().getRoot(), TutorialArrowHint.class, arrows);
                return arrows.stream().anyMatch(wanted);
            })) return true;
        }
        return false;
    }

    /** The text of the screen's tutorial note, once the frames have shown it (some seconds at most). */
    private static String noteShown(String wanted) throws Exception {
        java.util.concurrent.Callable<String> note = () -> running.currentScreen().getTutorialOverlay() == null ? null : running.currentScreen().getTutorialOverlay().getText();
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; !wanted.equals(running.onGameThread(note)) && System.currentTimeMillis() < end; ) Thread.sleep(100);
        return running.onGameThread(note);
    }

    /** The step the client reported next for the act, skipping reports of other acts. */
    private static ChangeTutorialStep reported(TutorialStage stage) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            ChangeTutorialStep step = running.nextOf(ChangeTutorialStep.class);
            if (step != null && step.type == stage) return step;
        }
        return null;
    }

    @Test
    public void aNewPlayersIntroStartsWhenTheCityIsShown() throws Exception {
        // The tutorials the stand-in gives a new player (the game's player here is past them).
        PlayerStore.Player newcomer = running.store.login("newcomer", System.currentTimeMillis());
        List<TutorialAct> before = new ArrayList<>(running.store.all().get(0).inventory.buildings);
        running.resync(p -> {
            p.inventory.buildings.clear();
            p.inventory.buildings.addAll(newcomer.inventory.buildings);
        });
        try {
            // The city shown again, after the tavern.
            running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenPanelListener"));
            running.awaitScreen(TavernScreen.class);
            running.onGameThread(() -> {
                running.game.getInputHandler().popToCity();
                return null;
            });
            ChangeTutorialStep step = reported(TutorialStage.RAIL_INTRO);
            assertNotNull("the intro did not start", step);
            assertEquals(1, (int) step.step);
            // Its first prompt's arrow points at the city's build button (found by its name).
            assertTrue("no arrow on the build button", arrowShown(a -> a.getAnchor() != null
                && TutorialTarget.CITY_SCREEN_CREATE_BUTTON.name().equals(a.getAnchor().getName())));
        } finally {
            running.resync(p -> {
                p.inventory.buildings.clear();
                p.inventory.buildings.addAll(before);
            });
        }
    }

    @Test
    public void aNewPlayerPastTheIntroMayCancelABuilding() throws Exception {
        PlayerStore.Player newcomer = running.store.login("canceller", System.currentTimeMillis());
        for (TutorialAct act : newcomer.inventory.buildings) if (act.type == TutorialStage.RAIL_INTRO) act.step = 27;
        List<TutorialAct> before = new ArrayList<>(running.store.all().get(0).inventory.buildings);
        running.resync(p -> {
            p.inventory.buildings.clear();
            p.inventory.buildings.addAll(newcomer.inventory.buildings);
        });
        try {
            assertFalse("the cancel buttons stay hidden", running.onGameThread(() ->
                TutorialManager.isFlagActive(running.game.getWorld(), TutorialFlag.HIDE_CANCEL_BUILDING_BUTTON)));
        } finally {
            running.resync(p -> {
                p.inventory.buildings.clear();
                p.inventory.buildings.addAll(before);
            });
        }
    }

    @Test
    public void theActsAfterTheIntroStartWhenTheRailIntroEnds() throws Exception {
        PlayerStore.Player newcomer = running.store.login("namer", System.currentTimeMillis());
        for (TutorialAct act : newcomer.inventory.buildings) if (act.type == TutorialStage.RAIL_INTRO) act.step = 25;
        List<TutorialAct> before = new ArrayList<>(running.store.all().get(0).inventory.buildings);
        running.resync(p -> {
            p.inventory.buildings.clear();
            p.inventory.buildings.addAll(newcomer.inventory.buildings);
        });
        try {
            // At its town centre upgrade the intro's arrow points at the town centre on the board (its tag).
            assertTrue("no arrow on the town centre", arrowShown(a -> a.getAnchor() == null));
            running.resync(p -> p.inventory.buildings.stream().filter(a -> a.type == TutorialStage.RAIL_INTRO).forEach(a -> a.step = 26));
            running.received.clear();
            // The name dialog's change button, the rail intro's last stage (as ChangeNameListener reports it).
            running.onGameThread(() -> {
                Actor change = new Actor();
                change.setName(TutorialTarget.CHANGE_NAME_POPUP_CHANGE_BUTTON.name());
                TutorialTriggerEvent.notifyButtonPressed(running.game, change);
                return null;
            });
            ChangeTutorialStep step = reported(TutorialStage.LEVEL_TITAN);
            assertNotNull("the titan act did not start", step);
            assertEquals(1, (int) step.step);
        } finally {
            running.resync(p -> {
                p.inventory.buildings.clear();
                p.inventory.buildings.addAll(before);
            });
        }
    }

    @Test
    public void aNewPlayersCampaignBattleAfterTheIntroShowsItsTitans() throws Exception {
        PlayerStore.Player newcomer = running.store.login("campaigner", System.currentTimeMillis());
        for (TutorialAct act : newcomer.inventory.buildings) if (act.type == TutorialStage.RAIL_INTRO) act.step = 26;
        List<TutorialAct> before = new ArrayList<>(running.store.all().get(0).inventory.buildings);
        Graphics headless = Gdx.graphics;
        running.resync(p -> {
            p.inventory.buildings.clear();
            p.inventory.buildings.addAll(newcomer.inventory.buildings);
        });
        try {
            // The intro ends (its name dialog's change button), then a campaign level is attacked with grunts.
            running.onGameThread(() -> {
                Actor change = new Actor();
                change.setName(TutorialTarget.CHANGE_NAME_POPUP_CHANGE_BUTTON.name());
                TutorialTriggerEvent.notifyButtonPressed(running.game, change);
                running.game.getPlayerData().getNotifier().setStat(UnitKind.GRUNT, 6);
                return RunningGame.press(running.currentScreen().getRootGroup(), "SkipModeSelectionListener");
            });
            running.awaitScreen(AttackScreen.class);
            running.onGameThread(() -> {
                ((GameModeTabButton) running.currentScreen().getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_TAB.name())).getButton().setChecked(true);
                return null;
            });
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; System.currentTimeMillis() < end && running.onGameThread(() -> RunningGame.findWithListener(
                running.currentScreen().getRootGroup(), "AttackClickListener")) == null; ) Thread.sleep(50);
            running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "AttackClickListener"));
            running.awaitScreen(SinglePlayerAttackScreen.class);
            Thread.sleep(1000);
            assertTrue("the titan row is hidden", running.onGameThread(() ->
                RunningGame.find(running.currentScreen().getRootGroup(), AttackHeroPanel.class).isVisible()));
            // Its leave button, then QUIT, no troop deployed: the battle is left, the player back at the attack screen.
            SinglePlayerAttackScreen battle = (SinglePlayerAttackScreen) running.onGameThread(running::currentScreen);
            running.onGameThread(() -> {
                assertTrue("the leave button is hidden", RunningGame.press(battle.getRootGroup(), "ChangeRefreshListener").isVisible());
                return RunningGame.press((Group) RunningGame.find(running.game.getUiStage().getRoot(), DualButtonDialog.class), "ButtonTwoListener");
            });
            running.awaitScreen(AttackScreen.class);
            // Again, with the six grunts tapped on the board (the battle started): QUIT ends it as one over, its result kept.
            Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class}, (proxy, method, args) ->
                method.getName().endsWith("Width") ? 800 : method.getName().endsWith("Height") ? 480 : method.invoke(headless, args));
            running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "AttackClickListener"));
            SinglePlayerAttackScreen started = running.awaitScreen(SinglePlayerAttackScreen.class);
            running.onGameThread(() -> {
                RunningGame.find(started.getRootGroup(), CountedItemButton.class).setToggled(true);
                for (int x = 40; x < 800; x += 40) {
                    started.getInputProcessors()[0].touchDown(x, 300, 0, 0);
                    started.getInputProcessors()[0].touchUp(x, 300, 0, 0);
                }
                RunningGame.press(started.getRootGroup(), "ChangeRefreshListener");
                return RunningGame.press((Group) RunningGame.find(running.game.getUiStage().getRoot(), DualButtonDialog.class), "ButtonTwoListener");
            });
            PlayerStore.Player kept = running.store.all().get(0);
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; kept.inventory.bonusAmounts.get(UnitKind.GRUNT) == null && System.currentTimeMillis() < end; ) Thread.sleep(50);
            assertEquals("the troops deployed wait to be retrained", Integer.valueOf(6), kept.inventory.bonusAmounts.get(UnitKind.GRUNT));
        } finally {
            Gdx.graphics = headless;
            running.resync(p -> {
                p.inventory.buildings.clear();
                p.inventory.buildings.addAll(before);
            });
        }
    }

    @Test
    public void theTreasureScreensAndTheTavernsFirstTimeNotesShowTheirText() throws Exception {
        running.resync(p -> p.inventory.buildings.add(act(TutorialStage.FIRST_TIME_NOTIFS, 1, 0)));
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenCityInfoListener"));
        running.awaitScreen(TreasureScreen.class);
        assertEquals("Treasure screen.", noteShown("Treasure screen."));
        backToTheCity();
        // The tavern opens on its stats tab: that tab's note shows, not dismissed with the city left.
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenPanelListener"));
        running.awaitScreen(TavernScreen.class);
        assertEquals("Titan management pre roll.", noteShown("Titan management pre roll."));
    }

    @Test
    public void theBaseManagementActMovesOnWhenTheTownCentreUpgradeStarts() throws Exception {
        running.onGameThread(() -> {
            CityScreen city = (CityScreen) running.currentScreen();
            CityBuilding townCentre = null;
            for (Object b : city.getCity().getBuildingList()) {
                if (((CityBuilding) b).getBuildingType() == BuildingType.TOWN_CENTER) townCentre = (CityBuilding) b;
            }
            // What a tap on the town centre does; then its upgrade action and the upgrade window's button.
            city.selectEntity(townCentre, false, false);
            List<AttackSlot> slots = new ArrayList<>();
            collect(city.getRootGroup(), AttackSlot.class, slots);
            Field slot = AttackSlot.class.getDeclaredField("slot");
            slot.setAccessible(true);
            for (AttackSlot button : slots) {
                if (((UnitSlot) slot.get(button)).getType() == ClientActionType.SHOW_UPGRADE) button.fire(new ChangeEvent());
            }
            BuildingUpgradeTable upgrade = null;
            for (Actor shown : city.getActors()) {
                if (shown instanceof BuildingUpgradeTable) upgrade = (BuildingUpgradeTable) shown;
            }
            assertNotNull("the town centre's upgrade window is not shown", upgrade);
            RunningGame.press(upgrade, "UpgradeListener");
            return null;
        });
        ChangeTutorialStep step = reported(TutorialStage.BASE_MANAGEMENT);
        assertNotNull("the act reported no step", step);
        assertEquals(2, (int) step.step);
        assertEquals(2, running.onGameThread(() -> running.game.getWorld().getBuildingState(TutorialStage.BASE_MANAGEMENT).getStep()).intValue());
    }

    @Test
    public void theTitanActCompletesOnTheNextScreenShown() throws Exception {
        // The act at its last step: any screen shown next completes it.
        running.resync(p -> {
            p.inventory.buildings.removeIf(a -> a.type == TutorialStage.LEVEL_TITAN);
            p.inventory.buildings.add(act(TutorialStage.LEVEL_TITAN, 2, 2));
        });
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "SkipModeSelectionListener"));
        running.awaitScreen(AttackScreen.class);
        ChangeTutorialStep step = reported(TutorialStage.LEVEL_TITAN);
        assertNotNull("the act reported no step", step);
        assertEquals(3, (int) step.step);
    }

    @Test
    public void theTitanActMovesOnWhenTheTavernLevelsATitan() throws Exception {
        // The act at its level-up step, a level-1 captain and the titanite to level it, in an unlocked tavern.
        running.resync(p -> {
            p.inventory.buildings.removeIf(a -> a.type == TutorialStage.LEVEL_TITAN);
            p.inventory.buildings.add(act(TutorialStage.LEVEL_TITAN, 2, 1));
            HeroData captain = new HeroData();
            captain.heroId = 7L;
            captain.type = UnitKind.CAPTAIN;
            captain.tier = Rarity.RARE;
            captain.level = 1;
            captain.stars = 1;
            p.inventory.buildings2.add(captain);
            p.inventory.boostCount = 100000;
            p.inventory.difficulty = 1;
        });
        running.giveBuilding(BuildingType.TITAN_TAVERN, 3, 6);
        running.received.clear();
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "OpenPanelListener"));
        TavernScreen tavern = running.awaitScreen(TavernScreen.class);
        running.onGameThread(() -> RunningGame.press(tavern.getRootGroup(), "LevelUpListener"));
        ChangeTutorialStep step = reported(TutorialStage.LEVEL_TITAN);
        assertNotNull("the act reported no step", step);
        assertEquals(2, (int) step.step);
    }

    /** After a battle that spent troops (MatchRecords) the city shows the retrain prompt; its retrain moves the rail intro from 16 to 17. */
    @Test
    public void theIntrosRetrainPromptShowsAfterABattleAndItsRetrainMovesOn() throws Exception {
        running.giveBuilding(BuildingType.WARCAMP, 1, -10);
        running.giveBuilding(BuildingType.BARRACKS, 1, -14);
        running.onGameThread(() -> {
            running.game.setRetrainPrompt(true);
            return null;
        });
        List<TutorialAct> before = new ArrayList<>(running.store.all().get(0).inventory.buildings);
        try {
            // The intro at its retrain step, and the troops the battle spent (the stand-in keeps them).
            running.resync(p -> {
                p.inventory.buildings.removeIf(a -> a.type == TutorialStage.RAIL_INTRO);
                p.inventory.buildings.add(act(TutorialStage.RAIL_INTRO, 2, 16));
                p.inventory.bonusAmounts.put(UnitKind.GRUNT, 2);
            });
            RetrainDialog dialog = null;
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; dialog == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                dialog = running.onGameThread(() -> {
                    for (Actor shown : running.currentScreen().getActors()) if (shown instanceof RetrainDialog) return (RetrainDialog) shown;
                    return null;
                });
            }
            assertNotNull("the city shows no retrain prompt", dialog);
            RetrainDialog shown = dialog;
            running.onGameThread(() -> RunningGame.press(shown, "RetrainButtonListener"));
            ChangeTutorialStep step = reported(TutorialStage.RAIL_INTRO);
            assertNotNull("the intro reported no step", step);
            assertEquals(17, (int) step.step);
        } finally {
            running.resync(p -> {
                p.inventory.buildings.clear();
                p.inventory.buildings.addAll(before);
            });
        }
    }

    /** A retrain from the prompt leaves the prompt on (only a close without retraining turns it off): troops spent later are offered again. */
    @Test
    public void aRetrainFromThePromptLeavesThePromptOn() throws Exception {
        com.prirevik.titanempires.messages.City city = running.store.all().get(0).city;
        running.giveBuilding(BuildingType.WARCAMP, 1, -18);
        running.giveBuilding(BuildingType.BARRACKS, 1, -22);
        running.onGameThread(() -> {
            running.game.setRetrainPrompt(true);
            return null;
        });
        try {
            running.resync(p -> p.inventory.bonusAmounts.put(UnitKind.GRUNT, 2));
            RetrainDialog dialog = null;
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; dialog == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                dialog = running.onGameThread(() -> {
                    for (Actor shown : running.currentScreen().getActors()) if (shown instanceof RetrainDialog) return (RetrainDialog) shown;
                    return null;
                });
            }
            assertNotNull("the city shows no retrain prompt", dialog);
            RetrainDialog shown = dialog;
            running.onGameThread(() -> RunningGame.press(shown, "RetrainButtonListener"));
            // the stand-in has retrained them
            PlayerStore.Player kept = running.store.all().get(0);
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; System.currentTimeMillis() < end; Thread.sleep(50)) {
                synchronized (kept) {
                    if (kept.inventory.bonusAmounts.isEmpty()) break;
                }
            }
            running.resync(p -> p.inventory.bonusAmounts.put(UnitKind.GRUNT, 2));
            assertTrue(running.onGameThread(running.game::shouldShowRetrain));
        } finally {
            // the city as it was, with no troops in training that would hold up the next attack
            running.resync(p -> {
                p.inventory.bonusAmounts.clear();
                p.city = city;
            });
        }
    }

    private static HeroData hero(long id, UnitKind type) {
        HeroData hero = new HeroData();
        hero.heroId = id;
        hero.type = type;
        hero.tier = Rarity.COMMON;
        hero.level = 1;
        hero.stars = 1;
        return hero;
    }

    @Test
    public void theCraftActMovesOnWhenATitanIsCrafted() throws Exception {
        // The crafting act (FREE_ROLLS v3) at its craft step, and the titanite: a common druid, as its prompts ask for.
        running.resync(p -> {
            p.inventory.buildings.removeIf(a -> a.type == TutorialStage.FREE_ROLLS);
            p.inventory.buildings.add(act(TutorialStage.FREE_ROLLS, 3, 1));
            p.inventory.boostCount = 100000;
        });
        running.onGameThread(() -> {
            Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
            tags.put(ActionExtraKey.TYPE, UnitKind.DRUID.name());
            tags.put(ActionExtraKey.TIER, Rarity.COMMON.name());
            GameActions.userAction(ClientActionType.CRAFT_TITAN, running.game.getWorld(), tags, null);
            return null;
        });
        ChangeTutorialStep step = reported(TutorialStage.FREE_ROLLS);
        assertNotNull("the act reported no step", step);
        assertEquals(2, (int) step.step);
    }

    @Test
    public void theItemActCompletesWhenATitanIsConverted() throws Exception {
        // The item act (v2) at its convert step, and two titans (the last one cannot be converted).
        running.resync(p -> {
            p.inventory.buildings.removeIf(a -> a.type == TutorialStage.ITEM_MANAGEMENT);
            p.inventory.buildings.add(act(TutorialStage.ITEM_MANAGEMENT, 2, 7));
            p.inventory.buildings2.add(hero(21L, UnitKind.DRUID));
            p.inventory.buildings2.add(hero(22L, UnitKind.DRUID));
        });
        try {
            running.onGameThread(() -> {
                HeroUnit titan = (HeroUnit) running.game.getWorld().getCity(21L);
                GameActions.heroAction(titan, ClientActionType.CONVERT_TITAN, running.game.getWorld(), null, null);
                return null;
            });
            ChangeTutorialStep step = reported(TutorialStage.ITEM_MANAGEMENT);
            assertNotNull("the act reported no step", step);
            assertEquals(8, (int) step.step);
        } finally {
            running.resync(p -> p.inventory.buildings2.removeIf(h -> h.heroId == 21L || h.heroId == 22L));
        }
    }
}
