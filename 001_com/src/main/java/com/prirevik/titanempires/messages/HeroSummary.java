/*
 * Holds a hero's summary of eleven fields and converts it to and from the tagged and legacy byte
 * layouts, with the stream constructor choosing between readFields and readLegacyFields from the
 * first body byte. All four codec methods visit the fields in one fixed order. The three enum
 * fields travel as int ordinals and fall back to the first constant when an ordinal is out of
 * range. The grade field takes a slot in both layouts, a tag or marker with nothing after it, but
 * its contents are never encoded.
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
 * Wire message "HeroSummary1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class HeroSummary extends Message {

    public Boolean alive = false;
    public Boolean deployed = false;
    /**
     * grade is never restored by either reader, so after decoding it holds whatever this instance
     * already had, which is null for a stream-built instance.
     */
    public Object grade = null;
    public Boolean killed = false;
    public Integer level = 0;
    public Integer power = 0;
    /**
     * Enum fields default to the first declared constant, the same value used for an out-of-range
     * ordinal. rarity, tier and type must be non-null when writing, because both writers call
     * ordinal() on them.
     */
    public Rarity rarity = Rarity.values()[0];
    public Integer stars = 0;
    public Integer team = 0;
    public Rarity tier = Rarity.values()[0];
    public UnitKind type = UnitKind.values()[0];

    public HeroSummary() {
        super("HeroSummary1");
    }

    public HeroSummary(MarkableInputStream in) throws IOException {
        super("HeroSummary1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // Dispatch on the first body byte: 43 selects the tagged reader, and 42 selects the legacy
        // reader only if the next three bytes are all zero. Anything else, including a stream that
        // ends after the 42, raises a RuntimeException quoting the first byte.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless true makes readLegacyFields read alive without first reading a marker.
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
        // Each field is attempted only while bytes remain, and a short body returns true with
        // later fields untouched. resolveFieldAction with tag 16 decides per field: READ decodes,
        // RETURN stops with false, and any other action skips the assignment.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.alive = DataStreams.readBoolean(in);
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
                    this.deployed = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // grade's tag is still resolved even though it carries no value, so the fields after it
        // line up with the tags writeBody emits; on READ nothing more is consumed.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.grade keeps its default: its type has no wire form.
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
                    this.killed = DataStreams.readBoolean(in);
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
                    this.power = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // The ordinal is bounds-checked before indexing Rarity.values(). Example: -1, or a value
        // equal to values().length, stores values()[0] instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.rarity = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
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
                    this.stars = DataStreams.readInt(in);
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
        // tier is a second Rarity field, decoded with the same fallback as rarity but stored
        // separately.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.tier = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // type indexes UnitKind, so its bound is UnitKind.values().length, not the Rarity bound
        // used above.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.type = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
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

    /**
     * After alive, each field is read only if bytes remain and the next int equals 42; otherwise
     * the method returns, leaving that field and the rest at their current values.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.alive = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.deployed = DataStreams.readBoolean(in);
        } else {
            return;
        }
        // A matching marker for grade is consumed with no value after it, mirroring
        // writeLegacyBody, which writes the marker alone.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.grade keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.killed = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.power = DataStreams.readInt(in);
        } else {
            return;
        }
        // Legacy ordinals get the same range check and first-constant fallback as in readFields.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.rarity = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stars = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.team = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.tier = (ordinal0 >= 0 && ordinal0 < Rarity.values().length) ? Rarity.values()[ordinal0] : Rarity.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // One 16 byte precedes each value, eleven tags in all including grade's, in the order
        // readFields resolves them.
        out.write(16);
        DataStreams.writeBoolean(out, this.alive);
        out.write(16);
        DataStreams.writeBoolean(out, this.deployed);
        // This tag is written with no value so that readers still find one tag per field and stay
        // aligned for killed and the fields after it.
        out.write(16);
        // this.grade is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeBoolean(out, this.killed);
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.power);
        out.write(16);
        // Enums are stored as ordinals, so reordering the Rarity or UnitKind constants changes
        // what previously encoded data decodes to.
        DataStreams.writeInt(out, this.rarity.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.stars);
        out.write(16);
        DataStreams.writeInt(out, this.team);
        out.write(16);
        DataStreams.writeInt(out, this.tier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Every value, and grade's empty slot, is preceded by the int 42, which readLegacyFields
        // checks with readInt.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.alive);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.deployed);
        DataStreams.writeInt(out, 42);
        // this.grade is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.killed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.power);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rarity.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stars);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.team);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public String toString() {
        // Fields print in declaration order; a new instance shows grade=null and the first
        // constant of each enum.
        final StringBuilder out = new StringBuilder();
        out.append("alive=").append(this.alive);
        out.append(", deployed=").append(this.deployed);
        out.append(", grade=").append(this.grade);
        out.append(", killed=").append(this.killed);
        out.append(", level=").append(this.level);
        out.append(", power=").append(this.power);
        out.append(", rarity=").append(this.rarity);
        out.append(", stars=").append(this.stars);
        out.append(", team=").append(this.team);
        out.append(", tier=").append(this.tier);
        out.append(", type=").append(this.type);
        return "HeroSummary [" + out + "]";
    }
}
