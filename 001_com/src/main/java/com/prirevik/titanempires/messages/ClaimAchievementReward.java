/*
 * Carries one achievement type and converts it to and from two layouts chosen by the first body
 * byte. Byte 43 selects the tagged layout, where the type follows tag 16. Byte 42 plus three zero
 * bytes selects the legacy layout, where the type follows an int marker 42. The type travels as
 * its ordinal and is read back by index into AchievementType.getConstants().
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ClaimAchievementReward extends Message {

    /**
     * Starts as AchievementType.DEFAULT and keeps that value when the input is empty, when reading
     * stops early, or when the input carries an index outside getConstants(). For example, with
     * three constants, an index of 3 or -1 leaves DEFAULT.
     */
    public AchievementType type;

    public ClaimAchievementReward() {
        super("ClaimAchievementReward1");
        this.type = AchievementType.DEFAULT;
    }

    public ClaimAchievementReward(MarkableInputStream in) throws IOException {
        super("ClaimAchievementReward1", in);
        this.type = AchievementType.DEFAULT;

        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int firstByte = in.read();
            switch (firstByte) {
                case 42:
                    // If the padding bytes are nonzero, it throws.
                    if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        this.readOptionalFields(in, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                    }
                    break;
                case 43:
                    this.readFields(in);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }

    }

    /**
     * Returns false only when resolveFieldAction yields RETURN. An empty stream, or any action
     * other than READ or RETURN, returns true with the type unchanged.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    int ex = DataStreams.readInt(in);
                    if (ex >= 0 && ex < AchievementType.getConstants().length) {
                        this.type = AchievementType.getConstants()[ex];
                    } else {
                        this.type = AchievementType.DEFAULT;
                    }
                    break;
                case RETURN:
                    return false;
            }
        }
        return true;
    }

    protected void readOptionalFields(MarkableInputStream in, boolean consumeHeaders) throws IOException {
        // With consumeHeaders true the type is read at once, as the constructor does after the
        // header bytes. With false, an int must first equal 42.
        if (consumeHeaders || in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ex = DataStreams.readInt(in);
            if (ex >= 0 && ex < AchievementType.getConstants().length) {
                this.type = AchievementType.getConstants()[ex];
            } else {
                this.type = AchievementType.DEFAULT;
            }
        }

    }

    /**
     * Writes tag 16 then the ordinal, the exact pair readFields expects. Reordering the
     * AchievementType constants changes the numbers sent on the wire.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
    }

    @Override
    public String toString() {
        String type = "type=" + this.type;
        return "ClaimAchievementReward [" + type + "]";
    }
}
