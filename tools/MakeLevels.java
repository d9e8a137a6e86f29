/*
 * Writes the campaign's level files that level/LevelLoader reads: one Level message per level of the
 * campaign map (MapLayouts, in map order), in the form LevelLoader decodes with the key the code holds.
 *
 * Run from the project root, after a build (classes and the game-data tables on the class path):
 *     java -cp target/classes:001_com/src/main/resources:$(cat target/cp.txt) tools/MakeLevels.java
 * Writes 001_com/src/main/assets/levels/starting_levels/starting1 and
 * 001_com/src/main/assets/levels/singleplayer_levels/levelN (the folders LevelLoader names).
 *
 * Each level is a plains city built with the game's own classes and saved by ProtoConverter: a town
 * centre and defences around it, their number and level growing with the level's place on the map.
 * The key LevelLoader holds leaves the bytes as they are, so the file is the message as written.
 */

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.MapGroup;
import com.prirevik.titanempires.game.data.MapLayouts;
import com.prirevik.titanempires.game.data.MapNode;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Level;
import com.prirevik.titanempires.messages.ZoneType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MakeLevels {

    private static final BuildingType[] DEFENCES = { BuildingType.ARCHER_TOWER, BuildingType.CANNON,
        BuildingType.ARCHER_TOWER, BuildingType.CANNON, BuildingType.CATAPULT, BuildingType.FIREBALL_TOWER };

    public static void main(String[] args) throws Exception {
        File assets = new File(args.length > 0 ? args[0] : "001_com/src/main/assets", "levels");
        List<String> names = new ArrayList<>();
        for (MapGroup group : MapLayouts.layouts) {
            for (MapNode node : group.nodes) names.add(node.name);
        }
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            Level level = new Level();
            level.nameKey = name;
            level.position = i;
            level.city = city(i);
            BackpatchOutputStream out = new BackpatchOutputStream();
            level.writeTo(out);
            File file = new File(assets, (name.startsWith("starting") ? "starting_levels/" : "singleplayer_levels/") + name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), out.toByteArray());
        }
        System.out.println(names.size() + " levels written to " + assets);
    }

    /** The defended city of the level at place n of the map. */
    private static com.prirevik.titanempires.messages.City city(int n) {
        CityWorld city = new CityWorld(ZoneType.PLAINS, 1.0f);
        city.setId(n + 1);
        city.setTerrain(ZoneType.PLAINS);
        MapGrid grid = city.getGame();
        int cx = grid.getWidthCells() / 2, cy = grid.getHeightCells() / 2;
        int level = 1 + n / 25;
        place(city, BuildingType.TOWN_CENTER, level, cx, cy);
        // Defences on a ring around the town centre: two at first, one more every ten levels.
        int count = Math.min(2 + n / 10, 12);
        for (int d = 0; d < count; d++) {
            double angle = 2 * Math.PI * d / count;
            int col = cx + (int) Math.round(8 * Math.cos(angle));
            int row = cy + (int) Math.round(8 * Math.sin(angle));
            BuildingType type = DEFENCES[Math.min(d % DEFENCES.length, level < 3 ? 1 : DEFENCES.length - 1)];
            place(city, type, level, col, row);
        }
        com.prirevik.titanempires.messages.City saved = ProtoConverter.toSaveData(city);
        saved.cityId = city.getId();
        saved.zone = ZoneType.PLAINS;
        return saved;
    }

    private static void place(CityWorld city, BuildingType type, int level, int column, int row) {
        CityBuilding building = new CityBuilding(city);
        building.setId(city.getNextBuildingId());
        building.setBuildingType(type);
        building.setLevel(level);
        building.setPositionXYZ(city.getGame().columnToX(column), city.getGame().rowToY(row), 0);
        city.addUnitEntry(building);
    }
}
