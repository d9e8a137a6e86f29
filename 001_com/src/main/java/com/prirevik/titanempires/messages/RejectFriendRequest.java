/*
 * Carries one friend id as a long and converts it to and from the tagged layout (writeBody and
 * readFields, a 16 tag byte first) and the legacy layout (writeLegacyBody and
 * readFieldsOptionally, an int 42 first). The stream constructor picks the layout from the first
 * byte.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RejectFriendRequest extends Message {
    /**
     * Zero is kept when the stream holds no field or a reader skips it.
     */
    public Long friendId = 0L;

    public RejectFriendRequest() {
        super("RejectFriendRequest1");
    }

    /**
     * READ from resolveFieldAction with tag 16 reads the id, RETURN ends with false, any other
     * result skips it; an exhausted stream returns true with the id at 0.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (this.resolveFieldAction(16, stream)) {
                case READ:
                    this.friendId = DataStreams.readLong(stream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readFieldsOptionally(MarkableInputStream stream, boolean always) throws IOException {
        // With always false the id is read only if bytes remain and the leading int is 42;
        // otherwise the id keeps its current value.
        if ((always || (stream.available() != 0 && DataStreams.readInt(stream) == 42))) {
            this.friendId = DataStreams.readLong(stream);
        }
    }

    /**
     * When the legacy header is not 42 0 0 0, it throws.
     */
    public RejectFriendRequest(MarkableInputStream stream) throws IOException {
        super("RejectFriendRequest1", stream);
        // An empty body gives V1 with the default id.
        if (stream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int i = stream.read();
            switch (i) {
                case 43:
                    this.readFields(stream);
                    break;
                case 42:
                    // legacy header: 42 followed by three zero bytes
                    if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        this.readFieldsOptionally(stream, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version \'" + i + "\'");
                    }
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version \'" + i + "\'");
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {

        // The tag byte 16 matches the tag readFields passes to resolveFieldAction.
        stream.write(16);
        DataStreams.writeLong(stream, this.friendId.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {

        // The int 42 is the marker readFieldsOptionally checks when always is false.
        DataStreams.writeInt(stream, 42);
        DataStreams.writeLong(stream, this.friendId.longValue());
    }

    @Override
    public String toString() {
        // Produces text such as RejectFriendRequest [friendID=0].
        String s = "[";
        s = s + "friendID=" + this.friendId;
        s = s + "]";
        return "RejectFriendRequest " + s;
    }
}
