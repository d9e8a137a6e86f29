/*
 * Holds a product id and a transaction id as strings and serializes them in the two wire layouts
 * of the grunt Message base class. The stream constructor selects a reader after the base
 * constructor. The legacy readBody expects an int 42 marker before each id after the first. The
 * tagged parseFields resolves tag 16 before each id and stops if the action is RETURN. Both
 * writers emit productId and then transactionId, the same order both readers expect, so the fields
 * are matched by position only.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class InAppPurchaseVerifiedAndGiven extends Message {
    
    // Field declarations
    public String productId;
    public String transactionId;
    
    public InAppPurchaseVerifiedAndGiven() {
        
        super("InAppPurchaseVerifiedAndGiven1");
        productId = "";
        // Empty-string defaults give toString and the writers a value when the no-argument
        // constructor is used.
        transactionId = "";
    }
    
    public InAppPurchaseVerifiedAndGiven(MarkableInputStream inputStream) throws IOException {
        
        super("InAppPurchaseVerifiedAndGiven1", inputStream);
        productId = "";
        transactionId = "";
        // No bytes after the base constructor leaves both ids empty and sets version V1.
        if (inputStream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        
        else {
            // A byte of 42 selects the legacy format, and three zero bytes must follow or it
            // throws. A byte of 43 selects the tagged format. Any other value throws
            // RuntimeException.
            int gruntVersion = inputStream.read();
            if (gruntVersion == 42) {
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readBody(inputStream, true);
                }
                else {
                    throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
                }
            }
            else if (gruntVersion == 43) {
                
                // The result of parseFields is not used, and an id it did not reach keeps its
                // empty default.
                parseFields(inputStream);
            }
            else {
                throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
            }
        }
    }
    
    protected boolean parseFields(MarkableInputStream inputStream) throws IOException {
        
        FieldAction fieldCode;
        if (inputStream.available() != 0) {
            // Each block reads its id only while bytes remain. A stream ending after productId
            // leaves transactionId empty.
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    productId = DataStreams.readString(inputStream);
                    break;
                // RETURN returns false and skips transactionId. Actions other than READ leave
                // productId empty and parsing continues.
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
                    transactionId = DataStreams.readString(inputStream);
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
        
        // When forced, productId is read directly. transactionId then requires an int equal to 42
        // before it, and if that int is absent or different it is consumed and transactionId stays
        // empty.
        if (forceReadFields || (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)) {
            
            productId = DataStreams.readString(inputStream);
            if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                
                transactionId = DataStreams.readString(inputStream);
            }
        }
    }
    
    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        
        // Tag byte 16 precedes each id, in the order parseFields reads them.
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, productId);
        
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, transactionId);
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        
        // Both ids get a leading int 42, the marker readBody looks for.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, productId);
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, transactionId);
    }
    
    @Override
    public String toString() {
        
        // Prints both ids in wire order.
        String s = "productId=" + productId;
        s += ", transactionId=" + transactionId;
        return "InAppPurchaseVerifiedAndGiven [" + s + "]";
    }
}
