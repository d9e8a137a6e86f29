/*
 * Carries available and bonus amounts of gold, stone and titanite plus a reward multiplier, and
 * converts them to and from a byte stream in a tagged or a legacy layout. The stream constructor
 * reads the first body byte to choose the layout, then fills the fields through readFields or
 * readLegacyFields. The two write methods produce the matching byte sequences. All four methods
 * walk the fields in the same fixed order, so that order is the contract between writer and
 * reader. Fields a reader never reaches keep their zero defaults.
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
 * Wire message "RewardData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class BonusReward extends Message {

    /**
     * The six amounts are ints; only rewardMultiplier, the last field, is a float, so a reader
     * that stops early always leaves it at 0.
     */
    public Integer availableGold = 0;
    public Integer availableStone = 0;
    public Integer availableTitanite = 0;
    public Integer bonusGold = 0;
    public Integer bonusStone = 0;
    public Integer bonusTitanite = 0;
    public Float rewardMultiplier = 0f;

    /**
     * Creates an instance registered under the message name RewardData1, with all fields at zero.
     */
    public BonusReward() {
        super("RewardData1");
    }

    /**
     * After the superclass reads from the stream, the remaining bytes choose the layout. Example:
     * 43 leads to the tagged reader, 42 followed by three zero bytes leads to the legacy reader,
     * and any other first byte throws a RuntimeException.
     */
    public BonusReward(MarkableInputStream in) throws IOException {
        super("RewardData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // One byte is consumed here; in the tagged case, the next byte is the first field's tag.
        final int type = in.read();
        if (type == 42) {
            // The reads short-circuit at the first non-zero byte. When all three are zero, the
            // sequence 42,0,0,0 has already served as availableGold's marker, so the legacy reader
            // is told to skip it.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The protocol version is not set on this branch, and a false result from readFields
            // is ignored.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each field block first checks for remaining bytes, then lets the resolver decide, after
        // tag 16, whether to read the value, stop the whole read, or skip this field.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.availableGold = DataStreams.readInt(in);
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
                    this.availableStone = DataStreams.readInt(in);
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
                    this.availableTitanite = DataStreams.readInt(in);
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
                    this.bonusGold = DataStreams.readInt(in);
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
                    this.bonusStone = DataStreams.readInt(in);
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
                    this.bonusTitanite = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Because rewardMultiplier comes last, a RETURN at any earlier tag also leaves it unread.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.rewardMultiplier = DataStreams.readFloat(in);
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
     * Returns as soon as input runs out or a marker differs from 42, with the failing marker
     * already consumed. Example: if the marker before bonusGold reads as 0, bonusGold, bonusStone,
     * bonusTitanite and rewardMultiplier keep their current values.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless set, the || skips the marker read for availableGold.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.availableGold = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.availableStone = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.availableTitanite = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusGold = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusStone = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusTitanite = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rewardMultiplier = DataStreams.readFloat(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Writes tag byte 16 before each value, in the order readFields expects. A change here
        // without the same change in readFields would put values into the wrong fields.
        out.write(16);
        DataStreams.writeInt(out, this.availableGold);
        out.write(16);
        DataStreams.writeInt(out, this.availableStone);
        out.write(16);
        DataStreams.writeInt(out, this.availableTitanite);
        out.write(16);
        DataStreams.writeInt(out, this.bonusGold);
        out.write(16);
        DataStreams.writeInt(out, this.bonusStone);
        out.write(16);
        DataStreams.writeInt(out, this.bonusTitanite);
        out.write(16);
        DataStreams.writeFloat(out, this.rewardMultiplier);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Seven int markers each precede one value; the last value is written as a float, to match
        // the readFloat call in readLegacyFields.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.availableGold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.availableStone);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.availableTitanite);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusGold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusStone);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusTitanite);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.rewardMultiplier);
    }

    @Override
    public String toString() {
        // toString labels the output BonusReward rather than the message name RewardData1.
        // Example: a fresh instance gives BonusReward [availableGold=0, availableStone=0,
        // availableTitanite=0, bonusGold=0, bonusStone=0, bonusTitanite=0, rewardMultiplier=0.0].
        final StringBuilder out = new StringBuilder();
        out.append("availableGold=").append(this.availableGold);
        out.append(", availableStone=").append(this.availableStone);
        out.append(", availableTitanite=").append(this.availableTitanite);
        out.append(", bonusGold=").append(this.bonusGold);
        out.append(", bonusStone=").append(this.bonusStone);
        out.append(", bonusTitanite=").append(this.bonusTitanite);
        out.append(", rewardMultiplier=").append(this.rewardMultiplier);
        return "BonusReward [" + out + "]";
    }
}
