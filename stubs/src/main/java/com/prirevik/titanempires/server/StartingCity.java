/*
 * Game server stand-in (the game's server is not part of the program): the city a new player
 * starts with, built with the game's own entity classes and saved by ProtoConverter in the form the
 * client loads (ProtoConverter.loadSave): the plains city with its town centre at level 1 in the middle
 * of the map beside an essence, a gold and a stone storage at level 1, and one obstacle of each kind the game's data lets grow in a plains city (ObstacleStats),
 * at free spots towards the board's edge. Every further building is the player's own action, within what the town centre's level
 * allows (BuildingStats.getMaxCount, checked by BuildingRules). A new player also starts the tutorials
 * the game registers and holds the first quests.
 */
package com.prirevik.titanempires.server;

import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.obstacles.ObstacleStats;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.QuestHelper;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.GameState;
import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.messages.TutorialAct;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.Random;

final class StartingCity {

    private StartingCity() {
    }

    static City create(long cityId, long now) {
        CityWorld city = new CityWorld(ZoneType.PLAINS, 1.0f);
        city.setId(cityId);
        city.setTerrain(ZoneType.PLAINS);
        city.setTime(now);
        MapGrid grid = city.getGame();
        CityBuilding townCentre = new CityBuilding(city);
        townCentre.setId(city.getNextBuildingId());
        townCentre.setBuildingType(BuildingType.TOWN_CENTER);
        townCentre.setLevel(1);
        townCentre.setPositionXYZ(grid.columnToX(grid.getWidthCells() / 2), grid.rowToY(grid.getHeightCells() / 2), 0);
        try {
            city.addUnitEntry(townCentre);
            // The storages hold the essence the rail intro's mill makes, the gold and stone the player starts with and
            // the first quests and mines give (BuildingProduction.getPlainsCapacity; the town centre holds titanite),
            // and the intro lets no other building be built.
            BuildingType[] storages = {BuildingType.ESSENCE_STORAGE, BuildingType.GOLD_STORAGE, BuildingType.STONE_STORAGE};
            int[] rows = {0, -4, 4};
            for (int i = 0; i < storages.length; i++) {
                CityBuilding storage = new CityBuilding(city);
                storage.setId(city.getNextBuildingId());
                storage.setBuildingType(storages[i]);
                storage.setLevel(1);
                storage.setPositionXYZ(grid.columnToX(grid.getWidthCells() / 2 - 5), grid.rowToY(grid.getHeightCells() / 2 + rows[i]), 0);
                city.addUnitEntry(storage);
            }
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

    /**
     * The tutorials the game registers (TutorialManager), each type at its newest version and first step. The
     * intro's newest version is tutorial3.IntroTutorial (RAIL_INTRO v2, the act the client waits on: events,
     * content updates, first notifications); its first version, the battle-first INTRO v1, is left out: its
     * battle needs an army and titans that a new player does not hold, and it cannot be left; so is the base
     * management act that only that intro's end starts (at its first step it hides the cancel buttons for good),
     * and the campaign act, whose battle hides the titans and waits on a scout that a new player does not hold.
     */
    static void tutorials(GameState inventory) {
        for (TutorialStage stage : TutorialStage.values()) {
            int version = TutorialManager.getNewestVersion(stage);
            if (version == 0 || stage == TutorialStage.INTRO || stage == TutorialStage.BASE_MANAGEMENT
                || stage == TutorialStage.COMBAT) continue;
            TutorialAct act = new TutorialAct();
            act.type = stage;
            act.version = version;
            inventory.buildings.add(act);
        }
    }

    /** The first quests, through the refill that the quest refresh runs (CityActions, UPDATE_QUESTS). */
    static void quests(PlayerStore.Player p) {
        CityWorld city = new CityWorld(p.city.zone, 1.0f);
        ProtoConverter.loadSave(p.city, city);
        PlayerData player = CityActions.serverPlayer(p, city);
        while (QuestHelper.claimRandomQuest(player) > 0) {
            // until no quest changes any more
        }
    }

    /** The city in its saved form, under its id and zone. */
    static City save(CityWorld city) {
        City saved = ProtoConverter.toSaveData(city);
        saved.cityId = city.getId();
        saved.zone = city.getRules();
        return saved;
    }
}
