/*
 * Reads and writes a message holding three int amounts: gold, stone and titanite. It uses the
 * tagged layout when the body starts with 43 and the legacy marker layout when it starts with 42
 * and three zero bytes. Both layouts keep the order gold, stone, titanite. An amount the stream
 * leaves out stays 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * The writers unbox every amount, so a null field throws NullPointerException on write.
 */
public class CampaignRewards extends Message
{
    public Integer gold;
    public Integer stone;
    public Integer titanite;

    /**
     * Gives zero amounts for an outgoing message, under the same name string the stream
     * constructor uses.
     */
    public CampaignRewards()
    {
        super("CampaignRewards1");
        gold = 0;
        stone = 0;
        titanite = 0;
    }

    /**
     * An empty body leaves all three amounts at 0 and marks the message as V1. A legacy marker
     * whose trailing bytes are not all zero throws.
     */
    public CampaignRewards(MarkableInputStream markableinputstream)
        throws IOException
    {
        super("CampaignRewards1", markableinputstream);
        gold = 0;
        stone = 0;
        titanite = 0;
        if(markableinputstream.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
        int i = markableinputstream.read();
        // The three bytes after 42 must all be 0 before the legacy reader is used.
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
            // The tagged path returns here and never reaches readFieldsOptional.
            readFields(markableinputstream);
            return;
        } else
        {
            throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
        }
        // Passing true skips the marker check for gold, because the constructor has already
        // consumed that marker.
        readFieldsOptional(markableinputstream, true);
    }

    /**
     * Reads the amounts in order, each only if bytes remain and resolveFieldAction with tag 16
     * answers READ. Any other non-RETURN action skips that amount and leaves it at 0.
     */
    protected boolean readFields(MarkableInputStream markableinputstream)
        throws IOException
    {
        // flag is never set, so every RETURN gives false, and only a run without RETURN reaches
        // the true below.
        boolean flag = false;
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
                gold = DataStreams.readInt(markableinputstream);
                break;
            case RETURN:
                return flag;
            default:
                break;
            }
        }
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
                stone = DataStreams.readInt(markableinputstream);
                break;
            case RETURN:
                return flag;
            default:
                break;
            }
        }
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
                titanite = DataStreams.readInt(markableinputstream);
                break;
            case RETURN:
                return flag;
            default:
                break;
            }
        }
        // An empty or fully read stream both give true.
        return true;
    }

    /**
     * Each amount after the first needs bytes to remain and a 42 marker in front of it. For
     * example, a body with gold, then marker 42, then stone, then marker 5 sets gold and stone but
     * leaves titanite at 0.
     */
    protected void readFieldsOptional(MarkableInputStream markableinputstream, boolean flag)
        throws IOException
    {
        // The && short-circuits, so an empty stream reads nothing when flag is false.
        if(flag || markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
        {
            gold = DataStreams.readInt(markableinputstream);
            if(markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
            {
                stone = DataStreams.readInt(markableinputstream);
                if(markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
                    titanite = DataStreams.readInt(markableinputstream);
            }
        }
    }

    /**
     * Byte 16 before each int is the tag readFields checks.
     */
    @Override
    public void writeBody(BackpatchOutputStream backpatchoutputstream)
        throws IOException
    {
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, gold.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, stone.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, titanite.intValue());
    }

    /**
     * Each amount follows the int 42, which is the marker readFieldsOptional tests before stone
     * and titanite.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream)
        throws IOException
    {
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, gold.intValue());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, stone.intValue());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, titanite.intValue());
    }

    @Override
    public String toString()
    {
        // Produces text such as "CampaignRewards [gold=100, stone=50, titanite=0]".
        return (new StringBuilder()).append("CampaignRewards [").append((new StringBuilder()).append("gold=").append(gold).toString()).append((new StringBuilder()).append(", stone=").append(stone).toString()).append((new StringBuilder()).append(", titanite=").append(titanite).toString()).append("]").toString();
    }
}
