package com.norratia.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * The SDK's shared state: the context it works in, the developer credentials, and lookups of
 * resources by name and of the device.
 */
public final class NorratiaUtils {
    private static Context context;
    private static String devKey;
    private static String devSecret;
    private static String appName;
    private static String videoPath;

    private NorratiaUtils() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCredentials(String key, String secret, String name) {
        devKey = key;
        devSecret = secret;
        appName = name;
    }

    public static String getDevKey() {
        return devKey;
    }

    public static String getDevSecret() {
        return devSecret;
    }

    public static String getAppName() {
        return appName;
    }

    /** The file of the player's last recording, shown on the video tab. */
    public static String getVideoPath() {
        return videoPath;
    }

    public static void setVideoPath(String path) {
        videoPath = path;
    }

    /** The id of the app's resource of this type ("layout", "id", "color"...) and name, 0 when there is none. */
    public static int getResourceId(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColor(String name) {
        return context.getResources().getColor(getResourceId("color", name));
    }

    /** The orientation the SDK's screens open in: the one the app's screen has now. */
    public static int getOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    public static void onActivityRecreated() {
        NorratiaLog.log("Norratia activity recreated for " + appName);
    }

    /** Lets go of a destroyed activity, keeping its application's context. */
    public static void onActivityDestroyed() {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    /** The board name, lowercased as the whitelist stores it. */
    public static String getBoard() {
        return Build.BOARD.toLowerCase(Locale.ENGLISH);
    }
}
