/*
 * Carries a limited-event type and a long time value and converts them to and from the current and
 * legacy wire layouts. The stream constructor picks the layout from the first body byte and
 * dispatches to readFields or readFieldsWithTag. writeBody and writeLegacyBody emit the same two
 * fields in the same order, type then time. Fields a reader never reaches keep their declared
 * defaults, DEFAULT and 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class UpdateUserTime extends Message {
    public LimitedEventType type = LimitedEventType.DEFAULT;
    public Long        time = 0L;

    public UpdateUserTime() {
        super("UpdateUserTime1");
    }

    public UpdateUserTime(MarkableInputStream inputStream) throws IOException {
        super("UpdateUserTime1", inputStream);
        // 42 followed by three zero bytes marks the legacy tagged format, 43 the current one
        if (inputStream.available() == 0) {
            // An empty body yields the defaults under the legacy protocol version.
            this.setProtocolVersion(ProtocolVersion.V1);
        }
        else {
            // A 42 not followed by three zero bytes throws.
            final int formatMarker = inputStream.read();
            if (formatMarker == 42) {
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // Passing true skips the first tag read because the marker bytes already
                    // consumed stand in for it.
                    this.readFieldsWithTag(inputStream, true);
                }
                else {
                    throw new RuntimeException("Incompatable grunt version '" + formatMarker + "'");
                }
            }
            else {
                if (formatMarker != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + formatMarker + "'");
                }
                // The false result of an early RETURN is ignored here, so unread fields stay at
                // their defaults.
                this.readFields(inputStream);
            }
        }
    }

    /**
     * Each field is handled only while bytes remain, and resolveFieldAction with marker 16 chooses
     * to stop (returning false), read, or skip. A skipped type stays DEFAULT and a skipped time
     * stays 0.
     */
    protected boolean readFields(final MarkableInputStream inputStream) throws IOException {
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    final int ordinal = DataStreams.readInt(inputStream);
                    // An ordinal below 0, or at least cachedValues().length, gives DEFAULT instead
                    // of an index error.
                    this.type = ordinal >= 0 && ordinal < LimitedEventType.cachedValues().length ? LimitedEventType.cachedValues()[ordinal] : LimitedEventType.DEFAULT;
                    break;
                }
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            switch (this.resolveFieldAction(16, inputStream)) {
                case RETURN: {
                    return false;
                }
                case READ: {
                    this.time = DataStreams.readLong(inputStream);
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads type, then reads time only if bytes remain and the next int tag is 42. Any other tag
     * leaves time at 0 and stops reading. With useDefaults true, the tag before type is not read.
     */
    protected void readFieldsWithTag(final MarkableInputStream inputStream, final boolean useDefaults) throws IOException {
        if (!useDefaults && inputStream.available() == 0) {
            return;
        }
        if (useDefaults || DataStreams.readInt(inputStream) == 42) {
            final int ordinal = DataStreams.readInt(inputStream);
            this.type = ordinal >= 0 && ordinal < LimitedEventType.cachedValues().length ? LimitedEventType.cachedValues()[ordinal] : LimitedEventType.DEFAULT;
            if (inputStream.available() == 0) {
                return;
            }
            if (DataStreams.readInt(inputStream) == 42) {
                this.time = DataStreams.readLong(inputStream);
            }
        }
    }

    @Override
    public void writeBody(final BackpatchOutputStream outputStream) throws IOException {
        // The 16 bytes are the per-field markers readFields expects; type goes first, as its
        // ordinal int.
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.type.ordinal());
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.time.longValue());
    }

    @Override
    public void writeLegacyBody(final BackpatchOutputStream outputStream) throws IOException {
        // An int 42 tag precedes each value, as readFieldsWithTag checks.
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeInt(outputStream, this.type.ordinal());
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeLong(outputStream, this.time.longValue());
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", time=");
        stringBuilder.append(this.time);
        return "UpdateUserTime [" + stringBuilder.toString() + "]";
    }

}
