/*
 * Carries an ArenaMode and a user id and converts them to and from a legacy and a tagged byte
 * layout. The stream constructor picks the reader from the first body byte. Both readers decode
 * the mode from an int index into ArenaMode.getConstants(), and both writers encode it as the
 * constant's ordinal, so the two ends must agree on constant order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class GetArenaMessage extends Message  {
    public ArenaMode arenaType = ArenaMode.ARENA;
    public Long userId = 0l;
    public GetArenaMessage() {
        super("GetArena1");
    }

    public GetArenaMessage(MarkableInputStream stream) throws IOException {
        super("GetArena1", stream);
        if (stream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
            int val = stream.read();
            // A leading 42 whose next three bytes are not all zero throws.
            if (val == 42) {
                // The && chain stops at the first nonzero byte, so the throw below may leave some
                // of these bytes unread.
                if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // Passing true starts reading at the arena index, because the leading marker
                    // was consumed by the checks above.
                    readFieldsOptionally(stream, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + val + "'");
                }
            } else if (val == 43) {
                // The result of readFields is ignored, so an early RETURN leaves arenaType and
                // userId at their defaults.
                readFields(stream);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + val + "'");
            }
        }

    }

    /**
     * Reads the mode index, then userId, each guarded by available() and by resolveFieldAction
     * with tag 16. RETURN gives false, and any other non-READ action keeps the field's current
     * value.
     */
    protected boolean readFields(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    int index0=DataStreams.readInt(stream);
                    // An index outside the constants array falls back to ARENA instead of
                    // throwing. With N constants, both -1 and N yield ARENA, while 0 yields the
                    // first constant.
                    arenaType=index0>=0&&index0<ArenaMode.getConstants().length?ArenaMode.getConstants()[index0]:ArenaMode.ARENA;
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
                    userId=DataStreams.readLong(stream);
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
        if (!skipFirstField && (stream.available() == 0 || DataStreams.readInt(stream) != 42)) return;
        int index0=DataStreams.readInt(stream);
        arenaType=index0>=0&&index0<ArenaMode.getConstants().length?ArenaMode.getConstants()[index0]:ArenaMode.ARENA;
        // userId is read only after an int marker equal to 42; otherwise it keeps its value.
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) return;
        userId=DataStreams.readLong(stream);
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) throws IOException {
        stream.write(16);
        // The enum travels as its ordinal, so reordering or inserting ArenaMode constants changes
        // which mode an already-encoded index decodes to.
        DataStreams.writeInt(stream, arenaType.ordinal());
        stream.write(16);
        DataStreams.writeLong(stream, userId);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) throws IOException {
        DataStreams.writeInt(stream, 42);
        DataStreams.writeInt(stream, arenaType.ordinal());
        DataStreams.writeInt(stream, 42);
        DataStreams.writeLong(stream, userId);
    }

    @Override
    public String toString() {
        String arenaTypeStr="arenaType="+arenaType;
        String userIdStr=", userID="+userId;
        return "GetArena ["+arenaTypeStr+userIdStr+"]";
    }
}
