/*
 * Reads and writes an error text, an ErrorResponseType and a forceShowMessage flag as a grunt
 * message in two layouts. The stream constructor checks the first body byte. 43 selects
 * readFields, which matches writeBody's 16-tagged fields, and 42 plus three zero bytes selects
 * readFieldsTagged, which matches writeLegacyBody's 42-marked fields. Field order is errorMessage,
 * errorType, forceShowMessage in every reader and writer.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ErrorResponse extends com.prirevik.grunt.Message {
    /**
     * These defaults apply to any field a short body leaves out: empty text, DEFAULT type and
     * false.
     */
    public String errorMessage = "";
    public ErrorResponseType errorType = ErrorResponseType.DEFAULT;
    public Boolean forceShowMessage = false;

    /**
     * Each field is read only while bytes remain and resolveFieldAction, given the 16 tag, returns
     * READ. RETURN makes the method return false with the later fields unread; true means the end
     * was reached without a RETURN.
     */
    protected boolean readFields(com.prirevik.stream.MarkableInputStream source) throws IOException {
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
                this.errorMessage =
                        com.prirevik.stream.DataStreams.readString(source);
                break;
            case RETURN:
                return false;
            }
        }
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
            {
                int typeIndex = com.prirevik.stream.DataStreams.readInt(source);
                // The index is checked against the four ErrorResponseType constants. 0 to 3 map to
                // DEFAULT, RETRY, STICKY and DISCONNECT, and anything else, like 4 or -1, becomes
                // DEFAULT.
                this.errorType = (typeIndex >= 0 &&
                                  typeIndex < ErrorResponseType.getValues().length) ?
                                 ErrorResponseType.getValues()[typeIndex] :
                                 ErrorResponseType.DEFAULT;
                break;
            }
            case RETURN:
                return false;
            }
        }
        if (source.available() != 0) {
            switch (resolveFieldAction(16, source)) {
            case READ:
                this.forceShowMessage = com.prirevik.stream.DataStreams.readBoolean(source);
                break;
            case RETURN:
                return false;
            }
        }
        return true;
    }

    /**
     * With discarded true, the message text is read without a marker. The type and then the flag
     * each need a preceding int of 42; the first int that differs is consumed and ends reading,
     * leaving that field and the rest unchanged.
     */
    protected void readFieldsTagged(MarkableInputStream source, boolean discarded) throws IOException {
        if (discarded ||
            (source.available() != 0 &&
             com.prirevik.stream.DataStreams.readInt(source) == 42)) {
            this.errorMessage =
                    com.prirevik.stream.DataStreams.readString(source);
            if (source.available() != 0 &&
                com.prirevik.stream.DataStreams.readInt(source) == 42) {
                int typeIndex = com.prirevik.stream.DataStreams.readInt(source);
                // Same range check as readFields: out-of-range indexes become DEFAULT instead of
                // throwing.
                this.errorType =
                        (typeIndex >= 0 && typeIndex < ErrorResponseType.getValues().length) ? ErrorResponseType.getValues()[typeIndex] : ErrorResponseType.DEFAULT;
                if (source.available() != 0 &&
                    com.prirevik.stream.DataStreams.readInt(source) ==
                    42) {
                    this.forceShowMessage =
                            com.prirevik.stream.DataStreams.readBoolean(source);
                }
            }
        }
    }

    public ErrorResponse() {
        super("ErrorResponse1");
    }

    public ErrorResponse(MarkableInputStream source) throws IOException {
        super("ErrorResponse1", source);
        // An empty body means version V1 with default fields.
        if (source.available() == 0) {
            this.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy format, 43 the current one
            int tag = source.read();
            // A legacy body starts with byte 42 and three zero bytes; a partial match throws.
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
                // Tags other than 42 or 43 throw before any field is read.
                throw new RuntimeException("Incompatable grunt version '" +
                                           tag + "\'");
            } else
                this.readFields(source);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream destination) throws IOException {
        destination.write(16);
        com.prirevik.stream.DataStreams.writeString(destination,
                                                   this.errorMessage);
        destination.write(16);
        // The ordinal ties the wire value to constant order in ErrorResponseType, so reordering
        // those constants would change how stored values decode.
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.errorType.ordinal());
        destination.write(16);
        com.prirevik.stream.DataStreams.writeBoolean(destination,
                                                    this.forceShowMessage);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream destination) throws IOException {
        // Each 42 int precedes its field, so readFieldsTagged, when called with discarded false,
        // accepts every field.
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeString(destination,
                                                   this.errorMessage);
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeInt(destination,
                                                this.errorType.ordinal());
        com.prirevik.stream.DataStreams.writeInt(destination, 42);
        com.prirevik.stream.DataStreams.writeBoolean(destination,
                                                    this.forceShowMessage);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ErrorResponse [");
        builder.append("errorMessage=" + this.errorMessage);
        builder.append(", errorType=" + this.errorType);
        builder.append(", forceShowMessage=" + this.forceShowMessage);
        builder.append(']');
        return builder.toString();
    }
}
