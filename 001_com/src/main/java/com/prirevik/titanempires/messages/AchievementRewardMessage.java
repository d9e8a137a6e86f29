/*
 * Carries four values (requirement, reward, googleId, rewardItem) and converts them to and from
 * two byte layouts. The stream constructor picks the layout from the first body byte. Legacy input
 * goes through readFieldsOptionally, tagged input goes through readFields, and an empty body keeps
 * the field defaults. writeBody and writeLegacyBody emit the same four fields in the same order,
 * so each reader must stay in step with its writer whenever a field is added or reordered.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class AchievementRewardMessage extends Message  {
    /**
     * These defaults are what callers see for any field that the chosen reader stops before
     * reaching.
     */
    public Integer requirement = 0;
    public Integer reward = 0;
    public String googleId = "";
    public String rewardItem = "";
    public AchievementRewardMessage() {
        super("AchievementReward1");
    }

    public AchievementRewardMessage(MarkableInputStream stream) throws IOException {
        super("AchievementReward1", stream);
        if (stream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
            int val = stream.read();
            // A 42 whose next three bytes are not all zero throws.
            if (val == 42) {
                // The && chain stops at the first nonzero byte, so the throw below may leave some
                // of those three bytes unread.
                if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // Passing true starts reading straight at requirement, because the byte checks
                    // above have already consumed the leading marker.
                    readFieldsOptionally(stream, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + val + "'");
                }
            } else if (val == 43) {
                // The boolean from readFields is not used here, so an early RETURN simply leaves
                // the later fields at their defaults.
                readFields(stream);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + val + "'");
            }
        }

    }

    /**
     * Reads the four fields in writeBody's order, each guarded by an available() check and by
     * resolveFieldAction with tag 16. READ decodes the field, RETURN stops at once with false, and
     * any other action keeps the current value and moves on to the next block. Running out of
     * bytes skips the remaining blocks and still returns true.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    requirement=DataStreams.readInt(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    reward=DataStreams.readInt(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    googleId=DataStreams.readString(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    rewardItem=DataStreams.readString(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Legacy reader: before each field after the first it reads an int and continues only if that
     * int is 42. An exhausted stream or any other marker ends the read, and the later fields keep
     * their values. For example, a body of requirement, 42, reward and nothing more sets those two
     * and leaves googleId and rewardItem as they were. A mismatched marker is consumed, not pushed
     * back.
     */
    protected void readFieldsOptionally(MarkableInputStream stream, boolean skipFirstField) throws IOException {
        if (!skipFirstField && (stream.available() == 0 || DataStreams.readInt(stream) != 42)) return;
        requirement=DataStreams.readInt(stream);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) return;
        reward=DataStreams.readInt(stream);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) return;
        googleId=DataStreams.readString(stream);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) return;
        rewardItem=DataStreams.readString(stream);
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {
        stream.write(16);
        DataStreams.writeInt(stream, requirement);
        stream.write(16);
        DataStreams.writeInt(stream, reward);
        stream.write(16);
        DataStreams.writeString(stream, googleId);
        stream.write(16);
        DataStreams.writeString(stream, rewardItem);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, requirement);
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, reward);
        DataStreams.writeInt(stream, 42);
        DataStreams.writeString(stream, googleId);
        DataStreams.writeInt(stream, 42);
        DataStreams.writeString(stream, rewardItem);
    }

    @Override
    public String toString() {
        String requirementStr="requirement="+requirement;
        String rewardStr=", reward="+reward;
        String googleIdStr=", googleID="+googleId;
        String rewardItemStr=", rewardItem="+rewardItem;
        return "AchievementReward ["+requirementStr+rewardStr+googleIdStr+rewardItemStr+"]";
    }
}
