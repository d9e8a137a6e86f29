/*
 * Starts research through GameActions.cityAction, with the unit type's enum name in the TYPE tag,
 * against a fixture holding a level-2 research building and 3000 gold. After a start, the player
 * holds the pending unit type and end time. ResearchLogic.completeResearch at that end raises the
 * unit's level and clears the pending time. UnitTraining.chargeTrainCost then charges at the new
 * level. Refusals must leave the gold and any pending research unchanged.
 */
package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Research (B11), started as the research dialog starts it (GameActions.cityAction RESEARCH): the next level
 * of a unit is charged in gold and timed from the unit's table (grunt level 2: 2000 gold, 1 minute, a
 * level-2 research building), one research at a time; when its time has passed the unit trains at the new
 * level's cost.
 */
public class ResearchTest {

    private CityRulesFixture f;
    /**
     * Kept in a field so that a test can lower its level.
     */
    private CityBuilding research;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
        research = f.place(BuildingType.RESEARCH, 2, 30, 10);
        // 3000 gold leaves 1000 after the 2000-gold grunt research.
        f.player.setGold(3000);
    }

    @After
    public void tearDown() {
        f.close();
    }

    private void startResearch(UnitType type) {
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        tags.put(ActionExtraKey.TYPE, type.name());
        f.result = null;
        GameActions.cityAction(f.city, ClientActionType.RESEARCH, f.player, tags, true, f.callback);
    }

    @Test
    public void theNextLevelIsChargedTimedAndTakesEffectWhenDone() throws Exception {
        // Taken before the start, it gives the lower bound for the end time.
        long before = ServerTime.currentServerTime();

        startResearch(UnitType.UNIT_GRUNT);

        assertEquals(Boolean.TRUE, f.result);
        assertEquals(3000 - 2000, f.player.getGold());
        assertEquals(UnitType.UNIT_GRUNT, f.player.getPendingItemType());
        long end = f.player.getPendingItemTime();
        // The upper bound uses the time after the call, because the end is set somewhere between
        // the two.
        assertTrue(end >= before + 60_000L && end <= ServerTime.currentServerTime() + 60_000L);
        // Stays at 1 until the research completes.
        assertEquals(1, f.player.getObjectCount(UnitKind.GRUNT));
        f.loggedAction(ClientActionType.RESEARCH);

        // Completed at exactly the recorded end time.
        ResearchLogic.completeResearch(f.city, f.player, end, false);

        assertEquals(2, f.player.getObjectCount(UnitKind.GRUNT));
        assertEquals(2, f.player.getItemCount(UnitType.UNIT_GRUNT));
        assertEquals(0L, f.player.getPendingItemTime());
        // COMPLETE_RESEARCH is logged right after the RESEARCH action.
        assertEquals(ClientActionType.COMPLETE_RESEARCH, f.actions().get(1).command);
        // A level-2 grunt costs 40 gold to train.
        UnitTraining.chargeTrainCost(UnitKind.GRUNT, f.player.getObjectCount(UnitKind.GRUNT), f.player, 1);
        // 1000 is what remained after paying for the research.
        assertEquals(1000 - 40, f.player.getGold());
    }

    @Test
    public void aSecondResearchWhileOneRunsIsRefused() {
        startResearch(UnitType.UNIT_GRUNT);
        // Clearing the sent actions makes the later empty check cover only the refused start.
        f.connection.sent.clear();

        startResearch(UnitType.UNIT_ARCHER);

        assertEquals(Boolean.FALSE, f.result);
        // Gold stays at 1000, charged only for the first research.
        assertEquals(1000, f.player.getGold());
        // The grunt research stays pending.
        assertEquals(UnitType.UNIT_GRUNT, f.player.getPendingItemType());
        assertEquals(Arrays.asList(CityRulesFixture.refusal(new ClientErrorException(ServerError.ALREADY_RESEARCHING))),
            f.screen.messages);
        assertTrue(f.actions().isEmpty());
    }

    @Test
    public void aLevelAboveTheResearchBuildingsIsRefused() {
        // Lowered below the level the grunt's second level needs.
        research.setLevel(1);

        startResearch(UnitType.UNIT_GRUNT);

        assertEquals(Boolean.FALSE, f.result);
        assertEquals(3000, f.player.getGold());
        // No research was started.
        assertEquals(0L, f.player.getPendingItemTime());
        assertEquals(Arrays.asList(CityRulesFixture.refusal(new ClientErrorException(ServerError.NEED_TO_UPGRADE_TOWN_CENTER_TO_RESEARCH))),
            f.screen.messages);
    }
}
