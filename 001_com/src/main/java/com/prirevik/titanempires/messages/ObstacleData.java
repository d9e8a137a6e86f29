/*
 * Describes one map obstacle and serializes it in a tagged form and a legacy form. An obstacle has
 * an id, a nested x/y position, an ObstacleType, a clear end time and a total timer. The stream
 * constructor chooses the form from the first byte. A leading 43 leads to readFields, which walks
 * the fields in writeBody's order and hands the position block to readPosition. A leading 42 0 0 0
 * leads to readFieldsWithHeader, which mirrors writeLegacyBody. Both readers start from the same
 * defaults as the no-argument constructor, so any field that is absent keeps its default.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.Date;

public class ObstacleData extends Message {
    public Long obstacleId; 
    public Position position;

    public ObstacleType type;

    /**
     * Carried on the wire as milliseconds since the epoch via getTime; the default Date(0L) is the
     * epoch itself.
     */
    public Date clearEndTime;

    public Long timerTotalTime;

    public ObstacleData() {
        super("ObstacleData1");
        obstacleId = Long.valueOf(0L);
        position = new Position();
        type = ObstacleType.ROCK_1X1;
        clearEndTime = new Date(0L);
        timerTotalTime = Long.valueOf(0L);
    }

    public ObstacleData(MarkableInputStream in) throws IOException {
        super("ObstacleData1", in);
        obstacleId = Long.valueOf(0L);
        position = new Position();
        type = ObstacleType.ROCK_1X1;
        clearEndTime = new Date(0L);
        timerTotalTime = Long.valueOf(0L);
        // An empty body is treated as legacy and keeps every default set above.
        if (in.available() == 0){ setProtocolVersion(ProtocolVersion.V1);return;}
        int code = in.read();
        if (code == 42) {
            // The three bytes after 42 must all be zero, making up the legacy header int;
            // otherwise it throws.
            if (!((in.read() != 0) || (in.read() != 0))) {
                if (in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFieldsWithHeader(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
            } else {
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        } else {
            if (code != 43){
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
            readFields(in);
        }
    }

    protected boolean readFields(MarkableInputStream in) throws IOException {
        // Each field is read only while bytes remain, so a body that ends early leaves the later
        // fields at their defaults. A RETURN from resolveFieldAction stops parsing and reports
        // false.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    obstacleId = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // A false result from the position block stops the walk before type, clearEndTime and
        // timerTotalTime are read.
        if (!readPosition(in)) 
            return false;
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    // The type travels as its ordinal, and an index outside 0..22 falls back to
                    // ROCK_1X1. So 3 gives ROCK_2X2_2, while -1 or 23 give ROCK_1X1.
                    int temp = com.prirevik.stream.DataStreams.readInt(in); type = (temp >= 0 && temp < ObstacleType.getValues().length)?ObstacleType.getValues()[temp]:ObstacleType.ROCK_1X1;
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    clearEndTime = new java.util.Date(com.prirevik.stream.DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    timerTotalTime = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    // The position is read as a nested block enclosed by mark/resetToMark.
    protected boolean readPosition(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    // The mark is taken after the block's own tag is resolved and released after
                    // posY. It brackets the span that writeBody builds between reserveLength and
                    // patchLength.
                    in.mark();
                    // A fresh Position replaces the old one, so a missing posX or posY keeps
                    // whatever default Position gives it rather than the previous value.
                    position = new Position();
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)){
                            case READ:
                                position.posX = Float.valueOf(com.prirevik.stream.DataStreams.readFloat(in));
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)){
                            case READ:
                                position.posY = Float.valueOf(com.prirevik.stream.DataStreams.readFloat(in));
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readFieldsWithHeader(MarkableInputStream in, boolean noHeaderByte) throws IOException {
        // In the legacy form every field after the first is preceded by the int 42. The chain
        // stops at the first marker that is absent or different, leaving the rest at their
        // defaults, and the mismatched int has already been consumed.
        if (noHeaderByte || (in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
        {
            obstacleId = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
            if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
            {
                position = new Position();
                // Position's legacy fields follow directly after the 42 checked just above. This
                // matches writeLegacyBody, which writes 42 and then calls
                // position.writeLegacyBody.
                position.readLegacyFields(in, false);
                if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
                {
                    // Same ordinal decoding as readFields, with ROCK_1X1 for any out-of-range
                    // index.
                    int temp = com.prirevik.stream.DataStreams.readInt(in); type = (temp >= 0 && temp < ObstacleType.getValues().length)?ObstacleType.getValues()[temp]:ObstacleType.ROCK_1X1;
                    if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
                    {
                        clearEndTime = new java.util.Date(com.prirevik.stream.DataStreams.readLong(in));
                        if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
                            timerTotalTime = Long.valueOf(com.prirevik.stream.DataStreams.readLong(in));
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Every field is preceded by the tag byte 16 that readFields resolves. No field name is
        // written, so the order here must match the order there.
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, obstacleId.longValue());
        // The position goes out as a nested block: its tag, then a reserved length slot, then the
        // inner tagged posX and posY, with the slot patched once they are written.
        out.write(16);out.reserveLength();out.write(16);
        com.prirevik.stream.DataStreams.writeFloat(out, position.posX.floatValue());
        out.write(16);
        com.prirevik.stream.DataStreams.writeFloat(out, position.posY.floatValue());
        out.patchLength();
        out.write(16);
        // The ordinal is written, so reordering or inserting ObstacleType constants changes how
        // stored or in-flight values decode.
        com.prirevik.stream.DataStreams.writeInt(out, type.ordinal());
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, clearEndTime.getTime());
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, timerTotalTime.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Legacy layout: an int 42 before each field, with no tag bytes and no reserved length
        // around the position.
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeLong(out, obstacleId.longValue());
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        position.writeLegacyBody(out);
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeInt(out, type.ordinal());
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeLong(out, clearEndTime.getTime());
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeLong(out, timerTotalTime.longValue());
    }

    @Override
    public String toString() {
        return "ObstacleData ["
                +
                "iD=" + obstacleId

                + ", "
                + "position=" + position

                + ", "
                + "type=" + type

                + ", "
                + "clearEndTime=" + clearEndTime

                + ", "
                + "timerTotalTime=" + timerTotalTime

                + "]";
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Long clearCost = 0L;
    public Date clearEnd = new Date(0L);
    public Date clearedAt = new Date(0L);
    public Date createdAt = new Date(0L);
    public Date createdTime = new Date(0L);
    public Long id = 0L;
    public Long objectID = 0L;
    public Long objectId = 0L;
    public Long ownerID = 0L;
    public Date removalEnd = new Date(0L);
    public Long reward = 0L;
    public Long rewardAmount = 0L;
    public Date spawnTime = new Date(0L);
    // (end of inline fields)
}
