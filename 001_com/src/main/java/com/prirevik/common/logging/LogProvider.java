package com.prirevik.common.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A utility class that returns a log based on the caller class name
 */
public abstract class LogProvider {

	/**
	 * Commons Logging factory, resolved once when the class loads.
	 */
	private static LogFactory factory = LogFactory.getFactory();
	private static Log classLog = factory.getInstance(LogProvider.class);
	private static Log rootLog = factory.getInstance("");
	
	/**
	 * @return log based off of the class calling this method
	 */
	public static Log getCallerLog() {
		// Index 0 is getStackTrace itself and 1 is this method, so 2 is the caller; a shorter
		// trace falls back to the root log.
		StackTraceElement[] traces = Thread.currentThread().getStackTrace();
		
		if (traces.length < 3) {
			classLog.error("Problem geting log");
			return rootLog;
		}
		
		// Called from a static initializer, this names the initializing class.
		String callerName = traces[2].getClassName();
		return factory.getInstance(callerName);
	}
	
}
