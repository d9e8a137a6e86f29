package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.AttackHubScreen;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ArenaDoor;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.VictoryStatus;

/**
 * Job C7 against the stand-in: the attack hub asks for the arena's doors as it opens and gets one door per
 * other kept player, with that player's name and titans.
 */
public class ArenaHandlersTest {

    @SuppressWarnings("unchecked")
    @Test
    public void theAttackHubGetsADoorForEachOtherPlayerWithTheirTitans() throws Exception {
        RunningGame running = new RunningGame();
        try {
            PlayerStore.Player rival = running.store.login("rival", System.currentTimeMillis());
            synchronized (rival) {
                rival.profile.basicInfo.name = "Rival";
                HeroData titan = new HeroData();
                titan.heroId = 9L;
                titan.type = UnitKind.DRUID;
                rival.inventory.buildings2.add(titan);
            }
            AttackHubScreen hub = running.onGameThread(() -> {
                AttackHubScreen screen = new AttackHubScreen();
                running.game.getScreens().pushScreen(screen);
                return screen;
            });
            List<ArenaDoor> doors = null;
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (doors == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                doors = running.onGameThread(() -> (List<ArenaDoor>) field(hub, "loadouts"));
            }
            assertNotNull("no doors came", doors);
            assertEquals(1, doors.size());
            assertEquals("Rival", doors.get(0).opponentInfo.name);
            assertEquals(rival.profile.basicInfo.userID, doors.get(0).opponentInfo.userID);
            assertEquals(UnitKind.DRUID, doors.get(0).arenaHeroes.get(0).hero.type);
            running.assertFramesRun();
        } finally {
            running.close();
        }
    }

    /** The arena's rule: the attacker won when every defending unit of the arena entered died (team 2's deaths). */
    @Test
    public void anArenaAttackThatKilledEveryDefenderIsKeptAsTheAttackersWin() throws Exception {
        RunningGame running = new RunningGame();
        try {
            PlayerStore.Player player = running.store.all().get(0);
            PlayerStore.Player rival = rivalWithAnOrc(running, "arena-rules-rival");
            int diamonds = player.profile.diamonds;
            synchronized (player) {
                player.inventory.arenaPoints = UserRankingHelper.getBpLevel(RankTier.RANK, 0) - 1;
            }
            winArena(running, player, rival);
            assertEquals(1, rival.battles.size());
            assertEquals(true, rival.battles.get(0).attackerWon);
            assertEquals(player.profile.basicInfo.userID, rival.battles.get(0).attacker.userID);
            // every defender down: three stars and 100% in the logs (ScoreTable)
            assertEquals(VictoryStatus.THREE_STAR, rival.battles.get(0).victoryStatus);
            assertEquals(100, (int) rival.battles.get(0).percent);
            // the win reaches the next arena rank, with its diamonds (RaidOutcomeScreen's NEW RANK)
            assertEquals(1, (int) player.profile.basicInfo.arenaRank);
            assertEquals(diamonds + GameConstants.getIntValue(GameConstant.DIAMONDS_PER_RANK), (int) player.profile.diamonds);
            // the client holds them at once, from the state the stand-in sends after the battle
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (running.onGameThread(() -> running.game.getPlayerData().getSortOrder()) != 1 && System.currentTimeMillis() < end) Thread.sleep(50);
            assertEquals(player.profile.diamonds, running.onGameThread(() -> running.game.getPlayerData().getDiamonds()));
            running.assertFramesRun();
        } finally {
            running.close();
        }
    }

    /** A lost arena defence is the defender's defeat by the attacker, and the attacker's win over the defender, each in its own log. */
    @Test
    public void eachSideOfAnArenaBattleKeepsItsOwnOutcomeAndOpponent() throws Exception {
        RunningGame running = new RunningGame();
        try {
            PlayerStore.Player player = running.store.all().get(0);
            PlayerStore.Player rival = rivalWithAnOrc(running, "arena-sides-rival");
            winArena(running, player, rival);
            assertEquals(true, rival.battles.get(0).defeat);
            assertEquals(player.profile.basicInfo.userID, rival.battles.get(0).opponent.userID);
            assertEquals(false, player.battles.get(0).defeat);
            assertEquals(rival.profile.basicInfo.userID, player.battles.get(0).opponent.userID);
            // each log's army tab shows the attacker's titan (BattleLogScreenEntry)
            for (PlayerStore.Player side : new PlayerStore.Player[] { player, rival }) {
                assertEquals(1, side.battles.get(0).heroes.size());
                assertEquals(UnitKind.CAPTAIN, side.battles.get(0).heroes.get(0).type);
            }
            running.assertFramesRun();
        } finally {
            running.close();
        }
    }

    /** A MASTER arena rank counts down, and each of its levels gives DIAMONDS_PER_MASTER_RANK once (RaidOutcomeScreen, PlayerData.hasClearedRank). */
    @Test
    public void aMasterRankLevelGivesItsDiamondsOnlyTheFirstTime() throws Exception {
        RunningGame running = new RunningGame();
        try {
            PlayerStore.Player player = running.store.all().get(0);
            PlayerStore.Player rival = rivalWithAnOrc(running, "arena-master-rival");
            int diamonds = player.profile.diamonds;
            for (int reached = 0; reached < 2; reached++) {
                synchronized (player) {
                    player.profile.basicInfo.arenaRankClass = RankTier.MASTER;
                    player.profile.basicInfo.arenaRank = 25;
                    player.inventory.arenaPoints = UserRankingHelper.getBpLevel(RankTier.MASTER, 25) - 1;
                }
                winArena(running, player, rival);
                assertEquals(24, (int) player.profile.basicInfo.arenaRank);
                assertEquals(diamonds + GameConstants.getIntValue(GameConstant.DIAMONDS_PER_MASTER_RANK), (int) player.profile.diamonds);
            }
            // the client knows the level was paid, from the state the stand-in sends
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (!running.onGameThread(() -> running.game.getPlayerData().hasClearedRank(24)) && System.currentTimeMillis() < end) Thread.sleep(50);
            assertEquals(true, running.onGameThread(() -> running.game.getPlayerData().hasClearedRank(24)));
            running.assertFramesRun();
        } finally {
            running.close();
        }
    }

    /** Troops the rival trained at its barracks defend its arena once trained: the stand-in completes the queue on the kept city (UnitTraining). */
    @Test
    public void troopsTrainedAtTheBarracksDefendTheArenaOnceTrained() throws Exception {
        RunningGame running = new RunningGame();
        try {
            PlayerStore.Player player = running.store.all().get(0);
            PlayerStore.Player rival = trainedAnHourAgo(running, "arena-trained-rival", 2, BuildingType.BARRACKS, BuildingType.RESEARCH, BuildingType.WARCAMP);
            com.prirevik.titanempires.messages.GetArenaMessage enter = new com.prirevik.titanempires.messages.GetArenaMessage();
            enter.userId = rival.profile.basicInfo.userID;
            running.game.getConnection().send(enter);
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (player.arenas.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
            List<UnitSummary> defending = player.arenas.get(rival.profile.basicInfo.userID).defendingUnits;
            assertEquals(1, defending.size());
            assertEquals(UnitKind.GRUNT, defending.get(0).type);
            assertEquals(2, (int) defending.get(0).count);
            // the kept army holds them from now on
            assertEquals(2, (int) rival.inventory.settings.unitTypes.get(UnitKind.GRUNT));
            running.assertFramesRun();
        } finally {
            running.close();
        }
    }

    /** Grunts queued at a barracks whose queue finished while its owner was away take their own time: the stand-in keeps only the finished ones (CityActions). */
    @Test
    public void troopsQueuedAfterAFinishedQueueTakeTheirOwnTime() throws Exception {
        RunningGame running = new RunningGame();
        java.util.Map<GameConstant, Integer> constants = new java.util.EnumMap<>(GameConstant.class);
        constants.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
        GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), constants, new java.util.EnumMap<>(GameConstant.class));
        try {
            PlayerStore.Player rival = trainedAnHourAgo(running, "retraining-rival", 2, BuildingType.BARRACKS, BuildingType.WARCAMP);
            // two more now: a minute each at a level-1 barracks
            train(running, rival, 2, System.currentTimeMillis());
            // the arena's defence (and a visit) hold the two trained an hour ago
            assertEquals(2, (int) running.onGameThread(() -> ArenaHandlers.army(rival)).get(0).count);
        } finally {
            GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), new java.util.EnumMap<>(GameConstant.class), new java.util.EnumMap<>(GameConstant.class));
            running.close();
        }
    }

    /** A kept player given these buildings in a row from its town centre (the first a barracks) and the grunts it trained there an hour ago, as the barracks window logs them. */
    public static PlayerStore.Player trainedAnHourAgo(RunningGame running, String device, int grunts, BuildingType... types) throws Exception {
        PlayerStore.Player owner = running.store.login(device, System.currentTimeMillis());
        synchronized (RunningGame.FRAMES) {
            synchronized (owner) {
                CityWorld city = new CityWorld(owner.city.zone, 1.0f);
                ProtoConverter.loadSave(owner.city, city);
                int column = city.getGame().getWidthCells() / 2;
                for (BuildingType type : types) {
                    CityBuilding building = new CityBuilding(city);
                    building.setId(city.getNextBuildingId());
                    building.setBuildingType(type);
                    building.setLevel(1);
                    column += 6;
                    building.setPositionXYZ(city.getGame().columnToX(column), city.getGame().rowToY(city.getGame().getHeightCells() / 2), 0);
                    city.addUnitEntry(building);
                }
                owner.city = StartingCity.save(city);
            }
        }
        train(running, owner, grunts, System.currentTimeMillis() - 3_600_000L);
        return owner;
    }

    /** The grunts the kept player trains at its barracks at that time, as the barracks window logs them. */
    public static void train(RunningGame running, PlayerStore.Player owner, int grunts, long time) throws Exception {
        ClientAction train = new ClientAction();
        train.command = ClientActionType.TRAIN_UNIT;
        for (com.prirevik.titanempires.messages.AddedBuilding b : owner.city.buildings) {
            if (b.buildingType == BuildingType.BARRACKS) train.elmId = b.id;
        }
        train.time = new Date(time);
        train.extra.put(ActionExtraKey.TYPE, UnitKind.GRUNT.name());
        train.extra.put(ActionExtraKey.AMOUNT, String.valueOf(grunts));
        // on the game's thread: the in-process stand-in's rules post to the client's EventBus
        running.onGameThread(() -> {
            CityActions.apply(owner, train);
            return null;
        });
    }

    /** A rival whose arena defence is one orc. */
    private static PlayerStore.Player rivalWithAnOrc(RunningGame running, String device) {
        PlayerStore.Player rival = running.store.login(device, System.currentTimeMillis());
        synchronized (rival) {
            HeroData titan = new HeroData();
            titan.heroId = 7L;
            titan.type = UnitKind.ORC;
            rival.inventory.buildings2.add(titan);
        }
        return rival;
    }

    /** The player enters the rival's arena and reports every defender (the rival's orc, hero 7) fallen. */
    private static void winArena(RunningGame running, PlayerStore.Player player, PlayerStore.Player rival) throws Exception {
        com.prirevik.titanempires.messages.GetArenaMessage enter = new com.prirevik.titanempires.messages.GetArenaMessage();
        enter.userId = rival.profile.basicInfo.userID;
        running.game.getConnection().send(enter);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (player.arenas.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
        // with no defence set, the rival defends with the titan held
        assertEquals(1, player.arenas.get(rival.profile.basicInfo.userID).arenaHeroes.size());
        com.prirevik.titanempires.messages.ArenaAttack report = new com.prirevik.titanempires.messages.ArenaAttack();
        report.userId = rival.profile.basicInfo.userID;
        com.prirevik.titanempires.messages.UnitDeath orc = new com.prirevik.titanempires.messages.UnitDeath();
        orc.heroID = 7L;
        orc.unit.type = UnitKind.ORC;
        orc.unit.team = 2;
        report.combatResults.unitDeaths.add(orc);
        // the player's captain (team 1) and the rival's orc (team 2) on the board, as ArenaScreen records them
        for (int team = 1; team <= 2; team++) {
            com.prirevik.titanempires.messages.DeployHeroAction titan = new com.prirevik.titanempires.messages.DeployHeroAction();
            titan.team = team;
            titan.heroData.type = team == 1 ? UnitKind.CAPTAIN : UnitKind.ORC;
            report.replay.deployHeroActions.add(titan);
        }
        int battles = rival.battles.size();
        running.game.getConnection().send(report);
        end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (rival.battles.size() == battles && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
