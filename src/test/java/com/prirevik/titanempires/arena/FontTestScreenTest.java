/*
 * Shows the developer font test screen at variant 0 through the input handler and checks its nine
 * labels. Its back button is pressed, and the test waits for a new screen of the same class with
 * variant 1 and nine labels.
 */
package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.prirevik.titanempires.RunningGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The developer font test screen (M11): nothing in the game opens it, a developer shows it on the screen
 * manager; its back button steps to the next font and layer variant.
 */
public class FontTestScreenTest {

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
    public void theFontTestShowsItsLabelsAndBackStepsToTheNextVariant() throws Exception {
        // Built with variant 0 on the shared game; back must replace it with a different instance.
        BaseScreenWidget first = new BaseScreenWidget(running.game, 0);
        running.onGameThread(() -> {
            running.game.getInputHandler().showScreen(first);
            return null;
        });
        assertEquals(first, running.awaitScreen(BaseScreenWidget.class));
        assertEquals(9, (int) running.onGameThread(() -> first.labels.size));
        running.onGameThread(() -> RunningGame.press(first.getRootGroup(), "FontTestBackListener"));
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (running.onGameThread(running::currentScreen) == first && System.currentTimeMillis() < end) Thread.sleep(50);
        BaseScreenWidget next = running.awaitScreen(BaseScreenWidget.class);
        assertNotSame(first, next);
        assertEquals(1, next.variant);
        assertEquals(9, (int) running.onGameThread(() -> next.labels.size));
        running.assertFramesRun();
    }
}
