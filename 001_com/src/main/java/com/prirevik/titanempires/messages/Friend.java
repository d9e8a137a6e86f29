/*
 * Holds one friend entry as a serializable message: a friend id, a nested player row, a friendship
 * status, private social account details and two user ids. Decoding begins in the stream
 * constructor, which reads a version byte and passes the rest either to readFull for the legacy
 * layout or to readFields. readFields calls readPlayerRow and readSocialInfo at their places in
 * the field order. writeBody and writeLegacyBody produce those same two layouts from the public
 * fields, and each writer must emit values in exactly the order its reader consumes them. Any
 * field the input does not supply keeps its declared default or the default of a freshly created
 * nested object.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;

/**
 * Both constructors pass the message name "Friend1" to Message. The no-argument one leaves every
 * field at its declared default, for building a message to write; the stream one decodes.
 */
public class Friend extends Message
{
    /**
     * Boxed Long defaulting to 0. It changes only when the tagged reader gets READ for the first
     * field, or when the legacy reader reaches friendId.
     */
    public java.lang.Long friendId = 0L;
    /**
     * Replaced with a new PlayerRow whenever readPlayerRow or readFull reaches it, so values from
     * an earlier read never carry into a later one.
     */
    public PlayerRow playerRow = new PlayerRow();
    /**
     * Default state, and also the fallback both readers use when the ordinal read is outside 0..3,
     * the range of the four FriendStatus constants.
     */
    public FriendStatus status = FriendStatus.NOT_FRIENDS;
    /**
     * Like playerRow, this is swapped for a new instance when its nested part is read. writeBody
     * reads its nine fields directly, so it must not be null when writing.
     */
    public PrivateUserInfo socialInfo = new PrivateUserInfo();
    /**
     * userId1 and userId2 are the last two fields in both layouts, so a truncated message loses
     * them first and they stay 0.
     */
    public java.lang.Long userId1 = 0L;
    public java.lang.Long userId2 = 0L;
    
    /**
     * Fields keep their declared defaults; callers set them before writeBody or writeLegacyBody.
     */
    public Friend ()
    {
        super("Friend1");
    }
    
    // Every field is preceded by a marker (16); RETURN stops reading the message.
    protected boolean readFields (MarkableInputStream markableInputStream)
            throws java.io.IOException
    {
        // The available() guard makes a short message legal: once the stream is empty every
        // remaining field is skipped and the method still returns true. For example, input ending
        // right after friendId yields the default playerRow, NOT_FRIENDS status, default
        // socialInfo and both user ids at 0.
        if (markableInputStream.available() != 0)
            switch (resolveFieldAction(16, markableInputStream)) {
            case READ:
                friendId = com.prirevik.stream.DataStreams.readLong(markableInputStream);
                break;
            case RETURN:
                return false;
            // Any action other than READ or RETURN leaves friendId at its current value, and this
            // code reads no value before moving on to the next field.
            default:
                break;
            }
        // readPlayerRow resolves its own field marker, so no marker is consumed here. A false
        // result from a RETURN at any depth stops the whole read before status.
        if (!readPlayerRow(markableInputStream))
            return false;
        if (markableInputStream.available() != 0)
            switch (resolveFieldAction(16, markableInputStream)) {
            case READ:
                {
                    // Maps an ordinal back to a constant with a bounds check: 2 gives PENDING_2
                    // and 3 gives APPROVED, while -1 or 4 fall back to NOT_FRIENDS instead of
                    // throwing.
                    int ordinal = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                    status = ((ordinal >= 0)
                              && (ordinal < FriendStatus.getValues().length))
                             ? FriendStatus.getValues()[ordinal]
                             : FriendStatus.NOT_FRIENDS;
                }
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        // Same contract as readPlayerRow: socialInfo is read as one nested block, and a false
        // result ends the read before userId1.
        if (!readSocialInfo(markableInputStream))
            return false;
        if (markableInputStream.available() != 0)
            switch (resolveFieldAction(16, markableInputStream)) {
            case READ:
                userId1
                    = com.prirevik.stream.DataStreams.readLong(markableInputStream);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        // userId2 is the last field. After it the method returns true even if bytes remain, and
        // this method leaves those bytes unread.
        if (markableInputStream.available() != 0)
            switch (resolveFieldAction(16, markableInputStream)) {
            case READ:
                userId2
                    = com.prirevik.stream.DataStreams.readLong(markableInputStream);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        return true;
    }
    
    /**
     * Reads the nested player row in three levels. The order is a BasicUserInfo of nine fields,
     * the builderNeeded flag, a BasicKingdomInfo whose third field is a six-field KingdomFlags,
     * then six more player row values. Each nested object is read only when its own marker
     * resolves to READ, and every nested field repeats the same guard-and-switch as the top level.
     * A RETURN at any depth makes this method return false at once, and readFields passes that
     * result up.
     */
    protected boolean readPlayerRow (MarkableInputStream markableInputStream)
            throws java.io.IOException
    {
        if (markableInputStream.available() != 0)
            switch (resolveFieldAction(16, markableInputStream)) {
            case READ:
                // Every nested object opens with mark() and closes with resetToMark() after its
                // last field, so the pairs nest like brackets: playerRow here, info and
                // kingdomInfo inside it, and flag inside kingdomInfo. A field added or moved must
                // stay between its own object's pair.
                markableInputStream.mark();
                // A fresh PlayerRow replaces the old one, so any sub-field the stream omits takes
                // PlayerRow's defaults rather than a value from an earlier decode.
                playerRow = new PlayerRow();
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        markableInputStream.mark();
                        // info is created only when its marker resolves to READ; otherwise
                        // playerRow.info stays as the new PlayerRow left it.
                        playerRow.info = new BasicUserInfo();
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                // The nine info fields follow a fixed order that writeBody
                                // repeats: userID, name, battleRankClass, battleRank, kingdomID,
                                // kingdomRole, userLastActive, arenaRankClass, arenaRank.
                                playerRow.info.userID
                                    = com.prirevik.stream.DataStreams
                                          .readLong(markableInputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                playerRow.info.name
                                    = com.prirevik.stream.DataStreams
                                          .readString(markableInputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                {
                                    // Rank tiers are looked up through RankTier.getCachedValues,
                                    // not getValues as for the other enums. An ordinal outside
                                    // that array's range gives RankTier.RANK.
                                    int ordinal = com.prirevik.stream.DataStreams
                                                      .readInt(markableInputStream);
                                    playerRow.info.battleRankClass
                                        = ((ordinal >= 0)
                                           && (ordinal < RankTier.getCachedValues().length))
                                          ? RankTier.getCachedValues()[ordinal]
                                          : RankTier.RANK;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                playerRow.info.battleRank
                                    = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                playerRow.info.kingdomID
                                    = com.prirevik.stream.DataStreams
                                          .readLong(markableInputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                {
                                    // An out-of-range role ordinal falls back to MemberRole.MEMBER
                                    // rather than throwing.
                                    int ordinal = com.prirevik.stream.DataStreams
                                                      .readInt(markableInputStream);
                                    playerRow.info.kingdomRole
                                        = ((ordinal >= 0)
                                           && (ordinal < MemberRole.getValues().length))
                                          ? MemberRole.getValues()[ordinal]
                                          : MemberRole.MEMBER;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                playerRow.info.userLastActive
                                    = com.prirevik.stream.DataStreams
                                          .readLong(markableInputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                {
                                    int ordinal = com.prirevik.stream.DataStreams
                                                      .readInt(markableInputStream);
                                    playerRow.info.arenaRankClass
                                        = ((ordinal >= 0)
                                           && (ordinal < RankTier.getCachedValues().length))
                                          ? RankTier.getCachedValues()[ordinal]
                                          : RankTier.RANK;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                playerRow.info.arenaRank
                                    = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        // Closes the info bracket opened by the mark() just before BasicUserInfo
                        // was created.
                        markableInputStream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                // builderNeeded is read after the info block whether or not info was present,
                // because its guard sits at playerRow level.
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        playerRow.builderNeeded
                            = com.prirevik.stream.DataStreams
                                  .readBoolean(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        // Second nested object at playerRow level. Its mark() is matched by the
                        // second of the two resetToMark() calls after the flag block.
                        markableInputStream.mark();
                        playerRow.kingdomInfo = new BasicKingdomInfo();
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                playerRow.kingdomInfo.kingdomID
                                    = com.prirevik.stream.DataStreams
                                          .readLong(markableInputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                playerRow.kingdomInfo.name
                                    = com.prirevik.stream.DataStreams
                                          .readString(markableInputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        if (markableInputStream.available() != 0)
                            switch (resolveFieldAction(16, markableInputStream)) {
                            case READ:
                                // The flag is a third nesting level, with its own mark/resetToMark
                                // pair inside kingdomInfo's pair.
                                markableInputStream.mark();
                                playerRow.kingdomInfo.flag = new KingdomFlags();
                                if (markableInputStream.available() != 0)
                                    switch (resolveFieldAction(16, markableInputStream)) {
                                    case READ:
                                        playerRow.kingdomInfo.flag.trimStyle
                                            = com.prirevik.stream.DataStreams
                                                  .readInt(markableInputStream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                if (markableInputStream.available() != 0)
                                    switch (resolveFieldAction(16, markableInputStream)) {
                                    case READ:
                                        playerRow.kingdomInfo.flag.emblem
                                            = com.prirevik.stream.DataStreams
                                                  .readInt(markableInputStream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                if (markableInputStream.available() != 0)
                                    switch (resolveFieldAction(16, markableInputStream)) {
                                    case READ:
                                        {
                                            // Both flag colors map through Tier with fallback
                                            // Tier.DEFAULT. baseColorValue and iconColorValue
                                            // below are separate raw ints, not derived from these
                                            // ordinals.
                                            int ordinal = com.prirevik.stream.DataStreams
                                                              .readInt(markableInputStream);
                                            playerRow.kingdomInfo.flag.baseColor
                                                = ((ordinal >= 0)
                                                   && (ordinal < Tier.getValues().length))
                                                  ? Tier.getValues()[ordinal]
                                                  : Tier.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                if (markableInputStream.available() != 0)
                                    switch (resolveFieldAction(16, markableInputStream)) {
                                    case READ:
                                        {
                                            int ordinal = com.prirevik.stream.DataStreams
                                                              .readInt(markableInputStream);
                                            playerRow.kingdomInfo.flag.iconColor
                                                = ((ordinal >= 0)
                                                   && (ordinal < Tier.getValues().length))
                                                  ? Tier.getValues()[ordinal]
                                                  : Tier.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                if (markableInputStream.available() != 0)
                                    switch (resolveFieldAction(16, markableInputStream)) {
                                    case READ:
                                        playerRow.kingdomInfo.flag.baseColorValue
                                            = com.prirevik.stream.DataStreams
                                                  .readInt(markableInputStream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                if (markableInputStream.available() != 0)
                                    switch (resolveFieldAction(16, markableInputStream)) {
                                    case READ:
                                        playerRow.kingdomInfo.flag.iconColorValue
                                            = com.prirevik.stream.DataStreams
                                                  .readInt(markableInputStream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                // Two resets in a row close the flag bracket and then the
                                // kingdomInfo bracket, in the reverse order of their mark() calls.
                                markableInputStream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        markableInputStream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        {
                            // playerRow.arenaRankClass and arenaRank are distinct from
                            // info.arenaRankClass and info.arenaRank. Both pairs are read, at
                            // different depths, and writeBody writes both.
                            int ordinal = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                            playerRow.arenaRankClass
                                = ((ordinal >= 0)
                                   && (ordinal < RankTier.getCachedValues().length))
                                  ? RankTier.getCachedValues()[ordinal]
                                  : RankTier.RANK;
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        playerRow.arenaRank
                            = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        playerRow.attacksWon
                            = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        playerRow.defenseWon
                            = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        playerRow.battlePoints
                            = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                // titanPower is the last player row field. A stream that ends earlier leaves the
                // remaining ints at the new PlayerRow's defaults.
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        playerRow.titanPower
                            = com.prirevik.stream.DataStreams.readInt(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                // Closes the outermost playerRow bracket before control returns to readFields for
                // status.
                markableInputStream.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        return true;
    }
    
    /**
     * Reads the private social block as one nested object of nine fields: email, then facebookId
     * as the only long, then seven strings for the other account ids and display names. Like
     * readPlayerRow, it creates a fresh PrivateUserInfo first and brackets the block with mark()
     * and resetToMark(). It returns false as soon as any field resolves to RETURN.
     */
    protected boolean readSocialInfo (MarkableInputStream markableInputStream)
            throws java.io.IOException
    {
        if (markableInputStream.available() != 0)
            switch (resolveFieldAction(16, markableInputStream)) {
            case READ:
                markableInputStream.mark();
                socialInfo = new PrivateUserInfo();
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        socialInfo.email
                            = com.prirevik.stream.DataStreams.readString(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        // facebookId is a long in the stream, while the other three account ids
                        // are strings. writeBody uses writeLong for it too, so both sides must
                        // change together.
                        socialInfo.facebookId
                            = com.prirevik.stream.DataStreams.readLong(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        socialInfo.googlePlusId
                            = com.prirevik.stream.DataStreams.readString(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        socialInfo.gameCenterId
                            = com.prirevik.stream.DataStreams.readString(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        socialInfo.gameCircleId
                            = com.prirevik.stream.DataStreams.readString(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        socialInfo.facebookName
                            = com.prirevik.stream.DataStreams.readString(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        socialInfo.googlePlusName
                            = com.prirevik.stream.DataStreams.readString(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        socialInfo.gameCenterName
                            = com.prirevik.stream.DataStreams.readString(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                if (markableInputStream.available() != 0)
                    switch (resolveFieldAction(16, markableInputStream)) {
                    case READ:
                        socialInfo.gameCircleName
                            = com.prirevik.stream.DataStreams.readString(markableInputStream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                // Closes the socialInfo bracket; returning true lets readFields go on to userId1.
                markableInputStream.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        return true;
    }
    
    // Legacy format: each field follows a 42 marker; the first marker is skipped when already consumed.
    protected void readFull (MarkableInputStream markableInputStream, boolean hasMagicNumber)
            throws java.io.IOException
    {
        // With hasMagicNumber false, an empty stream or a first int other than 42 returns before
        // any field changes, leaving every field as it was.
        if (!hasMagicNumber)
            if (markableInputStream.available() == 0
                || com.prirevik.stream.DataStreams.readInt(markableInputStream) != 42)
                return;
        friendId = com.prirevik.stream.DataStreams.readLong(markableInputStream);
        // Each later marker is read with readInt, so four bytes are consumed even when the value
        // is not 42. On a mismatch or an empty stream the read stops and every later field keeps
        // its current value. For example, input with a good friendId but a wrong second marker
        // sets only friendId.
        if (markableInputStream.available() == 0
            || com.prirevik.stream.DataStreams.readInt(markableInputStream) != 42)
            return;
        // playerRow is replaced before its legacy reader runs, so all its values come from that
        // reader or from PlayerRow's defaults.
        playerRow = new PlayerRow();
        playerRow.readLegacyFields(markableInputStream, false);
        if (markableInputStream.available() == 0
            || com.prirevik.stream.DataStreams.readInt(markableInputStream) != 42)
            return;
        // Same bounds-checked ordinal mapping as the tagged reader: any value outside 0..3 gives
        // NOT_FRIENDS.
        int ordinal = com.prirevik.stream.DataStreams.readInt(markableInputStream);
        status = ((ordinal >= 0)
                  && (ordinal < FriendStatus.getValues().length))
                 ? FriendStatus.getValues()[ordinal]
                 : FriendStatus.NOT_FRIENDS;
        if (markableInputStream.available() == 0
            || com.prirevik.stream.DataStreams.readInt(markableInputStream) != 42)
            return;
        // socialInfo likewise gets a fresh instance before PrivateUserInfo reads its own legacy
        // fields.
        socialInfo = new PrivateUserInfo();
        socialInfo.readFieldsOptional(markableInputStream, false);
        if (markableInputStream.available() == 0
            || com.prirevik.stream.DataStreams.readInt(markableInputStream) != 42)
            return;
        userId1 = com.prirevik.stream.DataStreams.readLong(markableInputStream);
        if (markableInputStream.available() == 0
            || com.prirevik.stream.DataStreams.readInt(markableInputStream) != 42)
            return;
        // userId2 is read without a trailing marker check, and nothing is read after it.
        userId2 = com.prirevik.stream.DataStreams.readLong(markableInputStream);
    }
    
    /**
     * Writes the tagged layout read by readFields. Every value is preceded by the byte 16, and
     * every nested object by 16 plus reserveLength, closed by patchLength after its last field.
     * The reserve and patch calls pair like brackets, five of each, and the value order must match
     * readFields, readPlayerRow and readSocialInfo exactly. playerRow.info, playerRow.kingdomInfo
     * with its flag, and socialInfo are dereferenced without checks, so all must be non-null.
     */
    @Override
    public void writeBody (BackpatchOutputStream out) throws java.io.IOException
    {
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, friendId);
        out.write(16);
        // Opens the playerRow bracket; the reserveLength right after it opens info, nested inside.
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, playerRow.info.userID);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, playerRow.info.name);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.info.battleRankClass
                                                    .ordinal());
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.info.battleRank);
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out,
                                                 playerRow.info.kingdomID);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.info.kingdomRole
                                                    .ordinal());
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out,
                                                 playerRow.info.userLastActive);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.info.arenaRankClass
                                                    .ordinal());
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, playerRow.info.arenaRank);
        // Closes info, the most recently opened bracket. playerRow stays open until the
        // patchLength after titanPower.
        out.patchLength();
        out.write(16);
        com.prirevik.stream.DataStreams.writeBoolean(out,
                                                    playerRow.builderNeeded);
        out.write(16);
        // Opens kingdomInfo; the flag bracket opened below sits inside it.
        out.reserveLength();
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out,
                                                 playerRow.kingdomInfo.kingdomID);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, playerRow.kingdomInfo.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, playerRow.kingdomInfo.flag.trimStyle);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, playerRow.kingdomInfo.flag.emblem);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.kingdomInfo.flag.baseColor
                                                    .ordinal());
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.kingdomInfo.flag.iconColor
                                                    .ordinal());
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.kingdomInfo.flag
                                                    .baseColorValue);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.kingdomInfo.flag.iconColorValue);
        // The first patchLength closes flag and the second closes kingdomInfo, mirroring the two
        // resetToMark calls in readPlayerRow.
        out.patchLength();
        out.patchLength();
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out,
                                                playerRow.arenaRankClass
                                                    .ordinal());
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, playerRow.arenaRank);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, playerRow.attacksWon);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, playerRow.defenseWon);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, playerRow.battlePoints);
        out.write(16);
        com.prirevik.stream.DataStreams.writeInt(out, playerRow.titanPower);
        out.patchLength();
        out.write(16);
        // Enums are written as ordinals, so reordering FriendStatus constants changes what a
        // written value means; for example, APPROVED is written as 3.
        com.prirevik.stream.DataStreams.writeInt(out, status.ordinal());
        out.write(16);
        // socialInfo is the fifth and last bracket. userId1 and userId2 follow it as plain
        // top-level fields.
        out.reserveLength();
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, socialInfo.email);
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, socialInfo.facebookId);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, socialInfo.googlePlusId);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, socialInfo.gameCenterId);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, socialInfo.gameCircleId);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, socialInfo.facebookName);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, socialInfo.googlePlusName);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, socialInfo.gameCenterName);
        out.write(16);
        com.prirevik.stream.DataStreams.writeString(out, socialInfo.gameCircleName);
        out.patchLength();
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, userId1);
        out.write(16);
        com.prirevik.stream.DataStreams.writeLong(out, userId2);
    }
    
    /**
     * Writes the layout readFull reads: the int 42 before each of the six top-level fields,
     * including the first, with playerRow and socialInfo writing their own bodies. readFull skips
     * that first marker only when called with hasMagicNumber true.
     */
    @Override
    public void writeLegacyBody (BackpatchOutputStream out)
            throws java.io.IOException
    {
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeLong(out, friendId);
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        playerRow.writeLegacyBody(out);
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        // Status is written as its ordinal, from 0 for NOT_FRIENDS up to 3 for APPROVED, and
        // readFull maps it back with the same bounds check.
        com.prirevik.stream.DataStreams.writeInt(out, status.ordinal());
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        socialInfo.writeLegacyBody(out);
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeLong(out, userId1);
        com.prirevik.stream.DataStreams.writeInt(out, 42);
        com.prirevik.stream.DataStreams.writeLong(out, userId2);
    }
    
    @Override
    public java.lang.String toString ()
    {
        // Builds "Friend [friendID=..., playerRow=..., status=..., socialInfo=..., userID1=...,
        // userID2=...]", and nested objects print through their own toString. The labels spell ID
        // in capitals, unlike the field names. With defaults the output begins "Friend
        // [friendID=0" and includes "status=NOT_FRIENDS".
        java.lang.String retval = "Friend [";
        retval += new StringBuilder().append("friendID=").append(friendId)
                      .toString();
        retval += new StringBuilder().append(", playerRow=").append(playerRow)
                      .toString();
        retval += new StringBuilder().append(", status=").append(status)
                      .toString();
        retval += new StringBuilder().append(", socialInfo=").append(socialInfo)
                      .toString();
        retval += new StringBuilder().append(", userID1=").append(userId1)
                      .toString();
        retval += new StringBuilder().append(", userID2=").append(userId2)
                      .toString();
        return new StringBuilder().append(retval).append("]").toString();
    }
    
    // Version byte 42 followed by three zero bytes selects the legacy format, 43 the tagged one.
    public Friend (MarkableInputStream markableInputStream)
            throws java.io.IOException
    {
        // Message receives the stream before any byte is read here; the first byte this
        // constructor reads is the protocol version.
        super("Friend1", markableInputStream);
        // An empty stream is not an error: the version is set to V1 and all fields keep their
        // declared defaults.
        if (markableInputStream.available() == 0)
            this.setProtocolVersion(ProtocolVersion.V1);
        else {
            int protocolVersion
                = markableInputStream.read();
            // Only 42 and 43 are accepted. 43 goes to readFields, whose boolean result is ignored,
            // so a RETURN partway just leaves later fields at their defaults. Any other first
            // byte, such as 7, throws a RuntimeException reading "Incompatable grunt version '7'".
            if (protocolVersion == 42) {
                // The && chain stops at the first non-zero byte. In that case the RuntimeException
                // still names 42, e.g. "Incompatable grunt version '42'".
                if (markableInputStream.read() == 0
                    && markableInputStream.read() == 0
                    && markableInputStream.read() == 0) {
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // With true, readFull starts directly at friendId and does not check for a
                    // marker before it.
                    this.readFull(markableInputStream, true);
                } else {
                    throw new RuntimeException(new StringBuilder().append("Incompatable grunt version '").append(protocolVersion).append("'").toString());
                }
            } else if (protocolVersion == 43)
                readFields(markableInputStream);
            else
                throw new RuntimeException(new StringBuilder().append("Incompatable grunt version '").append(protocolVersion).append("'").toString());
        }
    }
}
