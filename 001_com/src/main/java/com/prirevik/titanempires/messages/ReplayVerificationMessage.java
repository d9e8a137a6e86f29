/*
 * Holds a battle id and two boolean flags and converts them to and from bytes in a legacy layout
 * and a tagged layout. The stream constructor picks the layout from the first body byte and hands
 * off to readFrom or readFields. writeLegacyBody and writeBody emit the same two layouts. Fields
 * always travel in the order battleId, verified, victoryCorrect, and a body that stops early
 * leaves the later fields at 0 or false.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ReplayVerificationMessage extends Message {

    /**
     * These fields are boxed and are unboxed when written, so none of them may be null at write
     * time.
     */
    public Long battleId = 0L;
    public Boolean verified = false;
    public Boolean victoryCorrect = false;

    public ReplayVerificationMessage() {
        super("ReplayVerification1");
    }

    public ReplayVerificationMessage(MarkableInputStream inStream) throws IOException {
        super("ReplayVerification1", inStream);
        // For an empty body the protocol is V1 and all defaults are kept.
        if(inStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // Only 42, checked further below as legacy, and 43, tagged, are accepted. Any other first
        // byte throws a RuntimeException carrying that byte.
        int versionFlag = inStream.read();
        switch(versionFlag) {
            case 42: // '*'
                // The three zero bytes finish the legacy int 42; otherwise it throws.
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
     * Three single-pass loops, one per field in write order, each guarded by remaining bytes and
     * by tag 16. A RETURN from resolveFieldAction ends the parse with false and keeps the rest at
     * their defaults. An action other than READ or RETURN skips only that field. For example, if
     * only battleId's tagged bytes arrive, verified and victoryCorrect stay false and the method
     * returns true.
     */
    @SuppressWarnings("incomplete-switch")
    protected boolean readFields(MarkableInputStream inStream) throws IOException {
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    battleId = DataStreams.readLong(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    verified = DataStreams.readBoolean(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        while(inStream.available() != 0)  {
            switch(resolveFieldAction(16, inStream)) {
                case READ: 
                    victoryCorrect = DataStreams.readBoolean(inStream);
                    break;

                case RETURN: 
                    return false;
            }
            break;
        }
        return true;
    }

    /**
     * The checks are nested, so each later field depends on the one before it. If the tag ahead of
     * verified is missing or is not 42, victoryCorrect is not read either.
     */
    protected void readFrom(MarkableInputStream inStream, boolean ignoreTag) throws IOException {
        if(ignoreTag || inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
            battleId = DataStreams.readLong(inStream);
            if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                verified = DataStreams.readBoolean(inStream);
                if(inStream.available() != 0 && DataStreams.readInt(inStream) == 42) {
                    victoryCorrect = DataStreams.readBoolean(inStream);
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream outStream) throws IOException {
        outStream.write(16);
        DataStreams.writeLong(outStream, battleId.longValue());
        outStream.write(16);
        DataStreams.writeBoolean(outStream, verified.booleanValue());
        outStream.write(16);
        DataStreams.writeBoolean(outStream, victoryCorrect.booleanValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream outStream) throws IOException {
        // Writes the int tag 42 before every field, matching readFrom.
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeLong(outStream, battleId.longValue());
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeBoolean(outStream, verified.booleanValue());
        DataStreams.writeInt(outStream, 42);
        DataStreams.writeBoolean(outStream, victoryCorrect.booleanValue());
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("ReplayVerification [battleID=").append(battleId).append(", verified=").append(verified).append(", victoryCorrect=").append(victoryCorrect).append("]").toString();
    }
}
