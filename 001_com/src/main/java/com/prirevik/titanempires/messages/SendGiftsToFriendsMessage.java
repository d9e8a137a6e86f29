/*
 * Carries a list of gift entries, each pairing a social network type with a list of friend ID
 * strings, and converts it to and from the tagged and legacy wire layouts. The stream constructor
 * chooses the layout from the first body byte: 42 plus three zeros for legacy, 43 for tagged, and
 * no bytes for an empty message. The tagged layout is column-oriented, so all network types are
 * written before all friend ID lists. The legacy layout writes each entry whole through that
 * entry's own writeLegacyBody.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.util.List;

public class SendGiftsToFriendsMessage extends Message
{
    /**
     * Replaced with a fresh list sized to the decoded count whenever a payload is read; an absent
     * field leaves it empty.
     */
    public List<SocialNetworkFriendList> gifts = new java.util.ArrayList<SocialNetworkFriendList>(0);

    public SendGiftsToFriendsMessage()
    {
        super("SendGiftsToFriends1");
    }

    public SendGiftsToFriendsMessage(MarkableInputStream in) throws java.io.IOException
    {
        super("SendGiftsToFriends1", in);
        if (in.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
        }
        else
        {
            int proto = in.read();

            switch (proto)
            {
                case 42:
                    // legacy format: marker followed by three zero bytes
                    if (in.read() != 0 || in.read() != 0 || in.read() != 0) throw new RuntimeException("Incompatable grunt version '" + proto + "'");
                    setProtocolVersion(ProtocolVersion.V1);
                    readPayload(in, true);
                    break;
                case 43:
                    readFields(in);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + proto + "'");
            }
        }
    }

    protected boolean readFields(MarkableInputStream in) throws java.io.IOException
    {
        if (in.available() != 0)
        {
            switch (resolveFieldAction(16, in))
            {
                case READ:
                    {
                        {
                            MarkableInputStream blockIn = in;
                            // The mark is taken before the element count, so resetToMark at the
                            // end of this block returns the stream to this point.
                            blockIn.mark();
                            int c;
                            // This first pass only creates count empty entries. The two tagged
                            // columns that follow fill them in list order, so the count fixes how
                            // many values each column must hold.
                            for (c = readCount(in), this.gifts = new java.util.ArrayList<SocialNetworkFriendList>(c); c-- > 0;)
                            {
                                SocialNetworkFriendList gift = new SocialNetworkFriendList();
                                this.gifts.add(gift);
                            }

                            if (in.available() != 0)
                            {
                                switch (resolveFieldAction(16, in))
                                {
                                    case READ:
                                        
                                        // Reads one int per entry in list order; an ordinal
                                        // outside the LoginType range falls back to EMAIL.
                                        for (SocialNetworkFriendList gift : this.gifts)
                                        {
                                            { int value = DataStreams.readInt(in); gift.socialNetworkType = (value >= 0 && value < LoginType.getValues().length) ? LoginType.getValues()[value] : LoginType.EMAIL; }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if (in.available() != 0)
                            {
                                switch (resolveFieldAction(16, in))
                                {
                                    case READ:
                                        
                                        // Each entry's friend IDs are a count followed by that
                                        // many strings; for example, entries with 2 and 0 friends
                                        // read 2, id, id, then 0.
                                        for (SocialNetworkFriendList gift : this.gifts)
                                        {
                                            {
                                                // Reuses c, which the creation loop left at -1, for
                                                // the per-entry friend count.
                                                c = readCount(in);
                                                gift.friendIDs = new java.util.ArrayList<String>(c);
                                                while (c-- > 0)
                                                {
                                                    String friendID = DataStreams.readString(in);
                                                    gift.friendIDs.add(friendID);
                                                }

                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            // Moves the stream back to the mark set at the start of this block.
                            blockIn.resetToMark();
                            break;
                        }
                    }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readPayload(MarkableInputStream in, boolean readPid) throws java.io.IOException
    {
        // With readPid true, the constructor has already consumed the leading 42 marker. Otherwise
        // the marker must be read here and equal 42, or the list stays empty.
        if (readPid || (in.available() != 0 && DataStreams.readInt(in) == 42))
        {
            int c;
            for (c = readCount(in), this.gifts = new java.util.ArrayList<SocialNetworkFriendList>(c); c-- > 0;)
            {
                SocialNetworkFriendList gift = new SocialNetworkFriendList();
                // Each entry parses its own legacy fields from the shared stream, so entries must
                // be read in the order writeLegacyBody wrote them.
                gift.readFieldsWithHeader(in, false);
                this.gifts.add(gift);
            }

        }
    }

    /**
     * Rejects a negative count or one larger than the bytes left, which assumes every element
     * takes at least one byte. For example, a count of 10 with 6 bytes remaining throws
     * IOException before any list is allocated.
     */
    private static int readCount(MarkableInputStream in) throws java.io.IOException
    {
        int count = DataStreams.readInt(in);
        if (count < 0 || count > in.available())
        {
            throw new java.io.IOException("Invalid element count " + count);
        }
        return count;
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws java.io.IOException
    {
        out.write(16);
        // A length slot is reserved here and filled by patchLength at the end, so it covers the
        // whole gift block: the count and both columns.
        out.reserveLength();
        DataStreams.writeInt(out, this.gifts.size());
        // The network-type column: one ordinal int per entry, in list order.
        out.write(16);
        for (SocialNetworkFriendList gift : this.gifts)
        {
            DataStreams.writeInt(out, gift.socialNetworkType.ordinal());
        }

        // The friend-ID column is written after all the types, so on reading, entry i's list lines
        // up with entry i's type.
        out.write(16);
        
        for (SocialNetworkFriendList gift : this.gifts)
        {
            {
                DataStreams.writeInt(out, gift.friendIDs.size());
                for (String friendID : gift.friendIDs)
                {
                    DataStreams.writeString(out, friendID);
                }

            }
        }
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException
    {
        // Legacy layout: a marker, the entry count, then each entry's own legacy body back to
        // back.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.gifts.size());
        for (SocialNetworkFriendList gift : this.gifts)
        {
            gift.writeLegacyBody(out);
        }

    }

    @Override
    public String toString()
    {
        StringBuilder val = new StringBuilder("SendGiftsToFriends [");
        String giftsPart = "networkFriendIDs=" + (this.gifts);
        val.append(giftsPart);
        return new String(val.append("]")); 
    }
}
