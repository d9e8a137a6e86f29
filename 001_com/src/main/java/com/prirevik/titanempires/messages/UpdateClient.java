/*
 * Carries an update notice made of a text message, an update URL, a minimum version and a package
 * string, in either a tagged or a legacy layout. The stream constructor reads one header byte.
 * 0x2A with three zero bytes selects readOptionalFields, 0x2B selects readFields, an empty stream
 * keeps the defaults, and any other byte throws. writeBody and writeLegacyBody produce the two
 * layouts in the same field order the two readers expect.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class UpdateClient extends Message {

    /**
     * Defaults are empty strings and zero, and a reader leaves them in place when a field is
     * absent from the stream.
     */
    public String       message = "";
    public String       updateURL = "";
    public Integer      minVersion = 0;
    public String       updatePackage = "";


    public UpdateClient() {
        super("UpdateClient1");
    }

    public UpdateClient(MarkableInputStream in) throws IOException {
        super("UpdateClient1", in);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            int tok = in.read();
            if (tok == 0x2A) {
                // legacy layout: 0x2A followed by three zero bytes
                if (in.read() == 0x00 && in.read() == 0x00 && in.read() == 0x00) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readOptionalFields(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + tok + "'");
                }
            } else if (tok == 0x2B) {
                // The result of readFields is ignored, so a RETURN part way through leaves the
                // later fields at their defaults.
                readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + tok + "'");
            }
        }
    }

    /**
     * Reads the four fields in the order message, updateURL, minVersion, updatePackage. Each sits
     * behind a 0x10 tag and is read only while bytes remain. RETURN from resolveFieldAction stops
     * with false, and any other non-READ result skips just that field.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    message = DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    updateURL = DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    minVersion = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(0x10, in)) {
                case READ:
                    updatePackage = DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Each later field needs remaining bytes and an int marker equal to 0x2A, and the first
     * mismatch stops the chain. For example, a message followed by marker 7 leaves updateURL,
     * minVersion and updatePackage unchanged, with the 7 consumed.
     */
    protected void readOptionalFields(MarkableInputStream in, boolean mustHave) throws IOException {
        if (mustHave || in.available() != 0) {
            if (mustHave || DataStreams.readInt(in) == 0x2A) {
                message = DataStreams.readString(in);
                if (in.available() != 0) {
                    if (DataStreams.readInt(in) == 0x2A) {
                        updateURL = DataStreams.readString(in);
                        if (in.available() != 0) {
                            if (DataStreams.readInt(in) == 0x2A) {
                                minVersion = DataStreams.readInt(in);
                                if (in.available() != 0) {
                                    if (DataStreams.readInt(in) == 0x2A) {
                                        updatePackage = DataStreams.readString(in);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(0x10);
        DataStreams.writeString(out, message);
        out.write(0x10);
        DataStreams.writeString(out, updateURL);
        out.write(0x10);
        // minVersion is unboxed here, so it must be non-null before writing.
        DataStreams.writeInt(out, minVersion);
        out.write(0x10);
        DataStreams.writeString(out, updatePackage);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // A marker precedes every field, including the first, matching the four marker checks in
        // readOptionalFields when mustHave is false.
        DataStreams.writeInt(out, 0x2A);
        DataStreams.writeString(out, message);
        DataStreams.writeInt(out, 0x2A);
        DataStreams.writeString(out, updateURL);
        DataStreams.writeInt(out, 0x2A);
        DataStreams.writeInt(out, minVersion);
        DataStreams.writeInt(out, 0x2A);
        DataStreams.writeString(out, updatePackage);
    }

    @Override
    public String toString() {
        String messageStr = "message=" + message;
        String updateURLStr = ", updateURL=" + updateURL;
        String minVersionStr = ", minVersion=" + minVersion;
        String updatePackageStr = ", updatePackage=" + updatePackage;
        return "UpdateClient [" + messageStr + updateURLStr + minVersionStr + updatePackageStr + "]";
    }

}
