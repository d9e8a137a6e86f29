package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.Building2;
import com.prirevik.titanempires.game.entity.City2;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.Action2;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * A new player of the stand-in, in the running game: the city screen's placing of a building (as the
 * build menu starts it) is paid from the starting gold with the starting builder, no purchase offer,
 * and the action reaches the stand-in, which keeps it (placing is recorded only: the action carries no
 * building type or position for the kept city).
 */
public class NewPlayerBuildTest {

    /**
     * Paid in gold. The gold mine, paid in stone, cannot be built yet: the stone a new player holds is
     * GameState.badges, which the generated message does not carry (no wire form), so the client sees 0.
     */
    private static final BuildingType BUILT = BuildingType.BARRACKS;

    @Test
    public void newPlayerBuildsFromCityScreen() throws Exception {
        RunningGame running = new RunningGame();
        try {
            CityScreen screen = (CityScreen) running.game.getInputHandler().getCurrentScreen();
            int goldBefore = running.onGameThread(() -> running.game.getWorld().getGold());
            assertEquals(1, (int) running.onGameThread(() -> running.game.getWorld().getBuilderCount()));
            AtomicBoolean accepted = new AtomicBoolean();
            running.onGameThread(() -> {
                screen.startPlacingBuilding(BUILT, null);
                // A free spot, as the player drags the building to one.
                MapGrid grid = screen.getCity().getGame();
                Building2 placing = screen.getPlacingBuilding();
                for (int cell = 0; screen.isOverlapping() && cell < grid.getWidthCells() * grid.getHeightCells(); cell++) {
                    placing.setPositionXYZ(grid.columnToX(cell % grid.getWidthCells()), grid.rowToY(cell / grid.getWidthCells()), 0);
                }
                // As CityScreen.confirmPlacement sends it, with a callback of the test's own: the screen's
                // PlacementCallback refresh fails headless (sounds/building_placed.ogg, see the report).
                GameActions.buildingAction(placing, ClientActionType.PLACE_BUILDING, screen.getCity(),
                    running.game.getWorld(), null, accepted::set);
                return null;
            });
            assertTrue("the client's rules refused the placing", accepted.get());
            running.assertFramesRun();
            City2 city = screen.getCity();
            int built = running.onGameThread(() -> {
                int n = 0;
                for (ArmyUnit b : city.getBuildingList()) if (b.getPosition() == BUILT) n++;
                return n;
            });
            assertEquals(1, built);
            PlayerData player = running.game.getWorld();
            assertEquals(goldBefore - BuildingStats.getSplashRadius(BUILT, 1),
                (int) running.onGameThread(() -> player.getGold()));

            PlayerStore.Player kept = running.store.get(running.game.getDeviceInfo().getLabel());
            assertNotNull(kept);
            Action2 placed = null;
            long end = System.currentTimeMillis() + 10000;
            while (placed == null && System.currentTimeMillis() < end) {
                synchronized (kept) {
                    for (Action2 action : kept.actions) {
                        if (action.command == ClientActionType.PLACE_BUILDING) placed = action;
                    }
                }
                if (placed == null) Thread.sleep(100);
            }
            assertNotNull("the stand-in did not get the placing", placed);
            assertEquals(city.getId(), (long) placed.cityId);
        } finally {
            running.close();
        }
    }
}
