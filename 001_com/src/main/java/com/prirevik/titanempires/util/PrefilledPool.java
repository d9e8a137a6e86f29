/*
 * Calls newObject numToPrefill times at construction and frees each result, so early obtain calls
 * reuse them instead of allocating.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.utils.Pool;

public abstract class PrefilledPool<T>  extends Pool<T> {
    public PrefilledPool(int minNumToAllocate, int maxNumToKeep, int numToPrefill ) {
        super(Math.max(minNumToAllocate, numToPrefill), maxNumToKeep );
        for ( int ii = 0; ii < numToPrefill; ++ii ) {
            free( newObject() );
        }
    }
}
