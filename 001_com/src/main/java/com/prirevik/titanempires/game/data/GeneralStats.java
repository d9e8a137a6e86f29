/*
 * Loads tab-separated stat tables into a subclass one cell at a time. A subclass calls register
 * with a file name and row and column types, and the table is read from the subclass's own package
 * path, or later from text through loadFromMap. The table is then handed to one of three appliers,
 * chosen by row type. Each applier reports the table size once through onRowCount, then passes
 * cells to the abstract setCell, logging missing rows and cell errors rather than stopping the
 * load.
 */
package com.prirevik.titanempires.game.data;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.logging.Log;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.collect.Pair;

public abstract class GeneralStats<Row, Col extends Enum<Col>> {

    protected static final Log          log          = LogProvider.getCallerLog();

    /**
     * Keeps each registered file's row and column types, keyed by file name, so loadFromMap can
     * re-parse the same tables; registering a name twice keeps the later types.
     */
    protected Map<String, Pair<Class<Row>, Class<Col>>> columnTypes = new HashMap<String, Pair<Class<Row>, Class<Col>>>();

    /**
     * Loads at once, so onRowCount and setCell run during this call, and any subclass state those
     * callbacks use must be ready first. A row class that is not an enum, Integer or String is
     * recorded but loads nothing.
     */
    protected void register(String filename, Class<Row> rowClass, Class<Col> colClass) {
        Pair<Class<Row>, Class<Col>> columns = new Pair<Class<Row>, Class<Col>>(rowClass, colClass);
        columnTypes.put(filename, columns);
        String path = getFilePrefix();
        if (rowClass.isEnum()) {
            applyEnumRows(TsvLoader.readEnumMap(path + filename, colClass, (Class) rowClass), rowClass, filename);
        } else if (rowClass == Integer.class) {
            applyIntRows(TsvLoader.readStringRows(path + filename), rowClass, colClass, filename);
        } else if (rowClass == String.class) {
            applyStringRows(TsvLoader.readRowMap(path + filename, colClass), rowClass, filename);
        }
    }

    protected String getFilePrefix() {
        return TsvLoader.packagePath(this.getClass());
    }

    /**
     * Uses the same dispatch as register, but reads the table from in-memory text instead of a
     * packaged file.
     */
    protected void parseTable(String filename, String stringData, Class<Row> rowClass, Class<Col> colClass) {
        if (rowClass.isEnum()) {
            applyEnumRows(TsvLoader.readEnumMapFromReader(filename, new BufferedReader(new StringReader(stringData), 256), colClass, (Class) rowClass), rowClass, filename);
        } else if (rowClass == Integer.class) {
            applyIntRows(TsvLoader.parseStringRows(filename, new BufferedReader(new StringReader(stringData), 256)), rowClass, colClass, filename);
        } else if (rowClass == String.class) {
            applyStringRows(TsvLoader.readRowMapFromReader(filename, new BufferedReader(new StringReader(stringData), 256), colClass), rowClass, filename);
        }
    }

    /**
     * Re-parses only the registered tables whose file name is a key in dataMap; other keys are
     * ignored, and tables without an entry get no callbacks.
     */
    protected void loadFromMap(Map<String, String> dataMap) {
        for (Entry<String, Pair<Class<Row>, Class<Col>>> entry : columnTypes.entrySet()) {
            String stringDefinition = dataMap.get(entry.getKey());
            if (stringDefinition != null) {
                parseTable(entry.getKey(), stringDefinition, entry.getValue().getFirst(), entry.getValue().getSecond());
            }
        }
    }

    private void applyEnumRows(Map<Enum, Map<Col, String>> table, Class<Row> rowClass, String filename) {

        // Walks the enum constants in declaration order, so table rows that match no constant are
        // never applied.
        Row[] rows = rowClass.getEnumConstants();
        boolean checkedRowSizes = false;

        for (Row i : rows) {
            Map<Col, String> columns = table.get(i);

            if (columns == null) {
                logMissingRow(filename, i);
                continue;
            }

            if (!checkedRowSizes) {
                // The column count comes from the first row actually present; if the first
                // constant has no row, the second constant's row size is used.
                onRowCount(table.size(), columns.size());
                checkedRowSizes = true;
            }

            String value = null;
            Col column = null;
            // One try spans the whole row, so a failing cell skips that row's remaining cells but
            // later rows still load. Value and column are set before setCell so the log names the
            // failing cell.
            try {
                for (Entry<Col, String> entry : columns.entrySet()) {
                    value = (entry == null) ? null : entry.getValue();
                    column = (entry == null) ? null : entry.getKey();
                    setCell(i, entry.getKey(), entry.getValue());
                }
            }
            catch (Exception e) {
                logCellError(e, filename, i, column, value);
            }
        }
    }

    private void applyIntRows(Map<String, String>[] table, Class<Row> rowClass, Class<Col> colClass, String filename) {
        boolean checkedRowSizes = false;

        for (int i = 0; i < table.length; i++) {
            // Row keys are zero-based array positions, so the third data row becomes row 2; row is
            // never null here.
            Row row = rowClass.cast(i);
            Map<String, String> columns = table[i];

            if (columns == null || row == null) {
                logMissingRow(filename, row);
                continue;
            }

            if (!checkedRowSizes) {
                onRowCount(table.length, columns.size());
                checkedRowSizes = true;
            }

            String value = null;
            Col column = null;
            try {
                for (String col : columns.keySet()) {
                    value = columns.get(col);
                    // Headers arrive as strings and are turned into enum keys here, unlike the
                    // other two paths.
                    column = EnumUtil.parseEnum(colClass, col);
                    setCell(row, column, value);
                }
            }
            catch (Exception e) {
                logCellError(e, filename, row, column, value);
            }
        }
    }

    private void applyStringRows(Map<String, Map<Col, String>> table, Class<Row> rowClass, String filename) {
        boolean checkedRowSizes = false;

        // Row order follows the map returned by the loader, and onRowCount gets the column count
        // of whichever entry comes first.
        for (Entry<String, Map<Col, String>> row : table.entrySet()) {
            if (!checkedRowSizes) {
                onRowCount(table.size(), row.getValue().size());
                checkedRowSizes = true;
            }

            String value = null;
            Col column = null;
            try {
                for (Entry<Col, String> cell : row.getValue().entrySet()) {
                    value = (cell == null) ? null : cell.getValue();
                    column = (cell == null) ? null : cell.getKey();
                    setCell(rowClass.cast(row.getKey()), cell.getKey(), cell.getValue());
                }
            }
            catch (Exception e) {
                logCellError(e, filename, rowClass.cast(row.getKey()), column, value);
            }
        }
    }

    protected abstract void setCell(Row row, Col column, String value);

    protected void logMissingRow(String filename, Row row) {
        if (row == null) {
            log.error("Could not figure out a rowHeader in " + filename + "!");
        } else {
            log.error("Missing row in " + filename + " for " + row);
        }
    }

    protected void logCellError(Exception e, String filename, Row row, Col column, String value) {
        // A null column means no cell key had been recorded when the failure happened, so the
        // message names only the row.
        if (column == null) {
            log.error("Problem reading in row in " + filename + "for row: " + row, e);
        } else {
            log.error(String.format("Problem reading cell in %s for row [%s] and column [%s] with value [%s]", filename, row, column, value), e);
        }
    }

    /**
     * Called once per table, before the first row's cells are applied.
     */
    protected void onRowCount(int rowCount, int colCount) {
    };

}
