/*
 * Forces the stats tables to load once, before any test, and checks both that no warnings were
 * logged and that a few known values come out of them. The @BeforeClass method attaches a handler
 * to the "com.prirevik" logger and then initializes StatsRegistry, so anything the tables report
 * during static loading lands in the shared problems list. One test asserts that list is empty.
 * The others read single values through the static getters of the building, obstacle, hero and
 * quest stats classes.
 */
package com.prirevik.titanempires.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.misc.QuestStats;
import com.prirevik.titanempires.game.data.obstacles.ObstacleStats;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ObstacleType;
import com.prirevik.titanempires.messages.ResourceType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shipped game-data tables, read by the program's own stats classes from the class path. */
public class StatsTablesTest {

    /**
     * Filled only by the log handler while StatsRegistry initializes, then read by the first test.
     */
    private static final List<String> problems = new ArrayList<>();

    @BeforeClass
    public static void loadEveryTable() throws Exception {
        // The stats classes report a missing file, row or bad cell through their log and go on.
        Logger logger = Logger.getLogger("com.prirevik");
        // Attached before the class is loaded, because the tables are read during static
        // initialization and anything logged earlier would be missed.
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                // Comparing intValue keeps WARNING and SEVERE records and drops INFO and finer.
                if (r.getLevel().intValue() >= Level.WARNING.intValue()) {
                    problems.add(r.getMessage());
                }
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        // The one-argument Class.forName initializes the class, which runs its static
        // initializers.
        Class.forName(StatsRegistry.class.getName());
    }

    @Test
    public void everyRegisteredTableLoadsWithoutAProblem() {
        // Comparing against an empty list makes a failure print the captured messages.
        assertEquals(new ArrayList<String>(), problems);
    }

    @Test
    public void buildingLevelTableGivesCostTimeAndHitPointsThatGrowByLevel() {
        // The upgrade dialog reads cost and time of the next level, the stats widget the hit points.
        assertEquals(100, BuildingStats.getSplashRadius(BuildingType.GOLD_MINE, 1));
        // getSplashRadius gives the level's cost here: 100 at level 1 and 250 at level 2.
        assertEquals(250, BuildingStats.getSplashRadius(BuildingType.GOLD_MINE, 2));
        assertEquals(60_000L, BuildingStats.getExtraCost(BuildingType.GOLD_MINE, 2));
        assertTrue(BuildingStats.getDamage(BuildingType.TOWN_CENTER, 2, false)
            > BuildingStats.getDamage(BuildingType.TOWN_CENTER, 1, false));
        assertEquals(11, BuildingStats.getLevelCount(BuildingType.TOWN_CENTER));
    }

    @Test
    public void typeKeyedTablesGiveTheRowsValues() {
        assertEquals(ResourceType.STONE, BuildingStats.getCostType(BuildingType.GOLD_MINE));
        // getSize returns a pair; its first value is 4 for the town centre.
        assertEquals(Integer.valueOf(4), BuildingStats.getSize(BuildingType.TOWN_CENTER).getFirst());
        assertEquals(200, ObstacleStats.getRemovalCost(ObstacleType.ROCK_2X2));
    }

    @Test
    public void indexRowTableGivesTheNextLevelsCost() {
        assertEquals(400, HeroStats.getNextLevelCost(1));
    }

    @Test
    public void questTablesGiveQuestsAndTheirRequirements() {
        assertEquals("build_gold_mine", QuestStats.getKey(1));
        assertEquals(ResourceType.GOLD, QuestStats.getRewardType(1));
        String requirement = QuestStats.getCompleteRequirements(1).iterator().next();
        assertNotNull(QuestStats.getRequirementStats().getRequirement(requirement));
        // Checked by simple name, so the test needs no import of the requirement class.
        assertTrue(QuestStats.getRequirementStats().getRequirement(requirement).getClass().getSimpleName().equals("TerrainCountRequirement"));
    }
}
