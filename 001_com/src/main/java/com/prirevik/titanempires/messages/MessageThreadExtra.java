/*
 * Message type with an empty body. The stream constructor checks the same lead bytes as other
 * messages (42 followed by three zero bytes, or 43, and otherwise it throws), but the read and
 * write methods neither consume nor produce any field data.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;

/** Message type without any fields. */
public class MessageThreadExtra extends Message {

    public MessageThreadExtra() {
        super("MessageThreadExtra1");
    }

    public MessageThreadExtra(MarkableInputStream in) throws IOException {
        super("MessageThreadExtra1", in);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            int marker = in.read();
            if (marker == 42) {
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + marker + "'");
                }

                setProtocolVersion(ProtocolVersion.V1);
                readCompact(in, true);
            } else if (marker == 43) {
                readMetaTag(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + marker + "'");
            }
        }
    }

    
    /**
     * Reads nothing and reports success, so any bytes after the 43 marker stay unread in the
     * stream.
     */
    protected boolean readMetaTag(MarkableInputStream in) {
        return true;
    }

    
    protected void readCompact(MarkableInputStream in, boolean readArrayCount) {
    }

    @Override
    public void writeBody(BackpatchOutputStream out) {
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) {
    }

    @Override
    public String toString() {
        return "MessageThreadExtra [" + "]";
    }
}
