package com.prirevik.common.io;

/**
 * Custom exception for when tsv reading fails.
 *
 */
public class TsvException extends RuntimeException {
    
    /**
     * Fixed version id for serialization.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Simple constructor
     */
    public TsvException() {
        // Unchecked, so callers of the loader need not declare it.
        super();
    }
    
    /**
     * Constructor with string message.
     * 
     */
    public TsvException(String message) {
        // Used when a row or column name cannot be matched.
        super(message);
    }
    
    /**
     * Constructor with nested exception.
     * 
     */
    public TsvException(Throwable cause) {
        // Wraps an IOException from reading the sheet.
        super(cause);
    }
    
    /**
     * Constructor with string message and nested exception.
     * 
     */
    public TsvException(String message, Throwable cause) {
        // Keeps the underlying lookup failure as the cause.
        super(message, cause);
    }
}
