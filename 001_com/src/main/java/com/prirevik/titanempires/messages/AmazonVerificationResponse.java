/*
 * Carries a purchase ID and a success flag in one of two layouts. In the field-action layout,
 * written by writeBody, a 16 marker precedes each value; in the tagged legacy layout, written by
 * writeLegacyBody, an int 42 precedes each value. The stream constructor picks the layout from the
 * first byte, and either reader leaves success false when it stops before reaching it.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class AmazonVerificationResponse extends Message {
    public String purchaseID = "";
    /**
     * The boxed Boolean starts false, not null, because both writers call success.booleanValue().
     */
    public Boolean success = false;

    public AmazonVerificationResponse() {
        super("AmazonVerificationResponse1");
    }

    public AmazonVerificationResponse(MarkableInputStream i) throws IOException {
        super("AmazonVerificationResponse1", i);

        // With no body bytes, the response is marked V1 with purchaseID at its default and success
        // false.
        if (i.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);                
            return;
        }
        
        // 42 followed by three zero bytes selects the tagged format, 43 the field-action format
        int b = i.read();
        
        if (b == 42) {
            // A malformed tagged header throws.
            if (i.read() != 0 || i.read() != 0 || i.read() != 0) {
                throw new RuntimeException("Incompatable grunt version '" + (int)b + "'");
            }

            this.setProtocolVersion(ProtocolVersion.V1);
            this.readFromStreamTagged(i, true);
            return;
        }
       
        if (b == 43) {
            this.readFromStream(i);
            return;
        }

        throw new RuntimeException("Incompatable grunt version '" + (int)b + "'");
    }
    
    @SuppressWarnings("fallthrough")
    protected boolean readFromStream(MarkableInputStream i) throws IOException {

        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.purchaseID = DataStreams.readString(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        // Runs at most once; if the stream ends or the action is not READ, success keeps its prior
        // value, and RETURN yields false.
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.success = DataStreams.readBoolean(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        return true;
    }
    
    @SuppressWarnings("fallthrough")
    protected void readFromStreamTagged(MarkableInputStream i, boolean ignoreTypeTag) throws IOException {

        length: do {
            // The purchaseID tag is skipped when the constructor passes true, since it has already
            // consumed its 42 header. A wrong or missing tag before success leaves success
            // unchanged.
            if (!ignoreTypeTag && (i.available() == 0 || DataStreams.readInt(i) != 42)) break length;
            this.purchaseID = DataStreams.readString(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.success = DataStreams.readBoolean(i);
        } while (false);
    }

    @Override
    public void writeBody(BackpatchOutputStream o) throws IOException {
        o.write(16);
        DataStreams.writeString(o, this.purchaseID);
        o.write(16);
        // The flag is written with DataStreams.writeBoolean and read back with readBoolean, so
        // both sides must keep that pairing.
        DataStreams.writeBoolean(o, this.success.booleanValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream o) throws IOException {
        DataStreams.writeInt(o, 42);
        DataStreams.writeString(o, this.purchaseID);
        DataStreams.writeInt(o, 42);
        DataStreams.writeBoolean(o, this.success.booleanValue());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("purchaseID=");
        sb.append(this.purchaseID);
        sb.append(", success=");
        sb.append(this.success);
        return "AmazonVerificationResponse [" + sb.toString() + "]";
    }
}
