/*
 * Decodes and encodes a response that holds a list of kingdom rows. Each row has nested kingdom
 * info, basic info and flag values, plus a league of its own. The stream constructor chooses the
 * body layout from its first byte. The legacy layout stores rows one after another and is read by
 * readFieldsOptionally. The tagged layout is read by readFields and stores each field as one
 * column that covers every row. writeBody produces the tagged layout and writeLegacyBody the
 * legacy one, so each writer's field order must stay in step with its reader. All four paths share
 * the kingdoms_ list.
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

public class ListRecKingdomsResponse extends Message {
    /**
     * Starts with the empty kingdoms_ list from the field initializer; rows must be added before
     * writing.
     */
    public ListRecKingdomsResponse() {
        super("ListRecKingdomsResponse1");
    }

    /**
     * After the superclass constructor has run, the remaining input decides the layout. An empty
     * remainder counts as a V1 message with no rows, so kingdoms_ stays empty.
     */
    public ListRecKingdomsResponse(MarkableInputStream in) throws IOException {
        super("ListRecKingdomsResponse1", in);
        if (in.available() != 0) {
            // in.read() yields one byte as 0 to 255, or -1 at end of stream. A -1 and every value
            // other than 42 and 43 end up at the exception below.
            int check = in.read();
            // 42 followed by three zero bytes is the legacy layout, 43 the field-tagged layout
            if (check == 42) {
                // The legacy body is read only when all three following bytes are zero; otherwise
                // it throws.
                if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0)) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // legacy is passed as true because the four marker bytes were just consumed,
                    // so readFieldsOptionally must not look for its own int marker first.
                    this.readFieldsOptionally(in, true);
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + check + "'");
                }
            } else if (check == 43) {
                // The 43 byte is already consumed, so readFields starts at the first field tag.
                // Its boolean result is not checked here, so an early RETURN just leaves the
                // remaining columns unread.
                this.readFields(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + check + "'");
            }
        } else {
            // With no body bytes, the version is set to V1 just as on the legacy path.
            this.setProtocolVersion(ProtocolVersion.V1);
        }
    }

    // Values are stored column by column for all rows; each nested struct is read inside a marked block.
    protected boolean readFields(MarkableInputStream in) throws IOException {
        // Returns false as soon as any field action is RETURN, and true otherwise, including when
        // the input runs out. Each field is tried only while bytes remain, so a body cut short
        // after any column leaves the later columns unread rather than failing.
        if (in.available() != 0) {
            // Tag 16 introduces the kingdom list field. On READ the block is parsed, on RETURN the
            // method stops with false, and in the default branch nothing is read here and parsing
            // moves on.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Opens the outermost marked block for the list. Its matching resetToMark
                    // comes after the newLeague column, and a RETURN anywhere inside leaves
                    // without reaching it.
                    in.mark();
                    // readListSize throws before any row is made if the count is negative or
                    // larger than the bytes left.
                    int size = readListSize(in);
                    this.kingdoms_ = new ArrayList<>(size);
                    // Rows are created up front because every later column loop walks kingdoms_
                    // and stores the i-th value of that column into row i. The list size therefore
                    // fixes how many values each column holds.
                    for (int i = 0; i < size; ++i) {
                        KingdomRow row = new KingdomRow();
                        this.kingdoms_.add(row);
                    }
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case READ: {
                                // Second marked level, for the kingdomInfo struct. It is closed by
                                // the resetToMark after the updatedAt column.
                                in.mark();
                                for (KingdomRow row : this.kingdoms_) {
                                    // Every row gets a fresh KingdomInfo before any of its columns
                                    // are read, so the loops below can assign into row.kingdomInfo
                                    // without a null check.
                                    row.kingdomInfo = new KingdomInfo();
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            // Third marked level, for basicInfo. It is closed by
                                            // the resetToMark that follows its flag sub-block.
                                            in.mark();
                                            for (KingdomRow row : this.kingdoms_) {
                                                row.kingdomInfo.basicInfo = new BasicKingdomInfo();
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ: {
                                                        // Example with two rows: this column is one tag 16
                                                        // followed by two longs, the first for row 0 and the
                                                        // second for row 1.
                                                        for (KingdomRow row : this.kingdoms_) {
                                                            row.kingdomInfo.basicInfo.kingdomID = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ: {
                                                        // Strings are read in row order, one per row, just
                                                        // as writeBody writes them.
                                                        for (KingdomRow row : this.kingdoms_) {
                                                            row.kingdomInfo.basicInfo.name = DataStreams.readString(in);
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (resolveFieldAction(16, in)) {
                                                    case READ: {
                                                        // Fourth and innermost marked level, for the flag
                                                        // struct. Its six columns are trimStyle, emblem,
                                                        // baseColor, iconColor, baseColorValue and
                                                        // iconColorValue, and it is closed by the
                                                        // resetToMark after the last of them.
                                                        in.mark();
                                                        for (KingdomRow row : this.kingdoms_) {
                                                            row.kingdomInfo.basicInfo.flag = new KingdomFlags();
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case READ: {
                                                                    for (KingdomRow row : this.kingdoms_) {
                                                                        // Raw int with no range check; writeBody writes it
                                                                        // back unchanged.
                                                                        row.kingdomInfo.basicInfo.flag.trimStyle = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case READ: {
                                                                    for (KingdomRow row : this.kingdoms_) {
                                                                        row.kingdomInfo.basicInfo.flag.emblem = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case READ: {
                                                                    for (KingdomRow row : this.kingdoms_) {
                                                                        // Colors travel as int indexes into Tier.getTiers().
                                                                        // If that array has n entries, only 0 to n-1 choose
                                                                        // an entry; -1 or n yields Tier.DEFAULT instead of
                                                                        // throwing.
                                                                        int ordinal = DataStreams.readInt(in);
                                                                        row.kingdomInfo.basicInfo.flag.baseColor = (((ordinal >= 0) && (ordinal < Tier.getTiers().length)) ? Tier.getTiers()[ordinal] : Tier.DEFAULT);
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case READ: {
                                                                    for (KingdomRow row : this.kingdoms_) {
                                                                        int ordinal = DataStreams.readInt(in);
                                                                        // Same bounds rule as baseColor. The named color and
                                                                        // its int value are separate columns, each read on
                                                                        // its own.
                                                                        row.kingdomInfo.basicInfo.flag.iconColor = (((ordinal >= 0) && (ordinal < Tier.getTiers().length)) ? Tier.getTiers()[ordinal] : Tier.DEFAULT);
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case READ: {
                                                                    for (KingdomRow row : this.kingdoms_) {
                                                                        // Kept as a plain int, unlike baseColor, so no
                                                                        // fallback applies when it is out of any range.
                                                                        row.kingdomInfo.basicInfo.flag.baseColorValue = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            switch (resolveFieldAction(16, in)) {
                                                                case READ: {
                                                                    for (KingdomRow row : this.kingdoms_) {
                                                                        row.kingdomInfo.basicInfo.flag.iconColorValue = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default: {
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        // Closes the flag block whether or not any of its
                                                        // columns were present.
                                                        in.resetToMark();
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                    default: {
                                                        break;
                                                    }
                                                }
                                            }
                                            // Closes the basicInfo block; the columns after this
                                            // point belong to kingdomInfo itself.
                                            in.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                // maxMembers is the first kingdomInfo column after
                                                // the nested basicInfo block, the same position it
                                                // takes in writeBody.
                                                row.kingdomInfo.maxMembers = DataStreams.readInt(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                row.kingdomInfo.description = DataStreams.readString(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                int ordinal = DataStreams.readInt(in);
                                                // A policy index outside MemberPolicy.getPolicies()
                                                // falls back to MemberPolicy.PRIVATE.
                                                row.kingdomInfo.memberPolicy = (((ordinal >= 0) && (ordinal < MemberPolicy.getPolicies().length)) ? MemberPolicy.getPolicies()[ordinal] : MemberPolicy.PRIVATE);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                row.kingdomInfo.rank = DataStreams.readInt(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                // Float column; each row gets its four-byte value
                                                // through DataStreams.readFloat.
                                                row.kingdomInfo.score = DataStreams.readFloat(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                int ordinal = DataStreams.readInt(in);
                                                // An index outside LeagueTier.getTiers() falls back
                                                // to LeagueTier.COPPER.
                                                row.kingdomInfo.league = (((ordinal >= 0) && (ordinal < LeagueTier.getTiers().length)) ? LeagueTier.getTiers()[ordinal] : LeagueTier.COPPER);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                // wins, losses and ties are three separate int
                                                // columns, read in that order.
                                                row.kingdomInfo.wins = DataStreams.readInt(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                row.kingdomInfo.losses = DataStreams.readInt(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                row.kingdomInfo.ties = DataStreams.readInt(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                // createdAt and updatedAt are long columns stored as
                                                // read, with no ordering check between them.
                                                row.kingdomInfo.createdAt = DataStreams.readLong(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                        case READ: {
                                            for (KingdomRow row : this.kingdoms_) {
                                                row.kingdomInfo.updatedAt = DataStreams.readLong(in);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                // Closes the kingdomInfo block opened by the second mark.
                                in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default: {
                                break;
                            }
                        }
                    }
                    // newLeague lives on the row itself, outside kingdomInfo, so it is read only
                    // after the kingdomInfo block is closed.
                    if (in.available() != 0) {
                        switch (resolveFieldAction(16, in)) {
                            case READ: {
                                for (KingdomRow row : this.kingdoms_) {
                                    int ordinal = DataStreams.readInt(in);
                                    // Uses the same COPPER fallback as kingdomInfo.league.
                                    row.newLeague = (((ordinal >= 0) && (ordinal < LeagueTier.getTiers().length)) ? LeagueTier.getTiers()[ordinal] : LeagueTier.COPPER);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default: {
                                break;
                            }
                        }
                    }
                    // Closes the outermost list block.
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default: {
                    break;
                }
            }
        }
        // Reached when every present field was read or skipped, or when the input ran out between
        // fields.
        return true;
    }

    /**
     * Reads the legacy body row by row instead of by column, with each row filled by
     * KingdomRow.mergeKingdomInfo. When legacy is false, the list is read only if the next int is
     * the marker 42. If the input is empty or the marker differs, kingdoms_ keeps its current
     * list, and the int read for the check is not put back.
     */
    protected void readFieldsOptionally(MarkableInputStream in, boolean legacy) throws IOException {
        if (legacy || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // No mark is set here, unlike in readFields; the count comes straight after the
            // marker.
            int size = readListSize(in);
            this.kingdoms_ = new ArrayList<>(size);
            for (int i = 0; i < size; ++i) {
                KingdomRow row;
                row = new KingdomRow();
                // mergeKingdomInfo consumes this row's fields before the next row starts, so rows
                // must appear in list order.
                row.mergeKingdomInfo(in, false);
                this.kingdoms_.add(row);
            }
        }

    }

    /**
     * Checks the count used to size the ArrayList: a negative value or one above in.available()
     * throws IOException. Example: a count of 10 with 6 bytes left fails, 6 with 6 left passes,
     * and 0 always passes.
     */
    private static int readListSize(MarkableInputStream in) throws IOException {
        int size = DataStreams.readInt(in);
        if (size < 0 || size > in.available()) {
            throw new IOException("Invalid list size " + size);
        }
        return size;
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Tag 16 and a reserved length open the list block, and the final patchLength fills that
        // length in. There are four reserveLength calls and four patchLength calls, nested like
        // the four marks in readFields, so any change must keep them balanced.
        out.write(16);
        out.reserveLength();
        // The row count sits inside the list block, right after its reserved length, where
        // readListSize expects it. With an empty list it is 0, and each column below is then only
        // its tag 16.
        DataStreams.writeInt(out, this.kingdoms_.size());
        out.write(16);
        // Opens the kingdomInfo block, which the patchLength after updatedAt closes.
        out.reserveLength();
        out.write(16);
        // Opens the basicInfo block. kingdomID and name are leaf columns, so they get a tag but no
        // reserved length.
        out.reserveLength();
        out.write(16);
        // Every row must have non-null kingdomInfo, basicInfo, flag and enum fields, because these
        // loops dereference them without checks.
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeLong(out, row.kingdomInfo.basicInfo.kingdomID);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeString(out, row.kingdomInfo.basicInfo.name);
        }

        out.write(16);
        // Opens the flag block, which the first of the two consecutive patchLength calls below
        // closes.
        out.reserveLength();
        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.basicInfo.flag.trimStyle);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.basicInfo.flag.emblem);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            // Enums are written as ordinal(), while the reader maps the int back through
            // Tier.getTiers(), so the two must list values in the same order.
            DataStreams.writeInt(out, row.kingdomInfo.basicInfo.flag.baseColor.ordinal());
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.basicInfo.flag.iconColor.ordinal());
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.basicInfo.flag.baseColorValue);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.basicInfo.flag.iconColorValue);
        }

        // The first patch closes the flag block and the second closes basicInfo; the columns that
        // follow belong to kingdomInfo.
        out.patchLength();
        out.patchLength();
        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            // The kingdomInfo columns from here to updatedAt follow the same order as in
            // readFields.
            DataStreams.writeInt(out, row.kingdomInfo.maxMembers);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeString(out, row.kingdomInfo.description);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.memberPolicy.ordinal());
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.rank);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeFloat(out, row.kingdomInfo.score);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.league.ordinal());
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.wins);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.losses);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.kingdomInfo.ties);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeLong(out, row.kingdomInfo.createdAt);
        }

        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeLong(out, row.kingdomInfo.updatedAt);
        }

        // Closes the kingdomInfo block before newLeague, which belongs to the row itself.
        out.patchLength();
        out.write(16);
        for (KingdomRow row : this.kingdoms_) {
            DataStreams.writeInt(out, row.newLeague.ordinal());
        }

        // Closes the outermost list block that was opened at the start of the method.
        out.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Writes int 42, then the row count, then each whole row through
        // KingdomRow.writeLegacyBody, mirroring the row loop in readFieldsOptionally.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.kingdoms_.size());
        for (KingdomRow row : this.kingdoms_) {
            row.writeLegacyBody(out);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The list's own toString supplies the brackets and calls KingdomRow.toString for each
        // element.
        sb.append("kingdoms").append('=').append(this.kingdoms_);
        return "ListRecKingdomsResponse [" + sb.toString() + "]";
    }

    /**
     * Starts empty rather than null, so either writer on a fresh instance writes a count of 0.
     * Both read paths replace the list rather than appending to it.
     */
    public List<KingdomRow> kingdoms_ = new ArrayList<>(0);
}
