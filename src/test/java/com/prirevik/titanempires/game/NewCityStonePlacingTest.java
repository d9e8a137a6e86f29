package com.prirevik.titanempires.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.server.PlayerStore;

import org.junit.Test;

/**
 * A new player of the server stand-in, in the running game: the stone the server gives (GameState) reaches
 * the client, pays for a gold mine placed from the city screen, and the server's kept city then holds the
 * mine where the player put it (the placing action carries the building's type and position), its stone
 * charged the same on both sides.
 */
public class NewCityStonePlacingTest {

    @Test
    public void theStartingStonePaysForAGoldMineThatTheServerKeeps() throws Exception {
        RunningGame running = new RunningGame();
        try {
            PlayerStore.Player kept = running.store.all().get(0);
            int start;
            synchronized (kept) {
                start = kept.inventory.badges;
            }
            assertTrue(start > 0);
            assertEquals(start, (int) running.onGameThread(() -> running.game.getWorld().getStone()));

            CityScreen screen = (CityScreen) running.game.getInputHandler().getCurrentScreen();
            CityBuilding mine = running.onGameThread(() -> {
                screen.startPlacingBuilding(BuildingType.GOLD_MINE, null);
                // A free spot, as the player drags the building to one.
                MapGrid grid = screen.getCity().getGame();
                CityBuilding placing = screen.getPlacingBuilding();
                for (int cell = 0; screen.isOverlapping() && cell < grid.getWidthCells() * grid.getHeightCells(); cell++) {
                    placing.setPositionXYZ(grid.columnToX(cell % grid.getWidthCells()), grid.rowToY(cell / grid.getWidthCells()), 0);
                }
                screen.confirmPlacement();
                return placing;
            });
            running.assertFramesRun();
            int cost = BuildingStats.getSplashRadius(BuildingType.GOLD_MINE, 1);
            assertEquals(start - cost, (int) running.onGameThread(() -> running.game.getWorld().getStone()));

            AddedBuilding held = null;
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (held == null && System.currentTimeMillis() < end) {
                synchronized (kept) {
                    for (AddedBuilding b : kept.city.buildings) {
                        if (b.buildingType == BuildingType.GOLD_MINE) held = b;
                    }
                }
                if (held == null) Thread.sleep(100);
            }
            assertNotNull("the server's city does not hold the mine", held);
            Vector3 at = mine.getPosition();
            assertEquals(mine.getId(), (long) held.id);
            assertEquals(at.x, held.position.posX, 0.001f);
            assertEquals(at.y, held.position.posY, 0.001f);
            synchronized (kept) {
                assertEquals(start - cost, (int) kept.inventory.badges);
            }
        } finally {
            running.close();
        }
    }
}
