/*
 * Records the output of a java.util.Random, seeded with a given or time-derived seed, in a fixed
 * order of calls, and stores it with its seed in a RandomTestResults.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.titanempires.messages.RandomTestResults;

import java.util.Random;

public abstract class RandomSequences {

    public static RandomTestResults newRandomSequence() {
        // MathUtils.random(long) draws the seed between 0 and the current millis.
        return newRandomSequence( MathUtils.random( System.currentTimeMillis() ) );
    }

    public static RandomTestResults newRandomSequence( long seed ) {
        RandomTestResults result = new RandomTestResults();
        result.seed = seed;
        // Record a fixed sequence of calls to the seeded random number generator
        Random rnd = new Random( seed );
        for ( int i = 0; i < 30; i++ ) {
            result.floats.add( rnd.nextFloat() );
        }
        for ( int i = 0; i < 5; i++ ) {
            result.booleans.add( rnd.nextBoolean() );
            result.floats.add( rnd.nextFloat() );
        }
        // This lone int, from 0 to 4, sits between 35 and 34 floats, 69 in all. Reordering these
        // calls changes every later value.
        result.integers.add( rnd.nextInt( 5 ) );
        for ( int i = 0; i < 34; i++ ) {
            result.floats.add( rnd.nextFloat() );
        }
        return result;
    }
}
