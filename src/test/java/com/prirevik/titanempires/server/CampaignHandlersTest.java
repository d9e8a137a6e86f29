package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.files.FileHandle;
import com.prirevik.titanempires.game.data.misc.LevelRewardStats;
import com.prirevik.titanempires.level.LevelLoader;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.GetLevelMessage;
import com.prirevik.titanempires.messages.GetLevelResponse;
import com.prirevik.titanempires.messages.Level;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.ResyncData;
import com.prirevik.titanempires.messages.SinglePlayerAttack;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.VictoryStatus;

/**
 * Job C2 against the stand-in: a campaign level asked for comes with its layout from the shipped level
 * files and the level's reward to loot; a won level's result is kept, told to the client as LevelStatus and
 * carried again by the next login; the loot taken is gone from the level.
 */
public class CampaignHandlersTest {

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
    public void aWonLevelIsKeptAndComesBackAtTheNextLogin() throws Exception {
        StandInClients.Client first = clients.login("campaigner", GetLevelResponse.class, LevelStatus.class);
        // What SinglePlayerAttackScreen asks when the map's level53 attack button is pressed.
        GetLevelMessage ask = new GetLevelMessage();
        ask.requestedLevel = "level53";
        first.send(ask);
        GetLevelResponse level = first.next(GetLevelResponse.class);
        assertEquals("level53", level.level.nameKey);
        // The layout as LevelLoader reads it from the shipped file, building for building.
        Level file = LevelLoader.loadLevel(new FileHandle(new File("001_com/src/main/assets/levels/singleplayer_levels/level53")));
        assertEquals(file.city.buildings.size(), level.level.city.buildings.size());
        for (int i = 0; i < file.city.buildings.size(); i++) {
            AddedBuilding sent = level.level.city.buildings.get(i);
            AddedBuilding kept = file.city.buildings.get(i);
            assertEquals(kept.id, sent.id);
            assertEquals(kept.buildingType, sent.buildingType);
            assertEquals(kept.level, sent.level);
            assertEquals(kept.position.posX, sent.position.posX);
            assertEquals(kept.position.posY, sent.position.posY);
        }
        assertEquals(3, (int) level.availableRaidPoints);
        int reward = LevelRewardStats.getInstance().getGold("level53");
        assertTrue(reward > 0);
        assertEquals(reward, (int) level.rewardData.rewardData.availableGold);

        // The battle's result as MatchRecords.commitDefense sends it: every building destroyed.
        SinglePlayerAttack result = new SinglePlayerAttack();
        result.levelID = level.levelID;
        result.name = level.level.nameKey;
        for (AddedBuilding b : level.level.city.buildings) {
            CombatBuildingExtra extra = new CombatBuildingExtra();
            extra.buildingID = b.id;
            extra.healthRatio = b.buildingType == BuildingType.WALL ? 0f : 1f;
            result.combatResults.combatBuildingExtras.add(extra);
        }
        long goldBefore = first.player.inventory.gold;
        first.send(result);
        LevelStatus status = first.next(LevelStatus.class);
        assertEquals("level53", status.nameKey);
        assertEquals(VictoryStatus.THREE_STAR, status.victoryStatus);
        assertEquals(reward, (int) status.goldStolen);
        assertEquals(goldBefore + reward, (long) first.player.inventory.gold);
        first.close();

        StandInClients.Client again = clients.login("campaigner", ResyncData.class, LevelStatus.class, GetLevelResponse.class);
        again.next(ResyncData.class);
        LevelStatus kept = again.next(LevelStatus.class);
        assertEquals("level53", kept.nameKey);
        assertEquals(VictoryStatus.THREE_STAR, kept.victoryStatus);
        // Nothing is left to loot there.
        again.send(ask);
        assertEquals(0, (int) again.next(GetLevelResponse.class).rewardData.rewardData.availableGold);
        again.close();
    }

    @Test
    public void aLevelWonWithTroopsIsToldAfterThePlayerDataItReplaces() throws Exception {
        // The rail intro's next battle is the level after the one the client knows as played: a status
        // sent before the resync that replaces the player data would be lost, and starting1 played again.
        StandInClients.Client c = clients.login("intro", GetLevelResponse.class, LevelStatus.class, ResyncData.class);
        c.next(ResyncData.class);
        GetLevelMessage ask = new GetLevelMessage();
        ask.requestedLevel = "starting1";
        c.send(ask);
        GetLevelResponse level = c.next(GetLevelResponse.class);
        SinglePlayerAttack result = new SinglePlayerAttack();
        result.levelID = level.levelID;
        result.name = level.level.nameKey;
        DeployAction grunt = new DeployAction();
        grunt.unitType = UnitKind.GRUNT;
        result.replay.deployActions.add(grunt);
        c.send(result);
        ResyncData resync = c.next(ResyncData.class);
        LevelStatus status = c.next(LevelStatus.class);
        assertEquals("starting1", status.nameKey);
        assertTrue(status.getMessageId() > resync.getMessageId());
        c.close();
    }
}
