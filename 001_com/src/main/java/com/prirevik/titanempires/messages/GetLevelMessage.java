/*
 * Carries a requested level name and converts it to and from a legacy and a tagged byte layout.
 * The stream constructor picks the reader from the first body byte, and the two write methods
 * produce the layouts those readers consume.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class GetLevelMessage extends Message  {
    public String requestedLevel = "";
    public GetLevelMessage() {
        super("GetLevel1");
    }

    public GetLevelMessage(MarkableInputStream stream) throws IOException {
        super("GetLevel1", stream);
        if (stream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
            int val = stream.read();
            // A 42 that is not followed by three zero bytes throws.
            if (val == 42) {
                // The && chain stops at the first nonzero byte, so the throw below may leave some
                // of these bytes unread.
                if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // True makes the reader take requestedLevel straight away, because the leading
                    // marker was consumed by the checks above.
                    readFieldsOptionally(stream, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + val + "'");
                }
            } else if (val == 43) {
                // readFields' result is ignored, so a RETURN leaves requestedLevel as the empty
                // default.
                readFields(stream);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + val + "'");
            }
        }

    }

    /**
     * Reads the string only when bytes remain and resolveFieldAction with tag 16 yields READ.
     * RETURN gives false, and any other outcome keeps the current value and gives true.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    requestedLevel=DataStreams.readString(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        return true;
    }

    protected void readFieldsOptionally(MarkableInputStream stream, boolean skipFirstField) throws IOException {
        // When not skipping, the string is read only after an int equal to 42; an empty stream or
        // another marker leaves requestedLevel unchanged.
        if (!skipFirstField && (stream.available() == 0 || DataStreams.readInt(stream) != 42)) return;
        requestedLevel=DataStreams.readString(stream);
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {
        // Tag 16 precedes the string, the tag that readFields resolves.
        stream.write(16);
        DataStreams.writeString(stream, requestedLevel);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
        DataStreams.writeInt(stream, 42);
        DataStreams.writeString(stream, requestedLevel);
    }

    @Override
    public String toString() {
        String requestedLevelStr="requestedLevel="+requestedLevel;
        return "GetLevel ["+requestedLevelStr+"]";
    }
}
