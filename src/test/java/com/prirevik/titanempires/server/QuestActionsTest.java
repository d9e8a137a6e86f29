package com.prirevik.titanempires.server;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.PlatformType;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.ResyncData;

/**
 * Job I1 against the stand-in: the quest actions the client logs are applied to the kept state with the
 * game's quest rules. The refresh selects the first quest (two gold mines); its claim is refused while the
 * kept city has one mine, and with two it pays the quest's 500 gold into the new player's own gold storage
 * and selects the next quest (a barracks, 500 stone), which the next login's data carries.
 */
public class QuestActionsTest {

    private StandInClients clients;
    private PlatformType platform;

    @Before
    public void start() throws Exception {
        // The platform the stand-in's start sets (GameServerStandIn.main): the quest rules then leave the
        // client's refresh timer and notifications alone.
        platform = Platform.getPlatform();
        Platform.setPlatform(PlatformType.SERVER);
        clients = new StandInClients();
    }

    @After
    public void stop() throws Exception {
        clients.close();
        Platform.setPlatform(platform);
    }

    private static ClientAction action(ClientActionType command) {
        ClientAction action = new ClientAction();
        action.command = command;
        action.time = new Date(System.currentTimeMillis());
        return action;
    }

    private static AddedBuilding built(BuildingType type, long id, float x) {
        AddedBuilding mine = new AddedBuilding();
        mine.id = id;
        mine.buildingType = type;
        mine.level = 1;
        mine.position.posX = x;
        mine.position.posY = 4f;
        return mine;
    }

    @Test
    public void aClaimedQuestPaysItsRewardIntoTheKeptState() throws Exception {
        StandInClients.Client first = clients.login("quester", ErrorResponse.class, ResyncData.class);
        first.send(action(ClientActionType.UPDATE_QUESTS));
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (first.player.inventory.activeQuests.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(Arrays.asList(1), new ArrayList<>(first.player.inventory.activeQuests.keySet()));

        ClientAction claim = action(ClientActionType.COMPLETE_QUEST);
        claim.extra.put(ActionExtraKey.ID, "1");
        long gold = first.player.inventory.gold;
        int stone = first.player.inventory.badges;
        synchronized (first.player) {
            // one mine built (a reward fills no more than the storages hold)
            first.player.city.buildings.add(built(BuildingType.GOLD_MINE, 100, 4f));
        }
        first.send(claim);
        first.next(ErrorResponse.class);
        assertEquals(gold, (long) first.player.inventory.gold);

        synchronized (first.player) {
            first.player.city.buildings.add(built(BuildingType.GOLD_MINE, 101, 8f));
        }
        first.send(claim);
        end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!first.player.inventory.activeQuests.containsKey(2) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(gold + 500, (long) first.player.inventory.gold);
        first.close();

        StandInClients.Client again = clients.login("quester", ResyncData.class);
        ResyncData resync = again.next(ResyncData.class);
        assertEquals(Arrays.asList(2), new ArrayList<>(resync.inventory.activeQuests.keySet()));
        assertEquals(gold + 500, (long) resync.inventory.gold);

        synchronized (again.player) {
            again.player.city.buildings.add(built(BuildingType.BARRACKS, 102, 16f));
        }
        claim.extra.put(ActionExtraKey.ID, "2");
        again.send(claim);
        end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (again.player.inventory.badges == stone && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(stone + 500, (int) again.player.inventory.badges);
        again.close();
    }
}
