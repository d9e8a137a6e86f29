/*
 * Carries a user's rank: its category, its tier, the rank number and the points. The stream
 * constructor picks the legacy or tagged layout from the first byte and hands off to
 * readWithVersion or readFields. Each reader takes the four fields in the same order the matching
 * writer emits them. Category and tier travel as ordinals and decode through getCachedValues(),
 * falling back to BATTLE and RANK when out of range.
 */
package com.prirevik.titanempires.messages;

import java.io.IOException;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class UserRankUpdate extends Message {

    /**
     * All four fields are boxed, and the writers call ordinal() or intValue() on them, so none may
     * be null when the message is sent.
     */
    public RankCategory rankType;
    public RankTier rankClass;
    public Integer rank;
    public Integer points;

    /**
     * Outgoing message defaults: BATTLE, RANK, rank 0, points 0.
     */
    public UserRankUpdate() {
        super("UserRankUpdate1");
        this.rankType = RankCategory.BATTLE;
        this.rankClass = RankTier.RANK;
        this.rank = 0;
        this.points = 0;
    }

    /**
     * The first byte selects the format: 42 plus three zero bytes for legacy, 43 for tagged. An
     * empty body keeps the defaults as V1, and any other byte throws. A legacy header with nonzero
     * padding throws too.
     */
    public UserRankUpdate(MarkableInputStream inputstream) throws IOException {
        super("UserRankUpdate1", inputstream);
        // Defaults are set before parsing, so fields the stream leaves out keep them.
        this.rankType = RankCategory.BATTLE;
        this.rankClass = RankTier.RANK;
        this.rank = 0;
        this.points = 0;
        if(inputstream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        else {
            int i = inputstream.read();
            if(i == 42) {
                if(inputstream.read() == 0 && inputstream.read() == 0 && inputstream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readWithVersion(inputstream, true);
                } else {
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
                }
            } else
            if(i == 43)
                readFields(inputstream);
            else
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
        }
    }

    /**
     * Reads rankType, rankClass, rank and points in order, each only while bytes remain. A RETURN
     * from resolveFieldAction stops with false, and any answer other than READ leaves that field
     * unchanged. Example: a body that ends after rankClass keeps rank and points at 0 and still
     * returns true.
     */
    protected boolean readFields(MarkableInputStream markableinputstream)
            throws IOException {
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    int i = DataStreams.readInt(markableinputstream);
                    // A negative ordinal, or one at or beyond the number of RankCategory values,
                    // falls back to BATTLE.
                    rankType = i < 0 || i >= RankCategory.getCachedValues().length ? RankCategory.BATTLE : RankCategory.getCachedValues()[i];
                    break;

                case RETURN:
                    return false;

                default:
                    break;
            }
        }
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    int j = DataStreams.readInt(markableinputstream);
                    // Out-of-range tier ordinals fall back to RANK in the same way.
                    rankClass = j < 0 || j >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[j];
                    break;

                case RETURN:
                    return false;

                default:
                    break;
            }
        }
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    rank = DataStreams.readInt(markableinputstream);
                    break;

                case RETURN:
                    return false;

                default:
                    break;
            }
        }
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    points = DataStreams.readInt(markableinputstream);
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
     * Legacy layout: each field follows an int 42 marker, and flag true skips the first check
     * because the constructor has already read the header. The chain stops at the first missing or
     * wrong marker, so a body holding only rankType and rankClass leaves rank and points at 0.
     */
    protected void readWithVersion(MarkableInputStream inputstream, boolean flag)
            throws IOException {
        if(flag || inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42) {
            int i = DataStreams.readInt(inputstream);
            rankType = i < 0 || i >= RankCategory.getCachedValues().length ? RankCategory.BATTLE : RankCategory.getCachedValues()[i];
            if(inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42) {
                int j = DataStreams.readInt(inputstream);
                rankClass = j < 0 || j >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[j];
                if(inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42) {
                    rank = DataStreams.readInt(inputstream);
                    if(inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42)
                        points = DataStreams.readInt(inputstream);
                }
            }
        }
    }

    /**
     * Tag byte 16 comes before each field; no length slots are needed because all four fields are
     * flat ints.
     */
    @Override
    public void writeBody(BackpatchOutputStream backpatchoutputstream)
            throws IOException {
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, rankType.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, rankClass.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, rank.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, points.intValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream)
            throws IOException {
        // Marker 42 then value, four times, the order readWithVersion expects.
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, rankType.ordinal());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, rankClass.ordinal());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, rank.intValue());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, points.intValue());
    }

    @Override
    public String toString() {
        String s = (new StringBuilder()).append("rankType=").append(rankType).toString();
        s = (new StringBuilder()).append(s).append(", rankClass=").append(rankClass).toString();
        s = (new StringBuilder()).append(s).append(", rank=").append(rank).toString();
        s = (new StringBuilder()).append(s).append(", points=").append(points).toString();
        return (new StringBuilder()).append("UserRankUpdate [").append(s).append("]").toString();
    }

}
