/*
 * Carries a personal message, made of a thread ID, the other user's ID and the text, and converts
 * it to and from two wire layouts in that fixed field order. The stream constructor reads the
 * first body byte. No bytes leaves the defaults, 42 followed by three zero bytes selects the
 * legacy parser readPayload, and 43 selects the tagged parser readFields. The two write methods
 * mirror those parsers, so field order must stay identical across all four methods.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class SendPersonalMessageMessage extends Message
{
    /**
     * The defaults 0, 0 and empty text remain for any field the reader does not reach.
     */
    public Long threadID = Long.valueOf(0l);
    public Long otherUserID = Long.valueOf(0l);
    public String message = "";

    public SendPersonalMessageMessage()
    {
        super("SendPersonalMessage1");
    }

    public SendPersonalMessageMessage(MarkableInputStream in) throws java.io.IOException
    {
        super("SendPersonalMessage1", in);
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
                    // The marker byte and its zero bytes were consumed above, hence readPid true.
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
            // Each of the three fields is guarded the same way: skipped at end of stream, read on
            // READ, and parsing abandoned with false on RETURN.
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    this.threadID = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    this.otherUserID = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    this.message = DataStreams.readString(in);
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
        // Fields nest: otherUserID is tried only after threadID, and message only after
        // otherUserID, each behind its own 42 marker. A truncated stream therefore fills only a
        // leading prefix of the fields.
        if (readPid || (in.available() != 0 && DataStreams.readInt(in) == 42))
        {
            this.threadID = DataStreams.readLong(in);
            // The marker check consumes an int even when that int is not 42, and parsing then
            // stops.
            if (in.available() != 0 && DataStreams.readInt(in) == 42)
            {
                this.otherUserID = DataStreams.readLong(in);
                if (in.available() != 0 && DataStreams.readInt(in) == 42)
                {
                    this.message = DataStreams.readString(in);
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws java.io.IOException
    {
        // Tagged layout: each value follows a 16 tag, in the order readFields expects.
        out.write(16);
        DataStreams.writeLong(out, this.threadID.longValue());
        out.write(16);
        DataStreams.writeLong(out, this.otherUserID.longValue());
        out.write(16);
        DataStreams.writeString(out, this.message);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException
    {
        // Legacy layout: an int 42 marker before each value, matching the nested checks in
        // readPayload.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.threadID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.otherUserID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.message);
    }

    @Override
    public String toString()
    {
        StringBuilder val = new StringBuilder("SendPersonalMessage [");
        String threadIDPart = "threadID=" + (this.threadID);
        val.append(threadIDPart);
        String otherUserIDPart = ", otherUserID=" + (this.otherUserID);
        val.append(otherUserIDPart);
        String messagePart = ", message=" + (this.message);
        val.append(messagePart);
        return new String(val.append("]")); 
    }
}
