/*
 * Represents a message with no fields: both writers emit no body bytes, and both readers consume
 * nothing. The stream constructor still checks the version byte after the superclass constructor,
 * so a non-empty remainder must start with 42 and three zero bytes, or with 43. Any other first
 * byte throws a RuntimeException, and bytes after the version bytes are left unread.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class StartEmpireWar extends Message
{

    public StartEmpireWar() {
        super("StartEmpireWar1");
    }

    /**
     * There are no fields to read, so this returns true without touching the stream.
     */
    protected boolean readFields(MarkableInputStream in)
    {        
        return true;
    }

    /**
     * There is nothing to read, so mustRead has no effect.
     */
    protected void readFieldsWithHeader(MarkableInputStream in, boolean mustRead)
    {
    }

    public StartEmpireWar(MarkableInputStream in)
        throws IOException
    {
        super("StartEmpireWar1", in);
        // An empty remainder marks the message V1, just as in the classes that do carry fields.
        if (in.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            // 42 followed by three zero bytes selects the legacy layout, 43 the tagged one
            int msgVersion = in.read();
            if (msgVersion == 42)
            {
                if (in.read() == 0 && in.read() == 0 && in.read() == 0)
                {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFieldsWithHeader(in, true);
                }
                else
                {
                    throw new RuntimeException("Incompatable grunt version '" + msgVersion + "'");
                }
            }
            else if (msgVersion == 43)
            {
                readFields(in);
            }
            else
            {
                throw new RuntimeException("Incompatable grunt version '" + msgVersion + "'");
            }
        }
    }

    /**
     * The tagged body is empty because the message has no fields.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) {
    }

    /**
     * The legacy body is also empty, so it contains no 42 markers.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) {
    }

    @Override
    public String toString()
    {
        return "StartEmpireWar [" + "]";

    }

}
