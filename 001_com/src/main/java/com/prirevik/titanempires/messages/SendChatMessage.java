/*
 * Carries one chat line (a room, its text and a millisecond timestamp) and converts it to and from
 * two wire layouts. The stream constructor picks the layout from the first byte after the base
 * header. No remaining bytes means an empty body, 42 followed by three zero bytes means the legacy
 * layout parsed by readPayload, and 43 means the tagged layout parsed by readFields. writeBody and
 * writeLegacyBody produce those two layouts in the same field order: room, message, time.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.util.Date;

public class SendChatMessage extends Message
{
    /**
     * These defaults stand whenever a field is absent or skipped while reading, so a message
     * parsed from an empty body keeps GLOBAL, an empty text and time zero.
     */
    public ChatRoom room = ChatRoom.GLOBAL;
    public String message = "";
    public Date time = new Date(0);

    public SendChatMessage()
    {
        super("SendChat1");
    }

    public SendChatMessage(MarkableInputStream in) throws java.io.IOException
    {
        super("SendChat1", in);
        // An empty body is accepted and only marks the message as version 1, leaving every field
        // at its default.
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
                    // Passing true tells readPayload that the leading marker has already been
                    // consumed here, so it starts directly at the room value.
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
            // Each field is preceded by a 16 tag. READ parses the value, RETURN aborts and reports
            // false to the caller, and any other action leaves the field at its default and moves
            // on.
            switch (resolveFieldAction(16, in))
            {
                // The room travels as an enum ordinal; an out-of-range value such as -1, or one
                // equal to the number of rooms, falls back to GLOBAL instead of failing.
                case READ:
                    { int value = DataStreams.readInt(in); this.room = (value >= 0 && value < ChatRoom.getValues().length) ? ChatRoom.getValues()[value] : ChatRoom.GLOBAL; }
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
        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    // The time is milliseconds since the epoch, the same value getTime() writes,
                    // so a round trip keeps it exact.
                    this.time = new Date(DataStreams.readLong(in));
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
        // When readPid is false, the first int must be the 42 marker; anything else, or an empty
        // stream, leaves all fields at their defaults.
        if (readPid || (in.available() != 0 && DataStreams.readInt(in) == 42))
        {
            { int value = DataStreams.readInt(in); this.room = (value >= 0 && value < ChatRoom.getValues().length) ? ChatRoom.getValues()[value] : ChatRoom.GLOBAL; }
            // Each later field is read only when bytes remain and the next int is 42. A missing or
            // different marker ends parsing, with that int already consumed, and the remaining
            // fields keep their defaults.
            if (in.available() != 0 && DataStreams.readInt(in) == 42)
            {
                this.message = DataStreams.readString(in);
                if (in.available() != 0 && DataStreams.readInt(in) == 42)
                {
                    this.time = new Date(DataStreams.readLong(in));
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws java.io.IOException
    {
        // Each field goes out as the 16 tag followed by its value, matching what readFields
        // expects per field.
        out.write(16);
        DataStreams.writeInt(out, this.room.ordinal());
        out.write(16);
        DataStreams.writeString(out, this.message);
        out.write(16);
        DataStreams.writeLong(out, this.time.getTime());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException
    {
        // The legacy layout puts an int 42 marker before every field instead of a tag.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.room.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.message);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.time.getTime());
    }

    @Override
    public String toString()
    {
        StringBuilder val = new StringBuilder("SendChat [");
        String roomPart = "room=" + (this.room);
        val.append(roomPart);
        String messagePart = ", message=" + (this.message);
        val.append(messagePart);
        String timePart = ", time=" + (this.time);
        val.append(timePart);
        return new String(val.append("]")); 
    }
}
