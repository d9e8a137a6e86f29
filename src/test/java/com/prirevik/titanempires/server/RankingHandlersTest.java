/*
 * Logs two players in through StandInClients, raises one player's battle rank and attack bonus
 * directly on its kept Player object, then checks the top-players board and the rival list that
 * the other player asks for. The board request carries the BATTLE category, and the rival request
 * carries no fields.
 */
package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.titanempires.messages.ListRivalPlayersRequest;
import com.prirevik.titanempires.messages.ListRivalPlayersResponse;
import com.prirevik.titanempires.messages.ListTopPlayersRequest;
import com.prirevik.titanempires.messages.ListTopPlayersResponse;
import com.prirevik.titanempires.messages.RankCategory;

/**
 * Job F6 against the stand-in: the leaderboard and the rivals are ranked from the kept players.
 */
public class RankingHandlersTest {

    private StandInClients clients;

    @Before
    public void start() throws Exception {
        clients = new StandInClients();
    }

    @After
    public void stop() throws Exception {
        clients.close();
    }

    @Test
    public void theBoardsRankTheKeptBattleRanks() throws Exception {
        // Only low sends requests, so only low records the two response types; high records just
        // the BootData that login always waits for.
        StandInClients.Client low = clients.login("low", ListTopPlayersResponse.class, ListRivalPlayersResponse.class);
        StandInClients.Client high = clients.login("high");
        high.player.profile.basicInfo.battleRank = 7;
        high.player.inventory.attackBonus = 30;

        ListTopPlayersRequest top = new ListTopPlayersRequest();
        top.rankType = RankCategory.BATTLE;
        low.send(top);
        ListTopPlayersResponse board = low.next(ListTopPlayersResponse.class);
        assertEquals(2, board.players.size());
        // high leads the board with battle rank 7, ahead of low, whose rank is still the one login
        // gave it.
        assertEquals(high.id(), (long) board.players.get(0).info.userID);
        // Each row's battle points: the ones the player holds.
        assertEquals(30, (int) board.players.get(0).battlePoints);

        low.send(new ListRivalPlayersRequest());
        ListRivalPlayersResponse rivals = low.next(ListRivalPlayersResponse.class);
        assertEquals(low.id(), (long) rivals.players.get(1).userId);
        assertEquals(1, (int) rivals.players.get(1).rivalRank);
        // Closes both connections before the @After close, which waits for the server's sessions
        // to end.
        low.close();
        high.close();
    }
}
