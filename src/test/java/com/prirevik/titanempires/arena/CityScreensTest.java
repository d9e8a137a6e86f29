/*
 * Drives the player's city screen on the game thread of a running game with a test server. The
 * tests check that the HUD matches the server's stored player, that barracks taps and queue timing
 * send and count the right training, that raid losses and login armies reach the shown city, and
 * that the base editor saves nothing while buildings sit in its tray. Each test starts from the
 * city screen with the received queue emptied by backToTheCity, and reads sent actions back from
 * that queue, alone or inside an action group. Tests run in name order, so the a_ test sees the
 * city before the others change it and the z_ test, which picks every building up, runs last.
 */
package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.game.UnitSlot;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.widgets.AttackSlot;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.titanempires.util.UIHelper;
import java.lang.reflect.Field;
import com.prirevik.titanempires.messages.SaveBaseLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The player's city (B1), its base editor from the tools drawer (B7) and its barracks window (B10).
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class CityScreensTest {

    /**
     * One game serves the whole class, so state a test leaves behind (screens, clocks, gold)
     * carries into the next.
     */
    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        // Given the message classes the tests read back from running.received: single actions,
        // action groups and saved layouts.
        running = new RunningGame(ClientAction.class, ActionGroup.class, SaveBaseLayout.class);
        // Four buildings are added to the starting city before any screen is checked, making the
        // eight that both the a_ and z_ tests expect.
        running.giveBuilding(BuildingType.BARRACKS, 1, 6);
        running.giveBuilding(BuildingType.GOLD_MINE, 1, -6);
        running.giveBuilding(BuildingType.WARCAMP, 1, 12);
        running.giveBuilding(BuildingType.RESEARCH, 1, -12);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Before
    public void backToTheCity() throws Exception {
        running.onGameThread(() -> {
            // A test that ends on another screen (a window, the base editor, a pushed city) would
            // otherwise leave the next test reading the wrong screen.
            if (!(running.currentScreen() instanceof CityScreen)) running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
        // Emptied only after the screen is back, so sentAction and nextOf see only what this test
        // sends.
        running.received.clear();
    }

    /**
     * Collects label texts depth first, descending into every nested group, so a number deep
     * inside the resource bar's tables is still found.
     */
    private static List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof Label) texts.add(((Label) child).getText().toString());
            if (child instanceof Group) texts.addAll(texts((Group) child));
        }
        return texts;
    }

    /** The actions the server got (alone or grouped) until one of the type came, or null. */
    private static ClientAction sentAction(ClientActionType type) throws Exception {
        // Messages read here are removed from the queue, including those of other types, so a
        // later call only sees what came after this match.
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            // Waiting in 200 ms slices lets the loop recheck the deadline even when nothing
            // arrives; a null poll just falls through to the next pass.
            com.prirevik.grunt.Message m = running.received.poll(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (m instanceof ClientAction && ((ClientAction) m).command == type) return (ClientAction) m;
            if (m instanceof ActionGroup) {
                // Inside a group the first action of the type wins and the rest of that group is
                // dropped.
                for (ClientAction a : ((ActionGroup) m).actions) if (a.command == type) return a;
            }
        }
        return null;
    }

    private static CityBuilding building(CityScreen city, BuildingType type) {
        for (Object b : city.getCity().getBuildingList()) {
            if (((CityBuilding) b).getBuildingType() == type) return (CityBuilding) b;
        }
        // When the type is missing, the failure lists every type present, separated by spaces, to
        // show what the city did load.
        StringBuilder b = new StringBuilder();
        for (Object x : city.getCity().getBuildingList()) b.append(((CityBuilding) x).getBuildingType()).append(' ');
        throw new AssertionError("no " + type + " in the city: " + b);
    }

    @Test
    public void a_theCityShowsTheResourcesTheServerKeeps() throws Exception {
        // Read from the server's store outside the game thread, then compared with what the client
        // shows.
        long gold = running.store.all().get(0).inventory.gold;
        Object[] shown = running.onGameThread(() -> {
            CityScreen city = (CityScreen) running.currentScreen();
            return new Object[] {running.game.getWorld().getGold(), texts(city.getResourceBar()), city.getCity().getBuildingList().size};
        });
        // The client's gold comes back boxed as an int, so it is unboxed and widened to long to
        // match the stored value.
        assertEquals(gold, (long) (int) shown[0]);
        // The bar's text is compared with UIHelper's formatting of the same gold, not with the raw
        // number.
        assertTrue("the resource bar shows " + shown[1], ((List<?>) shown[1]).contains(UIHelper.formatNumber((int) gold)));
        assertEquals("town centre, essence, gold and stone storages, barracks, gold mine, war camp and research", 8, shown[2]);
    }

    @Test
    public void theBarracksActionOpensItsWindowAndATapTrainsAUnit() throws Exception {
        running.onGameThread(() -> {
            CityScreen city = (CityScreen) running.currentScreen();
            // What a tap on the barracks does (CityScreen.tap picks it and selects it): its action buttons show.
            city.selectEntity(building(city, BuildingType.BARRACKS), false, false);
            List<AttackSlot> slots = new ArrayList<>();
            // Every AttackSlot under the root is gathered, since the selected building's buttons
            // sit in nested groups.
            collect(city.getRootGroup(), AttackSlot.class, slots);
            // The slot field is private, so reflection reads which action each button carries;
            // only the SHOW_EDIT_ARMY one is fired.
            Field slot = AttackSlot.class.getDeclaredField("slot");
            slot.setAccessible(true);
            for (AttackSlot button : slots) {
                if (((UnitSlot) slot.get(button)).getType() == ClientActionType.SHOW_EDIT_ARMY) {
                    // A ChangeEvent is what a pressed button fires, so this runs the button's
                    // change listener without a touch.
                    button.fire(new ChangeEvent());
                    return null;
                }
            }
            throw new AssertionError("the barracks shows no army button");
        });
        BarracksWindow window = running.onGameThread(() -> {
            // The window is looked up in a separate game-thread call, after the button's change
            // handling has run.
            for (Actor shown : running.currentScreen().getActors()) {
                if (shown instanceof BarracksWindow) return (BarracksWindow) shown;
            }
            return null;
        });
        assertNotNull("no barracks window", window);
        // A tap on the first unit card of the strip (touch down and up on it) trains one unit.
        String trained = running.onGameThread(() -> {
            List<CountedItemButton> cards = new ArrayList<>();
            collect(window, CountedItemButton.class, cards);
            for (CountedItemButton card : cards) {
                for (Object listener : card.getListeners()) {
                    // Only a card's UnitDragListener handles the tap; other listeners are skipped,
                    // and the first card that has one is used.
                    if (!(listener instanceof UnitDragListener)) continue;
                    UnitDragListener tap = (UnitDragListener) listener;
                    // Stage, target and listener actor are set as the stage would set them, so the
                    // listener sees a touch on this card; down then up at (1, 1) with pointer 0
                    // and button 0 makes a tap with no drag.
                    InputEvent down = new InputEvent();
                    down.setType(InputEvent.Type.touchDown);
                    down.setStage(card.getStage());
                    down.setListenerActor(card);
                    down.setTarget(card);
                    tap.touchDown(down, 1, 1, 0, 0);
                    InputEvent up = new InputEvent();
                    up.setType(InputEvent.Type.touchUp);
                    up.setStage(card.getStage());
                    up.setListenerActor(card);
                    up.setTarget(card);
                    tap.touchUp(up, 1, 1, 0, 0);
                    // The unit's name is returned so the sent action can be checked against the
                    // card that was tapped.
                    return card.getUnitType().name();
                }
            }
            throw new AssertionError("the barracks shows no unit to train");
        });
        running.onGameThread(() -> {
            // Hidden on the game thread before the queue is read; sentAction then waits up to the
            // patience for a TRAIN_UNIT action.
            window.hide();
            return null;
        });
        ClientAction train = sentAction(ClientActionType.TRAIN_UNIT);
        assertNotNull("no training was sent", train);
        // The extras hold strings: the tapped unit's name as the type and "1" as the amount for a
        // single tap.
        assertEquals(trained, train.extra.get(com.prirevik.titanempires.messages.ActionExtraKey.TYPE));
        assertEquals("1", train.extra.get(com.prirevik.titanempires.messages.ActionExtraKey.AMOUNT));
    }

    @Test
    public void aQueueButtonCountsOffEveryPeriodThatPassedWhileTheGameWasAway() throws Exception {
        int left = running.onGameThread(() -> {
            CityScreen city = (CityScreen) running.currentScreen();
            // A grunt training button built outside any window, so only its own clock decides its
            // count.
            com.prirevik.titanempires.ui.widgets.UnitTrainingButton button = new com.prirevik.titanempires.ui.widgets.UnitTrainingButton(
                    city.skin, com.prirevik.titanempires.messages.UnitKind.GRUNT, 1, 3, building(city, BuildingType.BARRACKS));
            button.setActive(true);
            // Two and a half training periods pass with no frame (the app was paused).
            Field start = com.prirevik.titanempires.ui.widgets.UnitTrainingButton.class.getDeclaredField("startTime");
            start.setAccessible(true);
            // Start is moved back by two and a half totals, e.g. a total of 4000 ms puts it 10000
            // ms ago; with three units queued two have finished, leaving one.
            start.setLong(button, System.currentTimeMillis() - button.getTotal() * 5 / 2);
            // Both calls pass a zero delta, so any progress comes from the wall clock measured
            // against startTime, as after a paused app.
            button.act(0f);
            button.act(0f);
            return button.getCount();
        });
        assertEquals("two of the three units are done", 1, left);
    }

    @Test
    public void theBarracksFinishNowPriceIsTheServersWhenTheClocksDiffer() throws Exception {
        // The server's clock an hour behind the device's: the queue runs, and is charged for, on the server's clock.
        com.prirevik.titanempires.util.ServerTime.syncClock(System.currentTimeMillis() - 3600000L, 0);
        try {
            running.onGameThread(() -> {
                // Opened directly on the city's barracks rather than through the army button, so
                // the test controls when it acts.
                BarracksWindow window = new BarracksWindow(building((CityScreen) running.currentScreen(), BuildingType.BARRACKS));
                window.show();
                // tryTrain has to succeed so there is a queue to price.
                assertTrue(window.tryTrain(com.prirevik.titanempires.messages.UnitKind.GRUNT, false, 1));
                // One act with zero delta lets the window refresh its finish-now button from the
                // new queue.
                window.act(0);
                // defaultValue is private, so reflection reads the price the button shows.
                Field shown = com.prirevik.titanempires.ui.widgets.ResourceCostButton.class.getDeclaredField("defaultValue");
                shown.setAccessible(true);
                // The expected price comes from UnitTraining at the server's time, so the check
                // fails if the button's price differs from that.
                assertEquals(com.prirevik.titanempires.game.logic.UnitTraining.getQueueFinishCost(window.city, running.game.getPlayerData(),
                        com.prirevik.titanempires.util.ServerTime.currentServerTime()), shown.get(window.finishNowButton));
                window.hide();
                return null;
            });
        } finally {
            com.prirevik.titanempires.util.ServerTime.syncClock(System.currentTimeMillis(), 0);
        }
    }

    @Test
    public void theRaidsLiveLossReachesThePlayersOwnCity() throws Exception {
        // Gold before the raid, read on the game thread like the values the loop below compares.
        int gold = running.onGameThread(() -> running.game.getWorld().getGold());
        // What the stand-in tells a defender while its city is raided (AttackHandlers, UnitUpdateHandler).
        com.prirevik.titanempires.messages.OnlineAttackSync sync = new com.prirevik.titanempires.messages.OnlineAttackSync();
        // The sync names the player's own city from the store, so the client applies it to the
        // city it shows.
        sync.cityID = running.store.all().get(0).city.cityId;
        sync.stolenGold = 100;
        // Pushed through the player's session on the test server as an unrequested update.
        running.store.all().get(0).session.push(sync);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        // Polled every 50 ms until the client's gold is exactly 100 lower or the patience runs
        // out; the assertion after it then reports the final value.
        while (running.onGameThread(() -> running.game.getWorld().getGold()) != gold - 100 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(gold - 100, (int) running.onGameThread(() -> running.game.getWorld().getGold()));
    }

    /** The grunts walking the shown city. */
    private static int grunts() throws Exception {
        return running.onGameThread(() -> {
            int n = 0;
            for (com.prirevik.titanempires.game.entity.Unit unit : ((CityScreen) running.currentScreen()).getCity().getEvents()) {
                if (unit.getUnitType() == com.prirevik.titanempires.messages.UnitKind.GRUNT) n++;
            }
            return n;
        });
    }

    @Test
    public void theArmyTheLoginGivesWalksTheCityOnce() throws Exception {
        // A resync that puts three grunts in the player's settings; the city built from it must
        // show exactly three.
        running.resync(p -> p.inventory.settings.unitTypes.put(com.prirevik.titanempires.messages.UnitKind.GRUNT, 3));
        assertEquals(3, grunts());
        // The city shown again after a battle (RaidOutcomeScreen), on the same city: no grunt more.
        running.onGameThread(() -> {
            // A new CityScreen pushed over the current one stands for the city shown again; a
            // second army here would lift the count above three.
            running.game.getScreens().pushScreen(new CityScreen(com.prirevik.titanempires.messages.ZoneType.PLAINS, false), true);
            return null;
        });
        assertEquals(3, grunts());
    }

    /**
     * Depth-first like texts but typed: each child of the class is added, and groups are searched
     * further even when they match.
     */
    private static <T> void collect(Group group, Class<T> type, List<T> into) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) into.add(type.cast(child));
            if (child instanceof Group) collect((Group) child, type, into);
        }
    }

    @Test
    public void z_theEditorPicksUpTheBuildingsAndSavesNothingWhileAnyIsInTheTray() throws Exception {
        // Presses the tools drawer's editor button; the editor screen is awaited before its state
        // is read.
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "EditorModeClickListener"));
        BaseEditorScreen editor = running.awaitScreen(BaseEditorScreen.class);
        int[] counts = running.onGameThread(() -> {
            int placed = editor.getCity().getBuildingList().size;
            // Pick up all asks for confirmation, and each dialog's second button confirms it; the
            // actors are copied first, since pressing can remove a dialog from the list being
            // walked.
            RunningGame.press(editor.getRootGroup(), "PickupAllListener");
            for (Actor shown : new ArrayList<>(editor.getActors())) {
                if (shown instanceof com.prirevik.titanempires.ui.dialog.DualButtonDialog) RunningGame.press((Group) shown, "ButtonTwoListener");
            }
            int inTray = editor.buildingTray.getBuildings().size();
            // The save listener is pressed while every building is still in the tray.
            RunningGame.press(editor.getRootGroup(), "PanelUpdateListener");
            // A marker after whatever the save sent: the connection keeps the order.
            SaveBaseLayout marker = new SaveBaseLayout();
            // The -1 city id tells the marker apart from any layout the save might have sent.
            marker.cityId = -1L;
            running.game.getConnection().send(marker);
            return new int[] {placed, inTray};
        });
        assertEquals("the editor shows the city's buildings", 8, counts[0]);
        assertEquals("pick up all puts them in the tray", 8, counts[1]);
        // nextOf returns the first SaveBaseLayout the server got; if that is the marker, the save
        // sent no layout.
        SaveBaseLayout first = running.nextOf(SaveBaseLayout.class);
        assertEquals("a layout was saved with buildings in the tray", -1L, (long) first.cityId);
    }
}
