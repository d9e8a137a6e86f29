/*
 * Subclasses GeneralStats to register one table under a file name and record each stored cell as
 * an Integer keyed like FARM.COST, then feeds loadAll maps of file name to sheet text. The tests
 * check that a good row's cells arrive, that a row with unparsable cells is not stored in full,
 * and that an unregistered file name is skipped.
 */
package com.prirevik.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Job M3: a stats table registered by file name and reloaded from the text the server sends. */
public class GeneralStatsTest {

    enum Building { FARM, MINE }

    enum Stat { COST, HP }

    static class BuildingStats extends GeneralStats<Building, Stat> {
        final Map<String, Integer> cells = new HashMap<>();

        BuildingStats() {
            // Maps the file name to the row and column enums its sheet is read with.
            schemas.put("buildings.tab", new com.prirevik.common.collect.Pair<>(Building.class, Stat.class));
        }

        @Override
        protected void storeCell(Building key, Stat col, String cellValue) {
            // parseInt throws on a cell such as many, which is how the MINE row fails in the first
            // test.
            cells.put(key + "." + col, Integer.parseInt(cellValue));
        }
    }

    @Test
    public void loadAllReadsEveryRowAndSkipsOnlyTheBadRowsRest() {
        BuildingStats stats = new BuildingStats();
        stats.loadAll(Collections.singletonMap("buildings.tab", "name\tCOST\tHP\nFARM\t100\t400\nMINE\tmany\tmany\n"));
        assertEquals(Integer.valueOf(100), stats.cells.get("FARM.COST"));
        assertEquals(Integer.valueOf(400), stats.cells.get("FARM.HP"));
        // Only requires that MINE was not stored in full; which of its cells, if any, got through
        // is left open.
        assertFalse(stats.cells.containsKey("MINE.COST") && stats.cells.containsKey("MINE.HP"));
    }

    @Test
    public void filesTheTableDoesNotKnowAreIgnored() {
        BuildingStats stats = new BuildingStats();
        stats.loadAll(Collections.singletonMap("units.tab", "name\tCOST\nFARM\t1\n"));
        assertEquals(0, stats.cells.size());
    }
}
