/*
 * Builds a message from one received frame's bytes; the TCP receiver ignores a null result.
 */
package com.prirevik.grunt;

import java.io.IOException;

import com.prirevik.stream.MarkableInputStream;

public interface MessageFactory {

    public Message createMessage(MarkableInputStream in) throws IOException;
    
}
