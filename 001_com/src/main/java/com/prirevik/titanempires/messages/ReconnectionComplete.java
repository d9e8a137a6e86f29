/*
 * Defines a message with no fields: both writers emit nothing and both readers consume nothing, so
 * only the name ReconnectionComplete1 and the stream constructor's checks on the leading byte
 * matter.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ReconnectionComplete extends Message {
    public ReconnectionComplete() {
        super("ReconnectionComplete1");
    }

    /**
     * Returns true, as there are no tagged fields to read.
     */
    protected boolean readFields(MarkableInputStream stream) {
        return true;
    }

    protected void readFieldsOptionally(MarkableInputStream stream, boolean always) {
    }

    /**
     * Still checks the leading byte. An empty body gives V1, a 43 or a 42 0 0 0 header is
     * accepted, and anything else throws.
     */
    public ReconnectionComplete(MarkableInputStream stream) throws IOException {
        super("ReconnectionComplete1", stream);
        if (stream.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int i = stream.read();
            switch (i) {
                case 43:
                    this.readFields(stream);
                    break;
                case 42:
                    // legacy header: 42 followed by three zero bytes
                    if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        this.readFieldsOptionally(stream, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version \'" + i + "\'");
                    }
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version \'" + i + "\'");
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream stream) {

    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream) {

    }

    @Override
    public String toString() {
        String string = "[";
        string = string + "]";
        return "ReconnectionComplete " + string;
    }
}
