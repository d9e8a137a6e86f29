package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Value type, also readable on its own as "LogEntry1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class LogEntry extends Message {

    public Object action = null;
    public Integer amount = 0;
    public Boolean critical = false;
    public Boolean killed = false;
    public Integer level = 0;
    public Integer team = 0;
    public Rarity tier = Rarity.values()[0];
    public Integer timestamp = 0;
    public UnitKind type = UnitKind.values()[0];
    public Object unitType = null;

    public LogEntry() {
        super("LogEntry1");
    }

    public LogEntry(MarkableInputStream in) throws IOException {
        super("LogEntry1", in);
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
                    // this.action keeps its default: its type has no wire form.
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
                    this.critical = DataStreams.readBoolean(in);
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
                    // this.tier keeps its default: its type has no wire form.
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
                    this.timestamp = DataStreams.readInt(in);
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
                    // this.type keeps its default: its type has no wire form.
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
                    // this.unitType keeps its default: its type has no wire form.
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
            // this.action keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.amount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.critical = DataStreams.readBoolean(in);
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
            this.team = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.tier keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timestamp = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.type keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.unitType keeps its default: its type has no wire form.
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // this.action is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.amount);
        out.write(16);
        DataStreams.writeBoolean(out, this.critical);
        out.write(16);
        DataStreams.writeBoolean(out, this.killed);
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.team);
        out.write(16);
        // this.tier is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.timestamp);
        out.write(16);
        // this.type is not written: its type has no wire form.
        out.write(16);
        // this.unitType is not written: its type has no wire form.
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        // this.action is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.amount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.critical);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.killed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.team);
        DataStreams.writeInt(out, 42);
        // this.tier is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.timestamp);
        DataStreams.writeInt(out, 42);
        // this.type is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.unitType is not written: its type has no wire form.
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("action=").append(this.action);
        out.append(", amount=").append(this.amount);
        out.append(", critical=").append(this.critical);
        out.append(", killed=").append(this.killed);
        out.append(", level=").append(this.level);
        out.append(", team=").append(this.team);
        out.append(", tier=").append(this.tier);
        out.append(", timestamp=").append(this.timestamp);
        out.append(", type=").append(this.type);
        out.append(", unitType=").append(this.unitType);
        return "LogEntry [" + out + "]";
    }
}
