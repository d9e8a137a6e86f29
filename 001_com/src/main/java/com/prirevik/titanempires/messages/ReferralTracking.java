/*
 * Carries two strings, referral data and a device id, and converts them to and from two layouts.
 * In the tagged layout, writeBody and readFields use a 16 tag byte before each field. In the
 * legacy layout, writeLegacyBody and readFieldsOptionally use an int 42 before each field. The
 * stream constructor chooses between the two from the first byte.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ReferralTracking extends Message {
    public String referralData = "";

    public String deviceId = "";

    public ReferralTracking() {
        super("ReferralTracking1");
    }

    /**
     * For each field, READ from resolveFieldAction with tag 16 reads the string, RETURN ends with
     * false, and other results skip it. Running out of bytes leaves the remaining fields as empty
     * strings and returns true.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    this.referralData = DataStreams.readString(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    this.deviceId = DataStreams.readString(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * With always false the first marker must also read as 42. The device id is read only when a
     * further 42 marker follows, otherwise it keeps its current value.
     */
    protected void readFieldsOptionally(MarkableInputStream stream, boolean always) throws IOException {
        if ((always || (stream.available() != 0 && DataStreams.readInt(stream) == 42))) {
            this.referralData = DataStreams.readString(stream);
            if ((stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
                this.deviceId = DataStreams.readString(stream);
            }
        }
    }

    /**
     * An empty body gives V1 with both strings empty; a first byte other than 43 or 42 throws.
     */
    public ReferralTracking(MarkableInputStream stream) throws IOException {
        super("ReferralTracking1", stream);
        if (stream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int i = stream.read();
            switch (i) {
                case 43:
                    this.readFields(stream);
                    break;
                case 42:
                    // legacy header: 42 followed by three zero bytes
                    if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        this.readFieldsOptionally(stream, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version \'" + i + "\'");
                    }
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version \'" + i + "\'");
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {

        // Field order must stay referral data then device id, matching both readers.
        stream.write(16);
        DataStreams.writeString(stream, this.referralData);
        stream.write(16);
        DataStreams.writeString(stream, this.deviceId);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {

        DataStreams.writeInt(stream, 42);
        DataStreams.writeString(stream, this.referralData);
        DataStreams.writeInt(stream, 42);
        DataStreams.writeString(stream, this.deviceId);
    }

    @Override
    public String toString() {
        // Produces text such as ReferralTracking [referalData=..., deviceID=...].
        String s = "[";
        s = s + "referalData=" + this.referralData;
        s = s + ", deviceID=" + this.deviceId;
        s = s + "]";
        return "ReferralTracking " + s;
    }
}
