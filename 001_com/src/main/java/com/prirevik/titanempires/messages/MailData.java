/*
 * Holds one mail record and converts it to and from two byte layouts that share one field order:
 * attachmentIds, body, id, read, sentAt, subject. The stream constructor picks the layout from the
 * first body byte and hands off to readFields for the tagged layout or readLegacyFields for the
 * legacy one. writeBody and writeLegacyBody emit the same order, and both frame the attachment
 * list with reserveLength and patchLength. Both readers stop at the first field whose marker is
 * missing or when input runs out, so the later fields keep the values set in their declarations.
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
 * Value type, also readable on its own as "MailData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class MailData extends Message {

    /**
     * Starts as an empty list. Both readers assign a new ArrayList here, sized by the count read
     * from the stream, rather than adding to the existing one.
     */
    public List<Long> attachmentIds = new ArrayList<Long>();
    public String body = "";
    public Long id = 0L;
    public Boolean read = false;
    public Long sentAt = 0L;
    public String subject = "";

    public MailData() {
        super("MailData1");
    }

    public MailData(MarkableInputStream in) throws IOException {
        super("MailData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // This first byte is the layout tag. A 42 followed by three zero bytes selects legacy V1,
        // a 43 selects the tagged layout, and any other value throws.
        final int type = in.read();
        if (type == 42) {
            // The && short-circuits, so a nonzero second byte stops the check and the remaining
            // header bytes are not read before the exception.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless=true makes the first field, attachmentIds, skip its own 42 marker
                // check; every later field still needs its marker.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean returned by readFields is ignored, and setProtocolVersion is not called
            // on this path.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // RETURN ends the whole read with false. READ decodes the value. Any other action
            // leaves this field as it was and moves on to the next guarded block.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    // count0 both sizes the list and bounds the loop. For example, a count of 3
                    // yields a three-element list of nulls, and a count of 0 yields an empty list.
                    // A negative count makes the ArrayList constructor throw
                    // IllegalArgumentException.
                    int count0 = DataStreams.readInt(in);
                    this.attachmentIds = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0 = null;
                        // element0 keeps its default: its type has no wire form.
                        this.attachmentIds.add(element0);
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
                    this.body = DataStreams.readString(in);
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
                    this.id = DataStreams.readLong(in);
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
                    this.read = DataStreams.readBoolean(in);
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
                    this.sentAt = DataStreams.readLong(in);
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
                    this.subject = DataStreams.readString(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // Each field after the first needs available() to be nonzero and an int marker of exactly
        // 42. The marker int is consumed even when it does not match, and the method then returns.
        // For example, input that ends right after body leaves id at 0, read false, sentAt 0 and
        // subject empty.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.attachmentIds = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0 = null;
                // element0 keeps its default: its type has no wire form.
                this.attachmentIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.body = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.read = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sentAt = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.subject = DataStreams.readString(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        out.reserveLength();
        // The size is written inside the length frame opened by reserveLength, and patchLength
        // runs only after the loop, so the frame encloses the size and every element write.
        DataStreams.writeInt(out, this.attachmentIds.size());
        for (Long item : this.attachmentIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeString(out, this.body);
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeBoolean(out, this.read);
        out.write(16);
        DataStreams.writeLong(out, this.sentAt);
        out.write(16);
        DataStreams.writeString(out, this.subject);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Legacy markers are full ints written with DataStreams.writeInt, matching the readInt(in)
        // == 42 checks in readLegacyFields; the tagged writer uses the single byte from
        // out.write(16) instead.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.attachmentIds.size());
        for (Long item : this.attachmentIds) {
            // item is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.body);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.read);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.sentAt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.subject);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        // Uses List.toString, so for example an attachment list of two nulls prints as [null,
        // null].
        out.append("attachmentIds=").append(this.attachmentIds);
        out.append(", body=").append(this.body);
        out.append(", id=").append(this.id);
        out.append(", read=").append(this.read);
        out.append(", sentAt=").append(this.sentAt);
        out.append(", subject=").append(this.subject);
        return "MailData [" + out + "]";
    }
}
