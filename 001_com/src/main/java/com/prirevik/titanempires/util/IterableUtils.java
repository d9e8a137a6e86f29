/*
 * Wraps a libGDX Array in a new ArrayIterable, so callers get that type's iterators; any other
 * Iterable is returned unchanged.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Array.ArrayIterable;

public class IterableUtils {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Iterable<T> wrapIterable(Iterable<T> arr) {
        if (arr instanceof Array) {
            return new ArrayIterable((Array) arr);
        }
        return arr;
    }
}
