/*
 * Reads small tab-separated sheets through TsvLoader, each built from a string by sheet, and
 * checks the enum-keyed and string-keyed results, including how missing cells and unknown row
 * names are handled.
 */
package com.prirevik.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;

import org.junit.Test;

/** Job M3: a stats table with a header row and keyed rows, read into enum maps. */
public class TsvLoaderTest {

    enum Column { COST, TIME }

    enum Row { FARM, MINE }

    private static BufferedReader sheet(String text) {
        return new BufferedReader(new StringReader(text));
    }

    @Test
    public void readsKeyedRowsAndFillsMissingTrailingCells() {
        // The first row is the header: its first cell heads the key column and the rest name
        // Column constants; MINE has no TIME cell, so it reads as empty.
        Map<Row, Map<Column, String>> table = TsvLoader.readEnumMapFromReader("stats",
            sheet("name\tCOST\tTIME\nFARM\t100\t30\nMINE\t250\n"), Column.class, Row.class);
        assertEquals("100", table.get(Row.FARM).get(Column.COST));
        assertEquals("30", table.get(Row.FARM).get(Column.TIME));
        assertEquals("", table.get(Row.MINE).get(Column.TIME));
    }

    @Test
    public void unknownRowNameIsRefused() {
        try {
            TsvLoader.readEnumMapFromReader("stats", sheet("name\tCOST\nFARM\t1\nCASTLE\t2\n"), Column.class, Row.class);
            fail("a row naming no Row constant must fail the load");
        }
        catch (TsvException expected) {
            // The failed enum lookup for CASTLE is wrapped in TsvException, with the
            // IllegalArgumentException kept as its cause.
            assertEquals(IllegalArgumentException.class, expected.getCause().getClass());
        }
    }

    @Test
    public void stringRowsKeepSheetOrder() {
        // Rows come back as an array in sheet order, not sorted by id, so b comes before a.
        Map<String, String>[] rows = TsvLoader.parseStringRows("rows", sheet("id\tname\nb\tsecond\na\tfirst\n"));
        assertEquals(2, rows.length);
        assertEquals("second", rows[0].get("name"));
        assertEquals("first", rows[1].get("name"));
    }
}
