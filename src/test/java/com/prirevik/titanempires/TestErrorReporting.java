package com.prirevik.titanempires;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The application Robolectric creates for each test in place of the manifest's ErrorReporting (it takes
 * the class of the application's name with "Test" before it when there is one): ErrorReporting as it is,
 * and after each test the JVM's default uncaught-exception handler put back as it was before
 * ErrorReporting.onCreate set the game's CrashHandler, so that a later test class's threads do not
 * report through a finished test's game.
 */
public class TestErrorReporting extends ErrorReporting implements TestLifecycleApplication {

    private Thread.UncaughtExceptionHandler handlerBefore;

    @Override
    public void onCreate() {
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
    }
}
