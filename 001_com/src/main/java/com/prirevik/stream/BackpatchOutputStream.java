package com.prirevik.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class BackpatchOutputStream extends ByteArrayOutputStream
{
    // Matches the size written by DataStreams.writeInt
    private static final byte[] LENGTH_PLACEHOLDER = { 0, 0, 0, 0, };

    private List<Integer> pendingOffsets = new LinkedList<Integer>();

    /**
     * Reserves a 4-byte length field at the current position. Reserved fields nest:
     * patchLength() fills in the most recently reserved one.
     */
    public void reserveLength() throws IOException
    {
        // Offsets are pushed at the front so the innermost reservation is patched first.
        pendingOffsets.add(0, count);
        write(LENGTH_PLACEHOLDER);
    }

    /**
     * Writes the number of bytes written after the most recently reserved length field
     * into that field.
     */
    public void patchLength()
    {
        int patchOffset = pendingOffsets.remove(0);
        // Compute how many bytes we've written minus 4 (for the size field we patched in)
        int size = count - patchOffset - 4;
        // Little-endian, the same byte order DataStreams.readInt expects.
        buf[patchOffset] = (byte)size;
        buf[patchOffset + 1] = (byte)(size >> 8);
        buf[patchOffset + 2] = (byte)(size >> 16);
        buf[patchOffset + 3] = (byte)(size >> 24);
    }

    /** The message writers' names for reserveLength and patchLength. */
    public void mark() throws IOException { reserveLength(); }

    public void beginBackpatch() throws IOException { reserveLength(); }

    public void backpatch() { patchLength(); }

    public void resetToMark() { patchLength(); }

    public void endBackpatch() { patchLength(); }

    public byte[] getBuffer()
    {
        // Returns the internal array, which may be longer than the written data; only the first
        // size() bytes are valid.
        return buf;
    }
}
