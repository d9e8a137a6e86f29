package com.prirevik.titanempires.download;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders index rows by their Revision value as plain strings, ascending. It is a raw Comparator,
 * so compare casts both arguments to maps.
 */
class RevisionComparator implements Comparator {
    final IndexLineParser owner;
    
    RevisionComparator(IndexLineParser owner) {
        this.owner = owner;
    }
    
    public int compare(Object object1, Object object2) {
        return compareRevisions((Map<String, String>)object1, (Map<String, String>)object2);
    }
    
    public int compareRevisions(Map<String, String> left, Map<String, String> right) {
        String leftDate = left.get("Revision");
        String rightDate = right.get("Revision");
        return leftDate.compareTo(rightDate);
    }
}
