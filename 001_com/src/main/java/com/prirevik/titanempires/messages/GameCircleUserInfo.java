/*
 * Holds gameCircleID and displayName, and converts them to and from the two wire layouts. The
 * incoming constructor reads one header byte. Byte 43 sends the body to readFields, which reads up
 * to two tag-16 fields in order. Byte 42 followed by three zero bytes sends it to parseFrom, which
 * expects an int 42 marker before each field. Either reader stops when the input ends, and fields
 * not reached keep their empty-string defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class GameCircleUserInfo extends Message {
    public String   gameCircleID    = "";
    public String   displayName     = "";

    /** Constructor for a new empty object. */
    public GameCircleUserInfo() {
        super("GameCircleUserInfo1");

    }

    /** Constructor for incoming messages. */
    public GameCircleUserInfo(MarkableInputStream in) throws IOException {
        super("GameCircleUserInfo1", in);
        
        // The header is either 42 followed by three zero bytes (legacy body)
        // or 43 followed by tagged fields.
        if (in.available() == 0) {
            // Nothing follows the base header, so both IDs stay empty and the message is marked
            // V1.
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int header = in.read();
        switch (header) {
        case 42:
            // If the padding is not all zero bytes, the constructor throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // bodyOnly is true because the header is already consumed.
                parseFrom(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + header + "'");
            }
            break;
        case 43:
            readFields(in);
            break;
        default:
            throw new RuntimeException("Incompatable grunt version '" + header + "'");
        }
    }

    /**
     * RETURN ends the read with false; an action other than READ or RETURN skips that field and
     * moves on to the next.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        // gameCircleID
        if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
        case READ:
            this.gameCircleID = DataStreams.readString(in);
            break;
        case RETURN:
            return false;
        }}
        
        // displayName
        if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
        case READ:
            this.displayName = DataStreams.readString(in);
            break;
        case RETURN:
            return false;
        }}
        return true;

    }


    /**
     * Without a 42 marker before displayName, parsing stops and displayName stays empty.
     */
    protected void parseFrom(MarkableInputStream in, boolean bodyOnly) throws IOException {
        if (!bodyOnly && (in.available() == 0 || DataStreams.readInt(in) != 42)) {
            return;
        }
        
        // gameCircleID
        this.gameCircleID = DataStreams.readString(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42) {
            return;
        }
        
        // displayName
        this.displayName = DataStreams.readString(in);
    }

    /**
     * The order here, gameCircleID then displayName, must match readFields.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // gameCircleID
        out.write(16);
        DataStreams.writeString(out, gameCircleID);
        
        // displayName
        out.write(16);
        DataStreams.writeString(out, displayName);
    }

    /**
     * Each field gets a leading int 42 marker, matching the checks in parseFrom.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // gameCircleID
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, gameCircleID);
        
        // displayName
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, displayName);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("gameCircleID=" + gameCircleID);
        stringBuilder.append(", displayName=" + displayName);
        return "GameCircleUserInfo [" + stringBuilder + "]";
    }
}
