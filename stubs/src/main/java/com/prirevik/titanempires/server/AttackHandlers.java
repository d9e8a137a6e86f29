/*
 * Game server stand-in (the game's server is not part of the program): raids between the
 * kept players and their battle logs and replays. FindMatches gets FindMatchesResponse (CardTray) with up
 * to four other players' cities and the gold and stone each offers to loot (none of the player's kingdom, none shielded, none shown before;
 * those after the cards shown before first, so that REFRESH offers every player in turn);
 * StartAttack gets FindMatchResponse (RaidAttackScreen) with the city and its loot snapshot (the troops the
 * attacker's barracks trained by then join the kept army first, UnitTraining, as the client's city has them): the gold and
 * stone the defender holds, spread over the town centre and storages by their capacity (the tables'
 * CAPACITY). The Attack report is applied with the game's own combat bookkeeping: the snapshot on the
 * defender's city (MatchRecords.applySnapshot), each reported building's destroyed share through
 * MatchRecords.collectProduction and completeBuilding (loot and stars), the loss on the defender through
 * MatchRecords.applyMultiplayerLosses, the loot to the attacker as far as its storages hold it, the battle points
 * of a won raid with the rank they reach (rank), the troops deployed spent; a defender who
 * lost half of the loot gets the BASE_PROTECTION_TIME shield (its city's lastUpdate), as RaidAttackScreen
 * tells the attacker. Each player gets the battle as NewBattle (HistoryEntryHandler) in an entry of its own,
 * with its outcome, opponent, loot (the attacker's as given) and the attacker's army (army); the defender gets the loss as OnlineAttackSync
 * (UnitUpdateHandler). A war attack starts the attacker's war attack cooldown (LAST_WAR_ATTACK), told as the
 * player's timers (LoginHandlers.times).
 * A lost defence of a kingdom member goes to the kingdom's chat for the members to save (SaveHandlers).
 * BattleInfoRequest gets BattleInfoResponse with the battle and its replay (ReplayScreen);
 * SendReplayChatMessage shares a kept battle in the kingdom's chat (ReplayMessageWidget).
 */
package com.prirevik.titanempires.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.CountHolder;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.game.logic.UserRankingHelper;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.Attack;
import com.prirevik.titanempires.messages.AttackSkipped;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BattleInfoRequest;
import com.prirevik.titanempires.messages.BattleInfoResponse;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.FindMatchResponse;
import com.prirevik.titanempires.messages.FindMatches;
import com.prirevik.titanempires.messages.FindMatchesResponse;
import com.prirevik.titanempires.messages.FullRewardData;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.HeroSummary;
import com.prirevik.titanempires.messages.LeftCrossroads;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.MatchSummary;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.NewBattle;
import com.prirevik.titanempires.messages.OnlineAttackSync;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.SendReplayChatMessage;
import com.prirevik.titanempires.messages.StartAttack;
import com.prirevik.titanempires.messages.UnitDeath;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ViewBattleResponse;

public final class AttackHandlers {

    /** How many cards the crossroads shows (CardTray). */
    private static final int CARDS = 4;

    private AttackHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, FindMatches.class, (s, p, request) -> {
            FindMatchesResponse response = new FindMatchesResponse();
            // The legacy (V1) form carries each card whole (the tagged one not its city id, search id or war attacks).
            response.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            long now = System.currentTimeMillis();
            // The players after the cards just shown in the stand-in's order come first, then those from the start again.
            List<PlayerStore.Player> all = store.all();
            int start = 0;
            for (int i = 0; i < all.size(); i++) if (request.prevMatches.contains(all.get(i).city.cityId)) start = i + 1;
            for (int n = 0; n < all.size(); n++) {
                PlayerStore.Player other = all.get((start + n) % all.size());
                if (response.matchSummaries.size() == CARDS) break;
                boolean sameKingdom = p.profile.basicInfo.kingdomID != 0 && other.profile.basicInfo.kingdomID.equals(p.profile.basicInfo.kingdomID);
                if (other == p || sameKingdom || other.shieldUntil > now || request.prevMatches.contains(other.city.cityId)) continue;
                MatchSummary match = new MatchSummary();
                match.user = match.userInfo = match.player = other.profile.basicInfo;
                match.kingdom = match.kingdomInfo = store.basicKingdom(other.profile.basicInfo.kingdomID);
                match.cityId = other.city.cityId;
                match.zone = match.terrain = other.city.zone;
                match.searchId = String.valueOf(store.nextKey());
                match.startTime = new Date(now);
                // the loot the card shows: what the raid's snapshot offers (StartAttack)
                FullRewardData loot = snapshot(other);
                match.gold = loot.rewardData.availableGold;
                match.stone = loot.rewardData.availableStone;
                response.matchSummaries.add(match);
            }
            if (response.matchSummaries.isEmpty()) throw new ClientErrorException(ServerError.NO_MATCH_FOUND);
            s.send(response);
        });
        KingdomHandlers.handle(server, store, StartAttack.class, (s, p, request) -> {
            PlayerStore.Player defender = request.userID == null ? null : store.byId(request.userID);
            PlayerStore.War war = defender == null ? null : WarHandlers.between(store, p, defender);
            if (Boolean.TRUE.equals(request.warAttack) && war == null) throw new ClientErrorException(ServerError.NOT_IN_KINGDOM_WAR);
            if (defender == null || defender == p || war == null && defender.shieldUntil > System.currentTimeMillis()) {
                throw new ClientErrorException(ServerError.CAN_NO_LONGER_BE_ATTACKED);
            }
            train(p);
            long now = System.currentTimeMillis();
            FindMatchResponse start = new FindMatchResponse();
            start.match = defender.city;
            start.save = defender.profile;
            // RaidAttackScreen hands these on to MatchRecords.beginAttack as the search id, the battle id
            // and the war id (none for a raid; a war attack's counts for the war, WarHandlers).
            start.opponentName = request.searchID == null || request.searchID.isEmpty() ? String.valueOf(store.nextKey()) : request.searchID;
            start.matchStart = store.nextKey();
            start.matchId = war != null && Boolean.TRUE.equals(request.warAttack) ? war.info.id : 0L;
            start.endDate = new Date(now + MatchRecords.THREE_MINUTES_MILLIS);
            start.snapshot = snapshot(defender);
            start.stars = 3;
            store.matches.put(start.matchStart, new PlayerStore.Match(SocialHandlers.id(p), SocialHandlers.id(defender), start));
            s.send(start);
        });
        KingdomHandlers.handle(server, store, Attack.class, (s, p, report) -> {
            // The periodic copies of a raid still running (MatchRecords.resumePending) settle nothing.
            if (Boolean.TRUE.equals(report.combatResults.isAutoSync)) return;
            PlayerStore.Match match = store.matches.get(report.battleID);
            if (match == null || match.attacker != SocialHandlers.id(p)) throw new ClientErrorException(ServerError.ERROR);
            store.matches.remove(report.battleID);
            finish(store, p, store.byId(match.defender), match, report);
        });
        KingdomHandlers.handle(server, store, AttackSkipped.class, (s, p, skipped) -> {
            store.matches.values().removeIf(m -> m.attacker == SocialHandlers.id(p) && skipped.userID != null && m.defender == skipped.userID);
        });
        KingdomHandlers.handle(server, store, LeftCrossroads.class, (s, p, left) -> {
            // Nothing is held for the cards shown: they are chosen again on the next FindMatches.
        });
        KingdomHandlers.handle(server, store, BattleInfoRequest.class, (s, p, request) -> {
            BattleEntry battle = store.battles.get(request.battleId);
            if (battle == null) throw new ClientErrorException(ServerError.ERROR);
            BattleInfoResponse response = new BattleInfoResponse();
            response.battleInfo = battle;
            response.extraInfo = store.replays.get(request.battleId);
            // The legacy (V1) form carries each building's extra whole, the loot it held among it.
            response.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            s.send(response);
        });
        KingdomHandlers.handle(server, store, SendReplayChatMessage.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
            if (kingdom == null) throw new ClientErrorException(ServerError.KINGDOM_REQUIRED);
            BattleEntry battle = store.battles.get(request.battleID);
            if (battle == null) throw new ClientErrorException(ServerError.ERROR);
            String text = request.chat == null || request.chat.message == null ? "" : request.chat.message;
            ChatMessage message = KingdomHandlers.chat(store, p, ChatRoom.KINGDOM, MessageType.REPLAY, text, kingdom.info.basicInfo.kingdomID);
            message.extra.put(ChatExtraKey.BATTLE_ID, String.valueOf(battle.battleId));
            message.extra.put(ChatExtraKey.BATTLE_VERSION, String.valueOf(battle.combatVersion));
            KingdomHandlers.post(store, kingdom, message);
        });
    }

    /** The troops the player's barracks trained by now join the kept army, as the client's city completes them (UnitTraining). */
    static void train(PlayerStore.Player p) {
        CityWorld city = new CityWorld(p.city.zone, 1.0f);
        ProtoConverter.loadSave(p.city, city);
        PlayerData player = CityActions.serverPlayer(p, city);
        for (ArmyUnit building : city.getUnits()) {
            if (building.getBuildingType() == BuildingType.BARRACKS) {
                UnitTraining.getTrainingTimeLeft(building, city, player, System.currentTimeMillis(), false, true);
            }
        }
        p.city = StartingCity.save(city);
        p.inventory.settings.unitTypes.clear();
        p.inventory.settings.unitTypes.putAll(player.getNotifier().getSource().unitTypes);
    }

    /** What the defender's city holds to be looted: its gold and stone over the buildings that store them. */
    static FullRewardData snapshot(PlayerStore.Player defender) {
        long gold = defender.inventory.gold == null ? 0 : defender.inventory.gold;
        long stone = defender.inventory.badges == null ? 0 : defender.inventory.badges;
        return snapshot(defender.city, gold, stone);
    }

    /** The given gold and stone spread over the city's town centre and storages by their capacity. */
    static FullRewardData snapshot(com.prirevik.titanempires.messages.City target, long gold, long stone) {
        FullRewardData snapshot = new FullRewardData();
        int goldRoom = 0;
        int stoneRoom = 0;
        for (AddedBuilding b : target.buildings) {
            goldRoom += room(b, BuildingType.GOLD_STORAGE);
            stoneRoom += room(b, BuildingType.STONE_STORAGE);
        }
        for (AddedBuilding b : target.buildings) {
            int g = room(b, BuildingType.GOLD_STORAGE);
            int st = room(b, BuildingType.STONE_STORAGE);
            if (g == 0 && st == 0) continue;
            CombatBuildingExtra extra = new CombatBuildingExtra();
            extra.buildingId = extra.buildingID = b.id;
            extra.gold = goldRoom == 0 ? 0 : (int) (gold * g / goldRoom);
            extra.stone = stoneRoom == 0 ? 0 : (int) (stone * st / stoneRoom);
            snapshot.combatBuildingExtras.add(extra);
        }
        snapshot.rewardData.availableGold = (int) gold;
        snapshot.rewardData.availableStone = (int) stone;
        return snapshot;
    }

    /** The building's room for the resource's loot: the capacity of a storage of it or of the town centre, whose loot a battle takes of both (MatchRecords.collectProduction). */
    private static int room(AddedBuilding b, BuildingType storage) {
        if (b.buildingType != storage && b.buildingType != BuildingType.TOWN_CENTER) return 0;
        return Math.max(0, BuildingStats.getProductionRate(b.buildingType, b.level));
    }

    /**
     * The reported battle on the target city with its loot snapshot, through the game's own combat
     * bookkeeping: each reported building's destroyed share (MatchRecords.collectProduction, and
     * completeBuilding for a destroyed one); the gold and stone looted (the city then tells the stars).
     */
    static CountHolder loot(CombatCity city, com.prirevik.titanempires.messages.City target, FullRewardData snapshot,
            com.prirevik.titanempires.messages.CombatResults results) {
        city.setListening(false);
        ProtoConverter.loadSave(target, city);
        MatchRecords.applySnapshot(city, snapshot);
        CountHolder looted = new CountHolder();
        for (CombatBuildingExtra result : results.combatBuildingExtras) {
            ArmyUnit building = city.getUnitById(result.buildingID);
            if (building == null || result.healthRatio == null) continue;
            float destroyed = Math.max(0f, Math.min(1f, result.healthRatio));
            ((AbstractEntity) building).setHealth(building.getMaxHealth() * (1f - destroyed));
            CountHolder loot = MatchRecords.collectProduction(building, city, 1f);
            looted.first += loot.first;
            looted.second += loot.second;
            if (destroyed >= 1f) MatchRecords.completeBuilding(city, building);
        }
        return looted;
    }

    private static void finish(PlayerStore store, PlayerStore.Player attacker, PlayerStore.Player defender,
            PlayerStore.Match match, Attack report) {
        CombatCity city = new CombatCity(defender.city.zone, 1.0f);
        CountHolder looted = loot(city, defender.city, match.start.snapshot, report.combatResults);
        int gold = looted.first;
        int stone = looted.second;
        int stars = city.getStars();

        PlayerData losing = ProtoConverter.fromCityProto(defender.profile, defender.inventory);
        OnlineAttackSync sync = new OnlineAttackSync();
        sync.cityID = defender.city.cityId;
        sync.stolenGold = gold;
        sync.stolenStone = stone;
        sync.curTime = System.currentTimeMillis();
        MatchRecords.applyMultiplayerLosses(losing, city, sync);
        PlayerStore.War war = WarHandlers.between(store, attacker, defender);
        // A war attack's loot is not capped by the storages (RaidAttackScreen's war capacity).
        CountHolder given = give(attacker, gold, stone, war == null || !war.info.id.equals(report.warID));
        sleep(attacker, report.replay.deployHeroActions, null);
        if (stars > 0) rank(attacker, MatchRecords.computeStarUpgradeCost(stars, 0, match.start.stars));
        // The troops deployed are spent (MatchRecords.commitAttack spends them on the client) and wait to be
        // retrained, as after a campaign battle (RetrainDialog, UnitTraining.retrainUnits).
        for (DeployAction deployed : report.replay.deployActions) {
            attacker.inventory.settings.unitTypes.computeIfPresent(deployed.unitType, (type, count) -> count > 1 ? count - 1 : null);
            attacker.inventory.bonusAmounts.merge(deployed.unitType, 1, Integer::sum);
        }
        int available = match.start.snapshot.rewardData.availableGold + match.start.snapshot.rewardData.availableStone;
        if (available > 0 && (gold + stone) * 2 >= available) {
            defender.shieldUntil = System.currentTimeMillis() + GameConstants.getIntValue(GameConstant.BASE_PROTECTION_TIME);
            // The city's last update is when its shield ends (CityWorld.getTotal, ShieldWidget).
            defender.city.lastUpdate = new Date(defender.shieldUntil);
        }

        BattleEntry battle = new BattleEntry();
        battle.battleId = battle.id = report.battleID;
        battle.attacker = attacker.profile.basicInfo;
        battle.defender = defender.profile.basicInfo;
        battle.attackerKingdom = store.basicKingdom(attacker.profile.basicInfo.kingdomID);
        battle.defenderKingdom = store.basicKingdom(defender.profile.basicInfo.kingdomID);
        battle.mode = BattleMode.BATTLE;
        battle.date = battle.time = new Date(System.currentTimeMillis());
        battle.attackerWon = battle.victory = battle.won = stars > 0;
        battle.stars = battle.starRating = battle.victoryStatus = MatchRecords.starRankOf(stars);
        battle.percent = city.getEnergyPercent();
        battle.gold = gold;
        battle.stone = stone;
        battle.combatVersion = battle.battleVersion = GameConstants.getIntValue(GameConstant.COMBAT_VERSION);
        battle.cityID = defender.city.cityId;
        battle.score = battle.winnerScore = stars;
        battle.winner = stars > 0 ? battle.attacker : battle.defender;
        battle.endTime = battle.date.getTime();
        battle.finished = true;
        battle.terrain = battle.zone = defender.city.zone;
        battle.replayAvailable = report.replay != null;
        army(battle, report.replay, report.combatResults);
        store.battles.put(battle.battleId, battle);
        if (war != null && war.info.id.equals(report.warID)) {
            battle.mode = BattleMode.WAR;
            WarHandlers.record(store, war, attacker, battle, stars);
            // The attacker's next war attack waits out the cooldown from now (WarRewards.getWarAttackCooldownEnd).
            attacker.inventory.totalsByCode.put(LimitedEventType.LAST_WAR_ATTACK, System.currentTimeMillis());
        }
        // The kept entry is the defender's (a save refunds it, SaveHandlers); the attacker's log gets its own.
        battle.defeat = battle.attackerWon;
        battle.opponent = battle.attacker;
        BattleEntry attack = copy(battle);
        attack.defeat = !battle.attackerWon;
        attack.opponent = battle.defender;
        // the attacker's loot is what its storages took (give), the defender's loss all of it
        attack.gold = given.first;
        attack.stone = given.second;
        attacker.battles.add(attack);
        defender.battles.add(battle);

        ViewBattleResponse replay = new ViewBattleResponse();
        replay.battleId = battle.battleId;
        replay.attackerInfo = battle.attacker;
        replay.defenderInfo = battle.defender;
        replay.attackerKingdom = battle.attackerKingdom;
        replay.defenderKingdom = battle.defenderKingdom;
        replay.replay = report.replay;
        // The replay's snapshot (ReplayScreen.enterWorld): each building with what it held as the battle began.
        for (CombatBuildingExtra extra : report.combatResults.combatBuildingExtras) {
            for (CombatBuildingExtra held : match.start.snapshot.combatBuildingExtras) {
                if (held.buildingID.equals(extra.buildingID)) {
                    extra.gold = held.gold;
                    extra.stone = held.stone;
                }
            }
        }
        replay.combatResults = report.combatResults;
        replay.rewardData = match.start.snapshot.rewardData;
        store.replays.put(battle.battleId, replay);
        SaveHandlers.askForSave(store, defender, battle, replay);

        List<PlayerStore.Player> told = new ArrayList<>();
        for (PlayerStore.Player side : new PlayerStore.Player[] { attacker, defender }) {
            if (told.contains(side)) continue;
            told.add(side);
            NewBattle news = new NewBattle();
            news.battle = side == defender ? battle : attack;
            news.isDefense = side == defender;
            // The legacy (V1) form carries the whole entry; the tagged one has no damage share (BattleLogRow).
            news.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            KingdomHandlers.pushTo(side, news);
        }
        KingdomHandlers.pushTo(defender, sync);
        // The client reads the troops to retrain, and a war attack's city and stars (CityWarPanel), from the player's state.
        if (!report.replay.deployActions.isEmpty() || battle.mode == BattleMode.WAR) LoginHandlers.pushResync(attacker);
    }

    /**
     * The attacker's titans and troops (team 1, as BaseAttackScreen and ArenaScreen deploy them) of the battle's report, as a
     * battle log entry's army tab shows them (BattleLogScreenEntry): each titan deployed, killed if it died; each troop type and
     * level with how many were deployed and how many died.
     */
    static void army(BattleEntry battle, com.prirevik.titanempires.messages.Replay replay, com.prirevik.titanempires.messages.CombatResults results) {
        for (com.prirevik.titanempires.messages.DeployHeroAction action : replay.deployHeroActions) {
            if (!Integer.valueOf(1).equals(action.team)) continue;
            HeroSummary titan = new HeroSummary();
            titan.type = action.heroData.type;
            titan.tier = action.heroData.tier;
            titan.level = action.heroData.level;
            for (UnitDeath death : results.unitDeaths) if (action.heroData.heroId.equals(death.heroID)) titan.killed = true;
            battle.heroes.add(titan);
        }
        for (DeployAction action : replay.deployActions) {
            if (!Integer.valueOf(1).equals(action.team)) continue;
            UnitSummary troop = troop(battle, action.unitType, action.unitLevel);
            if (troop == null) {
                troop = new UnitSummary();
                troop.type = action.unitType;
                troop.level = action.unitLevel;
                troop.team = action.team;
                battle.defenses.add(troop);
            }
            troop.count++;
        }
        for (UnitDeath death : results.unitDeaths) {
            UnitSummary troop = death.heroID == 0 && Integer.valueOf(1).equals(death.unit.team) ? troop(battle, death.unit.type, death.unit.level) : null;
            if (troop != null) troop.killed++;
        }
    }

    private static UnitSummary troop(BattleEntry battle, UnitKind type, Integer level) {
        for (UnitSummary troop : battle.defenses) if (troop.type == type && troop.level.equals(level)) return troop;
        return null;
    }

    /** The titans deployed for that team (any, when null) sleep from the battle on, as MatchRecords commits a report (their lastUpdate). */
    static void sleep(PlayerStore.Player p, List<com.prirevik.titanempires.messages.DeployHeroAction> deployed, Integer team) {
        synchronized (p) {
            for (com.prirevik.titanempires.messages.DeployHeroAction action : deployed) for (com.prirevik.titanempires.messages.HeroData titan : p.inventory.buildings2) {
                if (titan.heroId.equals(action.heroData.heroId) && (team == null || team.equals(action.team))) titan.lastUseTime = System.currentTimeMillis();
            }
        }
    }

    /** The loot to the player; capped, what its storages hold room for (RewardGranter.addCurrency, as RaidAttackScreen caps it); what it got. */
    static CountHolder give(PlayerStore.Player p, int gold, int stone, boolean capped) {
        CityWorld home = new CityWorld(p.city.zone, 1.0f);
        home.setListening(false);
        ProtoConverter.loadSave(p.city, home);
        PlayerData player = CityActions.serverPlayer(p, home);
        CountHolder given = new CountHolder();
        given.first = RewardGranter.addCurrency(player, ResourceType.GOLD, gold, capped, "battle");
        given.second = RewardGranter.addCurrency(player, ResourceType.STONE, stone, capped, "battle");
        return given;
    }

    /**
     * The battle points a won battle gives (the outcome screen's rank delta) kept with the player's rank, as
     * RaidOutcomeScreen shows them: reaching the rank's level of battlepointstats gives the next rank, the
     * points beyond it and DIAMONDS_PER_RANK.
     */
    static void rank(PlayerStore.Player p, int delta) {
        BasicUserInfo info = p.profile.basicInfo;
        int points = (p.inventory.attackBonus == null ? 0 : p.inventory.attackBonus) + delta;
        if (info.battleRankClass == RankTier.RANK && delta != 0 && points >= UserRankingHelper.getBpLevel(RankTier.RANK, info.battleRank)) {
            points -= UserRankingHelper.getBpLevel(RankTier.RANK, info.battleRank);
            info.battleRank++;
            p.profile.diamonds += GameConstants.getIntValue(GameConstant.DIAMONDS_PER_RANK);
        }
        p.inventory.attackBonus = points;
    }

    /** A copy of the battle, field by field as the wire carries it. */
    static BattleEntry copy(BattleEntry battle) {
        BattleEntry copy = new BattleEntry();
        try {
            BackpatchOutputStream out = new BackpatchOutputStream();
            battle.writeBody(out);
            copy.readFields(new MarkableInputStream(out.toByteArray()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return copy;
    }
}
