/*
 * Carries a list of match ids as 64-bit longs, read and written in either a legacy or a tagged
 * layout. The stream constructor picks the layout from the first body byte and calls
 * readLegacyBody or readBody; both use initialCapacity to size the list. writeBody and
 * writeLegacyBody produce the matching bytes: tag byte 16 or int 42, then an int count, then one
 * long per entry.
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

public class LeftCrossroads extends Message {

    /**
     * Starts empty with zero capacity; each READ replaces it with a new list rather than appending
     * to it.
     */
    public List<Long> skippedMatches = new ArrayList<>(0);

    public LeftCrossroads() {
        super("LeftCrossroads1");
    }

    @SuppressWarnings("Duplicates")
    public LeftCrossroads(MarkableInputStream inStream) throws IOException {
        super("LeftCrossroads1", inStream);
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
                    // Passing true tells readLegacyBody the 42 marker was already consumed here,
                    // so it reads the count directly.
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
                readBody(inStream);
            }
        }
    }

    @SuppressWarnings("Duplicates")
    protected boolean readBody(MarkableInputStream inStream) throws IOException {
        if (inStream.available() != 0) {
            // READ decodes the count and entries, RETURN aborts with false, and any other action
            // leaves skippedMatches as it was.
            switch (this.resolveFieldAction(16, inStream)) {
                case READ:
                {
                    int size = DataStreams.readInt(inStream);
                    skippedMatches = new ArrayList<>(initialCapacity(size, inStream));
                    // A negative count runs zero iterations and leaves an empty list.
                    for (int __i = 0; __i < size; ++__i)
                    {
                        Long __var = DataStreams.readLong(inStream);
                        skippedMatches.add(__var);
                    }
                    break;
                }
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
        // When called without consumeFieldTag, an int is read as the marker whenever bytes remain,
        // so those four bytes are consumed even if they are not 42; in that case the list keeps
        // its previous contents.
        if ((consumeFieldTag) || ((inStream.available() != 0) && (DataStreams.readInt(inStream) == 42)))
        {
            int size = DataStreams.readInt(inStream);
            skippedMatches = new ArrayList<>(initialCapacity(size, inStream));
            for (int __i = 0; __i < size; ++__i)
            {
                Long __var = DataStreams.readLong(inStream);
                skippedMatches.add(__var);
            }
        }
    }

    /**
     * Limits preallocation to the number of 8-byte longs that could still fit in the remaining
     * input, so a large declared count cannot force a huge allocation. For example, size 1000 with
     * 80 bytes available gives min(1000, 10) = 10, and size 0 or -3 gives 0. The list still grows
     * if more entries are actually read.
     */
    private static int initialCapacity(int size, MarkableInputStream inStream) throws IOException {
        if (size <= 0) {
            return 0;
        }
        return Math.min(size, Math.max(0, inStream.available() / 8));
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        out.write(16);
        DataStreams.writeInt(out, skippedMatches.size());
        for (Long __var : skippedMatches) {
            // A null entry throws NullPointerException on longValue().
            DataStreams.writeLong(out, __var.longValue());
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, skippedMatches.size());
        for (Long __var : skippedMatches) {
            DataStreams.writeLong(out, __var.longValue());
        }
    }

    @Override
    public String toString() {
        String str = "";
        str = str + "skippedMatches=" + skippedMatches;
        return "LeftCrossroads [" + str + "]";
    }
}
