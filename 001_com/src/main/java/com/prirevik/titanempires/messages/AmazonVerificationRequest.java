/*
 * Carries six strings, userID, productID, purchaseToken, packageName, purchaseID and entryPoint,
 * and serializes them in either of two layouts. The stream constructor chooses between
 * readFromStream and readFromStreamTagged. readFromStream handles the field-action layout, which
 * writeBody produces with a 16 byte before each string. readFromStreamTagged handles the legacy
 * layout, which writeLegacyBody produces with an int 42 before each string. Both readers fill the
 * fields strictly in that order and stop early when the stream runs out or a marker is bad, so
 * later fields keep their defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class AmazonVerificationRequest extends Message {
    /**
     * Each string starts initialized rather than null, so a freshly built message has a value for
     * every field the writers pass to DataStreams.writeString; the readers overwrite only the
     * fields they reach.
     */
    public String userID = "";
    public String productID = "";
    public String purchaseToken = "";
    public String packageName = "";
    public String purchaseID = "";
    public String entryPoint = "";

    public AmazonVerificationRequest() {
        super("AmazonVerificationRequest1");
    }

    public AmazonVerificationRequest(MarkableInputStream i) throws IOException {
        super("AmazonVerificationRequest1", i);

        // An empty body after the superclass read marks the message V1 and leaves all six strings
        // at their defaults.
        if (i.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);                
            return;
        }
        
        // 42 followed by three zero bytes selects the tagged format, 43 the field-action format
        int b = i.read();
        
        if (b == 42) {
            // A bad three-byte tail after 42 throws.
            if (i.read() != 0 || i.read() != 0 || i.read() != 0) {
                throw new RuntimeException("Incompatable grunt version '" + (int)b + "'");
            }

            this.setProtocolVersion(ProtocolVersion.V1);
            this.readFromStreamTagged(i, true);
            return;
        }
       
        // Unlike the 42 branch, this one does not set the protocol version, and readFromStream's
        // result is ignored.
        if (b == 43) {
            this.readFromStream(i);
            return;
        }

        // Any first byte other than 42 or 43 aborts construction, so no partly decoded message is
        // returned.
        throw new RuntimeException("Incompatable grunt version '" + (int)b + "'");
    }
    
    @SuppressWarnings("fallthrough")
    protected boolean readFromStream(MarkableInputStream i) throws IOException {

        // The break after the switch stops this loop after one action. An empty stream skips the
        // read, RETURN stops all later fields, and an action other than READ or RETURN skips only
        // userID.
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.userID = DataStreams.readString(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.productID = DataStreams.readString(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.purchaseToken = DataStreams.readString(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        // Fields are matched by position, not by name, so inserting or reordering a block here
        // must be mirrored in writeBody and in both legacy methods.
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.packageName = DataStreams.readString(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }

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
        
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.entryPoint = DataStreams.readString(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        // true means all six field slots were processed without a RETURN action.
        return true;
    }
    
    @SuppressWarnings("fallthrough")
    protected void readFromStreamTagged(MarkableInputStream i, boolean ignoreTypeTag) throws IOException {

        length: do {
            // With ignoreTypeTag false, the first string also needs a 42 tag; the constructor
            // passes true because it has already read its own 42 header.
            if (!ignoreTypeTag && (i.available() == 0 || DataStreams.readInt(i) != 42)) break length;
            this.userID = DataStreams.readString(i);
            // Each tag check consumes four bytes even when the value is not 42. A mismatch or an
            // empty stream stops here and leaves the remaining fields unchanged.
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.productID = DataStreams.readString(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.purchaseToken = DataStreams.readString(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.packageName = DataStreams.readString(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.purchaseID = DataStreams.readString(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.entryPoint = DataStreams.readString(i);
        } while (false);
    }

    @Override
    public void writeBody(BackpatchOutputStream o) throws IOException {
        // Each 16 is the marker readFromStream hands to resolveFieldAction before reading the
        // string that follows.
        o.write(16);
        DataStreams.writeString(o, this.userID);
        o.write(16);
        DataStreams.writeString(o, this.productID);
        o.write(16);
        DataStreams.writeString(o, this.purchaseToken);
        o.write(16);
        DataStreams.writeString(o, this.packageName);
        o.write(16);
        DataStreams.writeString(o, this.purchaseID);
        o.write(16);
        DataStreams.writeString(o, this.entryPoint);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream o) throws IOException {
        // Writes an int 42 before each string, in the order readFromStreamTagged expects.
        DataStreams.writeInt(o, 42);
        DataStreams.writeString(o, this.userID);
        DataStreams.writeInt(o, 42);
        DataStreams.writeString(o, this.productID);
        DataStreams.writeInt(o, 42);
        DataStreams.writeString(o, this.purchaseToken);
        DataStreams.writeInt(o, 42);
        DataStreams.writeString(o, this.packageName);
        DataStreams.writeInt(o, 42);
        DataStreams.writeString(o, this.purchaseID);
        DataStreams.writeInt(o, 42);
        DataStreams.writeString(o, this.entryPoint);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("userID=");
        sb.append(this.userID);
        sb.append(", productID=");
        sb.append(this.productID);
        sb.append(", purchaseToken=");
        sb.append(this.purchaseToken);
        sb.append(", packageName=");
        sb.append(this.packageName);
        sb.append(", purchaseID=");
        sb.append(this.purchaseID);
        sb.append(", entryPoint=");
        sb.append(this.entryPoint);
        return "AmazonVerificationRequest [" + sb.toString() + "]";
    }
}
