/*
 * Keeps one shared set of boolean flags reached through getInstance(); its public fields are read
 * and written directly, with no synchronization.
 */
package com.prirevik.titanempires;

/**
 * This class contains application-wide boolean flags.
 */
public class FlagSettings {
    private static final FlagSettings INSTANCE = new FlagSettings();
    public static FlagSettings getInstance() {
        return INSTANCE;
    }
    
    public boolean debugEnabled     = false;
    public boolean logEnabled       = false;
    public boolean cheatsEnabled    = false;
    public boolean soundEnabled     = true;
    public boolean tutorialSkipped  = false;
    
    /**
     * Turns every flag off, including soundEnabled, which starts as true, so reset does not
     * restore the initial values.
     */
    public void reset() {
        debugEnabled    = false;
        logEnabled      = false;
        cheatsEnabled   = false;
        soundEnabled    = false;
        tutorialSkipped = false;
    }
}
