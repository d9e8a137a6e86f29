/*
 * Decodes and encodes a GetAdventureData1 message that holds a single adventure id as a long. The
 * constructor dispatches on the first body byte like the other messages. The tagged format is tag
 * 16 followed by the long, and the legacy format is the int 42 followed by the long.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class GetAdventureData extends Message {

    /**
     * Boxed Long that defaults to 0; the readers store the decoded long into it, and both writers
     * pass it to writeLong.
     */
    public Long adventureId = 0L;

    public GetAdventureData() {
        super("GetAdventureData1");
    }

    public GetAdventureData(MarkableInputStream in) throws IOException {
        super("GetAdventureData1", in);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            final int code = in.read();
            if (code == 42) {
                // If 42 is not followed by three zero bytes, the constructor throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
                setProtocolVersion(ProtocolVersion.V1);
                readFieldsOptional(in, true);
            } else if (code == 43) {
                readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        }
    }

    /**
     * The loop runs at most once. RETURN yields false, and a stream with nothing left leaves
     * adventureId at 0 and returns true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        while (in.available() != 0) {
            action = resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    this.adventureId = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
            break;
        }
        return true;
    }

    /**
     * If wasOldVersion is false and the first int is not 42, the id keeps its current value.
     */
    protected void readFieldsOptional(MarkableInputStream in, boolean wasOldVersion) throws IOException {
        if (wasOldVersion || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.adventureId = DataStreams.readLong(in);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeLong(out, this.adventureId);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.adventureId);
    }

    @Override
    public java.lang.String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append("adventureID=").append(this.adventureId);
        // The label is spelled adventureID, so a new instance prints as GetAdventureData
        // [adventureID=0].
        return new StringBuilder().append("GetAdventureData [").append(buf.toString()).append("]").toString();
    }

}
