/*
 * Encodes and decodes a list of achievement records in two wire layouts. The stream constructor
 * reads one leading byte to choose the layout. A 42 followed by three zero bytes selects the
 * row-wise legacy layout in decodeEntries. A 43 selects the column-wise tagged layout in
 * decodeFields. An empty body yields a V1 message with no entries. writeBody and writeLegacyBody
 * produce the matching outputs, so the column order in writeBody and decodeFields must stay
 * identical. The entries list is the shared state: both decoders replace it and both writers read
 * it.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Achievements extends Message {

    /**
     * Both decoders replace this list once a count is read. It starts empty so a message built
     * without a body still has a usable list.
     */
    public List<Achievement> entries = new ArrayList<>(0);

    public Achievements() {
        super("Achievements1");
    }

    public Achievements(MarkableInputStream in) throws IOException {
        super("Achievements1", in);
        // If nothing is left after the superclass has read its part, there is no body, and the
        // message becomes V1 with zero entries.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            int b = in.read();
            // 42 marks the legacy layout, 43 the field-tagged layout
            if (b == 42) {
                // Only when the three bytes after the 42 marker are all zero is the body decoded as
                // the legacy layout. Any non-zero byte throws.
                if (!(in.read() != 0 || in.read() != 0 || in.read() != 0)) {
                    setProtocolVersion(ProtocolVersion.V1);
                    decodeEntries(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + b + "'");
                }
            } else if (b == 43) {
                // The boolean from decodeFields is not checked here, so an early RETURN leaves the
                // later columns as the newly constructed Achievement objects hold them.
                decodeFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + b + "'");
            }
        }
    }

    // Fields are stored column-wise: each column holds one value per entry.
    protected boolean decodeFields(MarkableInputStream in) throws IOException {
        // Every column follows the same pattern. Decoding stops silently when the stream is
        // exhausted; otherwise resolveFieldAction with tag 16 decides the action. RETURN aborts
        // with false, and any other action except READ skips to the next column. A body that ends
        // right after the count therefore yields entries with no columns filled.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // This mark pairs with the resetToMark at the end of this case, mirroring the
                    // outer reserveLength and patchLength pair in writeBody.
                    in.mark();
                    int count = readEntryCount(in);
                    // All entries are created up front so each column loop fills the same objects
                    // in list order: the i-th value of every column belongs to the i-th entry.
                    this.entries = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        this.entries.add(new Achievement());
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (Achievement field : this.entries) {
                                    int ordinal = DataStreams.readInt(in);
                                    // An ordinal outside the constants array maps to DEFAULT
                                    // instead of throwing. With five constants, ordinal 2 gives
                                    // constants[2], while 5 or -1 gives DEFAULT.
                                    field.type = (ordinal >= 0 && ordinal < AchievementType.getConstants().length) ? AchievementType.getConstants()[ordinal] : AchievementType.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case READ: {
                                Iterator<Achievement> it = this.entries.iterator();
                                while (it.hasNext()) {
                                    it.next().currentScore = DataStreams.readInt(in);
                                }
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
                            case READ:
                                for (Achievement field2 : this.entries) {
                                    int ordinal2 = DataStreams.readInt(in);
                                    // This uses the same bounds rule as the type column, but the
                                    // fallback here is ClaimState.NONE.
                                    field2.status = (ordinal2 >= 0 && ordinal2 < ClaimState.getCachedValues().length) ? ClaimState.getCachedValues()[ordinal2] : ClaimState.NONE;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case READ: {
                                // The reward group is nested with its own mark and resetToMark,
                                // mirroring the inner reserveLength and patchLength pair that
                                // writeBody places around the four reward columns.
                                in.mark();
                                Iterator<Achievement> it2 = this.entries.iterator();
                                while (it2.hasNext()) {
                                    // A reward object is created for every entry before any
                                    // sub-column is read, so the loops below can assign through
                                    // .reward without null checks.
                                    it2.next().reward = new AchievementRewardMessage();
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            Iterator<Achievement> it3 = this.entries.iterator();
                                            while (it3.hasNext()) {
                                                it3.next().reward.requirement = DataStreams.readInt(in);
                                            }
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
                                            Iterator<Achievement> it4 = this.entries.iterator();
                                            while (it4.hasNext()) {
                                                it4.next().reward.reward = DataStreams.readInt(in);
                                            }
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
                                            Iterator<Achievement> it5 = this.entries.iterator();
                                            while (it5.hasNext()) {
                                                it5.next().reward.googleId = DataStreams.readString(in);
                                            }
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
                                            Iterator<Achievement> it6 = this.entries.iterator();
                                            while (it6.hasNext()) {
                                                it6.next().reward.rewardItem = DataStreams.readString(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                in.resetToMark();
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
                                Iterator<Achievement> it7 = this.entries.iterator();
                                while (it7.hasNext()) {
                                    // completionTime is the only 64-bit column, so readLong here
                                    // must match writeLong in writeBody.
                                    it7.next().completionTime = DataStreams.readLong(in);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // The result is true when the stream runs out or every column is processed, and false only
        // when some resolveFieldAction call returns RETURN.
        return true;
    }

    protected void decodeEntries(MarkableInputStream in, boolean test) throws IOException {
        // With test true, the marker check is skipped because the constructor has already consumed
        // 42 and three zero bytes. With test false, an int is read and decoding happens only if it
        // equals 42; otherwise entries is left unchanged without error.
        if (test || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            int count = readEntryCount(in);
            this.entries = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                Achievement field = new Achievement();
                // Each entry reads its own fields row by row, unlike the column-wise decodeFields.
                field.readOptionalFields(in, false);
                this.entries.add(field);
            }
        }
    }

    private static int readEntryCount(MarkableInputStream in) throws IOException {
        int count = DataStreams.readInt(in);
        // The count may not exceed the bytes remaining, which caps the list allocation. With 50
        // bytes left, a count of 1000 throws IOException before any list is created.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid entry count " + count);
        }
        return count;
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Tag 16 precedes the count and every column, matching the tag that decodeFields passes to
        // resolveFieldAction for each read.
        out.write(16);
        // This reserveLength opens the length slot that the final patchLength closes. The inner
        // pair around the reward columns nests inside it.
        out.reserveLength();
        DataStreams.writeInt(out, this.entries.size());
        out.write(16);
        for (Achievement field : this.entries) {
            DataStreams.writeInt(out, field.type.ordinal());
        }
        out.write(16);
        for (Achievement field2 : this.entries) {
            // Calling intValue, longValue and ordinal means every entry needs non-null type,
            // currentScore, status, reward, the reward's requirement and reward values, and
            // completionTime. Any null throws NullPointerException mid-write.
            DataStreams.writeInt(out, field2.currentScore.intValue());
        }
        out.write(16);
        for (Achievement field3 : this.entries) {
            DataStreams.writeInt(out, field3.status.ordinal());
        }
        out.write(16);
        // This second reserveLength brackets only the four reward sub-columns, and the patchLength
        // after rewardItem closes it, so the inner pair nests inside the outer one.
        out.reserveLength();
        out.write(16);
        for (Achievement field4 : this.entries) {
            DataStreams.writeInt(out, field4.reward.requirement.intValue());
        }
        out.write(16);
        for (Achievement field5 : this.entries) {
            DataStreams.writeInt(out, field5.reward.reward.intValue());
        }
        out.write(16);
        for (Achievement field6 : this.entries) {
            DataStreams.writeString(out, field6.reward.googleId);
        }
        out.write(16);
        for (Achievement field7 : this.entries) {
            DataStreams.writeString(out, field7.reward.rewardItem);
        }
        out.patchLength();
        out.write(16);
        for (Achievement field8 : this.entries) {
            DataStreams.writeLong(out, field8.completionTime.longValue());
        }
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The legacy body is the marker int 42, then the count, then each entry's own row-wise
        // encoding, which is the layout decodeEntries reads back.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.entries.size());
        for (Achievement field : this.entries) {
            field.writeLegacyBody(out);
        }
    }

    @Override
    public String toString() {
        // Entries are printed through the list's own toString, so each Achievement's toString
        // decides how it appears.
        return "Achievements [" + ("achievements=" + this.entries) + "]";
    }
}
