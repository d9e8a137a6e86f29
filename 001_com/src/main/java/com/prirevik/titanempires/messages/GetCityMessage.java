/*
 * Carries one cityId and converts it to and from a legacy and a tagged byte layout. The stream
 * constructor selects the reader from the first body byte, and writeBody and writeLegacyBody
 * produce the two layouts that those readers expect.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class GetCityMessage extends Message  {
    public Long cityId = 0l;
    public GetCityMessage() {
        super("GetCity1");
    }

    public GetCityMessage(MarkableInputStream stream) throws IOException {
        super("GetCity1", stream);
        if (stream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
            int val = stream.read();
            // When the three bytes after a 42 are not all zero, the constructor throws.
            if (val == 42) {
                // The && chain stops at the first nonzero byte, so the throw below may leave some
                // of these bytes unread.
                if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // True means cityId is read immediately, because the checks above have already
                    // consumed the leading marker.
                    readFieldsOptionally(stream, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + val + "'");
                }
            } else if (val == 43) {
                // The result of readFields is discarded, so a RETURN just leaves cityId at 0.
                readFields(stream);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + val + "'");
            }
        }

    }

    /**
     * Reads cityId only when bytes remain and resolveFieldAction with tag 16 yields READ. RETURN
     * returns false, and any other outcome keeps the current id and returns true.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    cityId=DataStreams.readLong(stream);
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
        // Without the skip, cityId is read only after an int equal to 42; an empty stream or any
        // other marker leaves it unchanged.
        if (!skipFirstField && (stream.available() == 0 || DataStreams.readInt(stream) != 42)) return;
        cityId=DataStreams.readLong(stream);
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {
        // Tag 16, then the long id, in the form that readFields expects.
        stream.write(16);
        DataStreams.writeLong(stream, cityId);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
        DataStreams.writeInt(stream, 42);
        DataStreams.writeLong(stream, cityId);
    }

    @Override
    public String toString() {
        String cityIdStr="cityID="+cityId;
        return "GetCity ["+cityIdStr+"]";
    }
}
