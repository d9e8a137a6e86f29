/*
 * Carries a list of player rows and converts it to and from a byte stream in two layouts. The
 * deserializing constructor checks the first byte. An empty stream gives an empty V1 message. The
 * legacy marker hands the stream to readPlayers, which decodes whole rows one after another. The
 * byte 43 hands it to readFields, which decodes one field at a time for every row in list order.
 * writeBody mirrors readFields and writeLegacyBody mirrors readPlayers, so the field order and the
 * nesting of mark and resetToMark calls must stay identical between each writer and its reader.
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
 * Holds only the players list itself; the protocol version set through setProtocolVersion and the
 * resolveFieldAction decision used while reading are inherited from Message.
 */
public class ListTopPlayersResponse extends Message
{
    /**
     * Starts empty with capacity 0, so a message built with the no-argument constructor serializes
     * zero rows. Both readers assign a new list rather than appending to this one, so decoding
     * replaces any rows already here. Callers of writeBody must fill every row's nested info,
     * kingdomInfo and flag objects and all boxed fields, because the writer unboxes and
     * dereferences them without checks.
     */
    public List<PlayerRow> players = new ArrayList<PlayerRow>( 0 );
    
    
    /**
     * Init constructor
     */
    public ListTopPlayersResponse()
    {
        // Creates an empty message for the caller to fill in; nothing is read and players keeps
        // its empty initial list.
        super( "ListTopPlayersResponse1" );
    }
    
    
    /**
     * Deserialize constructor
     */
    public ListTopPlayersResponse( MarkableInputStream in ) throws IOException
    {
        // Decodes a message body from the stream, choosing the layout from the first byte: no byte
        // at all, 42 followed by three zero bytes, or 43. Any other first byte, or a 42 followed
        // by a nonzero byte, ends in a RuntimeException. A row count that fails readListLength
        // ends in an IOException from either layout.
        super( "ListTopPlayersResponse1", in );
        
        int ch;
        
        // With no bytes available nothing is decoded. players stays the empty list from its
        // initializer, and the version is set to V1, the same version the legacy path sets.
        if ( in.available() == 0 )
        {
            setProtocolVersion( ProtocolVersion.V1 );
            return;
        }
        
        // Only this first byte decides the layout; every byte after it is left for readPlayers or
        // readFields to consume.
        ch = in.read();

        // The legacy layout is accepted only if the bytes are exactly 42, 0, 0, 0. Because &&
        // short-circuits, reading stops at the first nonzero byte; in that case it
        // throws.
        if ( ch == 42 )
        {
            if ( in.read() == 0 && in.read() == 0 && in.read() == 0 )
            {
                setProtocolVersion( ProtocolVersion.V1 );
                
                // force is true because the marker bytes were already consumed above. readPlayers
                // therefore skips its empty-stream check and does not read a marker int of its own
                // before the row count.
                readPlayers( in, true );
            }
            else
            {
                // ch is still 42 inside this branch, so the message reports 42 whichever of the
                // three following bytes was nonzero.
                throw new RuntimeException( "Incompatable grunt version '" + ch + "'" );
            }
        }
        else if ( ch == 43 )
        {
            // The boolean returned by readFields is ignored here, so a RETURN action partway
            // through leaves a partly filled message without any error. This path does not call
            // setProtocolVersion.
            readFields( in );
        }
        else
            throw new RuntimeException( "Incompatable grunt version '" + ch + "'" );
    }
    
    
    /**
     * Deserialize the fields for the message   
     * @returns False if it was unable to finish field deserialization, True otherwise.
     */
    protected boolean readFields( final MarkableInputStream in ) throws IOException
    {
        // Every field, including this top-level list, is guarded by an available() check. A stream
        // that ends between fields stops reading there and still returns true, leaving unread
        // fields as the PlayerRow and nested constructors set them. An empty stream returns true
        // without touching players.
        if ( in.available() != 0 )
        {
            // resolveFieldAction(16, in) is consulted before each field. READ decodes the field
            // and RETURN abandons the whole method with false. Because no switch has a default,
            // any other action reads nothing and moves on to the next available() check. writeBody
            // writes a 16 at each of these same positions.
            switch( this.resolveFieldAction( 16, in ) )
            {
                case READ:
                {
                    // Opens the bracket for the player list, which is closed by the resetToMark
                    // after the last column. writeBody places its matching mark at the same point,
                    // right after the list's leading 16 and before the row count.
                    in.mark();
                    // The count is validated against the bytes still available, so a corrupt count
                    // cannot make the loop below create far more rows than the remaining input
                    // could describe.
                    final int ___membersLen = readListLength( in );
                    this.players = new ArrayList<PlayerRow>( ___membersLen );
                    {
                        
                        // All rows are created empty up front because the stream is laid out by
                        // field, not by row. Each later column holds one value per row and is
                        // applied to the rows in this list order. For a count of 3, three
                        // PlayerRow objects exist before the first userID is read.
                        for ( int arrayIndex = 0; arrayIndex < ___membersLen; ++arrayIndex )
                        {
                            final PlayerRow ___v = new PlayerRow();
                            
                            this.players.add( ___v );
                        }
                    }
                    
                    // Each remaining field of the list follows the same pattern: it is read only
                    // while bytes remain and only if resolveFieldAction returns READ. Fields must
                    // arrive in exactly the order writeBody emits them, since nothing in the
                    // stream names a column.
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // A nested mark brackets the info sub-object. It is closed by the
                                // resetToMark after the info arenaRank column and before
                                // builderNeeded, mirroring the pair of calls around the info
                                // columns in writeBody.
                                in.mark();
                                
                                for ( final PlayerRow ___v : this.players )
                                {
                                    // Every row receives a fresh BasicUserInfo before any info
                                    // column is read, replacing any object PlayerRow set. The
                                    // assignments below can therefore dereference info on every
                                    // row.
                                    ___v.info = new BasicUserInfo();
                                }
                                
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                // One long per row, in list order: with three rows
                                                // the stream holds three consecutive longs, and the
                                                // second becomes the second row's userID. Each value
                                                // is boxed into a Long.
                                                ___v.info.userID = Long.valueOf( DataStreams.readLong( in ) );
                                            }
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                // Names form a column of strings, one per row, in
                                                // whatever encoding DataStreams.readString expects;
                                                // writeBody produces them with
                                                // DataStreams.writeString.
                                                ___v.info.name = DataStreams.readString( in );
                                            }
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                        {
                                            
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                // Read into a local first so the range check can
                                                // test the raw int before it is used as an index
                                                // into the values array.
                                                int rawBattleRankClass = DataStreams.readInt( in );
                                                // Enums travel as ordinals. An index that is
                                                // negative or not below the length of
                                                // getCachedValues() becomes RankTier.RANK instead of
                                                // failing. If RankTier had five values, raw 4 would
                                                // give the fifth constant, while raw 5 or -1 would
                                                // give RANK.
                                                ___v.info.battleRankClass = (rawBattleRankClass >= 0 && rawBattleRankClass < RankTier.getCachedValues().length)
                                                    ? RankTier.getCachedValues()[rawBattleRankClass]
                                                    : RankTier.RANK;
                                            }
                                            
                                            break;
                                        }
                                        
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                // battleRank is stored as read, through autoboxing,
                                                // with no range check, unlike the enum columns
                                                // around it.
                                                ___v.info.battleRank = DataStreams.readInt( in );
                                            }
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                // This kingdomID belongs to info. The kingdom record
                                                // read later under kingdomInfo has its own kingdomID
                                                // column, and the two are read and written
                                                // separately, so nothing here checks that they
                                                // agree.
                                                ___v.info.kingdomID = Long.valueOf( DataStreams.readLong( in ) );
                                            }
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                        {
                                            
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                int rawKingdomRole = DataStreams.readInt( in );
                                                // Same fallback rule as the rank class columns, with
                                                // MemberRole.MEMBER as the default. A raw role of
                                                // -1, or one equal to the number of MemberRole
                                                // values, becomes MEMBER.
                                                ___v.info.kingdomRole = (rawKingdomRole >= 0 && rawKingdomRole < MemberRole
                                                    .getCachedValues().length) ? MemberRole.getCachedValues()[rawKingdomRole]
                                                    : MemberRole.MEMBER;
                                            }
                                            
                                            break;
                                        }
                                        
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                // Read as a long and boxed into a Long, like userID
                                                // and kingdomID; the reader attaches no unit to the
                                                // value.
                                                ___v.info.userLastActive = Long.valueOf( DataStreams.readLong( in ) );
                                            }
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                        {
                                            
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                int rawArenaRankClass = DataStreams.readInt( in );
                                                // This arenaRankClass belongs to info. It is a
                                                // different column from the row-level arenaRankClass
                                                // read near the end, though both fall back to
                                                // RankTier.RANK.
                                                ___v.info.arenaRankClass = (rawArenaRankClass >= 0 && rawArenaRankClass < RankTier
                                                    .getCachedValues().length) ? RankTier
                                                    .getCachedValues()[rawArenaRankClass] : RankTier.RANK;
                                            }
                                            
                                            break;
                                        }
                                        
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                ___v.info.arenaRank = DataStreams.readInt( in );
                                            }
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the info bracket. This keeps the marks nested as
                                // writeBody places them: the list bracket, then info, with info
                                // closed before builderNeeded.
                                in.resetToMark();
                                
                                break;
                                
                            case RETURN:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                for ( final PlayerRow ___v : this.players )
                                {
                                    // builderNeeded is one boolean per row, stored directly on the
                                    // row rather than in a nested object, so it sits between the
                                    // two nested blocks without a mark of its own.
                                    ___v.builderNeeded = Boolean.valueOf( DataStreams.readBoolean( in ) );
                                }
                                break;
                                
                            case RETURN:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // Opens the kingdomInfo bracket. It encloses the flag bracket
                                // opened further in, and both are closed in reverse order, flag
                                // first.
                                in.mark();
                                
                                for ( final PlayerRow ___v : this.players )
                                {
                                    // A fresh BasicKingdomInfo is created for every row before its
                                    // columns, for the same reason as info above; its kingdomID
                                    // and name columns follow.
                                    ___v.kingdomInfo = new BasicKingdomInfo();
                                }
                                
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                ___v.kingdomInfo.kingdomID = Long.valueOf( DataStreams.readLong( in ) );
                                            }
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                ___v.kingdomInfo.name = DataStreams.readString( in );
                                            }
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Third level of nesting: flag lives inside
                                            // kingdomInfo, so this mark is opened while the
                                            // kingdomInfo mark is still open and is closed before
                                            // it.
                                            in.mark();
                                            
                                            for ( final PlayerRow ___v : this.players )
                                            {
                                                // kingdomInfo was created for every row just above
                                                // in this same READ case, so flag can be attached to
                                                // each one. When the kingdomInfo field is not READ,
                                                // this code is never reached.
                                                ___v.kingdomInfo.flag = new KingdomFlags();
                                            }
                                            
                                            if ( in.available() != 0 )
                                            {
                                                switch( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( final PlayerRow ___v : this.players )
                                                        {
                                                            // trimStyle and emblem are plain int columns stored
                                                            // without a range check, unlike baseColor and
                                                            // iconColor below, which are mapped to Tier
                                                            // constants.
                                                            ___v.kingdomInfo.flag.trimStyle = Integer.valueOf( DataStreams.readInt( in ) );
                                                        }
                                                        break;
                                                        
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( final PlayerRow ___v : this.players )
                                                        {
                                                            ___v.kingdomInfo.flag.emblem = Integer.valueOf( DataStreams.readInt( in ) );
                                                        }
                                                        break;
                                                        
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                    {
                                                        
                                                        for ( final PlayerRow ___v : this.players )
                                                        {
                                                            int rawKingdomInfoFlagtierA = DataStreams.readInt( in );
                                                            // Out-of-range color ordinals become Tier.DEFAULT.
                                                            // If Tier had 8 values, raw 7 would give the eighth
                                                            // constant, while raw 8 or any negative value would
                                                            // give DEFAULT.
                                                            ___v.kingdomInfo.flag.baseColor = (rawKingdomInfoFlagtierA >= 0
                                                                && rawKingdomInfoFlagtierA < Tier.getCachedValues().length)
                                                                    ? Tier.getCachedValues()[rawKingdomInfoFlagtierA] : Tier.DEFAULT;
                                                        }
                                                        
                                                        break;
                                                    }
                                                    
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                    {
                                                        
                                                        for ( final PlayerRow ___v : this.players )
                                                        {
                                                            int rawKingdomInfoFlagtierB = DataStreams.readInt( in );
                                                            ___v.kingdomInfo.flag.iconColor = (rawKingdomInfoFlagtierB >= 0
                                                                && rawKingdomInfoFlagtierB < Tier.getCachedValues().length)
                                                                    ? Tier.getCachedValues()[rawKingdomInfoFlagtierB] : Tier.DEFAULT;
                                                        }
                                                        
                                                        break;
                                                    }
                                                    
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( final PlayerRow ___v : this.players )
                                                        {
                                                            // baseColorValue and iconColorValue are separate int
                                                            // columns kept beside the Tier-typed baseColor and
                                                            // iconColor; the reader does not derive either one
                                                            // from the other.
                                                            ___v.kingdomInfo.flag.baseColorValue = Integer.valueOf( DataStreams.readInt( in ) );
                                                        }
                                                        break;
                                                        
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( final PlayerRow ___v : this.players )
                                                        {
                                                            ___v.kingdomInfo.flag.iconColorValue = Integer.valueOf( DataStreams.readInt( in ) );
                                                        }
                                                        break;
                                                        
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the flag bracket opened inside kingdomInfo.
                                            in.resetToMark();
                                            
                                            break;
                                            
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the kingdomInfo bracket. These two resets in a row match
                                // the back-to-back resetToMark calls in writeBody.
                                in.resetToMark();
                                
                                break;
                                
                            case RETURN:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                            {
                                
                                for ( final PlayerRow ___v : this.players )
                                {
                                    int rawArenaRankClass = DataStreams.readInt( in );
                                    // Row-level rank class with the same RankTier.RANK fallback as
                                    // the info columns, but stored on the row itself and read from
                                    // its own column.
                                    ___v.arenaRankClass = (rawArenaRankClass >= 0 && rawArenaRankClass < RankTier
                                        .getCachedValues().length) ? RankTier.getCachedValues()[rawArenaRankClass]
                                            : RankTier.RANK;
                                }
                                
                                break;
                            }
                            
                            case RETURN:
                                return false;
                        }
                    }
                    // The last five columns are plain ints, one per row each, in this fixed order:
                    // arenaRank, attacksWon, defenseWon, battlePoints, titanPower.
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                for ( final PlayerRow ___v : this.players )
                                {
                                    ___v.arenaRank = DataStreams.readInt( in );
                                }
                                break;
                                
                            case RETURN:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                for ( final PlayerRow ___v : this.players )
                                {
                                    ___v.attacksWon = DataStreams.readInt( in );
                                }
                                break;
                                
                            case RETURN:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                for ( final PlayerRow ___v : this.players )
                                {
                                    ___v.defenseWon = DataStreams.readInt( in );
                                }
                                break;
                                
                            case RETURN:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                for ( final PlayerRow ___v : this.players )
                                {
                                    ___v.battlePoints = DataStreams.readInt( in );
                                }
                                break;
                                
                            case RETURN:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                for ( final PlayerRow ___v : this.players )
                                {
                                    ___v.titanPower = DataStreams.readInt( in );
                                }
                                break;
                                
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the outermost list bracket. On every path that does not return false,
                    // each mark in this method is matched by exactly one resetToMark.
                    in.resetToMark();
                    
                    break;
                }
                    
                case RETURN:
                    return false;
            }
        }
        // true means the method ended normally, either after every present field was read or
        // because the stream ran out between fields. false comes only from a RETURN action.
        return true;
    }
    
    
    /**
     * Reads the player list in the legacy format
     */
    protected void readPlayers( final MarkableInputStream in, boolean force ) throws IOException
    {
        // Without force, an empty stream leaves players untouched.
        if ( !force && in.available() == 0 )
            return;
        
        // With force, the marker check is skipped, and because || short-circuits no int is read.
        // Without force, one int is consumed and must equal 42, the value writeLegacyBody writes
        // first. Any other value consumes those bytes and leaves players unchanged.
        if ( force || DataStreams.readInt( in ) == 42 )
        {
            final int ___v = readListLength( in );
            // Replaces the list outright, so rows from an earlier read or set by the caller are
            // dropped.
            this.players = new ArrayList<PlayerRow>( ___v );
            
            for ( int i = 0; i < ___v; i++ )
            {
                final PlayerRow ____v = new PlayerRow();
                // Each row decodes its own fields together from the legacy layout, unlike the
                // column-by-column layout of readFields.
                ____v.readLegacyFields( in, false );
                this.players.add( ____v );
            }
        }
        
    }
    
    
    /**
     * Reads a list length and checks it against the bytes left in the message
     */
    private static int readListLength( final MarkableInputStream in ) throws IOException
    {
        // Shared by both readers to bound the row count before any list is allocated.
        final int len = DataStreams.readInt( in );
        // Rejects negative counts and counts larger than available(). With 12 bytes left after the
        // count, 12 passes and 13 throws IOException. This keeps the allocations in readFields and
        // readPlayers within the size of the remaining input.
        if ( len < 0 || len > in.available() )
            throw new IOException( "Invalid list length " + len );
        return len;
    }
    
    
    /**
     * Serialization of members fields
     */
    @Override
    public void writeBody( BackpatchOutputStream out ) throws IOException
    {
        // Writes the columnar layout that readFields reads: a 16 before every field, a mark after
        // the list's 16, the row count, then one column per field holding a value for every row.
        // The marks and resets must nest exactly like the reader's: list, then info, then
        // kingdomInfo enclosing flag.
        out.write( 16 );
        out.mark();
        {
            // The count is written after the mark, inside the list bracket, which is where
            // readListLength reads it.
            DataStreams.writeInt( out, this.players.size() );
            out.write( 16 );
            // Opens the info bracket after its 16, matching where readFields calls mark before the
            // info columns.
            out.mark();
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                // longValue() requires every row to have a non-null info and userID. The same
                // holds for each boxed or enum field written below, which otherwise throws
                // NullPointerException partway through the body.
                DataStreams.writeLong( out, ___v.info.userID.longValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeString( out, ___v.info.name );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                // Enum fields are written as ordinal(), which readFields uses to index
                // getCachedValues(); reordering the RankTier constants would change how values
                // written earlier are read back.
                DataStreams.writeInt( out, ___v.info.battleRankClass.ordinal() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.info.battleRank.intValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeLong( out, ___v.info.kingdomID.longValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.info.kingdomRole.ordinal() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeLong( out, ___v.info.userLastActive.longValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.info.arenaRankClass.ordinal() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.info.arenaRank.intValue() );
            }
            // Closes the info bracket before builderNeeded, as the reader expects.
            out.resetToMark();
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                // One boolean per row; builderNeeded must be non-null on every row for
                // booleanValue().
                DataStreams.writeBoolean( out, ___v.builderNeeded.booleanValue() );
            }
            out.write( 16 );
            // Opens the kingdomInfo bracket, which stays open across the kingdomID and name
            // columns and the whole flag block.
            out.mark();
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeLong( out, ___v.kingdomInfo.kingdomID.longValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeString( out, ___v.kingdomInfo.name );
            }
            out.write( 16 );
            // Opens the flag bracket inside kingdomInfo; the six flag columns follow in the order
            // readFields reads them.
            out.mark();
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.kingdomInfo.flag.trimStyle.intValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.kingdomInfo.flag.emblem.intValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.kingdomInfo.flag.baseColor.ordinal() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.kingdomInfo.flag.iconColor.ordinal() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.kingdomInfo.flag.baseColorValue.intValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.kingdomInfo.flag.iconColorValue.intValue() );
            }
            // The first reset closes flag and the second closes kingdomInfo, matching the two
            // resets at the end of the kingdomInfo block in readFields.
            out.resetToMark();
            out.resetToMark();
            // Row-level columns follow the nested blocks in reader order: arenaRankClass,
            // arenaRank, attacksWon, defenseWon, battlePoints, titanPower.
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.arenaRankClass.ordinal() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.arenaRank.intValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.attacksWon.intValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.defenseWon.intValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.battlePoints.intValue() );
            }
            out.write( 16 );
            for ( final PlayerRow ___v : this.players )
            {
                DataStreams.writeInt( out, ___v.titanPower.intValue() );
            }
            // Closes the outermost list bracket opened after the first 16.
            out.resetToMark();
        }
        
    }
    
    
    /**
     * Serialization in the legacy format
     */
    @Override
    public void writeLegacyBody( BackpatchOutputStream out ) throws IOException
    {
        // Writes the marker 42, then the row count, then each row's own legacy body. readPlayers
        // called without force checks this first int against 42 before it reads the count.
        DataStreams.writeInt( out, 42 );
        DataStreams.writeInt( out, this.players.size() );
        for ( PlayerRow row : this.players )
        {
            // Each row serializes all of its own fields together, so the legacy layout groups data
            // by row rather than by column.
            row.writeLegacyBody( out );
        }
    }
    
    
    /**
     * The standard toString override
     */
    @Override
    public String toString()
    {
        String s = "";
        
        // For the ArrayList the readers and the initializer create, this prints each PlayerRow
        // through its own toString, and an empty list appears as players=[].
        s += "players=" + this.players;
        
        return "ListTopPlayersResponse [" + s + "]";
    }
}
