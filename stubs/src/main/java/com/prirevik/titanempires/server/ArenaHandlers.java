/*
 * Game server stand-in (the game's server is not part of the program): the arena.
 * GetArenaDoorsMessage gets GetArenaDoorsResponse (AttackHubScreen's LoadoutMessageListener; RoomInfoTable
 * shows each door's opponent, the opponent's titans, the points and whether it is locked): a door for each
 * other kept player, up to the six loadout slots the screen shows, with the player's basic info and
 * kingdom and the player's arena defence; a win's points are the arena reward at the player's arena rank
 * (UserRankingHelper.getArenaReward, arenarewardstats). No rule in the tree takes points for a loss or locks
 * a door, so both keep their defaults (0 points, open).
 * SetArenaDefenseMessage keeps the player's defence (GameState.arenaDefense, titan id to lane, the form the
 * client's player data holds it in) for the titans the player holds; a player who set none defends with
 * every titan held, over the arena's two lanes in turn.
 * GetArenaMessage (ArenaScreen, a door's Enter button) gets GetArenaResponse: the opponent, the arena's
 * board (a city of the ARENA zone, as MapGrid and EnvironmentLoader size it), the opponent's defence as the
 * heroes ArenaScreen places by lane, the opponent's army troops as the defending units, the mana a battle
 * starts with (as CampaignHandlers); the attacking troops are none, as the attacker's army is on the
 * attack bar (BaseAttackScreen) and would stand twice. The arena is kept until its ArenaAttack, which is
 * kept as a battle of both players (BattleMode.ARENA, each side's entry with its own outcome and opponent) with its replay: the attacker won when every
 * defending unit of the kept arena died (the UnitDeath reports of team 2, the side ArenaScreen gives them);
 * a win adds the door's points to the attacker's arena points (GameState.arenaPoints), which reach the next
 * arena rank (BasicUserInfo.arenaRank) at UserRankingHelper.getBpLevel with its DIAMONDS_PER_RANK (a MASTER rank, one
 * level down, with DIAMONDS_PER_MASTER_RANK the first time, kept in GameState.arenaMasterRankRewards), as the outcome
 * screen shows; the attacker then gets its state (ResyncData).
 */
package com.prirevik.titanempires.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.messages.ArenaAttack;
import com.prirevik.titanempires.messages.ArenaDoor;
import com.prirevik.titanempires.messages.ArenaHero;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.GetArenaDoorsMessage;
import com.prirevik.titanempires.messages.GetArenaDoorsResponse;
import com.prirevik.titanempires.messages.GetArenaMessage;
import com.prirevik.titanempires.messages.GetArenaResponse;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.NewBattle;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.SetArenaDefenseMessage;
import com.prirevik.titanempires.messages.UnitDeath;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ViewBattleResponse;
import com.prirevik.titanempires.messages.ZoneType;

public final class ArenaHandlers {

    /** The loadout slots AttackHubScreen shows (LoadoutUpdateRunnable). */
    private static final int DOORS = 6;
    /** The arena's lanes (ArenaScreen places lane 1 and the other lane apart). */
    private static final int LANES = 2;
    /** The side ArenaScreen gives the defending heroes and units (their priority, UnitDeath's team). */
    private static final int DEFENDERS = 2;
    /** The mana a battle starts with, as a campaign level's (CampaignHandlers). */
    private static final int STARTING_MANA = 100;

    private ArenaHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, GetArenaDoorsMessage.class, (s, p, request) -> {
            GetArenaDoorsResponse response = new GetArenaDoorsResponse();
            for (PlayerStore.Player other : store.all()) {
                if (other == p || response.doors.size() == DOORS) continue;
                ArenaDoor door = new ArenaDoor();
                synchronized (other) {
                    door.opponentInfo = other.profile.basicInfo;
                    door.opponentKingdom = store.basicKingdom(other.profile.basicInfo.kingdomID);
                    door.arenaHeroes.addAll(defence(other));
                }
                door.availableArenaPoints = UserRankingHelper.getArenaReward(p.profile.basicInfo.arenaRank);
                response.doors.add(door);
            }
            s.send(response);
        });
        KingdomHandlers.handle(server, store, SetArenaDefenseMessage.class, (s, p, request) -> {
            synchronized (p) {
                p.inventory.arenaDefense.clear();
                for (HeroData titan : p.inventory.buildings2) {
                    Integer lane = request.heroes.get(titan.heroId);
                    if (lane != null) p.inventory.arenaDefense.put(titan.heroId, lane);
                }
            }
        });
        KingdomHandlers.handle(server, store, GetArenaMessage.class, (s, p, request) -> {
            PlayerStore.Player opponent = request.userId == null ? null : store.byId(request.userId);
            if (opponent == null || opponent == p) throw new ClientErrorException(ServerError.ERROR);
            GetArenaResponse response = new GetArenaResponse();
            synchronized (opponent) {
                response.userInfo = opponent.profile;
                response.kingdomInfo = store.basicKingdom(opponent.profile.basicInfo.kingdomID);
                response.arenaHeroes = defence(opponent);
                response.defendingUnits = army(opponent);
            }
            City board = new City();
            // the zone under each name the client reads it by (BaseCityScreen.enterWorld, ProtoConverter.loadSave)
            board.zone = board.terrain = board.terrainType = board.rules = ZoneType.ARENA;
            board.cityId = board.cityID = board.id = opponent.city.cityId;
            response.city = board;
            response.startingMana = STARTING_MANA;
            p.arenas.put(SocialHandlers.id(opponent), response);
            s.send(response);
        });
        KingdomHandlers.handle(server, store, ArenaAttack.class, (s, p, report) -> {
            GetArenaResponse arena = report.userId == null ? null : p.arenas.remove(report.userId);
            if (arena == null) throw new ClientErrorException(ServerError.ERROR);
            finish(store, p, store.byId(report.userId), arena, report);
        });
    }

    /**
     * The player's arena defence: the titans the player set (SetArenaDefenseMessage), each in its lane;
     * with none set, every titan the player holds, over the lanes in turn.
     */
    static List<ArenaHero> defence(PlayerStore.Player p) {
        Map<Long, Integer> lanes = p.inventory.arenaDefense;
        List<ArenaHero> team = new ArrayList<>();
        for (HeroData titan : p.inventory.buildings2) {
            Integer lane = lanes.isEmpty() ? Integer.valueOf(1 + team.size() % LANES) : lanes.get(titan.heroId);
            if (lane == null) continue;
            ArenaHero hero = new ArenaHero();
            hero.doorUserID = p.profile.basicInfo.userID;
            hero.hero = titan;
            hero.lane = lane;
            hero.slot = team.size();
            hero.team = DEFENDERS;
            team.add(hero);
        }
        return team;
    }

    /** The troops of the player's army (with those its barracks trained by now), each at the level the player's data gives the type (PlayerData.getObjectCount). */
    static List<UnitSummary> army(PlayerStore.Player p) {
        AttackHandlers.train(p);
        PlayerData data = new PlayerData();
        data.setProfileData(p.inventory);
        List<UnitSummary> troops = new ArrayList<>();
        for (Map.Entry<UnitKind, Integer> entry : p.inventory.settings.unitTypes.entrySet()) {
            if (entry.getValue() == null || entry.getValue() <= 0) continue;
            UnitSummary troop = new UnitSummary();
            troop.type = entry.getKey();
            troop.count = entry.getValue();
            troop.level = data.getObjectCount(entry.getKey());
            troop.team = DEFENDERS;
            troops.add(troop);
        }
        return troops;
    }

    /** How many defending units ArenaScreen puts on the board: each hero once, each troop in both of its groups. */
    static int defenders(GetArenaResponse arena) {
        int units = arena.arenaHeroes.size();
        for (UnitSummary troop : arena.defendingUnits) units += 2 * troop.count;
        return units;
    }

    private static void finish(PlayerStore store, PlayerStore.Player attacker, PlayerStore.Player defender,
            GetArenaResponse arena, ArenaAttack report) {
        int fallen = 0;
        for (UnitDeath death : report.combatResults.unitDeaths) {
            if (death.unit.team != null && death.unit.team == DEFENDERS) fallen++;
        }
        boolean won = !Boolean.TRUE.equals(report.combatResults.didSurrender) && fallen >= defenders(arena);
        if (won) {
            // the door's points (the arena reward at the attacker's arena rank), and the rank they reach, as RaidOutcomeScreen shows them
            BasicUserInfo info = attacker.profile.basicInfo;
            int points = attacker.inventory.arenaPoints + UserRankingHelper.getArenaReward(info.arenaRank);
            int next = UserRankingHelper.getBpLevel(info.arenaRankClass, info.arenaRank);
            if (points >= next && info.arenaRankClass == RankTier.MASTER) {
                // a MASTER rank counts down; its level pays DIAMONDS_PER_MASTER_RANK once (PlayerData.hasClearedRank)
                info.arenaRank--;
                points -= next;
                if (!Boolean.TRUE.equals(attacker.inventory.arenaMasterRankRewards.put(info.arenaRank, true))) {
                    attacker.profile.diamonds += GameConstants.getIntValue(GameConstant.DIAMONDS_PER_MASTER_RANK);
                }
            } else if (points >= next) {
                info.arenaRank++;
                points -= next;
                attacker.profile.diamonds += GameConstants.getIntValue(GameConstant.DIAMONDS_PER_RANK);
            }
            attacker.inventory.arenaPoints = points;
        }

        BattleEntry battle = new BattleEntry();
        battle.battleId = battle.id = store.nextKey();
        battle.attacker = attacker.profile.basicInfo;
        battle.defender = defender.profile.basicInfo;
        battle.attackerKingdom = store.basicKingdom(attacker.profile.basicInfo.kingdomID);
        battle.defenderKingdom = store.basicKingdom(defender.profile.basicInfo.kingdomID);
        battle.mode = BattleMode.ARENA;
        battle.date = battle.time = new Date(System.currentTimeMillis());
        battle.attackerWon = battle.victory = battle.won = won;
        // every defender down is the board's full victory (BaseAttackScreen), the share of them fallen its percent
        battle.stars = battle.starRating = battle.victoryStatus = MatchRecords.starRankOf(won ? 3 : 0);
        battle.percent = won ? 100 : 100 * fallen / Math.max(1, defenders(arena));
        battle.winner = won ? battle.attacker : battle.defender;
        battle.combatVersion = battle.battleVersion = GameConstants.getIntValue(GameConstant.COMBAT_VERSION);
        battle.cityID = arena.city.cityId;
        battle.endTime = battle.date.getTime();
        battle.finished = true;
        battle.terrain = battle.zone = ZoneType.ARENA;
        battle.replayAvailable = report.replay != null;
        AttackHandlers.army(battle, report.replay, report.combatResults);
        store.battles.put(battle.battleId, battle);
        // Each side keeps its own entry, with its own outcome and opponent (as a raid's, AttackHandlers).
        battle.defeat = won;
        battle.opponent = battle.attacker;
        BattleEntry attack = AttackHandlers.copy(battle);
        attack.defeat = !won;
        attack.opponent = battle.defender;
        attacker.battles.add(attack);
        defender.battles.add(battle);

        ViewBattleResponse replay = new ViewBattleResponse();
        replay.battleId = battle.battleId;
        replay.attackerInfo = battle.attacker;
        replay.defenderInfo = battle.defender;
        replay.attackerKingdom = battle.attackerKingdom;
        replay.defenderKingdom = battle.defenderKingdom;
        replay.replay = report.replay;
        replay.combatResults = report.combatResults;
        store.replays.put(battle.battleId, replay);

        for (PlayerStore.Player side : new PlayerStore.Player[] { attacker, defender }) {
            NewBattle news = new NewBattle();
            news.battle = side == defender ? battle : attack;
            news.isDefense = side == defender;
            // The legacy (V1) form carries the whole entry; the tagged one has no damage share (as a raid's, AttackHandlers).
            news.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            KingdomHandlers.pushTo(side, news);
        }
        // The client reads its diamonds, arena rank and points from the player's state (as after a raid).
        LoginHandlers.pushResync(attacker);
    }
}
