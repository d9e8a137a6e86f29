/*
 * Carries one user id, visitUserId, as a long. The stream constructor picks the legacy reader,
 * readWithVersion, or the tagged reader, readFields, from the first byte. writeLegacyBody and
 * writeBody emit the two matching layouts.
 */
package com.prirevik.titanempires.messages;

import java.io.IOException;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class VisitCity extends Message {

    /**
     * Boxed; both writers call longValue() on it, so it must not be null when the message is sent.
     */
    public Long visitUserId;

    public VisitCity() {
        super("VisitCity1");
        this.visitUserId = 0L;
    }

    public VisitCity(MarkableInputStream inputstream) throws IOException {
        super("VisitCity1", inputstream);
        this.visitUserId = 0L;
        // An empty body keeps visitUserId at 0 and marks the message V1.
        if(inputstream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        else {
            int i = inputstream.read();
            // Header 42,0,0,0 selects the legacy path and 43 the tagged path; any other first
            // byte, or a nonzero padding byte after 42, throws.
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
     * leaves visitUserId at 0 and returns true.
     */
    protected boolean readFields(MarkableInputStream markableinputstream)
            throws IOException {
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    visitUserId = DataStreams.readLong(markableinputstream);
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
        // flag true skips the marker check because the constructor has already read the header;
        // otherwise a marker other than 42 leaves the id at 0.
        if(flag || inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42)
            visitUserId = DataStreams.readLong(inputstream);
    }

    @Override
    public void writeBody(BackpatchOutputStream backpatchoutputstream)
            throws IOException {
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, visitUserId.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream)
            throws IOException {
        // Marker 42 then the id, matching readWithVersion.
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeLong(backpatchoutputstream, visitUserId.longValue());
    }

    @Override
    public String toString() {
        // Logs visitUserId under the label toVisitUserID.
        String s = (new StringBuilder()).append("toVisitUserID=").append(visitUserId).toString();
        return (new StringBuilder()).append("VisitCity [").append(s).append("]").toString();
    }
}
