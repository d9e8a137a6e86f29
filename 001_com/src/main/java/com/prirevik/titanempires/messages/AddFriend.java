/*
 * Carries one user ID and moves it to and from a byte stream in two layouts. The stream
 * constructor picks the layout from the first byte. If no bytes remain, userID keeps its default 0
 * under V1. A 42 selects the legacy layout, a 43 the tagged one, and any other byte throws.
 * writeBody and writeLegacyBody emit the matching layouts.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class AddFriend extends Message
{
    /**
     * Stays 0 when the stream holds no body or the field is skipped.
     */
    public Long userID;
    
    public AddFriend()
    {
        super("AddFriend1");
        userID = 0L;
    }
    
    public AddFriend(final MarkableInputStream in) throws IOException
    {
        super("AddFriend1", in);
        userID = 0L;
        if (in.available() == 0)
        {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A single byte picks the path: 43 leads to readFields, and a value such as 7 throws.
        final int type = in.read();
        if (type == 42)
        {
            // Needs three zero bytes after 42; otherwise it throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0)
            {
                this.setProtocolVersion(ProtocolVersion.V1);
                this.readLegacyFields(in, true);
            }
            else
            {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        }
        else
        {
            if (type != 43)
            {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
            this.readFields(in);
        }
    }
    
    /**
     * Reads the tagged layout, where resolveFieldAction with tag 16 decides whether the long is
     * read, left at 0, or reading stops with false. An empty stream leaves userID at 0 and returns
     * true.
     */
    protected boolean readFields(final MarkableInputStream $in__) throws IOException
    {
        if ($in__.available() != 0)
        {
            switch (this.resolveFieldAction(16, $in__))
            {
                default:
                {
                    break;
                }
                case READ:
                {
                    this.userID = DataStreams.readLong($in__);
                    break;
                }
                case RETURN:
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * With skipFirst true, the four header bytes the constructor already checked take the place of
     * the int 42 marker, so the long is read at once. Otherwise an int 42 must come first, or
     * userID keeps 0.
     */
    protected void readLegacyFields(final MarkableInputStream $in__, final boolean $skipFirst__) throws IOException
    {
        if ($skipFirst__ || ($in__.available() != 0 && DataStreams.readInt($in__) == 42)) {
            this.userID = DataStreams.readLong($in__);
        }
    }
    
    @Override
    public void writeBody(final BackpatchOutputStream $out__) throws IOException
    {
        $out__.write(16);
        DataStreams.writeLong($out__, this.userID);
    }
    
    @Override
    public void writeLegacyBody(final BackpatchOutputStream $out__) throws IOException
    {
        DataStreams.writeInt($out__, 42);
        DataStreams.writeLong($out__, this.userID);
    }
    
    @Override
    public String toString()
    {
        final StringBuffer $out__ = new StringBuffer();
        $out__.append("userID=").append(this.userID);
        return "AddFriend [" + $out__.toString() + "]";
    }
}
