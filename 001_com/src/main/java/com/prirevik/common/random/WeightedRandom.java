package com.prirevik.common.random;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * A {@link Random} that takes collections and finds a random element in them. Every element is equally likely, so an element
 * that occurs several times in a list is weighted by its number of occurrences. Lists are indexed directly, other collections are iterated.
 */
public class WeightedRandom extends Random {
    private static final WeightedRandom shared = new WeightedRandom();

    /** Default constructor */
    public WeightedRandom() {
        super();
    }

    /** @param seed Passed on to {@link Random#Random(long)} */
    public WeightedRandom(long seed) {
        super(seed);
    }

    /**
     * Finds a random element in the collection, weighted by the number of occurrences in the collection.
     *
     * @param vals The collection to look in
     * @return The picked element, or null if the collection is null or empty
     */
    public <T> T pick(Collection<T> vals) {
        List<Collection<T>> list = new ArrayList<>(1);
        list.add(vals);

        return pickFrom(list);
    }

    private <T> T pickFrom(List<Collection<T>> vals) {
        int total = 0;
        for (Collection<T> c : vals) {
            if (c != null) {
                total += c.size();
            }
        }

        // A null or empty input returns null here without drawing a number.
        if (total == 0) {
            return null;
        }

        // The draw is uniform over the combined size of all non-null collections, so each
        // occurrence counts once. For example, [a, a, b] gives a 2/3 and b 1/3.
        int rand = nextInt(total);
        int index = 0;

        for (Collection<T> c : vals) {
            if (c == null) {
                continue;
            }

            // Non-list collections are walked in iteration order, so an unordered collection can
            // map the same draw to different elements.
            if (!(c instanceof List)) {
                for (T t : c) {
                    if (index++ == rand) {
                        return t;
                    }
                }
            } else {
                List<T> list = (List<T>) c;
                // Lists are skipped by size and indexed directly, so only non-list collections pay
                // for iteration.
                int leftOver = rand - index;
                if (leftOver < list.size()) {
                    return list.get(leftOver);
                }
                index += list.size();
            }
        }
        // Only reached if a collection shrinks between the size count and the walk.
        return null;
    }
}
