/*
 * A message carrying one display string, readable and writable in two wire forms: a tagged form
 * that starts with the byte 43 and a legacy form that starts with the int 42. The stream
 * constructor reads the first byte to pick the form. It sets protocol version V1 for the legacy
 * form or for an empty body, and hands the rest to readFields or readFieldsWithHeader. writeBody
 * and writeLegacyBody produce the matching layouts.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class NotificationMessage extends Message {
    public String displayString;

    public NotificationMessage() {
        super("Notification1");
        displayString = "";
    }

    public NotificationMessage(MarkableInputStream in) throws IOException {
        super("Notification1", in);
        displayString = "";
        // An empty body is taken as legacy, and the string keeps its empty default.
        if (in.available() == 0){ setProtocolVersion(ProtocolVersion.V1);return;}
        int code = in.read();
        // A first byte of 42 followed by three zero bytes is the big-endian int 42 that starts a
        // legacy body; any other byte after the 42 throws.
        if (code == 42) {
            // The || short-circuits, so after a nonzero first byte the second byte is not read
            // before the throw.
            if (!((in.read() != 0) || (in.read() != 0))) {
                if (in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFieldsWithHeader(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
            } else {
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        } else {
            // The byte 43 marks the tagged form; any first byte other than 42 or 43 throws.
            if (code != 43){
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
            readFields(in);
        }
    }

    protected boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // The 16 matches the tag byte writeBody puts before the field. A RETURN result ends
            // parsing with false and leaves the default in place.
            switch (resolveFieldAction(16, in)){
                case READ:
                    displayString = com.prirevik.stream.DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readFieldsWithHeader(MarkableInputStream in, boolean noHeaderByte) throws IOException {
        // With noHeaderByte true, the constructor has already consumed the marker. Otherwise an
        // int 42 must come next, and anything else leaves displayString empty.
        if (noHeaderByte || (in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
            displayString = com.prirevik.stream.DataStreams.readString(in);
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {

        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, displayString);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {

        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeString(out, displayString);
    }


    @Override
    public String toString() {
        return "Notification ["

                + "displayString=" + displayString

                + "]";
    }

}
