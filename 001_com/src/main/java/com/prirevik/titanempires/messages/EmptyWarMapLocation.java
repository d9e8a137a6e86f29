/*
 * Carries a hex position (height, X, Y) and a LocationType as a grunt message, and converts it to
 * and from two wire layouts. The stream constructor picks the layout from the first body byte. An
 * empty body keeps the defaults, 42 plus three zero bytes leads to readFieldsTagged, and 43 leads
 * to readFields. writeBody emits the layout readFields parses, with a 16 tag before each value,
 * while writeLegacyBody emits the 42-marked layout readFieldsTagged parses. Both layouts keep the
 * order height, X, Y, type, so moving any writer line needs the matching reader change.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class EmptyWarMapLocation extends com.prirevik.grunt.Message {
    public Integer hexHeight = 0;
    public Integer hexPositionX = 0;
    public Integer hexPositionY = 0;
    public LocationType type = LocationType.DEFAULT;

    /**
     * Reads the fields in order, each guarded by available(), so a body that stops after any field
     * leaves the rest at their defaults. resolveFieldAction gets the 16 tag that writeBody puts
     * before every field. On READ the int is taken; on RETURN the method stops and returns false
     * with later fields untouched; any other result moves to the next field without reading.
     */
    protected boolean readFields(com.prirevik.stream.MarkableInputStream source) throws IOException {
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
                this.hexHeight = com.prirevik.stream.DataStreams.readInt(source);
                break;
            case RETURN:
                return false;
            }
        }
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
                this.hexPositionX = com.prirevik.stream.DataStreams.readInt(source);
                break;
            case RETURN:
                return false;
            }
        }
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
                this.hexPositionY = com.prirevik.stream.DataStreams.readInt(source);
                break;
            case RETURN:
                return false;
            }
        }
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
            {
                // The wire value is the enum ordinal written by writeBody. An index outside
                // 0..length-1, such as 2 or -1 with the two LocationType constants, falls back to
                // DEFAULT instead of throwing.
                int typeIndex = com.prirevik.stream.DataStreams.readInt(source);
                this.type = (typeIndex >= 0 && typeIndex < LocationType.getValues().length) ? LocationType.getValues()[typeIndex] : LocationType.DEFAULT;
                break;
            }
            case RETURN:
                return false;
            }
        }
        return true;
    }

    /**
     * discarded is true when the caller has already consumed the leading marker, as the stream
     * constructor does, so hexHeight is read at once. Each later field is read only if the next
     * int equals 42. Any other int is consumed and ends reading, leaving that field and all after
     * it at their current values.
     */
    protected void readFieldsTagged(MarkableInputStream source, boolean discarded) throws IOException {
        // Legacy format: every field after the first is preceded by a 42 marker
        if (discarded ||
            (source.available() != 0 &&
             com.prirevik.stream.DataStreams.readInt(source) == 42)) {
            this.hexHeight = com.prirevik.stream.DataStreams.readInt(source);
            if (source.available() != 0 &&
                com.prirevik.stream.DataStreams.readInt(source) == 42) {
                this.hexPositionX = com.prirevik.stream.DataStreams.readInt(source);
                if (source.available() != 0 &&
                    com.prirevik.stream.DataStreams.readInt(source) == 42) {
                    this.hexPositionY = com.prirevik.stream.DataStreams.readInt(source);
                    if (source.available() != 0 &&
                        com.prirevik.stream.DataStreams.readInt(source) ==
                        42) {
                        int typeIndex = com.prirevik.stream.DataStreams.readInt(source);
                        this.type =
                                (typeIndex >= 0 && typeIndex < LocationType.getValues().length) ? LocationType.getValues()[typeIndex] : LocationType.DEFAULT;
                    }
                }
            }
        }
    }

    public EmptyWarMapLocation() {
        super("EmptyWarMapLocation1");
    }

    public EmptyWarMapLocation(MarkableInputStream source) throws IOException {
        super("EmptyWarMapLocation1", source);
        // With nothing left after the header, the message is treated as version V1 and keeps all
        // default values.
        if (source.available() == 0) {
            this.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy format, 43 the current one
            int tag = source.read();
            if (tag == 42) {
                // If the three bytes after 42 are not all zero, the constructor
                // throws.
                if (source.read() == 0 && source.read() == 0 &&
                    source.read() == 0) {
                    this.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
                    this.readFieldsTagged(source, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" +
                                               tag + "\'");
                }
            } else if (tag != 43) {
                // Any first byte other than 42 or 43 is rejected, and the byte value goes into the
                // exception text, e.g. a 7 gives version '7'.
                throw new RuntimeException("Incompatable grunt version '" +
                                           tag + "\'");
            } else
                this.readFields(source);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream destination) throws IOException {
        // Each 16 written here is the tag value readFields hands to resolveFieldAction, so the two
        // must stay equal.
        destination.write(16);
        com.prirevik.stream.DataStreams.writeInt(destination, this.hexHeight);
        destination.write(16);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.hexPositionX);
        destination.write(16);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.hexPositionY);
        destination.write(16);
        // Writing ordinal() ties the wire value to the constant's position in LocationType, so
        // inserting or reordering constants changes what stored data decodes to. A null type
        // throws NullPointerException here.
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.type.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream destination) throws IOException {
        // Every field, including the first, gets a 42 int before it, which matches
        // readFieldsTagged when it is called with discarded false.
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeInt(destination, this.hexHeight);
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.hexPositionX);
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.hexPositionY);
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.type.ordinal());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("EmptyWarMapLocation [");
        builder.append("hexHeight=" + this.hexHeight);
        builder.append(", hexPositionX=" + this.hexPositionX);
        builder.append(", hexPositionY=" + this.hexPositionY);
        builder.append(", type=" + this.type);
        builder.append(']');
        return builder.toString();
    }
}
