/*
 * Drives GameActions building actions against a fresh CityRulesFixture and inspects the fixture's
 * shared state afterwards. That state is the callback's result, the city's units, the screen's
 * messages, the player's resources and the actions sent on the connection. place wraps the placing
 * call, and assertRefused holds the four checks that every refusal shares.
 */
package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.util.ServerTime;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Placing a new building (B2) as the city screen confirms it, GameActions.buildingAction PLACE_BUILDING, and
 * the rules that refuse it: a spot another building holds, no free builder, too few resources; moving one
 * (B5) as the city screen confirms a move. A refused
 * placing charges nothing, adds nothing and logs nothing; the player is told why.
 */
public class BuildingPlacementRulesTest {

    /**
     * Recreated before each test and closed after it, so results, messages and sent actions never
     * carry over between tests.
     */
    private CityRulesFixture f;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    private void place(CityBuilding building) {
        // Cleared so that a callback that never runs shows as null, not as the previous call's
        // outcome.
        f.result = null;
        // No extra tags are passed; the outcome is read back from f.result through the fixture's
        // callback.
        GameActions.buildingAction(building, ClientActionType.PLACE_BUILDING, f.city, f.player, null, true, f.callback);
    }

    private void assertRefused(CityBuilding building, ClientErrorException expected) {
        assertEquals(Boolean.FALSE, f.result);
        // The refused building must not have been added to the city under its id.
        assertNull(f.city.getUnitById(building.getId()));
        // Exactly one message reached the screen: the refusal for the expected error.
        assertEquals(Arrays.asList(CityRulesFixture.refusal(expected)), f.screen.messages);
        // No action was logged for sending.
        assertTrue(f.actions().isEmpty());
    }

    @Test
    public void thePlacingActionCarriesTheBuildingsTypeAndPosition() {
        CityBuilding mine = f.building(BuildingType.GOLD_MINE, 1, 10, 10);

        place(mine);

        assertEquals(Boolean.TRUE, f.result);
        assertSame(mine, f.city.getUnitById(mine.getId()));
        ClientAction action = f.loggedAction(ClientActionType.PLACE_BUILDING);
        // elmId is boxed, so it is cast to long to compare with the building's id.
        assertEquals(mine.getId(), (long) action.elmId);
        assertEquals("GOLD_MINE", action.extra.get(ActionExtraKey.TYPE));
        // The position travels as a string and is parsed back into a Vector3 for the comparison.
        assertEquals(mine.getPosition(), new Vector3().fromString(action.extra.get(ActionExtraKey.POSITION)));
    }

    @Test
    public void aMovedBuildingIsLoggedWithItsNewPosition() {   // B5
        CityBuilding mine = f.place(BuildingType.GOLD_MINE, 1, 10, 10);
        // Dragged two cells on, as the city screen moves the selection.
        mine.setPositionXYZ(f.city.getGame().columnToX(14), f.city.getGame().rowToY(10), 0);

        // The mutable list stands for the selection being moved.
        GameActions.buildingListAction(new ArrayList<>(Arrays.asList(mine)), ClientActionType.MOVE_BUILDING, f.city, f.player,
            null, f.callback);

        assertEquals(Boolean.TRUE, f.result);
        // The move goes out as one ActionGroup, and its first action is the move.
        assertEquals(1, f.connection.sent.size());
        ClientAction move = ((ActionGroup) f.connection.sent.get(0)).actions.get(0);
        assertEquals(ClientActionType.MOVE_BUILDING, move.command);
        assertEquals(mine.getId(), (long) move.elmId);
        assertEquals(mine.getPosition(), new Vector3().fromString(move.extra.get(ActionExtraKey.POSITION)));
    }

    @Test
    public void aSpotAnotherBuildingHoldsIsRefusedWithoutCharging() {
        // The stone storage stands at (30, 30).
        CityBuilding mine = f.building(BuildingType.GOLD_MINE, 1, 30, 30);

        place(mine);

        assertRefused(mine, new ClientErrorException(ServerError.INVALID_BUILDING_POSITION));
        // Stone stays at the fixture's starting 1000.
        assertEquals(1000, f.player.getStone());
    }

    @Test
    public void withBothBuildersBusyAThirdBuildIsRefused() {
        place(f.building(BuildingType.GOLD_MINE, 1, 10, 10));
        place(f.building(BuildingType.STONE_QUARRY, 1, 10, 15));
        // The first two placements took both builders, so none is free now.
        assertEquals(0, BuilderUtils.countFreeBuilders(f.player, ServerTime.currentServerTime()));
        // Clearing the sent actions lets assertRefused show that the refused build logs nothing
        // new.
        f.connection.sent.clear();
        // Gold is read after the first two builds, so only the third build's effect is checked.
        int gold = f.player.getGold();
        CityBuilding barracks = f.building(BuildingType.BARRACKS, 1, 30, 10);

        place(barracks);

        assertRefused(barracks, new ClientErrorException(ServerError.NO_FREE_BUILDERS));
        assertEquals(gold, f.player.getGold());
    }

    @Test
    public void tooLittleStoneIsRefusedWithTheAmountMissing() {
        f.player.setStone(40);
        CityBuilding mine = f.building(BuildingType.GOLD_MINE, 1, 10, 10);

        place(mine);

        // The level-1 gold mine costs 100 stone.
        assertRefused(mine, new ClientErrorException(ServerError.NOT_ENOUGH_STONE, 60));
        // 40 stone against the cost leaves 100 - 40 = 60 missing, the figure the error carries;
        // the stone itself is untouched.
        assertEquals(40, f.player.getStone());
    }
}
