/*
 * Carries the list of match summaries answered to a match search and converts it to and from two
 * wire forms. Reading starts in the stream constructor, which picks the form from the first body
 * byte: the legacy form goes through readSummaries and MatchSummary.readLegacyFields, the tagged
 * form through readFields. The tagged form is columnar: a count, then one column per field holding
 * a value for each summary in list order, with the user, kingdom and flag sub-objects wrapped in
 * nested groups. writeBody emits the same column and group order that readFields consumes, and
 * writeLegacyBody emits the marker-then-count layout that readSummaries checks for, so each writer
 * and its reader must be changed together.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Outgoing instances must have every boxed field and every nested user, kingdom and flag object
 * filled before writeBody runs, because that method unboxes each of them through a method call.
 */
public class FindMatchesResponse extends Message {

    /**
     * Starts as an empty list, so a response decoded from an empty body, or whose count group is
     * skipped, still reports zero summaries rather than null. readFields and readSummaries replace
     * the whole list instead of adding to it.
     */
    public List<MatchSummary> matchSummaries = new ArrayList<MatchSummary>(0);

    /**
     * Used to build an outgoing response; the caller fills matchSummaries before the message is
     * written.
     */
    public FindMatchesResponse() {
        super( "FindMatchesResponse1" );
    }

    /**
     * Decodes a received body. Three outcomes are possible: an empty body yields an empty list at
     * protocol V1, a legacy body is parsed in full, and a tagged body is parsed column by column
     * until the input runs out or readFields stops early.
     */
    public FindMatchesResponse( MarkableInputStream in ) throws IOException {
        super( "FindMatchesResponse1", in );
        // Nothing left after the superclass constructor means no summaries at all; the version is
        // still set so later writes pick the V1 form.
        if ( in.available() == 0 ) {
            setProtocolVersion( ProtocolVersion.V1 );
            return;
        }
        // The first body byte selects the layout: 42 is the legacy form and 43 the tagged form.
        // Example: a first byte of 7 falls through to the final else and throws with the message
        // "Incompatable grunt version '7'".
        int code = in.read();
        // After the 42 byte, only a run of three zero bytes is accepted. If any of them is
        // nonzero, the constructor throws.
        if ( code == 42 ) {
            // Legacy header: 42 followed by three zero bytes
            if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {
                // The version is set before reading, so it is already V1 even if readSummaries
                // then throws on a bad count.
                setProtocolVersion( ProtocolVersion.V1 );
                // Passing true skips the int marker check inside readSummaries, because the header
                // bytes have just been consumed here; the next bytes are the summary count.
                readSummaries( in, true );
            } else {
                // The message reports the header byte, which is 42 here, not the nonzero byte that
                // failed the check. Example: bytes 42, 0, 5 throw with '42' in the text.
                throw new RuntimeException( "Incompatable grunt version '" + code + "'" );
            }
        } else if ( code == 43 ) {
            // On the tagged path this class sets no protocol version itself. Either way the
            // constructor ends here, so a false result only means decoding stopped partway and the
            // summaries hold whatever columns were read so far.
            if ( !readFields( in ) ) {
                return;
            }
        } else {
            // Any header byte other than 42 or 43 is rejected before any summary data is touched.
            throw new RuntimeException( "Incompatable grunt version '" + code + "'" );
        }
    }

    // Fields are stored column by column: each field is read for every summary in turn
    protected boolean readFields( final MarkableInputStream in ) throws IOException {
        // Decodes the tagged layout. Every column and group is guarded by an available() check and
        // then resolveFieldAction with tag 16, the same byte writeBody emits before each column
        // and group. READ decodes the column, RETURN makes the whole method return false at once,
        // and any other action leaves that column to the helper and moves on to the next check.
        // Running out of input therefore ends decoding quietly with true, leaving later fields at
        // whatever MatchSummary holds by default.
        if ( in.available() != 0 ) {
            // This outer action covers the whole body. If it is not READ, no count is read and
            // matchSummaries keeps its previous contents.
            switch ( this.resolveFieldAction( 16, in ) ) {
                case READ: {
                    // Marks the start of the top-level group; the matching resetToMark is the last
                    // step of this case, after the final column.
                    in.mark();
                    // The count decides how many values every later column holds. A bad count
                    // throws IOException from readCount before any list is built.
                    int count = readCount( in );
                    this.matchSummaries = new ArrayList<MatchSummary>( count );

                    // All summaries are created before any column is read, because each column
                    // loop walks the existing list and sets one field per summary. Example: a
                    // count of 3 gives three empty summaries, and the userID column then reads
                    // exactly three longs.
                    for ( int i = 0; i < count; ++i ) {
                        MatchSummary summary = new MatchSummary();
                        this.matchSummaries.add( summary );
                    }

                    // The user group nests inside the top-level group; its member columns follow
                    // the same guard-and-action pattern one level deeper.
                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ: {
                                // Marks the start of the user group; it is paired with resetToMark
                                // after the arenaRank column.
                                in.mark();

                                // User objects exist only when this group is read. If the group's
                                // action is not READ, summary.user is never assigned here, so
                                // later code must not assume it is set.
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.user = new BasicUserInfo();
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                // One long per summary, consumed in list order. The
                                                // values for summary 0, 1, 2 arrive back to back,
                                                // not interleaved with other fields.
                                                summary.user.userID = DataStreams.readLong( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                // Strings use the DataStreams string encoding, the
                                                // same one writeBody uses for user names.
                                                summary.user.name = DataStreams.readString( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                // Enums travel as their ordinal int, matching the
                                                // ordinal() calls in writeBody, so reordering
                                                // RankTier constants changes the meaning of stored
                                                // data.
                                                int ordinal = DataStreams.readInt( in );
                                                // Out-of-range ordinals do not throw; they fall back
                                                // to RankTier.RANK. Example: with n cached values,
                                                // ordinal n or -1 decodes as RANK, while 0 to n-1
                                                // index the array directly.
                                                summary.user.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                        ? RankTier.getCachedValues()[ ordinal ] : RankTier.RANK;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                // The rank number is a plain int, stored separately
                                                // from the battleRankClass enum read just before it.
                                                summary.user.battleRank = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                // The user's kingdom ID is read here as part of the
                                                // user group; the kingdom group below reads its own
                                                // kingdomID column independently.
                                                summary.user.kingdomID = DataStreams.readLong( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                int ordinal = DataStreams.readInt( in );
                                                // An ordinal outside MemberRole.getValues() decodes
                                                // as MemberRole.MEMBER instead of throwing.
                                                summary.user.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                        ? MemberRole.getValues()[ ordinal ] : MemberRole.MEMBER;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                // Read as a raw long with no conversion, unlike
                                                // startTime further down, which is wrapped in a
                                                // Date.
                                                summary.user.userLastActive = DataStreams.readLong( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                int ordinal = DataStreams.readInt( in );
                                                // Same decoding and RANK fallback as
                                                // battleRankClass, applied to the arena ranking.
                                                summary.user.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                        ? RankTier.getCachedValues()[ ordinal ] : RankTier.RANK;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                summary.user.arenaRank = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the user group so its mark is matched before the kingdom
                                // group is examined at the same level.
                                in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    // The kingdom group follows the user group; its action is resolved
                    // independently, so one group can be read while the other is not.
                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ: {
                                // Marks the start of the kingdom group; paired with resetToMark
                                // after the flag group closes.
                                in.mark();

                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // As with users, kingdom objects are created only when this
                                    // group is read.
                                    summary.kingdom = new BasicKingdomInfo();
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                // This column fills kingdom.kingdomID and is
                                                // separate from the user.kingdomID column read
                                                // earlier; nothing here checks that the two agree.
                                                summary.kingdom.kingdomID = DataStreams.readLong( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                summary.kingdom.name = DataStreams.readString( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // The flag group is nested two levels deep: inside the kingdom
                                // group, which is inside the top-level group.
                                if ( in.available() != 0 ) {
                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ: {
                                            // Marks the start of the flag group; its resetToMark
                                            // runs before the kingdom group's own resetToMark,
                                            // keeping the marks strictly nested.
                                            in.mark();

                                            for ( MatchSummary summary : this.matchSummaries ) {
                                                // Flags are only allocated when this group is read,
                                                // and they require kingdom objects to exist already,
                                                // which holds here because this code runs only
                                                // inside the kingdom group's READ case.
                                                summary.kingdom.flag = new KingdomFlags();
                                            }

                                            if ( in.available() != 0 ) {
                                                switch ( this.resolveFieldAction( 16, in ) ) {
                                                    case READ:
                                                        for ( MatchSummary summary : this.matchSummaries ) {
                                                            // trimStyle and emblem are raw ints with no range
                                                            // check, unlike the enum columns that follow.
                                                            summary.kingdom.flag.trimStyle = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if ( in.available() != 0 ) {
                                                switch ( this.resolveFieldAction( 16, in ) ) {
                                                    case READ:
                                                        for ( MatchSummary summary : this.matchSummaries ) {
                                                            summary.kingdom.flag.emblem = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if ( in.available() != 0 ) {
                                                switch ( this.resolveFieldAction( 16, in ) ) {
                                                    case READ:
                                                        for ( MatchSummary summary : this.matchSummaries ) {
                                                            int ordinal = DataStreams.readInt( in );
                                                            // Both color enums use Tier.DEFAULT as the fallback
                                                            // for ordinals outside Tier.getValues().
                                                            summary.kingdom.flag.baseColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                    ? Tier.getValues()[ ordinal ] : Tier.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if ( in.available() != 0 ) {
                                                switch ( this.resolveFieldAction( 16, in ) ) {
                                                    case READ:
                                                        for ( MatchSummary summary : this.matchSummaries ) {
                                                            int ordinal = DataStreams.readInt( in );
                                                            summary.kingdom.flag.iconColor = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                    ? Tier.getValues()[ ordinal ] : Tier.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if ( in.available() != 0 ) {
                                                switch ( this.resolveFieldAction( 16, in ) ) {
                                                    case READ:
                                                        for ( MatchSummary summary : this.matchSummaries ) {
                                                            // A separate raw int is kept next to each Tier
                                                            // color: baseColorValue here and iconColorValue
                                                            // below. Neither is checked against the enum.
                                                            summary.kingdom.flag.baseColorValue = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if ( in.available() != 0 ) {
                                                switch ( this.resolveFieldAction( 16, in ) ) {
                                                    case READ:
                                                        for ( MatchSummary summary : this.matchSummaries ) {
                                                            summary.kingdom.flag.iconColorValue = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // Ends the flag group; the next step back out is the
                                            // kingdom group's resetToMark.
                                            in.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // Ends the kingdom group, after which decoding resumes with the
                                // plain per-summary columns of the top-level group.
                                in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // From here on each column is a flat per-summary value with no
                                    // nested group, still one value per summary in list order.
                                    summary.points = DataStreams.readInt( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.rankingPoints = DataStreams.readInt( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // Boolean columns use DataStreams.readBoolean, matching
                                    // writeBoolean in writeBody.
                                    summary.isOpen = DataStreams.readBoolean( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    int ordinal = DataStreams.readInt( in );
                                    // An out-of-range level ordinal decodes as DifficultyLevel.ONE.
                                    summary.level = ordinal >= 0 && ordinal < DifficultyLevel.getValues().length
                                            ? DifficultyLevel.getValues()[ ordinal ] : DifficultyLevel.ONE;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // The long is taken as epoch milliseconds for Date, which
                                    // matches getTime() on the writing side.
                                    summary.startTime = new Date( DataStreams.readLong( in ) );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.label = DataStreams.readString( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    int ordinal = DataStreams.readInt( in );
                                    // An out-of-range terrain ordinal decodes as ZoneType.PLAINS.
                                    summary.terrain = ordinal >= 0 && ordinal < ZoneType.getValues().length
                                            ? ZoneType.getValues()[ ordinal ] : ZoneType.PLAINS;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // Width and height arrive as two separate columns; nothing
                                    // here checks them against each other or for sign.
                                    summary.width = DataStreams.readInt( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.height = DataStreams.readInt( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // The seed is carried as a plain long.
                                    summary.seed = DataStreams.readLong( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // The three crown flags arrive as three separate boolean
                                    // columns, in first, second, third order.
                                    summary.firstCrown = DataStreams.readBoolean( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.secondCrown = DataStreams.readBoolean( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.thirdCrown = DataStreams.readBoolean( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // The gold, stone and titanite columns follow one another and
                                    // are raw ints.
                                    summary.gold = DataStreams.readInt( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.stone = DataStreams.readInt( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.titanite = DataStreams.readInt( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    // Kept as a raw long rather than converted to a Date, unlike
                                    // startTime.
                                    summary.expiresAt = DataStreams.readLong( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                for ( MatchSummary summary : this.matchSummaries ) {
                                    summary.conquestBonus = DataStreams.readInt( in );
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    // Closes the top-level group after the final column, matching the mark taken
                    // before the count.
                    in.resetToMark();
                    break;
                }
                // A RETURN at the outermost level stops decoding before the count is read.
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        // True means no RETURN action was met, whether the input was fully read or simply ran out.
        return true;
    }

    // Every summary takes at least one byte of the remaining input
    private static int readCount( MarkableInputStream in ) throws IOException {
        // Guards both the read loops and the ArrayList capacity: because the count can never
        // exceed the bytes left, a corrupt value cannot request a huge allocation. Example: a
        // count of 5 with 3 bytes available, or any negative count, throws IOException.
        int count = DataStreams.readInt( in );
        if ( count < 0 || count > in.available() ) {
            throw new IOException( "Invalid element count " + count );
        }
        return count;
    }

    protected void readSummaries( MarkableInputStream in, boolean skip ) throws IOException {
        // Parsed as skip || (available != 0 && marker == 42). With skip false, an empty stream or
        // a marker other than 42 leaves matchSummaries unchanged, although a non-42 marker int has
        // already been consumed.
        if ( skip || in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
            // The count is bounded by readCount before the list is sized.
            int num = readCount( in );
            matchSummaries = new ArrayList<MatchSummary>( num );
            for ( int i = 0; i < num; ++i ) {
                MatchSummary summary = new MatchSummary();
                // Legacy summaries are stored row by row: each summary reads all of its own fields
                // before the next begins, the opposite of the columnar layout in readFields.
                summary.readLegacyFields( in, false );
                matchSummaries.add( summary );
            }
        }
    }

    @Override
    public void writeBody( BackpatchOutputStream out ) throws IOException {
        // Emits the tagged layout that readFields parses: tag 16 before each column and group, and
        // a reserved length for each group that is filled in when the group closes.
        out.write( 16 );
        // Reserves room for the top-level group's length; it is filled by the final patchLength
        // after the conquestBonus column.
        out.reserveLength();
        // Writes the count; every column below then writes exactly this many values.
        DataStreams.writeInt( out, matchSummaries.size() );
        out.write( 16 );
        // Reserves the user group's length; patched after the arenaRank column.
        out.reserveLength();
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            // Every boxed field is unboxed through a method call, so a null user, a null user
            // field, or a null summary throws NullPointerException partway through the write.
            DataStreams.writeLong( out, summary.user.userID.longValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeString( out, summary.user.name );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            // Enums are written as ordinal(), which readFields maps back with its range-checked
            // lookups.
            DataStreams.writeInt( out, summary.user.battleRankClass.ordinal() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.user.battleRank.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeLong( out, summary.user.kingdomID.longValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.user.kingdomRole.ordinal() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeLong( out, summary.user.userLastActive.longValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.user.arenaRankClass.ordinal() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.user.arenaRank.intValue() );
        }
        // Closes the user group, matching the reserveLength after the user group's tag.
        out.patchLength();
        out.write( 16 );
        // Reserves the kingdom group's length; it stays open until the second of the two
        // patchLength calls after the flag columns.
        out.reserveLength();
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeLong( out, summary.kingdom.kingdomID.longValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeString( out, summary.kingdom.name );
        }
        out.write( 16 );
        // Reserves the flag group's length inside the still-open kingdom group.
        out.reserveLength();
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.kingdom.flag.trimStyle.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.kingdom.flag.emblem.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.kingdom.flag.baseColor.ordinal() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.kingdom.flag.iconColor.ordinal() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.kingdom.flag.baseColorValue.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.kingdom.flag.iconColorValue.intValue() );
        }
        // The first patch closes the innermost flag group and the second closes the kingdom group,
        // in reverse order of their reserveLength calls.
        out.patchLength();
        out.patchLength();
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.points.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.rankingPoints.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeBoolean( out, summary.isOpen.booleanValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.level.ordinal() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            // Writes epoch milliseconds, the value readFields turns back into a Date.
            DataStreams.writeLong( out, summary.startTime.getTime() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeString( out, summary.label );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.terrain.ordinal() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.width.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.height.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeLong( out, summary.seed.longValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeBoolean( out, summary.firstCrown.booleanValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeBoolean( out, summary.secondCrown.booleanValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeBoolean( out, summary.thirdCrown.booleanValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.gold.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.stone.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.titanite.intValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeLong( out, summary.expiresAt.longValue() );
        }
        out.write( 16 );
        for ( MatchSummary summary : matchSummaries ) {
            DataStreams.writeInt( out, summary.conquestBonus.intValue() );
        }
        // Closes the top-level group opened at the start; there are four reserveLength and four
        // patchLength calls in total, so every reserved length gets filled.
        out.patchLength();
    }

    @Override
    public void writeLegacyBody( BackpatchOutputStream out ) throws IOException {
        // The leading int 42 is the marker that readSummaries requires when called with skip
        // false; the count follows, then each summary's own legacy encoding in list order.
        DataStreams.writeInt( out, 42 );
        DataStreams.writeInt( out, matchSummaries.size() );
        for ( MatchSummary summary : matchSummaries ) {
            summary.writeLegacyBody( out );
        }
    }

    @Override
    public String toString() {
        // The summaries' text comes from the list's toString, which in turn calls each
        // MatchSummary's toString.
        String out = "";
        out += "matchSummaries=" + matchSummaries;
        return "FindMatchesResponse [" + out + "]";
    }
}
