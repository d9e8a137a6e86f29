/*
 * Carries a chat id and a chat room for removing a chat entry, and reads and writes them in two
 * wire layouts. The stream constructor checks the first body byte and picks one of two parsers:
 * readFrom for the legacy layout, readFields for the tagged layout. writeLegacyBody and writeBody
 * write the matching bytes. Both layouts put chatId first and room second, and a field the body
 * does not carry keeps its default of 0 or GLOBAL.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RemoveChatMessage extends Message {

    /**
     * Boxed, and writeBody and writeLegacyBody unbox it, so it must not be null when the message
     * is written.
     */
    public Long chatId = 0L;
    public ChatRoom room = ChatRoom.GLOBAL;

    public RemoveChatMessage() {
        super("RemoveChat1");
    }

    public RemoveChatMessage(MarkableInputStream inStream) throws IOException {
        super("RemoveChat1", inStream);
        // If the body has no bytes, the message is marked V1 and keeps its defaults.
        if(inStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A first byte of 42 followed by three zero bytes is taken as the legacy layout's leading
        // int tag, so readFrom is told not to read that tag again. A first byte of 43 picks the
        // tagged layout, and any other value throws.
        int versionFlag = inStream.read();
        switch(versionFlag) {
            case 42: // '*'
                if(!(inStream.read() != 0 || inStream.read() != 0 || inStream.read() != 0)) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFrom(inStream, true);
                } else {
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(versionFlag).append("'").toString());
                }
                break;

            case 43: // '+'
                readFields(inStream);
                break;

            default:
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(versionFlag).append("'").toString());
        }
    }

    /**
     * Reads the fields in write order, each behind the tag byte 16 that writeBody emits. Each
     * while loop runs at most once because of its trailing break, so it acts as an if on whether
     * bytes remain. resolveFieldAction decides between READ and RETURN; RETURN stops parsing with
     * false, and any other action leaves that field at its default and moves on. The method
     * returns true once every field step has been passed.
     */
    @SuppressWarnings("incomplete-switch")
    protected boolean readFields(MarkableInputStream inStream) throws IOException {
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    chatId = DataStreams.readLong(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    int roomIndex = DataStreams.readInt(inStream);
                    // An index outside 0..length-1, such as -1, falls back to GLOBAL instead of
                    // throwing. writeBody writes room.ordinal(), so a room written by this class
                    // reads back as itself.
                    room = roomIndex < 0 || roomIndex >= ChatRoom.getValues().length ? ChatRoom.GLOBAL : ChatRoom.getValues()[roomIndex];
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        return true;
    }

    /**
     * In the legacy layout each field comes after an int tag of 42. With ignoreTag false, the
     * first tag is read here; if it is missing or different, parsing stops and the later fields
     * keep their defaults. The tag int is consumed even when it does not match.
     */
    protected void readFrom(MarkableInputStream inStream, boolean ignoreTag) throws IOException {
        if(ignoreTag || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            chatId = DataStreams.readLong(inStream);
            if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                int roomIndex = DataStreams.readInt(inStream);
                room = roomIndex < 0 || roomIndex >= ChatRoom.getValues().length ? ChatRoom.GLOBAL : ChatRoom.getValues()[roomIndex];
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        // The tag byte 16 goes before each value, matching the tag that readFields passes to
        // resolveFieldAction.
        outStream.write(16);
        DataStreams.writeLong(outStream, chatId.longValue());
        outStream.write(16);
        DataStreams.writeInt(outStream, room.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        // Writes in the order readFrom expects: tag 42, chatId as a long, tag 42, then the room
        // ordinal as an int.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeLong(outStream, chatId.longValue());
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeInt(outStream, room.ordinal());
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("RemoveChat [chatID=").append(chatId).append(", room=").append(room).append("]").toString();
    }
}
