package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.arena.ArenaLayout;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.ArenaDoor;
import com.prirevik.titanempires.messages.ArenaMode;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.GetArenaResponse;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.ReplayVerificationMessage;
import com.prirevik.titanempires.messages.SetArenaDefenseMessage;
import com.prirevik.titanempires.messages.UnitDeath;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.dialog.RaidOutcomeScreen;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;
import com.prirevik.titanempires.ui.widgets.GameModeTabButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;
import com.prirevik.titanempires.ui.widgets.OtherPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job C7 as the game runs it: the attack screen's multiplayer tab opens the arena's hub, which shows a
 * loadout slot per door the server stand-in gives (one per other kept player); entering the arena lists
 * the doors, a door's Enter button opens the arena screen with the opponent's defence as the stand-in
 * gives it (the titans the opponent set through SetArenaDefenseMessage, in their lanes); troops tapped
 * onto the board fight it to its end, and the ArenaAttack report is kept by the stand-in as an arena
 * battle of both players. An arena nobody defends, with a titan alone placed, ends at the start button as the attacker's win.
 */
public class ArenaTest {

    private static RunningGame running;
    private static OtherPlayer rival;
    private static OtherPlayer unguarded;
    private static PlayerStore.Player player;
    private static AttackHubScreen hub;
    private static List<ArenaDoor> doors;
    private static int loadoutSlots;
    private static String doorTitans;
    private static ArenaScreen arena;
    private static ArenaScreen lost;
    private static GetArenaResponse entered;
    private static List<HeroUnit> defence;
    private static Vector3 defenceAt;

    @BeforeClass
    public static void enterTheArena() throws Exception {
        running = new RunningGame(ReplayVerificationMessage.class);
        player = running.store.all().get(0);
        rival = new OtherPlayer(running, "arena-rival");
        // the rival holds two titans and sets the orc alone as the arena defence, in lane 2
        synchronized (rival.player) {
            rival.player.profile.basicInfo.name = "Rival";
            HeroData orc = titan(91L, UnitKind.ORC);
            orc.level = 10;
            rival.player.inventory.buildings2.add(orc);
            rival.player.inventory.buildings2.add(titan(92L, UnitKind.DRUID));
        }
        SetArenaDefenseMessage setDefence = new SetArenaDefenseMessage();
        setDefence.heroes.put(91L, 2);
        rival.send(setDefence);
        waitFor(() -> !rival.player.inventory.arenaDefense.isEmpty(), RunningGame.PATIENCE);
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
        // six grunts and the captain in the player's army, kept by the stand-in
        running.resync(p -> {
            p.inventory.settings.unitTypes.put(UnitKind.GRUNT, 6);
            p.inventory.buildings2.add(titan(93L, UnitKind.CAPTAIN));
            p.inventory.settings.heroes.add(93L);
        });
        arena = enterTheArenaOf(rival);
        entered = player.arenas.get(rival.id());
        defence = running.onGameThread(() -> {
            List<HeroUnit> heroes = new ArrayList<>();
            for (Unit unit : arena.battle.getEvents()) {
                if (unit instanceof HeroUnit) heroes.add((HeroUnit) unit);
            }
            return heroes;
        });
        defenceAt = running.onGameThread(() -> defence.isEmpty() ? null : new Vector3(defence.get(0).getPosition()));
        fight(6);
        lost = arena;
        // a second rival, who holds no titan and no troops: nothing defends that arena
        unguarded = new OtherPlayer(running, "arena-unguarded");
        running.onGameThread(() -> {
            running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
        // the captain is placed alone
        running.resync(p -> p.inventory.settings.unitTypes.put(UnitKind.GRUNT, 6));
        arena = enterTheArenaOf(unguarded);
        fight(0);
    }

    /** The city's attack button, the multiplayer tab's arena button, the hub's Enter the arena, the rival's door. */
    private static ArenaScreen enterTheArenaOf(OtherPlayer opponent) throws Exception {
        running.onGameThread(() -> RunningGame.press(screen().getRootGroup(), "SkipModeSelectionListener"));
        running.onGameThread(() -> {
            GameModeTabButton tab = screen().getRootGroup().findActor(TutorialTarget.ATTACK_SCREEN_MULTIPLAYER_TAB.name());
            tab.getButton().setChecked(true);
            return null;
        });
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "ArenaButtonListener") != null, RunningGame.PATIENCE);
        running.onGameThread(() -> RunningGame.press(screen().getRootGroup(), "ArenaButtonListener"));
        AttackHubScreen shown = running.awaitScreen(AttackHubScreen.class);
        waitFor(() -> shown.loadouts != null, RunningGame.PATIENCE);
        if (hub == null) {
            hub = shown;
            doors = shown.loadouts;
            loadoutSlots = running.onGameThread(() -> shown.contentTable.getChildren().size);
        }
        running.onGameThread(() -> RunningGame.press(shown.getRootGroup(), "EnterArenaClickListener"));
        ItemSlotPanel slots = running.awaitScreen(ItemSlotPanel.class);
        running.onGameThread(() -> {
            RoomInfoTable door = room(slots.getRootGroup(), opponent.id());
            assertNotNull("no door of " + opponent.id(), door);
            if (doorTitans == null) doorTitans = ((StyledLabel) door.getChildren().get(1)).getText().toString();
            RunningGame.press(door, "HeroInfoClickListener");
            return null;
        });
        waitFor(() -> screen() instanceof ArenaScreen, RunningGame.PATIENCE);
        return (ArenaScreen) running.onGameThread(running::currentScreen);
    }

    private static RoomInfoTable room(Group group, long opponent) {
        for (Actor child : group.getChildren()) {
            if (child instanceof RoomInfoTable && ((RoomInfoTable) child).room != null
                    && ((RoomInfoTable) child).room.opponentInfo.userID == opponent) return (RoomInfoTable) child;
            if (child instanceof Group) {
                RoomInfoTable found = room((Group) child, opponent);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The grunt button, then a tap on the board for each grunt, on the attacker's side (with none, the captain's
     * button, a tap and the start button); the battle to its end, kept by the stand-in.
     */
    private static void fight(int grunts) throws Exception {
        int battles = player.battles.size();
        running.onGameThread(() -> {
            RunningGame.find(arena.manaBar.getCostRow(), CountedItemButton.class).setToggled(true);
            arena.camera.setZoom(arena.camera.zoom / 30f);
            arena.camera.update();
            for (int i = 0; i <= grunts; i++) {
                // the last tap places the captain, in a lane of its own
                if (i == grunts) arena.getRootGroup().<ToggleButton>findActor(TutorialTarget.ATTACK_SCREEN_HERO_CAPTAIN_BUTTON.name()).setToggled(true);
                Vector3 at = new Vector3();
                arena.isoRenderer.toIsoCoords(-8 + i, -6, 0, at);
                arena.camera.project(at);
                arena.getInputProcessors()[0].touchDown((int) at.x, 480 - (int) at.y, 0, 0);
                arena.getInputProcessors()[0].touchUp((int) at.x, 480 - (int) at.y, 0, 0);
            }
            if (grunts == 0) RunningGame.press(arena.getRootGroup(), "ActorChangeListener");
            return null;
        });
        waitFor(() -> arena.isBattleEnded(), RunningGame.PATIENCE);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (player.battles.size() == battles && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (unguarded != null) unguarded.close();
        if (rival != null) rival.close();
        if (running != null) running.close();
    }

    private static HeroData titan(long id, UnitKind type) {
        HeroData titan = new HeroData();
        titan.heroId = id;
        titan.type = type;
        return titan;
    }

    private static BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    /** Back at the city, shown on the latest state (a screen pushed before is lost as it restarts). */
    private static void home() throws Exception {
        running.onGameThread(() -> {
            running.game.getInputHandler().popToCity();
            return null;
        });
        waitFor(() -> screen() instanceof CityScreen && !running.game.getInputHandler().isTransitioning()
                && ((CityScreen) screen()).getCity() == running.game.getCity(((CityScreen) screen()).getZone()), RunningGame.PATIENCE);
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!running.onGameThread(condition::getAsBoolean) && System.currentTimeMillis() < end) {
            running.assertFramesRun();
            Thread.sleep(50);
        }
        running.assertFramesRun();
    }

    @Test
    public void theArenaButtonOpensTheHubWithADoorPerRival() throws Exception {
        assertEquals(1, doors.size());
        assertEquals("Rival", doors.get(0).opponentInfo.name);
        assertEquals(rival.id(), (long) doors.get(0).opponentInfo.userID);
        // the door shows the defence the rival set: the orc alone, by its name
        assertEquals(1, doors.get(0).arenaHeroes.size());
        assertEquals(UnitKind.ORC, doors.get(0).arenaHeroes.get(0).hero.type);
        assertEquals("Orc", doorTitans);
        assertEquals(6, loadoutSlots);
    }

    @Test
    public void aDoorsEnterButtonShowsTheRivalsDefenceInTheArena() throws Exception {
        assertNotNull("the stand-in keeps no arena entered", entered);
        // the orc alone, the first hero of lane 2 on the defending side
        assertEquals(1, defence.size());
        assertEquals(UnitKind.ORC, defence.get(0).getUnitType());
        Vector3 lane2 = new Vector3();
        ArenaLayout.placeInArena(lane2, ArenaMode.ARENA, 2, 2, 1);
        assertEquals(lane2.x, defenceAt.x, 0.01f);
        assertEquals(lane2.y, defenceAt.y, 0.01f);
    }

    @Test
    public void tappedTroopsFightTheArenaAndTheStandInKeepsItsResult() throws Exception {
        assertTrue("the arena battle did not end", running.onGameThread(() -> lost.isBattleEnded()));
        assertTrue("the stand-in kept no arena battle", player.battles.size() > 0);
        BattleEntry kept = player.battles.get(0);
        assertEquals(BattleMode.ARENA, kept.mode);
        assertEquals(rival.id(), (long) kept.defender.userID);
        // the level-10 orc outlived the six grunts and the captain: the rival's defence held
        assertEquals(false, kept.attackerWon);
        assertTrue("the rival's battles lack it", rival.player.battles.stream().anyMatch(b -> b.battleId.equals(kept.battleId)));
        assertTrue("the arena is still open", player.arenas.isEmpty());
        assertEquals("the replay holds no tapped troop", 6, running.store.replays.get(kept.battleId).replay.deployActions.stream()
                .filter(d -> d.unitType == UnitKind.GRUNT && d.team == 1).count());
    }

    /**
     * A rival's orc (level 1) fought by the captain alone, placed before the start button: that battle's
     * replay and the unguarded arena's, as the battle log opens them, end with the same units fallen and
     * the same stars as the battles.
     */
    @Test
    public void theArenasReplaysEndWithTheBattlesFallenAndStars() throws Exception {
        OtherPlayer orcs = new OtherPlayer(running, "arena-orc");
        synchronized (orcs.player) {
            orcs.player.inventory.buildings2.add(titan(95L, UnitKind.ORC));
        }
        SetArenaDefenseMessage setDefence = new SetArenaDefenseMessage();
        setDefence.heroes.put(95L, 2);
        orcs.send(setDefence);
        waitFor(() -> !orcs.player.inventory.arenaDefense.isEmpty(), RunningGame.PATIENCE);
        home();
        arena = enterTheArenaOf(orcs);
        Object before = running.onGameThread(running.game::getWorld);
        fight(0);
        // the state the win sends (ArenaHandlers) read: the city restarts on it
        waitFor(() -> running.game.getWorld() != before, RunningGame.PATIENCE);
        for (BattleEntry kept : player.battles.subList(1, 3)) {
            home();
            running.received.clear();
            running.onGameThread(() -> {
                running.game.getInputHandler().pushScreen(new ReplayScreen(kept.battleId));
                return null;
            });
            waitFor(() -> screen() instanceof ReplayScreen && screen().getState() == LoadState.CREATED
                    && RunningGame.findWithListener(screen().getRootGroup(), "PlayButtonListener") != null, RunningGame.PATIENCE);
            running.onGameThread(() -> RunningGame.press(screen().getRootGroup(), "PlayButtonListener"));
            ReplayVerificationMessage end = null;
            for (int i = 0; i < 6 && end == null; i++) end = running.nextOf(ReplayVerificationMessage.class);
            assertNotNull("the replay did not end", end);
            ReplayScreen replay = (ReplayScreen) screen();
            StringBuilder fallen = new StringBuilder(), fell = new StringBuilder();
            for (UnitDeath death : running.store.replays.get(kept.battleId).combatResults.unitDeaths) fallen.append(death.unit.type).append(death.unit.team);
            for (UnitDeath death : replay.outcome.unitDeaths) fell.append(death.unit.type).append(death.unit.team);
            assertEquals(fallen.toString(), fell.toString());
            assertTrue("the replay's winner differs from the battle's", end.victoryCorrect);
            assertEquals(kept.attackerWon ? 3 : 0, (int) running.onGameThread(() -> replay.markerLayout.getStars()));
        }
        orcs.close();
    }

    @Test
    public void anArenaWithNoDefenderLeftEndsAsTheAttackersWin() throws Exception {
        assertTrue("the unguarded arena did not end", running.onGameThread(() -> arena.isBattleEnded()));
        assertEquals("the stand-in kept no second arena battle", 2, player.battles.size());
        BattleEntry kept = player.battles.get(1);
        assertEquals(unguarded.id(), (long) kept.defender.userID);
        assertEquals(true, kept.attackerWon);
        // a first win's few points, kept by the stand-in, stay below the points that leave arena rank 0 (bpLevels[0])
        assertEquals(0, (int) player.profile.basicInfo.arenaRank);
        assertEquals(UserRankingHelper.getArenaReward(0), (int) player.inventory.arenaPoints);
        // the result shows on the outcome screen, whose Continue returns to the city
        RaidOutcomeScreen outcome = running.onGameThread(() -> RunningGame.find(running.game.getStage().getRoot(), RaidOutcomeScreen.class));
        assertNotNull("no outcome screen", outcome);
        running.onGameThread(() -> RunningGame.press(outcome, "RewardPanelCloseListener"));
        CityScreen city = running.awaitScreen(CityScreen.class);
        // back home, a building being placed offers its confirm button again, built in a frame after
        running.onGameThread(() -> {
            city.startPlacingBuilding(com.prirevik.titanempires.messages.BuildingType.GOLD_STORAGE, null);
            return null;
        });
        waitFor(() -> RunningGame.findWithListener(city.getRootGroup(), "ConfirmPlacementListener") != null, RunningGame.PATIENCE);
        assertNotNull("a building placed after a battle has no confirm button",
            running.onGameThread(() -> RunningGame.findWithListener(city.getRootGroup(), "ConfirmPlacementListener")));
    }
}
