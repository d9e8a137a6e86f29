package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.RequestWarInfo;
import com.prirevik.titanempires.messages.WarInfoResponse;
import com.prirevik.titanempires.messages.WarState;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.war.WarResultsTable;
import com.prirevik.titanempires.ui.war.WarScoreboard;
import com.prirevik.titanempires.ui.widgets.KingdomDetailButton;
import com.prirevik.titanempires.ui.widgets.RaidPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A kingdom's war history (G5) as its view's war history button opens it, the battle log of a war listed
 * there (G4), and the war map its war button opens (G2). The stand-in keeps Rook's Stonewatch and Vale's
 * Ashfall, a war they fought and the war they fight now.
 */
public class WarScreensTest {

    private static RunningGame running;
    private static long warId;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(RequestWarInfo.class);
        // The kingdoms' keys apart from the player's id (1), as a stand-in that has kept more gives them.
        running.store.nextKey();
        PlayerStore.Kingdom stonewatch = kingdom("rook-device", "Rook", "Stonewatch");
        PlayerStore.Kingdom ashfall = kingdom("vale-device", "Vale", "Ashfall");
        // A war they fought, ended as the stand-in ends one (WarHandlers.settle).
        PlayerStore.War war = new PlayerStore.War();
        war.info.id = war.info.warId = war.info.warID = running.store.nextKey();
        war.info.attacker = war.info.attackingKingdom = war.info.kingdomOne = stonewatch.info.basicInfo;
        war.info.defender = war.info.defendingKingdom = war.info.kingdomTwo = ashfall.info.basicInfo;
        war.info.endTime = war.info.endsAt = war.info.battleEndTime = System.currentTimeMillis() - 60000;
        war.info.startTime = war.info.battleStartTime = war.info.endTime - 3600000;
        war.info.attackerScore = 12;
        war.info.defenderScore = 5;
        war.ended = true;
        war.info.finished = war.info.isFinished = war.info.complete = war.info.isFinal = true;
        war.info.winnerId = stonewatch.info.basicInfo.kingdomID;
        war.conquest.put(stonewatch.members.keySet().iterator().next(), 12);
        // Its battle, kept as the stand-in keeps a war attack (AttackHandlers, WarHandlers.record): Rook's three stars on Vale.
        com.prirevik.titanempires.messages.BattleEntry battle = new com.prirevik.titanempires.messages.BattleEntry();
        battle.battleId = battle.id = running.store.nextKey();
        battle.attacker = running.store.get("rook-device").profile.basicInfo;
        battle.defender = running.store.get("vale-device").profile.basicInfo;
        battle.attackerKingdom = stonewatch.info.basicInfo;
        battle.defenderKingdom = ashfall.info.basicInfo;
        battle.date = new java.util.Date(war.info.endTime - 600000);
        battle.base = 3;
        battle.combatVersion = battle.battleVersion = com.prirevik.titanempires.game.GameConstants.getIntValue(com.prirevik.titanempires.messages.GameConstant.COMBAT_VERSION);
        war.battles.add(battle);
        // And the defending kingdom's battle: Vale's two stars on Rook.
        com.prirevik.titanempires.messages.BattleEntry back = new com.prirevik.titanempires.messages.BattleEntry();
        back.battleId = back.id = running.store.nextKey();
        back.attacker = battle.defender;
        back.defender = battle.attacker;
        back.attackerKingdom = ashfall.info.basicInfo;
        back.defenderKingdom = stonewatch.info.basicInfo;
        back.date = new java.util.Date(war.info.endTime - 300000);
        back.base = 2;
        war.battles.add(back);
        warId = war.info.id;
        running.store.wars.put(warId, war);
        // And the war they fight now (WarHandlers.startWar).
        PlayerStore.War now = new PlayerStore.War();
        now.info.id = now.info.warId = now.info.warID = running.store.nextKey();
        now.info.attacker = now.info.attackingKingdom = now.info.kingdomOne = stonewatch.info.basicInfo;
        now.info.defender = now.info.defendingKingdom = now.info.kingdomTwo = ashfall.info.basicInfo;
        now.info.startTime = now.info.battleStartTime = System.currentTimeMillis() - 60000;
        now.info.endTime = now.info.endsAt = now.info.battleEndTime = System.currentTimeMillis() + 3600000;
        now.info.active = now.info.isActive = true;
        activeWarId = now.info.id;
        running.store.wars.put(activeWarId, now);
        stonewatch.warId = ashfall.warId = activeWarId;
    }

    private static long activeWarId;

    /** City -> attack -> raid tab -> join or create -> the join page's first kingdom: its view, once described. */
    private static ViewEmpireScreen openKingdomView() throws Exception {
        running.onGameThread(() -> {
            if (!(running.currentScreen() instanceof CityScreen)) running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "SkipModeSelectionListener"));
        AttackScreen attack = running.awaitScreen(AttackScreen.class);
        running.onGameThread(() -> {
            Group tab = attack.getRootGroup().findActor("ATTACK_SCREEN_MULTIPLAYER_TAB");
            RunningGame.find(tab, Button.class).setChecked(true);
            RunningGame.press(RunningGame.find(attack.getRootGroup(), RaidPanel.class), "JoinKingdomListener");
            return null;
        });
        KingdomTabScreen kingdoms = running.awaitScreen(KingdomTabScreen.class);
        KingdomDetailButton row = await("no kingdom row", () -> RunningGame.find(kingdoms.getRootGroup(), KingdomDetailButton.class));
        running.onGameThread(() -> row.fire(new ChangeEvent()));
        ViewEmpireScreen view = running.awaitScreen(ViewEmpireScreen.class);
        await("the kingdom view shows no kingdom", () -> view.empireData);
        return view;
    }

    @Test
    public void theKingdomsWarButtonOpensTheWarMapWhichAsksForItsWar() throws Exception {
        ViewEmpireScreen view = openKingdomView();
        running.onGameThread(() -> RunningGame.press(view.getRootGroup(), "JoinEmpireListener"));
        // The war map loads once the war's snapshot (WarInfoResponse) with that war's id is in. This test records the
        // request in place of the stand-in, so it answers as the stand-in does (WarHandlers.warInfo).
        RequestWarInfo asked = running.nextOf(RequestWarInfo.class);
        assertNotNull("the war map asked for no war", asked);
        assertEquals(activeWarId, (long) asked.warId);
        WarInfoResponse snapshot = sendWarInfo();
        java.lang.reflect.Field loading = com.prirevik.titanempires.ScreenManager.class.getDeclaredField("pendingScreen");
        loading.setAccessible(true);
        WarMapScreen map = await("no war map opens", () -> {
            Object screen = running.currentScreen() instanceof WarMapScreen ? running.currentScreen() : loading.get(running.game.getScreenManager());
            return screen instanceof WarMapScreen ? (WarMapScreen) screen : null;
        });
        long shownWar = await("the war map did not take the war's snapshot", () -> map.warState == null ? null : map.warState.id);
        assertEquals(activeWarId, shownWar);
        // The war's sides as the snapshot carries them, under the names the map's rules read (WarLogic.isInvolvedInWar).
        assertEquals(snapshot.info.defender.kingdomID, running.onGameThread(() -> map.warState.defender.kingdomID));
        // The viewed kingdom's side leads the map, and a war state's scores (as WarHandlers sends them) reach its place.
        long viewed = view.empireData.basicInfo.kingdomID;
        assertEquals(viewed, (long) running.onGameThread(() -> map.attacker.info.kingdomID));
        WarScoreboard scoreboard = await("the war map shows no scoreboard", () -> map.warMapView);
        // The boards switched there and back draw the active board's city alone (RepresentationManager.loadBattleField).
        await("the war map does not load", () -> map.getState() == LoadState.CREATED ? true : null);
        java.lang.reflect.Field entities = com.prirevik.titanempires.effects.RepresentationManager.class.getDeclaredField("entitiesLayer");
        entities.setAccessible(true);
        int drawn = running.onGameThread(() -> {
            new ToggleSideCallback(map).onEvent(0, null);
            new ToggleSideCallback(map).onEvent(0, null);
            int cities = 0;
            for (Object shown : ((com.prirevik.titanempires.scene.layer.SimpleRenderLayer) entities.get(map.warRenderer)).getItems()) {
                if (shown instanceof com.prirevik.titanempires.effects.HeroOverlay) cities++;
            }
            return cities;
        });
        assertEquals(1, drawn);
        WarState state = new WarState();
        state.info = running.store.wars.get(activeWarId).info;
        state.info.attackerScore = 7;
        state.info.defenderScore = 3;
        int mine = viewed == state.info.attacker.kingdomID ? 7 : 3;
        running.store.get(new DesktopLauncher().getLabel()).session.send(state);
        java.lang.reflect.Field myScore = WarScoreboard.class.getDeclaredField("myScoreLabel");
        myScore.setAccessible(true);
        await("the viewed kingdom's score is not shown", () -> ((StyledLabel) myScore.get(scoreboard)).getNumber() == mine ? mine : null);
        // The last war attack's time the stand-in keeps (the cooldown's start) reaches the world a resync makes.
        long attacked = System.currentTimeMillis();
        running.resync(p -> p.inventory.totalsByCode.put(com.prirevik.titanempires.messages.LimitedEventType.LAST_WAR_ATTACK, attacked));
        await("the client keeps no war attack time", () -> running.game.getWorld().getTimer(com.prirevik.titanempires.messages.LimitedEventType.LAST_WAR_ATTACK) == attacked ? true : null);
        // Entered again (the war and its art kept), the boards switched there and back show the active board's name panel alone.
        ViewEmpireScreen back = openKingdomView();
        running.onGameThread(() -> RunningGame.press(back.getRootGroup(), "JoinEmpireListener"));
        WarMapScreen again = await("the war map does not load again", () -> running.currentScreen() instanceof WarMapScreen
                && ((WarMapScreen) running.currentScreen()).getState() == LoadState.CREATED ? (WarMapScreen) running.currentScreen() : null);
        running.onGameThread(() -> {
            new ToggleSideCallback(again).onEvent(0, null);
            new ToggleSideCallback(again).onEvent(0, null);
            return null;
        });
        await("a city's name panel is shown twice", () -> {
            List<String> shown = texts(again.getRootGroup());
            return java.util.Collections.frequency(shown, "Rook") + java.util.Collections.frequency(shown, "Vale") == 1 ? true : null;
        });
    }

    @Test
    public void theNextWarsStartGivesAMemberWhoAttackedEveryWarAttackAndNoCooldown() throws Exception {
        // The first war's attack and cooldown, as the stand-in keeps them (WarHandlers.record, AttackHandlers).
        running.resync(p -> {
            p.inventory.warAttacks.put(running.store.get("vale-device").profile.basicInfo.userID, com.prirevik.titanempires.messages.VictoryStatus.TWO_STAR);
            p.inventory.totalsByCode.put(com.prirevik.titanempires.messages.LimitedEventType.LAST_WAR_ATTACK, System.currentTimeMillis());
        });
        // That war ends and the next starts, as the stand-in tells the kingdom's members (WarHandlers.tellKingdom).
        running.store.get(new DesktopLauncher().getLabel()).session.send(new WarState());
        sendWarInProgress();
        await("the next war keeps the first war's attacks", () -> running.game.getWorld().getProfileData().warAttacks.isEmpty() ? true : null);
        assertEquals(0L, (long) running.onGameThread(() -> running.game.getWorld().getTimer(com.prirevik.titanempires.messages.LimitedEventType.LAST_WAR_ATTACK)));
    }

    @Test
    public void aMemberWhoAttackedLogsInAgainDuringTheWarWithNoStartNoticeAndTheAttackKept() throws Exception {
        PlayerStore.Player me = running.store.get(new DesktopLauncher().getLabel());
        PlayerStore.Kingdom stonewatch = running.store.kingdoms.get(running.store.wars.get(activeWarId).info.attacker.kingdomID);
        // A member of Stonewatch with one war attack on Vale (KingdomHandlers' join, WarHandlers.record).
        synchronized (me) {
            member(me, stonewatch);
            me.inventory.warAttacks.put(running.store.get("vale-device").profile.basicInfo.userID, com.prirevik.titanempires.messages.VictoryStatus.THREE_STAR);
        }
        try {
            // Logged in again during that war: the same war, so no start notice, and the attack is still made.
            logInAgain();
            assertEquals(1, (int) running.onGameThread(() -> running.game.getWorld().getProfileData().warAttacks.size()));
            String notice = com.prirevik.titanempires.util.Localizer.formatText("WAR_STARTED_INFO", "Ashfall");
            assertTrue("a login into the war shows its start", !running.onGameThread(() -> texts(running.game.getUiStage().getRoot())).contains(notice));
        } finally {
            synchronized (me) {
                member(me, null);
                me.inventory.warAttacks.clear();
            }
            logInAgain();
        }
    }

    /** The player made a member of the kingdom, as KingdomHandlers keeps a member, or of none (null). */
    private static void member(PlayerStore.Player p, PlayerStore.Kingdom kingdom) {
        if (kingdom != null) kingdom.members.put(p.profile.basicInfo.userID, MemberRole.MEMBER);
        else running.store.kingdoms.values().forEach(k -> k.members.remove(p.profile.basicInfo.userID));
        p.profile.basicInfo.kingdomID = kingdom != null ? kingdom.info.basicInfo.kingdomID : 0L;
        p.kingdom = kingdom != null ? kingdom.info : new com.prirevik.titanempires.messages.KingdomInfo();
    }

    /** The active war under way, as the stand-in tells the kingdom's members (WarHandlers.tellKingdom). */
    private static void sendWarInProgress() throws Exception {
        WarState state = new WarState();
        state.queueState = com.prirevik.titanempires.messages.QueueState.IN_PROGRESS;
        state.info = running.store.wars.get(activeWarId).info;
        running.store.get(new DesktopLauncher().getLabel()).session.send(state);
    }

    /** The client's connection dropped: it logs in again by itself; waits until it has read the whole login. */
    private static void logInAgain() throws Exception {
        PlayerStore.Player me = running.store.get(new DesktopLauncher().getLabel());
        com.prirevik.titanempires.server.ServerSession dropped = me.session;
        dropped.close();
        // The stand-in answers a login between the game's frames (RunningGame): once its new session is seen, the login is sent.
        com.prirevik.titanempires.server.ServerSession again = await("the client did not log in again", () -> me.session != null && me.session != dropped ? me.session : null);
        com.prirevik.titanempires.messages.LevelStatus last = new com.prirevik.titanempires.messages.LevelStatus();
        last.nameKey = "after-login";
        again.send(last);
        await("the client did not read the login", () -> running.game.getWorld().getLevelStatuses().remove("after-login"));
        // And the notices the login's war state posted (WarLogic) are shown.
        running.onGameThread(() -> null);
    }

    /** The war's snapshot (WarInfoResponse) sent to the game, as the stand-in answers a war map's request (WarHandlers.warInfo). */
    private static WarInfoResponse sendWarInfo() throws Exception {
        WarInfoResponse snapshot = new WarInfoResponse();
        snapshot.info = running.store.wars.get(activeWarId).info;
        snapshot.kingdomA.info = snapshot.info.attacker;
        snapshot.kingdomB.info = snapshot.info.defender;
        // Each side's city, as the stand-in describes a member's (WarHandlers.side).
        for (String device : new String[] { "rook-device", "vale-device" }) {
            com.prirevik.titanempires.messages.WarPlayerInfo city = new com.prirevik.titanempires.messages.WarPlayerInfo();
            city.matchSummary.user = city.matchSummary.userInfo = city.matchSummary.player = running.store.get(device).profile.basicInfo;
            city.matchSummary.kingdom = city.matchSummary.kingdomInfo = device.startsWith("rook") ? snapshot.kingdomA.info : snapshot.kingdomB.info;
            city.data.userID = city.matchSummary.user.userID;
            (device.startsWith("rook") ? snapshot.kingdomA : snapshot.kingdomB).participants.add(city);
        }
        running.store.get(new DesktopLauncher().getLabel()).session.send(snapshot);
        return snapshot;
    }

    /** The war map on top once loaded, a request for the war's snapshot answered as the stand-in answers it. */
    private static WarMapScreen loadedWarMap() throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            if (running.received.poll() instanceof RequestWarInfo) sendWarInfo();
            WarMapScreen map = running.onGameThread(() -> running.currentScreen() instanceof WarMapScreen
                    && running.currentScreen().getState() == LoadState.CREATED ? (WarMapScreen) running.currentScreen() : null);
            if (map != null) return map;
            Thread.sleep(50);
        }
        throw new AssertionError("no war map loads");
    }

    @Test
    public void aWarAttackLeftBeforeATroopIsPlacedGoesBackToOneWarMap() throws Exception {
        PlayerStore.Kingdom stonewatch = running.store.kingdoms.get(running.store.get("rook-device").profile.basicInfo.kingdomID);
        long vale = running.store.get("vale-device").profile.basicInfo.userID;
        // The player is a member of Stonewatch, at war with Vale's Ashfall (as KingdomHandlers keeps a member), and knows the war.
        running.resync(p -> member(p, stonewatch));
        try {
            sendWarInProgress();
            await("the game does not hold the war", () -> running.game.getWarResult() != null && running.game.getWarResult().info.id == activeWarId ? true : null);
            // The war map as the kingdom's war button opens it, then an attack on Vale's city as its attack button's confirmation starts one (OccupyConfirmRunnable).
            running.onGameThread(() -> {
                running.game.getInputHandler().showScreen(new WarMapScreen(activeWarId, stonewatch.info.basicInfo.kingdomID, false));
                return null;
            });
            loadedWarMap();
            java.util.Map<Long, ?> attacked = new java.util.HashMap<>(running.store.all().get(0).inventory.warAttacks);
            running.onGameThread(() -> {
                com.prirevik.titanempires.messages.StartAttack start = new com.prirevik.titanempires.messages.StartAttack();
                start.userID = vale;
                start.cityID = running.store.get("vale-device").city.cityId;
                start.warAttack = true;
                running.game.getConnection().send(start);
                running.game.getInputHandler().showScreen(new RaidAttackScreen(false, 3, vale));
                return null;
            });
            RaidAttackScreen attack = await("the war attack does not load", () -> running.currentScreen() instanceof RaidAttackScreen
                    && running.currentScreen().getState() == LoadState.CREATED ? (RaidAttackScreen) running.currentScreen() : null);
            // Its leave button, then QUIT, no troop placed.
            running.onGameThread(() -> {
                RunningGame.press(attack.getRootGroup(), "ChangeRefreshListener");
                return RunningGame.press((Group) RunningGame.find(running.game.getUiStage().getRoot(), com.prirevik.titanempires.ui.dialog.DualButtonDialog.class), "ButtonTwoListener");
            });
            WarMapScreen back = loadedWarMap();
            // The player's kingdom leads it, as when the war button opened it.
            assertEquals((long) stonewatch.info.basicInfo.kingdomID, (long) running.onGameThread(() -> back.attacker.info.kingdomID));
            // One war map: its boards switched there and back show one city's name panel on the whole stage.
            running.onGameThread(() -> {
                new ToggleSideCallback(back).onEvent(0, null);
                new ToggleSideCallback(back).onEvent(0, null);
                return null;
            });
            await("a city's name panel is shown twice", () -> {
                List<String> shown = texts(running.game.getStage().getRoot());
                return java.util.Collections.frequency(shown, "Rook") + java.util.Collections.frequency(shown, "Vale") == 1 ? true : null;
            });
            // The attack is not spent.
            assertEquals(attacked, running.store.all().get(0).inventory.warAttacks);
        } finally {
            running.resync(p -> member(p, null));
        }
    }

    @Test
    public void aMatesWonWarAttackRaisesTheMapsAlertUntilAWarBattleLogIsOpened() throws Exception {
        PlayerStore.Player me = running.store.get(new DesktopLauncher().getLabel());
        PlayerStore.Kingdom stonewatch = running.store.kingdoms.get(running.store.get("rook-device").profile.basicInfo.kingdomID);
        PlayerStore.War war = running.store.wars.get(activeWarId);
        // A member of Stonewatch, whose mate Rook won a war attack on Vale (as the stand-in keeps one, WarHandlers.record).
        running.resync(p -> { });
        synchronized (me) {
            member(me, stonewatch);
        }
        wonByRook(stonewatch, war);
        // The war's reward weights, which a member's map rolls its loot with (an earlier test may have cleared the constants).
        java.util.Map<GameConstant, Integer> ints = new java.util.EnumMap<>(GameConstant.class);
        java.util.Map<GameConstant, Float> floats = new java.util.EnumMap<>(GameConstant.class);
        for (GameConstant constant : GameConstant.values()) {
            ints.put(constant, GameConstants.getIntValue(constant));
            floats.put(constant, GameConstants.getFloatValue(constant));
        }
        java.util.Map<GameConstant, Integer> weighted = new java.util.EnumMap<>(ints);
        // Every win's bonus is gold.
        for (GameConstant weight : new GameConstant[] {GameConstant.WAR_REWARD_DIAMOND_WEIGHT, GameConstant.WAR_REWARD_STONE_WEIGHT, GameConstant.WAR_REWARD_TITANITE_WEIGHT,
                GameConstant.WAR_REWARD_TITAN_SHARD_WEIGHT, GameConstant.WAR_REWARD_ITEM_SHARD_WEIGHT}) weighted.put(weight, 0);
        weighted.put(GameConstant.WAR_REWARD_GOLD_WEIGHT, 200);
        // A won city's loot for the occupation's four hours, its gold bonus at a tenth.
        weighted.put(GameConstant.WAR_OCCUPY_DURATION, 4 * 3600 * 1000);
        java.util.Map<GameConstant, Float> multiplied = new java.util.EnumMap<>(floats);
        multiplied.put(GameConstant.WAR_REWARD_GOLD_MULT, 0.1f);
        GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), weighted, multiplied);
        try {
            logInAgain();
            java.lang.reflect.Field alert = WarMapScreen.class.getDeclaredField("alertIcon");
            alert.setAccessible(true);
            WarMapScreen map = polledWarMap(stonewatch);
            await("a mate's win raises no alert", () -> ((Actor) alert.get(map)).isVisible() ? true : null);
            // The player opens the war's battle log from the map's battle log button and logs in again: the win is seen.
            running.onGameThread(() -> RunningGame.press(map.getRootGroup(), "ReadyListener"));
            WarBattleLogScreen log = running.awaitScreen(WarBattleLogScreen.class);
            java.lang.reflect.Field logs = WarBattleLogScreen.class.getDeclaredField("battleUpdate");
            logs.setAccessible(true);
            await("the war's battle log shows", () -> logs.get(log));
            // Its close shows the war map again.
            running.onGameThread(() -> RunningGame.press(log.getRootGroup(), "CloseListener"));
            assertSame(map, running.awaitScreen(WarMapScreen.class));
            logInAgainInTheCity();
            WarMapScreen again = polledWarMap(stonewatch);
            await("the alert stays after the battle log was opened", () -> !running.game.getWarInfo().kingdomA.attacksWon.isEmpty()
                    && !((Actor) alert.get(again)).isVisible() ? true : null);
            // A later win of a mate raises it again.
            wonByRook(stonewatch, war);
            polledWarMap(stonewatch);
            await("a later win raises no alert", () -> ((Actor) alert.get(again)).isVisible() ? true : null);
            // Vale's city collected (here as the player's own occupied city, which updateBases marks selectable) keeps its loot
            // on the bar at the bar's next count.
            long vale = running.store.get("vale-device").profile.basicInfo.userID;
            int[] loot = running.onGameThread(() -> {
                for (com.prirevik.titanempires.game.entity.WarBuilding base : again.activeBoard.getUnits()) {
                    if (base.getBuilding().data.userID != vale) continue;
                    int gold = com.prirevik.titanempires.game.logic.WarLogic.getOccupationRewards(vale).get(com.prirevik.titanempires.messages.ResourceType.GOLD);
                    base.setSelectable(true);
                    again.collectWarLoot(base, false);
                    java.lang.reflect.Method count = WarMapScreen.class.getDeclaredMethod("refreshResources");
                    count.setAccessible(true);
                    count.invoke(again);
                    return new int[] {gold, again.resourceBar.getGold()};
                }
                return null;
            });
            assertTrue("Vale's city pays no gold", loot[0] > 0);
            assertEquals((int) running.onGameThread(() -> com.prirevik.titanempires.game.logic.WarLogic.getWarResourceRewards().get(com.prirevik.titanempires.messages.ResourceType.GOLD)), loot[1]);
        } finally {
            synchronized (RunningGame.FRAMES) {
                war.battles.clear();
            }
            // The war as the game keeps it for the next map, with no win.
            polledWarMap(stonewatch);
            await("the war keeps its wins", () -> running.game.getWarInfo().kingdomA.attacksWon.isEmpty() ? true : null);
            synchronized (me) {
                member(me, null);
            }
            logInAgainInTheCity();
            // The login's state of no war, kept for the next screen, would end the next map's war.
            running.onGameThread(() -> {
                running.game.removeMessagesOfClass(WarState.class);
                return null;
            });
            GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), ints, floats);
        }
    }

    /** Back to the city, then logged in again (a war map left open with a city occupied fails a frame here: its name panels' labels scaled to 0). */
    private static void logInAgainInTheCity() throws Exception {
        running.onGameThread(() -> {
            running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
        logInAgain();
    }

    /** The war map opened on the kingdom's side, then its poll (RequestWarDiff) sent, as its timer sends it. */
    private static WarMapScreen polledWarMap(PlayerStore.Kingdom kingdom) throws Exception {
        WarMapScreen map = running.onGameThread(() -> {
            if (running.currentScreen() instanceof WarMapScreen) return (WarMapScreen) running.currentScreen();
            WarMapScreen made = new WarMapScreen(activeWarId, kingdom.info.basicInfo.kingdomID, false);
            running.game.getInputHandler().showScreen(made);
            return made;
        });
        while (loadedWarMap() != map) Thread.sleep(50);
        com.prirevik.titanempires.messages.RequestWarDiff poll = new com.prirevik.titanempires.messages.RequestWarDiff();
        poll.warId = activeWarId;
        running.game.getConnection().send(poll);
        return map;
    }

    /** A won war attack of Rook on Vale, ended now, kept in the war as WarHandlers.record keeps it. */
    private static void wonByRook(PlayerStore.Kingdom stonewatch, PlayerStore.War war) {
        com.prirevik.titanempires.messages.BattleEntry won = new com.prirevik.titanempires.messages.BattleEntry();
        won.battleId = won.id = running.store.nextKey();
        won.attacker = running.store.get("rook-device").profile.basicInfo;
        won.defender = running.store.get("vale-device").profile.basicInfo;
        won.attackerKingdom = stonewatch.info.basicInfo;
        won.defenderKingdom = running.store.kingdoms.get(won.defender.kingdomID).info.basicInfo;
        won.date = new java.util.Date();
        won.endTime = won.date.getTime();
        won.base = 3;
        synchronized (RunningGame.FRAMES) {
            war.battles.add(won);
        }
    }

    @Test
    public void aWarStateGivesThePlayerItsLootOfTheWar() throws Exception {
        // The player's loot of the war under way, as the stand-in tells a member (WarHandlers.warState); the war map's loot bar counts from it.
        WarState state = new WarState();
        state.queueState = com.prirevik.titanempires.messages.QueueState.IN_PROGRESS;
        state.info = running.store.wars.get(activeWarId).info;
        state.personalRewards.put(com.prirevik.titanempires.messages.ResourceType.GOLD, 600);
        running.store.get(new DesktopLauncher().getLabel()).session.send(state);
        assertEquals(600, (int) await("the player holds no loot of the war", () -> running.game.getWorld().getProfileData().personalRewards.get(com.prirevik.titanempires.messages.ResourceType.GOLD)));
    }

    @Test
    public void aCitySelectedBeforeTheBoardsSwitchLeavesNoPanelOfItOnTheOtherBoard() throws Exception {
        long stonewatch = running.store.get("rook-device").profile.basicInfo.kingdomID;
        WarMapScreen map = running.onGameThread(() -> {
            WarMapScreen made = new WarMapScreen(activeWarId, stonewatch, false);
            running.game.getInputHandler().showScreen(made);
            return made;
        });
        while (loadedWarMap() != map) Thread.sleep(50);
        // A city of the shown board selected as a tap on it selects it (tap) shows its panel; the boards switched, none is left.
        running.onGameThread(() -> {
            map.selectTarget(map.activeBoard.getUnits().first());
            assertNotNull(RunningGame.find(map.getRootGroup(), com.prirevik.titanempires.ui.war.CityWarPanel.class));
            new ToggleSideCallback(map).onEvent(0, null);
            return null;
        });
        assertNull(running.onGameThread(() -> RunningGame.find(map.getRootGroup(), com.prirevik.titanempires.ui.war.CityWarPanel.class)));
        // The player's own board is shown: its switch button is green, as the map opened on it colours it.
        assertSame(map.getSkin().getDrawable("BaseScreen/buttons/button_green"), map.switchKingdomsButton.getBackgroundImage().getDrawable());
    }

    /** A kingdom ruled by a new player, kept as the stand-in keeps a created kingdom. */
    private static PlayerStore.Kingdom kingdom(String device, String ruler, String name) {
        PlayerStore.Player p = running.store.login(device, System.currentTimeMillis());
        p.profile.basicInfo.name = ruler;
        PlayerStore.Kingdom kingdom = new PlayerStore.Kingdom();
        kingdom.info.basicInfo.kingdomID = kingdom.info.basicInfo.id = kingdom.info.basicInfo.kingdomId = running.store.nextKey();
        kingdom.info.basicInfo.name = kingdom.info.basicInfo.kingdomName = name;
        kingdom.info.info = kingdom.info.basicInfo;
        kingdom.info.level = 1;
        kingdom.info.capacity = kingdom.info.maxMembers = 50;
        kingdom.members.put(p.profile.basicInfo.userID, MemberRole.RULER);
        kingdom.info.memberCount = kingdom.info.size = 1;
        p.profile.basicInfo.kingdomID = kingdom.info.basicInfo.kingdomID;
        p.profile.basicInfo.kingdomRole = MemberRole.RULER;
        p.kingdom = kingdom.info;
        running.store.kingdoms.put(kingdom.info.basicInfo.kingdomID, kingdom);
        return kingdom;
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    private static <T> T await(String what, Callable<T> work) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            running.assertFramesRun();
            T found = running.onGameThread(work);
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError(what);
    }

    private static List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof Label) texts.add(((Label) child).getText().toString());
            if (child instanceof Group) texts.addAll(texts((Group) child));
        }
        return texts;
    }

    @Test
    public void theWarHistoryListsTheFoughtWarAndItsBattleLogOpens() throws Exception {
        ViewEmpireScreen view = openKingdomView();
        String kingdomName = running.onGameThread(() -> view.empireData.basicInfo.name);
        running.onGameThread(() -> RunningGame.press(view.getRootGroup(), "RefreshListener"));

        WarHistoryScreen history = running.awaitScreen(WarHistoryScreen.class);
        WarResultsTable result = await("the war history lists no war", () -> RunningGame.find(history.getRootGroup(), WarResultsTable.class));
        List<String> shown = running.onGameThread(() -> texts(result));
        // The war's kingdoms and conquest points as the stand-in keeps them.
        assertTrue("the war's table shows " + shown, shown.contains("12") && shown.contains("5"));
        assertTrue("the war's table shows " + shown, shown.contains("Stonewatch") && shown.contains("Ashfall"));
        assertTrue(kingdomName.equals("Stonewatch") || kingdomName.equals("Ashfall"));

        running.onGameThread(() -> RunningGame.press(result, "WarLogButtonListener"));
        // The log screen shows once the stand-in's logs for that war (RequestWarBattleLogs) are in.
        WarBattleLogScreen log = running.awaitScreen(WarBattleLogScreen.class);
        java.lang.reflect.Field logs = WarBattleLogScreen.class.getDeclaredField("battleUpdate");
        logs.setAccessible(true);
        com.prirevik.titanempires.messages.WarBattleLogs shownLogs = running.onGameThread(() -> (com.prirevik.titanempires.messages.WarBattleLogs) logs.get(log));
        assertNotNull("the log screen kept no logs", shownLogs);
        assertEquals(warId, (long) shownLogs.startTime);
        // Both sides' battles are in the one list the log shows.
        assertEquals(2, shownLogs.battleLogs.attackLog.battles.size());
        // The summary counts the battle's conquest, and its row (as the log's adapter binds it) names its attacker and its defender.
        await("the log's summary counts no conquest", () -> texts(log.getRootGroup()).contains("3") ? true : null);
        BattleLogRow drawn = running.onGameThread(() -> {
            BattleLogRow made = new BattleLogRow(log);
            made.update(shownLogs.battleLogs.attackLog.battles.get(0), 0, true);
            return made;
        });
        List<String> row = running.onGameThread(() -> texts(drawn));
        assertTrue("the battle's row shows " + row, row.contains("Rook") && row.contains("Vale"));
        // A tap on the row offers its attacker's actions, the battle's replay among them (its combat version, as kept).
        List<String> offered = running.onGameThread(() -> {
            RunningGame.press(drawn, "BattleLogRowListener");
            return texts(RunningGame.find(running.game.getUiStage().getRoot(), com.prirevik.titanempires.ui.widgets.ActionPopup.class));
        });
        assertTrue("the row's popup offers " + offered, offered.contains(com.prirevik.titanempires.util.Localizer.getGenericText("ACTION_VIEW_REPLAY")));
        // The log's X closes the popup, then goes back to the history; the history's X back to the kingdom view it was opened from.
        running.onGameThread(() -> RunningGame.press(log.getRootGroup(), "CloseListener"));
        running.onGameThread(() -> RunningGame.press(log.getRootGroup(), "CloseListener"));
        WarHistoryScreen back = running.awaitScreen(WarHistoryScreen.class);
        running.onGameThread(() -> RunningGame.press(back.getRootGroup(), "HistoryCloseListener"));
        assertSame(view, running.awaitScreen(ViewEmpireScreen.class));
    }
}
