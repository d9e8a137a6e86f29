/*
 * Drives the running game through the attack screens opened from the city, checking each tab's
 * panel, the remembered last tab, the campaign level request, the raid fee with its match search,
 * and the titan selection. One game is started for the whole class and shared by every test.
 * Before each test the game is brought back to the city screen and its recorded messages are
 * cleared, so no test depends on another's order. Widget work runs on the game thread through
 * onGameThread, while waiting and checking sent messages happen on the test thread.
 */
package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.data.MapNode;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.FindMatches;
import com.prirevik.titanempires.messages.GetLevelMessage;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.GameMode;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.widgets.MapSidePanel;
import com.prirevik.titanempires.ui.widgets.RaidPanel;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The attack screens as the city's attack button opens them: the mode selection (C1), the campaign tab
 * (C2), the crossroads raid (C3) and the titan team selection (C9).
 */
public class AttackModeScreensTest {

    /**
     * Shared by all tests: assigned once in startGame and closed in stopGame.
     */
    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        // The tests later read ClientAction, FindMatches and GetLevelMessage back from this game
        // with nextOf.
        running = new RunningGame(ClientAction.class, ActionGroup.class, FindMatches.class, GetLevelMessage.class);
        // An army to attack with: ten grunts kept by the stand-in.
        running.resync(p -> p.inventory.settings.unitTypes.put(UnitKind.GRUNT, 10));
    }

    @AfterClass
    public static void stopGame() throws Exception {
        // Null when startGame failed before assigning it, so there is nothing to close.
        if (running != null) running.close();
    }

    @Before
    public void backToTheCity() throws Exception {
        running.onGameThread(() -> {
            // Pops back only when another screen is showing, so a test that ends on the city
            // leaves it as it is.
            if (!(running.currentScreen() instanceof CityScreen)) running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
        // Dropping earlier messages makes nextOf in a test see only what that test caused.
        running.received.clear();
    }

    /** Presses the city's attack button; the mode selection it shows. */
    private static AttackScreen openAttackScreen() throws Exception {
        // The button is found by the simple name of its listener class, not by its label.
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "SkipModeSelectionListener"));
        return running.awaitScreen(AttackScreen.class);
    }

    /** Taps the attack screen's tab of that tutorial name (a tap checks the tab's button). */
    private static void selectTab(AttackScreen screen, String tutorialName) {
        Group tab = screen.getRootGroup().findActor(tutorialName);
        assertNotNull("no tab " + tutorialName, tab);
        // Checking the tab's inner Button directly stands in for a tap; a missing tab fails with
        // its name first.
        RunningGame.find(tab, Button.class).setChecked(true);
    }

    @Test
    public void theAttackButtonShowsATabPerModeEachWithItsPanel() throws Exception {
        AttackScreen screen = openAttackScreen();
        // Every value is captured on the game thread into one array and asserted afterwards on the
        // test thread: count, raid mode, raid panel, current mode, campaign panel, saved tab,
        // multiplayer title.
        Object[] shown = running.onGameThread(() -> {
            selectTab(screen, "ATTACK_SCREEN_MULTIPLAYER_TAB");
            Object raid = screen.contentArea.getChild();
            GameMode raidMode = screen.getCurrentTab();
            // Choosing the campaign after the raid tab makes SINGLEPLAYER the value the preference
            // must hold at the end.
            selectTab(screen, "ATTACK_SCREEN_SINGLEPLAYER_TAB");
            Group tab = screen.getRootGroup().findActor("ATTACK_SCREEN_MULTIPLAYER_TAB");
            return new Object[] {screen.tabs.size(), raidMode, raid, screen.getCurrentTab(), screen.contentArea.getChild(),
                    Gdx.app.getPreferences("hcPrefs").getString("lastAttackTab"), RunningGame.find(tab, StyledLabel.class).getText().toString()};
        });
        // One tab for each GameMode value.
        assertEquals(GameMode.values().length, shown[0]);
        assertEquals(GameMode.MULTIPLAYER, shown[1]);
        assertTrue("the raid tab shows " + shown[2], shown[2] instanceof RaidPanel);
        assertEquals(GameMode.SINGLEPLAYER, shown[3]);
        assertTrue("the campaign tab shows " + shown[4], shown[4] instanceof MapSidePanel);
        assertEquals("the chosen tab is kept for the next time", "SINGLEPLAYER", shown[5]);
        assertEquals("the tab shows its title, not its text key", "MULTIPLAYER", shown[6]);
    }

    @Test
    public void aCampaignLevelsAttackButtonAsksTheServerForThatLevel() throws Exception {
        AttackScreen screen = openAttackScreen();
        String level = running.onGameThread(() -> {
            selectTab(screen, "ATTACK_SCREEN_SINGLEPLAYER_TAB");
            Actor attack = RunningGame.findWithListener(screen.contentArea, "AttackClickListener");
            assertNotNull("the campaign shows no level to attack", attack);
            Object listener = null;
            for (Object l : attack.getListeners()) {
                if (l.getClass().getSimpleName().equals("AttackClickListener")) listener = l;
            }
            // The listener's private level field is read by reflection so the expected level name
            // is known before the press sends its request.
            Field node = listener.getClass().getDeclaredField("level");
            node.setAccessible(true);
            RunningGame.press(screen.contentArea, "AttackClickListener");
            return ((MapNode) node.get(listener)).name;
        });
        // The request must name exactly the level the pressed listener held.
        GetLevelMessage asked = running.nextOf(GetLevelMessage.class);
        assertNotNull("the level's attack asked the server for no level", asked);
        assertEquals(level, asked.requestedLevel);
    }

    @Test
    public void theRaidButtonChargesTheFeeAndTheCrossroadsAskForMatches() throws Exception {
        AttackScreen screen = openAttackScreen();
        int[] gold = running.onGameThread(() -> {
            selectTab(screen, "ATTACK_SCREEN_MULTIPLAYER_TAB");
            // Gold and fee are read before the press; with 1000 gold and a fee of 50, the world
            // should hold 950 afterwards.
            int before = running.game.getWorld().getGold();
            int fee = MatchRecords.matchFeeFor(running.game.getWorld());
            RunningGame.press(screen.contentArea, "RaidButtonListener");
            return new int[] {before, fee};
        });
        // Waiting for the crossroads screen first gives the fee and match requests time to be
        // sent.
        running.awaitScreen(CrossroadsScreen.class);
        ClientAction charge = running.nextOf(ClientAction.class);
        assertNotNull("the fee was not sent", charge);
        assertEquals(ClientActionType.CHARGE_FOR_MATCH, charge.command);
        assertNotNull("the crossroads asked for no matches", running.nextOf(FindMatches.class));
        // A zero fee would make the gold comparison below pass without proving any charge.
        assertTrue("no fee", gold[1] > 0);
        assertEquals(gold[0] - gold[1], (int) running.onGameThread(() -> running.game.getWorld().getGold()));
    }

    @Test
    public void theCampaignsChooseTitansButtonOpensTheTitanSelection() throws Exception {
        AttackScreen screen = openAttackScreen();
        running.onGameThread(() -> {
            selectTab(screen, "ATTACK_SCREEN_SINGLEPLAYER_TAB");
            RunningGame.press(screen.contentArea, "ResearchNavListener");
            return null;
        });
        ChooseTitansScreen titans = running.awaitScreen(ChooseTitansScreen.class);
        // The awaited titan screen must still be the current one, not replaced by a later switch.
        assertSame(titans, running.onGameThread(running::currentScreen));
        running.assertFramesRun();
    }
}
