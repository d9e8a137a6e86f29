/*
 * Holds seven values (an int amount, a string label, a nested Position, int team, tick and
 * unitLevel, and a UnitKind) and converts them to and from two binary layouts. The stream
 * constructor reads the first body byte and hands off to readFields for the tagged layout or
 * readLegacyFields for the marker layout. writeBody and writeLegacyBody emit the same seven fields
 * in the order both readers walk, and each field is identified only by that position. The nested
 * Position is always encoded in its tagged form, inside a length frame, whichever outer layout is
 * used.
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
 * Value type, also readable on its own as "Action1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class Action extends Message {

    /**
     * Fields are declared in ascending character-code order of their names, and both layouts
     * follow this order exactly. A field added in the middle would shift every later slot for all
     * four read and write methods.
     */
    public Integer amount = 0;
    /**
     * The label is read and written with readString/writeString. It defaults to the empty string,
     * so writeBody has a non-null value to write.
     */
    public String label = "";
    public Position position = new Position();
    public Integer team = 0;
    public Integer tick = 0;
    public Integer unitLevel = 0;
    /**
     * The default is the first UnitKind constant, which is also the fallback when an out-of-range
     * ordinal arrives.
     */
    public UnitKind unitType = UnitKind.values()[0];

    public Action() {
        super("Action1");
    }

    public Action(MarkableInputStream in) throws IOException {
        super("Action1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // One header byte decides the layout: 42 (followed by three zero bytes) means legacy, 43
        // means tagged, and anything else throws.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless is true, so amount, the first field, is read without the marker check
                // that each later field needs.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The result of readFields is not kept, so a stop from the resolver is not reported to
            // the caller; fields past that point simply keep their defaults.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each slot is attempted only while bytes remain. READ decodes the value, RETURN ends the
        // read with false, and any other action leaves this field unchanged before moving to
        // label.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.amount = DataStreams.readInt(in);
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
                    // The label is replaced only on READ. If the resolver skips this slot, the
                    // label keeps its default empty string.
                    this.label = DataStreams.readString(in);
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
                    // The Position is filled into a fresh instance and assigned only after its
                    // read, inside a mark/resetToMark pair that matches the length frame written
                    // by writeBody. The nested readFields result is ignored, so a stop inside it
                    // does not stop this method.
                    in.mark();
                    Position value0 = new Position();
                    value0.readFields(in);
                    in.resetToMark();
                    this.position = value0;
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
                    this.tick = DataStreams.readInt(in);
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
                    this.unitLevel = DataStreams.readInt(in);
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
                    // Example: if UnitKind had three constants, ordinals 0 to 2 would select the
                    // matching constant, while 3 or -1 would select the first.
                    int ordinal0 = DataStreams.readInt(in);
                    this.unitType = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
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
        // With headless true the amount is read at once. Otherwise a 42 marker must come first,
        // and a missing or different marker returns with every field at its default.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.amount = DataStreams.readInt(in);
        } else {
            return;
        }
        // The int is read as a marker before it is compared, so on a mismatch those bytes are
        // already consumed when the method returns.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.label = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Even in the legacy layout the Position is read with its tagged readFields, because
            // writeLegacyBody writes it with writeBody.
            in.mark();
            Position value0 = new Position();
            value0.readFields(in);
            in.resetToMark();
            this.position = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.team = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.tick = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.unitLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        // unitType is the last slot, and after it the method just ends. Bytes still left in the
        // stream are not read here.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.unitType = (ordinal0 >= 0 && ordinal0 < UnitKind.values().length) ? UnitKind.values()[ordinal0] : UnitKind.values()[0];
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Every field is preceded by the tag 16. label, position and unitType must be non-null,
        // because writeString, writeBody and ordinal() are applied to them.
        out.write(16);
        DataStreams.writeInt(out, this.amount);
        out.write(16);
        DataStreams.writeString(out, this.label);
        out.write(16);
        // reserveLength and patchLength wrap the Position's body, so its length is known only
        // after it is written and is filled in afterwards.
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.team);
        out.write(16);
        DataStreams.writeInt(out, this.tick);
        out.write(16);
        DataStreams.writeInt(out, this.unitLevel);
        out.write(16);
        // unitType goes out as its ordinal, so reordering the UnitKind constants changes which
        // constant existing bodies decode to.
        DataStreams.writeInt(out, this.unitType.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The int 42 goes before each field. It is the marker readLegacyFields checks; the first
        // non-42 marker ends the legacy read.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.amount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.label);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.team);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tick);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitType.ordinal());
    }

    @Override
    public String toString() {
        // For example, an amount of 5 and a label of "x" give "Action [amount=5, label=x, …]",
        // with the label printed without quotes.
        final StringBuilder out = new StringBuilder();
        out.append("amount=").append(this.amount);
        out.append(", label=").append(this.label);
        out.append(", position=").append(this.position);
        out.append(", team=").append(this.team);
        out.append(", tick=").append(this.tick);
        out.append(", unitLevel=").append(this.unitLevel);
        out.append(", unitType=").append(this.unitType);
        return "Action [" + out + "]";
    }
}
