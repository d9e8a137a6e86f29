/*
 * Holds an email, a long facebookId and several id and name strings, and converts them to and from
 * two byte layouts. The stream constructor reads a version byte: 42 followed by three zero bytes
 * goes to readFieldsOptional, and 43 goes to readFields. writeBody and writeLegacyBody emit those
 * layouts with all nine fields in one fixed order. Each reader expects that order, so adding or
 * moving a field means changing all four methods together.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Info about the user (e-mail, identities linked, etc.)
 */
public class PrivateUserInfo
extends Message {
    /**
     * Strings default to empty and facebookId to 0; these defaults remain for any field the input
     * ends before.
     */
    public String email = "";
    public Long facebookId = 0L;
    public String googlePlusId = "";
    public String gameCenterId = "";
    public String gameCircleId = "";
    public String facebookName = "";
    public String googlePlusName = "";
    public String gameCenterName = "";
    public String gameCircleName = "";

    public PrivateUserInfo() {
        super("PrivateUserInfo1");
    }

    public PrivateUserInfo(MarkableInputStream input) throws IOException {
        super("PrivateUserInfo1", input);
        // No bytes after the superclass part gives a V1 message with every field at its default.
        if (input.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int version = input.read();
            if (version == 42) {
                // Three zero bytes must follow 42; otherwise the constructor throws with version
                // 42 in the message.
                if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // readAnyway true reads email immediately, with no leading 42 marker int.
                    this.readFieldsOptional(input, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
            } else if (version == 43) {
                // The false returned when resolveFieldAction answers RETURN is ignored, and this
                // path does not set the protocol version.
                this.readFields(input);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    /**
     * Reads up to nine fields in writeBody's order, each only while bytes remain and
     * resolveFieldAction(16, ...) answers READ. RETURN ends the read and returns false, leaving
     * every later field at its prior value. Any other answer skips just that field. Running out of
     * input early also leaves later fields unchanged, but returns true.
     */
    protected boolean readFields(MarkableInputStream input) throws IOException {
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.email = DataStreams.readString(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    // facebookId is the only field read as a long; every other field here is a
                    // string.
                    this.facebookId = DataStreams.readLong(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.googlePlusId = DataStreams.readString(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.gameCenterId = DataStreams.readString(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.gameCircleId = DataStreams.readString(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.facebookName = DataStreams.readString(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.googlePlusName = DataStreams.readString(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.gameCenterName = DataStreams.readString(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.gameCircleName = DataStreams.readString(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each field after email needs its own 42 marker int, and the first missing or different
     * marker stops the chain. For example, a stream with only email and facebookId leaves
     * googlePlusId and every later field at their previous values. A marker int that is not 42 is
     * still consumed.
     */
    protected void readFieldsOptional(MarkableInputStream input, boolean readAnyway) throws IOException {
        if (readAnyway || input.available() != 0 && DataStreams.readInt(input) == 42) {
            this.email = DataStreams.readString(input);
            if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                this.facebookId = DataStreams.readLong(input);
                if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                    this.googlePlusId = DataStreams.readString(input);
                    if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                        this.gameCenterId = DataStreams.readString(input);
                        if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                            this.gameCircleId = DataStreams.readString(input);
                            if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                                this.facebookName = DataStreams.readString(input);
                                if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                                    this.googlePlusName = DataStreams.readString(input);
                                    if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                                        this.gameCenterName = DataStreams.readString(input);
                                        if (input.available() != 0 && DataStreams.readInt(input) == 42) {
                                            this.gameCircleName = DataStreams.readString(input);
                                        }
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
    public void writeBody(BackpatchOutputStream output) throws IOException {
        // Each field is preceded by tag byte 16, matching the resolveFieldAction(16, ...) check in
        // readFields; the order here must match readFields exactly.
        output.write(16);
        DataStreams.writeString(output, this.email);
        output.write(16);
        // facebookId is written as a long, so both readers must use readLong at this same
        // position.
        DataStreams.writeLong(output, this.facebookId);
        output.write(16);
        DataStreams.writeString(output, this.googlePlusId);
        output.write(16);
        DataStreams.writeString(output, this.gameCenterId);
        output.write(16);
        DataStreams.writeString(output, this.gameCircleId);
        output.write(16);
        DataStreams.writeString(output, this.facebookName);
        output.write(16);
        DataStreams.writeString(output, this.googlePlusName);
        output.write(16);
        DataStreams.writeString(output, this.gameCenterName);
        output.write(16);
        DataStreams.writeString(output, this.gameCircleName);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream output) throws IOException {
        // Legacy layout puts a 42 int before every field, including the first, which
        // readFieldsOptional checks only when readAnyway is false.
        DataStreams.writeInt(output, 42);
        DataStreams.writeString(output, this.email);
        DataStreams.writeInt(output, 42);
        DataStreams.writeLong(output, this.facebookId);
        DataStreams.writeInt(output, 42);
        DataStreams.writeString(output, this.googlePlusId);
        DataStreams.writeInt(output, 42);
        DataStreams.writeString(output, this.gameCenterId);
        DataStreams.writeInt(output, 42);
        DataStreams.writeString(output, this.gameCircleId);
        DataStreams.writeInt(output, 42);
        DataStreams.writeString(output, this.facebookName);
        DataStreams.writeInt(output, 42);
        DataStreams.writeString(output, this.googlePlusName);
        DataStreams.writeInt(output, 42);
        DataStreams.writeString(output, this.gameCenterName);
        DataStreams.writeInt(output, 42);
        DataStreams.writeString(output, this.gameCircleName);
    }

    @Override
    public String toString() {
        // Some labels differ from field names in case, e.g. facebookID and googlePlusID, so
        // searches of this output should use those spellings.
        String nameStr = "PrivateUserInfo";
        String emailStr = "email=" + this.email;
        String facebookIdStr = ", facebookID=" + this.facebookId;
        String googlePlusIdStr = ", googlePlusID=" + this.googlePlusId;
        String gameCenterIdStr = ", gameCenterID=" + this.gameCenterId;
        String gameCircleIdStr = ", gameCircleID=" + this.gameCircleId;
        String facebookNameStr = ", facebookName=" + this.facebookName;
        String googlePlusNameStr = ", googlePlusName=" + this.googlePlusName;
        String gameCenterNameStr = ", gameCenterName=" + this.gameCenterName;
        String gameCircleNameStr = ", gameCircleName=" + this.gameCircleName;
        return nameStr + " [" + emailStr + facebookIdStr + googlePlusIdStr + gameCenterIdStr + gameCircleIdStr + facebookNameStr + googlePlusNameStr + gameCenterNameStr + gameCircleNameStr + "]";
    }
}
