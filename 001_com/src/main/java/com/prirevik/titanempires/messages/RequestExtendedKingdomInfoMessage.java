/*
 * Carries a kingdom id for an extended kingdom info request in either of two byte layouts. The
 * stream constructor chooses the layout from the first body byte. readFrom then parses the legacy
 * form and readFields the tagged form, while writeLegacyBody and writeBody write those same forms.
 * A missing id leaves kingdomId at 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class RequestExtendedKingdomInfoMessage extends Message {

    /**
     * Boxed, so it must be non-null when writeBody or writeLegacyBody unboxes it.
     */
    public Long kingdomId = 0L;

    public RequestExtendedKingdomInfoMessage() {
        super("RequestExtendedKingdomInfo1");
    }

    public RequestExtendedKingdomInfoMessage(MarkableInputStream inStream) throws IOException {
        super("RequestExtendedKingdomInfo1", inStream);
        if(inStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int versionFlag = inStream.read();
        switch(versionFlag) {
            case 42: // '*'
                // Reached after a 42. The next three bytes must all be zero, which completes the
                // legacy tag, and then readFrom runs with ignoreTag true. A nonzero byte throws.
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
     * The loop body runs at most once. Given tag 16, resolveFieldAction yields READ to load
     * kingdomId or RETURN to give false. With no bytes left, the result is true.
     */
    @SuppressWarnings("incomplete-switch")
    protected boolean readFields(MarkableInputStream inStream) throws IOException {
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    kingdomId = DataStreams.readLong(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        return true;
    }

    protected void readFrom(MarkableInputStream inStream, boolean ignoreTag) throws IOException {
        // With ignoreTag false, a tag other than 42 from readInt leaves kingdomId at 0, and the
        // tag is consumed either way.
        if(ignoreTag || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            kingdomId = DataStreams.readLong(inStream);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        outStream.write(16);
        DataStreams.writeLong(outStream, kingdomId.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeLong(outStream, kingdomId.longValue());
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("RequestExtendedKingdomInfo [kingdomID=").append(kingdomId).append("]").toString();
    }
}
