/*
 * Decodes and encodes a message that has no payload fields. The stream constructor checks the
 * body's leading version byte to choose the legacy or tagged path. Both read hooks consume nothing
 * and both write hooks emit nothing, so beyond what the Message constructor handles, only the
 * version marker bytes are read.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class LeaveKingdom extends Message {

    public LeaveKingdom() {
        super("LeaveKingdom1");
    }

    protected boolean readBody(MarkableInputStream inStream) {
        // There is nothing to decode, so parsing always reports success; the constructor does not
        // check this result anyway.
        return true;
    }

    @SuppressWarnings("unused")
    protected void readLegacyBody(MarkableInputStream inStream, boolean consumeFieldTag) {
    }

    public LeaveKingdom(MarkableInputStream inStream) throws IOException {
        super("LeaveKingdom1", inStream);
        if (inStream.available() == 0)
        {
            // An empty body is treated as the legacy protocol version.
            this.setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            // 42 starts a legacy body (followed by three zero bytes), 43 a tagged body
            int type = inStream.read();
            if (type == 42)
            {
                // The legacy header is the int 42 in big-endian order, so three more zero bytes
                // must follow; any other bytes throw.
                if ((inStream.read() == 0) && (inStream.read() == 0) && (inStream.read() == 0))
                {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    readLegacyBody(inStream, true);
                }
                else
                {
                    throw new RuntimeException("Incompatable grunt version '" + type + "'");
                }
            }
            else
            {
                if (type != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + type + "'");
                }
                // Any bytes after the 43 marker are left unread in the stream.
                readBody(inStream);
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) {
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) {
    }

    @Override
    public String toString() {
        String str = "";
        return "LeaveKingdom [" + str + "]";
    }
}
