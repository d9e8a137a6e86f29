package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;

import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.util.ServerTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Resource production and storage caps (B1): a mine produces its level's rate per hour (100 at level 1) up to
 * its own capacity (500 at level 1); collecting credits no more than the storages hold (1500 for a level-1
 * gold storage) and the rest stays in the mine until there is room.
 */
public class ResourceProductionTest {

    private static final long HOUR = 3_600_000L;

    private CityRulesFixture f;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    private void collect(CityBuilding mine) {
        GameActions.buildingAction(mine, ClientActionType.COLLECT_GOLD, f.city, f.player, null, f.callback);
    }

    @Test
    public void aMineStopsProducingAtItsOwnCapacity() {
        CityBuilding mine = f.place(BuildingType.GOLD_MINE, 1, 10, 10);
        mine.setCollectTime(ServerTime.currentServerTime() - 2 * HOUR);
        assertEquals(200, BuildingProduction.getCollectableAmount(mine, f.player, ServerTime.currentServerTime()));
        mine.setCollectTime(ServerTime.currentServerTime() - 10 * HOUR);
        f.player.setGold(0);

        collect(mine);

        assertEquals(500, f.player.getGold());
    }

    @Test
    public void whatTheStoragesCannotHoldStaysInTheMine() {
        CityBuilding mine = f.place(BuildingType.GOLD_MINE, 1, 10, 10);
        mine.setCollectTime(ServerTime.currentServerTime() - 4 * HOUR);
        f.player.setGold(1400);

        collect(mine);

        assertEquals(1500, f.player.getGold());
        assertEquals(300, BuildingProduction.getCollectableAmount(mine, f.player, ServerTime.currentServerTime()));

        // A second storage makes room: the next collect takes the rest.
        f.place(BuildingType.GOLD_STORAGE, 1, 40, 10);
        collect(mine);

        assertEquals(1800, f.player.getGold());
        assertEquals(0, BuildingProduction.getCollectableAmount(mine, f.player, ServerTime.currentServerTime()));
        assertEquals(2, f.actions().size());
    }
}
