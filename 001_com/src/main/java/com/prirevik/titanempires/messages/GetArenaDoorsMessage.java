/*
 * Carries a single forceRefresh flag and converts it to and from a legacy and a tagged byte
 * layout. The stream constructor chooses the reader by the first body byte, and the two write
 * methods produce the matching layouts.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class GetArenaDoorsMessage extends Message  {
    public Boolean forceRefresh = false;
    public GetArenaDoorsMessage() {
        super("GetArenaDoors1");
    }

    public GetArenaDoorsMessage(MarkableInputStream stream) throws IOException {
        super("GetArenaDoors1", stream);
        if (stream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
            int val = stream.read();
            // With a leading 42 but no three zero bytes after it, it throws.
            if (val == 42) {
                // The && chain stops at the first nonzero byte, so the throw below may leave some
                // of these three bytes unread.
                if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // With true, reading starts at the flag itself, because the byte checks above
                    // have consumed the leading marker.
                    readFieldsOptionally(stream, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + val + "'");
                }
            } else if (val == 43) {
                // The result of readFields is ignored, so a RETURN simply leaves forceRefresh at
                // false.
                readFields(stream);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + val + "'");
            }
        }

    }

    /**
     * Reads the flag only when bytes remain and resolveFieldAction with tag 16 yields READ. RETURN
     * gives false. Any other action, or an empty stream, keeps the current value and gives true.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    forceRefresh=DataStreams.readBoolean(stream);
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
        // When skipFirstField is false, the flag is read only after an int equal to 42; otherwise
        // the method returns and forceRefresh stays as it was.
        if (!skipFirstField && (stream.available() == 0 || DataStreams.readInt(stream) != 42)) return;
        forceRefresh=DataStreams.readBoolean(stream);
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {
        // Tag 16 precedes the flag, matching the tag that readFields resolves.
        stream.write(16);
        DataStreams.writeBoolean(stream, forceRefresh);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
        DataStreams.writeInt(stream, 42);
        DataStreams.writeBoolean(stream, forceRefresh);
    }

    @Override
    public String toString() {
        String forceRefreshStr="forceRefresh="+forceRefresh;
        return "GetArenaDoors ["+forceRefreshStr+"]";
    }
}
