/*
 * Checks that the action ring of a kingdom member's castle offers the fortification request, and
 * that confirming it sends a FORTIFY_REQUEST naming that castle. The server-side player is
 * rewritten once for the whole class, and each test starts with every dialog hidden. The ring
 * press and the confirm run on the game thread; the wait for the server's action runs afterwards
 * on the test thread.
 */
package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fortification request (B13) of a kingdom member's castle from the action ring (the player
 * without a kingdom gets the join upsell: CityDialogsTest).
 */
public class FortifyDialogsTest {

    private static DialogGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = new DialogGame();
        // A nonzero kingdom id makes the player a member. The castle goes into the kept city,
        // which changeServerPlayer saves back before it reloads the city screen.
        game.changeServerPlayer((p, city) -> {
            p.profile.basicInfo.kingdomID = 7L;
            com.prirevik.titanempires.game.MapGrid grid = city.getGame();
            CityBuilding castle = new CityBuilding(city);
            // The id set here is the one that the request must later carry as elmId.
            castle.setId(city.getNextBuildingId());
            castle.setBuildingType(BuildingType.EMPIRE_CASTLE);
            castle.setLevel(1);
            // The castle sits at column 12, eight rows above the grid's middle row, converted by
            // the grid to world coordinates; on a grid 64 cells high that is row 24.
            castle.setPositionXYZ(grid.columnToX(12), grid.rowToY(grid.getHeightCells() / 2 - 8), 0);
            city.addUnitEntry(castle);
        });
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (game != null) game.close();
    }

    @Before
    public void closeDialogs() throws Exception {
        game.closeDialogs();
    }

    @Test
    public void aMemberRequestsFortificationOfTheCastle() throws Exception {
        // Finding the castle, pressing its ring and finding the dialog all touch scene2d actors,
        // so they run inside onGameThread. The castle id is returned so that the check can run
        // outside it.
        long id = game.running.onGameThread(() -> {
            CityBuilding castle = game.building(BuildingType.EMPIRE_CASTLE);
            game.press(castle, ClientActionType.SHOW_REQUEST_FORTIFICATION);
            FortificationRequestDialog dialog = game.shown(FortificationRequestDialog.class);
            assertNotNull("the fortification request is not shown", dialog);
            DialogGame.fire(dialog, "FortificationRequestListener");
            return castle.getId();
        });
        // awaitAction polls the server's player for up to RunningGame.PATIENCE, so it must run off
        // the game thread, once the click has been delivered.
        ClientAction request = game.awaitAction(ClientActionType.FORTIFY_REQUEST);
        assertEquals(Long.valueOf(id), request.elmId);
    }
}
