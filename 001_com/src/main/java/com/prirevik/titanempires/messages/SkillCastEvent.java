/*
 * Carries a skill cast's level, target position, team, time and skill type, and converts it to and
 * from a tagged layout and a legacy layout. The stream constructor inspects one version byte and
 * hands the rest of the input to readFields or readLegacyFields. writeBody and writeLegacyBody
 * emit the fields in the same order those readers expect. Both readers can stop part way, which
 * leaves the later fields at their declared defaults. The nested Position is read with its own
 * tagged readFields and written with its own writeBody in both layouts.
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
 * Value type, also readable on its own as "SkillCastEvent1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class SkillCastEvent extends Message {

    public Integer level = 0;
    /**
     * Starts as a fresh Position rather than null because both writers call target.writeBody with
     * no null check, so assigning null here makes serialization throw NullPointerException.
     */
    public Position target = new Position();
    public Integer team = 0;
    public Integer time = 0;
    /**
     * Both writers call ordinal() on this field, so it must never be null.
     */
    public SkillType type = SkillType.values()[0];

    public SkillCastEvent() {
        super("SkillCastEvent1");
    }

    public SkillCastEvent(MarkableInputStream in) throws IOException {
        super("SkillCastEvent1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // This local shadows the type field, so only the version byte is tested here and this.type
        // is untouched. Byte 42 followed by three zero bytes selects the legacy reader, and byte
        // 43 selects the tagged one. Any other first byte throws. Because the && short-circuits,
        // the first non-zero byte after a 42 stops the reads and throws at once.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean result is ignored, so a stop requested part way just leaves the
            // remaining fields at their defaults. Unlike the legacy branch, this branch does not
            // call setProtocolVersion.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            // Each slot is handled only while bytes remain. READ decodes the value, and RETURN
            // abandons the whole method with false. Any other action leaves this field unchanged
            // and moves on to the next slot.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.level = DataStreams.readInt(in);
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
                    // The nested read is bracketed by mark and resetToMark, pairing with the
                    // reserveLength/patchLength frame that writeBody puts around target. The
                    // result of value0.readFields is ignored. target is replaced only after the
                    // nested read finishes.
                    in.mark();
                    Position value0 = new Position();
                    value0.readFields(in);
                    in.resetToMark();
                    this.target = value0;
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
                    this.team = DataStreams.readInt(in);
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
                    this.time = DataStreams.readInt(in);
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
                    // An ordinal outside 0..length-1 falls back to the first SkillType rather than
                    // throwing. For example, -1 or a value past the last constant both decode to
                    // SkillType.values()[0].
                    int ordinal0 = DataStreams.readInt(in);
                    this.type = (ordinal0 >= 0 && ordinal0 < SkillType.values().length) ? SkillType.values()[ordinal0] : SkillType.values()[0];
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
        // headless is true when the caller has already consumed the leading header, as the
        // constructor does after reading 42 and three zero bytes. Every later field needs an int
        // marker equal to 42. Any other value, or running out of input, returns early and keeps
        // the remaining defaults. The mismatched int has already been consumed by then.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            Position value0 = new Position();
            // The legacy layout still decodes the nested Position with its tagged readFields,
            // matching writeLegacyBody, which writes target through its tagged writeBody.
            value0.readFields(in);
            in.resetToMark();
            this.target = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.team = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.time = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < SkillType.values().length) ? SkillType.values()[ordinal0] : SkillType.values()[0];
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // In this layout the tag is a single byte from write(16), whereas the legacy markers are
        // whole ints from writeInt.
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        // The length slot is reserved before the target body is written and patched once its size
        // is known. The two calls must stay paired around exactly the nested body, or the reader's
        // framing no longer lines up.
        out.reserveLength();
        this.target.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.team);
        out.write(16);
        DataStreams.writeInt(out, this.time);
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // Even in the legacy body the nested target goes through its tagged writeBody, because
        // readLegacyFields decodes it with tagged readFields.
        this.target.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.team);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.time);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("level=").append(this.level);
        out.append(", target=").append(this.target);
        out.append(", team=").append(this.team);
        out.append(", time=").append(this.time);
        out.append(", type=").append(this.type);
        return "SkillCastEvent [" + out + "]";
    }
}
