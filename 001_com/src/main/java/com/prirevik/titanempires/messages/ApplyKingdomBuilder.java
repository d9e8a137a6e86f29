/*
 * Carries a user ID, city ID, building ID and apply time, in either the field-action layout
 * written by writeBody or the tagged legacy layout written by writeLegacyBody. The stream
 * constructor picks the reader from the first byte. Both readers assign the four fields in that
 * fixed order and leave any unread field at its default. All four values travel as longs, with the
 * time as milliseconds since the epoch.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.Date;

public class ApplyKingdomBuilder extends Message {
    public Long userID = 0L;
    public Long cityID = 0L;
    public Long buildingID = 0L;
    /**
     * Defaults to the epoch instant (0 ms) rather than null, since both writers call
     * applyTime.getTime().
     */
    public Date applyTime = new Date(0L);

    public ApplyKingdomBuilder() {
        super("ApplyKingdomBuilder1");
    }

    public ApplyKingdomBuilder(MarkableInputStream i) throws IOException {
        super("ApplyKingdomBuilder1", i);

        // An empty body after the superclass read marks the message V1 and keeps userID, cityID
        // and buildingID at 0 and applyTime at the epoch.
        if (i.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);                
            return;
        }
        
        // 42 followed by three zero bytes selects the tagged format, 43 the field-action format
        int b = i.read();
        
        if (b == 42) {
            // A 42 with a nonzero tail throws.
            if (i.read() != 0 || i.read() != 0 || i.read() != 0) {
                throw new RuntimeException("Incompatable grunt version '" + b + "'");
            }

            this.setProtocolVersion(ProtocolVersion.V1);
            this.readFromStreamTagged(i, true);
            return;
        }
       
        if (b == 43) {
            this.readFromStream(i);
            return;
        }

        throw new RuntimeException("Incompatable grunt version '" + b + "'");
    }
    
    @SuppressWarnings("fallthrough")
    protected boolean readFromStream(MarkableInputStream i) throws IOException {

        // The break after the switch ends this loop after one pass. An exhausted stream or a
        // non-READ action skips userID, and RETURN stops every later field.
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.userID = DataStreams.readLong(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.cityID = DataStreams.readLong(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.buildingID = DataStreams.readLong(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    // The long is epoch milliseconds; for example, 1500 becomes a Date 1.5 seconds
                    // after the epoch.
                    this.applyTime = new Date(DataStreams.readLong(i));
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        return true;
    }
    
    @SuppressWarnings("fallthrough")
    protected void readFromStreamTagged(MarkableInputStream i, boolean ignoreTypeTag) throws IOException {

        length: do {
            // The constructor passes true because its 42 header was already consumed. Any later
            // tag that is absent or not 42 stops the remaining fields, after its four bytes have
            // been consumed.
            if (!ignoreTypeTag && (i.available() == 0 || DataStreams.readInt(i) != 42)) break length;
            this.userID = DataStreams.readLong(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.cityID = DataStreams.readLong(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.buildingID = DataStreams.readLong(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            this.applyTime = new Date(DataStreams.readLong(i));
        } while (false);
    }

    @Override
    public void writeBody(BackpatchOutputStream o) throws IOException {
        o.write(16);
        DataStreams.writeLong(o, this.userID.longValue());
        o.write(16);
        DataStreams.writeLong(o, this.cityID.longValue());
        o.write(16);
        DataStreams.writeLong(o, this.buildingID.longValue());
        o.write(16);
        // getTime() yields epoch milliseconds, the same unit the readers pass to new Date(long),
        // so times round-trip to the millisecond.
        DataStreams.writeLong(o, this.applyTime.getTime());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream o) throws IOException {
        // The order here, tag then value for userID, cityID, buildingID and applyTime, must match
        // readFromStreamTagged.
        DataStreams.writeInt(o, 42);
        DataStreams.writeLong(o, this.userID.longValue());
        DataStreams.writeInt(o, 42);
        DataStreams.writeLong(o, this.cityID.longValue());
        DataStreams.writeInt(o, 42);
        DataStreams.writeLong(o, this.buildingID.longValue());
        DataStreams.writeInt(o, 42);
        DataStreams.writeLong(o, this.applyTime.getTime());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("userID=");
        sb.append(this.userID);
        sb.append(", cityID=");
        sb.append(this.cityID);
        sb.append(", buildingID=");
        sb.append(this.buildingID);
        sb.append(", applyTime=");
        sb.append(this.applyTime);
        return "ApplyKingdomBuilder [" + sb.toString() + "]";
    }
}
