/*
 * Unchecked wrapper whose message lists the cause's class name, the cause's message and the custom
 * message on separate lines. It takes the cause's stack trace so traces point at the original
 * throw site. A non-null cause is required.
 */
package com.prirevik.titanempires;

public class WrappedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WrappedRuntimeException(String customMessage, Throwable causeException) {
        super(causeException.getClass().getName() + "\n" + causeException.getMessage() + "\n" + customMessage,
            causeException);
        StackTraceElement[] causeStack = causeException.getStackTrace();
        setStackTrace(causeStack);
    }
}
