/*
 * Holds seven battle result values and moves them to and from a byte stream in either of two
 * layouts. The stream constructor picks the layout from the first body byte, then hands off to
 * readFields for the tagged form or to readLegacyFields for the legacy form. writeBody and
 * writeLegacyBody emit the same seven fields in the order those readers expect. Both readers can
 * stop early and leave later fields at their defaults, so a short body still yields an object.
 * Field order is shared by all four methods, so adding or moving a field means changing each of
 * them together.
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
 * Value type, also readable on its own as "BattleSummary1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BattleSummary extends Message {

    /**
     * A zero default stays whenever a reader stops before reaching a field. damageRatio is the
     * only float and uses the float helpers; the other six fields use the int helpers.
     */
    public Float damageRatio = 0f;
    public Integer destructionPercent = 0;
    public Integer foodStolen = 0;
    public Integer goldStolen = 0;
    public Integer stars = 0;
    public Integer trophiesLost = 0;
    public Integer trophiesWon = 0;

    /**
     * Builds an instance with every field at zero, to be filled in and written out.
     */
    public BattleSummary() {
        super("BattleSummary1");
    }

    /**
     * The superclass constructor runs first against the same stream, and the bytes left after it
     * decide the layout. Example: a body starting 42,0,0,0 is read as legacy, one starting 43 is
     * read as tagged, and a first byte of 7 throws.
     */
    public BattleSummary(MarkableInputStream in) throws IOException {
        super("BattleSummary1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // Only a single byte is read here, so the tagged reader starts right after it.
        final int type = in.read();
        if (type == 42) {
            // The && chain stops at the first non-zero byte, so a body of 42,0,5 throws after
            // three bytes are read. When all three bytes are zero, the four bytes serve as the
            // first field marker, which is why readLegacyFields is called headless.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean result is not checked, so a stop asked for by the resolver still ends
            // construction normally, with the remaining fields at their defaults.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each block runs only while bytes remain, so a body that ends early leaves later fields
        // at their current values and still returns true. Any action other than READ or RETURN
        // leaves the field untouched and moves on to the next tag.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.damageRatio = DataStreams.readFloat(in);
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
                    this.destructionPercent = DataStreams.readInt(in);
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
                    this.foodStolen = DataStreams.readInt(in);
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
                    this.goldStolen = DataStreams.readInt(in);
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
                    this.trophiesLost = DataStreams.readInt(in);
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
                    this.trophiesWon = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reached when all seven blocks have run or the input has run out; the result is true in
        // both cases.
        return true;
    }

    /**
     * With headless true, the first field is read without a marker, as it is after the
     * constructor's four-byte check. Each later field needs an int 42 marker first. The marker is
     * consumed even when it does not match, and the method then returns, so a marker of 7 before
     * stars leaves stars, trophiesLost and trophiesWon unread.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // The || short-circuits, so in headless mode no marker is read or checked for damageRatio.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.damageRatio = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.destructionPercent = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.foodStolen = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldStolen = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stars = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trophiesLost = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trophiesWon = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Every field is the same tag byte 16 followed by its value, so a field is known only by
        // its position. This order must match readFields exactly.
        out.write(16);
        DataStreams.writeFloat(out, this.damageRatio);
        out.write(16);
        DataStreams.writeInt(out, this.destructionPercent);
        out.write(16);
        DataStreams.writeInt(out, this.foodStolen);
        out.write(16);
        DataStreams.writeInt(out, this.goldStolen);
        out.write(16);
        DataStreams.writeInt(out, this.stars);
        out.write(16);
        DataStreams.writeInt(out, this.trophiesLost);
        out.write(16);
        DataStreams.writeInt(out, this.trophiesWon);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Markers here are full ints rather than the single tag bytes of writeBody, and
        // readLegacyFields reads them back with readInt in the same order.
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.damageRatio);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.destructionPercent);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.foodStolen);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.goldStolen);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stars);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trophiesLost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trophiesWon);
    }

    @Override
    public String toString() {
        // Example: a new instance prints as BattleSummary [damageRatio=0.0, destructionPercent=0,
        // foodStolen=0, goldStolen=0, stars=0, trophiesLost=0, trophiesWon=0].
        final StringBuilder out = new StringBuilder();
        out.append("damageRatio=").append(this.damageRatio);
        out.append(", destructionPercent=").append(this.destructionPercent);
        out.append(", foodStolen=").append(this.foodStolen);
        out.append(", goldStolen=").append(this.goldStolen);
        out.append(", stars=").append(this.stars);
        out.append(", trophiesLost=").append(this.trophiesLost);
        out.append(", trophiesWon=").append(this.trophiesWon);
        return "BattleSummary [" + out + "]";
    }
}
