package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.dialog.TitanImprovementsDialog;
import com.prirevik.titanempires.ui.dialog.YouWereAttackedDialog;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The prompts the city screen of a login shows one after another (B15 attacked report, E5 titan
 * improvements), from what the server stand-in keeps for the player at that login.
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
    public void aLoginAfterAnAttackShowsTheReportThenTheImprovements() throws Exception {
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
        BaseScreen before = running.currentScreen();
        // The player logs in again (as after the game was left).
        running.onGameThread(() -> {
            running.game.restartGame(0, null);
            return null;
        });
        // The report first; when it is closed, the improvements.
        hide(await(before, YouWereAttackedDialog.class));
        assertNotNull(await(before, TitanImprovementsDialog.class));
        running.assertFramesRun();
    }

    private static void hide(ModalWindow window) throws Exception {
        running.onGameThread(() -> {
            window.hide();
            return null;
        });
    }

    /** Waits until a city screen other than the one before shows a dialog of the type; it and nothing else. */
    private static <T extends Actor> T await(BaseScreen before, Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 30000;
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
