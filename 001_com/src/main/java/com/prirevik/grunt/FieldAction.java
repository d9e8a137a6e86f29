/*
 * Result Message.resolveFieldAction gives for how the reader treats the next field.
 */
package com.prirevik.grunt;

public enum FieldAction {
    
    READ,
    SKIP,
    RETURN;
    
}
