package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.FlagSettings;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.NoOpLog;
import org.apache.commons.logging.impl.SimpleLog;

/**
 * Yet another replacement for logging.
 * <p>
 * Suggested use:<br>
 * <code>
 * 	BattleTraceLog.info("message");
 * </code>
 */
public class BattleTraceLog {

    private static Log log;
	
    static {
        // The choice is made once, when the class loads, so changing the setting later has no
        // effect.
        if (FlagSettings.getInstance().logEnabled) {
            log = new SimpleLog("DebugLog");
        } else {
            // With debug logging off, every call is discarded.
            log = new NoOpLog();
        }
    }
    
    
    /**
     * Logs a message with info priority.
     */
    public static void info(String message) {
        log.info(message);
    }
   

    /**
     * Logs a message with info priority.
     */
    public static void info(String message, Throwable t) {
        log.info(message, t);
    }
    
    /**
     * @return the underlying log
     */
    public static Log getLog() {
        return log;
    }

}
