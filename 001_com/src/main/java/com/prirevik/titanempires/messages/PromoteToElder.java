/*
 * Carries one long, userToPromote, and converts it to and from two byte layouts chosen by the
 * stream constructor's first byte. 42 plus three zero bytes reads the legacy form through
 * readFieldsOptional, and 43 reads the tagged form through readFields. writeLegacyBody and
 * writeBody write those same forms.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Promote a user to an Elder
 */
public class PromoteToElder
extends Message {
    /**
     * Defaults to 0, which remains when the input has no body, ends early, or resolveFieldAction
     * does not answer READ.
     */
    public Long userToPromote = 0L;

    public PromoteToElder() {
        super("PromoteToElder1");
    }

    public PromoteToElder(MarkableInputStream input) throws IOException {
        super("PromoteToElder1", input);
        // Empty input gives a V1 message with userToPromote 0.
        if (input.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int version = input.read();
            if (version == 42) {
                if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    this.readFieldsOptional(input, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
            } else if (version == 43) {
                this.readFields(input);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    /**
     * Reads the long when bytes remain and resolveFieldAction(16, ...) answers READ; RETURN
     * returns false, which the constructor ignores.
     */
    protected boolean readFields(MarkableInputStream input) throws IOException {
        if (input.available() != 0) {
            switch (this.resolveFieldAction(16, input)) {
                case READ: {
                    this.userToPromote = DataStreams.readLong(input);
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        return true;
    }

    protected void readFieldsOptional(MarkableInputStream input, boolean readAnyway) throws IOException {
        // With readAnyway false, the long is read only after a 42 marker int, which is consumed
        // whether it matches or not.
        if (readAnyway || input.available() != 0 && DataStreams.readInt(input) == 42) {
            this.userToPromote = DataStreams.readLong(input);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream output) throws IOException {
        // Tag byte 16 then the long; readFields expects exactly this pair.
        output.write(16);
        DataStreams.writeLong(output, this.userToPromote);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream output) throws IOException {
        // Legacy form: a 42 marker int, then the long.
        DataStreams.writeInt(output, 42);
        DataStreams.writeLong(output, this.userToPromote);
    }

    @Override
    public String toString() {
        String nameStr = "PromoteToElder";
        String userToPromoteStr = "userToPromote=" + this.userToPromote;
        return nameStr + " [" + userToPromoteStr + "]";
    }
}
