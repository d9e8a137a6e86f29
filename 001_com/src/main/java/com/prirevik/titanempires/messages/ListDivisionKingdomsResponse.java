/*
 * Carries a league tier and a list of kingdom rows, in two wire formats. The stream constructor
 * picks the format from the first body byte: an empty stream keeps the defaults, 42 selects the
 * legacy readPacked path, 43 selects the tagged readBody path, and any other value throws.
 * writeBody and readBody share a column layout: each field is preceded by the byte 16, and that
 * field's values for all rows follow one after another. Nested groups are bracketed by
 * reserveLength/patchLength when writing and by mark/resetToMark when reading. writeLegacyBody and
 * readPacked instead use int 42 markers and write each row whole, and in both formats enums travel
 * as ordinals, with out-of-range ordinals decoding to a fixed default.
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

public class ListDivisionKingdomsResponse extends Message
{
    
    /**
     * Defaults to COPPER in both constructors, and COPPER is also the fallback when a received
     * ordinal is out of range.
     */
    public LeagueTier league;
    /**
     * Starts as an empty list, so a message decoded from an empty stream, or one that stops early,
     * still has a non-null list. Both readers replace it with a list sized from the stream.
     */
    public List<KingdomRow> kingdoms;
    
    /**
     * Builds an outgoing message with league COPPER and no kingdoms until the public fields are
     * assigned.
     */
    public ListDivisionKingdomsResponse() {
        super("ListDivisionKingdomsResponse1");
        this.league = LeagueTier.COPPER;
        this.kingdoms = new ArrayList<KingdomRow>(0);
    }
    
    /**
     * Decodes a received message. The defaults are set before any byte is read, so every early
     * exit below leaves both fields populated.
     */
    public ListDivisionKingdomsResponse(final MarkableInputStream data) throws IOException {
        super("ListDivisionKingdomsResponse1", data);
        this.league = LeagueTier.COPPER;
        this.kingdoms = new ArrayList<KingdomRow>(0);
        // A message with no body bytes is treated as legacy version 1 with default contents.
        if (data.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first body byte is the format marker: 42 means the legacy layout and 43 means the
        // tagged layout.
        final int version = data.read();
        if (version == 42) {
            // The legacy header is 42 followed by three zero bytes. If any of those three bytes is
            // not zero, the constructor throws.
            if (data.read() == 0 && data.read() == 0 && data.read() == 0) {
                this.setProtocolVersion(ProtocolVersion.V1);
                this.readPacked(data, true);
            }
            else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
        else {
            // Any marker other than 42 or 43 is rejected with an unchecked RuntimeException rather
            // than an IOException.
            if (version != 43) {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
            // The boolean result is not examined here. A RETURN part-way through keeps whatever
            // fields were already read and leaves the rest at their defaults.
            this.readBody(data);
        }
    }
    
    /**
     * Reads the tagged column layout written by writeBody. Before each field it checks that bytes
     * remain and passes the tag 16 to resolveFieldAction. On READ the field is decoded, on RETURN
     * the method returns false at once, and for any other result that field is left at its current
     * value. Running out of bytes simply skips every remaining field, so a truncated stream still
     * yields a partly filled message and a true result.
     */
    protected boolean readBody(final MarkableInputStream data) throws IOException {
        if (data.available() != 0) {
            switch (this.resolveFieldAction(16, data)) {
                case READ: {
                    final int league = DataStreams.readInt(data);
                    // Example: with an ordinal of 2 and at least three tiers, league becomes the
                    // third tier. An ordinal of -1, or one equal to the tier count, becomes
                    // COPPER.
                    this.league = ((league >= 0 && league < LeagueTier.getTiers().length) ? LeagueTier.getTiers()[league] : LeagueTier.COPPER);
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
                    // Marks the start of the kingdoms group. The matching resetToMark closes it
                    // after the newLeague column.
                    data.mark();
                    // Only the row count is read here. The rows are created empty, and each later
                    // column fills one field across all of them in list order.
                    final int size = readListSize(data);
                    this.kingdoms = new ArrayList<KingdomRow>(size);
                    // The rows must exist before any column is read, because every later loop
                    // iterates this.kingdoms rather than a count.
                    for (int i = 0; i < size; ++i) {
                        final KingdomRow newInstance = new KingdomRow();
                        this.kingdoms.add(newInstance);
                    }
                    if (data.available() != 0) {
                        switch (this.resolveFieldAction(16, data)) {
                            case READ: {
                                // Marks the kingdomInfo sub-group, which is closed by the
                                // resetToMark after the updatedAt column.
                                data.mark();
                                // Each row gets a fresh KingdomInfo before its columns are read.
                                // If this group is skipped, kingdomInfo stays as the KingdomRow
                                // constructor left it.
                                for (final KingdomRow listItem : this.kingdoms) {
                                    listItem.kingdomInfo = new KingdomInfo();
                                }
                                if (data.available() != 0) {
                                    switch (this.resolveFieldAction(16, data)) {
                                        case READ: {
                                            // Marks the basicInfo sub-group, which is closed by
                                            // the resetToMark after the flag sub-group.
                                            data.mark();
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.basicInfo = new BasicKingdomInfo();
                                            }
                                            if (data.available() != 0) {
                                                switch (this.resolveFieldAction(16, data)) {
                                                    case READ: {
                                                        // Column example: with two rows, the stream holds
                                                        // row 0's kingdomID then row 1's, and the name
                                                        // column that follows holds row 0's name then row
                                                        // 1's.
                                                        for (final KingdomRow listItem : this.kingdoms) {
                                                            listItem.kingdomInfo.basicInfo.kingdomID = Long.valueOf(DataStreams.readLong(data));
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
                                                        for (final KingdomRow listItem : this.kingdoms) {
                                                            listItem.kingdomInfo.basicInfo.name = DataStreams.readString(data);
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
                                                        // Marks the flag sub-group, the innermost nesting
                                                        // level, which is closed by the resetToMark after
                                                        // iconColorValue.
                                                        data.mark();
                                                        for (final KingdomRow listItem : this.kingdoms) {
                                                            listItem.kingdomInfo.basicInfo.flag = new KingdomFlags();
                                                        }
                                                        if (data.available() != 0) {
                                                            switch (this.resolveFieldAction(16, data)) {
                                                                case READ: {
                                                                    for (final KingdomRow listItem : this.kingdoms) {
                                                                        listItem.kingdomInfo.basicInfo.flag.trimStyle = DataStreams.readInt(data);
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
                                                                    for (final KingdomRow listItem : this.kingdoms) {
                                                                        listItem.kingdomInfo.basicInfo.flag.emblem = DataStreams.readInt(data);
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
                                                                    for (final KingdomRow listItem : this.kingdoms) {
                                                                        final int ordinal = DataStreams.readInt(data);
                                                                        // baseColor and iconColor fall back to Tier.DEFAULT
                                                                        // for any ordinal outside Tier.getValues().
                                                                        // baseColorValue and iconColorValue below are plain
                                                                        // ints with no range check.
                                                                        listItem.kingdomInfo.basicInfo.flag.baseColor = ((ordinal >= 0 && ordinal < Tier.getValues().length) ? Tier.getValues()[ordinal] : Tier.DEFAULT);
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
                                                                    for (final KingdomRow listItem : this.kingdoms) {
                                                                        final int ordinal = DataStreams.readInt(data);
                                                                        listItem.kingdomInfo.basicInfo.flag.iconColor = ((ordinal >= 0 && ordinal < Tier.getValues().length) ? Tier.getValues()[ordinal] : Tier.DEFAULT);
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
                                                                    for (final KingdomRow listItem : this.kingdoms) {
                                                                        listItem.kingdomInfo.basicInfo.flag.baseColorValue = DataStreams.readInt(data);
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
                                                                    for (final KingdomRow listItem : this.kingdoms) {
                                                                        listItem.kingdomInfo.basicInfo.flag.iconColorValue = DataStreams.readInt(data);
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        // Closes the flag group. The resetToMark calls run
                                                        // in the reverse order of their marks.
                                                        data.resetToMark();
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the basicInfo group, after which the
                                            // remaining kingdomInfo columns follow at the outer
                                            // level.
                                            data.resetToMark();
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.rank = DataStreams.readInt(data);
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.motto = DataStreams.readString(data);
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                final int ordinal2 = DataStreams.readInt(data);
                                                // An out-of-range memberPolicy ordinal becomes
                                                // PRIVATE.
                                                listItem.kingdomInfo.memberPolicy = ((ordinal2 >= 0 && ordinal2 < MemberPolicy.getValues().length) ? MemberPolicy.getValues()[ordinal2] : MemberPolicy.PRIVATE);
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.memberCount = DataStreams.readInt(data);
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.score = Float.valueOf(DataStreams.readFloat(data));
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                final int ordinal3 = DataStreams.readInt(data);
                                                // Each row's own league uses the same COPPER
                                                // fallback as the message-level league.
                                                listItem.kingdomInfo.league = ((ordinal3 >= 0 && ordinal3 < LeagueTier.getTiers().length) ? LeagueTier.getTiers()[ordinal3] : LeagueTier.COPPER);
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.wins = DataStreams.readInt(data);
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.losses = DataStreams.readInt(data);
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.ties = DataStreams.readInt(data);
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.createdAt = Long.valueOf(DataStreams.readLong(data));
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
                                            for (final KingdomRow listItem : this.kingdoms) {
                                                listItem.kingdomInfo.updatedAt = Long.valueOf(DataStreams.readLong(data));
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the kingdomInfo group that was marked just after the row
                                // count was read.
                                data.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // newLeague belongs to the kingdoms group but comes after the whole
                    // kingdomInfo group. It is reached only once that nested group has been read,
                    // skipped or cut short by the end of the data.
                    if (data.available() != 0) {
                        switch (this.resolveFieldAction(16, data)) {
                            case READ: {
                                for (final KingdomRow listItem : this.kingdoms) {
                                    final int ordinal4 = DataStreams.readInt(data);
                                    // An out-of-range newLeague ordinal becomes COPPER.
                                    listItem.newLeague = ((ordinal4 >= 0 && ordinal4 < LeagueTier.getTiers().length) ? LeagueTier.getTiers()[ordinal4] : LeagueTier.COPPER);
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the outermost kingdoms group.
                    data.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        // Reached when every field was read or skipped, or when the stream ran out. Only a RETURN
        // result gives false.
        return true;
    }
    
    /**
     * Reads the legacy layout written by writeLegacyBody: an int 42 marker, the league ordinal, a
     * second 42 marker, the row count, and then each row in turn. With checkHeaders true, the
     * league is read at once. With checkHeaders false, an int is read first and nothing more is
     * read unless it equals 42.
     */
    protected void readPacked(final MarkableInputStream data, final boolean checkHeaders) throws IOException {
        if (checkHeaders || (data.available() != 0 && DataStreams.readInt(data) == 42)) {
            final int ordinal = DataStreams.readInt(data);
            this.league = ((ordinal >= 0 && ordinal < LeagueTier.getTiers().length) ? LeagueTier.getTiers()[ordinal] : LeagueTier.COPPER);
            // The marker int is consumed even when it is not 42. In that case kingdoms stays as
            // the empty list while the league has already been set.
            if (data.available() != 0 && DataStreams.readInt(data) == 42) {
                final int size = readListSize(data);
                this.kingdoms = new ArrayList<KingdomRow>(size);
                for (int i = 0; i < size; ++i) {
                    final KingdomRow newInstance = new KingdomRow();
                    // Unlike readBody, each row decodes all of its own fields before the next row
                    // starts.
                    newInstance.mergeKingdomInfo(data, false);
                    this.kingdoms.add(newInstance);
                }
            }
        }
    }
    
    /**
     * Reads a row count and rejects a bad one before any list is allocated, so a corrupt count
     * cannot request a huge ArrayList.
     */
    private static int readListSize(final MarkableInputStream data) throws IOException {
        final int size = DataStreams.readInt(data);
        // The bound compares the count with the bytes still available. For example, a count of 10
        // with 6 bytes left throws, while 0 is accepted and yields an empty list.
        if (size < 0 || size > data.available()) {
            throw new IOException("Invalid list size " + size);
        }
        return size;
    }
    
    /**
     * Writes the tagged column layout that readBody reads: byte 16 before each field, then that
     * field's value for every row in list order. Each of the four reserveLength calls is paired
     * with a later patchLength, innermost first. This must stay in step with the mark and
     * resetToMark nesting in readBody or the groups will not line up.
     */
    @Override
    public void writeBody(final BackpatchOutputStream data) throws IOException {
        // The league is a single value with no group around it, matching the first field readBody
        // reads.
        data.write(16);
        DataStreams.writeInt(data, this.league.ordinal());
        data.write(16);
        // Opens the kingdoms group. The count is written inside it, followed by the kingdomInfo
        // group and the newLeague column.
        data.reserveLength();
        DataStreams.writeInt(data, this.kingdoms.size());
        data.write(16);
        // Opens the kingdomInfo group, then the basicInfo group two lines below. Each group has a
        // 16 tag before its reserveLength, because readBody checks a tag before every group as
        // well as before every field.
        data.reserveLength();
        data.write(16);
        data.reserveLength();
        data.write(16);
        // Every row needs non-null kingdomInfo and basicInfo here, and a non-null flag further
        // down, because they are dereferenced without checks.
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeLong(data, listItem.kingdomInfo.basicInfo.kingdomID);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeString(data, listItem.kingdomInfo.basicInfo.name);
        }
        data.write(16);
        // Opens the flag group, the innermost one.
        data.reserveLength();
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.basicInfo.flag.trimStyle);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.basicInfo.flag.emblem);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            // Enums are written by ordinal, so reordering the Tier, MemberPolicy or LeagueTier
            // constants changes what an existing stream decodes to.
            DataStreams.writeInt(data, listItem.kingdomInfo.basicInfo.flag.baseColor.ordinal());
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.basicInfo.flag.iconColor.ordinal());
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.basicInfo.flag.baseColorValue);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.basicInfo.flag.iconColorValue);
        }
        // Closes the flag group and then the basicInfo group, innermost first, matching the two
        // inner resetToMark calls in readBody.
        data.patchLength();
        data.patchLength();
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.rank);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeString(data, listItem.kingdomInfo.motto);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.memberPolicy.ordinal());
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.memberCount);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeFloat(data, listItem.kingdomInfo.score);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.league.ordinal());
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.wins);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.losses);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.kingdomInfo.ties);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeLong(data, listItem.kingdomInfo.createdAt);
        }
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeLong(data, listItem.kingdomInfo.updatedAt);
        }
        // Closes the kingdomInfo group before the newLeague column, which belongs to the outer
        // kingdoms group.
        data.patchLength();
        data.write(16);
        for (final KingdomRow listItem : this.kingdoms) {
            DataStreams.writeInt(data, listItem.newLeague.ordinal());
        }
        // Closes the kingdoms group that was opened right after the league.
        data.patchLength();
    }
    
    /**
     * Writes the legacy layout that readPacked reads: the 42 marker, the league ordinal, another
     * 42 marker, the row count, and then each row written whole by the row itself.
     */
    @Override
    public void writeLegacyBody(final BackpatchOutputStream data) throws IOException {
        DataStreams.writeInt(data, 42);
        DataStreams.writeInt(data, this.league.ordinal());
        DataStreams.writeInt(data, 42);
        DataStreams.writeInt(data, this.kingdoms.size());
        for (final KingdomRow listItem : this.kingdoms) {
            listItem.writeLegacyBody(data);
        }
    }
    
    /**
     * The row text comes from each KingdomRow's own toString through the list's toString.
     */
    @Override
    public String toString() {
        return "ListDivisionKingdomsResponse [league=" + this.league + ", kingdoms=" + this.kingdoms + "]";
    }
}
