/*
 * Holds one purchase-data string and moves it to and from two wire layouts for the grunt Message
 * base class. After the base constructor runs, the stream constructor reads one version byte. A
 * byte of 42 leads to the legacy layout read by readBody, and 43 leads to the tagged layout read
 * by parseFields. An empty stream leaves the default and marks version V1. writeBody and
 * writeLegacyBody emit the same field in the tagged and legacy layouts that those two readers
 * consume.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class IAPCompletePurchase extends Message {
    
    // Field declarations
    public String purchaseData;
    
    public IAPCompletePurchase() {
        
        super("IAPCompletePurchase1");
        // Starts as an empty string, not null, so a message built without a stream still has a
        // value for toString and both writers.
        purchaseData = "";
    }
    
    public IAPCompletePurchase(MarkableInputStream inputStream) throws IOException {
        
        super("IAPCompletePurchase1", inputStream);
        purchaseData = "";
        // No bytes left after the base constructor means there is no body, so purchaseData keeps
        // its empty default.
        if (inputStream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        
        else {
            int gruntVersion = inputStream.read();
            if (gruntVersion == 42) {
                // Legacy data must be followed by three zero bytes. If any of them is not zero,
                // it throws. The && stops at the first byte that is not zero.
                if (inputStream.read() == 0 && inputStream.read() == 0 && inputStream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readBody(inputStream, true);
                }
                else {
                    throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
                }
            }
            else if (gruntVersion == 43) {
                
                // The tagged path does not look at the boolean that parseFields returns.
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
            // Only a READ action consumes the string. RETURN ends parsing with false, and any
            // other action leaves purchaseData empty.
            fieldCode = resolveFieldAction(16, inputStream);
            switch (fieldCode) {
                case READ:
                    purchaseData = DataStreams.readString(inputStream);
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
        
        // With forceReadFields true the marker check is skipped, because the constructor has
        // already read the version bytes. Otherwise the string is read only when an int equal to
        // 42 comes first, and that int is consumed whatever its value.
        if (forceReadFields || (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42)) {
            
            purchaseData = DataStreams.readString(inputStream);
            
        }
    }
    
    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        
        // Tag 16 goes before the string, the same tag that parseFields hands to
        // resolveFieldAction.
        outStream.write(16); //writeTag
        DataStreams.writeString(outStream, purchaseData);
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        
        // The legacy layout puts an int 42 marker before the field instead of a tag byte.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeString(outStream, purchaseData);
    }
    
    @Override
    public String toString() {
        
        String s = "purchaseData=" + purchaseData;
        return "IAPCompletePurchase [" + s + "]";
    }
}
