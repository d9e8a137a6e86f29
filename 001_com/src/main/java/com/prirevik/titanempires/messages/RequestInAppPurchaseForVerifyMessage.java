/*
 * Carries a product id, a transaction id and receipt data as strings, and converts them to and
 * from bytes in two layouts. The stream constructor checks the first body byte and chooses
 * readFrom for the legacy layout or readFields for the tagged one. writeLegacyBody and writeBody
 * write those layouts in the same field order: productId, transactionId, receiptData. Any field
 * missing from a short body keeps the empty string.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestInAppPurchaseForVerifyMessage extends Message {

    public String productId = "";
    public String transactionId = "";
    public String receiptData = "";

    public RequestInAppPurchaseForVerifyMessage() {
        super("RequestInAppPurchaseForVerify1");
    }

    public RequestInAppPurchaseForVerifyMessage(MarkableInputStream inStream) throws IOException {
        super("RequestInAppPurchaseForVerify1", inStream);
        // If there are no body bytes, the protocol is V1 and all three strings stay empty.
        if(inStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // A 42 counts as legacy only when three zero bytes follow it. A 43 selects tagged fields,
        // and anything else throws.
        int versionFlag = inStream.read();
        switch(versionFlag) {
            case 42: // '*'
                if(!(inStream.read() != 0 || inStream.read() != 0 || inStream.read() != 0)) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFrom(inStream, true);
                } else {
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(versionFlag).append("'").toString());
                }
                break;

            case 43: // '+'
                readFields(inStream);
                break;

            default:
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(versionFlag).append("'").toString());
        }
    }

    /**
     * Makes one guarded pass per string in write order, each keyed by tag 16 through
     * resolveFieldAction. READ replaces the field, any action other than READ or RETURN passes
     * over it, and RETURN stops at once with false, so later strings keep their defaults. If the
     * stream runs out after productId, the method returns true with transactionId and receiptData
     * still empty.
     */
    @SuppressWarnings("incomplete-switch")
    protected boolean readFields(MarkableInputStream inStream) throws IOException {
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    productId = DataStreams.readString(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    transactionId = DataStreams.readString(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    receiptData = DataStreams.readString(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        return true;
    }

    protected void readFrom(MarkableInputStream inStream, boolean ignoreTag) throws IOException {
        // Each nested check reads a tag int and continues only on 42, so one bad or missing tag
        // drops every field after it. When ignoreTag is true, the first tag is treated as already
        // read.
        if(ignoreTag || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            productId = DataStreams.readString(inStream);
            if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                transactionId = DataStreams.readString(inStream);
                if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                    receiptData = DataStreams.readString(inStream);
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        // The tag byte 16 goes ahead of each string, which is the layout readFields expects.
        outStream.write(16);
        DataStreams.writeString(outStream, productId);
        outStream.write(16);
        DataStreams.writeString(outStream, transactionId);
        outStream.write(16);
        DataStreams.writeString(outStream, receiptData);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        // The tag 42 goes ahead of each string, which is the layout readFrom walks.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, productId);
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, transactionId);
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, receiptData);
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("RequestInAppPurchaseForVerify [productId=").append(productId).append(", transactionId=").append(transactionId).append(", receiptData=").append(receiptData).append("]").toString();
    }
}
