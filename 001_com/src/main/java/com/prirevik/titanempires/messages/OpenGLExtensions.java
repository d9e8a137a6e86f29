/*
 * Carries a phone model string and a list of strings, in a tagged form that starts with the byte
 * 43 or a legacy form that starts with the int 42. The stream constructor chooses the reader from
 * the first byte. readFields or readFieldsWithHeader fill the two fields in order, and writeBody
 * or writeLegacyBody write them back. Both forms send the list as a count followed by that many
 * strings.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OpenGLExtensions extends Message {
    public String phoneModel;
    public List<String> types;

    public OpenGLExtensions() {
        super("OpenGLExtensions1");
        phoneModel = "";
        types = new ArrayList(0);
    }

    public OpenGLExtensions(MarkableInputStream in) throws IOException {
        super("OpenGLExtensions1", in);
        phoneModel = "";
        types = new ArrayList(0);
        // With no body, both fields stay at their defaults: an empty string and an empty list.
        if (in.available() == 0){ setProtocolVersion(ProtocolVersion.V1);return;}
        int code = in.read();
        if (code == 42) {
            // Anything other than three zero bytes after 42 throws.
            if (!((in.read() != 0) || (in.read() != 0))) {
                if (in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readFieldsWithHeader(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + code + "'");
                }
            } else {
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
        } else {
            if (code != 43){
                throw new RuntimeException("Incompatable grunt version '" + code + "'");
            }
            readFields(in);
        }
    }

    protected boolean readFields(MarkableInputStream in) throws IOException {
        // A RETURN from resolveFieldAction ends parsing with false. A body that runs out of bytes
        // leaves the remaining field at its default.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    phoneModel = com.prirevik.stream.DataStreams.readString(in);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)){
                case READ:
                    int size = com.prirevik.stream.DataStreams.readInt(in);
                    // Capacity is held between zero and the bytes left. So a negative count yields
                    // an empty list without entering the loop, and a count of 500 with 60 bytes
                    // remaining starts at capacity 60.
                    types = new ArrayList(Math.max(0, Math.min(size, in.available())));
                    for (int i = 0; i < size; i++)
                    {
                        String temp = com.prirevik.stream.DataStreams.readString(in);
                        types.add(temp);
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

    protected void readFieldsWithHeader(MarkableInputStream in, boolean noHeaderByte) throws IOException {
        // The legacy phoneModel needs no marker check when the constructor has already consumed
        // the marker. The list is read only if an int 42 follows; otherwise it stays empty, and
        // the int that was read has already been consumed.
        if (noHeaderByte || (in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
        {
            phoneModel = com.prirevik.stream.DataStreams.readString(in);
            if ((in.available() != 0) && com.prirevik.stream.DataStreams.readInt(in) == 42)
            {
                int size = com.prirevik.stream.DataStreams.readInt(in);
                types = new ArrayList(Math.max(0, Math.min(size, in.available())));
                for (int i = 0; i < size; i++)
                {
                    String temp = com.prirevik.stream.DataStreams.readString(in);
                    types.add(temp);
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The tag 16 before each field is what readFields resolves. The list is written in its own
        // iteration order, as a count and then the strings.
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, phoneModel);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, types.size());
        for (String temp : types)
        {
            com.prirevik.stream.DataStreams.writeString(out, temp);
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Same content as writeBody, with an int 42 before each field instead of a tag byte.
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeString(out, phoneModel);
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeInt(out, types.size());
        for (String temp : types)
        {
            com.prirevik.stream.DataStreams.writeString(out, temp);
        }
    }

    @Override
    public String toString() {
        return "OpenGLExtensions ["
                +
                "phoneModel=" + phoneModel

                + ", "
                + "types=" + types

                + "]";
    }
}
