/*
 * Encodes a small record of a UnitKind, a long id and a name to bytes and decodes it back. The
 * UnitKind travels as its ordinal. The stream constructor chooses the tagged or legacy reader from
 * the first body byte, setting V1 only for legacy. writeBody and writeLegacyBody produce the
 * matching layouts in the order faction, id, name. Because the kind is sent as an ordinal,
 * reordering the UnitKind constants changes what every stored or sent value means.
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
 * Value type, also readable on its own as "UnitTypeStub1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class UnitTypeStub extends Message {

    /**
     * Starts as the first UnitKind constant, which is also where readers fall back when an ordinal
     * is out of range.
     */
    public UnitKind faction = UnitKind.values()[0];
    public Long id = 0L;
    public String name = "";

    public UnitTypeStub() {
        super("UnitTypeStub1");
    }

    /**
     * Accepts only 43, or 42 followed by three zero bytes, as the start of the body. Any other
     * start throws RuntimeException.
     */
    public UnitTypeStub(MarkableInputStream in) throws IOException {
        super("UnitTypeStub1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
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
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The ordinal comes in as a plain int and is range-checked against UnitKind
                    // before use. With 25 constants, 24 gives ICE_DRAGON, while 25 or -1 gives
                    // DEFAULT.
                    int ordinal0 = DataStreams.readInt(in);
                    // An unknown ordinal never throws. It silently becomes the first constant, so
                    // DEFAULT can mean either a real DEFAULT or a value this side does not know.
                    this.faction = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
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
                    this.name = DataStreams.readString(in);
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
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            int ordinal0 = DataStreams.readInt(in);
            // The legacy reader uses the same range check, so out-of-range ordinals fall back to
            // the first constant here too.
            this.faction = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.name = DataStreams.readString(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // A null faction throws NullPointerException here. The ordinal written is the position in
        // the sender's UnitKind, so both sides must list the constants in the same order.
        DataStreams.writeInt(out, this.faction.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeString(out, this.name);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        // Same ordinal encoding as writeBody, but after an int 42 marker instead of tag byte 16.
        DataStreams.writeInt(out, this.faction.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.name);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("faction=").append(this.faction);
        out.append(", id=").append(this.id);
        out.append(", name=").append(this.name);
        return "UnitTypeStub [" + out + "]";
    }
}
