package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.server.GameServerStandIn;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.dialog.EventPromptDialog;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.dialog.TitanImprovementsDialog;
import com.prirevik.titanempires.ui.dialog.YouWereAttackedDialog;
import com.prirevik.titanempires.util.ServerTime;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.time.Instant;
import java.util.Collections;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The prompts the city screen of a login shows one after another (B15 attacked report, E5 titan
 * improvements, I3 event prompt), from what the server stand-in keeps for the player at that login.
 */
public class LoginPromptsTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Test
    public void aLoginAfterAnAttackShowsTheReportThenTheImprovementsThenTheEvent() throws Exception {
        long now = System.currentTimeMillis();
        PlayerStore.Player p = running.store.all().get(0);
        synchronized (p) {
            // A defence: another player attacked this one a minute ago.
            BattleEntry defence = new BattleEntry();
            defence.attacker.userID = 999L;
            defence.attacker.name = "Raider";
            defence.time = new Date(now - 60000L);
            p.battles.add(defence);
            // Conversion rewards not collected yet.
            p.inventory.capacityByType.put(ResourceType.DIAMONDS, 50);
        }
        // An event running now, as the operator's file schedules it: a diamond sale, its bonus window the event's own.
        GameServerStandIn.give(running.store, Collections.singletonList("EVENT EVENT DIAMOND_SALE_10 " + Instant.ofEpochMilli(now - 3600000L)
            + " " + Instant.ofEpochMilli(now + 3600000L) + " te://friends Harvest festival | Bring in the harvest | Go"));
        BaseScreen before = running.currentScreen();
        // The player logs in again (as after the game was left), last seen before the attack.
        running.onGameThread(() -> {
            p.lastSeen = now - 120000L;
            running.game.restartGame(0, null);
            return null;
        });
        // The report first; when it is closed, the improvements.
        hide(await(before, YouWereAttackedDialog.class));
        hide(await(before, TitanImprovementsDialog.class));
        // Then the event prompt, featuring the event the server sent.
        EventPromptDialog prompt = await(before, EventPromptDialog.class);
        running.onGameThread(() -> {
            assertEquals(BonusType.DIAMOND_SALE_10, running.game.getEventList().events.get(0).type);
            assertEquals("Harvest festival", running.game.getEventList().events.get(0).cardTitle);
            // Within a second: the server offset is sampled again as the clocks tick (ServerTime).
            assertEquals(ServerTime.toLocalTime(now + 3600000L), EventWindows.getEnd(BonusType.DIAMOND_SALE_10), 1000.0);
            assertTrue("the prompt does not feature the event", hasCard(prompt));
            return null;
        });
        // The login after that reports the attack no more: the improvements come first; the event, seen, no more.
        hide(prompt);
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; System.currentTimeMillis() < end && p.inventory.eventsViewedTime == 0; ) Thread.sleep(50);
        BaseScreen seen = running.currentScreen();
        running.onGameThread(() -> {
            running.game.restartGame(0, null);
            return null;
        });
        TitanImprovementsDialog improvements = await(seen, TitanImprovementsDialog.class);
        assertFalse("the event seen is offered again", running.onGameThread(() -> EventPromptDialog.hasUnseenEvents(false)));
        hide(improvements);
        running.assertFramesRun();
    }

    private static boolean hasCard(Group group) {
        for (Actor child : group.getChildren()) {
            if (child.getClass().getSimpleName().equals("PromoCard")) return true;
            if (child instanceof Group && hasCard((Group) child)) return true;
        }
        return false;
    }

    private static void hide(ModalWindow window) throws Exception {
        running.onGameThread(() -> {
            window.hide();
            return null;
        });
    }

    /** Waits until a city screen other than the one before shows a dialog of the type; it and nothing else. */
    private static <T extends Actor> T await(BaseScreen before, Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            T shown = running.onGameThread(() -> {
                BaseScreen screen = running.currentScreen();
                if (!(screen instanceof CityScreen) || screen == before) return null;
                for (Actor actor : screen.getActors()) {
                    if (type.isInstance(actor)) {
                        assertTrue("more than one dialog shown: " + screen.getActors(), screen.getActors().size() == 1);
                        return type.cast(actor);
                    }
                }
                return null;
            });
            if (shown != null) return shown;
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown; the screen shows " + running.onGameThread(() -> running.currentScreen().getActors()));
    }
}
