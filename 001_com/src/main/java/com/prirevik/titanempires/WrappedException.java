/*
 * Checked exception that carries a caller's message together with the exception that caused it.
 */
package com.prirevik.titanempires;

public class WrappedException extends Exception {
    private static final long serialVersionUID = 1L;

    public WrappedException(String customMessage, Throwable causeException) {
        super(customMessage, causeException);
    }
}
