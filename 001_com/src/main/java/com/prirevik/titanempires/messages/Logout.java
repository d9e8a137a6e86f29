/*
 * Carries a logout report made of an inactive flag and a system volume, in the same two layouts as
 * LoadTime. In one, a 0x2b byte is followed by fields tagged with 0x10. In the other, a 0x2a byte
 * and three zero bytes are followed by fields behind int markers of 0x2a. Every read and write
 * method must keep inactive before systemVolume.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class Logout extends Message {

    public Boolean inactive = false;

    public Integer systemVolume = 0;

    /**
     * If nothing remains after the superclass read, the result is a V1 message with inactive false
     * and volume 0; a header byte other than 0x2a or 0x2b throws.
     */
    public Logout(MarkableInputStream in) throws IOException {
        super("Logout1", in);

        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {

            int version = in.read();
            if (version == 0x2a) {

                // the remaining header bytes are only read while they are zero
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // Passes true because the header bytes just read take the place of the first
                    // marker, so inactive is read without one.
                    readTagged(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }

            } else if (version == 0x2b) {
                readFields(in);

            } else
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    public Logout() {
        super("Logout1");
    }

    /**
     * Returns false only on a RETURN outcome; an exhausted stream leaves systemVolume at its
     * current value and still returns true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    this.inactive = DataStreams.readBoolean(in);
                    break;
                case RETURN:
                    return false;
                default:
            }

        if (in.available() != 0)
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    this.systemVolume = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
                default:
            }

        return true;
    }

    protected void readTagged(MarkableInputStream in, boolean optional) throws IOException {

        // The volume is read only when the next int equals 0x2a; otherwise it keeps its current
        // value.
        if (optional || (in.available() != 0 && DataStreams.readInt(in) == 0x2a)) {
            this.inactive = DataStreams.readBoolean(in);
            if (in.available() != 0 && DataStreams.readInt(in) == 0x2a)
                this.systemVolume = DataStreams.readInt(in);
        }
    }

    /**
     * A null inactive or systemVolume throws NullPointerException when unboxed.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {

        out.write(0x10);
        DataStreams.writeBoolean(out, this.inactive.booleanValue());

        out.write(0x10);
        DataStreams.writeInt(out, this.systemVolume.intValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {

        {
            DataStreams.writeInt(out, 0x2a);
            DataStreams.writeBoolean(out, this.inactive.booleanValue());

            DataStreams.writeInt(out, 0x2a);
            DataStreams.writeInt(out, this.systemVolume.intValue());
        }
    }

    @Override
    public String toString() {

        String str = "inactive=" + inactive;

        str += ", systemVolume=" + systemVolume;

        return "Logout [" + str + "]";
    }
}
