/*
 * Byte-array transform TcpConnection applies to each whole serialized message before sending and
 * after receiving.
 */
package com.prirevik.grunt;

import java.io.IOException;

public interface MessageCodec {

    public byte[] encode(byte[] buffer) throws IOException;

    public byte[] decode(byte[] buffer) throws IOException;
    
    public void reset();
    
    public void close();
}
