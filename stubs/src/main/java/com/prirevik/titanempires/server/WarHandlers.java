/*
 * Game server stand-in (the game's server is not part of the program): kingdom wars on the
 * kingdoms PlayerStore keeps. Every member's war status reaches the client as WarState (kept by
 * GameApplication for WarPanel; its loot of the war under way, personalRewards, goes into the player data): at login and
 * whenever the kingdom's queue or war changes. As WarPanel
 * offers them: a member asks for a war once a day (RequestWar: a WAR_REQUEST in the kingdom's chat), a
 * ruler or elder of a kingdom of at least ten members queues it (StartEmpireWar) and the leader leaves
 * the queue (CancelEmpireWarMessage); a ruler's or elder's auto-queue switch (SET_AUTO_QUEUE_WAR,
 * CityActions) queues the kingdom again when a war ends. Two queued kingdoms are matched into a war (WAR_STARTED in both
 * chats; a kingdom alone in the queue counts down to the queue's next round, WarState's nextWarTime); a war attack (StartAttack with warAttack, then Attack with the war's id, AttackHandlers) adds
 * the battle's stars as the attacker's conquest. A war lasts a day (WarRewards.ONE_DAY_MILLIS; no table
 * names its length) and is settled on the first request after its end (WAR_ENDED in both chats, the
 * higher score wins, the kingdoms' war records count it, each member gets the loot WarRewards rolls, the war listed
 * among the member's unclaimed wars (GameState.unclaimedWars), which COLLECT_WAR_REWARDS claims through CityActions). Each side's members have their own cells of its hex map. RequestWarInfo gets WarInfoResponse and RequestWarDiff its scores and players (WarDiff,
 * WarMapScreen's poll), with each side's won war attacks and each city occupied by the last one won on it, RequestWarBattleLogs gets WarBattleLogs
 * (WarBattleLogScreen; the view kept as GameState.lastBattleLogView), ListRecentWarsRequest gets ListRecentWarsResponse (WarResultsWindow).
 */
package com.prirevik.titanempires.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.logic.WarRewards;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BattleLogs;
import com.prirevik.titanempires.messages.CancelEmpireWarMessage;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.KingdomWarPlayerData;
import com.prirevik.titanempires.messages.ListRecentWarsRequest;
import com.prirevik.titanempires.messages.ListRecentWarsResponse;
import com.prirevik.titanempires.messages.MatchSummary;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.QueueState;
import com.prirevik.titanempires.messages.RequestWar;
import com.prirevik.titanempires.messages.RequestWarBattleLogs;
import com.prirevik.titanempires.messages.RequestWarDiff;
import com.prirevik.titanempires.messages.RequestWarInfo;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.StartEmpireWar;
import com.prirevik.titanempires.messages.WarBattleInfo;
import com.prirevik.titanempires.messages.WarBattleLogs;
import com.prirevik.titanempires.messages.WarDiff;
import com.prirevik.titanempires.messages.WarInfo;
import com.prirevik.titanempires.messages.WarInfoResponse;
import com.prirevik.titanempires.messages.WarKingdomDiff;
import com.prirevik.titanempires.messages.WarKingdomInfo;
import com.prirevik.titanempires.messages.WarPlayerInfo;
import com.prirevik.titanempires.messages.WarState;
import com.prirevik.titanempires.network.messages.RecentWar;
import com.prirevik.titanempires.network.messages.WarParticipant;

public final class WarHandlers {

    /** The fewest members a kingdom goes to war with (WarPanel). */
    static final int WAR_MEMBERS = 10;
    static final long WAR_LENGTH = WarRewards.ONE_DAY_MILLIS;

    private WarHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, RequestWar.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            long now = System.currentTimeMillis();
            Long last = kingdom.warRequests.get(KingdomHandlers.id(p));
            if (last != null && now - last < WarRewards.ONE_DAY_MILLIS) throw new ClientErrorException(ServerError.REQUEST_WAR_ONLY_ONCE_PER_DAY);
            kingdom.warRequests.put(KingdomHandlers.id(p), now);
            KingdomHandlers.post(store, kingdom, KingdomHandlers.chat(store, p, ChatRoom.KINGDOM, MessageType.WAR_REQUEST, "",
                kingdom.info.basicInfo.kingdomID));
        });
        KingdomHandlers.handle(server, store, StartEmpireWar.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            MemberRole role = kingdom.members.get(KingdomHandlers.id(p));
            if (role != MemberRole.RULER && role != MemberRole.ELDER) throw new ClientErrorException(ServerError.ONLY_RULER_CAN_START_KINGDOM_WAR);
            if (kingdom.members.size() < WAR_MEMBERS) throw new ClientErrorException(ServerError.WAR_REQUIREMENTS_NOT_MET);
            settle(store);
            if (current(store, kingdom) != null || kingdom.queuedAt != 0) return;
            queue(store, kingdom);
        });
        KingdomHandlers.handle(server, store, CancelEmpireWarMessage.class, (s, p, request) -> {
            PlayerStore.Kingdom kingdom = kingdomOf(store, p);
            if (kingdom.members.get(KingdomHandlers.id(p)) != MemberRole.RULER) throw new ClientErrorException(ServerError.ONLY_LEADER_CAN_CANCEL_EMPIRE_WAR);
            if (kingdom.queuedAt == 0) return;
            kingdom.queuedAt = 0;
            tellKingdom(store, kingdom);
        });
        KingdomHandlers.handle(server, store, RequestWarInfo.class, (s, p, request) -> {
            settle(store);
            PlayerStore.War war = store.wars.get(request.warId);
            if (war == null) throw new ClientErrorException(ServerError.KINGDOM_NOT_AT_WAR);
            s.send(warInfo(store, war));
        });
        KingdomHandlers.handle(server, store, RequestWarDiff.class, (s, p, request) -> {
            settle(store);
            PlayerStore.War war = store.wars.get(request.warId);
            if (war == null) throw new ClientErrorException(ServerError.KINGDOM_NOT_AT_WAR);
            WarInfoResponse now = warInfo(store, war);
            WarDiff diff = new WarDiff();
            diff.warId = war.info.id;
            diff.kingdomA = diffOf(now.kingdomA, war.info.attackerScore);
            diff.kingdomB = diffOf(now.kingdomB, war.info.defenderScore);
            s.send(diff);
        });
        KingdomHandlers.handle(server, store, RequestWarBattleLogs.class, (s, p, request) -> {
            PlayerStore.War war = store.wars.get(request.warId);
            if (war == null) throw new ClientErrorException(ServerError.KINGDOM_NOT_AT_WAR);
            // The war battles won until now are seen (the war map's alert icon reads the profile's lastBattleLogView).
            synchronized (p) {
                p.inventory.lastBattleLogView = System.currentTimeMillis();
            }
            WarBattleLogs logs = new WarBattleLogs();
            // The legacy layout carries every field of the battles (the tagged one not their ids and points).
            logs.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            // The client takes the logs for the war it asked for by this first field (WarBattleLogScreen.onGameEvent).
            logs.startTime = war.info.id;
            logs.endTime = war.info.endTime;
            logs.attackerLog = war.info.attacker;
            logs.defenderLog = war.info.defender;
            logs.battleLogs = new BattleLogs();
            // The log lists both sides' battles in one list; each battle's attacker names its side (WarBattleLogScreen).
            logs.battleLogs.attackLog.battles.addAll(war.battles);
            s.send(logs);
        });
        KingdomHandlers.handle(server, store, ListRecentWarsRequest.class, (s, p, request) -> {
            settle(store);
            ListRecentWarsResponse response = new ListRecentWarsResponse();
            response.kingdomID = request.kingdomId;
            List<PlayerStore.War> fought = new ArrayList<>();
            for (PlayerStore.War war : store.wars.values()) {
                boolean theirs = war.info.attacker.kingdomID.equals(request.kingdomId) || war.info.defender.kingdomID.equals(request.kingdomId);
                if (war.ended && theirs) fought.add(0, war);
            }
            if (Boolean.TRUE.equals(request.onlyLastWar) && fought.size() > 1) fought = fought.subList(0, 1);
            for (PlayerStore.War war : fought) {
                RecentWar recent = new RecentWar();
                recent.info = war.info;
                for (Map.Entry<Long, Integer> points : war.conquest.entrySet()) {
                    WarParticipant row = new WarParticipant();
                    row.info = store.byId(points.getKey()).profile.basicInfo;
                    row.conquestEarned = points.getValue();
                    recent.participants.add(row);
                }
                response.results.add(recent);
            }
            s.send(response);
        });
    }

    /** What the client's WarPanel shows for the player: not queued, queued or at war. */
    static WarState warState(PlayerStore store, PlayerStore.Player p) {
        WarState state = new WarState();
        state.queueState = QueueState.NOT_QUEUED;
        state.autoQueue = p.autoQueueWar;
        synchronized (store) {
            settle(store);
            PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
            if (kingdom == null) return state;
            PlayerStore.War war = current(store, kingdom);
            PlayerStore.War last = store.wars.get(kingdom.warId);
            // With no war under way the info has no id, which ends a war map's war; it is won when the
            // kingdom won the war it fought last (WarMapScreen.handleWarResult).
            if (last != null) state.info.active = last.info.winnerId.longValue() == kingdom.info.basicInfo.kingdomID.longValue();
            if (war != null) {
                state.queueState = QueueState.IN_PROGRESS;
                state.info = war.info;
                // The player's loot of the war, kept with the player's state, which a resync carries too.
                state.personalRewards = p.inventory.personalRewards = personalRewards(store, war, p, kingdom.info.basicInfo);
            } else if (kingdom.queuedAt != 0) {
                state.queueState = QueueState.QUEUED;
                state.info.attacker = kingdom.info.basicInfo;
                // WarPanel's countdown to the queue's next round: a war's length after the kingdom queued, when every
                // war under way now has ended and its kingdoms may queue again; the rounds repeat while it waits.
                long now = System.currentTimeMillis();
                state.info.nextWarTime = kingdom.queuedAt + ((now - kingdom.queuedAt) / WAR_LENGTH + 1) * WAR_LENGTH;
            }
        }
        return state;
    }

    /** The kingdom's war under way, if any. */
    static PlayerStore.War current(PlayerStore store, PlayerStore.Kingdom kingdom) {
        PlayerStore.War war = store.wars.get(kingdom.warId);
        return war == null || war.ended ? null : war;
    }

    /** The war of the attacker against the defender, when both are at war with each other. */
    static PlayerStore.War between(PlayerStore store, PlayerStore.Player attacker, PlayerStore.Player defender) {
        PlayerStore.Kingdom a = store.kingdoms.get(attacker.profile.basicInfo.kingdomID);
        PlayerStore.Kingdom d = store.kingdoms.get(defender.profile.basicInfo.kingdomID);
        if (a == null || d == null || a == d || a.warId == 0 || a.warId != d.warId) return null;
        return current(store, a);
    }

    /** Counts a war attack's stars as the attacker's conquest. */
    static void record(PlayerStore store, PlayerStore.War war, PlayerStore.Player attacker, BattleEntry battle, int stars) {
        // The conquest the battle earned, as the war's battle log shows it (base and bonus).
        battle.base = stars;
        war.battles.add(battle);
        long id = KingdomHandlers.id(attacker);
        war.conquest.merge(id, stars, Integer::sum);
        // The attack is one of the attacker's war attacks (GameState.warAttacks, WarLogic's attacks left), its best stars on the city.
        attacker.inventory.warAttacks.merge(battle.defender.userID, MatchRecords.starRankOf(stars), (was, now) -> MatchRecords.starCount(was) >= stars ? was : now);
        if (attacker.profile.basicInfo.kingdomID.equals(war.info.attacker.kingdomID)) war.info.attackerScore += stars;
        else war.info.defenderScore += stars;
        for (long kingdomId : new long[] { war.info.attacker.kingdomID, war.info.defender.kingdomID }) {
            PlayerStore.Kingdom kingdom = store.kingdoms.get(kingdomId);
            if (kingdom != null) tellKingdom(store, kingdom);
        }
    }

    private static PlayerStore.Kingdom kingdomOf(PlayerStore store, PlayerStore.Player p) throws ClientErrorException {
        PlayerStore.Kingdom kingdom = store.kingdoms.get(p.profile.basicInfo.kingdomID);
        if (kingdom == null) throw new ClientErrorException(ServerError.KINGDOM_REQUIRED);
        return kingdom;
    }

    /** Queues the kingdom and matches it with the kingdom queued longest, if there is one. */
    private static void queue(PlayerStore store, PlayerStore.Kingdom kingdom) {
        kingdom.queuedAt = System.currentTimeMillis();
        PlayerStore.Kingdom opponent = null;
        for (PlayerStore.Kingdom other : store.kingdoms.values()) {
            if (other != kingdom && other.queuedAt != 0 && (opponent == null || other.queuedAt < opponent.queuedAt)) opponent = other;
        }
        if (opponent != null) start(store, opponent, kingdom);
        else tellKingdom(store, kingdom);
    }

    private static void start(PlayerStore store, PlayerStore.Kingdom attacker, PlayerStore.Kingdom defender) {
        PlayerStore.War war = new PlayerStore.War();
        long now = System.currentTimeMillis();
        WarInfo info = war.info;
        info.id = info.warId = info.warID = store.nextKey();
        info.attacker = info.kingdomOne = attacker.info.basicInfo;
        info.defender = info.kingdomTwo = defender.info.basicInfo;
        info.startTime = info.battleStartTime = now;
        info.endTime = info.endsAt = info.battleEndTime = now + WAR_LENGTH;
        info.active = info.isActive = true;
        store.wars.put(info.id, war);
        for (PlayerStore.Kingdom kingdom : new PlayerStore.Kingdom[] { attacker, defender }) {
            kingdom.queuedAt = 0;
            kingdom.warId = info.id;
            // Each member has every war attack again, with no cooldown (WarLogic.startWar).
            for (long member : kingdom.members.keySet()) {
                store.byId(member).inventory.warAttacks.clear();
                store.byId(member).inventory.totalsByCode.remove(com.prirevik.titanempires.messages.LimitedEventType.LAST_WAR_ATTACK);
            }
            PlayerStore.Kingdom other = kingdom == attacker ? defender : attacker;
            PlayerStore.Player ruler = rulerOf(store, kingdom);
            ChatMessage started = KingdomHandlers.chat(store, ruler, ChatRoom.KINGDOM, MessageType.WAR_STARTED, "", kingdom.info.basicInfo.kingdomID);
            started.otherKingdomInfo = other.info.basicInfo;
            started.extra.put(ChatExtraKey.WAR_START_TIME, String.valueOf(now));
            KingdomHandlers.post(store, kingdom, started);
            tellKingdom(store, kingdom);
        }
    }

    /** Ends every war whose time is over: the higher score wins, both kingdoms are told. */
    static void settle(PlayerStore store) {
        long now = System.currentTimeMillis();
        // A copy: a kingdom queued again may start a new war.
        for (PlayerStore.War war : new ArrayList<>(store.wars.values())) {
            if (war.ended || war.info.endTime > now) continue;
            war.ended = true;
            war.info.active = war.info.isActive = false;
            war.info.finished = war.info.isFinished = war.info.complete = war.info.isFinal = true;
            BasicKingdomInfo winner = war.info.attackerScore >= war.info.defenderScore ? war.info.attacker : war.info.defender;
            war.info.winnerId = winner.kingdomID;
            for (long kingdomId : new long[] { war.info.attacker.kingdomID, war.info.defender.kingdomID }) {
                PlayerStore.Kingdom kingdom = store.kingdoms.get(kingdomId);
                if (kingdom == null) continue;
                // The kingdom's war record (KingdomInfo wins : losses) and each member's loot, kept until claimed.
                if (kingdomId == winner.kingdomID) kingdom.info.wins++;
                else kingdom.info.losses++;
                for (long member : kingdom.members.keySet()) {
                    PlayerStore.Player p = store.byId(member);
                    loot(p, war.info.endTime, kingdom.members.size());
                    // The war is one the member has loot of to claim (GameState.unclaimedWars, KingdomPanel's leave prompt).
                    p.inventory.unclaimedWars.add(war.info.id);
                    // The member's state again, so that the war's results show the loot at once (WarResultsWindow).
                    LoginHandlers.pushResync(p);
                }
                ChatMessage ended = KingdomHandlers.chat(store, rulerOf(store, kingdom), ChatRoom.KINGDOM, MessageType.WAR_ENDED, "", kingdomId);
                ended.extra.put(ChatExtraKey.WINNER_KINGDOM_ID, String.valueOf(winner.kingdomID));
                ended.extra.put(ChatExtraKey.CONQUEST_POINTS, String.valueOf(kingdomId == war.info.attacker.kingdomID ? war.info.attackerScore : war.info.defenderScore));
                ended.extra.put(ChatExtraKey.OTHER_CONQUEST_POINTS, String.valueOf(kingdomId == war.info.attacker.kingdomID ? war.info.defenderScore : war.info.attackerScore));
                KingdomHandlers.post(store, kingdom, ended);
                tellKingdom(store, kingdom);
            }
            RankingHandlers.rankKingdoms(store);
            // A kingdom whose ruler or an elder set the war panel's auto-queue goes back in the queue.
            for (long kingdomId : new long[] { war.info.attacker.kingdomID, war.info.defender.kingdomID }) {
                PlayerStore.Kingdom kingdom = store.kingdoms.get(kingdomId);
                if (kingdom != null && kingdom.queuedAt == 0 && autoQueues(store, kingdom)) queue(store, kingdom);
            }
        }
    }

    /**
     * A member's loot of a war, as WarLogic.getWarResourceRewards reckons it: rolled with the war's end as the seed, one
     * reward for each of the side's participants, added to the player's pending war rewards (GameState.bonusByType), which
     * COLLECT_WAR_REWARDS claims (CityActions).
     */
    private static void loot(PlayerStore.Player p, long endTime, int participants) {
        synchronized (p) {
            com.prirevik.titanempires.game.entity.PlayerData player = serverPlayer(p);
            for (Map.Entry<com.prirevik.titanempires.messages.ResourceType, Integer> reward : WarRewards.rollRewards(endTime, participants, player).entrySet()) {
                player.setRewardCount(reward.getKey(), player.getRewardCount(reward.getKey()) + reward.getValue());
            }
        }
    }

    /**
     * A member's loot of the war under way (WarState.personalRewards, which the war map's loot bar counts from): for each
     * won war attack of the member's side what WarLogic.getOccupationRewards gives the member for it, the attacker's
     * loot of the member's own wins and each win's bonus.
     */
    private static Map<ResourceType, Integer> personalRewards(PlayerStore store, PlayerStore.War war, PlayerStore.Player p, BasicKingdomInfo kingdomInfo) {
        Map<ResourceType, Integer> rewards = new java.util.EnumMap<>(ResourceType.class);
        synchronized (p) {
            com.prirevik.titanempires.game.entity.PlayerData player = serverPlayer(p);
            int heroCaptains = 0;
            for (WarBattleInfo won : side(store, war, kingdomInfo).attacksWon) {
                if (won.attacker == KingdomHandlers.id(p)) won.attackerRewards.forEach((type, amount) -> rewards.merge(type, amount, Integer::sum));
                int amount = WarRewards.getRewardMultiplier(war.info.startTime, player, won.bonusRewardType);
                ResourceType bonus = won.bonusRewardType == ResourceType.HERO_CAPTAIN ? WarRewards.rollRewardType(war.info.startTime, player, heroCaptains++) : won.bonusRewardType;
                if (bonus != null) rewards.merge(bonus, amount, Integer::sum);
            }
        }
        return rewards;
    }

    /** The player's kept state as the game's rules read it, with the kept city (the caller holds the player). */
    private static com.prirevik.titanempires.game.entity.PlayerData serverPlayer(PlayerStore.Player p) {
        com.prirevik.titanempires.game.entity.CityWorld city = new com.prirevik.titanempires.game.entity.CityWorld(p.city.zone, 1.0f);
        com.prirevik.titanempires.game.ProtoConverter.loadSave(p.city, city);
        city.refresh();
        return CityActions.serverPlayer(p, city);
    }

    private static boolean autoQueues(PlayerStore store, PlayerStore.Kingdom kingdom) {
        for (Map.Entry<Long, MemberRole> member : kingdom.members.entrySet()) {
            boolean leads = member.getValue() == MemberRole.RULER || member.getValue() == MemberRole.ELDER;
            if (leads && store.byId(member.getKey()).autoQueueWar) return true;
        }
        return false;
    }

    private static PlayerStore.Player rulerOf(PlayerStore store, PlayerStore.Kingdom kingdom) {
        for (Map.Entry<Long, MemberRole> member : kingdom.members.entrySet()) {
            if (member.getValue() == MemberRole.RULER) return store.byId(member.getKey());
        }
        return store.byId(kingdom.members.keySet().iterator().next());
    }

    private static void tellKingdom(PlayerStore store, PlayerStore.Kingdom kingdom) {
        for (long member : kingdom.members.keySet()) {
            PlayerStore.Player p = store.byId(member);
            KingdomHandlers.pushTo(p, warState(store, p));
        }
    }

    static WarInfoResponse warInfo(PlayerStore store, PlayerStore.War war) {
        WarInfoResponse response = new WarInfoResponse();
        response.info = war.info;
        response.kingdomA = side(store, war, war.info.attacker);
        response.kingdomB = side(store, war, war.info.defender);
        return response;
    }

    /** A side of the war as the map's poll reads it: its score, its won attacks and every player's war data. */
    private static WarKingdomDiff diffOf(WarKingdomInfo side, int score) {
        WarKingdomDiff diff = new WarKingdomDiff();
        diff.conquestEarned = score;
        diff.attacksWon.addAll(side.attacksWon);
        diff.changes.addAll(side.participants);
        return diff;
    }

    private static WarKingdomInfo side(PlayerStore store, PlayerStore.War war, BasicKingdomInfo kingdomInfo) {
        WarKingdomInfo side = new WarKingdomInfo();
        side.info = kingdomInfo;
        PlayerStore.Kingdom kingdom = store.kingdoms.get(kingdomInfo.kingdomID);
        int earned = 0;
        if (kingdom != null) {
            for (long member : kingdom.members.keySet()) {
                PlayerStore.Player p = store.byId(member);
                WarPlayerInfo player = new WarPlayerInfo();
                MatchSummary summary = new MatchSummary();
                summary.user = summary.userInfo = summary.player = p.profile.basicInfo;
                summary.kingdom = summary.kingdomInfo = kingdomInfo;
                summary.cityId = p.city.cityId;
                // A city is worth the stars of a full win, so the conquest the client shows for a battle
                // (MatchRecords.computeStarUpgradeCost of its stars over the points) is the stars counted here.
                summary.points = 3;
                player.matchSummary = summary;
                KingdomWarPlayerData data = new KingdomWarPlayerData();
                data.userID = member;
                // Each member's base on the side's hex map (BattleField.buildFromWar), every other cell, five to a row.
                data.hexPositionX = 2 * (side.participants.size() % 5);
                data.hexPositionY = 2 * (side.participants.size() / 5);
                data.conquestEarned = war.conquest.getOrDefault(member, 0);
                earned += data.conquestEarned;
                // The city is occupied by the last war attack won on it, from its end (WarLogic.isOccupied), its attacker
                // the occupier (WarMapScreen.updateBases), whose lock on the city ended with the battle.
                for (BattleEntry battle : war.battles) {
                    if (battle.defender.userID.longValue() != member || battle.base <= 0) continue;
                    data.baseLastAttackedTime = data.attackLockExpiration = battle.endTime;
                    data.attackLockUserID = battle.attacker.userID;
                }
                player.data = data;
                side.participants.add(player);
            }
        }
        side.conquestEarned = earned;
        // The side's won war attacks (the map's alert, WarLogic.getOccupationRewards): the attacker's loot and the
        // win's bonus, a pick of the war's reward kinds (WarRewards) seeded by the battle.
        for (BattleEntry battle : war.battles) {
            if (!battle.attackerKingdom.kingdomID.equals(kingdomInfo.kingdomID) || battle.base <= 0) continue;
            WarBattleInfo won = new WarBattleInfo();
            won.attacker = battle.attacker.userID;
            won.defender = battle.defender.userID;
            won.endTime = battle.endTime;
            won.battleID = battle.battleId;
            won.attackerRewards.put(ResourceType.GOLD, battle.gold);
            won.attackerRewards.put(ResourceType.STONE, battle.stone);
            try {
                won.bonusRewardType = WarRewards.rollWeightedRewards(battle.battleId, 1).keySet().iterator().next();
            } catch (NullPointerException noKindWeighed) {
                // No reward kind has a weight (a constants table without them): the default kind stays.
            }
            side.attacksWon.add(won);
        }
        return side;
    }
}
