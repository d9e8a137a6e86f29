/*
 * Defines a message named FindMatches1 that holds one list of long values, prevMatches, sent as an
 * int count followed by that many longs. The stream constructor checks the leading version byte
 * and hands off to readFieldsLegacy or readFields. Both readers replace the empty default list
 * with one sized by initialCapacity. writeBody and writeLegacyBody write the same count and
 * elements, the tagged form after a 16 tag byte and the legacy form after an int 42.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FindMatches extends Message {

    /**
     * Non-null after either constructor; the writers call size() and unbox each element, so a null
     * list or a null element throws while writing.
     */
    public List<Long> prevMatches;

    public FindMatches() {
        super("FindMatches1");
        this.prevMatches = new ArrayList<Long>(0);
    }

    public FindMatches(MarkableInputStream in) throws IOException {
        super("FindMatches1", in);
        // This empty list stays in place when the body is empty or the tagged reader finds nothing
        // to read.
        this.prevMatches = new ArrayList<Long>(0);
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 plus three zero bytes marks the legacy layout, 43 the tagged layout
            int currentByte = in.read();
            switch (currentByte) {
            case 42:
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + currentByte + "'");
                } else {
                    setProtocolVersion(ProtocolVersion.V1);
                    // required is true because the constructor has already consumed the leading 42
                    // and its zero bytes, so no marker is checked before the count.
                    readFieldsLegacy(in, true);
                    break;
                }
            case 43:
                readFields(in);
                break;
            default:
                throw new RuntimeException("Incompatable grunt version '" + currentByte + "'");
            }
        }
    }

    protected boolean readFields(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
                // The count comes straight from the input and only goes through initialCapacity
                // for the preallocation; the loop still runs up to the full count.
                int prevMatchesSize = DataStreams.readInt(in);
                this.prevMatches = new ArrayList<Long>(initialCapacity(prevMatchesSize, in));
                // A zero or negative count reads no elements and leaves an empty list.
                for (int index = 0; index < prevMatchesSize; index++) {
                    Long prevMatchesElement = Long.valueOf(DataStreams.readLong(in));
                    this.prevMatches.add(prevMatchesElement);
                }
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    protected void readFieldsLegacy(MarkableInputStream in, boolean required) throws IOException {
        // With required false, the list is read only when an int 42 comes first; otherwise the
        // default empty list stays.
        if (required || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            int prevMatchesSize = DataStreams.readInt(in);
            this.prevMatches = new ArrayList<Long>(initialCapacity(prevMatchesSize, in));
            for (int index = 0; index < prevMatchesSize; index++) {
                Long prevMatchesElement = Long.valueOf(DataStreams.readLong(in));
                this.prevMatches.add(prevMatchesElement);
            }
            return;
        }
    }

    /**
     * Bounds the list's starting capacity. A count of 1000 with 80 bytes left gives 10, and a
     * negative count gives 0. This stops a huge or negative count from the input from
     * over-allocating or making the ArrayList constructor throw on a negative capacity.
     */
    private static int initialCapacity(int size, MarkableInputStream in) throws IOException {
        // each element takes eight bytes, so the remaining input caps how many can follow
        return Math.max(0, Math.min(size, in.available() / 8));
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, this.prevMatches.size());
        for (Long prevMatchesElement : this.prevMatches) {
            DataStreams.writeLong(out, prevMatchesElement.longValue());
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.prevMatches.size());
        for (Long prevMatchesElement : this.prevMatches) {
            DataStreams.writeLong(out, prevMatchesElement.longValue());
        }
    }

    @Override
    public String toString() {
        return "FindMatches [" + ("prevMatches=" + this.prevMatches) + "]";
    }
}
