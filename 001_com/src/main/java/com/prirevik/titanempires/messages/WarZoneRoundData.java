/*
 * Holds three integer counters and reads or writes them in a legacy layout or a tagged one. The
 * stream constructor checks one leading byte. An empty stream keeps all three at 0 under V1; 42
 * followed by three zero bytes uses readLegacyFields; 43 uses readFields; anything else throws.
 * Both layouts carry the fields in the fixed order completedIndex, failures, conquestPoints, and
 * both write methods emit that same order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

public class WarZoneRoundData extends Message
{
    /**
     * All three start at 0 and keep it for any field the stream does not supply, so a short body
     * still yields a complete object.
     */
    public Integer completedIndex;
    public Integer failures;
    public Integer conquestPoints;
    
    public WarZoneRoundData()
    {
        super("WarZoneRoundData1");
        completedIndex = 0;
        failures = 0;
        conquestPoints = 0;
    }
    
    public WarZoneRoundData(final MarkableInputStream in) throws IOException
    {
        super("WarZoneRoundData1", in);
        completedIndex = 0;
        failures = 0;
        conquestPoints = 0;
        if (in.available() == 0)
        {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42)
        {
            // Legacy layout needs the next three bytes to be zero, so the header forms the int 42
            // read big-endian; otherwise it throws.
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
     * Reads the three fields in order, each behind tag 16 checked by resolveFieldAction. Once the
     * stream runs dry, the remaining fields keep 0 and true is returned. A RETURN action stops at
     * once with false and leaves the later fields unread.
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
                    this.completedIndex = DataStreams.readInt($in__);
                    break;
                }
                case RETURN:
                {
                    return false;
                }
            }
        }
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
                    this.failures = DataStreams.readInt($in__);
                    break;
                }
                case RETURN:
                {
                    return false;
                }
            }
        }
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
                    this.conquestPoints = DataStreams.readInt($in__);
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
     * Each field after the first needs its own int 42 marker, and a missing marker or an empty
     * stream ends reading there. For example, with skipFirst true and remaining ints 5, 42, 2,
     * this yields completedIndex 5, failures 2 and conquestPoints 0.
     */
    protected void readLegacyFields(final MarkableInputStream $in__, final boolean $skipFirst__) throws IOException
    {
        if ($skipFirst__ || ($in__.available() != 0 && DataStreams.readInt($in__) == 42)) {
            this.completedIndex = DataStreams.readInt($in__);
        }
        else {
            return;
        }
        // A marker other than 42 is consumed anyway, so the stream is left four bytes further on
        // before returning.
        if ($in__.available() != 0 && DataStreams.readInt($in__) == 42) {
            this.failures = DataStreams.readInt($in__);
        }
        else {
            return;
        }
        if ($in__.available() != 0 && DataStreams.readInt($in__) == 42) {
            this.conquestPoints = DataStreams.readInt($in__);
        }
    }
    
    @Override
    public void writeBody(final BackpatchOutputStream $out__) throws IOException
    {
        // The tag byte 16 before each int matches the tag readFields passes to resolveFieldAction.
        $out__.write(16);
        DataStreams.writeInt($out__, this.completedIndex);
        $out__.write(16);
        DataStreams.writeInt($out__, this.failures);
        $out__.write(16);
        DataStreams.writeInt($out__, this.conquestPoints);
    }
    
    @Override
    public void writeLegacyBody(final BackpatchOutputStream $out__) throws IOException
    {
        // Each value follows an int 42 marker, which readLegacyFields checks for every field after
        // the first.
        DataStreams.writeInt($out__, 42);
        DataStreams.writeInt($out__, this.completedIndex);
        DataStreams.writeInt($out__, 42);
        DataStreams.writeInt($out__, this.failures);
        DataStreams.writeInt($out__, 42);
        DataStreams.writeInt($out__, this.conquestPoints);
    }
    
    @Override
    public String toString()
    {
        final StringBuffer $out__ = new StringBuffer();
        $out__.append("completedIndex=").append(this.completedIndex);
        $out__.append(", failures=").append(this.failures);
        $out__.append(", conquestPoints=").append(this.conquestPoints);
        return "WarZoneRoundData [" + $out__.toString() + "]";
    }
}
