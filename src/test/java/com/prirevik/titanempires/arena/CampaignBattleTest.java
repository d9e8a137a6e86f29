package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BattleInfoRequest;
import com.prirevik.titanempires.messages.BattleInfoResponse;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.ReplayVerificationMessage;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.GetLevelMessage;
import com.prirevik.titanempires.messages.GetLevelResponse;
import com.prirevik.titanempires.messages.SinglePlayerAttack;
import com.prirevik.titanempires.messages.UnitType2;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.dialog.RaidOutcomeScreen;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;
import com.prirevik.titanempires.ui.widgets.ItemButton2;
import com.prirevik.titanempires.util.Localizer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs C2 → C5 → C6 as the game runs them: the city's attack button, a campaign level's attack
 * button, the level asked of the server, troops tapped onto the board, the simulation run frame
 * by frame to its outcome, the result sent to the server and shown on the outcome screen.
 */
public class CampaignBattleTest {

    private static RunningGame running;
    private static SinglePlayerAttackScreen battle;
    private static GetLevelMessage asked;
    private static SinglePlayerAttack sent;

    @BeforeClass
    public static void playALevel() throws Exception {
        running = new RunningGame(GetLevelMessage.class, SinglePlayerAttack.class, BattleInfoRequest.class, ReplayVerificationMessage.class);
        // a screen of a phone's size, so that taps land on the board
        Graphics headless = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getWidth": case "getBackBufferWidth": return 800;
                        case "getHeight": case "getBackBufferHeight": return 480;
                        default: return method.invoke(headless, args);
                    }
                });
        running.onGameThread(() -> {
            // six grunts trained
            running.game.getPlayerData().getNotifier().setStat(UnitType2.GRUNT, 6);
            RunningGame.findWithListener(screen().getRootGroup(), "SkipModeSelectionListener").fire(new ChangeEvent());
            return null;
        });
        running.onGameThread(() -> {
            // the campaign tab (the screen opens on the tab used last)
            ItemButton2 tab = screen().getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_TAB.name());
            tab.getButton().setChecked(true);
            return null;
        });
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "AttackClickListener") != null, 10000);
        running.onGameThread(() -> {
            assertTrue("the attack screen is not shown: " + screen(), screen() instanceof AttackScreen);
            Actor attack = RunningGame.findWithListener(screen().getRootGroup(), "AttackClickListener");
            assertNotNull("the campaign map has no level to attack", attack);
            attack.fire(new ChangeEvent());
            return null;
        });
        asked = (GetLevelMessage) running.next();
        // what the server answers for the level (the stand-in has no campaign yet)
        running.game.dispatch(level(asked.requestedLevel));
        waitFor(() -> screen() instanceof SinglePlayerAttackScreen, 20000);
        battle = (SinglePlayerAttackScreen) screen();
        running.onGameThread(() -> {
            // the grunt button, then a tap on the board for each grunt, beside the town centre
            RunningGame.find(battle.manaBar.getCostRow(), CountedItemButton.class).setToggled(true);
            // zoomed in, as a player spreads two fingers, to tap on single cells
            battle.camera.setZoom(battle.camera.zoom / 30f);
            battle.camera.update();
            for (int i = 0; i < 6; i++) {
                Vector3 at = new Vector3();
                battle.isoRenderer.toIsoCoords(4 + i, 4, 0, at);
                battle.camera.project(at);
                battle.getInputProcessors()[0].touchDown((int) at.x, 480 - (int) at.y, 0, 0);
                battle.getInputProcessors()[0].touchUp((int) at.x, 480 - (int) at.y, 0, 0);
            }
            return null;
        });
        waitFor(() -> outcome() != null, 60000);
        // the last report: the battle's result (the ones before are the periodic syncs of a running battle)
        do {
            sent = (SinglePlayerAttack) running.next();
        } while (sent != null && sent.combatResults.isAutoSync);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    private static BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    private static RaidOutcomeScreen outcome() {
        for (Actor actor : running.game.getStage().getActors()) {
            if (actor instanceof RaidOutcomeScreen) return (RaidOutcomeScreen) actor;
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!running.onGameThread(condition::getAsBoolean) && System.currentTimeMillis() < end) {
            running.assertFramesRun();
            Thread.sleep(50);
        }
        running.assertFramesRun();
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

    private static GetLevelResponse level(String name) {
        GetLevelResponse response = new GetLevelResponse();
        City city = new City();
        city.rules = ZoneType.PLAINS;
        city.terrain = ZoneType.PLAINS;
        city.buildings.add(building(1, BuildingType.TOWN_CENTER, 8, 8));
        city.buildings.add(building(2, BuildingType.ARCHER_TOWER, 16, 16));
        response.level.city = city;
        response.level.nameKey = name;
        response.levelID = 53L;
        response.startingMana = 10;
        response.availableRaidPoints = 3;
        response.rewardData.rewardData.availableGold = 100;
        return response;
    }

    @Test
    public void tappedTroopsDestroyTheLevelAndTheResultGoesToTheServer() throws Exception {
        assertEquals("starting1", asked.requestedLevel);
        assertNotNull("no result was sent", sent);
        assertEquals(53L, (long) sent.levelID);
        // the six taps, recorded where they landed, at the tick the first of them started the battle
        assertEquals(6, sent.replay.deployActions.size());
        for (DeployAction deploy : sent.replay.deployActions) {
            assertEquals(UnitType2.GRUNT, deploy.unitType);
            assertEquals(4f, deploy.position.posY, 0.5f);
            assertEquals(sent.replay.combatStartTick, deploy.tick);
        }
        // the town centre destroyed (a star, and half of the base: a second one), the tower
        // standing: it killed every grunt, which ended the battle
        assertEquals(2, (int) running.onGameThread(() -> battle.battle.getStars()));
        assertEquals(2, sent.combatResults.combatBuildingExtras.size());
        for (CombatBuildingExtra extra : sent.combatResults.combatBuildingExtras) {
            assertTrue(extra.buildingID + " " + extra.healthRatio, extra.buildingID == 1 ? extra.healthRatio >= 1f : extra.healthRatio == 0f);
        }
        assertEquals(6, sent.combatResults.unitDeaths.size());
        assertTrue(sent.replay.combatEndTick > 0);
    }

    @Test
    public void theOutcomeScreenShowsTheVictory() throws Exception {
        String[] shown = running.onGameThread(() -> {
            StringBuilder visible = new StringBuilder();
            for (Label label : labels(outcome(), new ArrayList<>())) {
                if (label.isVisible()) visible.append(label.getText()).append('|');
            }
            return new String[] {visible.toString(), Localizer.getGenericText2("VICTORY"), Localizer.getGenericText2("DEFEAT")};
        });
        assertTrue(shown[0], shown[0].contains("|" + shown[1] + "|") || shown[0].startsWith(shown[1] + "|"));
        assertTrue(shown[0], !shown[0].contains(shown[2]));
    }

    private static List<Label> labels(Group group, List<Label> found) {
        for (Actor child : group.getChildren()) {
            if (child instanceof Label) found.add((Label) child);
            if (child instanceof Group && child.isVisible()) labels((Group) child, found);
        }
        return found;
    }

    @Test
    public void theReplayOfTheBattlePlaysToTheSameOutcome() throws Exception {
        running.received.clear();
        running.onGameThread(() -> {
            // as the battle log's replay button opens it
            running.game.getInputHandler().pushScreen(new ReplayScreen(7L));
            return null;
        });
        BattleInfoRequest request = (BattleInfoRequest) running.next();
        assertEquals(7L, (long) request.battleId);
        // the battle as the server keeps it from the result the client sent
        BattleInfoResponse info = new BattleInfoResponse();
        info.battleInfo.battleId = 7L;
        info.battleInfo.battleMode = BattleMode.SINGLE_PLAYER;
        info.battleInfo.victory = running.onGameThread(() -> battle.battle.getStars()) > 0;
        info.battleInfo.attacker.userID = running.game.getPlayerData().getPlayerId();
        info.extraInfo.replay = sent.replay;
        info.extraInfo.combatResults = sent.combatResults;
        running.game.dispatch(info);
        // the replay opens paused: its play button
        waitFor(() -> screen() instanceof ReplayScreen, 20000);
        running.onGameThread(() -> {
            RunningGame.findWithListener(screen().getRootGroup(), "PlayButtonListener").fire(new ChangeEvent());
            return null;
        });
        // the replay plays in the battle's time
        Message verification = null;
        for (int i = 0; i < 3 && verification == null; i++) verification = running.next();
        assertNotNull("the replay did not end", verification);
        assertTrue("the replay's unit deaths or buildings differ from the battle's", ((ReplayVerificationMessage) verification).verified);
        assertTrue("the replay's winner differs from the battle's", ((ReplayVerificationMessage) verification).victoryCorrect);
        assertEquals(2, (int) running.onGameThread(() -> ((ReplayScreen) screen()).battle.getStars()));
    }
}
