/*
 * Loads tab-separated tables into a subclass through storeCell, one call per cell, keyed by an
 * enum, Integer or String row and an enum column. register records each filename's key classes in
 * schemas and reads the file from the class's package path at once, while loadAll re-reads the
 * same files from in-memory text. Both pick a reader by row class, and each reader reports missing
 * rows and bad cells through overridable hooks and calls onSizeMismatch at most once.
 */
package com.prirevik.common.stats;

import com.prirevik.common.collect.Pair;
import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.logging.LogProvider;
import com.prirevik.common.util.EnumUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.logging.Log;

/**
 * Base for stats tables read from text data, with rows keyed by an enum, an integer index or a string,
 * and columns keyed by an enum
 */
public abstract class GeneralStats<Row, Col extends Enum<Col>> {
    /** Logs stuff */
    protected static final Log log = LogProvider.getCallerLog();
    /**
     * Keyed by filename, so registering a name again replaces its classes; loadAll reloads only
     * names found here.
     */
    protected Map<String, Pair<Class<Row>, Class<Col>>> schemas = new HashMap<>();

    /**
     * Registers a file for this table and reads it right away from this class's prefix path.
     * 
     * @param filename File name
     * @param rowHeader Class of a key for any row
     * @param colHeaders Enum class containing the column headers for this data
     */
    protected void register(String filename, Class<Row> rowHeader, Class<Col> colHeaders) {
        schemas.put(filename, new Pair<Class<Row>, Class<Col>>(rowHeader, colHeaders));
        String prefix = getPrefix();

        // A row class that is not an enum, Integer or String matches no branch, so the schema is
        // kept but nothing is read.
        if (rowHeader.isEnum()) {
            readEnumRows(TsvLoader.readEnumMap(prefix + filename, colHeaders, (Class) rowHeader), rowHeader, filename);
        } else if (rowHeader == Integer.class) {
            readIntRows(TsvLoader.readStringRows(prefix + filename), rowHeader, colHeaders, filename);
        } else if (rowHeader == String.class) {
            readStringRows(TsvLoader.readRowMap(prefix + filename, colHeaders), rowHeader, filename);
        }
    }

    protected String getPrefix() {

        // getClass() is the concrete subclass, so the path comes from that class rather than from
        // GeneralStats.
        return TsvLoader.packagePath(getClass());
    }

    protected void load(String filename, String data, Class<Row> rowHeader, Class<Col> colHeaders) {
        if (rowHeader.isEnum()) {
            readEnumRows(TsvLoader.readEnumMapFromReader(filename, new BufferedReader(new StringReader(data), 256), colHeaders, (Class) rowHeader), rowHeader, filename);
        } else if (rowHeader == Integer.class) {
            readIntRows(TsvLoader.parseStringRows(filename, new BufferedReader(new StringReader(data), 256)), rowHeader, colHeaders, filename);
        } else if (rowHeader == String.class) {
            readStringRows(TsvLoader.readRowMapFromReader(filename, new BufferedReader(new StringReader(data), 256), colHeaders), rowHeader, filename);
        }
    }

    /**
     * Registered files with no text in data are skipped, and keys in data that were never
     * registered are ignored.
     */
    public void loadAll(Map<String, String> data) {
        for (Entry<String, Pair<Class<Row>, Class<Col>>> filename : schemas.entrySet()) {
            String fileData = data.get(filename.getKey());
            if (fileData != null) {
                this.load(filename.getKey(), fileData, filename.getValue().getFirst(), filename.getValue().getSecond());
            }
        }
    }

    /**
     * Walks the row enum's constants rather than the parsed map, so each absent constant is
     * reported and keys outside the enum never reach storeCell.
     */
    private void readEnumRows(Map<Enum, Map<Col, String>> data, Class<Row> rowHeader, String prefix) {
        boolean validated = false;
        for (Row e : rowHeader.getEnumConstants()) {
            Map<Col, String> row = data.get(e);
            if (row == null) {
                reportMissingRow(prefix, e);
            } else {
                if (!validated) {
                    validated = true;
                    // The first present row sets the column count; e.g. 12 parsed rows whose first
                    // present row has 5 cells give onSizeMismatch(12, 5).
                    onSizeMismatch(data.size(), row.size());
                }

                String cellValue = null;
                Col col = null;
                // One try covers the whole row, so the first failing cell drops the rest of that
                // row while later rows still load; col and cellValue keep the failing cell for the
                // report.
                try {
                    for (Entry<Col, String> cell : row.entrySet()) {
                        cellValue = cell == null ? null : cell.getValue();
                        col = cell == null ? null : cell.getKey();
                        storeCell(e, cell.getKey(), cell.getValue());
                    }
                } catch (Exception ex) {
                    reportCellError(ex, prefix, e, col, cellValue);
                }
            }
        }
    }

    private void readIntRows(Map<String, String>[] data, Class<Row> rowHeader, Class<Col> colHeaders, String prefix) {
        boolean validated = false;
        for (int rowIndex = 0; rowIndex < data.length; rowIndex++) {
            // The array position, boxed to Integer, is the row key, so index 0 is the first parsed
            // row.
            Row r = rowHeader.cast(rowIndex);
            Map<String, String> row = data[rowIndex];
            if (row == null || r == null) {
                reportMissingRow(prefix, r);
            } else {
                if (!validated) {
                    validated = true;
                    onSizeMismatch(data.length, row.size());
                }

                String cellValue = null;
                Col col = null;
                try {
                    for (String colStr : row.keySet()) {
                        cellValue = row.get(colStr);
                        // parseEnum returns null for an unknown header, and that null column is
                        // passed on to storeCell as it is.
                        col = EnumUtil.parseEnum(colHeaders, colStr);
                        storeCell(r, col, cellValue);
                    }
                } catch (Exception ex) {
                    reportCellError(ex, prefix, r, col, cellValue);
                }
            }
        }
    }

    /**
     * Unlike the enum reader, nothing is reported as missing here; rows arrive in the map's
     * iteration order.
     */
    private void readStringRows(Map<String, Map<Col, String>> data, Class<Row> rowHeader, String prefix) {
        boolean validated = false;
        for (Entry<String, Map<Col, String>> row : data.entrySet()) {
            if (!validated) {
                validated = true;
                onSizeMismatch(data.size(), row.getValue().size());
            }

            String cellValue = null;
            Col col = null;
            try {
                for (Entry<Col, String> cell : row.getValue().entrySet()) {
                    cellValue = cell == null ? null : cell.getValue();
                    col = cell == null ? null : cell.getKey();
                    storeCell(rowHeader.cast(row.getKey()), cell.getKey(), cell.getValue());
                }
            } catch (Exception ex) {
                reportCellError(ex, prefix, rowHeader.cast(row.getKey()), col, cellValue);
            }
        }
    }

    protected void reportMissingRow(String prefix, Row rowHeader) {
        if (rowHeader == null) {
            log.error("Could not figure out a rowHeader in " + prefix + "!");
        } else {
            log.error("Missing row in " + prefix + " for " + rowHeader);
        }
    }

    /**
     * cell is null when the failure came before any column was known or the header did not parse,
     * so only the row is named.
     */
    protected void reportCellError(Exception e, String prefix, Row row, Col cell, String cellValue) {
        if (cell == null) {
            log.error("Problem reading in row in " + prefix + "for row: " + row, e);
        } else {
            log.error(String.format("Problem reading cell in %s for row [%s] and column [%s] with value [%s]", prefix, row, cell, cellValue), e);
        }
    }

    /** Called once per read with the number of rows and the size of the first row found */
    protected void onSizeMismatch(int rows, int columns) {

    }

    /**
     * Gets each cell as raw text; an exception thrown here ends the current row and goes to
     * reportCellError.
     */
    protected abstract void storeCell(Row key, Col col, String cellValue);
}
