/*
 * Request with no payload: both writers emit nothing and both readers consume nothing. The stream
 * constructor therefore only checks the layout byte and sets V1 for legacy or empty bodies.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ListRecommendedKingdoms extends Message {
    public ListRecommendedKingdoms() {
        super("ListRecommendedKingdoms1");
    }

    // The message carries no fields.
    protected boolean readFields(MarkableInputStream in) {
        return true;
    }

    protected void readFieldsOptionally(MarkableInputStream in, boolean legacy) {}

    /**
     * A first byte other than 42 or 43 still throws. Any bytes after the 43 byte or the legacy
     * marker are left unread, because neither reader touches the stream.
     */
    public ListRecommendedKingdoms(MarkableInputStream in) throws IOException {
        super("ListRecommendedKingdoms1", in);
        if (in.available() != 0) {
            int check = in.read();
            // 42 followed by three zero bytes is the legacy layout, 43 the field-tagged layout
            if (check == 42) {
                if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0)) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    this.readFieldsOptionally(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + check + "'");
                }
            } else if (check == 43) {
                this.readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + check + "'");
            }
        } else {
            this.setProtocolVersion(ProtocolVersion.V1);
        }
    }

    /**
     * Nothing to encode, which matches readFields reading no fields.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) {}

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) {}

    @Override
    public String toString() {
        return new StringBuilder().append("ListRecommendedKingdoms [").append("]").toString();
    }
}
