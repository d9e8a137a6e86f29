package com.prirevik.titanempires;

/**
 * The app's crash reporting state. While a crash is being reported the app shows no local
 * notification.
 */
public class ErrorReporting {
    /** Log tag of the crash reporter. */
    public static final String errorReporterClassName = ErrorReporting.class.getName();

    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
