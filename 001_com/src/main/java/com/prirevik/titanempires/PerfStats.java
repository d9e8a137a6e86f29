/*
 * Collects named timing and counter samples for profiling, active only in DEVELOPER and
 * AUTOMATED_TEST builds. Samples live in one static map shared by all callers and are taken from a
 * pool the first time a name is used. startTimer records a start time, stopTimer adds the elapsed
 * milliseconds and bumps the count, and addSample adds a raw value and bumps the count. logStats
 * prints the average, total and count for each name in sorted order, and clearStats returns every
 * sample to the pool.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Sort;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.Iterator;

public class PerfStats {
   
    private static String logTag = PerfStats.class.toString();
    public static boolean enabled = false;
    private static Pool<ProfileSample> entryPool = new ProfileSamplePool();
    private static ObjectMap<String, ProfileSample> stats = new ObjectMap<String, ProfileSample>();
    /**
     * Reusable buffer of names for sorting in logStats; it is cleared at the end of each call.
     */
    private static Array<String> statNames = new Array<String>(true, 16);
   
    public static void startTimers(String stat1, String stat2) {
        if (GameSettings.environment != BuildChannel.DEVELOPER && GameSettings.environment != BuildChannel.AUTOMATED_TEST) {
            return;
        }
        
        startTimer(stat1);
        startTimer(stat2);
    }
   
    public static void startTimer(String stat) {
        if (GameSettings.environment != BuildChannel.DEVELOPER && GameSettings.environment != BuildChannel.AUTOMATED_TEST) {
            return;
        }
        
        ProfileSample entry = stats.get(stat);

        if (entry == null) {
            entry = entryPool.obtain();
            
            stats.put(stat, entry);
        }

        entry.startNanos = System.nanoTime();
    }
   
    public static void addSample(String stat, int value) {
        if (GameSettings.environment != BuildChannel.DEVELOPER && GameSettings.environment != BuildChannel.AUTOMATED_TEST) {
            return;
        }
        
        ProfileSample entry = stats.get(stat);

        if (entry == null) {
            entry = entryPool.obtain();
            
            stats.put(stat, entry);
        }

        // The value is added as given, with no unit conversion.
        entry.durationNanos += (long)value;
        entry.depth++;
    }
   
    public static void stopTimer(String stat) {
        if (GameSettings.environment != BuildChannel.DEVELOPER && GameSettings.environment != BuildChannel.AUTOMATED_TEST) {
            return;
        }
        
        ProfileSample entry = stats.get(stat);
        
        if (entry == null) {
            DebugLog.log(logTag, "can't find stat: " + stat);
        } else {
            long endTime = System.nanoTime();
            
            // The nanosecond difference is divided by 1,000,000 with truncation, so whole
            // milliseconds are added despite the field name. Example: a start of 5,000,000 ns and
            // an end of 17,500,000 ns add 12.
            entry.durationNanos += (endTime - entry.startNanos) / 1000000L;
            entry.depth++;
        }
    }
   
    /**
     * Not gated by build channel. Freed samples go back to the pool for reuse by the next
     * startTimer or addSample.
     */
    public static void clearStats() {
        for (ProfileSample s : stats.values()) {
            entryPool.free(s);
        }
        
        stats.clear();
    }
   
    public static void logStats() {
        if (GameSettings.environment != BuildChannel.DEVELOPER && GameSettings.environment != BuildChannel.AUTOMATED_TEST) {
            return;
        }
        
        for (String key : stats.keys()) {
            statNames.add(key);
        }
        
        Sort.instance().sort(statNames);

        com.badlogic.gdx.utils.StringBuilder msgBuilder = new com.badlogic.gdx.utils.StringBuilder();

        Iterator<String> iterator = statNames.iterator();

        while (iterator.hasNext()) {
            try {
                String stat = iterator.next();
                msgBuilder.setLength(0);
                
                ProfileSample entry = stats.get(stat);
                
                // Names that only had startTimer called have a count of 0 and are skipped, so no
                // average is computed from a zero count.
                if (entry != null && entry.depth != 0) {
                    msgBuilder.append("- avg:");
                    // Average as a double: a total of 30 over a count of 4 prints 7.5.
                    msgBuilder.append((double) entry.durationNanos / entry.depth);
                    msgBuilder.append(", total:");
                    msgBuilder.append(entry.durationNanos);
                    msgBuilder.append(", count:");
                    msgBuilder.append(entry.depth);
                    
                    DebugLog.log(logTag, stat + msgBuilder.toString());
                }
            } catch (Throwable th) {
                // The iterator is marked finished on both the normal and the exceptional exit.
                IteratorHelper.markFinished(iterator);
                throw th;
            }
        }

        IteratorHelper.markFinished(iterator);

        statNames.clear();
    }
}
