/*
 * Carries one battle id as a long. The stream constructor reads the first byte to choose between
 * the legacy layout, read by readWithVersion, and the tagged layout, read by readFields.
 * writeLegacyBody and writeBody produce those same two layouts.
 */
package com.prirevik.titanempires.messages;

import java.io.IOException;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class ViewBattle extends Message {

    /**
     * Boxed; both writers call longValue() on it, so it must not be null when the message is sent.
     */
    public Long battleId;

    public ViewBattle() {
        super("ViewBattle1");
        this.battleId = 0L;
    }

    public ViewBattle(MarkableInputStream inputstream) throws IOException {
        super("ViewBattle1", inputstream);
        this.battleId = 0L;
        // An empty body keeps battleId at 0 and marks the message V1.
        if(inputstream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        else {
            int i = inputstream.read();
            // Header 42,0,0,0 selects the legacy path and 43 the tagged path; any other first
            // byte, or 42 followed by a nonzero padding byte, throws.
            if(i == 42) {
                if(inputstream.read() == 0 && inputstream.read() == 0 && inputstream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readWithVersion(inputstream, true);
                } else {
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
                }
            } else
            if(i == 43)
                readFields(inputstream);
            else
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
        }
    }

    /**
     * Returns false only when resolveFieldAction answers RETURN; an empty body or a skipped tag
     * leaves battleId at 0 and returns true.
     */
    protected boolean readFields(MarkableInputStream markableinputstream)
            throws IOException {
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    battleId = DataStreams.readLong(markableinputstream);
                    break;

                case RETURN:
                    return false;

                default:
                    break;
            }
        }
        return true;
    }

    protected void readWithVersion(MarkableInputStream inputstream, boolean flag)
            throws IOException {
        // With flag false the int 42 marker must come first; any other marker leaves battleId at
        // 0.
        if(flag || inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42)
            battleId = DataStreams.readLong(inputstream);
    }

    @Override
    public void writeBody(BackpatchOutputStream backpatchoutputstream)
            throws IOException {
        // Tag byte 16 then the id, the only field of the tagged layout.
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, battleId.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream)
            throws IOException {
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeLong(backpatchoutputstream, battleId.longValue());
    }

    @Override
    public String toString() {
        // Logs battleId under the label iD.
        String s = (new StringBuilder()).append("iD=").append(battleId).toString();
        return (new StringBuilder()).append("ViewBattle [").append(s).append("]").toString();
    }
}
