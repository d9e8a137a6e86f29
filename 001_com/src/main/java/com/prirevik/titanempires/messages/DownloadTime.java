/*
 * Holds six download-related values (device, content, size, duration, success flag, connection
 * type) and encodes them in a tagged layout and a legacy layout. The stream constructor takes the
 * tagged path through readBody when the first body byte is 43 and the legacy path through
 * readDelimited on a 42 lead-in; anything else throws. Both readers take fields in the same fixed
 * order that writeBody and writeLegacyBody emit, and both stop early when input runs out, leaving
 * later fields at their initial values.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class DownloadTime
extends Message {
    /**
     * These initial values remain for any field the body omits, including all six when the body is
     * empty.
     */
    public String deviceId = "";
    public String content = "";
    public Long contentSize = 0L;
    public Long duration = 0L;
    public Boolean successful = false;
    public String connectionType = "";

    public DownloadTime() {
        super("DownloadTime1");
    }

    public DownloadTime(MarkableInputStream markableInputStream) throws IOException {
        super("DownloadTime1", markableInputStream);
        if (markableInputStream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int n2 = markableInputStream.read();
        if (n2 == 42) {
            if (markableInputStream.read() == 0 && markableInputStream.read() == 0 && markableInputStream.read() == 0) {
                this.setProtocolVersion(ProtocolVersion.V1);
                this.readDelimited(markableInputStream, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + n2 + "'");
            }
            return;
        }
        // Only 43 is accepted for the tagged layout, so a body in any other form fails here with a
        // RuntimeException before any field is read.
        if (n2 != 43) {
            throw new RuntimeException("Incompatable grunt version '" + n2 + "'");
        }
        this.readBody(markableInputStream);
    }

    /**
     * Fields are read in writeBody's order: deviceId, content, contentSize, duration, successful,
     * connectionType.
     */
    protected boolean readBody(MarkableInputStream markableInputStream) throws IOException {
        // Each field is read only while bytes remain and after resolveFieldAction accepts its 16
        // tag; RETURN abandons the rest with false, and any other action besides READ reads
        // nothing for that field and goes on to the next check.
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.deviceId = DataStreams.readString(markableInputStream);
                    break;
                }
            }
        }
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.content = DataStreams.readString(markableInputStream);
                    break;
                }
            }
        }
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.contentSize = DataStreams.readLong(markableInputStream);
                    break;
                }
            }
        }
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.duration = DataStreams.readLong(markableInputStream);
                    break;
                }
            }
        }
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.successful = DataStreams.readBoolean(markableInputStream);
                    break;
                }
            }
        }
        if (markableInputStream.available() != 0) {
            switch (this.resolveFieldAction(16, markableInputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.connectionType = DataStreams.readString(markableInputStream);
                    break;
                }
            }
        }
        // Reaching here means every present field was read or the stream ran out early; e.g. a
        // body holding only deviceId and content still returns true with contentSize and duration
        // 0, successful false and connectionType empty.
        return true;
    }

    protected void readDelimited(MarkableInputStream markableInputStream, boolean bl2) throws IOException {
        // the first marker is only read here when the caller has not consumed it already
        if (bl2 || markableInputStream.available() != 0 && DataStreams.readInt(markableInputStream) == 42) {
            this.deviceId = DataStreams.readString(markableInputStream);
            if (markableInputStream.available() != 0) {
                // From the second field on, each value needs an int 42 before it; any other int
                // ends reading silently, with no error and the remaining fields left as they were.
                if (DataStreams.readInt(markableInputStream) != 42) return;
                this.content = DataStreams.readString(markableInputStream);
                if (markableInputStream.available() != 0) {
                    if (DataStreams.readInt(markableInputStream) != 42) return;
                    this.contentSize = DataStreams.readLong(markableInputStream);
                    if (markableInputStream.available() != 0) {
                        if (DataStreams.readInt(markableInputStream) != 42) return;
                        this.duration = DataStreams.readLong(markableInputStream);
                        if (markableInputStream.available() != 0) {
                            if (DataStreams.readInt(markableInputStream) != 42) return;
                            this.successful = DataStreams.readBoolean(markableInputStream);
                            if (markableInputStream.available() != 0) {
                                if (DataStreams.readInt(markableInputStream) != 42) return;
                                this.connectionType = DataStreams.readString(markableInputStream);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream backpatchOutputStream) throws IOException {
        // Each field gets a one-byte 16 tag that readBody passes to resolveFieldAction; no length
        // is reserved here, as there is no nested group.
        backpatchOutputStream.write(16);
        DataStreams.writeString(backpatchOutputStream, this.deviceId);
        backpatchOutputStream.write(16);
        DataStreams.writeString(backpatchOutputStream, this.content);
        backpatchOutputStream.write(16);
        DataStreams.writeLong(backpatchOutputStream, this.contentSize);
        backpatchOutputStream.write(16);
        DataStreams.writeLong(backpatchOutputStream, this.duration);
        backpatchOutputStream.write(16);
        DataStreams.writeBoolean(backpatchOutputStream, this.successful);
        backpatchOutputStream.write(16);
        DataStreams.writeString(backpatchOutputStream, this.connectionType);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchOutputStream) throws IOException {
        // Every field, the first included, is preceded by an int 42, matching the marker checks in
        // readDelimited.
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeString(backpatchOutputStream, this.deviceId);
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeString(backpatchOutputStream, this.content);
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeLong(backpatchOutputStream, this.contentSize);
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeLong(backpatchOutputStream, this.duration);
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeBoolean(backpatchOutputStream, this.successful);
        DataStreams.writeInt(backpatchOutputStream, 42);
        DataStreams.writeString(backpatchOutputStream, this.connectionType);
    }

    @Override
    public String toString() {
        String string = "deviceID=" + this.deviceId;
        String string2 = ", content=" + this.content;
        String string3 = ", contentSize=" + this.contentSize;
        String string4 = ", duration=" + this.duration;
        String string5 = ", successful=" + this.successful;
        String string6 = ", connectionType=" + this.connectionType;
        return "DownloadTime [" + string + string2 + string3 + string4 + string5 + string6 + "]";
    }
}
