package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ChangeTutorialStep;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.TutorialAct;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;
import com.prirevik.titanempires.ui.widgets.HeroButton;
import com.prirevik.titanempires.ui.widgets.GameModeTabButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.ui.widgets.TutorialArrowHint;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * K1: the intro act moves on in battle when a troop is deployed (DEPLOY_UNIT), when a titan is deployed
 * (DEPLOY_HERO) and, paused on the titan's ability (SELECT_HERO_ABILITY), when the ability is used (USE_HERO_ABILITY). The act is given once the campaign battle is
 * shown (a screen shown at these steps restarts the intro battle); troops and titans are deployed from the
 * attack bar with a tap on the board, and the captain's Dawn Blade is cast by the screen, as the attack bar's skill
 * button hands it on.
 */
public class IntroBattleTutorialTest {

    private static RunningGame running;
    private static SinglePlayerAttackScreen battle;
    private static Vector3 townCentre;

    @BeforeClass
    public static void startABattle() throws Exception {
        running = new RunningGame(ChangeTutorialStep.class);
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
        // A captain with its Dawn Blade and a druid, in the army with six grunts.
        running.resync(p -> {
            HeroData druid = new HeroData();
            druid.heroId = 32L;
            druid.type = UnitKind.DRUID;
            druid.tier = Rarity.COMMON;
            druid.level = 1;
            druid.stars = 1;
            p.inventory.buildings2.add(druid);
            HeroData captain = new HeroData();
            captain.heroId = 31L;
            captain.type = UnitKind.CAPTAIN;
            captain.tier = Rarity.COMMON;
            captain.level = 1;
            captain.stars = 1;
            Skill blade = new Skill();
            blade.type = SkillType.DAWN_BLADE;
            blade.level = 1;
            captain.skills.add(blade);
            p.inventory.buildings2.add(captain);
        });
        running.onGameThread(() -> {
            running.game.getPlayerData().getNotifier().setStat(UnitKind.GRUNT, 6);
            running.game.getPlayerData().getNotifier().getUnitIds().add(31L);
            running.game.getPlayerData().getNotifier().getUnitIds().add(32L);
            RunningGame.findWithListener(screen().getRootGroup(), "SkipModeSelectionListener").fire(new ChangeEvent());
            return null;
        });
        running.onGameThread(() -> {
            GameModeTabButton tab = screen().getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_SINGLEPLAYER_TAB.name());
            tab.getButton().setChecked(true);
            return null;
        });
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "AttackClickListener") != null, RunningGame.PATIENCE);
        running.onGameThread(() -> RunningGame.press(screen().getRootGroup(), "AttackClickListener"));
        waitFor(() -> screen() instanceof SinglePlayerAttackScreen, RunningGame.PATIENCE);
        assertTrue("the campaign battle is not shown: " + screen(), screen() instanceof SinglePlayerAttackScreen);
        battle = (SinglePlayerAttackScreen) screen();
        townCentre = running.onGameThread(() -> {
            // zoomed in, as a player spreads two fingers, to tap on single cells
            battle.camera.setZoom(battle.camera.zoom / 30f);
            battle.camera.update();
            return new Vector3(((AbstractEntity) battle.findTownCenter()).getPosition());
        });
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    private static BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!running.onGameThread(condition::getAsBoolean) && System.currentTimeMillis() < end) {
            running.assertFramesRun();
            Thread.sleep(50);
        }
        running.assertFramesRun();
    }

    /** The intro act at the step, given by the stand-in (a resync). */
    private static void introAt(int step) throws Exception {
        running.resync(p -> {
            p.inventory.buildings.removeIf(a -> a.type == TutorialStage.INTRO);
            TutorialAct act = new TutorialAct();
            act.type = TutorialStage.INTRO;
            act.version = 1;
            act.step = step;
            p.inventory.buildings.add(act);
        });
        running.received.clear();
    }

    /** A tap on the board at cells right and down of the town centre. */
    private static void tap(int cellsRight, int cellsDown) {
        Vector3 at = new Vector3();
        battle.isoRenderer.toIsoCoords(townCentre.x + cellsRight, townCentre.y - cellsDown, 0, at);
        battle.camera.project(at);
        battle.getInputProcessors()[0].touchDown((int) at.x, 480 - (int) at.y, 0, 0);
        battle.getInputProcessors()[0].touchUp((int) at.x, 480 - (int) at.y, 0, 0);
    }

    private static <T> List<T> buttons(Group group, Class<T> type, List<T> into) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) into.add(type.cast(child));
            if (child instanceof Group) buttons((Group) child, type, into);
        }
        return into;
    }

    /** The step the client reported next for the act, skipping reports of other acts. */
    private static ChangeTutorialStep reported(TutorialStage stage) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            ChangeTutorialStep step = running.nextOf(ChangeTutorialStep.class);
            if (step != null && step.type == stage) return step;
        }
        return null;
    }

    @Test
    public void theIntroActMovesOnWhenATroopIsDeployed() throws Exception {
        introAt(3);
        running.onGameThread(() -> {
            assertFalse("the intro's battle shows the leave button", RunningGame.findWithListener(battle.getRootGroup(), "ChangeRefreshListener").isVisible());
            // the grunt button, then a tap on the board
            RunningGame.find(battle.manaBar.getCostRow(), CountedItemButton.class).setToggled(true);
            tap(-6, 6);
            return null;
        });
        ChangeTutorialStep step = reported(TutorialStage.INTRO);
        assertNotNull("the act did not move on from the deploy step", step);
        assertEquals(4, (int) step.step);
    }

    @Test
    public void theIntroActMovesOnWhenATitanIsDeployed() throws Exception {
        introAt(7);
        running.onGameThread(() -> {
            // the druid's button on the attack bar, then a tap on the board
            HeroButton druid = null;
            for (HeroButton button : buttons(battle.getRootGroup(), HeroButton.class, new ArrayList<>())) {
                if (button.getItem().getUnitType() == UnitKind.DRUID) druid = button;
            }
            assertNotNull("the attack bar shows no druid", druid);
            druid.setToggled(true);
            tap(-2, 6);
            return null;
        });
        ChangeTutorialStep step = reported(TutorialStage.INTRO);
        assertNotNull("the act did not move on from the titan's deploy step", step);
        assertEquals(8, (int) step.step);
    }

    @Test
    public void theIntroActMovesOnWhenTheTitansAbilityIsUsed() throws Exception {
        introAt(10);
        running.onGameThread(() -> {
            // the captain's button on the attack bar, then a tap on the board
            ToggleButton captain = battle.getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON.name());
            assertNotNull("the attack bar shows no captain", captain);
            captain.setToggled(true);
            tap(-4, 6);
            return null;
        });
        running.onGameThread(() -> {
            // AttackHeroPanel keeps the skill buttons disabled while the battle runs (updateSkillButton), so the
            // cast goes to the screen as the panel hands it on.
            assertNotNull("the deployed captain shows no Dawn Blade",
                battle.getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_DAWN_BLADE_SKILL_BUTTON.name()));
            battle.castSkill(null, SkillType.DAWN_BLADE, 0, 0);
            return null;
        });
        ChangeTutorialStep step = reported(TutorialStage.INTRO);
        assertNotNull("the act did not move on from the ability's hint", step);
        assertEquals(11, (int) step.step);
    }

    @Test
    public void theRailIntroMovesOnWhenTheStartButtonIsPressed() throws Exception {
        running.resync(p -> {
            TutorialAct act = new TutorialAct();
            act.type = TutorialStage.RAIL_INTRO;
            act.version = 2;
            act.step = 10;
            p.inventory.buildings.add(act);
        });
        running.received.clear();
        running.onGameThread(() -> {
            // a battle opened at the act's start step shows the start button the act points at
            SinglePlayerAttackScreen second = new SinglePlayerAttackScreen(true, true, "");
            second.loadScreen();
            second.build();
            second.refreshTutorial();
            TextLabelButton start = second.getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_START_BUTTON.name());
            assertNotNull("the battle shows no start button", start);
            assertTrue("the start button is hidden", start.isVisible());
            start.fire(new ChangeEvent());
            return null;
        });
        ChangeTutorialStep step = reported(TutorialStage.RAIL_INTRO);
        assertNotNull("the act did not move on from the start step", step);
        assertEquals(11, (int) step.step);
    }

    @Test
    public void theRailIntroMovesOnWhenTheArrowOverTheSkillButtonIsTapped() throws Exception {
        running.resync(p -> {
            p.inventory.buildings.removeIf(a -> a.type == TutorialStage.INTRO || a.type == TutorialStage.RAIL_INTRO);
            TutorialAct act = new TutorialAct();
            act.type = TutorialStage.RAIL_INTRO;
            act.version = 2;
            act.step = 12;
            p.inventory.buildings.add(act);
        });
        running.received.clear();
        running.onGameThread(() -> {
            ToggleButton captain = battle.getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON.name());
            if (captain != null) { // the captain on the board, unless another test deployed it
                captain.setToggled(true);
                tap(-4, 6);
            }
            battle.clearSelection(); // the battle starts, as the start button starts it
            running.game.resize(800, 480);
            battle.refreshTutorial();
            return null;
        });
        // "Select blade": the step box at the bottom right, the arrow over the captain's skill button
        waitFor(() -> RunningGame.find(battle.getRootGroup().getStage().getRoot(), TutorialArrowHint.class) != null
            && RunningGame.find(battle.getRootGroup().getStage().getRoot(), TutorialArrowHint.class).isVisible(), RunningGame.PATIENCE);
        running.onGameThread(() -> {
            TutorialArrowHint arrow = RunningGame.find(battle.getRootGroup().getStage().getRoot(), TutorialArrowHint.class);
            Vector2 at = arrow.localToStageCoordinates(new Vector2(arrow.getWidth() / 2, arrow.getHeight() / 2));
            arrow.getStage().touchDown((int) at.x, 480 - (int) at.y, 0, 0);
            arrow.getStage().touchUp((int) at.x, 480 - (int) at.y, 0, 0);
            return null;
        });
        ChangeTutorialStep step = reported(TutorialStage.RAIL_INTRO);
        assertNotNull("the act did not move on from Select blade", step);
        assertEquals(13, (int) step.step);
    }
}
