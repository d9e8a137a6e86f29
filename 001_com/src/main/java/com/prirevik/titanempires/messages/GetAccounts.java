/*
 * Decodes and encodes a GetAccounts1 message whose body is a list of strings. The constructor
 * dispatches on the first body byte: an empty body gives an empty list under V1, 42 followed by
 * three zero bytes goes to readFieldsOptional, and 43 goes to readFields. Both formats hold the
 * same sequence of a count followed by the strings, and differ only in leading with tag 16 or with
 * the int 42.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetAccounts extends Message {

    /**
     * Replaced rather than appended to whenever a count is decoded.
     */
    public List<java.lang.String> emails = new ArrayList<java.lang.String>(0);

    public GetAccounts() {
        super("GetAccounts1");
    }

    public GetAccounts(MarkableInputStream in) throws IOException {
        super("GetAccounts1", in);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            final int code = in.read();
            if (code == 42) {
                // If 42 is not followed by three zero bytes, the constructor throws.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
                setProtocolVersion(ProtocolVersion.V1);
                readFieldsOptional(in, true);
            } else if (code == 43) {
                readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        }
    }

    /**
     * The final break means the loop runs at most once, and that single tagged field carries the
     * count and every string. RETURN yields false, which the constructor ignores.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        while (in.available() != 0) {
            action = resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    // For example, a count of 3 reads three strings in order, while a count above
                    // the bytes still available throws before the list is allocated.
                    int emailsSize = checkedCount(in, DataStreams.readInt(in));
                    this.emails = new ArrayList<java.lang.String>(emailsSize);
                    for (int i = 0; i < emailsSize; i++) {
                        java.lang.String temp = DataStreams.readString(in);
                        this.emails.add(temp);
                    }
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
            break;
        }
        return true;
    }

    /**
     * When wasOldVersion is false, the first int must be 42 or the list is left unchanged.
     */
    protected void readFieldsOptional(MarkableInputStream in, boolean wasOldVersion) throws IOException {
        if (wasOldVersion || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            final int fieldCount = checkedCount(in, DataStreams.readInt(in));
            this.emails = new ArrayList<java.lang.String>(fieldCount);
            for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
                java.lang.String temp = DataStreams.readString(in);
                this.emails.add(temp);
            }
        }
    }

    private static int checkedCount(MarkableInputStream in, int count) throws IOException {
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Unlike the GameSync writers, this field reserves no length: the tag is followed directly
        // by the count and the strings.
        out.write(16);
        DataStreams.writeInt(out, this.emails.size());
        for (java.lang.String element : this.emails) {
            DataStreams.writeString(out, element);
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.emails.size());
        for (java.lang.String element : this.emails) {
            DataStreams.writeString(out, element);
        }
    }

    @Override
    public java.lang.String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append("emails=").append(this.emails);
        // A new instance prints as GetAccounts [emails=[]].
        return new StringBuilder().append("GetAccounts [").append(buf.toString()).append("]").toString();
    }

}
