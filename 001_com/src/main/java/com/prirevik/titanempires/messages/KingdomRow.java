/*
 * Models one kingdom row message: a KingdomInfo record plus a newLeague value, which can be read
 * and written in two wire layouts. The stream constructor reads one leading byte to pick the
 * layout. A byte of 42 followed by three zero bytes selects the legacy path through
 * mergeKingdomInfo. A byte of 43 selects the field-tagged path, where readFields calls
 * readKingdomInfo and then reads newLeague. Any other leading byte throws, and an empty stream
 * only sets V1. writeBody and writeLegacyBody produce the two layouts, and each reader must
 * consume fields in exactly the order its writer emits them.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class KingdomRow extends Message {


    /**
     * Replaced with a fresh instance whenever a stream carries kingdom data, so callers should not
     * keep references to the old object across a parse.
     */
    public KingdomInfo kingdomInfo = new KingdomInfo();

    /**
     * Stays COPPER when the stream lacks this field, when a legacy second marker does not match,
     * or when the stored ordinal is out of range.
     */
    public LeagueTier newLeague = LeagueTier.COPPER;

    // Constructor without parameters
    public KingdomRow() {
        // The parameterless form leaves kingdomInfo and newLeague at their field defaults and
        // reads nothing.
        super("KingdomRow1");
    }

    // Constructor with buffer to read data
    public KingdomRow(MarkableInputStream inputStream) throws java.io.IOException {
        // Message receives the stream before any byte is read here, so the version check below
        // sees whatever Message leaves unread.
        super("KingdomRow1", inputStream);
        // An empty stream is not an error: the message keeps all defaults and is marked V1.
        if (inputStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // This single byte decides the layout; it is consumed in every branch and is not part
            // of either body.
            int firstByteOfMessage = inputStream.read();

            if (firstByteOfMessage == 42) {
                // The legacy form must be 42 followed by three zero bytes. The || chain stops
                // reading at the first nonzero byte, so a bad header uses one to three bytes and
                // then throws.
                if (!((inputStream.read() != 0) || (inputStream.read() != 0) || (inputStream.read() != 0))) {
                    setProtocolVersion(ProtocolVersion.V1);
                    mergeKingdomInfo(inputStream, true);
                } else {
                    // Reaching here means a nonzero byte followed the 42, but the message reports
                    // the first byte. For example, input 42, 0, 7 reads three bytes, then throws
                    // naming '42'.
                    throw new java.lang.RuntimeException("Incompatable grunt version \'" + firstByteOfMessage + "\'");
                }
            } else if (firstByteOfMessage != 43) {
                // Any leading byte other than 42 or 43 lands here, such as 0 or 44, and also -1 if
                // read() finds the end of the stream.
                throw new java.lang.RuntimeException("Incompatable grunt version \'" + firstByteOfMessage + "\'");
            } else {
                // Unlike the other branches, this one does not call setProtocolVersion.
                readFields(inputStream);
            }
        }

    }

    // Method to read the fields of the message from a stream
    protected boolean readFields(MarkableInputStream inputStream) throws IOException {
        // kingdomInfo must be read before newLeague because writeBody writes them in that order
        // and the reader identifies fields only by position.
        boolean shouldContinue = readKingdomInfo(inputStream);
        // A RETURN action anywhere inside kingdomInfo stops the whole parse, so newLeague is then
        // left unread.
        if (!shouldContinue) {
            return false;
        }
        FieldAction action;
        if (inputStream.available() != 0) {
            // 16 is the tag value that writeBody writes before every field. READ consumes the
            // value, RETURN aborts with false, and any other action leaves the field as it is
            // without reading here.
            action = resolveFieldAction(16, inputStream);
            switch (action) {
                case READ:
                    int ordinal = DataStreams.readInt(inputStream);
                    // Out-of-range ordinals fall back instead of throwing. For example, -1, or a
                    // value equal to getTiers().length, gives COPPER, while 0 gives getTiers()[0].
                    newLeague =
                            (ordinal < 0 || ordinal >= LeagueTier.getTiers().length) ? LeagueTier.COPPER : LeagueTier.getTiers()[ordinal];
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // True also when data runs out before a field. A stream ending right after kingdomInfo
        // leaves newLeague at COPPER on a freshly constructed message.
        return true;
    }

    // Method that reads kingdom info from a stream
    protected boolean readKingdomInfo(MarkableInputStream inputStream) throws IOException {
        // Walks three nested levels in writer order: kingdomInfo, then basicInfo inside it, then
        // flag inside basicInfo. Each level is opened by a READ tag followed by mark() and a fresh
        // instance, and closed by resetToMark() after its last field. Any RETURN at any depth
        // makes the method return false immediately.
        FieldAction action;
        if (inputStream.available() != 0) {
            action = resolveFieldAction(16, inputStream);
            switch (action) {
                case READ:
                    // This mark pairs with the resetToMark after updatedAt, matching the
                    // mark/resetToMark bracket that writeBody puts around kingdomInfo.
                    inputStream.mark();
                    // A fresh object means fields missing from the stream take KingdomInfo's
                    // defaults rather than earlier values. If the outer action is not READ, the
                    // previous kingdomInfo is kept unchanged.
                    kingdomInfo = new KingdomInfo();
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                inputStream.mark();
                                kingdomInfo.basicInfo = new BasicKingdomInfo();
                                if (inputStream.available() != 0) {
                                    action = resolveFieldAction(16, inputStream);
                                    switch (action) {
                                        case READ:
                                            // basicInfo fields come in the order kingdomID, name,
                                            // flag, which matches writeBody.
                                            kingdomInfo.basicInfo.kingdomID = DataStreams.readLong(inputStream);
                                            break;
                                        case RETURN:
                                            // Returning here leaves basicInfo partly filled and
                                            // skips the resetToMark calls for the levels still
                                            // open. readFields then returns false as well.
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    action = resolveFieldAction(16, inputStream);
                                    switch (action) {
                                        case READ:
                                            kingdomInfo.basicInfo.name = DataStreams.readString(inputStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    action = resolveFieldAction(16, inputStream);
                                    switch (action) {
                                        case READ:
                                            inputStream.mark();
                                            // The flag object is the third field of basicInfo and
                                            // has its own mark bracket, so it is the deepest
                                            // nesting level.
                                            kingdomInfo.basicInfo.flag = new KingdomFlags();
                                            if (inputStream.available() != 0) {
                                                action = resolveFieldAction(16, inputStream);
                                                switch (action) {
                                                    case READ:
                                                        kingdomInfo.basicInfo.flag.trimStyle = DataStreams.readInt(inputStream);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                action = resolveFieldAction(16, inputStream);
                                                switch (action) {
                                                    case READ:
                                                        kingdomInfo.basicInfo.flag.emblem = DataStreams.readInt(inputStream);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                action = resolveFieldAction(16, inputStream);
                                                switch (action) {
                                                    case READ:
                                                        int ordinal = DataStreams.readInt(inputStream);
                                                        // Both colour ordinals use Tier.DEFAULT as the
                                                        // fallback for a negative ordinal or one at or past
                                                        // getTiers().length.
                                                        kingdomInfo.basicInfo.flag.baseColor =
                                                                (ordinal < 0 || ordinal >= Tier.getTiers().length) ? Tier.DEFAULT : Tier.getTiers()[ordinal];
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                action = resolveFieldAction(16, inputStream);
                                                switch (action) {
                                                    case READ:
                                                        int ordinal = DataStreams.readInt(inputStream);
                                                        kingdomInfo.basicInfo.flag.iconColor =
                                                                (ordinal < 0 || ordinal >= Tier.getTiers().length) ? Tier.DEFAULT : Tier.getTiers()[ordinal];
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                action = resolveFieldAction(16, inputStream);
                                                switch (action) {
                                                    case READ:
                                                        kingdomInfo.basicInfo.flag.baseColorValue = DataStreams.readInt(inputStream);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                action = resolveFieldAction(16, inputStream);
                                                switch (action) {
                                                    case READ:
                                                        kingdomInfo.basicInfo.flag.iconColorValue = DataStreams.readInt(inputStream);
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the flag bracket opened just before
                                            // KingdomFlags was created, after iconColorValue, its
                                            // sixth and last field.
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the basicInfo bracket; the fields that follow belong to
                                // kingdomInfo itself again.
                                inputStream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // The remaining kingdomInfo fields, level through updatedAt, must stay in the
                    // same order as the write calls in writeBody.
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                kingdomInfo.level = DataStreams.readInt(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                kingdomInfo.description = DataStreams.readString(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                int ordinal = DataStreams.readInt(inputStream);
                                kingdomInfo.accessLevel =
                                        (ordinal < 0 || ordinal >= MemberPolicy.getLevels().length) ? MemberPolicy.PRIVATE : MemberPolicy.getLevels()[ordinal];
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                kingdomInfo.memberCount = DataStreams.readInt(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                // The rating is read with readFloat to match writeFloat on the
                                // writer side; reading it as an int would shift every later field.
                                kingdomInfo.rating = DataStreams.readFloat(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                int ordinal = DataStreams.readInt(inputStream);
                                kingdomInfo.league =
                                        (ordinal < 0 || ordinal >= LeagueTier.getTiers().length) ? LeagueTier.COPPER : LeagueTier.getTiers()[ordinal];
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                kingdomInfo.wins = DataStreams.readInt(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                kingdomInfo.losses = DataStreams.readInt(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                kingdomInfo.draws = DataStreams.readInt(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                // Both timestamps are read as longs, mirroring writeLong in
                                // writeBody.
                                kingdomInfo.createdAt = DataStreams.readLong(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        action = resolveFieldAction(16, inputStream);
                        switch (action) {
                            case READ:
                                kingdomInfo.updatedAt = DataStreams.readLong(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the outer kingdomInfo bracket opened by the first mark in this
                    // method.
                    inputStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // True also when the stream was empty on entry, in which case kingdomInfo is left
        // untouched.
        return true;
    }

    // Method to merge kingdom info from an input stream with a boolean flag
    protected void mergeKingdomInfo(MarkableInputStream inputStream, boolean flag) throws IOException {
        // Because && binds tighter than ||, flag true skips both the available() check and the
        // marker read, which is why the constructor passes true after consuming its header. With
        // flag false, one int is consumed and must equal 42, and nothing changes if it does not.
        if (flag || inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
            kingdomInfo = new KingdomInfo();
            // readLegacyFields fills the fresh KingdomInfo directly from the legacy layout; the
            // second argument is passed as false.
            kingdomInfo.readLegacyFields(inputStream, false);
            // The ternary only turns the equality test into 1 or 0. The marker int is consumed
            // even when it is not 42, and in that case the ordinal is not read and newLeague keeps
            // its value.
            if ((inputStream.available() != 0) && ((DataStreams.readInt(inputStream) == 42) ? (byte) 1 : (byte) 0) != 0) {
                int ordinal = DataStreams.readInt(inputStream);
                // Uses the same range-checked mapping as readFields: an out-of-range ordinal gives
                // COPPER.
                newLeague = (ordinal < 0 || ordinal >= LeagueTier.getTiers().length) ? LeagueTier.COPPER : LeagueTier.getTiers()[ordinal];
            }
        }
    }

    // Method to write the body of the message to an output stream
    @Override
    public void writeBody(BackpatchOutputStream outputStream) throws IOException {
        // Every field is written with tag 16, so every field is present and readable. Each nested
        // object gets a mark() right after its tag, and the write order must mirror
        // readKingdomInfo field for field.
        outputStream.write(16);
        outputStream.mark();
        outputStream.write(16);
        outputStream.mark();
        outputStream.write(16);
        // kingdomInfo, basicInfo and flag are dereferenced without checks, so all three must be
        // non-null before writing, as must every enum field whose ordinal() is taken below.
        DataStreams.writeLong(outputStream, kingdomInfo.basicInfo.kingdomID);
        outputStream.write(16);
        DataStreams.writeString(outputStream, kingdomInfo.basicInfo.name);
        outputStream.write(16);
        outputStream.mark();
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.basicInfo.flag.trimStyle);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.basicInfo.flag.emblem);
        outputStream.write(16);
        // Enums go out as ordinal() ints. Reordering the Tier constants would change how existing
        // data maps back, since the reader indexes getTiers() by this number.
        DataStreams.writeInt(outputStream, kingdomInfo.basicInfo.flag.baseColor.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.basicInfo.flag.iconColor.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.basicInfo.flag.baseColorValue);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.basicInfo.flag.iconColorValue);
        // The two resetToMark calls close the flag bracket first and then the basicInfo bracket,
        // in reverse order of their marks.
        outputStream.resetToMark();
        outputStream.resetToMark();
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.level);
        outputStream.write(16);
        DataStreams.writeString(outputStream, kingdomInfo.description);
        outputStream.write(16);
        // accessLevel, league and the flag colours are the only enum fields here, and each is
        // written by ordinal.
        DataStreams.writeInt(outputStream, kingdomInfo.accessLevel.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.memberCount);
        outputStream.write(16);
        DataStreams.writeFloat(outputStream, kingdomInfo.rating);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.league.ordinal());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.wins);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.losses);
        outputStream.write(16);
        DataStreams.writeInt(outputStream, kingdomInfo.draws);
        outputStream.write(16);
        DataStreams.writeLong(outputStream, kingdomInfo.createdAt);
        outputStream.write(16);
        DataStreams.writeLong(outputStream, kingdomInfo.updatedAt);
        // Closes the kingdomInfo bracket, so newLeague below is written at the top level, where
        // readFields looks for it after readKingdomInfo.
        outputStream.resetToMark();
        outputStream.write(16);
        DataStreams.writeInt(outputStream, newLeague.ordinal());
    }

    // Method to write the legacy body of the message to an output stream
    @Override
    public void writeLegacyBody(BackpatchOutputStream outputStream) throws IOException {
        // Legacy layout: marker int 42, kingdomInfo's own legacy body, marker int 42, then the
        // league ordinal. mergeKingdomInfo reads these in the same order, and the second marker
        // controls whether the ordinal is read.
        DataStreams.writeInt(outputStream, 42);
        kingdomInfo.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        // Written unconditionally, so the legacy reader always finds a second marker equal to 42
        // followed by this ordinal.
        DataStreams.writeInt(outputStream, newLeague.ordinal());
    }

    // Overridden toString method
    @Override
    public String toString() {
        String str = "KingdomRow";
        // Produces, for example, "KingdomRow [kingdomInfo=" followed by KingdomInfo's toString,
        // then ", newLeague=" followed by the league's string form and "]".
        return str + " [" + ("kingdomInfo=" + kingdomInfo) + ", " + ("newLeague=" + newLeague) + "]";
    }
}
