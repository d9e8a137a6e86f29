/*
 * Holds a builder's owner id, owner name, building id and city id, and serves both as a standalone
 * message and as the nested part of KingdomBuilderApplied. Its tagged layout puts byte 16 before
 * each field and its legacy layout puts int 42 before each field, and each layout's reader and
 * writer keep the same order. KingdomBuilderApplied writes these fields itself in its tagged body
 * but reuses writeLegacyBody and readFieldsFrom for the legacy one, so field changes here must be
 * mirrored there.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class KingdomBuilder extends Message {
    /*Grunt reusable data object constructors*/
    public KingdomBuilder() {
        super("KingdomBuilder1");
    }
    /**
     * Uses the same version dispatch as the other messages: no bytes leaves V1 defaults, 42 with
     * three zero bytes reads the legacy layout, 43 reads the tagged one, and anything else throws.
     */
    public KingdomBuilder(MarkableInputStream in) throws IOException {
        super("KingdomBuilder1", in);
        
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
    
    /*Reusable grunt field reading methods*/
    protected boolean readFields(MarkableInputStream in) throws IOException {
        if(in.available() != 0) {
            FieldAction fieldAction = this.resolveFieldAction(16, in);
            switch(fieldAction) {
                case READ:
                    this.builderOwnerID = DataStreams.readLong(in);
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
                    this.builderOwnerName = DataStreams.readString(in);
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
                    this.buildingID = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        
        if(in.available() != 0) {
            FieldAction fieldAction3 = this.resolveFieldAction(16, in);
            switch(fieldAction3) {
                case READ:
                    this.cityID = DataStreams.readLong(in);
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
     * When KingdomBuilderApplied calls this with force false, the first int read is this builder's
     * own leading 42 marker. The standalone constructor passes true because it has already read
     * the bytes in that marker's place.
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean force) throws IOException {
        if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.builderOwnerID = DataStreams.readLong(in);
            if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.builderOwnerName = DataStreams.readString(in);
                if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                    this.buildingID = DataStreams.readLong(in);
                    if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                        this.cityID = DataStreams.readLong(in);
                    }
                }
            }
        }
    }
    
    /*Reusable grunt field writing methods*/
    @Override public void writeBody(BackpatchOutputStream out) throws IOException {
        // Same order as readFields: owner id, owner name, building id, city id, each behind tag
        // byte 16.
        out.write(16);
        DataStreams.writeLong(out, this.builderOwnerID.longValue());
        out.write(16);
        DataStreams.writeString(out, this.builderOwnerName);
        out.write(16);
        DataStreams.writeLong(out, this.buildingID.longValue());
        out.write(16);
        DataStreams.writeLong(out, this.cityID.longValue());
    }
    
    /**
     * KingdomBuilderApplied.writeLegacyBody calls this directly, so it must write its own first
     * marker, which readFieldsFrom with force false expects.
     */
    @Override public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.builderOwnerID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.builderOwnerName);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.buildingID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cityID.longValue());
    }    
    
    /*Reusable grunt fields*/
    public Long builderOwnerID = 0L;
    /**
     * Starts as an empty string, the value kept when the stream carries no name.
     */
    public String builderOwnerName = "";
    public Long buildingID = 0L;
    public Long cityID = 0L;

    @Override public String toString() {
        String b = "builderOwnerID=" + this.builderOwnerID;
        String b1 = ", builderOwnerName=" + this.builderOwnerName;
        String b2 = ", buildingID=" + this.buildingID;
        String c = ", cityID=" + this.cityID;
        return "KingdomBuilder [" + b + b1 + b2 + c + "]";
    }
}
