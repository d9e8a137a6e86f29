/*
 * Pairs a KingdomBuilder with the time it was applied. In the tagged layout the builder is a
 * nested block behind tag 16, with its length reserved and patched on writing, and readBuilder
 * reads it field by field before applyTime. In the legacy layout the builder's own legacy methods
 * are reused between int 42 markers. readFields depends on readBuilder finishing first, since a
 * false result from it stops reading before applyTime.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.Date;

public class KingdomBuilderApplied extends Message {
    /*Grunt data object constructors*/
    public KingdomBuilderApplied() {
        super("KingdomBuilderApplied1");
    }
    /**
     * Dispatches on the first body byte as the other messages do; the legacy branch relies on
     * readFieldsFrom handing the builder off to KingdomBuilder.readFieldsFrom.
     */
    public KingdomBuilderApplied(MarkableInputStream in) throws IOException {
        super("KingdomBuilderApplied1", in);
        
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
        if(this.readBuilder(in)) {
            if(in.available() != 0) {
                FieldAction fieldAction = this.resolveFieldAction(16, in);
                switch(fieldAction) {
                    case READ:
                        this.applyTime = new Date(DataStreams.readLong(in));
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Resolves the builder's own tag first. Only on READ does it create a fresh KingdomBuilder and
     * read its four tagged fields, so a skip leaves the previous builder in place. Any RETURN
     * inside the nested fields makes this method return false.
     */
    protected boolean readBuilder(MarkableInputStream in) throws IOException {
        
        if(in.available() != 0) {
            FieldAction fieldAction = this.resolveFieldAction(16, in);
            switch(fieldAction) {
                case READ:
                    in.mark();
                    // A new instance per read keeps values from an earlier builder out of fields
                    // the stream leaves out.
                    this.builder = new KingdomBuilder();
                    if(in.available() != 0) {
                        FieldAction fieldAction1 = this.resolveFieldAction(16, in);
                        switch(fieldAction1) {
                            case READ:
                                this.builder.builderOwnerID = DataStreams.readLong(in);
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
                                this.builder.builderOwnerName = DataStreams.readString(in);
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
                                this.builder.buildingID = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    
                    if(in.available() != 0) {
                        FieldAction fieldAction4 = this.resolveFieldAction(16, in);
                        switch(fieldAction4) {
                            case READ:
                                this.builder.cityID = DataStreams.readLong(in);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    in.resetToMark();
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
     * force applies only to the outer marker. The nested builder always checks its own marker
     * because it is called with false, and applyTime then needs one more 42 marker.
     */
    protected void readFieldsFrom(MarkableInputStream in, boolean force) throws IOException {
        if(force || in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.builder = new KingdomBuilder();
            this.builder.readFieldsFrom(in, false);
            if(in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.applyTime = new Date(DataStreams.readLong(in));
            }
        }
    }
    
    /*Grunt field writing methods*/
    @Override public void writeBody(BackpatchOutputStream out) throws IOException {
        // Writes the builder inline rather than through KingdomBuilder.writeBody, in the field
        // order readBuilder expects. reserveLength must come right after the builder's tag and
        // patchLength right after its last field, so the length bracket encloses exactly the
        // nested fields.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.builder.builderOwnerID.longValue());
        out.write(16);
        DataStreams.writeString(out, this.builder.builderOwnerName);
        out.write(16);
        DataStreams.writeLong(out, this.builder.buildingID.longValue());
        out.write(16);
        DataStreams.writeLong(out, this.builder.cityID.longValue());
        out.patchLength();
        out.write(16);
        // applyTime goes out as milliseconds from getTime and must be non-null.
        DataStreams.writeLong(out, this.applyTime.getTime());
    }
    
    /**
     * The outer 42 is followed by the builder's legacy body, which starts with its own 42, so two
     * markers precede builderOwnerID. The constructor and then KingdomBuilder.readFieldsFrom
     * consume them in that order.
     */
    @Override public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        this.builder.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.applyTime.getTime());
    }    
    
    /*Fields*/
    public KingdomBuilder builder = new KingdomBuilder();
    public Date applyTime = new Date(0L);

    /**
     * Embeds the builder's own toString, giving nested brackets such as KingdomBuilderApplied
     * [builder=KingdomBuilder [...], applyTime=...].
     */
    @Override public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("KingdomBuilderApplied [");
        String b = "builder=" + this.builder;
        s.append(b);
        String a = ", applyTime=" + this.applyTime;
        s.append(a);
        s.append("]");
        return s.toString();
    }
}
