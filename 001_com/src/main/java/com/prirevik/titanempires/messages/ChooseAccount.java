/*
 * Carries two email strings, the current one and the chosen one, and serializes them in two
 * layouts selected by the first body byte. Byte 43 selects the tagged layout, where each string
 * follows tag 16 and is parsed by readFields. Byte 42 plus three zero bytes selects the legacy
 * layout, where each string follows an int marker 42 and is parsed by readOptionalFields. Both
 * writers emit currentEmail before chosenEmail, and both readers expect that order.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ChooseAccount extends Message {

    /**
     * Both fields default to the empty string, and a stream without these fields leaves that in
     * place. An empty stream also sets protocol version V1.
     */
    public String currentEmail = "";
    public String chosenEmail = "";

    public ChooseAccount() {
        super("ChooseAccount1");
    }

    public ChooseAccount(MarkableInputStream in) throws IOException {
        super("ChooseAccount1", in);

        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            int firstByte = in.read();
            switch (firstByte) {
                case 42:
                    // If the padding after 42 is not all zero, the constructor throws.
                    if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                        this.setProtocolVersion(ProtocolVersion.V1);
                        // Called with true because the constructor already read the legacy header,
                        // so currentEmail is read without first checking for a marker.
                        this.readOptionalFields(in, true);
                    } else {
                        throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                    }
                    break;
                case 43:
                    this.readFields(in);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }

    }

    /**
     * Each string is read only if bytes remain and resolveFieldAction for tag 16 returns READ. A
     * RETURN ends parsing with false; on the first field it leaves both emails empty, and on the
     * second it leaves only chosenEmail empty.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        FieldAction action;
        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    this.currentEmail = DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
            }
        }

        if (in.available() != 0) {
            action = this.resolveFieldAction(16, in);
            switch (action) {
                case READ:
                    this.chosenEmail = DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
            }
        }

        return true;
    }

    protected void readOptionalFields(MarkableInputStream in, boolean consumeHeaders) throws IOException {
        // With consumeHeaders false, the first int is read and compared to 42. A mismatch still
        // consumes that int and leaves both emails at their defaults.
        if (consumeHeaders || in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.currentEmail = DataStreams.readString(in);
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.chosenEmail = DataStreams.readString(in);
            }
        }

    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeString(out, this.currentEmail);
        out.write(16);
        DataStreams.writeString(out, this.chosenEmail);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.currentEmail);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.chosenEmail);
    }

    @Override
    public String toString() {
        String currentEmail = "currentEmail=" + this.currentEmail;
        String chosenEmail = ", chosenEmail=" + this.chosenEmail;
        return "ChooseAccount [" + currentEmail + chosenEmail + "]";
    }
}
