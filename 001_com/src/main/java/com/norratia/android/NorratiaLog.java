package com.norratia.android;

import android.util.Log;

/**
 * The SDK's log, under the tag "Norratia" unless a tag is given.
 */
public final class NorratiaLog {
    private static final String TAG = "Norratia";

    private NorratiaLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
