/*
 * Reads and writes a message holding a building id, a fortify end time, the player row of the
 * player behind it and a second building id. The message can use either of two byte layouts. The
 * stream constructor picks the layout from the first body byte. The tagged layout goes through
 * readFields, which hands the nested player row to readFortifiedByUser. The legacy layout goes
 * through readFieldsOptional. writeBody and writeLegacyBody produce the same two layouts, so a
 * field added or moved on one side must be added or moved the same way in the matching reader.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * All fields are public and boxed: the readers overwrite them in place and the writers unbox or
 * dereference them, so a null in any of them makes writeBody or writeLegacyBody throw
 * NullPointerException.
 */
public class BuildingFortified extends Message
{
    /**
     * Sent as a long in both layouts and left at 0 when the stream omits it.
     */
    public Long buildingId;
    public Long fortifyEndTime;
    /**
     * Whenever either reader finds this field present, it is replaced by a new PlayerRow, so
     * nothing from the default instance survives a read.
     */
    public PlayerRow fortifiedByUser;
    /**
     * Only read in the tagged layout after the whole player row has been read without a RETURN,
     * and in the legacy layout only after the player row's marker and data.
     */
    public Long buildingIdUnfortified;

    /**
     * Builds an outgoing message with zeroed ids and an empty PlayerRow, using the same name
     * string as the stream constructor.
     */
    public BuildingFortified()
    {
        super("BuildingFortified1");
        buildingId = 0L;
        fortifyEndTime = 0L;
        fortifiedByUser = new PlayerRow();
        buildingIdUnfortified = 0L;
    }

    /**
     * Every field is reset to its default before any byte is read, so whatever the stream leaves
     * out stays 0 or an empty PlayerRow. The boolean results of readFields and readFieldsOptional
     * are ignored here, so a body cut short still gives a message holding the fields read so far.
     */
    public BuildingFortified(MarkableInputStream markableinputstream)
        throws IOException
    {
        super("BuildingFortified1", markableinputstream);
        buildingId = 0L;
        fortifyEndTime = 0L;
        fortifiedByUser = new PlayerRow();
        buildingIdUnfortified = 0L;
        // With no body bytes the message counts as V1 and keeps every default, and no further byte
        // is read.
        if(markableinputstream.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the legacy layout, 43 the tagged layout
        int i = markableinputstream.read();
        // For example, a body starting 42, 0, 0, 0 sets V1 and falls out of this chain to
        // readFieldsOptional, while a body starting 43 is handled by readFields and returns before
        // that call.
        if(i == 42) {
            int j = markableinputstream.read();
            // If any of the three bytes after 42 is non-zero, the constructor throws.
            if(j == 0) {
                j = markableinputstream.read();
                if(j == 0) {
                    j = markableinputstream.read();
                    if(j == 0)
                        setProtocolVersion(ProtocolVersion.V1);
                    else
                        throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
                } else
                {
                    // The message text quotes the first byte, which is 42 on this path, not the
                    // later byte that failed the check.
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
                }
            } else
            {
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
            }
        } else
        if(i == 43)
        {
            readFields(markableinputstream);
            return;
        } else
        {
            // Any first byte other than 42 or 43 ends construction; for example 44 gives the text
            // "Incompatable grunt version '44'".
            throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
        }
        // Only the legacy path reaches this line. Passing true tells readFieldsOptional that the
        // leading marker was already consumed above, so it reads buildingId without checking for
        // another marker first.
        readFieldsOptional(markableinputstream, true);
    }

    /**
     * Before each field it checks for remaining bytes, then asks resolveFieldAction with tag 16,
     * the byte writeBody puts before every field. READ stores the value, RETURN ends the method
     * with false, and any other action moves on without reading that field. Returns true when the
     * player row step succeeded and no RETURN came for buildingIdUnfortified. A stream that is
     * already empty returns true with every field untouched.
     */
    protected boolean readFields(MarkableInputStream markableinputstream)
        throws IOException
    {
        boolean flag = false;
        // Checking available() first lets a body that stops before this field end without reading
        // past its last byte, leaving this and every later field at its default.
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
                buildingId = DataStreams.readLong(markableinputstream);
                break;
            case RETURN:
                return flag;
            default:
                break;
            }
        }
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
                fortifyEndTime = DataStreams.readLong(markableinputstream);
                break;
            case RETURN:
                return flag;
            default:
                break;
            }
        }
        // buildingIdUnfortified is only tried when readFortifiedByUser returns true. If it returns
        // false, this method returns false and buildingIdUnfortified keeps its prior value.
        if(readFortifiedByUser(markableinputstream))
        {
            if(markableinputstream.available() != 0)
            {
                switch(resolveFieldAction(16, markableinputstream))
                {
                case READ:
                    buildingIdUnfortified = DataStreams.readLong(markableinputstream);
                    break;
                case RETURN:
                    return flag;
                default:
                    break;
                }
            }
            // Reached whether buildingIdUnfortified was read, skipped or absent, as long as no
            // RETURN came for it.
            flag = true;
        }
        return flag;
    }

    /**
     * Reads the tagged player row, which nests a BasicUserInfo and a BasicKingdomInfo that in turn
     * nests KingdomFlags. Each nested level opens with mark() after its tag is accepted and closes
     * with resetToMark() after its last field. This mirrors the reserveLength()/patchLength()
     * pairs that writeBody places around the same structures. Returns false as soon as any level
     * gets RETURN. Otherwise it returns true, including when the row is skipped or the stream is
     * empty.
     */
    protected boolean readFortifiedByUser(MarkableInputStream markableinputstream)
        throws IOException
    {
        if(markableinputstream.available() != 0)
        {
            switch(resolveFieldAction(16, markableinputstream))
            {
            case READ:
                // Opens the PlayerRow level; its matching resetToMark() is the last call in this
                // READ case.
                markableinputstream.mark();
                fortifiedByUser = new PlayerRow();
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                        markableinputstream.mark();
                        // Opens the BasicUserInfo level, which is closed by the resetToMark()
                        // after arenaRank.
                        fortifiedByUser.info = new BasicUserInfo();
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                fortifiedByUser.info.userID = DataStreams.readLong(markableinputstream);
                                break;
                            case RETURN:
                                // A RETURN at this depth exits at once, so the resetToMark() calls
                                // of the levels still open are not reached.
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                fortifiedByUser.info.name = DataStreams.readString(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                            {
                                int i = DataStreams.readInt(markableinputstream);
                                // An ordinal outside RankTier's range falls back to RankTier.RANK
                                // instead of throwing. For example -1 gives RANK, and so does any
                                // value equal to or above the number of RankTier constants.
                                fortifiedByUser.info.battleRankClass = i < 0 || i >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[i];
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                // battleRank is a plain int and is stored without a range check,
                                // unlike battleRankClass just above.
                                fortifiedByUser.info.battleRank = DataStreams.readInt(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                fortifiedByUser.info.kingdomID = DataStreams.readLong(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                            {
                                int j = DataStreams.readInt(markableinputstream);
                                // This uses the same bounds check as the rank classes, with
                                // MemberRole.MEMBER as the fallback, so a negative index such as
                                // -3 gives MEMBER.
                                fortifiedByUser.info.kingdomRole = j < 0 || j >= MemberRole.getValues().length ? MemberRole.MEMBER : MemberRole.getValues()[j];
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                fortifiedByUser.info.userLastActive = DataStreams.readLong(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                            {
                                int k = DataStreams.readInt(markableinputstream);
                                fortifiedByUser.info.arenaRankClass = k < 0 || k >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[k];
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                fortifiedByUser.info.arenaRank = DataStreams.readInt(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the BasicUserInfo level; after this the reader is back at the
                        // PlayerRow level for builderNeeded.
                        markableinputstream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                        fortifiedByUser.builderNeeded = DataStreams.readBoolean(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                        // Opens the BasicKingdomInfo level. It is closed by the second
                        // resetToMark() below, after the KingdomFlags level has closed.
                        markableinputstream.mark();
                        fortifiedByUser.kingdomInfo = new BasicKingdomInfo();
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                fortifiedByUser.kingdomInfo.kingdomID = DataStreams.readLong(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                fortifiedByUser.kingdomInfo.name = DataStreams.readString(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if(markableinputstream.available() != 0)
                        {
                            switch(resolveFieldAction(16, markableinputstream))
                            {
                            case READ:
                                // Opens the KingdomFlags level, the deepest of the three nested
                                // levels.
                                markableinputstream.mark();
                                fortifiedByUser.kingdomInfo.flag = new KingdomFlags();
                                if(markableinputstream.available() != 0)
                                {
                                    switch(resolveFieldAction(16, markableinputstream))
                                    {
                                    case READ:
                                        fortifiedByUser.kingdomInfo.flag.trimStyle = DataStreams.readInt(markableinputstream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if(markableinputstream.available() != 0)
                                {
                                    switch(resolveFieldAction(16, markableinputstream))
                                    {
                                    case READ:
                                        fortifiedByUser.kingdomInfo.flag.emblem = DataStreams.readInt(markableinputstream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if(markableinputstream.available() != 0)
                                {
                                    switch(resolveFieldAction(16, markableinputstream))
                                    {
                                    case READ:
                                    {
                                        int l = DataStreams.readInt(markableinputstream);
                                        // Colour enums fall back to Tier.DEFAULT for an
                                        // out-of-range ordinal, so an unknown colour index still
                                        // decodes.
                                        fortifiedByUser.kingdomInfo.flag.baseColor = l < 0 || l >= Tier.getValues().length ? Tier.DEFAULT : Tier.getValues()[l];
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if(markableinputstream.available() != 0)
                                {
                                    switch(resolveFieldAction(16, markableinputstream))
                                    {
                                    case READ:
                                    {
                                        int i1 = DataStreams.readInt(markableinputstream);
                                        fortifiedByUser.kingdomInfo.flag.iconColor = i1 < 0 || i1 >= Tier.getValues().length ? Tier.DEFAULT : Tier.getValues()[i1];
                                        break;
                                    }
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if(markableinputstream.available() != 0)
                                {
                                    switch(resolveFieldAction(16, markableinputstream))
                                    {
                                    case READ:
                                        // The two ...Value colour fields are raw ints, stored with
                                        // no range check.
                                        fortifiedByUser.kingdomInfo.flag.baseColorValue = DataStreams.readInt(markableinputstream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if(markableinputstream.available() != 0)
                                {
                                    switch(resolveFieldAction(16, markableinputstream))
                                    {
                                    case READ:
                                        fortifiedByUser.kingdomInfo.flag.iconColorValue = DataStreams.readInt(markableinputstream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes KingdomFlags; the resetToMark() that follows closes
                                // BasicKingdomInfo.
                                markableinputstream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        markableinputstream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                    {
                        int j1 = DataStreams.readInt(markableinputstream);
                        // This is the PlayerRow's own arenaRankClass, separate from
                        // info.arenaRankClass, and it is clamped to RankTier.RANK the same way.
                        fortifiedByUser.arenaRankClass = j1 < 0 || j1 >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[j1];
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                        fortifiedByUser.arenaRank = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                        fortifiedByUser.attacksWon = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                        fortifiedByUser.defenseWon = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                        fortifiedByUser.battlePoints = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if(markableinputstream.available() != 0)
                {
                    switch(resolveFieldAction(16, markableinputstream))
                    {
                    case READ:
                        fortifiedByUser.titanPower = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the PlayerRow level opened at the top of this case.
                markableinputstream.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    /**
     * Reads the legacy layout, where the int 42 comes before each field instead of tag byte 16.
     * With flag true the first marker is taken as already consumed, and buildingId is read
     * unconditionally. With flag false an int is read first and must equal 42. Each later field is
     * read only while bytes remain and the next int equals 42. A missing or different marker stops
     * reading and leaves the remaining fields unchanged.
     */
    protected void readFieldsOptional(MarkableInputStream markableinputstream, boolean flag)
        throws IOException
    {
        // The && short-circuits, so no int is read from an empty stream. A marker int that is not
        // 42 is still consumed before reading stops.
        if(flag || markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
        {
            buildingId = DataStreams.readLong(markableinputstream);
            if(markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
            {
                fortifyEndTime = DataStreams.readLong(markableinputstream);
                if(markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
                {
                    // The marker for the player row has already been consumed by the check above;
                    // the new PlayerRow then fills itself from the stream through its own legacy
                    // reader.
                    fortifiedByUser = new PlayerRow();
                    fortifiedByUser.readLegacyFields(markableinputstream, false);
                    if(markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42)
                        buildingIdUnfortified = DataStreams.readLong(markableinputstream);
                }
            }
        }
    }

    /**
     * Writes the tagged layout: byte 16 before every field at every depth. Each nested structure
     * gets reserveLength() right after its tag and patchLength() after its last field. The pairs
     * nest, so they close in reverse order of opening: flag, then kingdomInfo, then the PlayerRow.
     * Every nested object and boxed value is dereferenced, so fortifiedByUser, its info,
     * kingdomInfo and flag, and all their fields must be non-null.
     */
    @Override
    public void writeBody(BackpatchOutputStream backpatchoutputstream)
        throws IOException
    {
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, buildingId.longValue());
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, fortifyEndTime.longValue());
        backpatchoutputstream.write(16);
        // Opens the PlayerRow; it is closed by the patchLength() just before
        // buildingIdUnfortified.
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        // Opens info; it is closed by the patchLength() after arenaRank.
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, fortifiedByUser.info.userID.longValue());
        backpatchoutputstream.write(16);
        DataStreams.writeString(backpatchoutputstream, fortifiedByUser.info.name);
        backpatchoutputstream.write(16);
        // Enums go out as ordinals, and the reader maps them back through getCachedValues() or
        // getValues(), so both sides need the same constant order for a value to round-trip.
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.info.battleRankClass.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.info.battleRank.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, fortifiedByUser.info.kingdomID.longValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.info.kingdomRole.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, fortifiedByUser.info.userLastActive.longValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.info.arenaRankClass.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.info.arenaRank.intValue());
        // Closes info, balancing the reserveLength() two tags after the PlayerRow opened.
        backpatchoutputstream.patchLength();
        backpatchoutputstream.write(16);
        DataStreams.writeBoolean(backpatchoutputstream, fortifiedByUser.builderNeeded.booleanValue());
        backpatchoutputstream.write(16);
        // Opens kingdomInfo, closed by the second of the two patchLength() calls after
        // iconColorValue.
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, fortifiedByUser.kingdomInfo.kingdomID.longValue());
        backpatchoutputstream.write(16);
        DataStreams.writeString(backpatchoutputstream, fortifiedByUser.kingdomInfo.name);
        backpatchoutputstream.write(16);
        // Opens flag, the innermost length placeholder.
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.kingdomInfo.flag.trimStyle.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.kingdomInfo.flag.emblem.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.kingdomInfo.flag.baseColor.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.kingdomInfo.flag.iconColor.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.kingdomInfo.flag.baseColorValue.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.kingdomInfo.flag.iconColorValue.intValue());
        // Closes flag; the next call closes kingdomInfo.
        backpatchoutputstream.patchLength();
        backpatchoutputstream.patchLength();
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.arenaRankClass.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.arenaRank.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.attacksWon.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.defenseWon.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.battlePoints.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, fortifiedByUser.titanPower.intValue());
        // Closes the PlayerRow. Every reserveLength() above now has a matching patchLength().
        backpatchoutputstream.patchLength();
        backpatchoutputstream.write(16);
        // buildingIdUnfortified comes last, outside the player row, which matches where readFields
        // looks for it.
        DataStreams.writeLong(backpatchoutputstream, buildingIdUnfortified.longValue());
    }

    /**
     * Writes the layout that readFieldsOptional reads: the int 42 before each of the four fields,
     * with the player row handed to PlayerRow.writeLegacyBody. The first marker sits where the
     * stream constructor looks for its legacy marker before it calls readFieldsOptional with true.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream)
        throws IOException
    {
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeLong(backpatchoutputstream, buildingId.longValue());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeLong(backpatchoutputstream, fortifyEndTime.longValue());
        DataStreams.writeInt(backpatchoutputstream, 42);
        fortifiedByUser.writeLegacyBody(backpatchoutputstream);
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeLong(backpatchoutputstream, buildingIdUnfortified.longValue());
    }

    @Override
    public String toString()
    {
        // Produces text such as "BuildingFortified [buildingID=7, fortifyEndTime=0,
        // fortifiedByUser=..., buildingIDUnfortified=0]", with the player row in its own toString
        // form. The labels write ID in capitals where the field names use Id.
        return (new StringBuilder()).append("BuildingFortified [").append((new StringBuilder()).append("buildingID=").append(buildingId).toString()).append((new StringBuilder()).append(", fortifyEndTime=").append(fortifyEndTime).toString()).append((new StringBuilder()).append(", fortifiedByUser=").append(fortifiedByUser).toString()).append((new StringBuilder()).append(", buildingIDUnfortified=").append(buildingIdUnfortified).toString()).append("]").toString();
    }
}
