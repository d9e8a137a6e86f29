/*
 * Reads and writes primitive values and strings as little-endian bytes, least significant byte
 * first, over any InputStream or OutputStream. Every read goes through checkNotEof, so a stream
 * that ends early raises EOFException. Strings are framed as a 4-byte length followed by that many
 * UTF-8 bytes, decoded through readBytes.
 */
package com.prirevik.stream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DataStreams
{
    public static void writeLong(OutputStream out, long value) throws IOException
    {
        // OutputStream.write keeps only the low 8 bits, so each shift emits the next byte; e.g.
        // 0x0102 writes 02, 01, then six zeros.
        out.write((int)value);
        out.write((int)(value >> 8));
        out.write((int)(value >> 16));
        out.write((int)(value >> 24));
        out.write((int)(value >> 32));
        out.write((int)(value >> 40));
        out.write((int)(value >> 48));
        out.write((int)(value >> 56));
    }

    public static long readLong(InputStream in) throws IOException
    {
        long value = 0;

        // Each byte is cast to long before the shift, so shifts of 32 and more reach the high word
        // instead of wrapping as int shifts would.
        value += (long)checkNotEof(in.read());
        value += (long)checkNotEof(in.read()) << 8;
        value += (long)checkNotEof(in.read()) << 16;
        value += (long)checkNotEof(in.read()) << 24;
        value += (long)checkNotEof(in.read()) << 32;
        value += (long)checkNotEof(in.read()) << 40;
        value += (long)checkNotEof(in.read()) << 48;
        value += (long)checkNotEof(in.read()) << 56;

        return value;
    }

    public static void writeInt(OutputStream out, int value) throws IOException
    {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    public static int readInt(InputStream in) throws IOException
    {
        int value = 0;

        value += checkNotEof(in.read());
        value += checkNotEof(in.read()) << 8;
        value += checkNotEof(in.read()) << 16;
        // A top byte of 0x80 or more sets the sign bit, so the bytes FF FF FF FF read back as -1.
        value += checkNotEof(in.read()) << 24;

        return value;
    }

    public static void writeFloat(OutputStream out, float value) throws IOException
    {
        writeInt(out, Float.floatToIntBits(value));
    }

    public static float readFloat(InputStream in) throws IOException
    {
        return Float.intBitsToFloat(readInt(in));
    }

    public static void writeString(OutputStream out, String str) throws IOException
    {
        if ( str == null ) throw new IOException("the parameter 'value' is null");

        byte[] valueBytes = str.getBytes("UTF-8");
        writeInt(out, valueBytes.length);
        out.write(valueBytes);
    }

    public static String readString(InputStream in) throws IOException
    {
        // A negative length prefix fails in readBytes, and one longer than the remaining data ends
        // in EOFException.
        byte[] bytes = readBytes(in, readInt(in));

        return new String(bytes, "UTF-8");
    }

    public static String readBoundedString(InputStream in, int maxSize) throws IOException
    {
        int actualSize = readInt(in);
        if ( actualSize > maxSize ) throw new IOException("String size of " + actualSize + " excedes the max size " + maxSize + " for this field");
        byte[] bytes = readBytes(in, actualSize);

        return new String(bytes, "UTF-8");
    }

    private static byte[] readBytes(InputStream in, int size) throws IOException
    {
        if ( size < 0 ) throw new IOException("Invalid string size of " + size);
        // Reads in chunks of at most 8192 bytes, so a large declared size allocates only as data
        // actually arrives; a size of 0 yields an empty array.
        byte[] chunk = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(chunk.length);
        int remaining = size;
        while ( remaining > 0 )
        {
            // read may return fewer bytes than asked, so the loop continues until remaining
            // reaches 0.
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if ( n == -1 ) throw new EOFException();
            bytes.write(chunk, 0, n);
            remaining -= n;
        }
        return bytes.toByteArray();
    }

    public static void writeBoolean(OutputStream out, boolean value) throws IOException
    {
        out.write(value ? 1 : 0);
    }

    public static boolean readBoolean(InputStream in) throws IOException
    {
        // Any byte other than 1, such as 2 or 255, reads as false.
        return checkNotEof(in.read()) == 1;
    }

    private static int checkNotEof(int in) throws EOFException
    {
        if ( in == -1 ) throw new EOFException();
        return in;
    }
}
