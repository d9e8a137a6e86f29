/*
 * Holds an offer's category, limit, price, quantity and SKU string, and converts it to and from a
 * tagged layout and a legacy layout. The stream constructor chooses the layout from its first byte
 * and hands off to readFields or readLegacyFields. writeBody and writeLegacyBody write the same
 * five slots in the order those readers consume them. category travels as its enum ordinal, so the
 * reader and the writer depend on the order of the OfferCategory constants.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Value type, also readable on its own as "OfferData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class OfferData extends Message {

    /**
     * OfferCategory has a single constant, NONE, so both this default and every decoded category
     * are NONE.
     */
    public OfferCategory category = OfferCategory.values()[0];
    public Integer limit = 0;
    public Integer price = 0;
    public Integer quantity = 0;
    public String sku = "";

    public OfferData() {
        super("OfferData1");
    }

    public OfferData(MarkableInputStream in) throws IOException {
        super("OfferData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A leading 42 needs three zero bytes after it and selects the legacy reader. A 43 selects
        // the tagged reader. Any other byte, including -1 at end of stream, throws.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // resolveFieldAction decides each slot. READ consumes the value. RETURN stops with
            // false and leaves the later fields as they were. Any other action moves on without
            // reading a value for that slot.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // An ordinal outside 0 to values().length-1 falls back to constant 0 instead
                    // of throwing. With NONE as the only constant, 0 gives NONE, and so do 3 and
                    // -1.
                    int ordinal0 = DataStreams.readInt(in);
                    this.category = (ordinal0 >= 0 && ordinal0 < OfferCategory.values().length) ? OfferCategory.values()[ordinal0] : OfferCategory.values()[0];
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
                    this.limit = DataStreams.readInt(in);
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
                    this.price = DataStreams.readInt(in);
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
                    this.quantity = DataStreams.readInt(in);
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
                    // sku is the last slot, so a stream that ends before it leaves the
                    // empty-string default and the method still returns true.
                    this.sku = DataStreams.readString(in);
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
        // Each slot is read only after an int 42. The first mismatch, or running out of bytes,
        // returns early, so a legacy body holding only category and limit leaves price, quantity
        // and sku unchanged.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            int ordinal0 = DataStreams.readInt(in);
            // This uses the same clamp as the tagged reader, so both layouts decode a bad ordinal
            // the same way.
            this.category = (ordinal0 >= 0 && ordinal0 < OfferCategory.values().length) ? OfferCategory.values()[ordinal0] : OfferCategory.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.limit = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.price = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.quantity = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.sku = DataStreams.readString(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // category is written as ordinal(), the number readFields maps back. A null category, or a
        // null Integer in the fields below, throws NullPointerException.
        DataStreams.writeInt(out, this.category.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.limit);
        out.write(16);
        DataStreams.writeInt(out, this.price);
        out.write(16);
        DataStreams.writeInt(out, this.quantity);
        out.write(16);
        DataStreams.writeString(out, this.sku);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Uses the same slot order as writeBody, with each slot behind an int 42 instead of a tag
        // byte; readLegacyFields reads it back in that order.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.category.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.limit);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.price);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.quantity);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.sku);
    }

    @Override
    public String toString() {
        // A fresh instance prints as OfferData [category=NONE, limit=0, price=0, quantity=0,
        // sku=].
        final StringBuilder out = new StringBuilder();
        out.append("category=").append(this.category);
        out.append(", limit=").append(this.limit);
        out.append(", price=").append(this.price);
        out.append(", quantity=").append(this.quantity);
        out.append(", sku=").append(this.sku);
        return "OfferData [" + out + "]";
    }
}
