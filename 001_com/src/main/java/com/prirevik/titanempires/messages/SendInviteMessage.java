/*
 * Carries a single user ID and converts it to and from the tagged and legacy wire layouts. The
 * stream constructor chooses by the first body byte: none for an empty message, 42 plus three zero
 * bytes for legacy, 43 for tagged.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class SendInviteMessage extends Message
{
    /**
     * Stays 0 when the body is empty or the field is skipped.
     */
    public Long userID = Long.valueOf(0l);

    public SendInviteMessage()
    {
        super("SendInvite1");
    }

    public SendInviteMessage(MarkableInputStream in) throws java.io.IOException
    {
        super("SendInvite1", in);
        if (in.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            int proto = in.read();

            switch (proto)
            {
                case 42:
                    // legacy format: marker followed by three zero bytes
                    if (in.read() != 0 || in.read() != 0 || in.read() != 0) throw new RuntimeException("Incompatable grunt version '" + proto + "'");
                    setProtocolVersion(ProtocolVersion.V1);
                    // Passing true means the leading marker is already consumed, so readPayload
                    // goes straight to the long.
                    readPayload(in, true);
                    break;
                case 43:
                    readFields(in);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + proto + "'");
            }
        }
    }

    protected boolean readFields(MarkableInputStream in) throws java.io.IOException
    {
        if (in.available() != 0)
        {
            // A 16 tag precedes the long. RETURN stops and reports false, and any other non-READ
            // action keeps the default.
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    this.userID = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readPayload(MarkableInputStream in, boolean readPid) throws java.io.IOException
    {
        // Without the pre-read marker, the value is parsed only if an int 42 comes first.
        if (readPid || (in.available() != 0 && DataStreams.readInt(in) == 42))
        {
            this.userID = DataStreams.readLong(in);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws java.io.IOException
    {
        // Writes tag 16 and then the ID as a long; the legacy form below replaces the tag with an
        // int 42 marker.
        out.write(16);
        DataStreams.writeLong(out, this.userID.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException
    {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.userID.longValue());
    }

    @Override
    public String toString()
    {
        StringBuilder val = new StringBuilder("SendInvite [");
        String userIDPart = "userID=" + (this.userID);
        val.append(userIDPart);
        return new String(val.append("]")); 
    }
}
