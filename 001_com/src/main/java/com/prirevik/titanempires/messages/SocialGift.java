/*
 * Carries one social gift as a grunt Message: the sender's user and social ids, the time received,
 * a claimed flag, a list of other user ids and the recipient's social id. The stream constructor
 * reads the first body byte. 42 and three zero bytes select the legacy chain, 43 selects the
 * tagged packed layout, an empty body keeps defaults, and any other byte throws. readPacked and
 * writeBody share one field order with tag 16 before each field, while readLegacy and
 * writeLegacyBody put an int 42 before each field.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field starts at a non-null default (0, empty string, false, empty list), so a body that
 * stops early still leaves usable values.
 */
public class SocialGift extends Message {
    public Long fromUserID = 0L;
    public String fromSocialID = "";
    public Long timeReceived = 0L;
    public Boolean claimed = false;
    public List<Long> otherUsers = new ArrayList<>(0);
    public String toSocialID = "";

    public SocialGift() {
        super("SocialGift1");
    }

    public SocialGift(MarkableInputStream in) throws IOException {
        super("SocialGift1", in);

        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            int c = in.read();
            if (c == 42) {
                // Only the bytes 42,0,0,0 select the legacy reader. A 42 followed by any other
                // byte throws, and the message quotes the 42.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readLegacy(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + c + "'");
                }
            } else {
                // Only 43 selects the packed layout. The constructor ignores readPacked's result,
                // so a packed read that stops early keeps the fields decoded up to that point.
                if (c != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + c + "'");
                }

                readPacked(in);
            }
        }
    }

    /**
     * Reads the six fields in writeBody's order, each guarded by a non-empty stream and by
     * resolveFieldAction(16, in). READ decodes the field, RETURN returns false and leaves later
     * fields unchanged, and any other result skips that field.
     */
    protected boolean readPacked(MarkableInputStream in) throws IOException {
        int length;
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                fromUserID = DataStreams.readLong(in);
                break;
            case RETURN:
                return false;
            default:
            }
        }

        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                fromSocialID = DataStreams.readString(in);
                break;
            case RETURN:
                return false;
            default:
            }
        }

        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                timeReceived = DataStreams.readLong(in);
                break;
            case RETURN:
                return false;
            default:
            }
        }

        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                claimed = DataStreams.readBoolean(in);
                break;
            case RETURN:
                return false;
            default:
            }
        }

        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                // The count must be between 0 and the bytes still available, or readLength throws
                // IOException. Each id then takes one readLong with no per-element tag.
                length = readLength(in);
                otherUsers = new ArrayList<>(length);
                for (int arrayIndex = 0; arrayIndex < length; ++arrayIndex) {
                    Long tmp = DataStreams.readLong(in);
                    otherUsers.add(tmp);
                }
                break;
            case RETURN:
                return false;
            default:
            }
        }

        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                toSocialID = DataStreams.readString(in);
                break;
            case RETURN:
                return false;
            default:
            }
        }

        return true;
    }

    /**
     * A count of 4 with 2 bytes left fails, as does a negative count, before the list is
     * allocated.
     */
    private static int readLength(MarkableInputStream in) throws IOException {
        int length = DataStreams.readInt(in);
        if (length < 0 || length > in.available()) {
            throw new IOException("Invalid array length " + length);
        }
        return length;
    }

    /**
     * Each field after fromUserID depends on a 42 marker, so the first missing or different marker
     * leaves every later field at its default. With first true, the constructor has already
     * consumed the marker for fromUserID.
     */
    protected void readLegacy(MarkableInputStream in, boolean first) throws IOException {
        if (first || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            fromUserID = DataStreams.readLong(in);
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                fromSocialID = DataStreams.readString(in);
                if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                    timeReceived = DataStreams.readLong(in);
                    if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                        claimed = DataStreams.readBoolean(in);
                        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                            int length = readLength(in);
                            otherUsers = new ArrayList<>(length);
                            for (int arrayIndex = 0; arrayIndex < length; ++arrayIndex) {
                                Long tmp = DataStreams.readLong(in);
                                otherUsers.add(tmp);
                            }

                            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                                toSocialID = DataStreams.readString(in);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The field order here must match readPacked. The otherUsers count is written with no
        // reserved length, unlike the lists in ActionGroup.
        out.write(16);
        DataStreams.writeLong(out, fromUserID);
        out.write(16);
        DataStreams.writeString(out, fromSocialID);
        out.write(16);
        DataStreams.writeLong(out, timeReceived);
        out.write(16);
        DataStreams.writeBoolean(out, claimed);
        out.write(16);
        DataStreams.writeInt(out, otherUsers.size()); // array
        for (Long tmp : otherUsers) {
            DataStreams.writeLong(out, tmp);
        }
        out.write(16);
        DataStreams.writeString(out, toSocialID);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Writes a 42 int before each of the six fields, and that is the chain readLegacy follows.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, fromUserID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, fromSocialID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, timeReceived);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, claimed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, otherUsers.size());
        for (Long tmp : otherUsers) {
            DataStreams.writeLong(out, tmp);
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, toSocialID);
    }

    @Override
    public String toString() {
        // Numbers, booleans and the id list are appended through their own toString, and strings
        // are appended without quotes.
        StringBuilder result = new StringBuilder();
        result.append("SocialGift").append(' ').append('[');
        result.append("fromUserID=").append(fromUserID);
        result.append(", fromSocialID=").append(fromSocialID);
        result.append(", timeReceived=").append(timeReceived);
        result.append(", claimed=").append(claimed);
        result.append(", otherUsers=").append(otherUsers);
        result.append(", toSocialID=").append(toSocialID);
        result.append(']');
        return result.toString();
    }
}
