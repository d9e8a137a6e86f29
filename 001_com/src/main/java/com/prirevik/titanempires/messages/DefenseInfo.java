/*
 * Holds a defense snapshot: cooldowns per DefenseSlot, hero counts per UnitKind and a list of hero
 * ids, and converts it to and from bytes in two layouts. The stream constructor reads a leading
 * version byte and hands off to readFields for the tagged layout or to readLegacyFields for the
 * legacy one. writeBody and writeLegacyBody write the same three fields in the same order as those
 * readers expect, each framed by reserveLength and patchLength on the output stream. Both readers
 * check available() before each field, so a shorter body leaves later fields at their current
 * values.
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
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Value type, also readable on its own as "DefenseInfo1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class DefenseInfo extends Message {

    /**
     * EnumMap iterates in key ordinal order, so the writers always emit entries sorted by ordinal,
     * whatever order they were put in.
     */
    public Map<DefenseSlot, Long> cooldowns = new EnumMap<DefenseSlot, Long>(DefenseSlot.class);
    public Map<UnitKind, Integer> heroCounts = new EnumMap<UnitKind, Integer>(UnitKind.class);
    public List<Long> heroIds = new ArrayList<Long>();

    /**
     * Starts with all three collections empty, so writing a fresh instance emits three frames that
     * each hold a count of zero.
     */
    public DefenseInfo() {
        super("DefenseInfo1");
    }

    /**
     * Any version byte other than 42 or 43 throws, as does 42 not followed by three zero bytes.
     */
    public DefenseInfo(MarkableInputStream in) throws IOException {
        super("DefenseInfo1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42) {
            // These four bytes take the place of the first field's int 42 marker, which is why
            // readLegacyFields is called with headless set and does not read a marker for that
            // field.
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
        // What happens on an action other than READ or RETURN is left to resolveFieldAction; this
        // method then moves on to the next field.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // Clearing first makes a decoded field replace the map rather than merge into
                    // entries that were already there.
                    this.cooldowns.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        // The key is decoded as an index into cachedValues, so an ordinal outside
                        // the enum throws ArrayIndexOutOfBoundsException; with DefenseSlot holding
                        // only DEFAULT, only 0 is valid.
                        DefenseSlot key0 = DefenseSlot.cachedValues()[DataStreams.readInt(in)];
                        Long val0 = DataStreams.readLong(in);
                        this.cooldowns.put(key0, val0);
                    }
                    in.resetToMark();
                    break;
                }
                // Returning false skips the remaining fields; anything already read stays in
                // place.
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
                    int count0 = DataStreams.readInt(in);
                    this.heroCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitKind key0 = UnitKind.cachedValues()[DataStreams.readInt(in)];
                        Integer val0 = DataStreams.readInt(in);
                        this.heroCounts.put(key0, val0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // A negative count makes the ArrayList constructor throw
                    // IllegalArgumentException, whereas the map loops above simply read no
                    // entries.
                    this.heroIds = new ArrayList<Long>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        Long element0 = DataStreams.readLong(in);
                        this.heroIds.add(element0);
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
        // Also true when the stream ends early, since each missing field is skipped rather than
        // treated as an error.
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // When the marker is read and is not 42, that int has already been consumed and every
        // field stays unchanged.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.cooldowns.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                DefenseSlot key0 = DefenseSlot.cachedValues()[DataStreams.readInt(in)];
                Long val0 = DataStreams.readLong(in);
                this.cooldowns.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // The reader stops at the first missing or non-42 marker; for example, a body holding only
        // cooldowns leaves heroCounts and heroIds as they were.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.heroCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                UnitKind key0 = UnitKind.cachedValues()[DataStreams.readInt(in)];
                Integer val0 = DataStreams.readInt(in);
                this.heroCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.heroIds = new ArrayList<Long>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                Long element0 = DataStreams.readLong(in);
                this.heroIds.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Each field is tag 16, then a reserved length that patchLength fills in once the content
        // is written, then the content.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.cooldowns.size());
        for (Map.Entry<DefenseSlot, Long> entry : this.cooldowns.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            // A null value in the map fails here when it is unboxed, which throws
            // NullPointerException partway through the body.
            DataStreams.writeLong(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroCounts.size());
        for (Map.Entry<UnitKind, Integer> entry : this.heroCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroIds.size());
        for (Long item : this.heroIds) {
            // Ids go out in list order and come back in that order, because the readers append
            // them as they arrive.
            DataStreams.writeLong(out, item);
        }
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Uses an int 42 in place of the one-byte tag; the stream constructor matches the first of
        // these as byte 42 followed by three zero bytes.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.cooldowns.size());
        for (Map.Entry<DefenseSlot, Long> entry : this.cooldowns.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeLong(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroCounts.size());
        for (Map.Entry<UnitKind, Integer> entry : this.heroCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.heroIds.size());
        for (Long item : this.heroIds) {
            DataStreams.writeLong(out, item);
        }
        out.patchLength();
    }

    @Override
    public String toString() {
        // For a single DEFAULT cooldown of 5 this gives "DefenseInfo [cooldowns={DEFAULT=5},
        // heroCounts={}, heroIds=[]]".
        final StringBuilder out = new StringBuilder();
        out.append("cooldowns=").append(this.cooldowns);
        out.append(", heroCounts=").append(this.heroCounts);
        out.append(", heroIds=").append(this.heroIds);
        return "DefenseInfo [" + out + "]";
    }
}
