/*
 * Uncaught-exception handler that logs the throwable under ErrorReporting's reporter class name,
 * then hands the thread and throwable to ACRA's error reporter.
 */
package com.prirevik.titanempires;

import android.util.Log;

import org.acra.ACRA;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    final ErrorReporting reporting;
    
    CrashHandler(ErrorReporting reporting) {
        this.reporting = reporting;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e(ErrorReporting.errorReporterClassName, "UncaughtExcpetion", exception);
        ACRA.getErrorReporter().uncaughtException(thread, exception);
    }
}
