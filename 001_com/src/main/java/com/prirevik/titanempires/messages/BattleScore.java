/*
 * Holds four Integer fields and one Float and converts them to and from the two layouts these
 * messages share: byte 16 before each field for V2, and an int 42 before each field for V1. The
 * stream constructor consumes the first body byte to choose the reader. Both writers emit the
 * fields in name order, which is the order the readers expect by position. No field is a list, map
 * or nested message, so no length frames are involved.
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
 * Value type, also readable on its own as "BattleScore1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BattleScore extends Message {

    /**
     * Defaults apply to any field that a short body never reaches, and to every field when the
     * body is empty.
     */
    public Integer bonus = 0;
    public Integer penalty = 0;
    public Integer rank = 0;
    /**
     * ratio is the only float and is read with readFloat in both layouts, so its position relative
     * to the int fields must match in every reader and writer.
     */
    public Float ratio = 0f;
    public Integer total = 0;

    public BattleScore() {
        super("BattleScore1");
    }

    /**
     * Layout selection works as in the other messages. Byte 42 followed by three zero bytes leads
     * to the legacy reader, which skips re-checking the first marker. Byte 43 leads to the tagged
     * reader, and any other byte throws RuntimeException.
     */
    public BattleScore(MarkableInputStream in) throws IOException {
        super("BattleScore1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42) {
            // These three zero bytes complete the first field's int marker, which is why
            // readLegacyFields is called headless.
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
        // Fields are matched by position, not by tag value, because every field uses tag 16.
        // RETURN ends the method with false, while running out of input ends it with true.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.bonus = DataStreams.readInt(in);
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
                    this.penalty = DataStreams.readInt(in);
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
                    this.rank = DataStreams.readInt(in);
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
                    this.ratio = DataStreams.readFloat(in);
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
                    this.total = DataStreams.readInt(in);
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
     * Reading stops at the first missing or non-42 marker. For example, a V1 body holding only
     * bonus and penalty leaves rank, ratio and total at their prior values.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.bonus = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.penalty = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ratio = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.total = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The tagged body is byte 16 followed by the value, five times in all, with no length
        // frames.
        out.write(16);
        DataStreams.writeInt(out, this.bonus);
        out.write(16);
        DataStreams.writeInt(out, this.penalty);
        out.write(16);
        DataStreams.writeInt(out, this.rank);
        out.write(16);
        DataStreams.writeFloat(out, this.ratio);
        out.write(16);
        DataStreams.writeInt(out, this.total);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The legacy body puts int 42 before each value; the first marker is what the stream
        // constructor recognises as V1.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonus);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.penalty);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.ratio);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.total);
    }

    /**
     * Prints "BattleScore [bonus=..., penalty=..., rank=..., ratio=..., total=...]".
     */
    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("bonus=").append(this.bonus);
        out.append(", penalty=").append(this.penalty);
        out.append(", rank=").append(this.rank);
        out.append(", ratio=").append(this.ratio);
        out.append(", total=").append(this.total);
        return "BattleScore [" + out + "]";
    }
}
