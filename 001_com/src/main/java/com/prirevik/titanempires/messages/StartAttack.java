/*
 * Carries an attack request and converts it to and from two byte layouts. The fields are a user
 * ID, a city ID, a list of rejected match IDs, a start time, a search ID and a war flag. The
 * stream constructor checks a version byte after the superclass constructor, then hands the rest
 * to readFieldsWithHeader for the legacy layout or readFields for the tagged one. writeLegacyBody
 * and writeBody emit the matching layouts in the same six-field order. Fields carry no names on
 * the wire, so all four methods must change together when a field is added or moved. A receiver
 * keeps the initial defaults for any field that was not reached.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StartAttack extends Message
{
    /**
     * The defaults (0, 0, an empty list, the epoch, an empty string and false) stay in place for
     * every field the stream ends before.
     */
    public Long userID = Long.valueOf(0L);
    public Long cityID = Long.valueOf(0L);
    public List<Long> rejectedMatches = new ArrayList(0);
    /**
     * Sent as getTime milliseconds, so precision finer than a millisecond is not carried.
     */
    public Date startTime = new Date(0L);
    public String searchID = "";
    public Boolean warAttack = Boolean.valueOf(false);


    public StartAttack() {
        super("StartAttack1");
    }

    public StartAttack(MarkableInputStream in)
        throws IOException
    {
        super("StartAttack1", in);
        // No bytes left means no fields were sent, so all six defaults stand and the message is
        // marked V1.
        if (in.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            // 42 followed by three zero bytes selects the legacy layout, 43 the tagged one
            int msgVersion = in.read();
            if (msgVersion == 42)
            {
                if (in.read() == 0 && in.read() == 0 && in.read() == 0)
                {
                    setProtocolVersion(ProtocolVersion.V1);
                    // mustRead is true because the constructor has already consumed four bytes
                    // that stand for the first field's 42 marker.
                    readFieldsWithHeader(in, true);
                }
                else
                {
                    throw new RuntimeException("Incompatable grunt version '" + msgVersion + "'");
                }
            }
            else if (msgVersion == 43)
            {
                readFields(in);
            }
            else
            {
                throw new RuntimeException("Incompatable grunt version '" + msgVersion + "'");
            }
        }
    }

    /**
     * Reads up to six tagged fields in order, each only while bytes remain, with
     * resolveFieldAction deciding for tag 16 whether to READ the field or RETURN. Returns false on
     * RETURN and true when the fields are processed or the bytes run out; any field not reached
     * keeps its value.
     */
    protected boolean readFields(MarkableInputStream in)  throws IOException
    {
        FieldAction action;
            
             if (in.available() != 0)
        {
          action = resolveFieldAction(16, in);
          switch (action)
          {
            case READ: 
                userID = Long.valueOf(DataStreams.readLong(in));
                break;
            case RETURN: 
                // Stopping here leaves cityID and every later field unread.
                return false;
          }
        }
            
             if (in.available() != 0)
        {
          action = resolveFieldAction(16, in);
          switch (action)
          {
            case READ: 
                cityID = Long.valueOf(DataStreams.readLong(in));
                break;
            case RETURN: 
                return false;
          }
        }
            
             if (in.available() != 0)
        {
          action = resolveFieldAction(16, in);
          switch (action)
          {
            case READ: 
                int rejectedMatchesLen = DataStreams.readInt(in);
                // The capacity is capped by the bytes left; for example, a length of 50 with 16
                // bytes available gives capacity 16, while the loop still attempts 50 long reads.
                rejectedMatches = new ArrayList(listCapacity(rejectedMatchesLen, in));
                // A length of 0 gives an empty list and reads no elements.
                for (int i = 0; i < rejectedMatchesLen; i++)
                {
                    Long __rejectedMatches_elementVar = Long.valueOf(DataStreams.readLong(in));
                    rejectedMatches.add(__rejectedMatches_elementVar);
                }
                break;
            case RETURN: 
                return false;
          }
        }
            
             if (in.available() != 0)
        {
          action = resolveFieldAction(16, in);
          switch (action)
          {
            case READ: 
                // Rebuilds the date from the epoch milliseconds that writeBody took from getTime.
                startTime = new Date(DataStreams.readLong(in));
                break;
            case RETURN: 
                return false;
          }
        }
            
             if (in.available() != 0)
        {
          action = resolveFieldAction(16, in);
          switch (action)
          {
            case READ: 
                searchID = DataStreams.readString(in);
                break;
            case RETURN: 
                return false;
          }
        }
            
             if (in.available() != 0)
        {
          action = resolveFieldAction(16, in);
          switch (action)
          {
            case READ: 
                warAttack = Boolean.valueOf(DataStreams.readBoolean(in));
                break;
            case RETURN: 
                return false;
          }
        }
        return true;
    }

    /**
     * Reads the legacy layout, in which an int 42 precedes each of the six fields. With mustRead
     * false the first marker is checked as well; with true it is taken as already consumed.
     */
    protected void readFieldsWithHeader(MarkableInputStream in, boolean mustRead)  throws IOException
    {
             if ((!mustRead) && (in.available() == 0 || DataStreams.readInt(in) != 42))
        {
          return;
        }
        
        userID = Long.valueOf(DataStreams.readLong(in));
        
             // From this point each marker is checked whatever mustRead says; an empty stream or a
             // value other than 42 stops decoding, and the marker int is consumed either way.
             if ((in.available() == 0 || DataStreams.readInt(in) != 42))
        {
          return;
        }
        
        cityID = Long.valueOf(DataStreams.readLong(in));
        
             if ((in.available() == 0 || DataStreams.readInt(in) != 42))
        {
          return;
        }
        int rejectedMatchesLen = DataStreams.readInt(in);
        rejectedMatches = new ArrayList(listCapacity(rejectedMatchesLen, in));
        for (int i = 0; i < rejectedMatchesLen; i++)
        {
            Long rejectedMatches_elementVar = Long.valueOf(DataStreams.readLong(in));
            rejectedMatches.add(rejectedMatches_elementVar);
        }
        
             if ((in.available() == 0 || DataStreams.readInt(in) != 42))
        {
          return;
        }
        
        startTime = new Date(DataStreams.readLong(in));
        
             if ((in.available() == 0 || DataStreams.readInt(in) != 42))
        {
          return;
        }
        
        searchID = DataStreams.readString(in);
        
             if ((in.available() == 0 || DataStreams.readInt(in) != 42))
        {
          return;
        }
        
        warAttack = Boolean.valueOf(DataStreams.readBoolean(in));
    }

    /**
     * Throws IOException for a negative length; otherwise returns min(len, available), with a
     * negative available count clamped to 0.
     */
    private static int listCapacity(int len, MarkableInputStream in) throws IOException
    {
        if (len < 0)
        {
            throw new IOException("Invalid list length " + len);
        }
        return Math.min(len, Math.max(0, in.available()));
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Each field is preceded by the byte 16 that readFields expects.
        out.write(16);
        DataStreams.writeLong(out, userID.longValue());
        out.write(16);
        DataStreams.writeLong(out, cityID.longValue());
        out.write(16);
        // The element count is written before the longs so the reader knows how many to read.
        DataStreams.writeInt(out, rejectedMatches.size());
        for (Long rejectedMatches_elem : rejectedMatches)
        {
            DataStreams.writeLong(out, rejectedMatches_elem.longValue());
        }
        out.write(16);
        DataStreams.writeLong(out, startTime.getTime());
        out.write(16);
        DataStreams.writeString(out, searchID);
        out.write(16);
        DataStreams.writeBoolean(out, warAttack.booleanValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Writes an int 42 before each field, which matches the six marker checks in
        // readFieldsWithHeader.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, userID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, cityID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, rejectedMatches.size());
        for (Long rejectedMatches_elem : rejectedMatches)
        {
            DataStreams.writeLong(out, rejectedMatches_elem.longValue());
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, startTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, searchID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, warAttack.booleanValue());
    }

    @Override
    public String toString()
    {
        // startTime is printed through Date's own toString.
        return "StartAttack [" + "userID=" + userID + ", cityID=" + cityID + ", rejectedMatches=" + rejectedMatches + ", startTime=" + startTime + ", searchID=" + searchID + ", warAttack=" + warAttack + "]";

    }

}
