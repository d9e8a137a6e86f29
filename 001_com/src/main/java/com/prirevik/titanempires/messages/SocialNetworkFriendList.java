/*
 * Holds a login type and a list of friend ID strings, and converts them to and from two byte
 * layouts. After the superclass constructor has taken the stream, the stream constructor reads a
 * version byte. That byte routes to readFieldsWithHeader for the legacy layout or to readFields
 * for the tagged one. writeLegacyBody and writeBody produce those same two layouts. Neither layout
 * names its fields, so each writer and its reader must keep one fixed order: type ordinal, then
 * list length and strings.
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
import java.util.List;

public class SocialNetworkFriendList extends Message
{
    /**
     * Decoding sets this from an ordinal and uses EMAIL when the ordinal is outside LoginType's
     * values.
     */
    public LoginType socialNetworkType = LoginType.EMAIL;
    /**
     * A decode replaces this with a new list; it stays empty if the stream ends before this field.
     */
    public List<String> friendIDs = new ArrayList(0);


    public SocialNetworkFriendList() {
        super("SocialNetworkFriendList1");
    }

    public SocialNetworkFriendList(MarkableInputStream in)
        throws IOException
    {
        super("SocialNetworkFriendList1", in);
        // No bytes left means no fields were sent, so every default stands and the message is
        // treated as V1.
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
                    // mustRead is true because the four version bytes just consumed take the place
                    // of the first field's 42 marker.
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
     * Reads the tagged layout in field order, only while bytes remain; resolveFieldAction, given
     * the expected tag 16, decides READ or RETURN. RETURN gives false and leaves later fields at
     * their defaults, while running out of bytes gives true with the same effect.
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
                int socialNetworkTypeOrdinal = DataStreams.readInt(in);
                // Example: an ordinal of -1, or one equal to the number of LoginType values,
                // becomes EMAIL instead of throwing.
                socialNetworkType = socialNetworkTypeOrdinal >= 0 && socialNetworkTypeOrdinal < LoginType.getValues().length ? LoginType.getValues()[socialNetworkTypeOrdinal] : LoginType.EMAIL;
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
                int friendIDsLen = DataStreams.readInt(in);
                // With a length of 1000000 and 20 bytes available, the list starts with capacity
                // 20, but the loop still tries all 1000000 reads.
                friendIDs = new ArrayList(listCapacity(friendIDsLen, in));
                for (int i = 0; i < friendIDsLen; i++)
                {
                    String __friendIDs_elementVar = DataStreams.readString(in);
                    friendIDs.add(__friendIDs_elementVar);
                }
                break;
            case RETURN: 
                return false;
          }
        }
        return true;
    }

    /**
     * Reads the legacy layout, where an int 42 precedes each field; a missing marker or an empty
     * stream ends decoding and leaves later fields unchanged.
     */
    protected void readFieldsWithHeader(MarkableInputStream in, boolean mustRead)  throws IOException
    {
             if ((!mustRead) && (in.available() == 0 || DataStreams.readInt(in) != 42))
        {
          return;
        }
        
        int socialNetworkTypeOrdinal = DataStreams.readInt(in);
        socialNetworkType = socialNetworkTypeOrdinal >= 0 && socialNetworkTypeOrdinal < LoginType.getValues().length ? LoginType.getValues()[socialNetworkTypeOrdinal] : LoginType.EMAIL;
        
             // The marker int is consumed even when it is not 42, so a mismatch leaves the stream
             // past that int.
             if ((in.available() == 0 || DataStreams.readInt(in) != 42))
        {
          return;
        }
        int friendIDsLen = DataStreams.readInt(in);
        friendIDs = new ArrayList(listCapacity(friendIDsLen, in));
        for (int i = 0; i < friendIDsLen; i++)
        {
            String friendIDs_elementVar = DataStreams.readString(in);
            friendIDs.add(friendIDs_elementVar);
        }
    }

    /**
     * A negative length throws IOException; otherwise the result is the smaller of the length and
     * the available byte count, with a negative count treated as 0. For example, a length of 3
     * with 100 bytes left gives 3.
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
        // Each field is preceded by the single byte 16, the tag that readFields passes to
        // resolveFieldAction.
        out.write(16);
        DataStreams.writeInt(out, socialNetworkType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, friendIDs.size());
        for (String friendIDs_elem : friendIDs)
        {
            DataStreams.writeString(out, friendIDs_elem);
        }
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // An int 42 precedes each field here, which matches the marker checks in
        // readFieldsWithHeader.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, socialNetworkType.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, friendIDs.size());
        for (String friendIDs_elem : friendIDs)
        {
            DataStreams.writeString(out, friendIDs_elem);
        }
    }

    @Override
    public String toString()
    {
        return "SocialNetworkFriendList [" + "socialNetworkType=" + socialNetworkType + ", friendIDs=" + friendIDs + "]";

    }

}
