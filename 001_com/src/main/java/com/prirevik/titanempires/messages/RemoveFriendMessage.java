/*
 * Carries one friend id for a remove-friend request and moves it in either of two wire layouts.
 * The stream constructor reads the first body byte and sends the legacy layout to readFrom and the
 * tagged layout to readFields. writeLegacyBody and writeBody write those same two layouts. A body
 * that ends early leaves friendId at 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RemoveFriendMessage extends Message {

    public Long friendId = 0L;

    public RemoveFriendMessage() {
        super("RemoveFriend1");
    }

    public RemoveFriendMessage(MarkableInputStream inStream) throws IOException {
        super("RemoveFriend1", inStream);
        if(inStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A 42 followed by three zero bytes counts as the legacy int tag already read, so readFrom
        // gets ignoreTag true. A 43 means tagged fields. Any other value throws, and so does a
        // nonzero byte after the 42.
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
     * There is a single optional field. If bytes remain, resolveFieldAction is asked about tag 16:
     * READ loads friendId and RETURN gives false. The loop's break keeps this to one pass.
     */
    @SuppressWarnings("incomplete-switch")
    protected boolean readFields(MarkableInputStream inStream) throws IOException {
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    friendId = DataStreams.readLong(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        return true;
    }

    protected void readFrom(MarkableInputStream inStream, boolean ignoreTag) throws IOException {
        // When ignoreTag is false, an int tag is read and must be 42, or friendId stays 0.
        if(ignoreTag || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            friendId = DataStreams.readLong(inStream);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        outStream.write(16);
        DataStreams.writeLong(outStream, friendId.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeLong(outStream, friendId.longValue());
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("RemoveFriend [friendID=").append(friendId).append("]").toString();
    }
}
