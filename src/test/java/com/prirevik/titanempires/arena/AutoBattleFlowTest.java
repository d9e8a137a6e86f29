package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.GetLevelMessage;
import com.prirevik.titanempires.messages.GetLevelResponse;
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
        running = new RunningGame(GetLevelMessage.class, SinglePlayerAttack.class);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    private static AddedBuilding building(long id, BuildingType type, float x, float y) {
        AddedBuilding b = new AddedBuilding();
        b.id = id;
        b.buildingType = type;
        b.level = 1;
        b.position.posX = x;
        b.position.posY = y;
        return b;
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
            Thread.sleep(200);
            // the city screen shows again: the flow starts a battle
            running.onGameThread(() -> {
                running.game.getScreenManager().showScreen(new CityScreen(ZoneType.PLAINS, false));
                return null;
            });
            Message asked = running.next();
            assertTrue("no level asked: " + asked, asked instanceof GetLevelMessage);
            assertEquals(SinglePlayerFlow.levelNames[25], ((GetLevelMessage) asked).requestedLevel);
            GetLevelResponse level = new GetLevelResponse();
            level.level.city.rules = level.level.city.terrain = ZoneType.PLAINS;
            level.level.city.buildings.add(building(1, BuildingType.TOWN_CENTER, 8, 8));
            level.level.city.buildings.add(building(2, BuildingType.ARCHER_TOWER, 16, 16));
            level.level.nameKey = ((GetLevelMessage) asked).requestedLevel;
            level.levelID = 26L;
            running.game.dispatch(level);
            long end = System.currentTimeMillis() + 60000;
            while (running.onGameThread(() -> flow.screen == null || !flow.screen.isClosed()) && System.currentTimeMillis() < end) {
                running.assertFramesRun();
                Thread.sleep(100);
            }
            running.assertFramesRun();
            AutoSkillCaster battle = flow.screen;
            assertNotNull(battle);
            assertTrue("the battle did not end", battle.isClosed());
            assertTrue(battle.replay.deployActions.size() + battle.replay.deployHeroActions.size() > 0);
            assertTrue(battle.replay.combatEndTick > 0);
            // an auto battle is no player's attack: nothing goes to the server
            assertEquals(null, running.received.poll());
        } finally {
            stop[0] = true;
        }
    }
}
