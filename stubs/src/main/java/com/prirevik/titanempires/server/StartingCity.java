/*
 * Game server stand-in (PLAN.md §5; the game's server is not part of the program): the city a new player
 * starts with, built with the game's own entity classes and saved by ProtoConverter in the form the
 * client loads (ProtoConverter.loadSave): the plains city with its town centre at level 1 in the middle
 * of the map, and one obstacle of each kind the game's data lets grow in a plains city (ObstacleStats),
 * at free spots towards the board's edge. Every further building is the player's own action, within what the town centre's level
 * allows (BuildingStats.getMaxCount, checked by BuildingRules).
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.obstacles.ObstacleStats;
import com.prirevik.titanempires.game.entity.Building2;
import com.prirevik.titanempires.game.entity.City2;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.Random;

final class StartingCity {

    private StartingCity() {
    }

    static City create(long cityId, long now) {
        City2 city = new City2(ZoneType.PLAINS, 1.0f);
        city.setId(cityId);
        city.setTerrain(ZoneType.PLAINS);
        city.setTime(now);
        MapGrid grid = city.getGame();
        Building2 townCentre = new Building2(city);
        townCentre.setId(city.getNextBuildingId());
        townCentre.setPosition(BuildingType.TOWN_CENTER);
        townCentre.setFormation(1);
        townCentre.setPositionXYZ(grid.columnToX(grid.getWidthCells() / 2), grid.rowToY(grid.getHeightCells() / 2), 0);
        try {
            city.addUnitEntry(townCentre);
            Random random = new Random(cityId);
            int centre = grid.getWidthCells() / 2, reach = centre - MapGrid.getBorderSize(ZoneType.PLAINS) - 2;
            long obstacleId = 1;
            for (ObstacleType type : ObstacleType.values()) {
                if (!ObstacleStats.spawnsOnPlains(type)) continue;
                ObstacleImpl obstacle = new ObstacleImpl(city);
                obstacle.setId(obstacleId++);
                obstacle.setType(type);
                int col, row;
                do {
                    col = centre - reach + random.nextInt(2 * reach);
                    row = centre - reach + random.nextInt(2 * reach);
                    obstacle.setPositionXYZ(grid.columnToX(col), grid.rowToY(row), 0);
                    grid.markEntity(obstacle);
                } while (Math.max(Math.abs(col - centre), Math.abs(row - centre)) < 15 || !grid.canPlaceEntity(obstacle));
                city.addObstacle(obstacle);
            }
        } catch (LinkageError noDataTables) {
            // The footprint comes from the game-data tables; without them the building is listed
            // without being marked on the grid, which the saved form does not hold anyway.
            city.getBuildingList().add(townCentre);
        }
        return save(city);
    }

    /** The city in its saved form, under its id and zone. */
    static City save(City2 city) {
        City saved = ProtoConverter.toSaveData(city);
        saved.cityId = city.getId();
        saved.zone = city.getRules();
        return saved;
    }
}
