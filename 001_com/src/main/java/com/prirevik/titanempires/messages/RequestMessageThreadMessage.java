/*
 * Carries a thread id for a message-thread request and reads or writes it in a legacy layout or a
 * tagged layout. Reading starts in the stream constructor, which picks readFrom or readFields from
 * the first body byte. writeLegacyBody and writeBody produce the two layouts. A body too short to
 * hold the id leaves threadId at 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestMessageThreadMessage extends Message {

    public Long threadId = 0L;

    public RequestMessageThreadMessage() {
        super("RequestMessageThread1");
    }

    public RequestMessageThreadMessage(MarkableInputStream inStream) throws IOException {
        super("RequestMessageThread1", inStream);
        if(inStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int versionFlag = inStream.read();
        switch(versionFlag) {
            case 42: // '*'
                // The legacy tag is complete only if the three bytes after the 42 are all zero, so
                // readFrom does not read that tag again. Otherwise a RuntimeException reports the
                // flag byte.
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
     * Makes at most one pass. With bytes left, resolveFieldAction on tag 16 gives READ to load
     * threadId or RETURN to return false. An empty stream returns true.
     */
    @SuppressWarnings("incomplete-switch")
    protected boolean readFields(MarkableInputStream inStream) throws IOException {
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    threadId = DataStreams.readLong(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        return true;
    }

    protected void readFrom(MarkableInputStream inStream, boolean ignoreTag) throws IOException {
        // Unless ignoreTag is set, an int tag is read first, and only a 42 lets threadId be read.
        if(ignoreTag || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            threadId = DataStreams.readLong(inStream);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        // Writes tag byte 16, then threadId as a long.
        outStream.write(16);
        DataStreams.writeLong(outStream, threadId.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeLong(outStream, threadId.longValue());
    }

    @Override
    public String toString() {
        return "RequestMessageThread [threadID="+threadId+"]";
    }
}
