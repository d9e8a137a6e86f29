package com.norratia.android;

/**
 * The SDK's usage events (1: the Norratia screen opened); they are counted and logged.
 */
public final class Analytics {
    private static final int[] counts = new int[16];

    private Analytics() {
    }

    public static synchronized void trackEvent(int eventId) {
        if (eventId >= 0 && eventId < counts.length) {
            counts[eventId]++;
        }
        NorratiaLog.log("Analytics", "event " + eventId);
    }

    public static synchronized int getCount(int eventId) {
        return eventId >= 0 && eventId < counts.length ? counts[eventId] : 0;
    }
}
