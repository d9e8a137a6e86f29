/*
 * Reads and writes a message holding a treasure purchase kind, an int count and a float. It picks
 * the tagged or legacy layout from the first body byte, like the other messages here. The enum is
 * sent as its ordinal and clamped back to NONE when out of range. The writers and readers must
 * keep the same three-field order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * writeBody and writeLegacyBody unbox all three fields, so none may be null when writing.
 */
public class BuyTreasureReward extends Message
{
    /**
     * Sent as an ordinal: NONE=0, ONE=1, TEN=2, THREE=3.
     */
    public BuyTreasureType buyTreasureType;
    public Integer numRandoms;
    public Float randomTest;

    /**
     * Gives an outgoing message with NONE, 0 and 0.0, under the same name string the stream
     * constructor uses.
     */
    public BuyTreasureReward()
    {
        super("BuyTreasureReward1");
        buyTreasureType = BuyTreasureType.NONE;
        numRandoms = 0;
        randomTest = 0.0F;
    }

    /**
     * An empty body gives NONE, 0 and 0.0 and marks the message as V1. A legacy marker with a
     * non-zero trailing byte throws.
     */
    public BuyTreasureReward(MarkableInputStream markableinputstream)
        throws IOException
    {
        super("BuyTreasureReward1", markableinputstream);
        buyTreasureType = BuyTreasureType.NONE;
        numRandoms = 0;
        randomTest = 0.0F;
        if(markableinputstream.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
        int i = markableinputstream.read();
        // Only 42 with three zero bytes leads on to readFieldsOptional; 43 goes to readFields and
        // returns early.
        if(i == 42) {
            int j = markableinputstream.read();
            if(j == 0) {
                j = markableinputstream.read();
                if(j == 0) {
                    j = markableinputstream.read();
                    if(j == 0)
                        setProtocolVersion(ProtocolVersion.V1);
                    else
                        throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
                } else
                {
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
                }
            } else
            {
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
            }
        } else
        if(i == 43)
        {
            readFields(markableinputstream);
            return;
        } else
        {
            // Any other first byte, for example 7, gives the text "Incompatable grunt version
            // '7'".
            throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
        }
        // true means the leading marker was already consumed above, so buyTreasureType is read
        // straight away.
        readFieldsOptional(markableinputstream, true);
    }

    /**
     * Each field is read only if bytes remain and resolveFieldAction with tag 16 says READ. RETURN
     * stops with false, and other actions skip the field. The constructor ignores the result.
     */
    protected boolean readFields(MarkableInputStream markableinputstream)
        throws IOException
    {
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
            {
                int i = DataStreams.readInt(markableinputstream);
                // For example 2 gives TEN, while 4 or -1 gives NONE instead of an index error.
                buyTreasureType = i < 0 || i >= BuyTreasureType.getValues().length ? BuyTreasureType.NONE : BuyTreasureType.getValues()[i];
                break;
            }
            case RETURN:
                return false;
            default:
                break;
            }
        }
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
                numRandoms = DataStreams.readInt(markableinputstream);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
                randomTest = DataStreams.readFloat(markableinputstream);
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
     * Legacy reader: the int 42 comes before each field. A missing or different marker ends
     * reading and leaves later fields at their defaults; a non-42 marker is still consumed.
     */
    protected void readFieldsOptional(MarkableInputStream markableinputstream, boolean flag)
        throws IOException
    {
        if(flag || markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
        {
            int i = DataStreams.readInt(markableinputstream);
            // Applies the same range check as readFields, so both layouts turn bad ordinals into
            // NONE.
            buyTreasureType = i < 0 || i >= BuyTreasureType.getValues().length ? BuyTreasureType.NONE : BuyTreasureType.getValues()[i];
            if(markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
            {
                numRandoms = DataStreams.readInt(markableinputstream);
                if(markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
                    randomTest = DataStreams.readFloat(markableinputstream);
            }
        }
    }

    /**
     * The tag byte 16 before each field is what readFields passes to resolveFieldAction.
     */
    @Override
    public void writeBody(BackpatchOutputStream backpatchoutputstream)
        throws IOException
    {
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, buyTreasureType.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, numRandoms.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeFloat(backpatchoutputstream, randomTest.floatValue());
    }

    /**
     * The order is marker, ordinal, marker, count, marker, float, matching readFieldsOptional.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream)
        throws IOException
    {
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, buyTreasureType.ordinal());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, numRandoms.intValue());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeFloat(backpatchoutputstream, randomTest.floatValue());
    }

    @Override
    public String toString()
    {
        // Produces text such as "BuyTreasureReward [buyTreasureType=TEN, numRandoms=10,
        // randomTest=0.5]".
        return (new StringBuilder()).append("BuyTreasureReward [").append((new StringBuilder()).append("buyTreasureType=").append(buyTreasureType).toString()).append((new StringBuilder()).append(", numRandoms=").append(numRandoms).toString()).append((new StringBuilder()).append(", randomTest=").append(randomTest).toString()).append("]").toString();
    }
}
