/*
 * Carries one user id, userToKick, in both wire layouts. For writeBody and readFields it is tag
 * byte 16 then a long; for writeLegacyBody and readFieldsFrom it is int 42 then the long.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class KickFromKingdom extends Message {
    /*Grunt data object constructors*/
    public KickFromKingdom() {
        super("KickFromKingdom1");
    }
    /**
     * A body of 42 followed by three zero bytes goes straight to reading the long with force set,
     * and 43 goes to readFields. An empty body keeps userToKick at 0.
     */
    public KickFromKingdom(MarkableInputStream in) throws IOException {
        super("KickFromKingdom1", in);
        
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
                    this.userToKick = DataStreams.readLong(in);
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
     * Without force, it reads an int first and takes the long only if that int is 42; otherwise
     * nothing is assigned.
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean force) throws IOException {
        if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.userToKick = DataStreams.readLong(in);
        }
    }
    
    /*Grunt field writing methods*/
    @Override public void writeBody(BackpatchOutputStream out) throws IOException {
        // The tag byte must come before the value so readFields can resolve it, and userToKick
        // must be non-null for longValue.
        out.write(16);
        DataStreams.writeLong(out, this.userToKick.longValue());
    }
    
    @Override public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.userToKick.longValue());
    }    
    
    /*Fields*/
    public Long userToKick = 0L;

    @Override public String toString() {
        String u = "userToKick=" + this.userToKick;
        return "KickFromKingdom [" + u + "]";
    }
}
