/*
 * Wraps one user id for a battle-log request and encodes it in two layouts. When reading, the
 * first body byte sends parsing to readFrom for the legacy layout or to readFields for the tagged
 * one. writeLegacyBody and writeBody produce those layouts for sending. If the body is empty or
 * ends early, userId stays 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestBattleLogsMessage extends Message {

    public Long userId = 0L;

    public RequestBattleLogsMessage() {
        super("RequestBattleLogs1");
    }

    public RequestBattleLogsMessage(MarkableInputStream inStream) throws IOException {
        super("RequestBattleLogs1", inStream);
        if(inStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A 42 followed by three zero bytes means the legacy layout, with its tag already
        // consumed, so readFrom skips it. A 43 means the tagged layout. Any other byte throws, and
        // so does a nonzero byte after the 42.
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
     * Reads at most one field. When bytes remain, resolveFieldAction checks for tag 16 and either
     * loads userId on READ or returns false on RETURN; otherwise the result is true.
     */
    @SuppressWarnings("incomplete-switch")
    protected boolean readFields(MarkableInputStream inStream) throws IOException {
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    userId = DataStreams.readLong(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        return true;
    }

    protected void readFrom(MarkableInputStream inStream, boolean ignoreTag) throws IOException {
        if(ignoreTag || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            userId = DataStreams.readLong(inStream);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        // Writes one tag byte 16, then userId as a long.
        outStream.write(16);
        DataStreams.writeLong(outStream, userId.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        // The legacy layout is the int 42, then the long.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeLong(outStream, userId.longValue());
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("RequestBattleLogs [userID=").append(userId).append("]").toString();
    }
}
