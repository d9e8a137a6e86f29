/*
 * Holds three text fields, a product id, an entry point and a purchase id, as the message
 * "BetaPurchase1", and serializes them in a tagged and a legacy layout. The stream constructor
 * reads one header byte to choose between readFields and readFieldsFrom. The writers emit the same
 * layouts, and every reader and writer keeps the order productId, entryPoint, purchaseId.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.stream.BackpatchOutputStream;
import java.io.IOException;

public class BetaPurchase extends Message
{
    public String productId;
    public String entryPoint;
    public String purchaseId;
    
    public BetaPurchase()
    {
        super("BetaPurchase1");
        
        // Empty strings are the defaults, so any field the body leaves out reads back as "" rather
        // than null.
        this.productId = "";
        this.entryPoint = "";
        this.purchaseId = "";
    }
    
    public BetaPurchase(MarkableInputStream in) throws IOException
    {
        super("BetaPurchase1", in);
        
        this.productId = "";
        this.entryPoint = "";
        this.purchaseId = "";
        
        // With no body bytes at all, the message is accepted as protocol V1 with all three strings
        // empty.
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
                // A nonzero byte after '*' throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0)
                {
                    throw new RuntimeException("Incompatable grunt version '" + i + "'");
                }
                this.setProtocolVersion(ProtocolVersion.V1);
                // includeFirst is true because the header has been read, so productId follows
                // immediately with no 42 marker before it.
                this.readFieldsFrom(in, true);
                break;
            }
            
            case '+':
            {
                // The return value is discarded; a RETURN action just leaves the remaining strings
                // empty.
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
     * Each field is parsed only when bytes remain and resolveFieldAction, given the byte 16,
     * answers READ. RETURN ends parsing with false, and any other answer skips to the next field
     * without changing this one.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException
    {
        if (in.available() != 0)
        {
            switch (this.resolveFieldAction(16, in))
            {
                case READ:
                {
                    this.productId = DataStreams.readString(in);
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
                    this.entryPoint = DataStreams.readString(in);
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
                    this.purchaseId = DataStreams.readString(in);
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
     * Reads strings separated by the int 42 and stops at end of stream or at the first separator
     * that differs. For example, productId, then 42, then entryPoint, then the int 0 fills two
     * fields and leaves purchaseId as "".
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean includeFirst) throws IOException
    {
        if (!includeFirst && (in.available() == 0 || DataStreams.readInt(in) != 42))
        {
            return;
        }
        
        this.productId = DataStreams.readString(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
        {
            return;
        }
        
        this.entryPoint = DataStreams.readString(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
        {
            return;
        }
        
        this.purchaseId = DataStreams.readString(in);
    }
    
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException
    {
        // The byte 16 before each string is what readFields hands to resolveFieldAction when it
        // reads the field back.
        out.write(16);
        DataStreams.writeString(out, this.productId);
        
        out.write(16);
        DataStreams.writeString(out, this.entryPoint);
        
        out.write(16);
        DataStreams.writeString(out, this.purchaseId);
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException
    {
        // Unlike the tagged form, an int 42 is written even before the first field.
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.productId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.entryPoint);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.purchaseId);
    }
    
    @Override
    public String toString()
    {
        return "BetaPurchase [" + "productId=" + this.productId + ", entryPoint=" + this.entryPoint + ", purchaseID=" + this.purchaseId + "]";
    }
}
