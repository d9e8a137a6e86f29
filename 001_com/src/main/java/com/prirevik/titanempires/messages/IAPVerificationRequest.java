/*
 * Carries six values for a purchase verification request: five strings and a Boolean flag. It
 * reads and writes them in two wire layouts for the grunt Message base class. The stream
 * constructor picks the layout from one version byte: 42 sends the stream to the legacy readBody,
 * 43 to the tagged parseFields, and any other byte throws. Both readers and both writers handle
 * the fields in one fixed order: signature, signedData, productId, entryPoint, success,
 * purchaseId. A field is identified only by its position, so the order in all four methods must
 * stay in step.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class IAPVerificationRequest extends Message {
    
    // Field declarations
    public String signature;
    public String signedData;
    public String productId;
    public String entryPoint;
    /**
     * Boxed flag. Both writers unbox it, so it must not be null when the message is written.
     */
    public Boolean success;
    public String purchaseId;
    
    public IAPVerificationRequest() {
        
        super("IAPVerificationRequest1");
        // Both constructors start every field from the same defaults, empty strings and false, so
        // fields absent from the stream end up with these values.
        signature = "";
        signedData = "";
        productId = "";
        entryPoint = "";
        boolean _success = false;
        success = Boolean.valueOf(_success);
        
        purchaseId = "";
    }
    
    public IAPVerificationRequest(MarkableInputStream inputStream) throws IOException {
        
        super("IAPVerificationRequest1", inputStream);
        signature = "";
        signedData = "";
        productId = "";
        entryPoint = "";
        boolean _success = false;
        success = Boolean.valueOf(_success);
        
        purchaseId = "";
        // An empty stream after the base constructor means no body. Every field keeps its default
        // and the version is set to V1.
        if (inputStream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        
        else {
            int gruntVersion = inputStream.read();
            if (gruntVersion == 42) {
                // All three following bytes must be zero before the legacy body is read. Otherwise
                // it throws.
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readBody(inputStream, true);
                }
                else {
                    throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
                }
            }
            else if (gruntVersion == 43) {
                
                // The boolean result is not checked here, and any field that parseFields did not
                // reach keeps its default.
                parseFields(inputStream);
            }
            else {
                throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
            }
        }
    }
    
    protected boolean parseFields(MarkableInputStream inputStream) throws IOException {
        
        FieldAction fieldCode;
        // Each block below reads at most one field and only while bytes remain. A stream that ends
        // right after productId leaves entryPoint, success and purchaseId at their defaults.
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    signature = DataStreams.readString(inputStream);
                    break;
                case RETURN:
                    // RETURN stops parsing at once and skips every later field. An action other
                    // than READ or RETURN leaves this field at its default and moves on to the
                    // next block.
                    return false;
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    signedData = DataStreams.readString(inputStream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    productId = DataStreams.readString(inputStream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    entryPoint = DataStreams.readString(inputStream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    // The boolean read is stored into the boxed success field, unlike the string
                    // reads around it.
                    success = DataStreams.readBoolean(inputStream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    purchaseId = DataStreams.readString(inputStream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        
        return true;
    }
    
    protected void readBody(MarkableInputStream inputStream, boolean forceReadFields) throws IOException {
        
        // Legacy fields are nested, and each field after signature is read only when bytes remain
        // and an int equal to 42 precedes it. The first missing or wrong marker ends the chain,
        // and that int is consumed anyway. For example, markers before signedData and productId
        // followed by a 7 before entryPoint leave entryPoint, success and purchaseId at their
        // defaults.
        if (forceReadFields || (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)) {
            
            signature = DataStreams.readString(inputStream);
            if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                
                signedData = DataStreams.readString(inputStream);
                if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                    
                    productId = DataStreams.readString(inputStream);
                    if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                        
                        entryPoint = DataStreams.readString(inputStream);
                        if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                            
                            success = DataStreams.readBoolean(inputStream);
                            if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                                
                                purchaseId = DataStreams.readString(inputStream);
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        
        // Each field is preceded by tag byte 16 and written in the order parseFields reads them.
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, signature);
        
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, signedData);
        
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, productId);
        
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, entryPoint);
        
        outStream.write(16); //writeTag
        // Unboxing here throws if success was set to null.
        DataStreams.writeBoolean(outStream, success.booleanValue());
        
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, purchaseId);
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        
        // Every field, the first included, gets a leading int 42, which is the marker that
        // readBody checks before each field after the first.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, signature);
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, signedData);
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, productId);
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, entryPoint);
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeBoolean(outStream, success.booleanValue());
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, purchaseId);
    }
    
    @Override
    public String toString() {
        
        // Lists all six fields in wire order. The labels productID and purchaseID differ in case
        // from the field names.
        String s = "signature=" + signature;
        s += ", signedData=" + signedData;
        s += ", productID=" + productId;
        s += ", entryPoint=" + entryPoint;
        s += ", success=" + success;
        s += ", purchaseID=" + purchaseId;
        return "IAPVerificationRequest [" + s + "]";
    }
}
