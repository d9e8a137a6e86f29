/*
 * Encodes and decodes one personal message record, including a nested PersonalMessageExtra block,
 * in two wire formats. The stream constructor reads a leading version byte and sends control
 * either to readLegacy, where an int marker 42 comes before each field, or to readFields, where
 * resolveFieldAction on tag 16 gates each field. readFields hands off to readExtra between
 * timestamp and messageID. writeBody and writeLegacyBody emit the fields in the order those
 * readers consume them, so adding or moving a field means changing a reader and its writer
 * together.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersonalMessage extends Message {

    public java.lang.Long threadID = (java.lang.Long) 0L;
    public java.lang.Long senderID = (java.lang.Long) 0L;
    public java.lang.Boolean isUnread = (java.lang.Boolean) false;
    public java.lang.Long timestamp = (java.lang.Long) 0L;
    /**
     * Each read of the extra block replaces this reference with a new instance, so code holding
     * the old object does not see the decoded values.
     */
    public PersonalMessageExtra extra = new PersonalMessageExtra();
    public java.lang.Long messageID = (java.lang.Long) 0L;

    public PersonalMessage() {
        super( "PersonalMessageInfo1" );
    }

    public PersonalMessage( MarkableInputStream in ) throws IOException {
        super( "PersonalMessageInfo1", in );
        // If nothing remains in the stream after the superclass constructor, the message is marked
        // V1 and every field keeps its initializer default.
        if ( in.available() == 0 ) {
            setProtocolVersion( ProtocolVersion.V1 );
            return;
        }

        int version = in.read();

        // 42 marks the legacy format, 43 the tagged-field format
        if ( version == 42 ) {
            // A legacy header is 42 followed by three zero bytes; if any of them is nonzero
            // it throws.
            if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {
                setProtocolVersion( ProtocolVersion.V1 );
                // force is true because the constructor has already consumed the leading bytes, so
                // the first field is read without looking for a marker.
                readLegacy( in, true );
            }
            else {
                throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
            }
        }
        else if ( version == 43 ) {
            // The boolean from readFields is not checked here; if reading stops early, the
            // remaining fields keep their defaults.
            readFields( in );
        }
        else {
            throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
        }

    }

    /**
     * Reads fields in the order writeBody writes them: threadID, senderID, isUnread, timestamp,
     * the extra block, then messageID. A field is read only while bytes remain, so a short stream
     * leaves the later fields at their defaults. A RETURN action stops reading at once and yields
     * false; true means every step ran through.
     */
    protected boolean readFields( MarkableInputStream in ) throws IOException {
        if ( in.available() != 0 ) {
            // READ and RETURN are the only actions handled; any other value falls out of the
            // switch, leaves this field unassigned and moves on to the next field.
            switch ( resolveFieldAction( 16, in ) ) {
                case READ:
                    this.threadID = DataStreams.readLong( in );
                    break;
                case RETURN:
                    return false;
            }
        }

        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 16, in ) ) {
                case READ:
                    this.senderID = DataStreams.readLong( in );
                    break;
                case RETURN:
                    return false;
            }
        }

        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 16, in ) ) {
                case READ:
                    this.isUnread = DataStreams.readBoolean( in );
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }

        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 16, in ) ) {
                case READ:
                    this.timestamp = DataStreams.readLong( in );
                    break;
                case RETURN:
                    return false;
            }
        }

        // A false from readExtra skips messageID and is passed up as false, so a stop inside the
        // nested block also ends the outer read.
        if ( readExtra( in ) ) {
            if ( in.available() != 0 ) {
                switch ( resolveFieldAction( 16, in ) ) {
                    case READ:
                        this.messageID = DataStreams.readLong( in );
                        break;
                    case RETURN:
                        return false;
                }
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * Reads the nested PersonalMessageExtra block, which writeBody frames with a reserved length; the mark
     * set before the block and the reset after it bracket the nested fields.
     */
    protected boolean readExtra( MarkableInputStream in ) throws IOException {
        if ( in.available() != 0 ) {
            switch ( resolveFieldAction( 16, in ) ) {
                case READ:
                    // The mark is taken only after the block's own tag has resolved to READ, just
                    // before the first nested field.
                    in.mark();
                    // A fresh instance so that nested fields missing from the stream keep their
                    // PersonalMessageExtra defaults and not values from an earlier read.
                    this.extra = new PersonalMessageExtra();
                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.text = DataStreams.readString( in );
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                            {
                                // Ordinals are range-checked against
                                // PersonalMessageType.getValues(): with five constants, ord 5 or
                                // ord -1 both decode as PRIVATE_MESSAGE rather than throwing.
                                int ord = DataStreams.readInt( in );
                                this.extra.notificationType = ( ( ord < 0 || ord >= PersonalMessageType.getValues().length ) ? PersonalMessageType.PRIVATE_MESSAGE
                                        : PersonalMessageType.getValues()[ord] );
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.referenceID = DataStreams.readLong( in );
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.amount = DataStreams.readInt( in );
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                            {
                                int ord = DataStreams.readInt( in );
                                // The same fallback applies here: an ordinal outside
                                // LeagueTier.getTiers() decodes as COPPER.
                                this.extra.leagueTier = ( ( ord < 0 || ord >= LeagueTier.getTiers().length ) ? LeagueTier.COPPER
                                        : LeagueTier.getTiers()[ord] );
                                break;
                            }
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.level = DataStreams.readInt( in );
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.startTime = DataStreams.readLong( in );
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.endTime = DataStreams.readLong( in );
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.rank = DataStreams.readInt( in );
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.score = DataStreams.readInt( in );
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.points = DataStreams.readInt( in );
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.enabled = DataStreams.readBoolean( in );
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                                this.extra.count = DataStreams.readInt( in );
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                            {
                                int ord = DataStreams.readInt( in );
                                // An ordinal outside RankCategory.getCachedValues() decodes as
                                // BATTLE.
                                this.extra.rankCategory = ( ( ord < 0 || ord >= RankCategory.getCachedValues().length ) ? RankCategory.BATTLE
                                        : RankCategory.getCachedValues()[ord] );
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    if ( in.available() != 0 ) {
                        switch ( resolveFieldAction( 16, in ) ) {
                            case READ:
                            {
                                // keys and values share a single size prefix
                                List<java.lang.Integer> mapSizes = new ArrayList<java.lang.Integer>();
                                // A new EnumMap on every read, so entries from an earlier decode
                                // cannot leak into this one.
                                this.extra.eventValues = new EnumMap<>( ResourceType.class );
                                mapSizes.add( DataStreams.readInt( in ) );

                                List<List<ResourceType>> mapKeySubtype0 = new ArrayList<List<ResourceType>>();
                                mapKeySubtype0.add( new ArrayList<ResourceType>() );
                                int keyCount = mapSizes.get( 0 );
                                // The count is compared with the bytes still available before any
                                // key is read; for example, a size of 5 with 3 bytes left throws
                                // here. A negative size passes the check, the loops do not run,
                                // and the map stays empty.
                                if ( keyCount > in.available() ) {
                                    throw new IOException( "Map size " + keyCount + " exceeds remaining message data" );
                                }

                                for ( int i = 0; i < keyCount; i++ ) {
                                    int ord = DataStreams.readInt( in );
                                    // Out-of-range key ordinals decode as GOLD, so two bad keys
                                    // can both land on GOLD.
                                    ResourceType listElem_ = ( ( ord < 0 || ord >= ResourceType.getCachedValues().length ) ? ResourceType.GOLD
                                            : ResourceType.getCachedValues()[ord] );
                                    mapKeySubtype0.get( 0 ).add( listElem_ );
                                }

                                List<List<java.lang.Integer>> mapValueSubtype0 = new ArrayList<List<java.lang.Integer>>();
                                mapValueSubtype0.add( new ArrayList<java.lang.Integer>() );
                                int valueCount = mapSizes.get( 0 );

                                // All values follow all keys in the stream, so the i-th value
                                // belongs to the i-th key read above.
                                for ( int i = 0; i < valueCount; i++ ) {
                                    java.lang.Integer listElem_ = DataStreams.readInt( in );
                                    mapValueSubtype0.get( 0 ).add( listElem_ );
                                }

                                List<ResourceType> mapKeys = mapKeySubtype0.get( 0 );
                                List<java.lang.Integer> mapValues = mapValueSubtype0.get( 0 );
                                int entryCount = mapSizes.get( 0 );

                                // Keys and values are paired by index. A duplicate key overwrites
                                // the earlier entry in the EnumMap, so the map can end up smaller
                                // than entryCount.
                                for ( int i = 0; i < entryCount; i++ ) {
                                    ( (Map) this.extra.eventValues ).put( mapKeys.get( i ), mapValues.get( i ) );
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }

                    // Reached only after every nested field; a RETURN inside the block returns
                    // false before this reset is called.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    protected void readLegacy( MarkableInputStream in, boolean force ) throws IOException {
        // Parsed as force || (available() != 0 && marker == 42). With force false, the first field
        // needs a marker 42 in front of it just like the later ones.
        if ( force || in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
            this.threadID = DataStreams.readLong( in );

            // Each later field is nested under its own marker check. The first missing or
            // mismatched marker ends the read, and a mismatched int has already been consumed by
            // then.
            if ( in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
                this.senderID = DataStreams.readLong( in );

                if ( in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
                    this.isUnread = DataStreams.readBoolean( in );

                    if ( in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
                        this.timestamp = DataStreams.readLong( in );

                        if ( in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
                            // A new PersonalMessageExtra reads its own legacy fields; passing
                            // false means that reader expects a marker before its first field.
                            this.extra = new PersonalMessageExtra();
                            this.extra.readLegacyFields( in, false );

                            if ( in.available() != 0 && DataStreams.readInt( in ) == 42 ) {
                                this.messageID = DataStreams.readLong( in );
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeBody( BackpatchOutputStream out ) throws IOException {
        // Every field, the extra block included, is preceded by the byte 16 that readFields passes
        // to resolveFieldAction.
        out.write( 16 );
        DataStreams.writeLong( out, this.threadID );

        out.write( 16 );
        DataStreams.writeLong( out, this.senderID );

        out.write( 16 );
        DataStreams.writeBoolean( out, this.isUnread );

        out.write( 16 );
        DataStreams.writeLong( out, this.timestamp );

        out.write( 16 );
        // The length slot comes right after the block's tag and covers the nested extra fields up
        // to patchLength.
        out.reserveLength();
        out.write( 16 );
        DataStreams.writeString( out, extra.text );

        out.write( 16 );
        // Enums go out as ordinal(), so reordering the constants of any enum written here changes
        // what existing encoded data decodes to.
        DataStreams.writeInt( out, extra.notificationType.ordinal() );

        out.write( 16 );
        DataStreams.writeLong( out, extra.referenceID );

        out.write( 16 );
        DataStreams.writeInt( out, extra.amount );

        out.write( 16 );
        DataStreams.writeInt( out, extra.leagueTier.ordinal() );

        out.write( 16 );
        DataStreams.writeInt( out, extra.level );

        out.write( 16 );
        DataStreams.writeLong( out, extra.startTime );

        out.write( 16 );
        DataStreams.writeLong( out, extra.endTime );

        out.write( 16 );
        DataStreams.writeInt( out, extra.rank );

        out.write( 16 );
        DataStreams.writeInt( out, extra.score );

        out.write( 16 );
        DataStreams.writeInt( out, extra.points );

        out.write( 16 );
        DataStreams.writeBoolean( out, extra.enabled );

        out.write( 16 );
        DataStreams.writeInt( out, extra.count );

        out.write( 16 );
        DataStreams.writeInt( out, extra.rankCategory.ordinal() );

        out.write( 16 );
        // A single size is written, then all key ordinals, then all values, which matches the
        // layout that readExtra expects.
        DataStreams.writeInt( out, extra.eventValues.size() );
        // The list held under this map records keys in the order they are written, so the value
        // loop below can emit values in that same order. For a two-entry map this writes the size
        // 2, two ordinals, then the two matching values.
        Map<Map<ResourceType, java.lang.Integer>, List<ResourceType>> _ObjectHashKey = new HashMap<Map<ResourceType, java.lang.Integer>, List<ResourceType>>();
        _ObjectHashKey.put( extra.eventValues, new ArrayList() );
        Iterator iterator = extra.eventValues.keySet().iterator();

        while ( iterator.hasNext() ) {
            ResourceType _obj = (ResourceType) iterator.next();
            DataStreams.writeInt( out, _obj.ordinal() );
            _ObjectHashKey.get( extra.eventValues ).add( _obj );
        }

        iterator = _ObjectHashKey.get( extra.eventValues ).iterator();

        while ( iterator.hasNext() ) {
            ResourceType _key = (ResourceType) iterator.next();
            DataStreams.writeInt( out, extra.eventValues.get( _key ) );
        }

        // The block is closed before messageID, so messageID's tag and value sit outside the
        // patched length.
        out.patchLength();

        out.write( 16 );
        DataStreams.writeLong( out, this.messageID );
    }

    @Override
    public void writeLegacyBody( BackpatchOutputStream out ) throws IOException {
        // The legacy layout has no tags: an int 42 comes before each field, in the same order that
        // readLegacy checks for them.
        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.threadID );

        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.senderID );

        DataStreams.writeInt( out, 42 );
        DataStreams.writeBoolean( out, this.isUnread );

        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.timestamp );

        DataStreams.writeInt( out, 42 );
        // The extra block is written by PersonalMessageExtra's own legacy writer, which pairs with
        // the readLegacyFields call in readLegacy.
        this.extra.writeLegacyBody( out );

        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.messageID );
    }

    @Override
    public String toString() {
        final String threadPart = "threadID=" + this.threadID;
        final String senderPart = ", senderID=" + this.senderID;
        final String unreadPart = ", isUnread=" + this.isUnread;
        final String timestampPart = ", timestamp=" + this.timestamp;
        final String extraPart = ", extra=" + this.extra;
        final String messagePart = ", messageID=" + this.messageID;
        // The label matches the message name passed to super, which differs from the class name.
        return "PersonalMessageInfo [" + threadPart + senderPart + unreadPart + timestampPart + extraPart + messagePart + "]";
    }
}
