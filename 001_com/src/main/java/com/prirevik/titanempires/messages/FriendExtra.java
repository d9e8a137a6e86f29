/*
 * Defines a message named "FriendExtra1" that carries no fields: both readers consume nothing,
 * both writers emit nothing, and toString yields "FriendExtra []". The stream constructor still
 * checks the version bytes the same way Friend does, so only that header is read or validated.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;

public class FriendExtra extends Message
{
    
    public FriendExtra ()
    {
        super("FriendExtra1");
    }
    
    /**
     * Returns true without touching the stream, so any bytes after version byte 43 stay unread.
     */
    protected boolean readFields (MarkableInputStream markableInputStream)
    {
        return true;
    }
    
    /**
     * Empty, so the legacy path reads nothing after the four version bytes.
     */
    protected void readFull (MarkableInputStream markableInputStream, boolean hasMagicNumber)
    {
    }
    
    @Override
    public void writeBody (BackpatchOutputStream out)
    {
    }
    
    @Override
    public void writeLegacyBody (BackpatchOutputStream out)
    {
    }
    
    @Override
    public java.lang.String toString ()
    {
        java.lang.String retval = "FriendExtra [";
        return new StringBuilder().append(retval).append("]").toString();
    }
    
    // Version byte 42 followed by three zero bytes selects the legacy format, 43 the tagged one.
    public FriendExtra (MarkableInputStream markableInputStream)
            throws java.io.IOException
    {
        super("FriendExtra1", markableInputStream);
        // An empty stream sets V1. Any other first byte, or a 42 not followed by three zero bytes,
        // throws a RuntimeException naming that first byte.
        if (markableInputStream.available() == 0)
            this.setProtocolVersion(ProtocolVersion.V1);
        else {
            int protocolVersion
                = markableInputStream.read();
            if (protocolVersion == 42) {
                if (markableInputStream.read() == 0
                    && markableInputStream.read() == 0
                    && markableInputStream.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    this.readFull(markableInputStream, true);
                } else {
                    throw new RuntimeException(new StringBuilder().append("Incompatable grunt version '").append(protocolVersion).append("'").toString());
                }
            } else if (protocolVersion == 43)
                readFields(markableInputStream);
            else
                throw new RuntimeException(new StringBuilder().append("Incompatable grunt version '").append(protocolVersion).append("'").toString());
        }
    }
}
