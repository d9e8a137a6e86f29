/*
 * Describes one builder as the message "BuilderInfo1": its status, an element id, a city id and
 * two timer values. The stream constructor reads a header byte and then parses either the tagged
 * layout through readFields or the legacy layout through readFieldsFrom. writeBody and
 * writeLegacyBody emit those same layouts. Every path keeps the order status, elmId, cityId,
 * timerEndTime, timerTotalTime, and status travels as the int ordinal of BuilderStatus rather than
 * by name.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.stream.BackpatchOutputStream;
import java.io.IOException;

public class BuilderInfo extends Message
{
    public BuilderStatus status;
    public Long elmId;
    public Long cityId;
    public Long timerEndTime;
    public Long timerTotalTime;
    
    public BuilderInfo()
    {
        super("BuilderInfo1");
        
        // IDLE and zeros are the defaults, so a body that stops early leaves the later fields in
        // these states.
        this.status = BuilderStatus.IDLE;
        this.elmId = 0l;
        this.cityId = 0l;
        this.timerEndTime = 0l;
        this.timerTotalTime = 0l;
    }
    
    public BuilderInfo(MarkableInputStream in) throws IOException
    {
        super("BuilderInfo1", in);
        
        this.status = BuilderStatus.IDLE;
        this.elmId = 0l;
        this.cityId = 0l;
        this.timerEndTime = 0l;
        this.timerTotalTime = 0l;
        
        // An empty body is accepted as protocol V1 with every field at its default.
        if (in.available() == 0)
        {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        
        // '*' followed by three zero bytes marks the legacy layout, '+' the tagged layout
        int i = in.read();
        switch (i)
        {
            case '*':
            {
                // A bad legacy header throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0)
                {
                    throw new RuntimeException("Incompatable grunt version '" + i + "'");
                }
                this.setProtocolVersion(ProtocolVersion.V1);
                // includeFirst is true because the header bytes are already consumed, so the
                // status ordinal is read without a preceding marker.
                this.readFieldsFrom(in, true);
                break;
            }
            
            case '+':
            {
                // readFields' result is dropped; an early RETURN just leaves the remaining fields
                // at their defaults.
                this.readFields(in);
                break;
            }
            
            default:
            {
                throw new RuntimeException("Incompatable grunt version '" + i + "'");
            }
        }
    }
    
    /**
     * Walks the five fields in order, reading one only while bytes remain and resolveFieldAction,
     * given the byte 16, answers READ. RETURN makes the method return false at once, and any other
     * answer keeps that field's default and continues.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException
    {
        if (in.available() != 0)
        {
            switch (this.resolveFieldAction(16, in))
            {
                case READ:
                {
                    int statusOrdinal = DataStreams.readInt(in);
                    
                    // An ordinal outside the enum falls back to IDLE instead of throwing. With
                    // seven constants, 2 gives UPGRADING, while 7 or -1 gives IDLE.
                    this.status = statusOrdinal < 0 || statusOrdinal >= BuilderStatus.getValues().length ? BuilderStatus.IDLE : BuilderStatus.getValues()[statusOrdinal];
                    break;
                }
                case RETURN:
                {
                    return false;
                }
                default:
                {
                    break;
                }
            }
        }
        
        if (in.available() != 0)
        {
            switch (this.resolveFieldAction(16, in))
            {
                case READ:
                {
                    this.elmId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                {
                    return false;
                }
                default:
                {
                    break;
                }
            }
        }
        
        if (in.available() != 0)
        {
            switch (this.resolveFieldAction(16, in))
            {
                case READ:
                {
                    this.cityId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                {
                    return false;
                }
                default:
                {
                    break;
                }
            }
        }
        
        if (in.available() != 0)
        {
            switch (this.resolveFieldAction(16, in))
            {
                case READ:
                {
                    this.timerEndTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                {
                    return false;
                }
                default:
                {
                    break;
                }
            }
        }
        
        if (in.available() != 0)
        {
            switch (this.resolveFieldAction(16, in))
            {
                case READ:
                {
                    this.timerTotalTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                {
                    return false;
                }
                default:
                {
                    break;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Legacy reader that requires an int 42 before each field after the first. It stops at end of
     * stream or at the first other int, which has already been consumed. For example, a status
     * ordinal, 42, an elmId, then 5 sets status and elmId and leaves the rest at their defaults.
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean includeFirst) throws IOException
    {
        if (!includeFirst && (in.available() == 0 || DataStreams.readInt(in) != 42))
        {
            return;
        }
        
        int statusOrdinal = DataStreams.readInt(in);
        
        // Uses the same IDLE fallback for out-of-range ordinals as readFields.
        this.status = statusOrdinal < 0 || statusOrdinal >= BuilderStatus.getValues().length ? BuilderStatus.IDLE : BuilderStatus.getValues()[statusOrdinal];
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
        {
            return;
        }
        
        this.elmId = DataStreams.readLong(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
        {
            return;
        }
        
        this.cityId = DataStreams.readLong(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
        {
            return;
        }
        
        this.timerEndTime = DataStreams.readLong(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
        {
            return;
        }
        
        this.timerTotalTime = DataStreams.readLong(in);
    }
    
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException
    {
        out.write(16);
        // The ordinal is written, so changing the order of BuilderStatus constants changes how
        // existing bytes decode.
        DataStreams.writeInt(out, this.status.ordinal());
        
        out.write(16);
        DataStreams.writeLong(out, this.elmId.longValue());
        
        out.write(16);
        DataStreams.writeLong(out, this.cityId.longValue());
        
        out.write(16);
        DataStreams.writeLong(out, this.timerEndTime.longValue());
        
        out.write(16);
        DataStreams.writeLong(out, this.timerTotalTime.longValue());
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException
    {
        // An int 42 comes before every field here, including the status ordinal.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.status.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.elmId.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cityId.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timerEndTime.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timerTotalTime.longValue());
    }
    
    @Override
    public String toString()
    {
        // A default instance prints as BuilderInfo [status=IDLE, elmID=0, cityID=0,
        // timerEndTime=0, timerTotalTime=0].
        String result = "BuilderInfo [";
        result += "status=" + this.status;
        result += ", elmID=" + this.elmId;
        result += ", cityID=" + this.cityId;
        result += ", timerEndTime=" + this.timerEndTime;
        result += ", timerTotalTime=" + this.timerTotalTime;
        result += "]";
        return result;
    }
}
