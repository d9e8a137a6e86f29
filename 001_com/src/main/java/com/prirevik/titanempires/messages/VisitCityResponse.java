package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Message read from a stream in a versioned, field-by-field layout. A field is read only while
 * bytes remain, so a shorter stream leaves the later fields at their defaults.
 */
public class VisitCityResponse extends Message {

    /**
     * Each field starts as an empty object or list, so a message whose sections are missing from
     * the stream never holds null here.
     */
    public UserInfo header = new UserInfo();
    public CityData cityData = new CityData();
    public BasicKingdomInfo character = new BasicKingdomInfo();
    public BattleLogs battleLogs = new BattleLogs();
    public List<BuildingSlot> logEntries = new ArrayList<>(0);


    public VisitCityResponse() {

        // Both constructors pass the same message name to the base class, so a change to it must
        // be made in both places.
        super("VisitCityResponse1");

    }


    public VisitCityResponse( MarkableInputStream in ) throws IOException {

        super( "VisitCityResponse1", in );

        // An empty stream is treated as a V1 message with every field left at its default.
        if ( in.available() == 0 ) {
            this.setProtocolVersion( ProtocolVersion.V1 );
            return;

        }

        // The first byte selects the layout. Any value other than 42 or 43 is rejected below.
        int magicByte = in.read();

        // 42 followed by three zero bytes marks the V1 layout, 43 the current one
        if ( magicByte == 42 ) {
            // The three bytes are read one at a time, and the check stops at the first non-zero
            // byte.
            if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {

                this.setProtocolVersion( ProtocolVersion.V1 );
                this.readFrom( in, true );

            }

        } else if ( magicByte == 43 ) {

            // The result of readBody is not checked here. A RETURN action in any section only cuts
            // the parse short, and the fields already read are kept.
            this.readBody( in );

        } else {

            throw new RuntimeException( "Incompatable grunt version '" + magicByte + "'" );

        }

    }


    /**
     * Sections are read in a fixed order that must match the writer. A RETURN action in any
     * section stops the whole body, and every later section keeps its defaults.
     */
    @Override
    protected boolean readBody( MarkableInputStream in ) throws IOException {

        if ( !this.readCity( in ) ) {
            return false;

        }

        if ( !this.readCityData( in ) ) {
            return false;

        }

        if ( !this.readPayload( in ) ) {
            return false;

        }

        if ( !this.readSection( in ) ) {
            return false;

        }

        // Every step after this one is guarded by available(). This makes the log list and each of
        // its columns optional at the end of the stream.
        if ( in.available() != 0 ) {

            switch ( this.resolveFieldAction( 16, in ) ) {

                case READ:
                    in.mark();

                    int logEntriesLength_ = com.prirevik.stream.DataStreams.readInt( in );

                    // A negative length, or one larger than the remaining byte count, is rejected
                    // before any allocation. Each element later takes at least four bytes per
                    // column, so with 10 bytes left a length of 11 can never be valid.
                    if ( logEntriesLength_ < 0 || logEntriesLength_ > in.available() ) {

                        throw new IOException( "Invalid list length '" + logEntriesLength_ + "'" );

                    }

                    // The list is replaced even if none of the columns below are present. In that
                    // case it holds the given number of elements with default values.
                    this.logEntries = new ArrayList<>( logEntriesLength_ );

                    // The list is stored by column. All elements are created first, then each
                    // column fills one attribute for every element, in this order: type, count,
                    // level, killed, team.
                    for( int n = 0; n < logEntriesLength_; ++n ) {

                        BuildingSlot element_ = new BuildingSlot();

                        this.logEntries.add( element_ );

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( BuildingSlot element_ : this.logEntries ) {
                                    int factionOrdinal_ = com.prirevik.stream.DataStreams.readInt( in );

                                    // An ordinal outside the known Faction values maps to
                                    // Faction.DEFAULT instead of throwing. For example, a value of
                                    // -1 or one past the last constant becomes the default.
                                    element_.type = factionOrdinal_ >= 0 && factionOrdinal_ < UnitType2.getCachedValues().length ? UnitType2.getCachedValues()[ factionOrdinal_ ] : UnitType2.DEFAULT;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                // A column is all-or-nothing. When it is present, exactly one int
                                // is read for each element, so the list length fixes how many
                                // bytes the column uses.
                                for( BuildingSlot element_ : this.logEntries ) {
                                    int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                    element_.count = val_;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( BuildingSlot element_ : this.logEntries ) {
                                    int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                    element_.level = val_;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( BuildingSlot element_ : this.logEntries ) {
                                    int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                    element_.killed = val_;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                for( BuildingSlot element_ : this.logEntries ) {
                                    int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                    element_.team = val_;

                                }

                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    // This reset pairs with the mark set when the log list section started.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;

                default:

            }

        }

        return true;

    }


    /**
     * Reads the UserInfo header. The header is replaced with a new object before its fields are
     * read, so a stream that stops early yields a header with default values and not the one set
     * before.
     */
    protected boolean readCity( MarkableInputStream in ) throws IOException {

        if ( in.available() != 0 ) {

            switch ( this.resolveFieldAction( 16, in ) ) {

                case READ:
                    in.mark();

                    // This assignment happens before the nested reads. A RETURN action further
                    // down leaves this partly filled header in place.
                    this.header = new UserInfo();

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:
                                // The basic info block has its own mark. It is reset at the end of
                                // the block, separately from the outer header mark.
                                in.mark();

                                // basicInfo is replaced as soon as its section is marked for
                                // reading, even if none of its fields follow.
                                this.header.basicInfo = new BasicUserInfo();

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                            this.header.basicInfo.userID = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            String val_ = com.prirevik.stream.DataStreams.readString( in );

                                            this.header.basicInfo.name = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            int battleRankClassOrdinal_ = com.prirevik.stream.DataStreams.readInt( in );

                                            // Out-of-range rank tier ordinals fall back to
                                            // RankTier.RANK. The arena rank class below uses the
                                            // same rule.
                                            this.header.basicInfo.battleRankClass = battleRankClassOrdinal_ >= 0 && battleRankClassOrdinal_ < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ battleRankClassOrdinal_ ] : RankTier.RANK;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                            this.header.basicInfo.battleRank = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                            this.header.basicInfo.kingdomID = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            int ordinal_ = com.prirevik.stream.DataStreams.readInt( in );

                                            // Out-of-range role ordinals fall back to
                                            // MemberRole.MEMBER.
                                            this.header.basicInfo.kingdomRole = ordinal_ >= 0 && ordinal_ < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[ ordinal_ ] : MemberRole.MEMBER;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                            this.header.basicInfo.userLastActive = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:
                                            int arenaRankClassOrdinal_ = com.prirevik.stream.DataStreams.readInt( in );

                                            this.header.basicInfo.arenaRankClass = arenaRankClassOrdinal_ >= 0 && arenaRankClassOrdinal_ < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ arenaRankClassOrdinal_ ] : RankTier.RANK;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                if ( in.available() != 0 ) {

                                    switch ( this.resolveFieldAction( 16, in ) ) {
                                        case READ:

                                            int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                            this.header.basicInfo.arenaRank = val_;
                                            break;
                                        case RETURN:
                                            return false;

                                        default:

                                    }

                                }

                                // This reset pairs with the mark set at the start of the basic
                                // info block.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                int val_ = com.prirevik.stream.DataStreams.readInt( in );

                                this.header.diamonds = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                String val_ = com.prirevik.stream.DataStreams.readString( in );

                                this.header.referralCode = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                this.header.vipEndDate = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        // This field uses a different action argument from the fields around it.
                        // That argument must stay as it is for the stream to line up.
                        switch ( this.resolveFieldAction( 32, in ) ) {
                            case READ:

                                // the flag is read to advance the stream but not stored
                                com.prirevik.stream.DataStreams.readBoolean( in );
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                float val_ = com.prirevik.stream.DataStreams.readFloat( in );

                                this.header.influence = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                this.header.creationTime = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    if ( in.available() != 0 ) {

                        switch ( this.resolveFieldAction( 16, in ) ) {
                            case READ:

                                long val_ = com.prirevik.stream.DataStreams.readLong( in );

                                this.header.lastLoginTime = val_;
                                break;
                            case RETURN:
                                return false;

                            default:

                        }

                    }

                    // This reset pairs with the mark set when the header section started.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;

                default:

            }

        }

        // The method also returns true when the stream was already empty, which leaves the
        // previous header in place.
        return true;

    }


}
