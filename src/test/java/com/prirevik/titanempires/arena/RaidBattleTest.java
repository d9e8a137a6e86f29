package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ReplayVerificationMessage;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.ui.dialog.RaidOutcomeScreen;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;
import com.prirevik.titanempires.ui.widgets.CrossroadsOrb;
import com.prirevik.titanempires.ui.widgets.GameModeTabButton;
import com.prirevik.titanempires.ui.widgets.OrbState;
import com.prirevik.titanempires.ui.widgets.PendingEntry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs C4, D2 and D4 as the game runs them: a raid chosen at the crossroads is fought on the raid
 * screen against the other player's city that the server stand-in keeps; the attack report goes
 * to the server, which keeps the battle, and the outcome screen shows. The kept battle's replay
 * (ReplayScreen) and the code's own consistency check (ReplayConsistencyTest) re-run it to the
 * same outcome.
 */
public class RaidBattleTest {

    private static RunningGame running;
    private static PlayerStore.Player defender;
    private static RaidAttackScreen raid;
    private static RaidOutcomeScreen outcome;
    /** The stars won when the HUD first showed the "opponent shielded" popup during the raid (-1: never). */
    private static int shieldPopupStars = -1;
    private static int goldCapacity;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(ReplayVerificationMessage.class);
        defender = running.store.login("raid-defender", System.currentTimeMillis());
        defender.profile.basicInfo.name = "Raided";
        Graphics headless = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getWidth": case "getBackBufferWidth": return 800;
                        case "getHeight": case "getBackBufferHeight": return 480;
                        default: return method.invoke(headless, args);
                    }
                });
        raid();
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

    private static <T extends Actor> T find(Group group, Class<T> type, java.util.function.Predicate<T> test) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
            if (child instanceof Group) {
                T found = find((Group) child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void raid() throws Exception {
        // a gold storage with little room left
        running.resync(p -> {
            goldCapacity = addGoldStorage(p, 6).getCountOf(ResourceType.GOLD);
            p.inventory.gold = goldCapacity - 100L;
        });
        running.onGameThread(() -> {
            running.game.getPlayerData().getNotifier().setStat(UnitKind.GRUNT, 6);
            return null;
        });
        raid = openRaid(defender);
        tapOn(raid, defender, UnitKind.GRUNT);
        waitFor(() -> {
            for (Actor actor : running.game.getStage().getActors()) if (actor instanceof RaidOutcomeScreen) outcome = (RaidOutcomeScreen) actor;
            if (running.game.getScreens().getHud() != null) {
                for (PendingEntry popup : running.game.getScreens().getHud().getAllNotifications()) {
                    if (popup.getTarget() == BadgeType.SHIELD && shieldPopupStars < 0) shieldPopupStars = raid.battle.getStars();
                }
            }
            return outcome != null;
        }, RunningGame.PATIENCE);
        // the report reaches the server between the frames that follow
        waitFor(() -> !defender.battles.isEmpty(), RunningGame.PATIENCE);
    }

    /** A gold storage added to the player's kept city, the given cells right of the board's centre; the city as the game loads it. */
    private static com.prirevik.titanempires.game.entity.CityWorld addGoldStorage(PlayerStore.Player p, int cellsRight) {
        // between frames, as RunningGame's helpers make a kept city (the game's classes share libGDX's pools)
        synchronized (RunningGame.FRAMES) {
            com.prirevik.titanempires.game.entity.CityWorld home = new com.prirevik.titanempires.game.entity.CityWorld(p.city.zone, 1.0f);
            home.setListening(false);
            com.prirevik.titanempires.game.ProtoConverter.loadSave(p.city, home);
            com.prirevik.titanempires.game.entity.CityBuilding storage = new com.prirevik.titanempires.game.entity.CityBuilding(home);
            storage.setId(home.getNextBuildingId());
            storage.setBuildingType(BuildingType.GOLD_STORAGE);
            storage.setLevel(1);
            storage.setPositionXYZ(home.getGame().columnToX(home.getGame().getWidthCells() / 2 + cellsRight), home.getGame().rowToY(home.getGame().getHeightCells() / 2), 0);
            home.addUnitEntry(storage);
            com.prirevik.titanempires.messages.City kept = com.prirevik.titanempires.game.ProtoConverter.toSaveData(home);
            kept.cityId = p.city.cityId;
            kept.zone = p.city.zone;
            p.city = kept;
            return home;
        }
    }

    /** The city's attack button, the raid tab, RAID and the target's card at the crossroads: its raid screen. */
    private static RaidAttackScreen openRaid(PlayerStore.Player target) throws Exception {
        openCrossroads();
        waitFor(() -> screen() instanceof CrossroadsScreen
                && find(screen().getRootGroup(), CrossroadsOrb.class, c -> c.info != null && c.info.user.userID == target.profile.basicInfo.userID) != null, RunningGame.PATIENCE);
        running.onGameThread(() -> {
            CrossroadsOrb card = find(screen().getRootGroup(), CrossroadsOrb.class, c -> c.info != null && c.info.user.userID == target.profile.basicInfo.userID);
            for (EventListener listener : card.getListeners()) {
                if (listener instanceof CardClickListener) ((CardClickListener) listener).clicked(null, 0, 0);
            }
            return null;
        });
        waitFor(() -> screen() instanceof RaidAttackScreen, RunningGame.PATIENCE);
        assertTrue("the raid screen is not shown: " + screen(), screen() instanceof RaidAttackScreen);
        return (RaidAttackScreen) screen();
    }

    /** The city's attack button, the raid tab and RAID: the crossroads (the target picker). */
    private static void openCrossroads() throws Exception {
        running.onGameThread(() -> RunningGame.press(screen().getRootGroup(), "SkipModeSelectionListener"));
        running.onGameThread(() -> {
            GameModeTabButton tab = screen().getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_MULTIPLAYER_TAB.name());
            tab.getButton().setChecked(true);
            return null;
        });
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "RaidButtonListener") != null, RunningGame.PATIENCE);
        running.onGameThread(() -> {
            RunningGame.findWithListener(screen().getRootGroup(), "RaidButtonListener").fire(new ChangeEvent());
            return null;
        });
    }

    /** The players the crossroads' cards show. */
    private static java.util.Set<Long> shownTargets(Group group) {
        java.util.Set<Long> shown = new java.util.HashSet<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof CrossroadsOrb && ((CrossroadsOrb) child).getState() == OrbState.PLAYER) shown.add(((CrossroadsOrb) child).info.user.userID);
            else if (child instanceof Group) shown.addAll(shownTargets((Group) child));
        }
        return shown;
    }

    /** Six troops of the type tapped on the board by the target's town centre. */
    private static void tapOn(RaidAttackScreen fought, PlayerStore.Player target, UnitKind type) throws Exception {
        running.onGameThread(() -> {
            find(fought.manaBar.getCostRow(), CountedItemButton.class, b -> b.getUnitType() == type).setToggled(true);
            fought.camera.setZoom(fought.camera.zoom / 30f);
            fought.camera.update();
            Vector3 tc = null;
            for (AddedBuilding b : target.city.buildings) {
                if (b.buildingType == BuildingType.TOWN_CENTER) tc = new Vector3(b.position.posX, b.position.posY, 0);
            }
            for (int i = 0; i < 6; i++) {
                Vector3 at = new Vector3();
                fought.isoRenderer.toIsoCoords(tc.x - 4 + i, tc.y - 4, 0, at);
                fought.camera.project(at);
                fought.getInputProcessors()[0].touchDown((int) at.x, 480 - (int) at.y, 0, 0);
                fought.getInputProcessors()[0].touchUp((int) at.x, 480 - (int) at.y, 0, 0);
            }
            return null;
        });
    }

    /** The leave button, then QUIT. */
    private static void quit(BaseAttackScreen fought) {
        RunningGame.press(fought.getRootGroup(), "ChangeRefreshListener");
        RunningGame.press((Group) RunningGame.find(running.game.getUiStage().getRoot(), DualButtonDialog.class), "ButtonTwoListener");
    }

    /**
     * A raid on a new player's city, six archers tapped on by its town centre and ended by the given work once
     * they loot; the outcome's Continue, then the kept battle's replay (as the battle log opens it) played
     * to its end: a moment after, it shows the kept battle's damage, stars and loot.
     */
    private static void assertTheReplayEndsWithTheResult(String device, java.util.function.Consumer<RaidAttackScreen> end) throws Exception {
        PlayerStore.Player target = running.store.login(device, System.currentTimeMillis());
        // a storage far off its town centre: the archers destroy the centre's buildings first
        addGoldStorage(target, 12);
        home();
        running.onGameThread(() -> {
            running.game.getPlayerData().getNotifier().setStat(UnitKind.ARCHER, 6);
            return null;
        });
        RaidAttackScreen fought = openRaid(target);
        tapOn(fought, target, UnitKind.ARCHER);
        waitFor(() -> {
            if (fought.battle.getSpeed() == 0) return false;
            end.accept(fought);
            return true;
        }, RunningGame.PATIENCE);
        waitFor(() -> !target.battles.isEmpty(), RunningGame.PATIENCE);
        BattleEntry kept = target.battles.get(0);
        assertTrue("the raid ended with " + kept.percent + "%", kept.percent < 100);
        home();
        running.received.clear();
        running.onGameThread(() -> {
            running.game.getInputHandler().pushScreen(new ReplayScreen(kept.battleId));
            return null;
        });
        pressPlay();
        assertNotNull("the replay did not end", running.nextOf(ReplayVerificationMessage.class));
        waitFor(() -> false, 2000);
        ReplayScreen replay = (ReplayScreen) screen();
        assertEquals(kept.percent, running.onGameThread(() -> replay.battle.getEnergyPercent()));
        assertEquals(kept.stars, running.onGameThread(() -> MatchRecords.starRankOf(replay.battle.getStars())));
        assertEquals(kept.gold, running.onGameThread(() -> replay.battle.getSpeed()));
        home();
    }

    /** Back at the city: a battle's outcome left with its Continue, or the screens over the city closed. */
    private static void home() throws Exception {
        running.onGameThread(() -> {
            RaidOutcomeScreen shown = find(running.game.getStage().getRoot(), RaidOutcomeScreen.class, o -> true);
            if (shown != null) RunningGame.press(shown, "RewardPanelCloseListener");
            else running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
        // shown on the latest state: a screen pushed while the city restarts on a resync is lost
        waitFor(() -> screen() instanceof CityScreen && !running.game.getInputHandler().isTransitioning()
                && ((CityScreen) screen()).getCity() == running.game.getCity(((CityScreen) screen()).getZone()), RunningGame.PATIENCE);
    }

    /** The replay's report at its end (a raid's replay may play longer than one wait). */
    private static ReplayVerificationMessage ended() throws Exception {
        ReplayVerificationMessage end = null;
        for (int i = 0; i < 3 && end == null; i++) end = running.nextOf(ReplayVerificationMessage.class);
        return end;
    }

    /** A replay opens paused once loaded: its play button. */
    private static void pressPlay() throws Exception {
        waitFor(() -> screen() instanceof ReplayScreen && screen().getState() == LoadState.CREATED
                && RunningGame.findWithListener(screen().getRootGroup(), "PlayButtonListener") != null, RunningGame.PATIENCE);
        running.onGameThread(() -> {
            RunningGame.findWithListener(screen().getRootGroup(), "PlayButtonListener").fire(new ChangeEvent());
            return null;
        });
    }

    @Test
    public void aRaidChosenAtTheCrossroadsIsFoughtAndKeptByTheServer() throws Exception {
        assertNotNull("no outcome screen", outcome);
        // all destroyed: three stars; the server kept the battle, won by this player
        assertEquals(3, (int) running.onGameThread(() -> raid.battle.getStars()));
        assertEquals(1, defender.battles.size());
        BattleEntry kept = defender.battles.get(0);
        assertTrue(kept.victory);
        assertEquals(running.game.getPlayerData().getPlayerId(), (long) kept.attacker.userID);
        // the loot the outcome shows is what the defender lost
        assertTrue(kept.gold > 0 && kept.stone > 0);
        assertEquals((int) kept.gold, (int) running.onGameThread(() -> raid.battle.getSpeed()));
        assertEquals((int) kept.stone, (int) running.onGameThread(() -> raid.battle.getRange()));
        // of the gold, what the storage held room for is given and shown, on the outcome and the HUD
        int room = goldCapacity - raid.startGold;
        assertTrue(room < kept.gold);
        java.lang.reflect.Field shown = RaidOutcomeScreen.class.getDeclaredField("goldAmount");
        shown.setAccessible(true);
        assertEquals(room, shown.getInt(outcome));
        assertEquals(goldCapacity, (long) running.store.all().get(0).inventory.gold);
        String full = com.prirevik.titanempires.util.UIHelper.formatNumber(goldCapacity);
        assertTrue(running.onGameThread(() -> find(raid.hud2, com.badlogic.gdx.scenes.scene2d.ui.Label.class, l -> l.getText().toString().equals(full)) != null));
        // half of it or more: the defender is shielded, as the popup told once half was looted, before the first star
        assertEquals(0, shieldPopupStars);
        // The outcome's Continue, the report sent and nothing held back for a reconnection, returns to the city.
        running.onGameThread(() -> RunningGame.press(outcome, "RewardPanelCloseListener"));
        running.awaitScreen(CityScreen.class);
    }

    @Test
    public void theRaidSpendsTheTroopsDeployed() throws Exception {
        // the six grunts deployed
        assertEquals(0, (int) running.onGameThread(() -> running.game.getPlayerData().getNotifier().getStat(UnitKind.GRUNT)));
        // they wait to be retrained, as the stand-in lists them
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (running.onGameThread(() -> running.game.getPlayerData().getObjectCosts().get(UnitKind.GRUNT)) == null && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals(Integer.valueOf(6), running.onGameThread(() -> running.game.getPlayerData().getObjectCosts().get(UnitKind.GRUNT)));
    }

    @Test
    public void eachSideKeepsTheBattleWithItsOwnOutcome() throws Exception {
        // the defender's report: lost, to this player; this player's own entry: won, against the defender
        BattleEntry defence = defender.battles.get(0);
        long me = running.game.getPlayerData().getPlayerId();
        assertTrue(defence.defeat);
        assertEquals(me, (long) defence.opponent.userID);
        BattleEntry attack = running.store.byId(me).battles.get(0);
        assertFalse(attack.defeat);
        assertEquals(defender.profile.basicInfo.userID, attack.opponent.userID);
        // this player's attack log lists it right after the raid
        waitFor(() -> !running.game.getBattleLogs().attackLog.battles.isEmpty(), RunningGame.PATIENCE);
        assertEquals(defence.id, running.onGameThread(() -> running.game.getBattleLogs().attackLog.battles.get(0).id));
    }

    @Test
    public void theKeptBattlesReplayPlaysToTheSameOutcome() throws Exception {
        BattleEntry kept = defender.battles.get(0);
        running.received.clear();
        // as the battle log opens it; the server answers with the kept battle
        running.onGameThread(() -> {
            running.game.getInputHandler().pushScreen(new ReplayScreen(kept.battleId));
            return null;
        });
        pressPlay();
        Message verification = null;
        for (int i = 0; i < 3 && verification == null; i++) verification = running.next();
        assertNotNull("the replay did not end", verification);
        assertEquals(kept.battleId, ((ReplayVerificationMessage) verification).battleId);
        assertTrue("the replay's unit deaths or buildings differ from the battle's", ((ReplayVerificationMessage) verification).verified);
        assertTrue("the replay's winner differs from the battle's", ((ReplayVerificationMessage) verification).victoryCorrect);
        // its loot panel counts what the defender lost
        assertEquals((int) kept.gold, (int) running.onGameThread(() -> ((ReplayScreen) screen()).battle.getSpeed()));
    }

    @Test
    public void theReplayRestartedAfterItsEndPlaysFromTheStartToTheSameLoot() throws Exception {
        BattleEntry kept = defender.battles.get(0);
        running.received.clear();
        running.onGameThread(() -> {
            running.game.getInputHandler().pushScreen(new ReplayScreen(kept.battleId));
            return null;
        });
        // the board's sprites drawn (buildings, obstacles, troops, rubble): at the start, and just after the restart
        java.lang.reflect.Field layer = com.prirevik.titanempires.effects.RepresentationManager.class.getDeclaredField("entitiesLayer");
        layer.setAccessible(true);
        Callable<Integer> drawn = () -> ((com.prirevik.titanempires.scene.layer.SimpleRenderLayer) layer.get(((ReplayScreen) screen()).worldRenderer)).getItems().size;
        waitFor(() -> screen() instanceof ReplayScreen && screen().getState() == LoadState.CREATED, RunningGame.PATIENCE);
        int atStart = running.onGameThread(drawn);
        pressPlay();
        assertNotNull("the replay did not end", ended());
        ReplayScreen replay = (ReplayScreen) screen();
        // restarted: only the new play's board is drawn (none of the first play's troops or rubble)
        assertEquals(atStart, (int) running.onGameThread(() -> RunningGame.press(replay.getRootGroup(), "RestartButtonListener") != null ? drawn.call() : 0));
        // nothing destroyed yet; played again to its end, the same loot as the first play's
        assertNotNull(running.onGameThread(() -> find(replay.markerLayout, com.badlogic.gdx.scenes.scene2d.ui.Label.class, l -> l.getText().toString().equals("0%"))));
        assertNotNull("the restarted replay did not end", ended());
        assertEquals((int) kept.gold, (int) running.onGameThread(() -> replay.battle.getSpeed()));
        assertEquals((int) kept.stone, (int) running.onGameThread(() -> replay.battle.getRange()));
        home();
    }

    @Test
    public void starsThatJumpByTwoAndThenToThreeShowThree() throws Exception {
        home();
        running.onGameThread(() -> {
            running.game.getInputHandler().pushScreen(new ReplayScreen(defender.battles.get(0).battleId));
            return null;
        });
        pressPlay();
        ReplayScreen replay = (ReplayScreen) screen();
        // as buildings' falls call it (EntityCreatedListener): the town centre and half the city at once,
        // then the whole city before the second star's badge has flown (half a second later)
        running.onGameThread(() -> {
            replay.onTutorialStep(0, 2);
            replay.onTutorialStep(2, 3);
            return null;
        });
        waitFor(() -> false, 3000);
        assertEquals(3, (int) running.onGameThread(() -> replay.markerLayout.getStars()));
        home();
    }

    @Test
    public void theRaidsReplayShowsItsAttackerAndDefender() throws Exception {
        BattleEntry kept = defender.battles.get(0);
        running.onGameThread(() -> {
            running.game.getInputHandler().pushScreen(new ReplayScreen(kept.battleId));
            return null;
        });
        pressPlay();
        // this player raided: YOU against the defender's name, the HUD's two titles
        for (String name : new String[] {com.prirevik.titanempires.util.Localizer.getGenericText("YOU"), defender.profile.basicInfo.name}) {
            assertNotNull(name, running.onGameThread(() -> find(((ReplayScreen) screen()).hud2, com.badlogic.gdx.scenes.scene2d.ui.Label.class, l -> l.getText().toString().equals(name))));
        }
        home();
    }

    /**
     * The titan deployed in a raid sleeps after it, on the client and in the state the stand-in keeps.
     * Last in JUnit's order: the other tests read the class's first raid as the player's newest.
     */
    @Test
    public void theTitanFallsAsleepAfterTheRaid() throws Exception {
        PlayerStore.Player target = running.store.login("raid-with-titan", System.currentTimeMillis());
        home();
        com.prirevik.titanempires.messages.HeroData kept = new com.prirevik.titanempires.messages.HeroData();
        kept.heroId = 94L;
        kept.type = UnitKind.CAPTAIN;
        // the captain in the player's squad
        running.resync(p -> {
            p.inventory.buildings2.add(kept);
            p.inventory.settings.heroes.add(94L);
        });
        running.onGameThread(() -> {
            running.game.getPlayerData().getNotifier().setStat(UnitKind.GRUNT, 6);
            return null;
        });
        RaidAttackScreen fought = openRaid(target);
        tapOn(fought, target, UnitKind.GRUNT);
        running.onGameThread(() -> {
            fought.setSelectedHero((com.prirevik.titanempires.game.entity.HeroUnit) running.game.getPlayerData().getCity(94L));
            // by the grunts tapped on (tapOn)
            Vector3 at = new Vector3();
            for (AddedBuilding b : target.city.buildings) {
                if (b.buildingType == BuildingType.TOWN_CENTER) fought.isoRenderer.toIsoCoords(b.position.posX - 4, b.position.posY - 5, 0, at);
            }
            fought.camera.project(at);
            fought.getInputProcessors()[0].touchDown((int) at.x, 480 - (int) at.y, 0, 0);
            fought.getInputProcessors()[0].touchUp((int) at.x, 480 - (int) at.y, 0, 0);
            return null;
        });
        waitFor(() -> find(running.game.getStage().getRoot(), RaidOutcomeScreen.class, o -> true) != null, RunningGame.PATIENCE);
        waitFor(() -> !target.battles.isEmpty(), RunningGame.PATIENCE);
        assertEquals(1, fought.replay.deployHeroActions.size());
        long now = System.currentTimeMillis();
        assertTrue(running.onGameThread(() -> com.prirevik.titanempires.game.logic.TitanLogic.isSleeping(running.game.getPlayerData().getCity(94L), now)));
        com.prirevik.titanempires.messages.HeroData titan = running.store.all().get(0).inventory.buildings2.stream().filter(t -> t.heroId == 94L).findFirst().get();
        assertTrue(titan.lastUseTime + com.prirevik.titanempires.game.logic.TitanLogic.getSleepDuration(running.game.getPlayerData().getCity(94L)) > now);
        home();
    }

    /** Back in the city after a raid with troops deployed, an upgrade shows its timer bar. */
    @Test
    public void theCityShowsAnUpgradesTimerBarAfterARaid() throws Exception {
        PlayerStore.Player target = running.store.login("raid-upgrade-bar", System.currentTimeMillis());
        home();
        // the gold storage (raid) upgrades for four minutes
        running.resync(p -> {
            for (AddedBuilding b : p.city.buildings) if (b.buildingType == BuildingType.GOLD_STORAGE) {
                b.health = new java.util.Date(System.currentTimeMillis() + 240000);
                b.energy = 240000L;
            }
        });
        running.onGameThread(() -> {
            running.game.getPlayerData().getNotifier().setStat(UnitKind.GRUNT, 6);
            return null;
        });
        Object before = running.onGameThread(running.game::getWorld);
        tapOn(openRaid(target), target, UnitKind.GRUNT);
        // the outcome shown, and the player's state that the stand-in pushes after the battle read
        waitFor(() -> find(running.game.getStage().getRoot(), RaidOutcomeScreen.class, o -> true) != null && running.game.getWorld() != before, RunningGame.PATIENCE);
        home();
        waitFor(() -> false, 1000);
        java.lang.reflect.Field overlay = com.prirevik.titanempires.effects.RepresentationManager.class.getDeclaredField("overlayRoot");
        overlay.setAccessible(true);
        assertNotNull("no timer bar in the city", running.onGameThread(() -> find((Group) overlay.get(((CityScreen) screen()).worldRenderer),
                com.prirevik.titanempires.ui.widgets.ProgressBarWidget.class, b -> true)));
    }

    @Test
    public void theReplayOfARaidLeftWithQuitEndsWithItsResult() throws Exception {
        assertTheReplayEndsWithTheResult("raid-left-with-quit", RaidBattleTest::quit);
    }

    @Test
    public void theReplayOfARaidEndedByItsClockEndsWithItsResult() throws Exception {
        // a frame as long as the raid's time: its clock runs out
        assertTheReplayEndsWithTheResult("raid-timed-out", fought -> fought.advanceTime(MatchRecords.THREE_MINUTES_MILLIS));
    }

    @Test
    public void theRaidLeftBeforeATroopIsPlacedGoesBackToATargetPickerThatAnswers() throws Exception {
        PlayerStore.Player target = running.store.login("raid-left-unfought", System.currentTimeMillis());
        home();
        running.onGameThread(() -> {
            running.game.getPlayerData().getNotifier().setStat(UnitKind.ARCHER, 6);
            return null;
        });
        RaidAttackScreen left = openRaid(target);
        running.onGameThread(() -> {
            quit(left);
            return null;
        });
        waitFor(() -> screen() instanceof CrossroadsScreen && find(screen().getRootGroup(), CrossroadsOrb.class, c -> c.info != null) != null, RunningGame.PATIENCE);
        // a card takes a tap on it (no other screen's layer over the picker), and the city is below the picker (its back button's way home)
        running.onGameThread(() -> {
            CrossroadsOrb card = find(screen().getRootGroup(), CrossroadsOrb.class, c -> c.info != null);
            com.badlogic.gdx.math.Vector2 at = card.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(card.getWidth() / 2, card.getHeight() / 2));
            assertTrue("the card takes no tap", running.game.getStage().hit(at.x, at.y, true).isDescendantOf(card));
            assertTrue("no city below the target picker", running.game.getInputHandler().hasCityOnStack());
            return null;
        });
        // nothing was sent: no battle on the target, the archers kept
        assertTrue(target.battles.isEmpty());
        assertEquals(6, (int) running.onGameThread(() -> running.game.getPlayerData().getNotifier().getStat(UnitKind.ARCHER)));
        home();
    }

    /** With more players to raid than the picker's four cards, REFRESH offers players not shown just before (the cards' cities go back as those shown). */
    @Test
    public void theTargetPickersRefreshOffersPlayersNotShownJustBefore() throws Exception {
        List<PlayerStore.Player> targets = new ArrayList<>();
        for (int i = 0; i < 5; i++) targets.add(running.store.login("raid-picker-" + i, System.currentTimeMillis()));
        long gold = running.store.all().get(0).inventory.gold;
        home();
        running.onGameThread(() -> {
            running.game.getPlayerData().getNotifier().setStat(UnitKind.ARCHER, 6);
            return null;
        });
        openCrossroads();
        waitFor(() -> screen() instanceof CrossroadsScreen && !((CrossroadsScreen) screen()).refreshButton.isDisabled(), RunningGame.PATIENCE);
        CrossroadsScreen picker = (CrossroadsScreen) screen();
        java.util.Set<Long> first = running.onGameThread(() -> shownTargets(picker.cardTray));
        running.onGameThread(() -> RunningGame.press(picker.getRootGroup(), "RefreshMatchesListener"));
        waitFor(() -> picker.refreshButton.isDisabled(), RunningGame.PATIENCE);
        waitFor(() -> !picker.refreshButton.isDisabled(), RunningGame.PATIENCE);
        java.util.Set<Long> second = running.onGameThread(() -> shownTargets(picker.cardTray));
        assertEquals(4, first.size());
        assertFalse("the refresh showed " + second + " after " + first, second.isEmpty() || second.removeAll(first));
        // shielded, so that the other tests' targets keep to the four cards; the fees given back, for the gold the raid left
        synchronized (RunningGame.FRAMES) {
            for (PlayerStore.Player target : targets) target.shieldUntil = Long.MAX_VALUE;
        }
        home();
        running.resync(p -> p.inventory.gold = gold);
    }

    @Test
    public void theConsistencyCheckFindsTheKeptBattleConsistent() throws Exception {
        BattleEntry kept = defender.battles.get(0);
        ReplayRecord record = new ReplayRecord();
        record.timestamp = kept.battleId;
        record.simulatedResults = new ArrayList<>();
        List<ReplayRecord> records = Collections.singletonList(record);
        running.onGameThread(() -> {
            running.game.getInputHandler().pushScreen(new ReplayConsistencyTest(records, record));
            return null;
        });
        pressPlay();
        waitFor(() -> record.simulationCount > 0, RunningGame.PATIENCE);
        assertEquals(1, record.simulationCount);
        // the re-run matched what was recorded
        assertEquals(1, record.passCount);
        assertEquals(1, record.simulatedResults.size());
        assertTrue(record.getUnitTypes().contains(BuildingType.TOWN_CENTER));
    }
}
