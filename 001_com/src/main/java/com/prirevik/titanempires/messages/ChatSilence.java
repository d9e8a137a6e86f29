/*
 * Holds a user ID and a duration and moves them between the object and two wire layouts. The
 * stream constructor reads the first body byte. Byte 43 hands off to readFields, where each value
 * follows tag 16. Byte 42 plus three zero bytes hands off to readOptionalFields, where each value
 * follows an int marker 42. Both writers emit userID first, then duration, and both readers expect
 * that order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ChatSilence extends Message {

    /**
     * Field initializers run after the super constructor returns and before the constructor body.
     * These defaults are therefore in place before parsing, and any field the input omits keeps
     * them.
     */
    public Long userID = 0L;
    public Integer duration = 0;

    public ChatSilence() {
        super("ChatSilence1");
    }

    public ChatSilence(MarkableInputStream in) throws IOException {
        super("ChatSilence1", in);

        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int firstByte = in.read();
            switch (firstByte) {
                case 42:
                    // If any of the three bytes after 42 is nonzero, it throws.
                    if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        // The argument is true because the header bytes were consumed above, so
                        // userID is read without a marker check.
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
     * READ reads the value, RETURN stops with false, and any other action skips just that field.
     * If the stream ends after userID, duration stays 0 and the result is still true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    this.userID = Long.valueOf(DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
            }
        }

        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    this.duration = Integer.valueOf(DataStreams.readInt(in));
                    break;
                case RETURN:
                    return false;
            }
        }

        return true;
    }

    /**
     * A duration marker that is read but is not 42 is consumed anyway, and duration keeps its
     * default.
     */
    protected void readOptionalFields(MarkableInputStream in, boolean consumeHeaders) throws IOException {
        if (consumeHeaders || in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.userID = Long.valueOf(DataStreams.readLong(in));
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.duration = Integer.valueOf(DataStreams.readInt(in));
            }
        }

    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeLong(out, this.userID.longValue());
        out.write(16);
        DataStreams.writeInt(out, this.duration.intValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.userID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.duration.intValue());
    }

    @Override
    public String toString() {
        String userID = "userID=" + this.userID;
        String duration = ", duration=" + this.duration;
        return "ChatSilence [" + userID + duration + "]";
    }
}
