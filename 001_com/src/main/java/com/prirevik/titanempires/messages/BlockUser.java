/*
 * Carries one user id as the message "BlockUser1" and reads or writes it in either a tagged or a
 * legacy layout. The stream constructor picks the layout from the first header byte. readFields,
 * readFieldsFrom and the two writers each handle only userId.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.stream.BackpatchOutputStream;
import java.io.IOException;

public class BlockUser extends Message
{
    public Long userId;
    
    public BlockUser()
    {
        super("BlockUser1");
        
        // userId defaults to 0 and keeps that value whenever the body does not supply it.
        this.userId = 0l;
    }
    
    public BlockUser(MarkableInputStream in) throws IOException
    {
        super("BlockUser1", in);
        
        this.userId = 0l;
        
        // An empty body yields protocol V1 and userId 0.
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
                // A malformed legacy header throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0)
                {
                    throw new RuntimeException("Incompatable grunt version '" + i + "'");
                }
                this.setProtocolVersion(ProtocolVersion.V1);
                // The header is already consumed, so includeFirst is true and the long is read
                // directly.
                this.readFieldsFrom(in, true);
                break;
            }
            
            case '+':
            {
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
     * Returns false only when resolveFieldAction, given the byte 16, answers RETURN. Any answer
     * other than READ leaves userId at 0.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException
    {
        if (in.available() != 0)
        {
            switch (this.resolveFieldAction(16, in))
            {
                case READ:
                {
                    this.userId = DataStreams.readLong(in);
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
     * With includeFirst false, userId is read only after an int 42; end of stream or any other int
     * leaves it at 0.
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean includeFirst) throws IOException
    {
        if (!includeFirst && (in.available() == 0 || DataStreams.readInt(in) != 42))
        {
            return;
        }
        
        this.userId = DataStreams.readLong(in);
    }
    
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException
    {
        // Writes the byte 16, then the long; a null userId makes longValue() throw
        // NullPointerException.
        out.write(16);
        DataStreams.writeLong(out, this.userId.longValue());
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException
    {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.userId.longValue());
    }
    
    @Override
    public String toString()
    {
        return "BlockUser [" + "userID=" + this.userId + "]";
    }
}
