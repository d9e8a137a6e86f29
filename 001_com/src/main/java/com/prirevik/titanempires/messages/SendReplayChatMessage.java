/*
 * Carries a chat line tied to a battle ID, embedding a SendChatMessage for the room, text and
 * time, and converts it to and from the tagged and legacy wire layouts. In the tagged layout, the
 * chat is a nested block with its own reserved length and three tagged subfields, followed by a
 * tagged battle ID. readFields parses the chat through readChat and reads the battle ID only if
 * readChat succeeds. In the legacy layout, the chat's own legacy body is reused, and readPayload
 * delegates to SendChatMessage.readPayload.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.util.Date;

public class SendReplayChatMessage extends Message
{
    /**
     * Holds a default chat (GLOBAL room, empty text, time zero) until a payload replaces it with a
     * new instance.
     */
    public SendChatMessage chat = new SendChatMessage();
    public Long battleID = Long.valueOf(0l);

    public SendReplayChatMessage()
    {
        super("SendReplayChat1");
    }

    public SendReplayChatMessage(MarkableInputStream in) throws java.io.IOException
    {
        super("SendReplayChat1", in);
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
                    // readPid true skips this message's first marker; the embedded chat then reads
                    // its own marker inside readPayload.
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
        // A false result from readChat, caused by a RETURN action, is passed straight up, and the
        // battle ID is not attempted.
        if (readChat(in))
        {
            if (in.available() != 0)
            {
                switch (resolveFieldAction(16, in))
                {
                    case READ:
                        this.battleID = DataStreams.readLong(in);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    protected boolean readChat(MarkableInputStream in) throws java.io.IOException
    {
        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    
                    // The mark is taken right after the chat's tag, so resetToMark below returns
                    // the stream to the start of the nested block.
                    in.mark();
                    // A new chat instance is created so that fields absent from the block keep
                    // SendChatMessage defaults instead of earlier values.
                    this.chat = new SendChatMessage();
                    if (in.available() != 0)
                    {
                        // Subfields use the same 16 tag scheme as SendChatMessage.readFields,
                        // including the GLOBAL fallback for an out-of-range room ordinal.
                        switch (resolveFieldAction(16, in))
                        {
                            case READ:
                                
                                { int value = DataStreams.readInt(in); chat.room = (value >= 0 && value < ChatRoom.getValues().length) ? ChatRoom.getValues()[value] : ChatRoom.GLOBAL; }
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
                                
                                chat.message = DataStreams.readString(in);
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
                                
                                chat.time = new Date(DataStreams.readLong(in));
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Returns the stream to the mark set at the start of the nested block.
                    in.resetToMark();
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
        if (readPid || (in.available() != 0 && DataStreams.readInt(in) == 42))
        {
            
            this.chat = new SendChatMessage();
            // Passing false makes the chat expect its own 42 marker, which is present because
            // SendChatMessage.writeLegacyBody starts with one.
            chat.readPayload(in, false);
            // The battle ID is read only if bytes remain and an int 42 marker follows the chat
            // fields.
            if (in.available() != 0 && DataStreams.readInt(in) == 42)
            {
                this.battleID = DataStreams.readLong(in);
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws java.io.IOException
    {
        out.write(16);
        // The reserved length covers only the three chat subfields; patchLength closes it before
        // the battle ID is written.
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.chat.room.ordinal());
        out.write(16);
        DataStreams.writeString(out, this.chat.message);
        out.write(16);
        DataStreams.writeLong(out, this.chat.time.getTime());
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleID.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException
    {
        DataStreams.writeInt(out, 42);
        // Delegating keeps the nested layout identical to a standalone legacy chat: marker, room,
        // marker, text, marker, time.
        this.chat.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.battleID.longValue());
    }

    @Override
    public String toString()
    {
        StringBuilder val = new StringBuilder("SendReplayChat [");
        String chatPart = "chat=" + (this.chat);
        val.append(chatPart);
        String battleIDPart = ", battleID=" + (this.battleID);
        val.append(battleIDPart);
        return new String(val.append("]")); 
    }
}
