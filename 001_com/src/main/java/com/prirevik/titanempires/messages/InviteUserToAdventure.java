/*
 * Encodes and decodes an invitation that pairs an adventure ID with the ID of the user to invite.
 * The stream constructor picks readFieldsTagged or readFields from the leading byte.
 * writeLegacyBody and writeBody produce the matching layouts, each holding the two longs in the
 * same order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class InviteUserToAdventure extends Message {

    /**
     * Both IDs default to 0, which is what a reader leaves in place when the input ends before
     * that field.
     */
    public Long adventureId = Long.valueOf(0L);
    public Long inviteUserId = Long.valueOf(0L);

    public InviteUserToAdventure() {
        super("InviteUserToAdventure1");
    }

    /**
     * Same version detection as the other messages. Bytes after 42 other than three zeros
     * throw.
     */
    public InviteUserToAdventure(MarkableInputStream markableinputstream) throws IOException {
        super("InviteUserToAdventure1", markableinputstream);
        if (markableinputstream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes starts the tagged format, 43 the field-action format
            int firstByte = markableinputstream.read();
            if (firstByte == 42) {
                if (markableinputstream.read() == 0 && markableinputstream.read() == 0 && markableinputstream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFieldsTagged(markableinputstream, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                }
            } else if (firstByte == 43) {
                readFields(markableinputstream);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }
    }

    /**
     * Reads the 16-tagged layout. A missing trailing field returns early with true, so a body
     * holding only adventureId still decodes, while a RETURN action gives false.
     */
    protected boolean readFields(MarkableInputStream markableinputstream) throws IOException {
        boolean success = true;
        FieldAction fieldAction;
        if (markableinputstream.available() == 0) {
            return success;
        }
        fieldAction = resolveFieldAction(16, markableinputstream);
        switch (fieldAction) {
        case READ:
            adventureId = DataStreams.readLong(markableinputstream);
            break;
        case RETURN:
            return false;
        default:
            break;
        }
        if (markableinputstream.available() == 0) {
            return success;
        }
        fieldAction = resolveFieldAction(16, markableinputstream);
        switch (fieldAction) {
        case READ:
            inviteUserId = DataStreams.readLong(markableinputstream);
            break;
        case RETURN:
            return false;
        default:
            break;
        }
        return success;
    }

    protected void readFieldsTagged(MarkableInputStream markableinputstream, boolean flag) throws IOException {
        // With flag false the first 42 marker is checked here. The constructor passes true because
        // it has already read that marker byte by byte.
        if (!flag && (markableinputstream.available() == 0 || DataStreams.readInt(markableinputstream) != 42)) {
            return;
        }
        adventureId = DataStreams.readLong(markableinputstream);
        // inviteUserId needs a second 42 marker. Without it the method stops and the ID stays 0.
        if (markableinputstream.available() == 0 || DataStreams.readInt(markableinputstream) != 42) {
            return;
        }
        inviteUserId = DataStreams.readLong(markableinputstream);
    }

    @Override
	public void writeBody(BackpatchOutputStream backpatchoutputstream) throws IOException {
        // Each long is preceded by the 16 byte that readFields hands to resolveFieldAction.
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, adventureId);
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, inviteUserId);
    }

    @Override
	public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream) throws IOException {
        // A 42 marker goes before each ID, which is what readFieldsTagged checks for.
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeLong(backpatchoutputstream, adventureId);
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeLong(backpatchoutputstream, inviteUserId);
    }

    @Override
	public String toString() {
        // These labels differ from the field names, so logs show adventureID and toInviteUserID.
        String s = "adventureID=" + adventureId;
        s = s + ", toInviteUserID=" + inviteUserId;
        return "InviteUserToAdventure [" + s + "]";
    }
}
