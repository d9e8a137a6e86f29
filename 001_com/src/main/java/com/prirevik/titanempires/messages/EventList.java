/*
 * Encodes and decodes a list of Event records as a message body in two wire layouts: a
 * field-tagged layout that stores the data column by column, and a legacy layout that stores it
 * event by event. The stream constructor looks at the first body byte and sends the rest of the
 * stream to readEvents or readEventList. writeBody and writeLegacyBody produce those same two
 * layouts, so each writer and its reader must agree on field order. The events list is the only
 * state, and each successful read replaces it with a new list.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventList extends Message {
    /**
     * Starts as an empty list so that toString and both writers work on a message that was never
     * filled; every reader that gets past its checks swaps in a new list rather than adding to
     * this one.
     */
    public List<Event> events = new ArrayList<Event>(0);

    /**
     * Builds an empty outgoing message under the same name the decoding constructor uses.
     */
    public EventList() {
        super("Events1");
    }

    
    /**
     * Decodes a message from the stream, choosing the layout from the first body byte; a body with
     * no bytes at all is treated as a version 1 message with no events.
     */
    public EventList(MarkableInputStream in) throws IOException {
        super("Events1", in); 
        // With nothing left after the superclass has read its part, events stays the empty list
        // and no version marker byte is read.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        
        // 42 followed by three zero bytes marks the legacy layout, 43 the field-tagged layout
        int oldversion = in.read();
        if (oldversion == 42) {
            // The && chain stops at the first byte that is not zero, so in that case the later
            // bytes are left unread before the exception is thrown.
            if (in.read() == 0 && 
                in.read() == 0 && 
                in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // Passes notWrapped as true because the 42 marker was already consumed here byte
                // by byte, so readEventList must not look for it again.
                readEventList(in, true);
                return;
            } else {
                throw new RuntimeException("Incompatable grunt version '"  + oldversion + "'");
            }
        } else if (oldversion == 43) {
            // The boolean that readEvents returns is ignored here, and this branch sets no
            // protocol version itself.
            readEvents(in);
            return;
        } else {
            // This is an unchecked RuntimeException, not an IOException, so callers that catch
            // only IOException will not catch an unknown layout byte.
            throw new RuntimeException("Incompatable grunt version '"  + oldversion + "'");
        }
    }
    
    /**
     * Reads the tagged column layout and returns false as soon as resolveFieldAction answers
     * RETURN for any field tag. It returns true when the stream is already empty or when every
     * field present has been read. Only the RETURN and READ results are acted on, so any other
     * result simply moves on to the next guarded field.
     */
    protected boolean readEvents(MarkableInputStream in) throws IOException {
        // An empty stream leaves events unchanged and counts as success.
        if (in.available() == 0) return true;
        switch (resolveFieldAction(16, in)) {
            case RETURN:
                return false;
            case READ: 
                int eventsLength;
                // The mark is set after the first field tag has been handled and is paired with
                // resetToMark at the end of the READ branch.
                in.mark();
                
                eventsLength = readLength(in);
                // First creates one blank Event per counted entry, and then each later column
                // fills a single field across all of them, in list order.
                events = new ArrayList<Event>(eventsLength);
                for (int i = 0; i < eventsLength; ++i) {
                    Event newEvents = new Event();
                    events.add(newEvents);
                }
                // Every column after the count is guarded like this, so a stream that ends early
                // leaves the remaining fields as new Event() set them and still returns true; for
                // example, a body that stops after the eventId column leaves promoType and
                // everything after it untouched.
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.eventId = DataStreams.readLong(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            int value = DataStreams.readInt(in);
                            // Ordinals outside the enum fall back to NEWS. For example, -1, or any
                            // value equal to or greater than the number of cached PromoType
                            // values, becomes NEWS, while 0 maps to the first cached constant.
                            target.promoType = (value < 0 || value >= PromoType.getCachedValues().length ? PromoType.NEWS : PromoType.getCachedValues()[value]); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            int value = DataStreams.readInt(in);
                            // The same bounds check applies here, with NONE as the fallback for
                            // any unknown BonusType ordinal.
                            target.type = (value < 0 || value >= BonusType.getCachedValues().length ? BonusType.NONE : BonusType.getCachedValues()[value]); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            // Each time value is read as a long and passed to new Date(long),
                            // which takes it as milliseconds since the epoch; endTime and
                            // expireTime below use the same encoding.
                            target.startTime = new Date(DataStreams.readLong(in)); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.endTime = new Date(DataStreams.readLong(in)); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.expireTime = new Date(DataStreams.readLong(in)); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.titleKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.bodyKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.iconKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.colorKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.soundKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.badgeKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.tagKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.labelKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.linkKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.helpKey = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            // notes is read with the same string reader as the key columns and in
                            // the same position that writeBody writes it.
                            target.notes = DataStreams.readString(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            // active and hidden are read as one boolean per event, in list order.
                            target.active = DataStreams.readBoolean(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.hidden = DataStreams.readBoolean(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            // Each event carries its own length prefix for platforms, and every
                            // prefix is checked against the bytes still available before the
                            // nested list is allocated.
                            int platformsLength = readLength(in);
                            target.platforms = new ArrayList<ReportPlatform>(platformsLength);
                            for (int i = 0; i < platformsLength; ++i) {
                                int value = DataStreams.readInt(in);
                                // Unknown platform ordinals, negative or too large, become DEFAULT
                                // instead of failing the read.
                                ReportPlatform value2 = (value < 0 || value >= ReportPlatform.getCachedValues().length ? ReportPlatform.DEFAULT : ReportPlatform.getCachedValues()[value]);
                                target.platforms.add(value2);
                            }
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.sequenceId = DataStreams.readLong(in); 
                        }
                        break;
                }
                if (in.available() != 0)
                switch (resolveFieldAction(16, in)) {
                    case RETURN:
                        return false;
                    case READ: 
                        for (Event target : events){
                            target.priority = DataStreams.readInt(in); 
                        }
                        break;
                }
                // Returns the stream to the mark set after the first tag, and this happens only
                // when every guarded column was either read or skipped without a RETURN.
                in.resetToMark();
                break;
        }
        return true;
        
    }

    /**
     * Reads the legacy layout: an int count followed by each event's legacy fields in turn. When
     * notWrapped is false, the body must also start with an int marker equal to 42, which is what
     * writeLegacyBody writes.
     */
    protected void readEventList(MarkableInputStream in, boolean notWrapped) throws IOException {
        
        // With notWrapped false, an empty stream or a marker that is not 42 leaves events
        // unchanged without any error; with notWrapped true, both checks are skipped.
        if (notWrapped || in.available() != 0) {
            
            if (notWrapped || DataStreams.readInt(in) == 42) {
                
                // The count goes through the same bounds check as the tagged layout, so a corrupt
                // count fails before any list is allocated.
                int eventsLength = readLength(in);
                events = new ArrayList<Event>(eventsLength);
                for (int i = 0; i < eventsLength; ++i) {
                    Event newEvents = new Event();
                    // Each event reads its own legacy fields straight from the shared stream, so
                    // they are consumed in list order with no separators between events.
                    newEvents.readLegacyFields(in, false);
                    events.add(newEvents);
                }
            }
        }
        
    }
    
    /**
     * Rejects a negative count and any count larger than the bytes still available, since each
     * entry takes at least one byte. For example, a count of 10 with 4 bytes left throws
     * IOException, and a count of 0 is accepted.
     */
    private static int readLength(MarkableInputStream in) throws IOException {
        int length = DataStreams.readInt(in);
        if (length < 0 || length > in.available()) {
            throw new IOException("Invalid list length " + length);
        }
        return length;
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        // The mark comes after the first tag, matching the reader, which calls mark only once that
        // tag has been resolved.
        out.mark();
        // The event count is the first column; readEvents reads it and creates that many blank
        // events before any other column is read.
        DataStreams.writeInt(out, events.size());
        out.write(16);
        // From here on, each field is written for every event before the next field begins, which
        // gives the column order that readEvents walks.
        for (Event target : events) DataStreams.writeLong(out, target.eventId);
        out.write(16);
        for (Event target : events) DataStreams.writeInt(out, target.promoType.ordinal());
        out.write(16);
        for (Event target : events) DataStreams.writeInt(out, target.type.ordinal());
        out.write(16);
        // Dates are stored as getTime() milliseconds, and readEvents turns them back into Date
        // objects with new Date(long).
        for (Event target : events) DataStreams.writeLong(out, target.startTime.getTime());
        out.write(16);
        for (Event target : events) DataStreams.writeLong(out, target.endTime.getTime());
        out.write(16);
        for (Event target : events) DataStreams.writeLong(out, target.expireTime.getTime());
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.titleKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.bodyKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.iconKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.colorKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.soundKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.badgeKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.tagKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.labelKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.linkKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.helpKey);
        out.write(16);
        for (Event target : events) DataStreams.writeString(out, target.notes);
        out.write(16);
        for (Event target : events) DataStreams.writeBoolean(out, target.active);
        out.write(16);
        for (Event target : events) DataStreams.writeBoolean(out, target.hidden);
        out.write(16);
        // For each event, the number of its platforms is written before their ordinals, which
        // gives the per-event length prefix that readEvents checks.
        for (Event target : events) {
            DataStreams.writeInt(out, target.platforms.size());
            for (ReportPlatform value : target.platforms) {
                DataStreams.writeInt(out, value.ordinal());
            }
        }
        out.write(16);
        for (Event target : events) DataStreams.writeLong(out, target.sequenceId);
        out.write(16);
        for (Event target : events) DataStreams.writeInt(out, target.priority);

        // Closes the span that began at the mark set after the first tag.
        out.resetToMark();
    }
    
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // The int marker that readEventList looks for when notWrapped is false; the stream
        // constructor instead reads the body's first byte for 42, followed by three bytes that
        // must each be zero.
        DataStreams.writeInt(out, 42);
        
        DataStreams.writeInt(out, events.size());
        // Each event writes its own legacy body right after the count, so the bytes are grouped by
        // event rather than by column.
        for (Event target : events) target.writeLegacyBody(out);
    }
    
    @Override
    public String toString() {
        // Shows the list through its own toString, so the output is like "Events [events=[...]]"
        // with each Event printed in list order.
        StringBuilder sb = new StringBuilder();
        sb.append("events=").append(events);
        return "Events [" + sb.toString() + "]";
    }
}
