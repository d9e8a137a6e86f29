/*
 * Opens the war results window on a live game and follows its exchange with the server. First
 * comes the request the window sends for the kingdom's last war. Next the test builds an answer
 * and sends it through the player's server session. Last, the VIEW_WAR_RESULTS action shows up in
 * the server-side player record. Both tests share one RunningGame that collects
 * ListRecentWarsRequest, read with running.next(), while actions are polled from
 * PlayerStore.Player.actions under the player's monitor.
 */
package com.prirevik.titanempires.ui.war;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.ListRecentWarsRequest;

import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ListRecentWarsResponse;
import com.prirevik.titanempires.network.messages.RecentWar;
import com.prirevik.titanempires.server.PlayerStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The war results window (G3) as the war map opens it: it asks the server for the kingdom's last war,
 * shows it and reports it viewed. The stand-in does not answer ListRecentWarsRequest: the test
 * answers through the player's session.
 */
public class WarResultsWindowTest {

    /**
     * Nothing clears the received messages between the two tests, so each test reads, with
     * running.next(), the request its own window sent after the one before.
     */
    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(ListRecentWarsRequest.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Test
    public void theWindowAsksForTheLastWarOfTheKingdom() throws Exception {
        long kingdom = running.onGameThread(() -> {
            new WarResultsWindow().show();
            boolean shown = false;
            // |= lets one matching actor suffice, without stopping the loop.
            for (Actor a : running.game.getInputHandler().getCurrentScreen().getActors()) shown |= a instanceof WarResultsWindow;
            assertTrue("the war results are not shown", shown);
            // The kingdom id the request must carry, returned out of the game thread for the
            // checks below.
            return running.game.getKingdomInfo().info.kingdomID;
        });
        ListRecentWarsRequest request = (ListRecentWarsRequest) running.next();
        assertNotNull("the server got no request", request);
        running.onGameThread(() -> {
            // Hidden before the assertions so the window does not stay on screen; a copy is walked
            // since hiding changes the actor list.
            for (Actor a : new java.util.ArrayList<>(running.game.getInputHandler().getCurrentScreen().getActors())) {
                if (a instanceof WarResultsWindow) ((WarResultsWindow) a).hide();
            }
            return null;
        });
        assertEquals(Long.valueOf(kingdom), request.kingdomId);
        assertTrue(request.onlyLastWar);
    }

    @Test
    public void theResultsOfAWarWithoutLootAreShownAndReportedViewed() throws Exception {
        WarResultsWindow window = running.onGameThread(() -> {
            WarResultsWindow w = new WarResultsWindow();
            w.show();
            return w;
        });
        ListRecentWarsRequest request = (ListRecentWarsRequest) running.next();
        // The answer of the kingdom's last war, won by the kingdom.
        ListRecentWarsResponse answer = new ListRecentWarsResponse();
        // The answer names the kingdom the request asked about.
        answer.kingdomID = request.kingdomId;
        RecentWar war = new RecentWar();
        // Only the winner is set on the war; the test treats it as a war with no loot.
        war.info.winnerId = request.kingdomId;
        answer.results.add(war);
        // The player is looked up by the DesktopLauncher's label; the action check below uses the
        // same lookup.
        running.store.get(new DesktopLauncher().getLabel()).session.send(answer);
        // Polls every 50 ms, for up to RunningGame.PATIENCE ms, until the loot button appears in
        // the window.
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end && running.onGameThread(() -> RunningGame.findWithListener(window, "LootButtonListener")) == null) Thread.sleep(50);
        running.onGameThread(() -> {
            Actor loot = RunningGame.findWithListener(window, "LootButtonListener");
            assertNotNull("the results show no loot button", loot);
            // For a war with no loot the button must be there but disabled.
            assertTrue("the loot button of a war without loot is enabled", ((com.prirevik.titanempires.ui.widgets.TextLabelButton) loot).isDisabled());
            return null;
        });
        PlayerStore.Player p = running.store.get(new DesktopLauncher().getLabel());
        end = System.currentTimeMillis() + RunningGame.PATIENCE;
        boolean collected = false;
        while (!collected && System.currentTimeMillis() < end) {
            // The list is walked while holding the player's monitor; the check repeats every 50 ms
            // until found or out of time.
            synchronized (p) {
                // |= keeps collected true once any VIEW_WAR_RESULTS action has been seen.
                for (ClientAction a : p.actions) collected |= a.command == ClientActionType.VIEW_WAR_RESULTS;
            }
            Thread.sleep(50);
        }
        assertTrue("the server got no VIEW_WAR_RESULTS", collected);
    }
}
