/*
 * Checked exception that connections raise for setup, open and send failures, optionally wrapping
 * the cause.
 */
package com.prirevik.grunt;

public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public ConnectionException(String message, Throwable cause) {
        super (message, cause);
    }
    
    public ConnectionException(String message) {
        super(message);
    }
    
}
