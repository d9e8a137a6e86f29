package com.prirevik.common.random;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Holds shared {@link Random} instances
 */
public class RandomHolder {

    /** Shared random instances of different kinds */
    private static final WeightedRandom weighted = new WeightedRandom();
    /**
     * SecureRandom is used here for values that need to be hard to predict. It has no getter in
     * this class.
     */
    private static final Random secure = new SecureRandom();

    /** @return WeightedRandom held */
    public static WeightedRandom getWeighted() {
        // Callers share this one instance, so seeding it changes the sequence for all of them.
        return weighted;
    }
}
