/*
 * Carries a list of per-network friend lists, each pairing a LoginType with a list of friend ID
 * strings. The stream constructor treats an empty body as version 1 defaults. A 42 marker followed
 * by three zero bytes selects the legacy layout in readPacked, a 43 marker selects the tagged
 * layout in readBody, and anything else throws. The tagged layout writes the row count inside a
 * group, then one column of network ordinals and one column of friend-ID lists, each column
 * preceded by the byte 16.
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

public class ListFriends extends Message
{
    
    /**
     * Empty until decoded or assigned. Every non-throwing path through either constructor leaves
     * it non-null.
     */
    public List<SocialNetworkFriendList> friends;
    
    public ListFriends() {
        super("ListFriends1");
        this.friends = new ArrayList<SocialNetworkFriendList>(0);
    }
    
    public ListFriends(final MarkableInputStream data) throws IOException {
        super("ListFriends1", data);
        this.friends = new ArrayList<SocialNetworkFriendList>(0);
        if (data.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int version = data.read();
        if (version == 42) {
            if (data.read() == 0 && data.read() == 0 && data.read() == 0) {
                this.setProtocolVersion(ProtocolVersion.V1);
                this.readPacked(data, true);
            }
            else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
        else {
            if (version != 43) {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
            // The readBody result is not checked, so an early RETURN leaves the unread columns at
            // their defaults.
            this.readBody(data);
        }
    }
    
    /**
     * Reads the tagged layout from writeBody: the rows are created from the count, then the
     * network-type column and the friend-ID column each fill one field across all rows. A RETURN
     * from resolveFieldAction for either field returns false at once.
     */
    protected boolean readBody(final MarkableInputStream data) throws IOException {
        if (data.available() != 0) {
            switch (this.resolveFieldAction(16, data)) {
                case READ: {
                    data.mark();
                    final int size = readListSize(data);
                    this.friends = new ArrayList<SocialNetworkFriendList>(size);
                    for (int i = 0; i < size; ++i) {
                        final SocialNetworkFriendList newInstance = new SocialNetworkFriendList();
                        this.friends.add(newInstance);
                    }
                    if (data.available() != 0) {
                        switch (this.resolveFieldAction(16, data)) {
                            case READ: {
                                for (final SocialNetworkFriendList listItem : this.friends) {
                                    final int ordinal = DataStreams.readInt(data);
                                    // An ordinal outside LoginType.getValues() becomes EMAIL. For
                                    // example, with four login types, an ordinal of 4 decodes to
                                    // EMAIL.
                                    listItem.socialNetworkType = ((ordinal >= 0 && ordinal < LoginType.getValues().length) ? LoginType.getValues()[ordinal] : LoginType.EMAIL);
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (data.available() != 0) {
                        switch (this.resolveFieldAction(16, data)) {
                            case READ: {
                                // Unlike a plain column, each row's entry here carries its own
                                // count, checked by readListSize and followed by that many
                                // strings. Row 1's IDs therefore begin only after all of row 0's.
                                for (final SocialNetworkFriendList listItem2 : this.friends) {
                                    final int size2 = readListSize(data);
                                    listItem2.friendIDs = new ArrayList<String>(size2);
                                    for (int i = 0; i < size2; ++i) {
                                        final String newInstance2 = DataStreams.readString(data);
                                        listItem2.friendIDs.add(newInstance2);
                                    }
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the group that was marked before the count.
                    data.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Legacy reader. With checkHeaders false it first needs an int 42 marker, and if the marker is
     * missing, friends stays empty. It then reads the row count and lets each
     * SocialNetworkFriendList read its own fields in turn.
     */
    protected void readPacked(final MarkableInputStream data, final boolean checkHeaders) throws IOException {
        if (checkHeaders || (data.available() != 0 && DataStreams.readInt(data) == 42)) {
            final int size = readListSize(data);
            this.friends = new ArrayList<SocialNetworkFriendList>(size);
            for (int i = 0; i < size; ++i) {
                final SocialNetworkFriendList newInstance = new SocialNetworkFriendList();
                newInstance.readFieldsWithHeader(data, false);
                this.friends.add(newInstance);
            }
        }
    }
    
    /**
     * Rejects a negative count, or one larger than the bytes left (for example 3 with 2 bytes
     * remaining), before any list is allocated. It guards both the row count and every per-row
     * friend-ID count.
     */
    private static int readListSize(final MarkableInputStream data) throws IOException {
        final int size = DataStreams.readInt(data);
        if (size < 0 || size > data.available()) {
            throw new IOException("Invalid list size " + size);
        }
        return size;
    }
    
    /**
     * Writes the row count inside a reserved group, then the network column and the friend-ID
     * column, each after a 16 tag. Every row needs a non-null socialNetworkType and a non-null
     * friendIDs list, since both are dereferenced.
     */
    @Override
    public void writeBody(final BackpatchOutputStream data) throws IOException {
        data.write(16);
        data.reserveLength();
        DataStreams.writeInt(data, this.friends.size());
        data.write(16);
        for (final SocialNetworkFriendList listItem : this.friends) {
            DataStreams.writeInt(data, listItem.socialNetworkType.ordinal());
        }
        data.write(16);
        for (final SocialNetworkFriendList listItem : this.friends) {
            DataStreams.writeInt(data, listItem.friendIDs.size());
            for (final String listItem2 : listItem.friendIDs) {
                DataStreams.writeString(data, listItem2);
            }
        }
        data.patchLength();
    }
    
    /**
     * Legacy form: a 42 marker, the row count, then each row written whole by the row itself, in
     * the order readPacked expects.
     */
    @Override
    public void writeLegacyBody(final BackpatchOutputStream data) throws IOException {
        DataStreams.writeInt(data, 42);
        DataStreams.writeInt(data, this.friends.size());
        for (final SocialNetworkFriendList listItem : this.friends) {
            listItem.writeLegacyBody(data);
        }
    }
    
    /**
     * The row text comes from each SocialNetworkFriendList's own toString.
     */
    @Override
    public String toString() {
        return "ListFriends [friendIDs=" + this.friends + "]";
    }
}
