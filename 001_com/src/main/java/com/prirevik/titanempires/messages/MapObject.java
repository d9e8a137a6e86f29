package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Value type, also readable on its own as "MapObject1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class MapObject extends Message {

    public Object clearEndTime = null;
    public Object clearedAt = null;
    public Object createdTime = null;
    public Long id = 0L;
    public Long obstacleId = 0L;
    public Position position = new Position();
    public Long reward = 0L;
    public Long timerTotalTime = 0L;
    public MapObjectType type = MapObjectType.values()[0];

    public MapObject() {
        super("MapObject1");
    }

    public MapObject(MarkableInputStream in) throws IOException {
        super("MapObject1", in);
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
                    // this.clearEndTime keeps its default: its type has no wire form.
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
                    // this.clearedAt keeps its default: its type has no wire form.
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
                    // this.createdTime keeps its default: its type has no wire form.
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
                    this.obstacleId = DataStreams.readLong(in);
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
                    this.reward = DataStreams.readLong(in);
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
                    this.timerTotalTime = DataStreams.readLong(in);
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
                    this.type = (ordinal0 >= 0 && ordinal0 < MapObjectType.values().length) ? MapObjectType.values()[ordinal0] : MapObjectType.values()[0];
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
            // this.clearEndTime keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.clearedAt keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.createdTime keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.obstacleId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            Position value0 = new Position();
            value0.readFields(in);
            in.resetToMark();
            this.position = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.reward = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timerTotalTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < MapObjectType.values().length) ? MapObjectType.values()[ordinal0] : MapObjectType.values()[0];
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // this.clearEndTime is not written: its type has no wire form.
        out.write(16);
        // this.clearedAt is not written: its type has no wire form.
        out.write(16);
        // this.createdTime is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeLong(out, this.obstacleId);
        out.write(16);
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.reward);
        out.write(16);
        DataStreams.writeLong(out, this.timerTotalTime);
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        // this.clearEndTime is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.clearedAt is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.createdTime is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.obstacleId);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.reward);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timerTotalTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("clearEndTime=").append(this.clearEndTime);
        out.append(", clearedAt=").append(this.clearedAt);
        out.append(", createdTime=").append(this.createdTime);
        out.append(", id=").append(this.id);
        out.append(", obstacleId=").append(this.obstacleId);
        out.append(", position=").append(this.position);
        out.append(", reward=").append(this.reward);
        out.append(", timerTotalTime=").append(this.timerTotalTime);
        out.append(", type=").append(this.type);
        return "MapObject [" + out + "]";
    }
}
