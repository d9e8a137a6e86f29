/*
 * Game server stand-in (the game's server is not part of the program): the leaderboards
 * and the kingdom division, ranked from what PlayerStore keeps. ListTopPlayersRequest gets
 * ListTopPlayersResponse (LeaderboardPanel): BATTLE ranks by the battle rank tier and level, ARENA by
 * the arena tier and level, TITAN_POWER by the titans' power (HeroPowerCalculator.squadPower of the
 * player's titans). ListRivalPlayersRequest gets the players ranked around the player
 * by battle rank (ListRivalPlayersResponse, rivalRank their places). ListDivisionKingdoms gets every
 * kingdom by wins (the stand-in keeps a single division) with the player's kingdom's league; each kingdom's
 * place there is its rank, set whenever the division changes (a kingdom made or gone, a war settled).
 */
package com.prirevik.titanempires.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.messages.ListDivisionKingdoms;
import com.prirevik.titanempires.messages.ListDivisionKingdomsResponse;
import com.prirevik.titanempires.messages.ListRivalPlayersRequest;
import com.prirevik.titanempires.messages.ListRivalPlayersResponse;
import com.prirevik.titanempires.messages.ListTopPlayersRequest;
import com.prirevik.titanempires.messages.ListTopPlayersResponse;
import com.prirevik.titanempires.messages.PlayerRow;
import com.prirevik.titanempires.messages.RankCategory;
import com.prirevik.titanempires.messages.RivalPlayerRow;

public final class RankingHandlers {

    /** The most rows a leaderboard answers with. */
    private static final int BOARD_SIZE = 50;
    /** How many places above and below the player the rivals reach. */
    private static final int RIVAL_REACH = 5;

    private RankingHandlers() {
    }

    public static void register(StandInServer server, PlayerStore store) {
        KingdomHandlers.handle(server, store, ListTopPlayersRequest.class, (s, p, request) -> {
            ListTopPlayersResponse response = new ListTopPlayersResponse();
            List<PlayerRow> rows = new ArrayList<>();
            for (PlayerStore.Player other : store.all()) {
                PlayerRow row = KingdomHandlers.playerRow(store, other);
                row.titanPower = titanPower(other);
                rows.add(row);
            }
            Comparator<PlayerRow> order;
            if (request.rankType == RankCategory.TITAN_POWER) {
                order = Comparator.comparingInt(r -> r.titanPower);
            } else if (request.rankType == RankCategory.ARENA) {
                order = Comparator.<PlayerRow>comparingInt(r -> r.info.arenaRankClass.ordinal()).thenComparingInt(r -> r.info.arenaRank);
            } else {
                order = Comparator.comparing((PlayerRow r) -> r.info, RankingHandlers::byBattleRank);
            }
            rows.sort(order.reversed());
            response.players.addAll(rows.subList(0, Math.min(BOARD_SIZE, rows.size())));
            s.send(response);
        });
        KingdomHandlers.handle(server, store, ListRivalPlayersRequest.class, (s, p, request) -> {
            List<PlayerStore.Player> ranked = store.all();
            ranked.sort((a, b) -> byBattleRank(b.profile.basicInfo, a.profile.basicInfo));
            int place = ranked.indexOf(p);
            ListRivalPlayersResponse response = new ListRivalPlayersResponse();
            for (int i = Math.max(0, place - RIVAL_REACH); i <= Math.min(ranked.size() - 1, place + RIVAL_REACH); i++) {
                BasicUserInfo info = ranked.get(i).profile.basicInfo;
                RivalPlayerRow row = new RivalPlayerRow();
                row.userId = info.userID;
                row.name = info.name;
                row.battleRankClass = info.battleRankClass;
                row.battleRank = info.battleRank;
                row.kingdomInfo = store.basicKingdom(info.kingdomID);
                row.rivalRank = row.oldRivalRank = response.players.size();
                response.players.add(row);
            }
            s.send(response);
        });
        KingdomHandlers.handle(server, store, ListDivisionKingdoms.class, (s, p, request) -> {
            ListDivisionKingdomsResponse response = new ListDivisionKingdomsResponse();
            for (PlayerStore.Kingdom k : rankKingdoms(store)) {
                KingdomRow row = new KingdomRow();
                row.kingdomInfo = k.info;
                row.newLeague = k.info.league;
                response.kingdoms.add(row);
            }
            response.league = p.kingdom.league;
            s.send(response);
        });
    }

    /** The division's kingdoms by wins, each given its place (KingdomInfo.rank, from 1), which the leagues tab reads. */
    static List<PlayerStore.Kingdom> rankKingdoms(PlayerStore store) {
        List<PlayerStore.Kingdom> kingdoms = new ArrayList<>(store.kingdoms.values());
        kingdoms.sort((a, b) -> b.info.wins - a.info.wins);
        for (int i = 0; i < kingdoms.size(); i++) kingdoms.get(i).info.rank = i + 1;
        return kingdoms;
    }

    private static int byBattleRank(BasicUserInfo a, BasicUserInfo b) {
        int tier = Integer.compare(a.battleRankClass.ordinal(), b.battleRankClass.ordinal());
        return tier != 0 ? tier : Integer.compare(a.battleRank, b.battleRank);
    }

    static int titanPower(PlayerStore.Player p) {
        return HeroPowerCalculator.squadPower(ProtoConverter.fromCityProto(p.profile, p.inventory));
    }
}
