package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.Garrison;

import java.util.Comparator;

/**
 * Used to sort {@link Garrison}s.
 */
final class AssignmentComparator implements Comparator {

    /**
     * Forwards the arguments to {@link #compareByOrder} to get an int to return.
     */
    @Override
    public int compare(Object station, Object station2) {
        return this.compareByOrder((Garrison) station, (Garrison) station2);
    }

    /**
     * @return the delta between the arguments' orders
     */
    public int compareByOrder(Garrison first, Garrison second) {
        // Subtraction can overflow if orders are far apart, such as large values of opposite sign;
        // it is correct only for small order values.
        return first.getCount() - second.getCount();
    }
}
