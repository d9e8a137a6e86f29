package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Value type, also readable on its own as "BuildingSlot1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BuildingSlot extends Message {

    public Object amount = null;
    public Integer capacity = 0;
    public Integer count = 0;
    public Object destroyed = null;
    public UnitType2 faction = UnitType2.values()[0];
    public Integer killed = 0;
    public Integer level = 0;
    public Integer queued = 0;
    public Integer queuedCount = 0;
    public Integer team = 0;
    public Integer trainingTicks = 0;
    public UnitType2 type = UnitType2.values()[0];
    public UnitType2 unitType = UnitType2.values()[0];

    public BuildingSlot() {
        super("BuildingSlot1");
    }

    public BuildingSlot(MarkableInputStream in) throws IOException {
        super("BuildingSlot1", in);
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
            }
        } else if (type == 43) {
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.amount keeps its default: its type has no wire form.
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
                    this.capacity = DataStreams.readInt(in);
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
                    this.count = DataStreams.readInt(in);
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
                    // this.destroyed keeps its default: its type has no wire form.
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
                    this.faction = (ordinal0 >= 0 && ordinal0 < UnitType2.values().length) ? UnitType2.values()[ordinal0] : UnitType2.values()[0];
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
                    this.killed = DataStreams.readInt(in);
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
                    this.queued = DataStreams.readInt(in);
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
                    this.queuedCount = DataStreams.readInt(in);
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
                    this.trainingTicks = DataStreams.readInt(in);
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
                    this.type = (ordinal0 >= 0 && ordinal0 < UnitType2.values().length) ? UnitType2.values()[ordinal0] : UnitType2.values()[0];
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
                    this.unitType = (ordinal0 >= 0 && ordinal0 < UnitType2.values().length) ? UnitType2.values()[ordinal0] : UnitType2.values()[0];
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

    protected void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // this.amount keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.capacity = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.count = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.destroyed keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.faction = (ordinal0 >= 0 && ordinal0 < UnitType2.values().length) ? UnitType2.values()[ordinal0] : UnitType2.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.killed = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.queued = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.queuedCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.team = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trainingTicks = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < UnitType2.values().length) ? UnitType2.values()[ordinal0] : UnitType2.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.unitType = (ordinal0 >= 0 && ordinal0 < UnitType2.values().length) ? UnitType2.values()[ordinal0] : UnitType2.values()[0];
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // this.amount is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.capacity);
        out.write(16);
        DataStreams.writeInt(out, this.count);
        out.write(16);
        // this.destroyed is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.faction.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.killed);
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.queued);
        out.write(16);
        DataStreams.writeInt(out, this.queuedCount);
        out.write(16);
        DataStreams.writeInt(out, this.team);
        out.write(16);
        DataStreams.writeInt(out, this.trainingTicks);
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.unitType.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        // this.amount is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.capacity);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.count);
        DataStreams.writeInt(out, 42);
        // this.destroyed is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.faction.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.killed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.queued);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.queuedCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.team);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trainingTicks);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.unitType.ordinal());
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("amount=").append(this.amount);
        out.append(", capacity=").append(this.capacity);
        out.append(", count=").append(this.count);
        out.append(", destroyed=").append(this.destroyed);
        out.append(", faction=").append(this.faction);
        out.append(", killed=").append(this.killed);
        out.append(", level=").append(this.level);
        out.append(", queued=").append(this.queued);
        out.append(", queuedCount=").append(this.queuedCount);
        out.append(", team=").append(this.team);
        out.append(", trainingTicks=").append(this.trainingTicks);
        out.append(", type=").append(this.type);
        out.append(", unitType=").append(this.unitType);
        return "BuildingSlot [" + out + "]";
    }
}
