/*
 * Serializes and deserializes a list of friend records in two wire layouts, each record holding
 * nested player, kingdom, flag and private social details. The stream constructor reads a leading
 * byte and routes the rest either to readFriends or to readFields. readFriends reads a count and
 * lets each Friend read its own record. readFields reads the same data column by column, mirroring
 * writeBody field for field. writeLegacyBody writes the per-friend layout. The reading and writing
 * methods share the public friends list: readers replace it and writers iterate it.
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

/**
 * Message subclass whose only state of its own is the friends list. The stream constructor sets
 * ProtocolVersion.V1 on the empty and legacy paths and leaves the version untouched on the
 * field-tagged path.
 */
public class ListFriendsResponse extends Message {

    /**
     * Reads the field-tagged layout that writeBody produces. The outer block reads the friend
     * count and builds that many empty Friend objects. It then fills one field for every friend
     * before moving to the next field, so the field order here must match writeBody exactly.
     * Returns false as soon as resolveFieldAction answers RETURN for any tag. Otherwise returns
     * true, including when tags are skipped or the stream runs dry midway.
     */
    protected boolean readFields( final MarkableInputStream mis ) throws IOException {
        // An empty body leaves friends as it was and counts as success.
        if ( mis.available() == 0 ) return true;
        // This first tag guards the whole list. On any action other than READ or RETURN nothing is
        // read here and friends keeps its previous contents.
        switch ( resolveFieldAction( 16, mis ) ) {
            case READ:
                // Each mark() in this method pairs with an unmark() at the end of its READ branch.
                // The pairs nest for the list, playerRow, info, kingdomInfo, flag and socialInfo
                // groups, the same way writeBody nests its reserveLength and patchLength calls.
                mis.mark();
                // The count is validated before it sizes the ArrayList, so a negative or oversized
                // value raises IOException instead of driving the allocation.
                final int sizeFriends = checkedCount( DataStreams.readInt( mis ), mis );
                friends = new ArrayList<Friend>( sizeFriends );
                // The objects are created up front because every later block loops over friends.
                // With a count of 3, each column loop then reads exactly three values and assigns
                // them in list order.
                for( int i = 0; i < sizeFriends; ++i ) {
                    final Friend friend0 = new Friend();
                    friends.add( friend0 );
                }
                // Every field from here on follows one pattern: if bytes remain, resolve its tag,
                // and on READ read one value per friend. When the stream ends early, all remaining
                // blocks are skipped and later fields keep whatever a new Friend holds.
                if ( mis.available() != 0 ) {
                    switch ( resolveFieldAction( 16, mis ) ) {
                        case READ:
                            for( Friend tmp : friends ) {
                                // friendId column, the first per-friend value writeBody emits
                                // after the count.
                                tmp.friendId = DataStreams.readLong( mis );
                            }
                            break;
                        case RETURN:
                            return false;
                        default:
                            break;
                    }
                }
                // playerRow group: a tagged block holding nested info and kingdomInfo groups,
                // followed by plain playerRow columns.
                if ( mis.available() != 0 ) {
                    switch ( resolveFieldAction( 16, mis ) ) {
                        case READ:
                            mis.mark();
                            for( Friend tmp : friends ) {
                                // Every friend gets a PlayerRow before any nested read, because
                                // the nested loops dereference tmp.playerRow. If this group's tag
                                // is not READ, no PlayerRow is created here.
                                tmp.playerRow = new PlayerRow();
                            }
                            if ( mis.available() != 0 ) {
                                // The info group comes first inside playerRow. If its tag is
                                // skipped, info stays unassigned here and the next block moves on
                                // to builderNeeded.
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        mis.mark();
                                        for( Friend tmp : friends ) {
                                            // BasicUserInfo objects are created for all friends
                                            // before the info columns below fill them.
                                            tmp.playerRow.info = new BasicUserInfo();
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        // Columns inside info follow writeBody's order,
                                                        // starting with userID as a long and ending with
                                                        // arenaRank as an int.
                                                        tmp.playerRow.info.userID = DataStreams.readLong( mis );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        // Names are read with DataStreams.readString, which
                                                        // must agree with the writeString calls in
                                                        // writeBody.
                                                        tmp.playerRow.info.name = DataStreams.readString( mis );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        // Enum values travel as int indexes. An index below
                                                        // zero, or at or past the length of
                                                        // RankTier.getCachedValues(), becomes RankTier.RANK.
                                                        // With five constants, both -1 and 5 decode to RANK,
                                                        // while 2 picks the third constant.
                                                        final int index = DataStreams.readInt( mis );
                                                        tmp.playerRow.info.battleRankClass = ( ( ( index < 0 ) || ( index >= RankTier.getCachedValues().length ) ) ? RankTier.RANK : RankTier.getCachedValues()[ index ] );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        tmp.playerRow.info.battleRank = DataStreams.readInt( mis );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        // info.kingdomID is a long per friend, separate from
                                                        // the kingdomInfo.kingdomID read later in the
                                                        // kingdomInfo group.
                                                        tmp.playerRow.info.kingdomID = DataStreams.readLong( mis );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        final int index = DataStreams.readInt( mis );
                                                        // Same bounds rule for the kingdom role, with
                                                        // MemberRole.MEMBER as the fallback for out-of-range
                                                        // indexes.
                                                        tmp.playerRow.info.kingdomRole = ( ( ( index < 0 ) || ( index >= MemberRole.getValues().length ) ) ? MemberRole.MEMBER : MemberRole.getValues()[ index ] );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        // userLastActive is one long per friend, matching
                                                        // writeLong in writeBody.
                                                        tmp.playerRow.info.userLastActive = DataStreams.readLong( mis );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        final int index = DataStreams.readInt( mis );
                                                        // The arena rank class inside info uses the same
                                                        // RankTier mapping and RANK fallback as the battle
                                                        // rank class above.
                                                        tmp.playerRow.info.arenaRankClass = ( ( ( index < 0 ) || ( index >= RankTier.getCachedValues().length ) ) ? RankTier.RANK : RankTier.getCachedValues()[ index ] );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        tmp.playerRow.info.arenaRank = DataStreams.readInt( mis );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        // Closes the info group's mark. It is reached only after
                                        // all info columns were read or skipped, not after a
                                        // RETURN.
                                        mis.unmark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            // builderNeeded is read as one boolean per friend,
                                            // matching writeBoolean in writeBody.
                                            tmp.playerRow.builderNeeded = DataStreams.readBoolean( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        // kingdomInfo group: BasicKingdomInfo objects are created
                                        // for every friend, then kingdomID, name and a nested flag
                                        // group are read.
                                        mis.mark();
                                        for( Friend tmp : friends ) {
                                            tmp.playerRow.kingdomInfo = new BasicKingdomInfo();
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        tmp.playerRow.kingdomInfo.kingdomID = DataStreams.readLong( mis );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    for( Friend tmp : friends ) {
                                                        tmp.playerRow.kingdomInfo.name = DataStreams.readString( mis );
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        if ( mis.available() != 0 ) {
                                            switch ( resolveFieldAction( 16, mis ) ) {
                                                case READ:
                                                    // Innermost flag group. KingdomFlags must exist for
                                                    // every friend before trimStyle and the other flag
                                                    // columns are assigned.
                                                    mis.mark();
                                                    for( Friend tmp : friends ) {
                                                        tmp.playerRow.kingdomInfo.flag = new KingdomFlags();
                                                    }
                                                    if ( mis.available() != 0 ) {
                                                        switch ( resolveFieldAction( 16, mis ) ) {
                                                            case READ:
                                                                for( Friend tmp : friends ) {
                                                                    // trimStyle and emblem are raw ints, stored without
                                                                    // range checks.
                                                                    tmp.playerRow.kingdomInfo.flag.trimStyle = DataStreams.readInt( mis );
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if ( mis.available() != 0 ) {
                                                        switch ( resolveFieldAction( 16, mis ) ) {
                                                            case READ:
                                                                for( Friend tmp : friends ) {
                                                                    tmp.playerRow.kingdomInfo.flag.emblem = DataStreams.readInt( mis );
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if ( mis.available() != 0 ) {
                                                        switch ( resolveFieldAction( 16, mis ) ) {
                                                            case READ:
                                                                for( Friend tmp : friends ) {
                                                                    final int index = DataStreams.readInt( mis );
                                                                    // Colour indexes outside Tier.getValues() fall back
                                                                    // to Tier.DEFAULT. The same rule applies to
                                                                    // iconColor below.
                                                                    tmp.playerRow.kingdomInfo.flag.baseColor = ( ( ( index < 0 ) || ( index >= Tier.getValues().length ) ) ? Tier.DEFAULT : Tier.getValues()[ index ] );
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if ( mis.available() != 0 ) {
                                                        switch ( resolveFieldAction( 16, mis ) ) {
                                                            case READ:
                                                                for( Friend tmp : friends ) {
                                                                    final int index = DataStreams.readInt( mis );
                                                                    tmp.playerRow.kingdomInfo.flag.iconColor = ( ( ( index < 0 ) || ( index >= Tier.getValues().length ) ) ? Tier.DEFAULT : Tier.getValues()[ index ] );
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if ( mis.available() != 0 ) {
                                                        switch ( resolveFieldAction( 16, mis ) ) {
                                                            case READ:
                                                                for( Friend tmp : friends ) {
                                                                    // baseColorValue and iconColorValue are raw ints
                                                                    // stored exactly as read, unlike the colour enums
                                                                    // above.
                                                                    tmp.playerRow.kingdomInfo.flag.baseColorValue = DataStreams.readInt( mis );
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    if ( mis.available() != 0 ) {
                                                        switch ( resolveFieldAction( 16, mis ) ) {
                                                            case READ:
                                                                for( Friend tmp : friends ) {
                                                                    tmp.playerRow.kingdomInfo.flag.iconColorValue = DataStreams.readInt( mis );
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    // Closes the flag mark. The next unmark closes
                                                    // kingdomInfo, mirroring the two consecutive
                                                    // patchLength calls in writeBody.
                                                    mis.unmark();
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    break;
                                            }
                                        }
                                        mis.unmark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            final int index = DataStreams.readInt( mis );
                                            // This arenaRankClass belongs to playerRow itself,
                                            // separate from the one inside info, and uses the same
                                            // RankTier fallback.
                                            tmp.playerRow.arenaRankClass = ( ( ( index < 0 ) || ( index >= RankTier.getCachedValues().length ) ) ? RankTier.RANK : RankTier.getCachedValues()[ index ] );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.playerRow.arenaRank = DataStreams.readInt( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            // attacksWon, defenseWon, battlePoints and titanPower
                                            // are plain int columns with no range checks.
                                            tmp.playerRow.attacksWon = DataStreams.readInt( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.playerRow.defenseWon = DataStreams.readInt( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.playerRow.battlePoints = DataStreams.readInt( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.playerRow.titanPower = DataStreams.readInt( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            // Closes the playerRow mark after its trailing columns.
                            mis.unmark();
                            break;
                        case RETURN:
                            return false;
                        default:
                            break;
                    }
                }
                if ( mis.available() != 0 ) {
                    switch ( resolveFieldAction( 16, mis ) ) {
                        case READ:
                            for( Friend tmp : friends ) {
                                final int index = DataStreams.readInt( mis );
                                // Friend status indexes outside FriendStatus.getValues() become
                                // FriendStatus.NOT_FRIENDS, so -1 yields NOT_FRIENDS.
                                tmp.status = ( ( ( index < 0 ) || ( index >= FriendStatus.getValues().length ) ) ? FriendStatus.NOT_FRIENDS : FriendStatus.getValues()[ index ] );
                            }
                            break;
                        case RETURN:
                            return false;
                        default:
                            break;
                    }
                }
                if ( mis.available() != 0 ) {
                    switch ( resolveFieldAction( 16, mis ) ) {
                        case READ:
                            mis.mark();
                            for( Friend tmp : friends ) {
                                // socialInfo group: a PrivateUserInfo per friend holding an email,
                                // one long account id and several string ids and names, read in
                                // writeBody's order.
                                tmp.socialInfo = new PrivateUserInfo();
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.socialInfo.email = DataStreams.readString( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            // The only long in this group. Every other socialInfo
                                            // column is a string read with DataStreams.readString.
                                            tmp.socialInfo.facebookId = DataStreams.readLong( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.socialInfo.googlePlusId = DataStreams.readString( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.socialInfo.gameCenterId = DataStreams.readString( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.socialInfo.gameCircleId = DataStreams.readString( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.socialInfo.facebookName = DataStreams.readString( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.socialInfo.googlePlusName = DataStreams.readString( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.socialInfo.gameCenterName = DataStreams.readString( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            if ( mis.available() != 0 ) {
                                switch ( resolveFieldAction( 16, mis ) ) {
                                    case READ:
                                        for( Friend tmp : friends ) {
                                            tmp.socialInfo.gameCircleName = DataStreams.readString( mis );
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                }
                            }
                            // Closes the socialInfo mark.
                            mis.unmark();
                            break;
                        case RETURN:
                            return false;
                        default:
                            break;
                    }
                }
                if ( mis.available() != 0 ) {
                    switch ( resolveFieldAction( 16, mis ) ) {
                        case READ:
                            for( Friend tmp : friends ) {
                                // userId1 and userId2 are the last two columns, read as longs
                                // after all nested groups.
                                tmp.userId1 = DataStreams.readLong( mis );
                            }
                            break;
                        case RETURN:
                            return false;
                        default:
                            break;
                    }
                }
                if ( mis.available() != 0 ) {
                    switch ( resolveFieldAction( 16, mis ) ) {
                        case READ:
                            for( Friend tmp : friends ) {
                                tmp.userId2 = DataStreams.readLong( mis );
                            }
                            break;
                        case RETURN:
                            return false;
                        default:
                            break;
                    }
                }
                // Closes the outermost mark, the one taken before the count.
                mis.unmark();
                break;
            case RETURN:
                return false;
            default:
                break;
        }
        // Reached on READ, on skipped tags and on an empty list alike, so a true result does not
        // mean every field was present.
        return true;
    }

    /**
     * Reads the per-friend layout: a count, then each Friend reading all of its own fields through
     * readFull. With force, the header is taken as already consumed, which is what the constructor
     * does after checking its header bytes. Without force, the method reads an int itself and goes
     * on only if it equals 42; otherwise friends is left unchanged.
     */
    protected void readFriends( final MarkableInputStream mis, final boolean force ) throws IOException {
        // Short-circuiting skips the header read when force is true or the stream is empty. When
        // not forced, a header int that does not match is still consumed.
        if ( force || ( ( mis.available() != 0 ) && ( DataStreams.readInt( mis ) == 42 ) ) ) {
            // Same count validation as readFields, done before the count sizes the list.
            final int sizeFriends = checkedCount( DataStreams.readInt( mis ), mis );
            friends = new ArrayList<Friend>( sizeFriends );
            for( int i = 0; i < sizeFriends; ++i ) {
                final Friend friend0 = new Friend();
                // Each Friend reads its whole record before the next one starts, so records are
                // contiguous rather than column by column.
                friend0.readFull( mis, false );
                friends.add( friend0 );
            }
        }
    }

    /**
     * Rejects counts below zero or above the bytes still available, throwing IOException with the
     * bad count in its message. For example, 5 with 12 bytes available passes, while 20 with 12
     * available fails, and so does -1. A count of 0 passes with any non-negative available() and
     * yields an empty list.
     */
    private static int checkedCount( final int count, final MarkableInputStream mis ) throws IOException {
        if ( ( count < 0 ) || ( count > mis.available() ) ) {
            throw new IOException( "Invalid friend count " + count );
        }
        return count;
    }

    /**
     * Creates an empty message for sending. friends starts as an empty list that the caller fills
     * before writing.
     */
    public ListFriendsResponse() {
        super( "ListFriendsResponse1" );
    }

    /**
     * Decodes a message from a stream after the Message superclass has taken its own part of the
     * input. An empty remainder gives an empty V1 message. Otherwise the first byte chooses
     * between the legacy and field-tagged readers, and any other byte throws RuntimeException.
     */
    public ListFriendsResponse( final MarkableInputStream mis ) throws IOException {
        super( "ListFriendsResponse1", mis );
        // Nothing left to read, so the message is marked V1 and friends stays empty.
        if ( mis.available() == 0 ) {
            setProtocolVersion( ProtocolVersion.V1 );
        }
        else {
            // 42 followed by three zero bytes introduces the legacy body, 43 the field-tagged body
            final int general = mis.read();
            if ( general == 42 ) {
                final int boo = mis.read();
                // If any of the three header bytes after 42 is not zero, the constructor throws.
                if ( boo != 0 ) throw new RuntimeException( "Incompatable grunt version '" + general + '\'' );
                final int foo = mis.read();
                if ( foo != 0 ) throw new RuntimeException( "Incompatable grunt version '" + general + '\'' );
                final int bar = mis.read();
                if ( bar != 0 ) throw new RuntimeException( "Incompatable grunt version '" + general + '\'' );
                // V1 is set only after all three header bytes have checked out.
                setProtocolVersion( ProtocolVersion.V1 );
                // force is true because the header was just consumed here, so readFriends goes
                // straight to the count.
                readFriends( mis, true );
            }
            else {
                // Any first byte other than 42 or 43 is rejected with the same message used for a
                // bad legacy header.
                if ( general != 43 ) throw new RuntimeException( "Incompatable grunt version '" + general + '\'' );
                // The boolean from readFields is discarded, and no protocol version is set on this
                // path.
                readFields( mis );
            }
        }
    }

    @Override
    public void writeBody( final BackpatchOutputStream out ) throws IOException {
        out.write( 16 );
        // Opens the outermost length, which the final patchLength at the end of the method closes.
        out.reserveLength();
        // The count comes first inside the outer group, matching the checkedCount read in
        // readFields.
        DataStreams.writeInt( out, friends.size() );
        out.write( 16 );
        // Each loop writes the same field for every friend in list order. With two friends, this
        // emits the first friend's friendId and then the second's.
        for( Friend tmp : friends ) {
            DataStreams.writeLong( out, tmp.friendId.longValue() );
        }
        out.write( 16 );
        // Two nested lengths open here, first for playerRow and then for its info group.
        out.reserveLength();
        out.write( 16 );
        out.reserveLength();
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeLong( out, tmp.playerRow.info.userID.longValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.playerRow.info.name );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            // Enums are written as ordinal(). readFields maps them back through getCachedValues()
            // or getValues(), which returns the same constant only when those arrays list
            // constants in ordinal order.
            DataStreams.writeInt( out, tmp.playerRow.info.battleRankClass.ordinal() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.info.battleRank.intValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeLong( out, tmp.playerRow.info.kingdomID.longValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.info.kingdomRole.ordinal() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeLong( out, tmp.playerRow.info.userLastActive.longValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.info.arenaRankClass.ordinal() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.info.arenaRank.intValue() );
        }
        // Closes the info length. playerRow's length stays open for the columns that follow.
        out.patchLength();
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeBoolean( out, tmp.playerRow.builderNeeded.booleanValue() );
        }
        out.write( 16 );
        // Opens kingdomInfo, and below it flag, so the two are closed in reverse order.
        out.reserveLength();
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeLong( out, tmp.playerRow.kingdomInfo.kingdomID.longValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.playerRow.kingdomInfo.name );
        }
        out.write( 16 );
        out.reserveLength();
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.kingdomInfo.flag.trimStyle.intValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.kingdomInfo.flag.emblem.intValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.kingdomInfo.flag.baseColor.ordinal() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.kingdomInfo.flag.iconColor.ordinal() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.kingdomInfo.flag.baseColorValue.intValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.kingdomInfo.flag.iconColorValue.intValue() );
        }
        // The first patch closes the flag group and the second closes the kingdomInfo group, the
        // reverse of the order they were opened.
        out.patchLength();
        out.patchLength();
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.arenaRankClass.ordinal() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.arenaRank.intValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.attacksWon.intValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.defenseWon.intValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.battlePoints.intValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeInt( out, tmp.playerRow.titanPower.intValue() );
        }
        // Closes playerRow after its trailing int columns, before status, which sits directly in
        // the outer group.
        out.patchLength();
        out.write( 16 );
        for( Friend tmp : friends ) {
            // status ordinal, which readFields decodes with NOT_FRIENDS as the fallback.
            DataStreams.writeInt( out, tmp.status.ordinal() );
        }
        out.write( 16 );
        // Opens the socialInfo length, closed after the last social column.
        out.reserveLength();
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.socialInfo.email );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            // The single long column in this group, written with writeLong to match readLong in
            // readFields.
            DataStreams.writeLong( out, tmp.socialInfo.facebookId.longValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.socialInfo.googlePlusId );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.socialInfo.gameCenterId );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.socialInfo.gameCircleId );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.socialInfo.facebookName );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.socialInfo.googlePlusName );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.socialInfo.gameCenterName );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeString( out, tmp.socialInfo.gameCircleName );
        }
        out.patchLength();
        out.write( 16 );
        for( Friend tmp : friends ) {
            // userId1 and userId2 end the outer group, in the order readFields expects.
            DataStreams.writeLong( out, tmp.userId1.longValue() );
        }
        out.write( 16 );
        for( Friend tmp : friends ) {
            DataStreams.writeLong( out, tmp.userId2.longValue() );
        }
        // Closes the outermost length opened at the start.
        out.patchLength();
    }

    /**
     * Public, mutable list shared by the readers, the writers and toString. It starts empty, so a
     * new message serializes with a count of 0. Both readers replace it with a new ArrayList
     * rather than appending.
     */
    public List<Friend> friends = new ArrayList<Friend>( 0 );

    @Override
    public void writeLegacyBody( final BackpatchOutputStream out ) throws IOException {
        DataStreams.writeInt( out, 42 );
        DataStreams.writeInt( out, friends.size() );
        for( final Friend tmp3 : friends ) {
            tmp3.writeLegacyBody( out );
        }
    }

    @Override
    public String toString() {
        // Builds its text from the list's toString, which includes each Friend's toString. A new
        // message prints as ListFriendsResponse [friends=[]].
        final StringBuilder b0 = new StringBuilder();
        b0.append( "friends=" );
        b0.append( friends );
        return "ListFriendsResponse [" + b0.toString() + ']';
    }
}
