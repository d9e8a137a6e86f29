package com.prirevik.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class MarkableInputStream extends ByteArrayInputStream
{
    private List<Integer> marks = new LinkedList<Integer>();

    public MarkableInputStream(byte[] buf)
    {
        super(buf);
    }

    /**
     * Reads an object's length and limits available() to the end of that object.
     * Marks nest; the most recent one applies.
     */
    public void mark() throws IOException
    {
        int objSize = DataStreams.readInt(this);
        // The stored mark is an absolute end offset: the object length plus the position just
        // after the length field, so a length of 10 read at pos 4 stores 14 when pos is 8...
        // actually pos is already past the field.
        marks.add(0, objSize + pos);
    }

    /**
     * Moves to the end of the most recently marked object and removes that mark.
     */
    public void resetToMark()
    {
        // Without a preceding mark() the list is empty and remove(0) throws
        // IndexOutOfBoundsException.
        pos = marks.remove(0);
    }

    /** The message readers' names for mark and resetToMark. */
    public void beginObject() throws IOException
    {
        mark();
    }

    public void endObject()
    {
        resetToMark();
    }

    public void unmark()
    {
        resetToMark();
    }

    @Override
    public synchronized int available()
    {
        if ( marks.isEmpty() ) return super.available();
        // Clamped at 0 so reading past the object's end reports nothing available instead of a
        // negative count.
        return Math.max(0, marks.get(0) - pos);
    }
}
