package com.prirevik.titanempires;

import com.prirevik.common.collect.Pair;

import java.util.Comparator;

/**
 * Compares pairs by their first value, with higher values coming first.
 */
final class DescendingKeyComparator implements Comparator {
    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object o1, Object o2) {
        return compareEntries((Pair<Long, String>) o1, (Pair<Long, String>) o2);
    }

    public int compareEntries(Pair<Long, String> e1, Pair<Long, String> e2) {
        // Comparing e2 against e1 puts larger keys first.
        return Long.compare(e2.getFirst(), e1.getFirst());
    }
}
