/*
 * Before each test, the city screen's attack button opens the attack screen. The test then selects
 * a game mode tab and presses buttons on the campaign map, raid, war and army panels, checking the
 * messages sent, read with running.next(), or the screen shown next. One RunningGame serves all
 * tests; startGame sets the desktop launcher as platform and records 10 grunts. Screen changes
 * take later frames, so waitFor polls a condition on the game thread until it holds or
 * RunningGame.PATIENCE runs out.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.KingdomTabScreen;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.FindMatches;
import com.prirevik.titanempires.messages.GetLevelMessage;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.arena.CrossroadsScreen;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.GameMode;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The attack screen's panels as the city screen's attack button opens it: the campaign map (C2), the raid
 * panel (C3) and the war panel beside it (G1).
 */
public class AttackScreenPanelsTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(ClientAction.class, ActionGroup.class, GetLevelMessage.class, FindMatches.class);
        // One DesktopLauncher object is passed in both of the last two platform slots; the first
        // two are left null.
        DesktopLauncher store = new DesktopLauncher();
        running.onGameThread(() -> {
            running.game.setPlatform(null, null, store, store);
            // An army, as the boot data of a player who trained one gives it (ProtoConverter): the attack checks ask for one.
            running.game.getWorld().getNotifier().setStat(UnitKind.GRUNT, 10);
            return null;
        });
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    private static BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    /**
     * Polls every 100 ms; the final assert checks the condition once more, so a timeout fails with
     * the given message.
     */
    private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!running.onGameThread(condition) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Run between polls, since the awaited screen change needs frames to advance.
            running.assertFramesRun();
        }
        assertTrue(what, running.onGameThread(condition));
    }

    /** Back on the city screen, then its attack button pressed and the tab chosen. */
    @Before
    public void openTheAttackScreen() throws Exception {
        running.onGameThread(() -> {
            // A new PLAINS CityScreen is shown only when another screen is current, as after tests
            // that ended on the crossroads or kingdom screen.
            if (!(screen() instanceof CityScreen)) running.game.getScreenManager().showScreen(new CityScreen(ZoneType.PLAINS, false));
            return null;
        });
        // Waits until the city screen is current and has built its children, since the attack
        // button is searched among them.
        waitFor(() -> screen() instanceof CityScreen && screen().getRootGroup().getChildren().size > 0, "back on the city screen");
        running.onGameThread(() -> {
            Actor attack = RunningGame.findWithListener(screen().getRootGroup(), "SkipModeSelectionListener");
            assertNotNull("the city screen has no attack button", attack);
            attack.fire(new ChangeEvent());
            return null;
        });
        waitFor(() -> screen() instanceof AttackScreen, "the attack screen did not open");
        // Cleared only once the attack screen is open, so messages sent on the way there are not
        // read by the tests.
        running.received.clear();
    }

    private static void selectTab(GameMode mode) throws Exception {
        waitFor(() -> {
            GameModeTabButton tab = tab(screen().getRootGroup(), mode);
            // The tab's button is checked only if it is not checked yet, and waitFor repeats this
            // until the attack screen reports mode as its current tab.
            if (!tab.getButton().isChecked()) tab.getButton().setChecked(true);
            return ((AttackScreen) screen()).getCurrentTab() == mode;
        }, "the tab " + mode + " is not shown");
    }

    /**
     * Depth-first search through the group's descendants for the tab button bound to mode; null
     * when there is none.
     */
    private static GameModeTabButton tab(com.badlogic.gdx.scenes.scene2d.Group group, GameMode mode) {
        for (Actor child : group.getChildren()) {
            if (child instanceof GameModeTabButton && ((GameModeTabButton) child).getItem() == mode) return (GameModeTabButton) child;
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                GameModeTabButton found = tab((com.badlogic.gdx.scenes.scene2d.Group) child, mode);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theCampaignMapsAttackButtonAsksTheServerForTheLevel() throws Exception {
        selectTab(GameMode.SINGLEPLAYER);
        // The first level: a new player's current one.
        String first = com.prirevik.titanempires.game.data.MapLayouts.layouts.get(0).nodes.get(0).name;
        running.onGameThread(() -> {
            MapSidePanel map = RunningGame.find(screen().getRootGroup(), MapSidePanel.class);
            assertNotNull("the campaign tab shows no map", map);
            Actor attack = RunningGame.findWithListener(map, "AttackClickListener");
            assertNotNull("the map has no attack button", attack);
            attack.fire(new ChangeEvent());
            return null;
        });
        // Must be the first message since the @Before cleared the list.
        GetLevelMessage sent = (GetLevelMessage) running.next();
        assertNotNull("the server was not asked for the level", sent);
        assertEquals(first, sent.requestedLevel);
    }

    @Test
    public void theRaidButtonChargesTheMatchFee() throws Exception {
        selectTab(GameMode.MULTIPLAYER);
        running.onGameThread(() -> {
            RaidPanel raid = RunningGame.find(screen().getRootGroup(), RaidPanel.class);
            assertNotNull("the raid tab shows no raid panel", raid);
            Actor button = RunningGame.findWithListener(raid, "RaidButtonListener");
            button.fire(new ChangeEvent());
            return null;
        });
        // The match fee is the first message after the press; FindMatches comes only once the
        // crossroads screen shows.
        ClientAction charge = (ClientAction) running.next();
        assertNotNull("the match fee was not charged", charge);
        assertEquals(ClientActionType.CHARGE_FOR_MATCH, charge.command);
        waitFor(() -> screen() instanceof CrossroadsScreen, "the crossroads did not open");
        // Read after the wait, expecting FindMatches as the next message after the fee.
        assertTrue("the crossroads asked for no matches", running.next() instanceof FindMatches);
    }

    @Test
    public void theWarPanelOfAPlayerWithoutKingdomOpensTheKingdomsToJoin() throws Exception {
        selectTab(GameMode.MULTIPLAYER);
        running.onGameThread(() -> {
            WarPanel war = RunningGame.find(screen().getRootGroup(), WarPanel.class);
            assertNotNull("the raid tab shows no war panel", war);
            Actor join = RunningGame.findWithListener(war, "JoinKingdomListener");
            assertNotNull("the war panel offers no kingdom to join", join);
            join.fire(new ChangeEvent());
            return null;
        });
        // No message is checked; the test passes on the screen change alone.
        waitFor(() -> screen() instanceof KingdomTabScreen, "the kingdom screen did not open");
    }

    @Test
    public void theArmyPanelsChooseButtonCarriesTheOpenHeroSlotBadge() throws Exception {
        selectTab(GameMode.MULTIPLAYER);
        running.onGameThread(() -> {
            ArmyPanel army = RunningGame.find(screen().getRootGroup(), ArmyPanel.class);
            assertNotNull("the raid tab shows no army panel", army);
            // The choose button is found by the name of its tutorial target, used as the actor's
            // name.
            com.badlogic.gdx.scenes.scene2d.Group choose = army.findActor(com.prirevik.titanempires.game.tutorial.TutorialTarget.ARMY_PANEL_CHOOSE_TITANS.name());
            assertNotNull("the army panel has no choose button", choose);
            assertNotNull("the open hero slot badge is not on the choose button", RunningGame.find(choose, SquareIconLabel.class));
            return null;
        });
    }
}
