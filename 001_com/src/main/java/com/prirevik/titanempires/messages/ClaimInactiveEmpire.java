/*
 * Carries a single kingdom ID as a long and reads or writes it in either of two layouts chosen by
 * the first body byte. Byte 43 means tag 16 then the long, read by readFields. Byte 42 plus three
 * zero bytes means the legacy form, an int marker 42 then the long, read by readOptionalFields.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ClaimInactiveEmpire extends Message {

    /**
     * Stays 0 when the stream is empty, when resolveFieldAction returns anything but READ, or when
     * a legacy marker check fails.
     */
    public Long kingdomID = 0L;

    public ClaimInactiveEmpire() {
        super("ClaimInactiveEmpire1");
    }

    public ClaimInactiveEmpire(MarkableInputStream in) throws IOException {
        super("ClaimInactiveEmpire1", in);

        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int firstByte = in.read();
            switch (firstByte) {
                case 42:
                    // If the padding is nonzero, it throws.
                    if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        // Passing true skips the marker check, because the constructor just read
                        // the header, so the kingdom ID is read next.
                        this.readOptionalFields(in, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                    }
                    break;
                case 43:
                    this.readFields(in);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }

    }

    /**
     * Returns false only on RETURN. A stream that ends before the field returns true with
     * kingdomID left at 0.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    this.kingdomID = Long.valueOf(DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
            }
        }

        return true;
    }

    protected void readOptionalFields(MarkableInputStream in, boolean consumeHeaders) throws IOException {
        if (consumeHeaders || in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kingdomID = Long.valueOf(DataStreams.readLong(in));
        }

    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeLong(out, this.kingdomID.longValue());
    }

    /**
     * The marker 42 written here is the one readOptionalFields checks when it is called with
     * consumeHeaders false.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.kingdomID.longValue());
    }

    @Override
    public String toString() {
        String kingdomID = "kingdomID=" + this.kingdomID;
        return "ClaimInactiveEmpire [" + kingdomID + "]";
    }
}
