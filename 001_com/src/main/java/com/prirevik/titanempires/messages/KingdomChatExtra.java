package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Wire message "KingdomChatExtra1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class KingdomChatExtra extends Message {


    public KingdomChatExtra() {
        super("KingdomChatExtra1");
    }

    public KingdomChatExtra(MarkableInputStream in) throws IOException {
        super("KingdomChatExtra1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        return "KingdomChatExtra [" + out + "]";
    }
}
