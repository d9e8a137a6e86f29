/*
 * Holds a purchase-data string and a Boolean validity flag and converts them to and from the two
 * wire layouts of the grunt Message base class. After the base constructor, one version byte
 * chooses the reader. A byte of 42 followed by three zero bytes leads to the legacy readBody, 43
 * leads to the tagged parseFields, and anything else throws. purchaseData comes before valid in
 * both readers and both writers, so each value is matched to its field by position.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class IAPVerificationResponse extends Message {
    
    // Field declarations
    public String purchaseData;
    /**
     * Boxed flag that defaults to false. Both writers unbox it, so it must be non-null before
     * writing.
     */
    public Boolean valid;
    
    public IAPVerificationResponse() {
        
        super("IAPVerificationResponse1");
        purchaseData = "";
        boolean _valid = false;
        valid = Boolean.valueOf(_valid);
    }
    
    public IAPVerificationResponse(MarkableInputStream inputStream) throws IOException {
        
        super("IAPVerificationResponse1", inputStream);
        purchaseData = "";
        boolean _valid = false;
        valid = Boolean.valueOf(_valid);
        // No body after the base constructor leaves both fields at their defaults, marked as
        // version V1.
        if (inputStream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        
        else {
            int gruntVersion = inputStream.read();
            if (gruntVersion == 42) {
                // All three bytes after 42 must be zero. The && stops reading at the first
                // non-zero byte, and the constructor then throws.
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
        // If the stream ends after purchaseData, the second block is skipped and valid stays
        // false.
        if (inputStream.available() != 0) {
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    purchaseData = DataStreams.readString(inputStream);
                    break;
                // RETURN stops before the remaining field and returns false. Other non-READ
                // actions keep the default.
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
                    valid = DataStreams.readBoolean(inputStream);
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
        
        // On the legacy constructor path forceReadFields is true, so purchaseData is read without
        // a marker. valid still needs a preceding int 42, and without one it stays false.
        if (forceReadFields || (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)) {
            
            purchaseData = DataStreams.readString(inputStream);
            if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                
                valid = DataStreams.readBoolean(inputStream);
            }
        }
    }
    
    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        
        // Tag byte 16 precedes each field, matching the tag parseFields passes to
        // resolveFieldAction.
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, purchaseData);
        
        outStream.write(16); //writeTag
        DataStreams.writeBoolean(outStream, valid.booleanValue());
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        
        // A leading int 42 marks each field, the check readBody makes before valid.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, purchaseData);
        
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeBoolean(outStream, valid.booleanValue());
    }
    
    @Override
    public String toString() {
        
        String s = "purchaseData=" + purchaseData;
        s += ", valid=" + valid;
        return "IAPVerificationResponse [" + s + "]";
    }
}
