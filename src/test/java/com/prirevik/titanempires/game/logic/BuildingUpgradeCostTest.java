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
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Upgrade cost and time by level (B3): each level is charged and timed from its own row of the building's
 * table (level L costs 50*L*L+50 and takes (L-1)^2 minutes), the town centre's level bounds the next level,
 * and a finished upgrade takes effect (a storage's capacity) and frees its builder.
 */
public class BuildingUpgradeCostTest {

    private CityRulesFixture f;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    private void upgrade(CityBuilding building) {
        f.result = null;
        GameActions.buildingAction(building, ClientActionType.UPGRADE, f.city, f.player, null, true, f.callback);
    }

    @Test
    public void theThirdLevelIsChargedAndTimedFromItsOwnRow() {
        CityBuilding mine = f.place(BuildingType.GOLD_MINE, 2, 10, 10);
        long before = ServerTime.currentServerTime();

        upgrade(mine);

        assertEquals(Boolean.TRUE, f.result);
        assertEquals(1000 - 500, f.player.getStone());
        assertEquals(4 * 60_000L, mine.getTimerTotalTime());
        assertTrue(mine.getUpgradeTime() >= before + 4 * 60_000L);
        assertEquals(2, mine.getLevel());
        f.loggedAction(ClientActionType.UPGRADE);
    }

    @Test
    public void aLevelAboveWhatTheTownCentreAllowsIsRefused() {
        // Level 4 of the gold mine needs a level-3 town centre; the city's is level 2.
        CityBuilding mine = f.place(BuildingType.GOLD_MINE, 3, 10, 10);

        upgrade(mine);

        assertEquals(Boolean.FALSE, f.result);
        assertEquals(1000, f.player.getStone());
        assertEquals(0L, mine.getUpgradeTime());
        assertEquals(Arrays.asList(CityRulesFixture.refusal(new ClientErrorException(ServerError.NEED_HIGHER_TOWN_CENTER_LEVEL))),
            f.screen.messages);
        assertTrue(f.actions().isEmpty());
    }

    @Test
    public void aFinishedStorageUpgradeRaisesTheCapAndFreesTheBuilder() throws Exception {
        CityBuilding storage = (CityBuilding) f.city.findUnit(BuildingType.GOLD_STORAGE);
        assertEquals(1500, f.city.getCountOf(ResourceType.GOLD));
        upgrade(storage);
        assertEquals(1, BuilderUtils.countFreeBuilders(f.player, ServerTime.currentServerTime()));
        long end = storage.getUpgradeTime();

        BuildingUpgrades.completeUpgrade(storage, f.city, f.player, end, false);

        assertEquals(2, storage.getLevel());
        assertEquals(3000, f.city.getCountOf(ResourceType.GOLD));
        assertEquals(2, BuilderUtils.countFreeBuilders(f.player, end));
    }
}
