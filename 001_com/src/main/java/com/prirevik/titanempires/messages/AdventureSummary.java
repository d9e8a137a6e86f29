/*
 * Holds one adventure's ID, task status and quest count, and converts them to and from bytes. The
 * stream constructor picks a reader from the first byte. readFromStream parses the layout
 * writeBody emits, which puts a 16 marker before each field. readFromStreamTagged parses the
 * layout writeLegacyBody emits, which puts an int 42 before each field. Both read adventureID,
 * status and questsEarned in that order and leave any field they don't reach at its default;
 * Adventures reuses the tagged pair for each list entry.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/** This represents a summary of the state for an adventure */
public class AdventureSummary extends Message {
    /**
     * The boxed fields start non-null because writeBody and writeLegacyBody unbox them with
     * longValue()/intValue(); a null here makes those writers throw NullPointerException.
     */
    public Long adventureID = 0L;
    public TaskStatus status = TaskStatus.PENDING;
    public Integer questsEarned = 0;

    public AdventureSummary() {
        super("AdventureSummary1");
    }

    public AdventureSummary(MarkableInputStream i) throws IOException {
        super("AdventureSummary1", i);

        // With nothing left after the superclass constructor reads, the message is marked V1 and
        // keeps all its defaults.
        if (i.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);                
            return;
        }
        
        // 42 followed by three zero bytes selects the tagged format, 43 the field-action format
        int b = i.read();
        
        if (b == 42) {
            // A 42 not followed by three zero bytes throws.
            if (i.read() != 0 || i.read() != 0 || i.read() != 0) {
                throw new RuntimeException("Incompatable grunt version '" + b + "'");
            }

            this.setProtocolVersion(ProtocolVersion.V1);
            this.readFromStreamTagged(i, true);
            return;
        }
       
        // This path does not call setProtocolVersion, and the boolean from readFromStream is
        // discarded.
        if (b == 43) {
            this.readFromStream(i);
            return;
        }

        throw new RuntimeException("Incompatable grunt version '" + b + "'");
    }
    
    @SuppressWarnings("fallthrough")
    protected boolean readFromStream(MarkableInputStream i) throws IOException {

        // The break after the switch makes each loop run at most once, so it acts as an if. An
        // exhausted stream skips the field, RETURN aborts with false and leaves later fields at
        // their defaults, and any other action moves on without reading.
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.adventureID = DataStreams.readLong(i);
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    int tmpStatus = DataStreams.readInt(i);
                    // The int is an index into TaskStatus.getStatuses(); a value outside it, such
                    // as -1 or one equal to the array length, falls back to PENDING instead of
                    // throwing.
                    this.status = tmpStatus >= 0 && tmpStatus < TaskStatus.getStatuses().length ? TaskStatus.getStatuses()[tmpStatus] : TaskStatus.PENDING;
                    break;
                case RETURN:
                    return false;
            }
            break;
        }
        
        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ:
                    this.questsEarned = DataStreams.readInt(i);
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
            // With ignoreTypeTag true the leading tag is not checked, because the constructor has
            // already consumed its 42 header; Adventures passes false, so each entry checks its
            // own tag. A missing or wrong tag ends parsing with later fields unchanged, though the
            // four tag bytes are already consumed.
            if (!ignoreTypeTag && (i.available() == 0 || DataStreams.readInt(i) != 42)) break length;
            this.adventureID = DataStreams.readLong(i);
            if (i.available() == 0 || DataStreams.readInt(i) != 42) break length;
            int tmpStatus = DataStreams.readInt(i);
            this.status = tmpStatus >= 0 && tmpStatus < TaskStatus.getStatuses().length ? TaskStatus.getStatuses()[tmpStatus] : TaskStatus.PENDING;
            if (i.available() == 0) {
                return;
            }
            if (DataStreams.readInt(i) != 42) break length;
            this.questsEarned = DataStreams.readInt(i);
        } while (false);
    }

    @Override
    public void writeBody(BackpatchOutputStream o) throws IOException {
        // Each field is prefixed with 16, the value readFromStream passes to resolveFieldAction,
        // and fields are written in the order it reads them.
        o.write(16);
        DataStreams.writeLong(o, this.adventureID.longValue());
        o.write(16);
        DataStreams.writeInt(o, this.status.ordinal());
        o.write(16);
        DataStreams.writeInt(o, this.questsEarned.intValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream o) throws IOException {
        DataStreams.writeInt(o, 42);
        DataStreams.writeLong(o, this.adventureID.longValue());
        DataStreams.writeInt(o, 42);
        DataStreams.writeInt(o, this.status.ordinal());
        DataStreams.writeInt(o, 42);
        DataStreams.writeInt(o, this.questsEarned.intValue());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("adventureID=");
        sb.append(this.adventureID);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", questsEarned=");
        sb.append(this.questsEarned);

        return "AdventureSummary [" + sb.toString() + "]";
    }
}
