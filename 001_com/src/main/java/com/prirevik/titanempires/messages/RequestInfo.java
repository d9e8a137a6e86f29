/*
 * Holds six fields and reads them from or writes them to a byte stream in either a tagged layout
 * or a legacy layout: an accepted flag, a message string, a list of related ids, a sender id, a
 * sender name and a sent time. The stream constructor picks the layout from the first byte.
 * readFields and readLegacyFields then walk the fields in their declared order, using the
 * DataStreams call that fits each type: boolean, string, int count or long. writeBody and
 * writeLegacyBody emit the same order. Only the count of relatedIds reaches the wire: the writers
 * put the size inside a reserved length and write no elements, and the readers rebuild a list of
 * that many null entries.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value type, also readable on its own as "RequestInfo1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class RequestInfo extends Message {

    /**
     * Every field starts non-null, so toString and the writers work on a new instance without any
     * setup.
     */
    public Boolean accepted = false;
    public String message = "";
    public List<Object> relatedIds = new ArrayList<Object>();
    public Long senderId = 0L;
    public String senderName = "";
    public Long sentTime = 0L;

    public RequestInfo() {
        super("RequestInfo1");
    }

    public RequestInfo(MarkableInputStream in) throws IOException {
        super("RequestInfo1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The byte 42 with three zero bytes after it selects legacy, 43 selects tagged, and any
        // other first byte throws.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless is true because the four bytes just consumed stand in for the marker
                // before accepted.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The stop flag that readFields returns is not used here, so a stop request leaves the
            // later fields at their defaults.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.accepted = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Strings go through DataStreams in both directions, so writeString and
                    // readString must stay paired for message and senderName.
                    this.message = DataStreams.readString(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    // The int read here is taken as the number of entries in the list.
                    int count0 = DataStreams.readInt(in);
                    // A negative count makes the ArrayList constructor throw
                    // IllegalArgumentException, so it fails here rather than giving an empty list.
                    this.relatedIds = new ArrayList<Object>(count0);
                    // No bytes are read inside the loop, so a count of 3 gives [null, null, null]
                    // and the next read starts with the tag for senderId.
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.relatedIds.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The sender id and the sent time are both read as longs, matching writeLong
                    // in both writers.
                    this.senderId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.senderName = DataStreams.readString(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.sentTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // true means that no field asked to stop, even where some were skipped or absent.
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless false, accepted also needs an int 42 before it; for each field, a bad
        // marker or an empty stream ends the read there.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.accepted = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.message = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // This is the same count-only decoding as the tagged reader, so both layouts give a
            // list of nulls of the written size.
            int count0 = DataStreams.readInt(in);
            this.relatedIds = new ArrayList<Object>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Object element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.relatedIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // Each marker int is consumed even when it is not 42, after which the method returns.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.senderId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.senderName = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sentTime = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeBoolean(out, this.accepted);
        out.write(16);
        DataStreams.writeString(out, this.message);
        out.write(16);
        // The reserved length encloses only the size int, because the loop below writes nothing.
        out.reserveLength();
        DataStreams.writeInt(out, this.relatedIds.size());
        // The loop adds no bytes, so the output depends only on size(), and a list of five entries
        // writes the same bytes as five nulls.
        for (Object item : this.relatedIds) {
            // item is not written: its type has no wire form.
        }
        // patchLength closes the reservation opened above and must run before the next tag is
        // written.
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.senderId);
        out.write(16);
        DataStreams.writeString(out, this.senderName);
        out.write(16);
        DataStreams.writeLong(out, this.sentTime);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Every legacy field gets an int 42 in front, the first one included, where writeBody uses
        // the single byte 16.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.accepted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.message);
        DataStreams.writeInt(out, 42);
        // The legacy list slot is framed the same way as in writeBody and likewise holds only the
        // size.
        out.reserveLength();
        DataStreams.writeInt(out, this.relatedIds.size());
        for (Object item : this.relatedIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.senderId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.senderName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.sentTime);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("accepted=").append(this.accepted);
        out.append(", message=").append(this.message);
        // A list rebuilt from the stream prints its null entries, for example [null, null].
        out.append(", relatedIds=").append(this.relatedIds);
        out.append(", senderId=").append(this.senderId);
        out.append(", senderName=").append(this.senderName);
        out.append(", sentTime=").append(this.sentTime);
        return "RequestInfo [" + out + "]";
    }
}
