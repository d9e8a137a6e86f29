/*
 * Turns a tab-separated index file into rows for its CategoryUpdater. The first line gives the
 * column names, and each later line becomes a map from column name to value. When reading ends,
 * onComplete builds two filtered lists, one for the primary density and compression and one for
 * the fallback ones. It sorts both by Revision and calls queueArchives. The line count and rows
 * are never reset, so one parser serves one index read.
 */
package com.prirevik.titanempires.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class IndexLineParser implements DownloadCallback {
    final CategoryUpdater owner;
    
    private int lineCount;
    
    List<String> columns;
    
    List<Map<String, String>> rows;
    
    public void onLine(String data) {
        if (!owner.cancelled) {
            if (AssetUpdater.verbose)
                owner.log("index line: " + data); 
            if (this.lineCount == 0) {
                String[] headers = data.split("\t");
                for (String header : headers)
                    this.columns.add(header); 
            } else {
                String[] rawRow = data.split("\t");
                Map<String, String> row = new HashMap<>();
                // Short lines get empty strings for the missing columns, and fields past the
                // header count are dropped. Example: header A\tB\tC with line x\ty gives {A=x,
                // B=y, C=}.
                for (int i = 0; i < this.columns.size(); i++) {
                    String column = this.columns.get(i);
                    String value = "";
                    if (i < rawRow.length)
                        value = rawRow[i]; 
                    row.put(column, value);
                } 
                this.rows.add(row);
            } 
            this.lineCount++;
        } 
    }
    
    public void onComplete() {
        if (!owner.cancelled) {
            owner.log("index complete");
            if (AssetUpdater.verbose)
                owner.log(this.rows.toString()); 
            if (AssetUpdater.verbose)
                owner.log("environment: " + owner.environment + " density: " + owner.density + " compression: " + owner.compression); 
            // The copy is taken before filtering, so the fallback rows start from the full set.
            List<Map<String, String>> fallbackRows = new ArrayList<>(this.rows);
            List<Map<String, String>> rowsToRemove = new ArrayList<>();
            // A row is kept only if Environment, Density and Compression all equal the target
            // values, ignoring case; a row lacking one of these columns is removed.
            rowsToRemove.addAll(filterRows(this.rows, "Environment", owner.environment));
            rowsToRemove.addAll(filterRows(this.rows, "Density", owner.density));
            rowsToRemove.addAll(filterRows(this.rows, "Compression", owner.compression));
            for (Map<String, String> row : rowsToRemove)
                this.rows.remove(row); 
            rowsToRemove.clear();
            rowsToRemove.addAll(filterRows(fallbackRows, "Environment", owner.environment));
            rowsToRemove.addAll(filterRows(fallbackRows, "Density", owner.fallbackDensity));
            rowsToRemove.addAll(filterRows(fallbackRows, "Compression", owner.fallbackCompression));
            for (Map<String, String> row : rowsToRemove)
                fallbackRows.remove(row); 
            if (AssetUpdater.verbose)
                owner.log("removed not-matching rows"); 
            if (AssetUpdater.verbose)
                owner.log(this.rows.toString()); 
            RevisionComparator revisionComparator = new RevisionComparator(this);
            // The sort compares strings, so a Revision of "10" comes before "9".
            Collections.sort(this.rows, revisionComparator);
            Collections.sort(fallbackRows, revisionComparator);
            if (AssetUpdater.verbose)
                owner.log("ordered by revision"); 
            if (AssetUpdater.verbose)
                owner.log(this.rows.toString()); 
            owner.queueArchives(this.rows, fallbackRows);
        } 
    }
    
    /**
     * Returns the rows that do not match, which are the rows to remove.
     */
    private List<Map<String, String>> filterRows(List<Map<String, String>> oldRows, String key, String filterValue) {
        List<Map<String, String>> newRows = new ArrayList<>();
        for (Map<String, String> row : oldRows) {
            String value = row.get(key);
            if (value == null || !value.equalsIgnoreCase(filterValue))
                newRows.add(row); 
        } 
        return newRows;
    }
    
    IndexLineParser(CategoryUpdater owner) {
        this.owner = owner;
        this.lineCount = 0;
        this.columns = new ArrayList<>();
        this.rows = new ArrayList<>();
    }
}
