/*
 * Carries a host, a port and a content location, and converts them to and from two byte layouts.
 * The stream constructor reads one byte to pick the layout. A 43 leads to parseFields, which
 * expects a 0x10 tag before each field. A 42 followed by three zero bytes leads to
 * parseFieldsWithHeader, which expects an int 42 before each field. writeBody and writeLegacyBody
 * produce those same two layouts in the host, port, contentLocation order that the parsers read.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Tells the client to talk to a different host or content location.
 */
public class ChangeServer extends Message
{
    /** The new host to talk to. */
    public String host = "";
    
    /** The new port to talk to. */
    public Integer port = 0;
    
    /** The new content location. */
    public String contentLocation = "";
    
    /**
     * Builds a message to be filled in before sending; until assigned, host and contentLocation
     * stay empty strings and port stays 0.
     */
    public ChangeServer()
    {
        super("ChangeServer1");
    }
    
    /**
     * The superclass reads its part first; whatever remains is the body, and its first byte
     * decides the layout.
     */
    public ChangeServer(MarkableInputStream in) throws IOException
    {
        super("ChangeServer1", in);
        if (in.available() == 0)
        {
            // An empty body is read as version 1.
            setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            // Only one byte is consumed here, so for the 43 layout the first field tag follows it
            // directly.
            int first = in.read();
            // A legacy message starts with 42 followed by three zero bytes.
            if (first == 42)
            {
                // The three extra reads complete a four-byte lead-in; a nonzero byte among them
                // aborts with a RuntimeException naming the first byte.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0)
                {
                    setProtocolVersion(ProtocolVersion.V1);
                    // hasHeader is true because the lead-in just consumed serves as the marker for
                    // host, so parsing starts straight at the host value.
                    parseFieldsWithHeader(in, true);
                }
                else
                {
                    throw new RuntimeException("Incompatable grunt version '" + first + "'");
                }
            }
            // If our version byte is 0x2b
            else if (first == 43)
            {
                // The boolean result is discarded; after a RETURN action, later fields simply keep
                // their defaults.
                parseFields(in);
            }
            else
            {
                // Any other first byte, such as 0 or 44, is rejected.
                throw new RuntimeException("Incompatable grunt version '" + first + "'");
            }
        }
    }
    
    /**
     * Reads up to three fields in fixed order, each guarded by a remaining-bytes check, so a body
     * that ends after host leaves port and contentLocation untouched.
     */
    protected boolean parseFields(MarkableInputStream in) throws IOException
    {
        FieldAction action = null;

        if (in.available() != 0)
        {
            // 16 is the 0x10 tag that writeBody puts before every field; an action other than
            // RETURN or READ reads nothing for this field and moves on.
            action = resolveFieldAction(16, in);
            if (action == FieldAction.RETURN)
                return false;
            if (action == FieldAction.READ)
            {
                this.host = DataStreams.readString(in);
            }
        }

        if (in.available() != 0)
        {
            action = resolveFieldAction(16, in);
            if (action == FieldAction.RETURN)
                return false;
            if (action == FieldAction.READ)
            {
                this.port = DataStreams.readInt(in);
            }
        }

        if (in.available() != 0)
        {
            action = resolveFieldAction(16, in);
            if (action == FieldAction.RETURN)
                return false;
            if (action == FieldAction.READ)
            {
                this.contentLocation = DataStreams.readString(in);
            }
        }

        // Reaching here means no RETURN action was seen; false is returned as soon as one appears.
        return true;
    }

    protected void parseFieldsWithHeader(MarkableInputStream in, boolean hasHeader) throws IOException
    {
        
        // With hasHeader false, the leading int must be 42 or nothing is parsed. Each later field
        // needs remaining bytes and another 42 marker; the first missing or mismatched marker ends
        // parsing with that int already consumed.
        if (hasHeader || ((in.available() != 0) && (DataStreams.readInt(in) == 42)))
        {
            this.host = DataStreams.readString(in);

            if (in.available() != 0)
            {
                int legacyByte = DataStreams.readInt(in);
                if (legacyByte == 42)
                {
                    this.port = DataStreams.readInt(in);

                    if (in.available() != 0)
                    {

                        legacyByte = DataStreams.readInt(in);
                        if (legacyByte == 42)
                        {
                            this.contentLocation = DataStreams.readString(in);

                        }                        
                    }                    
                }
            }            
        }        
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException
    {
        // A single 0x10 byte precedes each field; parseFields matches it through
        // resolveFieldAction(16, ...).
        out.write(0x10);
        DataStreams.writeString(out, this.host);
        out.write(0x10);
        // port is unboxed here, so a null port throws NullPointerException.
        DataStreams.writeInt(out, this.port);
        out.write(0x10);
        DataStreams.writeString(out, this.contentLocation);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException
    {
        // An int 42 precedes each field, matching the markers parseFieldsWithHeader compares with
        // readInt.
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.host);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.port);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.contentLocation);
    }

    @Override
    public String toString()
    {
        // Produces a single line such as ChangeServer [host=a, port=80, contentLocation=b].
        StringBuilder sb = new StringBuilder("ChangeServer [");
        sb.append("host=").append(this.host);
        sb.append(", port=").append(this.port);
        sb.append(", contentLocation=").append(this.contentLocation);
        sb.append("]");

        return sb.toString();
    }
}
