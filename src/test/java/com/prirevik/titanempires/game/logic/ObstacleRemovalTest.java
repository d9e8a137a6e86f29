/*
 * Adds a TREE_3X3 obstacle with id 1 at column 5, row 5 to a fresh fixture city. It then removes
 * the tree through GameActions.obstacleAction, once with the fixture's stone and once with only
 * 100. standing() tells whether the tree is still among the city's obstacles. Each test checks the
 * callback's result, stone, diamonds, screen messages and logged actions.
 */
package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Removing an obstacle (B6) as the action ring starts it (GameActions.obstacleAction REMOVE_OBSTACLE): the
 * obstacle's removal cost is charged in its cost type (a 3x3 tree: 300 stone), the obstacle leaves the city,
 * and the diamonds found under it are credited and logged with the action; too little stone refuses it.
 */
public class ObstacleRemovalTest {

    private CityRulesFixture f;
    private ObstacleImpl tree;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
        // The obstacle is built with its city, then given an id, a type and a position before it
        // is added.
        tree = new ObstacleImpl(f.city);
        tree.setId(1);
        tree.setType(ObstacleType.TREE_3X3);
        // The city's game turns column and row into world coordinates.
        tree.setPositionXYZ(f.city.getGame().columnToX(5), f.city.getGame().rowToY(5), 0);
        f.city.addObstacle(tree);
    }

    @After
    public void tearDown() {
        f.close();
    }

    private boolean standing() {
        // Compares by identity, so only this exact tree object counts as standing.
        for (Obstacle o : f.city.getListeners()) if (o == tree) return true;
        return false;
    }

    @Test
    public void aRemovedTreeIsPaidInStoneAndItsDiamondsCredited() {
        GameActions.obstacleAction(tree, ClientActionType.REMOVE_OBSTACLE, f.city, f.player, null, true, f.callback);

        assertEquals(Boolean.TRUE, f.result);
        assertEquals(1000 - 300, f.player.getStone());
        assertFalse(standing());
        ClientAction action = f.loggedAction(ClientActionType.REMOVE_OBSTACLE);
        // The test does not fix the amount found, so it reads it back from the DIAMONDS tag of the
        // logged action.
        int found = Integer.parseInt(action.extra.get(ActionExtraKey.DIAMONDS));
        assertTrue(found > 0);
        // Diamonds rise by exactly that amount from the starting 1000.
        assertEquals(1000 + found, f.player.getDiamonds());
    }

    @Test
    public void tooLittleStoneLeavesTheTreeStanding() {
        f.player.setStone(100);

        GameActions.obstacleAction(tree, ClientActionType.REMOVE_OBSTACLE, f.city, f.player, null, true, f.callback);

        assertEquals(Boolean.FALSE, f.result);
        assertTrue(standing());
        assertEquals(100, f.player.getStone());
        assertEquals(1000, f.player.getDiamonds());
        // The shortfall of 300 - 100 = 200 stone is the figure the error carries.
        assertEquals(Arrays.asList(CityRulesFixture.refusal(new ClientErrorException(ServerError.NOT_ENOUGH_STONE, 200))),
            f.screen.messages);
        // The sent list is the failure message, so a failure shows what was logged.
        assertTrue(f.connection.sent.toString(), f.actions().isEmpty());
    }
}
