/*
 * Carries an achievement's type, score, claim state, nested reward and completion time, and
 * converts them to and from two wire layouts. The stream constructor reads the first body byte.
 * Byte 43 selects the tagged layout read by readFields, where each value follows tag 16 and
 * readReward reads the nested reward block. Byte 42 followed by three zero bytes selects the
 * legacy layout read by readOptionalFields, where each value follows an int marker 42. writeBody
 * and writeLegacyBody write those two layouts, and each reader must take the fields in its
 * writer's order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class Achievement extends Message {

    /**
     * Sent as its ordinal and read back by index into AchievementType.getConstants(). An index
     * outside that array becomes AchievementType.DEFAULT, so the writer's ordinals and that
     * array's order must agree.
     */
    public AchievementType type;
    public Integer currentScore;
    public ClaimState status;
    /**
     * writeBody writes this reward's four fields inline itself, while writeLegacyBody hands the
     * reward part to the reward's own writeLegacyBody.
     */
    public AchievementRewardMessage reward;
    public Long completionTime;

    public Achievement() {
        super("Achievement1");
        this.type = AchievementType.DEFAULT;
        this.currentScore = Integer.valueOf(0);
        this.status = ClaimState.NONE;
        this.reward = new AchievementRewardMessage();
        this.completionTime = 0L;
    }

    /**
     * Defaults are assigned before any byte is read, so any field that the input omits, or that
     * comes after the point where a reader stops, keeps them. An empty stream gives an all-default
     * message with protocol version V1.
     */
    public Achievement(MarkableInputStream in) throws IOException {
        super("Achievement1", in);
        this.type = AchievementType.DEFAULT;
        this.currentScore = Integer.valueOf(0);
        this.status = ClaimState.NONE;
        this.reward = new AchievementRewardMessage();
        this.completionTime = 0L;

        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int firstByte = in.read();
            switch (firstByte) {
                // The legacy header is 42 followed by three zero bytes. If the zeros do not match,
                // it throws.
                case 42:
                    if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        // The argument is true because the four header reads above already
                        // consumed the first marker, so readOptionalFields reads the type value
                        // directly.
                        this.readOptionalFields(in, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                    }
                    break;
                case 43:
                    // If readFields returns false early, every field after the stopping point
                    // keeps its default.
                    this.readFields(in);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }

    }

    /**
     * Reads the five fields in writeBody's order. Each one is guarded by an available() check and
     * a resolveFieldAction call for tag 16. READ reads the value, RETURN stops with false, and any
     * other action reads nothing and moves on. Example: if the stream ends right after the score,
     * then status stays NONE, the reward stays fresh, completionTime stays 0, and the method
     * returns true.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    int ex = DataStreams.readInt(in);
                    // Bounds check on the index: with four constants, an index of 4 or -1 falls
                    // back to DEFAULT instead of throwing.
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

        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    this.currentScore = Integer.valueOf(DataStreams.readInt(in));
                    break;
                case RETURN:
                    return false;
            }
        }

        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    int i = DataStreams.readInt(in);
                    // Same fallback as for type: an out-of-range index gives ClaimState.NONE.
                    if (i >= 0 && i < ClaimState.getCachedValues().length) {
                        this.status = ClaimState.getCachedValues()[i];
                    } else {
                        this.status = ClaimState.NONE;
                    }
                    break;
                case RETURN:
                    return false;
            }
        }

        // The reward sits between status and completionTime, so a false from readReward also
        // leaves completionTime unread.
        if (!this.readReward(in)) {
            return false;
        } else {
            if (in.available() != 0) {
                action = this.resolveFieldAction(16, in);
                switch (action) {
                    case READ:
                        this.completionTime = Long.valueOf(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                }
            }

            return true;
        }
    }

    /**
     * Makes one tag-16 decision for the whole reward block, then a separate tag-16 decision for
     * each of the reward's four fields, in writeBody's order. The default reward is replaced by a
     * new AchievementRewardMessage only when the block's action is READ. Returns false on any
     * RETURN and true otherwise, including when no bytes remain.
     */
    protected boolean readReward(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            FieldAction action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    // mark() is set before the four reward fields and resetToMark() is called
                    // after them. A RETURN on any reward field returns false before resetToMark is
                    // reached.
                    in.mark();
                    this.reward = new AchievementRewardMessage();
                    if (in.available() != 0) {
                        action = this.resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                this.reward.requirement = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0) {
                        action = this.resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                this.reward.reward = Integer.valueOf(DataStreams.readInt(in));
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0) {
                        action = this.resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                this.reward.googleId = DataStreams.readString(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0) {
                        action = this.resolveFieldAction(16, in);
                        switch (action) {
                            case READ:
                                this.reward.rewardItem = DataStreams.readString(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }

        return true;
    }

    /**
     * Legacy reader. With consumeHeaders true, the first marker is taken as already read.
     * Otherwise, and for every later field, a field is read only if bytes remain and the next int
     * equals 42. A marker int that is read but is not 42 is still consumed and ends parsing, so
     * the later fields keep their defaults.
     */
    protected void readOptionalFields(MarkableInputStream in, boolean consumeHeaders) throws IOException {
        if (consumeHeaders || in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ex = DataStreams.readInt(in);
            if (ex >= 0 && ex < AchievementType.getConstants().length) {
                this.type = AchievementType.getConstants()[ex];
            } else {
                this.type = AchievementType.DEFAULT;
            }

            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.currentScore = Integer.valueOf(DataStreams.readInt(in));
                if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                    int i = DataStreams.readInt(in);
                    if (i >= 0 && i < ClaimState.getCachedValues().length) {
                        this.status = ClaimState.getCachedValues()[i];
                    } else {
                        this.status = ClaimState.NONE;
                    }

                    if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                        this.reward = new AchievementRewardMessage();
                        // The marker 42 in front of the reward was read just above. The reward's
                        // own fields are then read by
                        // AchievementRewardMessage.readFieldsOptionally.
                        this.reward.readFieldsOptionally(in, false);
                        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                            this.completionTime = Long.valueOf(DataStreams.readLong(in));
                        }
                    }
                }
            }
        }

    }

    /**
     * Writes tag byte 16 before each value, in the order readFields reads them. The reward's four
     * tagged fields are written inline between out.reserveLength() and out.patchLength(), after a
     * single tag 16 for the whole block.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.currentScore.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.status.ordinal());
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.reward.requirement.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.reward.reward.intValue());
        out.write(16);
        DataStreams.writeString(out, this.reward.googleId);
        out.write(16);
        DataStreams.writeString(out, this.reward.rewardItem);
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.completionTime.longValue());
    }

    /**
     * Writes an int marker 42 before each of the five values, which is the sequence that
     * readOptionalFields checks.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.currentScore.intValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.status.ordinal());
        DataStreams.writeInt(out, 42);
        this.reward.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.completionTime.longValue());
    }

    @Override
    public String toString() {
        String type = "type=" + this.type;
        String currentScore = ", currentScore=" + this.currentScore;
        String status = ", status=" + this.status;
        String reward = ", reward=" + this.reward;
        String completionTime = ", completionTime=" + this.completionTime;
        return "Achievement [" + type + currentScore + status + reward + completionTime + "]";
    }
}
