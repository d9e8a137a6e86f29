/*
 * Carries quest state made of two integer counters, a reward map, a stage number and a QuestType,
 * and reads it from or writes it to a byte stream in a tagged layout or a legacy layout. The
 * stream constructor picks the layout from the first byte and hands off to readFields or
 * readLegacyFields; writeBody and writeLegacyBody emit the fields in the same order. The rewards
 * map takes up a slot in both layouts, as a tag or a marker, but none of its content is written or
 * read, so an object built from a stream always has the empty default map. The enum travels as its
 * ordinal, so the order of QuestType's constants is part of the wire layout.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Value type, also readable on its own as "QuestData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class QuestData extends Message {

    public Integer goal = 0;
    public Integer progress = 0;
    public Map<Integer, Integer> rewards = new HashMap<Integer, Integer>();
    public Integer stage = 0;
    /**
     * The default is the first QuestType constant, which is also the fallback both readers use for
     * an ordinal that is out of range.
     */
    public QuestType type = QuestType.values()[0];

    public QuestData() {
        super("QuestData1");
    }

    public QuestData(MarkableInputStream in) throws IOException {
        super("QuestData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A first byte of 42 must be followed by three zero bytes to select the legacy layout; 43
        // selects the tagged one, and any other value throws.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless is true because the four bytes consumed above serve as the marker for
                // goal.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The result is ignored, so a stop request only leaves the later fields at their
            // defaults.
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
                    this.goal = DataStreams.readInt(in);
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
                    this.progress = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // For rewards only the tag is handled: after READ nothing more is consumed, which matches
        // writeBody writing tag 16 with no payload, so the next byte is taken as the tag for
        // stage.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.rewards keeps its default: its type has no wire form.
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
                    this.stage = DataStreams.readInt(in);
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
                    // The ordinal is read as a plain int and checked before it is used as an array
                    // index.
                    int ordinal0 = DataStreams.readInt(in);
                    // Any value outside 0 to values().length - 1, for example -1 or
                    // values().length itself, falls back to the first constant instead of throwing
                    // ArrayIndexOutOfBoundsException.
                    this.type = (ordinal0 >= 0 && ordinal0 < QuestType.values().length) ? QuestType.values()[ordinal0] : QuestType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // true means that every field was read, skipped or absent, and that none asked to stop.
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.goal = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.progress = DataStreams.readInt(in);
        } else {
            return;
        }
        // The rewards marker is read and checked, but no value follows it, so a match moves
        // straight on to the marker for stage.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.rewards keeps its default: its type has no wire form.
        } else {
            return;
        }
        // A mismatch here ends the read with stage and type still at their defaults.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // This is the same range check as the tagged reader, so both layouts decode a bad
            // ordinal to the same constant.
            this.type = (ordinal0 >= 0 && ordinal0 < QuestType.values().length) ? QuestType.values()[ordinal0] : QuestType.values()[0];
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.goal);
        out.write(16);
        DataStreams.writeInt(out, this.progress);
        // This tag with an empty payload keeps the slot for rewards, so the reader's count of tags
        // stays in step for stage and type.
        out.write(16);
        // this.rewards is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.stage);
        out.write(16);
        // ordinal() ties the value on the wire to the order of the constants, so reordering or
        // inserting QuestType constants changes what existing data decodes to.
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.goal);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.progress);
        // The legacy marker for rewards is written with no value after it, matching the check in
        // readLegacyFields.
        DataStreams.writeInt(out, 42);
        // this.rewards is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("goal=").append(this.goal);
        out.append(", progress=").append(this.progress);
        // rewards appears in this text even though it never reaches the stream.
        out.append(", rewards=").append(this.rewards);
        out.append(", stage=").append(this.stage);
        out.append(", type=").append(this.type);
        return "QuestData [" + out + "]";
    }
}
