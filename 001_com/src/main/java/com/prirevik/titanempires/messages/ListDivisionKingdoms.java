/*
 * Carries a single division id as a 64-bit long, in a legacy layout (int 42 then the long) or a
 * tagged layout (byte 16 then the long). The stream constructor reads the first body byte to
 * choose readLegacyBody or readBody. writeLegacyBody and writeBody produce the matching bytes, and
 * an empty body leaves divisionId at 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class ListDivisionKingdoms extends Message {

    public Long divisionId = 0L;

    public ListDivisionKingdoms() {
        super("ListDivisionKingdoms1");
    }

    public ListDivisionKingdoms(MarkableInputStream inStream) throws IOException {
        super("ListDivisionKingdoms1", inStream);
        if (inStream.available() == 0)
        {
            this.setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            // 42 starts a legacy body (followed by three zero bytes), 43 a tagged body
            int type = inStream.read();
            if (type == 42)
            {
                if ((inStream.read() == 0) && (inStream.read() == 0) && (inStream.read() == 0))
                {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    readLegacyBody(inStream, true);
                }
                else
                {
                    throw new RuntimeException("Incompatable grunt version '" + type + "'");
                }
            }
            else
            {
                if (type != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + type + "'");
                }
                // readBody's false result on RETURN is not checked, so the message is kept with
                // whatever was read.
                readBody(inStream);
            }
        }
    }

    @SuppressWarnings("Duplicates")
    protected boolean readBody(MarkableInputStream inStream) throws IOException {
        if (inStream.available() != 0) {
            // Only READ assigns divisionId; RETURN reports failure and any other action keeps the
            // current value.
            switch (this.resolveFieldAction(16, inStream)) {
                case READ:
                    divisionId = DataStreams.readLong(inStream);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        return true;
    }

    @SuppressWarnings({"unused", "Duplicates"})
    protected void readLegacyBody(MarkableInputStream inStream, boolean consumeFieldTag) throws IOException {
        // Without consumeFieldTag, the four-byte marker is consumed even when it is not 42, and
        // divisionId then stays unchanged.
        if ((consumeFieldTag) || ((inStream.available() != 0) && (DataStreams.readInt(inStream) == 42))) {
            divisionId = DataStreams.readLong(inStream);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // longValue() throws NullPointerException if divisionId was set to null.
        DataStreams.writeLong(out, divisionId.longValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, divisionId.longValue());
    }

    @Override
    public String toString() {
        String str = "";
        // The label spells the id as divisionID, unlike the field name.
        str = str + "divisionID=" + divisionId;
        return "ListDivisionKingdoms [" + str + "]";
    }
}
