/*
 * Carries a single referral code string as a grunt message. It can be read from the 43-tagged
 * layout through readFields or the 42-marked layout through readFieldsTagged, and written in both
 * through writeBody and writeLegacyBody. The stream constructor chooses the reader from the first
 * body byte, and an empty body leaves the code as the empty string with version V1.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class EnterReferralCode extends com.prirevik.grunt.Message {
    public String referralCode = "";

    /**
     * Returns false only when resolveFieldAction yields RETURN for the 16 tag. With no bytes left,
     * or any result other than READ or RETURN, referralCode keeps its prior value and true is
     * returned.
     */
    protected boolean readFields(com.prirevik.stream.MarkableInputStream source) throws IOException {
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
                this.referralCode =
                        com.prirevik.stream.DataStreams.readString(source);
                break;
            case RETURN:
                return false;
            }
        }
        return true;
    }

    protected void readFieldsTagged(MarkableInputStream source, boolean discarded) throws IOException {
        // With discarded false, a leading int must equal 42 before the string is read; any other
        // int is consumed and referralCode stays unchanged.
        if (discarded ||
            (source.available() != 0 &&
             com.prirevik.stream.DataStreams.readInt(source) == 42)) {
            this.referralCode =
                    com.prirevik.stream.DataStreams.readString(source);
        }
    }

    public EnterReferralCode() {
        super("EnterReferralCode1");
    }

    public EnterReferralCode(MarkableInputStream source) throws IOException {
        super("EnterReferralCode1", source);
        if (source.available() == 0) {
            this.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy format, 43 the current one
            int tag = source.read();
            if (tag == 42) {
                if (source.read() == 0 && source.read() == 0 &&
                    source.read() == 0) {
                    this.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
                    this.readFieldsTagged(source, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" +
                                               tag + "\'");
                }
            } else if (tag != 43) {
                // Bytes other than 42 or 43 are rejected before any field is read.
                throw new RuntimeException("Incompatable grunt version '" +
                                           tag + "\'");
            } else
                this.readFields(source);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream destination) throws IOException {
        destination.write(16);
        com.prirevik.stream.DataStreams.writeString(destination, this.referralCode);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream destination) throws IOException {
        // The 42 int before the string lets readFieldsTagged, called with discarded false, accept
        // this body.
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeString(destination,
                                                   this.referralCode);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("EnterReferralCode [");
        builder.append("referralCode=" + this.referralCode);
        builder.append(']');
        return builder.toString();
    }
}
