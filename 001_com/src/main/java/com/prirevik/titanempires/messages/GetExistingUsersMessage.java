/*
 * Carries a nested PrivateUserInfo record and a list of email strings, converting them to and from
 * a legacy and a tagged layout. The stream constructor selects the reader from the first body
 * byte. On the tagged path, readFields hands the nested record to readPrivateLoginInfo and reads
 * the list only if that call returned true. The legacy path lets PrivateUserInfo read its own
 * fields. writeBody nests the record's nine fields between reserveLength and patchLength, and
 * writeLegacyBody delegates them to PrivateUserInfo, so every reader has to track its writer's
 * field order.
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

public class GetExistingUsersMessage extends Message  {
    /**
     * Every reader that reaches the nested record replaces this object with a fresh instance, so
     * values from an earlier read do not carry over.
     */
    public PrivateUserInfo privateLoginInfo = new PrivateUserInfo();
    /**
     * Starts empty with capacity 0, and both readers assign a new list when they reach the count.
     */
    public List<String> emails = new ArrayList<>(0);
    public GetExistingUsersMessage() {
        super("GetExistingUsers1");
    }

    public GetExistingUsersMessage(MarkableInputStream stream) throws IOException {
        super("GetExistingUsers1", stream);
        if (stream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
            int val = stream.read();
            if (val == 42) {
                // The && chain stops at the first nonzero byte, so the throw below may leave some
                // of these bytes unread.
                if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // Passing true begins reading at the nested record, because the leading marker
                    // was consumed by the byte checks above.
                    readFieldsOptionally(stream, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + val + "'");
                }
            } else if (val == 43) {
                // The boolean from readFields is not checked, so a stop inside the nested record
                // simply leaves emails empty.
                readFields(stream);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + val + "'");
            }
        }

    }

    /**
     * Reads the nested record first. A false result from readPrivateLoginInfo returns false at
     * once and leaves emails untouched. The list follows as one tag-16 field: an int count, then
     * that many strings with no tag between items.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (readPrivateLoginInfo(stream)) {
            if (stream.available() != 0) {
                switch (resolveFieldAction(16, stream)) {
                    case READ:
                        int listSize1=DataStreams.readInt(stream);
                        // Capacity is clamped to the bytes still available and to zero from below.
                        // A count of 1000000 with 40 bytes left preallocates 40 slots. A negative
                        // count gives capacity 0, and the loop below runs no times, leaving the
                        // list empty.
                        this.emails = new ArrayList<>(Math.max(0, Math.min(listSize1, stream.available())));

                        for (int i=0;i<listSize1;i++) {
                            String item=DataStreams.readString(stream);
                            this.emails.add(item);
                        }

                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                }
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * Decodes the tagged nested record. The outer tag-16 field decides whether the record is read
     * at all, and inside it each of the nine fields gets the same available() check and
     * resolveFieldAction call as a top-level field. A RETURN at either level yields false, which
     * stops readFields before the emails. If the outer action is neither READ nor RETURN,
     * privateLoginInfo keeps its previous object.
     */
    protected boolean readPrivateLoginInfo(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    stream.mark();
                    // The new instance is installed before any nested field is read, so a nested
                    // RETURN leaves a partly filled record in place.
                    this.privateLoginInfo = new PrivateUserInfo();
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                privateLoginInfo.email=DataStreams.readString(stream);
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
                                privateLoginInfo.facebookId=DataStreams.readLong(stream);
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
                                privateLoginInfo.googlePlusId=DataStreams.readString(stream);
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
                                privateLoginInfo.gameCenterId=DataStreams.readString(stream);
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
                                privateLoginInfo.gameCircleId=DataStreams.readString(stream);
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
                                privateLoginInfo.facebookName=DataStreams.readString(stream);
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
                                privateLoginInfo.googlePlusName=DataStreams.readString(stream);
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
                                privateLoginInfo.gameCenterName=DataStreams.readString(stream);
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
                                privateLoginInfo.gameCircleName=DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    // The mark taken before the nested fields is consumed here, after the last of
                    // them and before readFields goes on to the email list.
                    stream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        return true;
    }

    protected void readFieldsOptionally(MarkableInputStream stream, boolean skipFirstField) throws IOException {
        // The constructor passes true, so reading begins at the nested record, whose marker the
        // constructor already consumed.
        if (!skipFirstField && (stream.available() == 0 || DataStreams.readInt(stream) != 42)) return;
        privateLoginInfo = new PrivateUserInfo();
        // The nested record is read by PrivateUserInfo.readFieldsOptional with false; it is the
        // counterpart of privateLoginInfo.writeLegacyBody in writeLegacyBody.
        privateLoginInfo.readFieldsOptional(stream, false);
        // A missing or non-42 marker ends the read, and emails keep their previous value.
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) return;
        int listSize1=DataStreams.readInt(stream);
        this.emails = new ArrayList<>(Math.max(0, Math.min(listSize1, stream.available())));

        for (int i=0;i<listSize1;i++) {
            String item=DataStreams.readString(stream);
            this.emails.add(item);
        }

    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {
        // The record is one tag-16 field whose body lies between reserveLength and patchLength.
        // Inside it, every field carries its own tag 16, in the order that readPrivateLoginInfo
        // reads them.
        stream.write(16);
        stream.reserveLength();
        stream.write(16);
        DataStreams.writeString(stream, privateLoginInfo.email);
        stream.write(16);
        DataStreams.writeLong(stream, privateLoginInfo.facebookId);
        stream.write(16);
        DataStreams.writeString(stream, privateLoginInfo.googlePlusId);
        stream.write(16);
        DataStreams.writeString(stream, privateLoginInfo.gameCenterId);
        stream.write(16);
        DataStreams.writeString(stream, privateLoginInfo.gameCircleId);
        stream.write(16);
        DataStreams.writeString(stream, privateLoginInfo.facebookName);
        stream.write(16);
        DataStreams.writeString(stream, privateLoginInfo.googlePlusName);
        stream.write(16);
        DataStreams.writeString(stream, privateLoginInfo.gameCenterName);
        stream.write(16);
        DataStreams.writeString(stream, privateLoginInfo.gameCircleName);
        stream.patchLength();
        // The email list is written as an int count followed by bare strings, matching the loop in
        // readFields.
        stream.write(16);
        DataStreams.writeInt(stream, emails.size());

        for (String item : emails) {
            DataStreams.writeString(stream, item);
        }

    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
        // One 42 marker comes before the record, which PrivateUserInfo writes itself, and a second
        // 42 comes before the list count.
        DataStreams.writeInt(stream, 42);
        privateLoginInfo.writeLegacyBody(stream);
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, emails.size());

        for (String item : emails) {
            DataStreams.writeString(stream, item);
        }

    }

    @Override
    public String toString() {
        String privateLoginInfoStr="privateLoginInfo="+privateLoginInfo;
        String emailsStr=", emails="+emails;
        return "GetExistingUsers ["+privateLoginInfoStr+emailsStr+"]";
    }
}
