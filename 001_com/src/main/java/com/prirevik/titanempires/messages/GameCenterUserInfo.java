/*
 * Holds gameCenterID, maxAge and displayName, and converts them to and from the two wire layouts.
 * The incoming constructor chooses a layout from the first header byte. Byte 43 leads to
 * readFields, which reads up to three tag-16 fields in order. Byte 42 followed by three zero bytes
 * leads to parseFrom, which expects an int 42 marker before each field. Either reader stops early
 * when the input runs out, leaving the later fields at their defaults of an empty string and 0.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class GameCenterUserInfo extends Message {
    public String   gameCenterID    = "";
    public Integer  maxAge          = 0;
    public String   displayName     = "";

    /** Constructor for a new empty object. */
    public GameCenterUserInfo() {
        super("GameCenterUserInfo1");

    }

    /** Constructor for incoming messages. */
    public GameCenterUserInfo(MarkableInputStream in) throws IOException {
        super("GameCenterUserInfo1", in);
        
        // The header is either 42 followed by three zero bytes (legacy body)
        // or 43 followed by tagged fields.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int header = in.read();
        switch (header) {
        case 42:
            // If the padding is not all zero bytes, the constructor throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // The header bytes are already consumed, so parseFrom skips its own first-marker
                // check.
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
     * Fields are read in the order gameCenterID, maxAge, displayName. An action other than READ or
     * RETURN skips just that field, and RETURN ends with false while keeping whatever was already
     * read.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        // gameCenterID
        if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
        case READ:
            this.gameCenterID = DataStreams.readString(in);
            break;
        case RETURN:
            return false;
        }}
        
        // maxAge
        if (in.available() != 0) { switch (resolveFieldAction(16, in)) {
        case READ:
            this.maxAge = DataStreams.readInt(in);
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
     * Every field needs its own int 42 marker before it. For example, a body that holds only the
     * ID leaves maxAge at 0 and displayName empty.
     */
    protected void parseFrom(MarkableInputStream in, boolean bodyOnly) throws IOException {
        if (!bodyOnly && (in.available() == 0 || DataStreams.readInt(in) != 42)) {
            return;
        }
        
        // gameCenterID
        this.gameCenterID = DataStreams.readString(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42) {
            return;
        }
        
        // maxAge
        this.maxAge = DataStreams.readInt(in);
        if (in.available() == 0 || DataStreams.readInt(in) != 42) {
            return;
        }
        
        // displayName
        this.displayName = DataStreams.readString(in);
    }

    /**
     * Each field is written as tag 16 followed by its value, with no length reservation, in the
     * order that readFields expects.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // gameCenterID
        out.write(16);
        DataStreams.writeString(out, gameCenterID);
        
        // maxAge
        out.write(16);
        DataStreams.writeInt(out, maxAge);
        
        // displayName
        out.write(16);
        DataStreams.writeString(out, displayName);
    }

    /**
     * Writes a 42 marker before every field; parseFrom checks the first one only when bodyOnly is
     * false.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // gameCenterID
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, gameCenterID);
        
        // maxAge
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, maxAge);
        
        // displayName
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, displayName);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("gameCenterID=" + gameCenterID);
        stringBuilder.append(", maxAge=" + maxAge);
        stringBuilder.append(", displayName=" + displayName);
        return "GameCenterUserInfo [" + stringBuilder + "]";
    }
}
