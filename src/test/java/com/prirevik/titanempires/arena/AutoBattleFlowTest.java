package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.SinglePlayerAttack;
import com.prirevik.titanempires.messages.ZoneType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job C10: the scripted single-player flow, run each frame as a developer build runs it, opens an
 * AutoSkillCaster for a level when the city screen shows again, generates an army on its seeded
 * random, fights the level to its end and reports nothing to the server.
 */
public class AutoBattleFlowTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        // the stand-in answers the level; a report reaching it would be recorded here
        running = new RunningGame(SinglePlayerAttack.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    /** Calls the flow's update on every frame of the game. */
    private static void everyFrame(SinglePlayerFlow flow, boolean[] stop) {
        Gdx.app.postRunnable(() -> {
            if (stop[0]) return;
            flow.update();
            everyFrame(flow, stop);
        });
    }

    @Test
    public void theFlowFightsAGeneratedArmyToTheEndAndSendsNothing() throws Exception {
        boolean[] stop = {false};
        SinglePlayerFlow flow = running.onGameThread(() -> {
            SinglePlayerFlow f = new SinglePlayerFlow(running.game);
            everyFrame(f, stop);
            return f;
        });
        try {
            // a frame each: the flow has seen the reload and taken the city screen's time before it shows again
            for (int i = 0; i < 3; i++) running.onGameThread(() -> null);
            // the city screen shows again: the flow starts a battle
            running.onGameThread(() -> {
                running.game.getScreenManager().showScreen(new CityScreen(ZoneType.PLAINS, false));
                return null;
            });
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (running.onGameThread(() -> flow.screen == null || !flow.screen.isClosed()) && System.currentTimeMillis() < end) {
                running.assertFramesRun();
                Thread.sleep(100);
            }
            running.assertFramesRun();
            AutoSkillCaster battle = flow.screen;
            assertNotNull(battle);
            assertTrue("the battle did not end", battle.isClosed());
            assertEquals(SinglePlayerFlow.levelNames[25], running.onGameThread(() -> battle.getBattleResult().name));
            assertTrue(battle.replay.deployActions.size() + battle.replay.deployHeroActions.size() > 0);
            assertTrue(battle.replay.combatEndTick > 0);
            // an auto battle is no player's attack: nothing goes to the server
            assertEquals(null, running.received.poll());
        } finally {
            stop[0] = true;
        }
    }
}
