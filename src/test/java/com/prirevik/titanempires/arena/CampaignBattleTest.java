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
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BattleInfoRequest;
import com.prirevik.titanempires.messages.BattleInfoResponse;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.ReplayVerificationMessage;
import com.prirevik.titanempires.messages.SinglePlayerAttack;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.dialog.RaidOutcomeScreen;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;
import com.prirevik.titanempires.ui.widgets.GameModeTabButton;
import com.prirevik.titanempires.util.Localizer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs C2 → C5 → C6 (and D2) as the game runs them: the city's attack button, a campaign level's
 * attack button, the level the stand-in gives, troops tapped onto the board beside its town
 * centre, the simulation run frame by frame to its outcome, the result applied by the stand-in and
 * shown on the outcome screen; then the replay of that battle (ReplayScreen, its play button),
 * given the recorded battle as the server would keep it, plays to the same unit deaths, buildings
 * and winner.
 */
public class CampaignBattleTest {

    private static RunningGame running;
    private static SinglePlayerAttackScreen battle;
    private static SinglePlayerAttack sent;
    private static int mostPaths;
    private static boolean troopDrawn;
    private static String hudAtStart = "";
    private static int townCentreGold;

    @BeforeClass
    public static void playALevel() throws Exception {
        running = new RunningGame(BattleInfoRequest.class, ReplayVerificationMessage.class);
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
        // the captain in the army, asleep from a battle just fought: it cannot be deployed, so the battle ends without it
        running.resync(p -> {
            com.prirevik.titanempires.messages.HeroData captain = new com.prirevik.titanempires.messages.HeroData();
            captain.heroId = 95L;
            captain.type = UnitKind.CAPTAIN;
            captain.lastUseTime = System.currentTimeMillis();
            p.inventory.buildings2.add(captain);
            p.inventory.settings.heroes.add(95L);
        });
        running.onGameThread(() -> {
            // six grunts trained
            running.game.getPlayerData().getNotifier().setStat(UnitKind.GRUNT, 6);
            // archers seen in the city: their art is loaded before the level's archer tower's
            running.game.getAssets().ensureLoaded(com.prirevik.titanempires.game.data.unit.UnitStats.getDisplay(UnitKind.ARCHER, 1),
                com.prirevik.titanempires.effects.LoadMode.FULL);
            RunningGame.findWithListener(screen().getRootGroup(), "SkipModeSelectionListener").fire(new ChangeEvent());
            return null;
        });
        running.onGameThread(() -> {
            // the campaign tab (the screen opens on the tab used last)
            GameModeTabButton tab = screen().getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_TAB.name());
            tab.getButton().setChecked(true);
            return null;
        });
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "AttackClickListener") != null, RunningGame.PATIENCE);
        running.onGameThread(() -> {
            assertTrue("the attack screen is not shown: " + screen(), screen() instanceof AttackScreen);
            Actor attack = RunningGame.findWithListener(screen().getRootGroup(), "AttackClickListener");
            assertNotNull("the campaign map has no level to attack", attack);
            attack.fire(new ChangeEvent());
            return null;
        });
        // the sleeping-titan prompt's attack button
        waitFor(() -> RunningGame.findWithListener(running.game.getStage().getRoot(), "AttackListener") != null, RunningGame.PATIENCE);
        running.onGameThread(() -> RunningGame.press(running.game.getStage().getRoot(), "AttackListener"));
        // the stand-in answers with the level
        waitFor(() -> screen() instanceof SinglePlayerAttackScreen, RunningGame.PATIENCE);
        battle = (SinglePlayerAttackScreen) screen();
        running.onGameThread(() -> {
            // the battle's HUD as the level came: what its buildings hold to be looted
            for (Label label : labels(battle.hud2, new ArrayList<>())) hudAtStart += label.getText() + "|";
            // and the gold its town centre holds, which the battle loots as it is damaged (MatchRecords.collectProduction)
            townCentreGold = battle.battle.getStatus(battle.findTownCenter()).gold;
            // the grunt button, then a tap on the board for each grunt, beside the town centre
            RunningGame.find(battle.manaBar.getCostRow(), CountedItemButton.class).setToggled(true);
            // zoomed in, as a player spreads two fingers, to tap on single cells
            battle.camera.setZoom(battle.camera.zoom / 30f);
            battle.camera.update();
            Vector3 tc = new Vector3(((com.prirevik.titanempires.game.entity.AbstractEntity) battle.findTownCenter()).getPosition());
            // seven taps for the six grunts trained
            for (int i = 0; i < 7; i++) {
                Vector3 at = new Vector3();
                battle.isoRenderer.toIsoCoords(tc.x - 6 + i, tc.y - 6, 0, at);
                battle.camera.project(at);
                battle.getInputProcessors()[0].touchDown((int) at.x, 480 - (int) at.y, 0, 0);
                battle.getInputProcessors()[0].touchUp((int) at.x, 480 - (int) at.y, 0, 0);
            }
            return null;
        });
        waitFor(() -> {
            // the walks each troop has queued at once, as the battle runs
            for (com.prirevik.titanempires.game.entity.UnitImpl troop : battle.battle.getUnitArray()) {
                int paths = 0;
                for (Object action : troop.getActions()) if (action instanceof com.prirevik.titanempires.behavior.ActionQueue) paths++;
                mostPaths = Math.max(mostPaths, paths);
                troopDrawn |= battle.worldRenderer.findHeroEffect(troop) != null;
            }
            return outcome() != null;
        }, RunningGame.PATIENCE);
        // the battle's report, as sent to the server
        sent = running.onGameThread(() -> battle.getBattleResult());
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

    @Test
    public void tappedTroopsFightTheLevelAndTheStandInKeepsTheResult() throws Exception {
        assertNotNull("no result", sent);
        assertTrue(sent.levelID > 0);
        // the six grunts tapped on, recorded where they landed, at the tick the first of them started the battle; no seventh from nothing
        assertEquals(6, sent.replay.deployActions.size());
        for (DeployAction deploy : sent.replay.deployActions) {
            assertEquals(UnitKind.GRUNT, deploy.unitType);
            assertEquals(sent.replay.deployActions.get(0).position.posY, deploy.position.posY, 0.5f);
            assertEquals(sent.replay.combatStartTick, deploy.tick);
        }
        assertTrue(sent.replay.combatEndTick > 0);
        // the stand-in applied the report: the level's kept status has the battle's stars
        int stars = running.onGameThread(() -> battle.battle.getStars());
        PlayerStore.Player player = running.store.all().get(0);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (player.levelStatuses.get("starting1") == null && System.currentTimeMillis() < end) Thread.sleep(50);
        LevelStatus kept = player.levelStatuses.get("starting1");
        assertNotNull("the stand-in kept no result for the level", kept);
        assertEquals(MatchRecords.starRankOf(stars), kept.victoryStatus);
        synchronized (player) {
            assertEquals("the troops deployed wait to be retrained", Integer.valueOf(6), player.inventory.bonusAmounts.get(UnitKind.GRUNT));
        }
    }

    @Test
    public void theHudShowsTheLevelsLoot() {
        assertTrue(hudAtStart, hudAtStart.contains(com.prirevik.titanempires.util.UIHelper.formatNumber(
            com.prirevik.titanempires.game.data.misc.LevelRewardStats.getInstance().getGold("starting1"))));
        assertTrue(townCentreGold > 0);
    }

    @Test
    public void aTroopFollowsOnePathAtATime() {
        // a step of a walk is no new deployment: the troop's target and path are not sought again
        assertEquals(1, mostPaths);
        // and is drawn on the board as it walks
        assertTrue("no troop is drawn", troopDrawn);
    }

    @Test
    public void theOutcomeScreenShowsTheOutcome() throws Exception {
        boolean won = running.onGameThread(() -> battle.battle.getStars()) > 0;
        String[] shown = running.onGameThread(() -> {
            StringBuilder visible = new StringBuilder();
            for (Label label : labels(outcome(), new ArrayList<>())) {
                if (label.isVisible()) visible.append(label.getText()).append('|');
            }
            return new String[] {visible.toString(), Localizer.getGenericText("VICTORY"), Localizer.getGenericText("DEFEAT")};
        });
        String outcome = won ? shown[1] : shown[2], other = won ? shown[2] : shown[1];
        assertTrue(shown[0], shown[0].contains("|" + outcome + "|") || shown[0].startsWith(outcome + "|"));
        assertTrue(shown[0], !shown[0].contains(other));
    }

    @Test
    public void theCityPromptsToRetrainTheTroopsSpentOnceTheReportIsShown() throws Exception {
        java.lang.reflect.Field steps = RaidOutcomeScreen.class.getDeclaredField("animationQueue");
        steps.setAccessible(true);
        // every step of the report has run, its loot step among them
        waitFor(() -> {
            try {
                return ((List<?>) steps.get(outcome())).isEmpty() && running.game.shouldShowRetrain();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, RunningGame.PATIENCE);
        assertTrue("the troops spent are not offered for retraining", running.onGameThread(() -> running.game.shouldShowRetrain()));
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
        waitFor(() -> screen() instanceof ReplayScreen, RunningGame.PATIENCE);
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
        assertEquals(running.onGameThread(() -> battle.battle.getStars()), running.onGameThread(() -> ((ReplayScreen) screen()).battle.getStars()));
    }
}
