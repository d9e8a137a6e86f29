/*
 * Carries a list of AdventureSummary entries and converts it to and from bytes in the same two
 * layouts that AdventureSummary uses. The field-action layout is columnar: readFromStream reads a
 * count and creates that many default entries. It then fills all adventureIDs, then all statuses,
 * then all questsEarned, matching the column order writeBody emits. The tagged legacy layout is
 * row-wise: a 42 tag and a count, followed by each entry's own writeLegacyBody output, which
 * readFromStreamTagged parses with AdventureSummary.readFromStreamTagged per entry.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Adventures extends Message {
    /**
     * Starts empty, not null. Both readers replace it with a new list sized to the decoded count,
     * and the writers iterate it, so a null here makes them throw.
     */
    public List<AdventureSummary> adventures = new ArrayList<AdventureSummary>(0);

    public Adventures() {
        super("Adventures1");
    }

    public Adventures(MarkableInputStream i) throws IOException {
        super("Adventures1", i);

        // Same header dispatch as AdventureSummary: an empty body keeps an empty list, 42 plus
        // three zero bytes takes the tagged path, 43 the field-action path, and any other first
        // byte throws.
        if (i.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);                
            return;
        }
        
        // 42 followed by three zero bytes selects the tagged format, 43 the field-action format
        int b = i.read();
        
        if (b == 42) {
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

        while (i.available() != 0) {
            switch (this.resolveFieldAction(16, i)) {
                case READ: {
                    i.mark();
                    int length = DataStreams.readInt(i);
                    // The count is capped by the bytes remaining, so a corrupt value cannot
                    // allocate a huge list. For example, 1000 with 50 bytes left throws
                    // IOException, while 0 yields an empty list whose column loops read nothing.
                    if (length < 0 || length > i.available()) {
                        throw new IOException("Invalid adventures length " + length);
                    }
                    this.adventures = new ArrayList<AdventureSummary>(length);
                    // Entries are created up front with default values so that each column block
                    // below can fill one field across all of them. A column that is missing or
                    // skipped leaves that field at its default in every entry.
                    for (int it = 0; it < length; ++it) {
                        AdventureSummary entry = new AdventureSummary();
                        this.adventures.add(entry);
                    }

                    while (i.available() != 0) {
                        switch (this.resolveFieldAction(16, i)) {
                            case READ: {
                                // Reads one long per entry in list order; the count IDs must sit
                                // back to back, since nothing separates them.
                                Iterator<AdventureSummary> it = this.adventures.iterator();
                                while (it.hasNext()) {
                                    AdventureSummary t = it.next();
                                    t.adventureID = DataStreams.readLong(i);
                                }                                
                                break;
                            }
                            case RETURN:
                                return false;
                        }
                        break;
                    }
                    
                    while (i.available() != 0) {
                        switch (this.resolveFieldAction(16, i)) {
                            case READ:
                                for (AdventureSummary t : this.adventures) {
                                    int tmpStatus = DataStreams.readInt(i);
                                    t.status = tmpStatus >= 0 && tmpStatus < TaskStatus.getStatuses().length ? TaskStatus.getStatuses()[tmpStatus] : TaskStatus.PENDING;
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                        break;
                    }
                    
                    while (i.available() != 0) {
                        switch (this.resolveFieldAction(16, i)) {
                            case READ: {
                                Iterator<AdventureSummary> it = this.adventures.iterator();
                                while (it.hasNext()) {
                                    AdventureSummary t = it.next();
                                    t.questsEarned = DataStreams.readInt(i);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                        }
                        break;
                    }
                    // Pairs with the mark() taken before the count was read.
                    i.resetToMark();                    
                    
                    break;
                }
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
            if (!ignoreTypeTag && (i.available() == 0 || DataStreams.readInt(i) != 42)) break length;
            int length = DataStreams.readInt(i);
            // Same bound as the columnar reader: a negative count, or one larger than the bytes
            // left, throws IOException before any allocation.
            if (length < 0 || length > i.available()) {
                throw new IOException("Invalid adventures length " + length);
            }
            this.adventures = new ArrayList<AdventureSummary>(length);
            for (int it = 0; it < length; ++it) {
                AdventureSummary entry = new AdventureSummary();
                // Passing false makes each entry check its own leading 42 tag, which
                // AdventureSummary.writeLegacyBody writes at the start of every entry.
                entry.readFromStreamTagged(i, false);
                this.adventures.add(entry);
            }            
        } while (false);
    }

    @Override
    public void writeBody(BackpatchOutputStream o) throws IOException {
        o.write(16);
        // reserveLength is called before the count and patchLength after the last column, so the
        // two bracket the whole list body.
        o.reserveLength();
        DataStreams.writeInt(o, this.adventures.size());
        // Columns must follow the order readFromStream reads them: IDs, then statuses, then quest
        // counts. Each column comes after its own 16 byte and holds one value per entry in list
        // order.
        o.write(16);
        Iterator<AdventureSummary> it = this.adventures.iterator();
        while (it.hasNext()) {
            AdventureSummary t = it.next();
            DataStreams.writeLong(o, t.adventureID.longValue());
        }
        o.write(16);
        it = this.adventures.iterator();
        while (it.hasNext()) {
            AdventureSummary t = it.next();
            DataStreams.writeInt(o, t.status.ordinal());
        }
        o.write(16);
        it = this.adventures.iterator();
        while (it.hasNext()) {
            AdventureSummary t = it.next();
            DataStreams.writeInt(o, t.questsEarned.intValue());
        }        
        o.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream o) throws IOException {
        DataStreams.writeInt(o, 42);
        // For an empty list, only the tag and a count of 0 are written.
        DataStreams.writeInt(o, this.adventures.size());
        Iterator<AdventureSummary> it = this.adventures.iterator();
        while (it.hasNext()) {
            AdventureSummary t = it.next();
            t.writeLegacyBody(o);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("adventures=");
        sb.append(this.adventures);
        return "Adventures [" + sb.toString() + "]";
    }
}
