/*
 * Carries a kingdom id, an invite-accept flag and an invite message id in two layouts. The tagged
 * layout puts byte 16 before each field and uses writeBody and readFields. The legacy layout puts
 * int 42 before each field and uses writeLegacyBody and readFieldsFrom. On reading, the first body
 * byte chooses between them.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class JoinKingdom extends Message {
    /*Grunt data object constructors*/
    public JoinKingdom() {
        super("JoinKingdom1");
    }
    /**
     * Empty input yields V1 with kingdomID 0, isInviteAccept false and inviteMessageID 0. Byte 42
     * plus three zero bytes routes to the legacy reader and 43 to the tagged one. Anything else
     * throws RuntimeException, including 42 followed by a nonzero byte.
     */
    public JoinKingdom(MarkableInputStream in) throws IOException {
        super("JoinKingdom1", in);
        
        if(in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int typeInt = in.read();
            if(typeInt == 42) {
                if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    readFieldsFrom(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '"+typeInt+"'");
                } 
            } else if(typeInt == 43) {
                this.readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '"+typeInt+"'");
            }
        }
    }
    
    /*Grunt field reading methods*/
    protected boolean readFields(MarkableInputStream in) throws IOException {
        if(in.available() != 0) {
            FieldAction fieldAction = this.resolveFieldAction(16, in);
            switch(fieldAction) {
                case READ:
                    this.kingdomID = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        
        if(in.available() != 0) {
            FieldAction fieldAction1 = this.resolveFieldAction(16, in);
            switch(fieldAction1) {
                case READ:
                    this.isInviteAccept = DataStreams.readBoolean(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        
        if(in.available() != 0) {
            FieldAction fieldAction2 = this.resolveFieldAction(16, in);
            switch(fieldAction2) {
                case READ:
                    this.inviteMessageID = DataStreams.readLong(in);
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
     * The nested conditions make each field depend on the one before: if the marker before
     * isInviteAccept is missing, inviteMessageID is never read either.
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean force) throws IOException {
        if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kingdomID = DataStreams.readLong(in);
            if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.isInviteAccept = DataStreams.readBoolean(in);
                if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                    this.inviteMessageID = DataStreams.readLong(in);
                }
            }
        }
    }
    
    /*Grunt field writing methods*/
    @Override public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeLong(out, this.kingdomID.longValue());
        out.write(16);
        DataStreams.writeBoolean(out, this.isInviteAccept.booleanValue());
        out.write(16);
        DataStreams.writeLong(out, this.inviteMessageID.longValue());
    }
    
    /**
     * The legacy layout must keep readFieldsFrom's field order, with an int 42 ahead of each
     * value.
     */
    @Override public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.kingdomID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isInviteAccept.booleanValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.inviteMessageID.longValue());
    }    
    
    /*Fields*/
    public Long kingdomID = 0L;
    /**
     * Must be non-null before writing, since both writers call booleanValue on it.
     */
    public Boolean isInviteAccept = false;
    public Long inviteMessageID = 0L;

    @Override public String toString() {
        String k = "kingdomID=" + this.kingdomID;
        String i = ", isInviteAccept=" + this.isInviteAccept;
        String i1 = ", inviteMessageID=" + this.inviteMessageID;
        return "JoinKingdom [" + k + i + i1 + "]";
    }
}
