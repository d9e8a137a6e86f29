/*
 * Counts occurrences per key in a HashMap, treating a key never incremented as zero; ReplayStats
 * keeps one of these per category it tallies.
 */
package com.prirevik.titanempires.arena;

import java.util.HashMap;
import java.util.Map;

class Counter<T> {
    public Map<T, Integer> counts = new HashMap<T, Integer>();

    public void increment(T type) {
        Integer c = counts.get(type);
        if(c == null){
            c = 0;
        }
        c++;
        counts.put(type, c);
    }

    public int getCount(T type) {
        Integer c = counts.get(type);
        if(c == null){
            return 0;
        }else{
            return c;
        }
    }
}
