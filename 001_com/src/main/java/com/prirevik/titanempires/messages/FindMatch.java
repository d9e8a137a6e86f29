/*
 * Defines a message named FindMatch1 with no fields: its readers accept the remaining input
 * without reading it and its writers emit nothing. The stream constructor still checks the leading
 * version byte like the other messages, so a body must be empty or start with 43, or with 42 and
 * three zero bytes.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class FindMatch extends Message {

    public FindMatch() {
        super("FindMatch1");
    }

    /**
     * Consumes nothing and reports success, so any bytes after the version byte stay unread in the
     * stream.
     */
    protected boolean readFields(MarkableInputStream in) {
        return true;
    }

    protected void readFieldsLegacy(MarkableInputStream in, boolean required) {
    }

    public FindMatch(MarkableInputStream in) throws IOException {
        super("FindMatch1", in);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 plus three zero bytes marks the legacy layout, 43 the tagged layout
            int currentByte = in.read();
            switch (currentByte) {
            case 42:
                // A 42 that is not followed by three zero bytes throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + currentByte + "'");
                } else {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFieldsLegacy(in, true);
                    break;
                }
            case 43:
                readFields(in);
                break;
            default:
                throw new RuntimeException("Incompatable grunt version '" + currentByte + "'");
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) {
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) {
    }

    @Override
    public String toString() {
        return "FindMatch [" + "]";
    }
}
