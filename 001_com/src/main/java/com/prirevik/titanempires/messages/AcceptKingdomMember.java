/*
 * Holds a user id, a chat id and an accepted flag as the message "AcceptKingdomMember1", and
 * converts it to and from a byte stream in two layouts. The stream constructor picks the layout
 * from the first body byte, then hands off to readFields for the tagged form or readFieldsFrom for
 * the legacy form. writeBody and writeLegacyBody produce those same two forms. All four methods
 * handle the fields in one fixed order (userId, chatId, accepted), so adding or moving a field
 * means changing all of them together.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.stream.BackpatchOutputStream;
import java.io.IOException;

public class AcceptKingdomMember extends Message
{
    /**
     * The fields are public and boxed, and the writers unbox them with longValue() and
     * booleanValue(), so setting any of them to null makes writing throw NullPointerException.
     */
    public Long userId;
    public Long chatId;
    public Boolean accepted;
    
    public AcceptKingdomMember()
    {
        super("AcceptKingdomMember1");
        
        this.userId = 0l;
        this.chatId = 0l;
        this.accepted = false;
    }
    
    public AcceptKingdomMember(MarkableInputStream in) throws IOException
    {
        super("AcceptKingdomMember1", in);
        
        this.userId = 0l;
        this.chatId = 0l;
        this.accepted = false;
        
        // An empty body is taken as protocol V1, with every field left at its default.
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
                // If any of the three bytes after '*' is nonzero, the constructor throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0)
                {
                    throw new RuntimeException("Incompatable grunt version '" + i + "'");
                }
                this.setProtocolVersion(ProtocolVersion.V1);
                // The four header bytes have already been consumed, so includeFirst is true and
                // the first field is read without a leading 42 marker.
                this.readFieldsFrom(in, true);
                break;
            }
            
            case '+':
            {
                // The boolean result is ignored here; fields after an early stop keep their
                // defaults.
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
     * Reads each field only while bytes remain, asking resolveFieldAction with the byte 16 what to
     * do. READ parses the field, and RETURN stops at once and returns false, leaving the later
     * fields at their defaults. Any other action leaves that field unchanged and moves on.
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
        
        if (in.available() != 0)
        {
            switch (this.resolveFieldAction(16, in))
            {
                case READ:
                {
                    this.chatId = DataStreams.readLong(in);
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
                    this.accepted = DataStreams.readBoolean(in);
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
     * Legacy reader in which every field after the first is preceded by the int 42. Parsing stops
     * quietly at end of stream or at the first marker that is not 42, and by then that int has
     * been consumed. For example, the sequence long userId, int 7 sets only userId.
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean includeFirst) throws IOException
    {
        if (!includeFirst && (in.available() == 0 || DataStreams.readInt(in) != 42))
        {
            return;
        }
        
        this.userId = DataStreams.readLong(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
        {
            return;
        }
        
        this.chatId = DataStreams.readLong(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42)
        {
            return;
        }
        
        this.accepted = DataStreams.readBoolean(in);
    }
    
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException
    {
        // Each field is preceded by the byte 16, the same value readFields passes to
        // resolveFieldAction.
        out.write(16);
        DataStreams.writeLong(out, this.userId.longValue());
        
        out.write(16);
        DataStreams.writeLong(out, this.chatId.longValue());
        
        out.write(16);
        DataStreams.writeBoolean(out, this.accepted.booleanValue());
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException
    {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.userId.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.chatId.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.accepted.booleanValue());
    }
    
    @Override
    public String toString()
    {
        // A default instance prints as AcceptKingdomMember [userID=0, chatID=0, isAccept=false].
        return "AcceptKingdomMember [" + "userID=" + this.userId + ", chatID=" + this.chatId + ", isAccept=" + this.accepted + "]";
    }
}
