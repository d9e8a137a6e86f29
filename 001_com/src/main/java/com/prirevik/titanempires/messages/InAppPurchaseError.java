/*
 * Carries a product id, a transaction id and an error message as strings, and moves them to and
 * from the two wire layouts of the grunt Message base class. After the base constructor, one
 * version byte picks the layout. A byte of 42 plus three zero bytes leads to the legacy readBody,
 * 43 leads to the tagged parseFields, and any other value raises a RuntimeException. Every reader
 * and writer handles the fields in the order productId, transactionId, errorMessage. Because
 * fields are matched only by position, a new field has to go at the same place in all four
 * methods.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class InAppPurchaseError extends Message {
    
    // Field declarations
    public String productId;
    public String transactionId;
    public String errorMessage;
    
    public InAppPurchaseError() {
        
        super("InAppPurchaseError1");
        // Empty-string defaults, so absent fields never read back as null.
        productId = "";
        transactionId = "";
        errorMessage = "";
    }
    
    public InAppPurchaseError(MarkableInputStream inputStream) throws IOException {
        
        super("InAppPurchaseError1", inputStream);
        productId = "";
        transactionId = "";
        errorMessage = "";
        // With nothing after the base constructor, all three strings stay empty and the version is
        // set to V1.
        if (inputStream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        
        else {
            int gruntVersion = inputStream.read();
            if (gruntVersion == 42) {
                // The version byte 42 counts only when the next three bytes are zero. Reading
                // stops at the first non-zero byte and the constructor throws.
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readBody(inputStream, true);
                }
                else {
                    throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
                }
            }
            else if (gruntVersion == 43) {
                
                parseFields(inputStream);
            }
            else {
                throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
            }
        }
    }
    
    protected boolean parseFields(MarkableInputStream inputStream) throws IOException {
        
        FieldAction fieldCode;
        // Each block consumes one field only while bytes remain. A stream holding just productId
        // leaves transactionId and errorMessage empty.
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    productId = DataStreams.readString(inputStream);
                    break;
                case RETURN:
                    // RETURN abandons the remaining fields and returns false. Other non-READ
                    // actions skip this field only.
                    return false;
                default:
                    break;
            }
        }
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    transactionId = DataStreams.readString(inputStream);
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
                    errorMessage = DataStreams.readString(inputStream);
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
        
        // Unless forced, productId needs a leading int 42, and transactionId and errorMessage each
        // always need their own. The first absent marker leaves every later field empty. For
        // example, markers before productId and transactionId with the stream ending afterwards
        // leave errorMessage as an empty string.
        if (forceReadFields || (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)) {
            
            productId = DataStreams.readString(inputStream);
            if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                
                transactionId = DataStreams.readString(inputStream);
                if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                    
                    errorMessage = DataStreams.readString(inputStream);
                }
            }
        }
    }
    
    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        
        // Tag 16 before every field keeps this layout readable by parseFields.
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, productId);
        
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, transactionId);
        
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, errorMessage);
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        
        // An int 42 precedes each string, the marker readBody expects.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, productId);
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, transactionId);
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, errorMessage);
    }
    
    @Override
    public String toString() {
        
        // Prints the three fields in wire order.
        String s = "productId=" + productId;
        s += ", transactionId=" + transactionId;
        s += ", errorMessage=" + errorMessage;
        return "InAppPurchaseError [" + s + "]";
    }
}
