package com.prirevik.titanempires;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The app's crash reporting state, and the application that starts ACRA before any activity: crash
 * reports queue in crashReports until the game's connection takes them. While a crash is
 * being reported the app shows no local notification.
 */
@ReportsCrashes(formKey = "")
public class ErrorReporting extends Application {
    /** Log tag of the crash reporter. */
    public static final String errorReporterClassName = ErrorReporting.class.getName();

    private static volatile boolean enabled;

    final PendingCrashReportSender crashReports = new PendingCrashReportSender();

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(crashReports);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
