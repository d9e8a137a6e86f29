package com.prirevik.titanempires.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.files.FileHandle;
import com.prirevik.titanempires.game.data.MapGroup;
import com.prirevik.titanempires.game.data.MapLayouts;
import com.prirevik.titanempires.game.data.MapNode;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Level;

import java.io.File;

import org.junit.Test;

/**
 * The campaign's level files ship in the form LevelLoader reads them with the key it holds: every level of
 * the campaign map (MapLayouts) loads as a Level under its own name and place, with a defended city.
 */
public class CampaignLevelFilesTest {

    @Test
    public void everyLevelOfTheMapLoadsUnderItsName() {
        File levels = new File("001_com/src/main/assets/levels");
        int place = 0;
        for (MapGroup group : MapLayouts.layouts) {
            for (MapNode node : group.nodes) {
                String folder = node.name.startsWith("starting") ? "starting_levels" : "singleplayer_levels";
                Level level = LevelLoader.loadLevel(new FileHandle(new File(levels, folder + "/" + node.name)));
                assertNotNull(node.name, level);
                assertEquals(node.name, level.nameKey);
                assertEquals(place++, (int) level.position);
                int townCentres = 0;
                for (AddedBuilding b : level.city.buildings) if (b.buildingType == BuildingType.TOWN_CENTER) townCentres++;
                assertEquals(node.name, 1, townCentres);
                assertEquals(node.name, true, level.city.buildings.size() > 2);
            }
        }
        assertEquals(100, place);
    }
}
