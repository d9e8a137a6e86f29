/*
 * Serializes and parses a record holding a list of BattleEntry values, an id, a BattleMode, a
 * float score and a time. The stream constructor chooses the legacy or tagged reader from the
 * first body byte. Each reader fills the fields in declared order and stops early, leaving later
 * fields at their defaults. The entries list has the same shape in both layouts, a count followed
 * by framed elements, because even the legacy paths read and write each entry with BattleEntry's
 * tagged readFields and writeBody.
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
 * Value type, also readable on its own as "BattleRecord1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BattleRecord extends Message {

    /**
     * A read that reaches this field replaces the list instead of adding to it, and the empty
     * default list is written as a count of 0.
     */
    public List<BattleEntry> entries = new ArrayList<BattleEntry>();
    public Long id = 0L;
    /**
     * Defaults to the first constant, which is also what the readers fall back to for an unknown
     * ordinal.
     */
    public BattleMode mode = BattleMode.values()[0];
    public Float score = 0f;
    public Long time = 0L;

    public BattleRecord() {
        super("BattleRecord1");
    }

    public BattleRecord(MarkableInputStream in) throws IOException {
        super("BattleRecord1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A layout byte of 42 followed by three zero bytes selects V1, 43 selects tagged, and any
        // other byte throws a RuntimeException.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The return value is ignored, so a RETURN from the resolver just ends parsing with
            // the later fields at their defaults.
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
                    // The whole list sits between an outer mark and resetToMark, and each element
                    // sits between its own pair. This mirrors the outer and per-element length
                    // slots that writeBody reserves.
                    in.mark();
                    // A count of zero yields an empty list, and a negative count makes the
                    // ArrayList constructor throw IllegalArgumentException. Example: a count of 2
                    // reads two BattleEntry bodies and adds them in stream order.
                    int count0 = DataStreams.readInt(in);
                    this.entries = new ArrayList<BattleEntry>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BattleEntry element0;
                        in.mark();
                        BattleEntry value1 = new BattleEntry();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.entries.add(element0);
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
                    int ordinal0 = DataStreams.readInt(in);
                    // An ordinal outside 0 to values().length-1 falls back to the first constant
                    // instead of throwing. For example, -1 maps to values()[0] rather than causing
                    // ArrayIndexOutOfBoundsException.
                    this.mode = (ordinal0 >= 0 && ordinal0 < BattleMode.values().length) ? BattleMode.values()[ordinal0] : BattleMode.values()[0];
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
                    this.score = DataStreams.readFloat(in);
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
                    this.time = DataStreams.readLong(in);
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
        // The constructor passes headless as true after it has read the 42 and three zero bytes,
        // so the list is read without a marker. Every later field needs bytes left and an int 42
        // in front of it; otherwise the method returns and keeps the remaining fields as they are.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // Decodes the list the same way as the tagged reader, including BattleEntry.readFields
            // for each element.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.entries = new ArrayList<BattleEntry>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                BattleEntry element0;
                in.mark();
                BattleEntry value1 = new BattleEntry();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.entries.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.mode = (ordinal0 >= 0 && ordinal0 < BattleMode.values().length) ? BattleMode.values()[ordinal0] : BattleMode.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.time = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The outer length slot covers the count and every element, and each element gets its own
        // inner slot. The five tag-16 fields must stay in the order readFields reads them.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.entries.size());
        for (BattleEntry item : this.entries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        // Mode is sent as its ordinal, so reordering the BattleMode constants changes what
        // existing data decodes to.
        DataStreams.writeInt(out, this.mode.ordinal());
        out.write(16);
        DataStreams.writeFloat(out, this.score);
        out.write(16);
        DataStreams.writeLong(out, this.time);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // After the 42 marker the list bytes are the same as in writeBody. Only the scalar fields
        // differ, each preceded by an int 42 instead of the tag byte 16.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.entries.size());
        for (BattleEntry item : this.entries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.mode.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.time);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("entries=").append(this.entries);
        out.append(", id=").append(this.id);
        out.append(", mode=").append(this.mode);
        out.append(", score=").append(this.score);
        out.append(", time=").append(this.time);
        return "BattleRecord [" + out + "]";
    }
}
