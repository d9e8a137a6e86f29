/*
 * Converts a skirmish message between a byte stream and five public fields: two ids, a battle
 * replay, its combat results and an army composition. The stream constructor chooses a decoder
 * from the first body byte. The byte 43 leads to readFields, which chains readReplay,
 * readCombatResults and readArmyComp over a layout that puts the tag 16 before every field and
 * reads lists column by column. The bytes 42 0 0 0 lead to readFieldsTagged, which reads five
 * sections separated by the int 42 through the sub-objects' own readers. writeBody produces the
 * tagged layout, with each reader-side mark()/resetToMark() pair matching a
 * reserveLength()/patchLength() pair. writeLegacyBody produces the separator layout, and toString
 * prints all five fields.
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
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All five fields start non-null. A message decoded from an empty body, or one whose decoding
 * stops early, therefore still holds a value for every field it never reached. Both readers assign
 * straight into these fields and both writers read them straight back, so their shape must match
 * writeBody exactly.
 */
public class Skirmish extends Message
{
    /**
     * Boxed, and unboxed with longValue() in both writers, so it must not be null when a message
     * is written. It is the first field of both layouts: the first 16-tagged field for readFields,
     * and the value right after the marker for readFieldsTagged.
     */
    public Long userId = Long.valueOf( 0L );
    /**
     * Keeps 0 when decoding stops before it. In readFields that happens when the stream ends right
     * after userId; in readFieldsTagged it happens when the int after userId is anything other
     * than 42.
     */
    public Long cityId = Long.valueOf( 0L );
    /**
     * Each reader swaps in a new Replay only once it knows the replay field is present. If the
     * field is absent this default object stays, and writeBody later dereferences its nested
     * objects and lists, so whatever Replay's constructor sets must be writable.
     */
    public Replay replay = new Replay();
    /**
     * Replaced in readCombatResults only on a READ answer, and in readFieldsTagged only after the
     * fourth 42 separator; in every other case this default instance is kept and written back out
     * unchanged.
     */
    public CombatResults combatResults = new CombatResults();
    /**
     * Last field in both layouts, so it is the first to keep its default when a stream is
     * truncated or an earlier section makes readFields stop early.
     */
    public ArmyComposition armyComp = new ArmyComposition();

    /**
     * Builds an outgoing message with every field at its default. It reads nothing and sets no
     * protocol version, and it passes Message the same name string that the stream constructor
     * passes.
     */
    public Skirmish()
    {
        super( "Skirmish1" );
    }

    /**
     * Decodes a message from the bytes that remain after super( name, in ) has run. There are
     * three outcomes: an empty remainder, a readFieldsTagged decode after a four-byte marker, or a
     * readFields decode after the single byte 43. A malformed marker throws RuntimeException,
     * while a bad collection count inside the body throws IOException from readCollectionSize and
     * leaves the constructor through its throws clause.
     */
    public Skirmish( MarkableInputStream in ) throws IOException
    {
        super( "Skirmish1", in );

        // Nothing left to decode. The message is tagged V1 and every field keeps its default,
        // without a marker byte being read.
        if ( in.available() == 0 )
        {
            this.setProtocolVersion( ProtocolVersion.V1 );
        }
        else
        {
            // The first byte selects the layout. 42 followed by three zero bytes is read by
            // readFieldsTagged, 43 is read by readFields, and any other value throws, as does 42
            // followed by any other bytes.
            int marker = in.read();
            // Example: the bytes 42 0 0 0 lead to readFieldsTagged. The bytes 42 0 5 throw, and
            // the message names 5, because marker is reassigned at each step and the exception
            // always reports the last byte read rather than the 42.
            if ( marker == 42 )
            {
                // The three bytes after 42 are each read and compared on their own. A nonzero byte
                // throws.
                marker = in.read();
                if ( marker == 0 )
                {
                    marker = in.read();
                    if ( marker == 0 )
                    {
                        marker = in.read();
                        if ( marker == 0 )
                        {
                            // This is the only branch that sets a protocol version after a marker.
                            // The 43 branch never calls setProtocolVersion, so it keeps whatever
                            // version, if any, the superclass constructor established.
                            this.setProtocolVersion( ProtocolVersion.V1 );
                            // force is true so readFieldsTagged does not look for a leading 42
                            // int; the four marker bytes have just been consumed here, and userId
                            // is the next value in the stream. Passing false would make it read
                            // part of userId as a separator.
                            this.readFieldsTagged( in, true );
                        }
                        else throw new RuntimeException( "Incompatable grunt version '" + marker + "'" );
                    }
                    else throw new RuntimeException( "Incompatable grunt version '" + marker + "'" );
                }
                else throw new RuntimeException( "Incompatable grunt version '" + marker + "'" );
            }
            else if ( marker == 43 )
            {
                // The boolean from readFields is dropped. A RETURN answer anywhere in the body
                // therefore ends decoding without an error, and every field after that point keeps
                // its default. Callers cannot tell a complete decode from one cut short.
                this.readFields( in );
            }
            else
                throw new RuntimeException( "Incompatable grunt version '" + marker + "'" );
        }
    }

    /**
     * Decodes the tagged layout in the order writeBody writes it: userId, cityId, then replay,
     * combatResults and armyComp. Each field is tried only while available() is nonzero and is
     * read only when resolveFieldAction, given the tag 16, answers READ. RETURN makes the method
     * return false at once. An answer that matches neither case leaves the field as it was and
     * moves on to the next one. Returns true when decoding reached the end of armyComp.
     */
    protected boolean readFields( MarkableInputStream in ) throws IOException
    {
        // A zero available() means the stream ended before this field, which is then skipped
        // rather than treated as an error. A body that holds only userId therefore decodes with
        // cityId 0 and all three sub-objects at their defaults, because each later reader also
        // finds nothing available and returns true.
        if ( in.available() != 0 )
        {
            // 16 is the byte writeBody writes in front of userId. Every field check in this class
            // passes the same value, so a change to the tag must be made in writeBody and in every
            // resolveFieldAction call together.
            switch ( this.resolveFieldAction( 16, in ) )
            {
                case READ:
                    // Read with readLong to match writeLong( userId.longValue() ) in writeBody,
                    // then autoboxed into the Long field.
                    this.userId = DataStreams.readLong( in );
                    break;
                case RETURN:
                    // Returning here also skips cityId and every nested section, since nothing
                    // below this point in the method runs.
                    return false;
            }
        }

        if ( in.available() != 0 )
        {
            switch ( this.resolveFieldAction( 16, in ) )
            {
                case READ:
                    // Same long width as userId. Reading it with readInt instead would leave the
                    // rest of the long in the stream and misalign every field after it.
                    this.cityId = DataStreams.readLong( in );
                    break;
                case RETURN:
                    return false;
            }
        }

        // The && chain short-circuits. A false from readReplay means readCombatResults and
        // readArmyComp never run, so combatResults and armyComp keep their defaults; a false from
        // readCombatResults likewise skips armyComp. Their order here must match writeBody, which
        // writes replay, then combatResults, then armyComp.
        return this.readReplay( in ) && this.readCombatResults( in ) && this.readArmyComp( in );
    }

    // Lists of sub-messages are stored column by column: each field holds one value per element.
    protected boolean readReplay( MarkableInputStream in ) throws IOException
    {
        // Decodes the replay tree: initCity with its buildings, obstacles and reserved buildings,
        // the two combat ticks, the deploy, hero-deploy and skill-activation action lists, and the
        // hero list. Returns false the moment any nested resolveFieldAction answers RETURN,
        // leaving every field after that point as it was. Returns true when the replay field is
        // absent or was read through without a RETURN.
        if ( in.available() != 0 )
        {
            switch ( this.resolveFieldAction( 16, in ) )
            {
                case READ:
                    // Opens the replay block. Its matching resetToMark() is the last call before
                    // the outermost break below. Every nested block opens and closes its own mark
                    // in between, in the same nesting order as writeBody's reserveLength() and
                    // patchLength() calls, so adding a nested object on one side means adding the
                    // pair on the other.
                    in.mark();
                    // A new Replay replaces the default only now that the field is known to be
                    // present. A replay read from the stream therefore holds what the stream
                    // supplies plus whatever Replay's constructor sets for any fields the stream
                    // skips.
                    this.replay = new Replay();

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // Opens the initCity block, which corresponds to the second
                                // reserveLength() in writeBody and is closed by the resetToMark()
                                // just before the combatStartTick check.
                                in.mark();
                                // initCity's fields are read in writeBody's order: cityId,
                                // ownerId, buildings, obstacles, lastUpdate, rules, scale, seed,
                                // lastUpdateTime, cityLevel, reservedBuildings, lastTick. Any
                                // reordering on one side misassigns values on the other.
                                this.replay.initCity = new City();

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // This cityId belongs to initCity and is separate from
                                            // Skirmish.cityId read in readFields; both are longs
                                            // on the wire.
                                            this.replay.initCity.cityId = DataStreams.readLong( in );
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // ownerId is a long, read once for the city, before
                                            // the first list.
                                            this.replay.initCity.ownerId = DataStreams.readLong( in );
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the buildings block. Its count follows the
                                            // mark directly, with no tag of its own, because
                                            // writeBody writes the size right after
                                            // reserveLength() without a 16 in front of it.
                                            in.mark();
                                            // claimed is 0 because this is a top-level count. A
                                            // stored count of 5 passes only if available() still
                                            // reports at least 5 after the count itself was read,
                                            // since every element needs at least one byte later
                                            // on.
                                            int storedSize = readCollectionSize( in, 0 );
                                            // The capacity is the checked count, so a count
                                            // rejected by readCollectionSize never reaches this
                                            // allocation, and a negative count cannot reach the
                                            // ArrayList constructor.
                                            this.replay.initCity.buildings = new ArrayList<AddedBuilding>( storedSize );
                                            // Every AddedBuilding exists before any column is
                                            // read, so each column loop below can assign into all
                                            // of them. With a count of 0 the list stays empty, yet
                                            // each column's tag is still resolved and its loop
                                            // reads nothing.
                                            for ( int i = 0; i < storedSize; i++ )
                                            {
                                                AddedBuilding building = new AddedBuilding();
                                                this.replay.initCity.buildings.add( building );
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Column of ids, one long per building in list
                                                        // order. With 3 buildings this consumes three longs
                                                        // and then stops at the next tag, which belongs to
                                                        // the position block.
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            building.id = DataStreams.readLong( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Opens the nested position block inside the
                                                        // buildings block. It carries no count of its own
                                                        // and reuses the buildings count, matching the
                                                        // reserveLength() that writeBody writes before the
                                                        // posX column.
                                                        in.mark();
                                                        // Positions are created for every building before
                                                        // the X and Y columns are read, so even when the
                                                        // posX column is skipped each building still has a
                                                        // Position to receive posY.
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            building.position = new Position();
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        // All X values come first, then all Y values in the
                                                                        // next column, so one building's two coordinates are
                                                                        // not adjacent in the stream. With 3 buildings the
                                                                        // order is x0 x1 x2, tag, y0 y1 y2.
                                                                        building.position.posX = DataStreams.readFloat( in );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        building.position.posY = DataStreams.readFloat( in );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the position block. The buildingType column
                                                        // is next, back at the level of the buildings block.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            int ordinal = DataStreams.readInt( in );
                                                            // The stored int is mapped back through getValues().
                                                            // Anything below 0 or at or past the array length
                                                            // becomes BuildingType.DEFAULT instead of throwing:
                                                            // with 10 values, both -1 and 10 read as DEFAULT,
                                                            // while 3 reads as the fourth value. writeBody
                                                            // writes buildingType.ordinal(), so getValues() must
                                                            // keep the enum's constant order.
                                                            building.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // Stored as an int and boxed into level; writeBody
                                                            // writes level.intValue() at the same column
                                                            // position.
                                                            building.level = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // The long is wrapped in a Date, and writeBody
                                                            // writes mana.getTime(), so the millisecond value
                                                            // survives a round trip unchanged. Every building
                                                            // must have a non-null mana when written.
                                                            building.mana = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // Same long-to-Date handling as mana, in its own
                                                            // column right after it.
                                                            building.time = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // health is also a Date column. Its place between
                                                            // time and energy must stay identical in writeBody,
                                                            // because columns carry no names, only their
                                                            // position.
                                                            building.health = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // energy is read as a plain long rather than a Date,
                                                            // matching writeBody's writeLong( energy.longValue()
                                                            // ).
                                                            building.energy = DataStreams.readLong( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // formation is an int column. Reading it with a
                                                            // wider method would take bytes from the next tag
                                                            // and shift every later building column.
                                                            building.formation = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // maxHealth is another Date column; maxMana and
                                                            // maxEnergy, read after the unit lists, use the same
                                                            // conversion.
                                                            building.maxHealth = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Opens the unit-list block. One count per building
                                                        // is read first, then five columns cover all slots
                                                        // of all buildings. This is the first nested list
                                                        // whose counts are per parent rather than one count
                                                        // for the whole block.
                                                        in.mark();
                                                        // claimed adds up the counts read so far in this
                                                        // block, so together they cannot exceed the bytes
                                                        // remaining; each slot needs at least one byte
                                                        // later.
                                                        int claimed = 0;
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // Example: the first building's count is 10, so
                                                            // claimed becomes 10. If available() reports 30 once
                                                            // the second count has been read, that count may be
                                                            // at most 20, and 21 throws IOException before any
                                                            // slot is allocated for that building.
                                                            int size = readCollectionSize( in, claimed );
                                                            claimed += size;
                                                            // Slots are created empty here. Their type, count,
                                                            // level, killed and team columns follow, each
                                                            // walking the buildings in order and each building's
                                                            // slots in order.
                                                            building.units = new ArrayList<UnitSummary>( size );
                                                            for ( int i = 0; i < size; i++ )
                                                            {
                                                                UnitSummary slot = new UnitSummary();
                                                                building.units.add( slot );
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    // Flattened order: all slots of building 0, then all
                                                                    // slots of building 1. With counts 2 and 3, every
                                                                    // unit column holds exactly five values and a
                                                                    // building with count 0 contributes none.
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        for ( UnitSummary slot : building.units )
                                                                        {
                                                                            int ordinal = DataStreams.readInt( in );
                                                                            // Out-of-range unit ordinals read as
                                                                            // UnitKind.DEFAULT. The writer sends
                                                                            // slot.type.ordinal(), so UnitKind's constant order
                                                                            // must match getCachedValues().
                                                                            slot.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        for ( UnitSummary slot : building.units )
                                                                        {
                                                                            // count, like level, killed and team after it, is
                                                                            // one int per slot in the same flattened order as
                                                                            // the type column above.
                                                                            slot.count = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        for ( UnitSummary slot : building.units )
                                                                        {
                                                                            // Same per-slot walk; level here belongs to the unit
                                                                            // slot, not to the building, whose own level column
                                                                            // was read earlier.
                                                                            slot.level = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        for ( UnitSummary slot : building.units )
                                                                        {
                                                                            slot.killed = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        for ( UnitSummary slot : building.units )
                                                                        {
                                                                            // team is the last unit column; writeBody closes its
                                                                            // unit block right after writing it.
                                                                            slot.team = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the unit-list block. size, maxMana,
                                                        // maxEnergy, active, speed and the hero block remain
                                                        // in the buildings block.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // size is an ordinary int column holding one value
                                                            // per building. It is not a collection count, so it
                                                            // does not go through readCollectionSize and is not
                                                            // bounded by the remaining bytes.
                                                            building.size = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // maxMana and maxEnergy are Date columns built from
                                                            // longs, converted like mana.
                                                            building.maxMana = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            building.maxEnergy = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // A boolean column, read with readBoolean to match
                                                            // writeBoolean( active.booleanValue() ) in
                                                            // writeBody.
                                                            building.active = DataStreams.readBoolean( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // speed is read into a Date. It is the last plain
                                                            // column before the hero block.
                                                            building.speed = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Opens the hero block. Each building has exactly
                                                        // one HeroData in this layout, so there is no count
                                                        // here; the buildings count is reused.
                                                        in.mark();
                                                        for ( AddedBuilding building : this.replay.initCity.buildings )
                                                        {
                                                            // All heroes are created before their columns are
                                                            // read, so the heroId column can fill them in
                                                            // building order. These objects replace whatever
                                                            // hero each AddedBuilding was constructed with.
                                                            building.hero = new HeroData();
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        building.hero.heroId = DataStreams.readLong( in );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        int ordinal = DataStreams.readInt( in );
                                                                        // Hero type uses the UnitKind table, with the same
                                                                        // DEFAULT fallback as unit slots, so an out-of-range
                                                                        // ordinal does not throw.
                                                                        building.hero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        int ordinal = DataStreams.readInt( in );
                                                                        // Tier falls back to Rarity.COMMON rather than a
                                                                        // DEFAULT constant, so an ordinal past the end of
                                                                        // Rarity.getValues() reads as COMMON.
                                                                        building.hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        // level is an int column; the hero's level and the
                                                                        // slot and building levels are separate columns at
                                                                        // different points in the stream.
                                                                        building.hero.level = DataStreams.readInt( in );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        // lastUseTime stays a long here, although the hero's
                                                                        // levelingEndTime further down becomes a Date.
                                                                        building.hero.lastUseTime = DataStreams.readLong( in );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        // exp is the last scalar hero column before the
                                                                        // skill and item lists.
                                                                        building.hero.exp = DataStreams.readInt( in );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    // Opens the skill-list block. As with units, every
                                                                    // hero's count comes first, then four columns in
                                                                    // flattened hero-then-skill order.
                                                                    in.mark();
                                                                    // A new claimed counter starts at 0 for skills,
                                                                    // because the bytes used by the unit counts have
                                                                    // already been read past and are no longer part of
                                                                    // available().
                                                                    int claimed = 0;
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        int size = readCollectionSize( in, claimed );
                                                                        claimed += size;
                                                                        // A count of 0 is allowed and gives that hero an
                                                                        // empty list; such a hero contributes nothing to the
                                                                        // four columns that follow.
                                                                        building.hero.skills = new ArrayList<Skill>( size );
                                                                        for ( int i = 0; i < size; i++ )
                                                                        {
                                                                            Skill skill = new Skill();
                                                                            building.hero.skills.add( skill );
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Skill skill : building.hero.skills )
                                                                                    {
                                                                                        int ordinal = DataStreams.readInt( in );
                                                                                        // Skill type ordinals outside SkillType.getValues()
                                                                                        // become SkillType.DEFAULT.
                                                                                        skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Skill skill : building.hero.skills )
                                                                                    {
                                                                                        // level and exp are int columns in the same
                                                                                        // flattened order as type. With counts 1 and 2, each
                                                                                        // holds three ints.
                                                                                        skill.level = DataStreams.readInt( in );
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Skill skill : building.hero.skills )
                                                                                    {
                                                                                        skill.exp = DataStreams.readInt( in );
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Skill skill : building.hero.skills )
                                                                                    {
                                                                                        // Skill.levelingEndTime is kept as a long, whereas
                                                                                        // HeroData.levelingEndTime is wrapped in a Date;
                                                                                        // both are plain longs on the wire.
                                                                                        skill.levelingEndTime = DataStreams.readLong( in );
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the skill block; the item block follows.
                                                                    in.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    // Opens the item-list block, laid out like skills:
                                                                    // per-hero counts, then five item columns.
                                                                    in.mark();
                                                                    // claimed starts again at 0 for items and only sums
                                                                    // counts within this block.
                                                                    int claimed = 0;
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        int size = readCollectionSize( in, claimed );
                                                                        claimed += size;
                                                                        building.hero.items = new ArrayList<Item>( size );
                                                                        for ( int i = 0; i < size; i++ )
                                                                        {
                                                                            Item item = new Item();
                                                                            building.hero.items.add( item );
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Item item : building.hero.items )
                                                                                    {
                                                                                        int ordinal = DataStreams.readInt( in );
                                                                                        // Item type ordinals outside
                                                                                        // ItemType.getCachedValues() become
                                                                                        // ItemType.DEFAULT.
                                                                                        item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Item item : building.hero.items )
                                                                                    {
                                                                                        item.level = DataStreams.readInt( in );
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Item item : building.hero.items )
                                                                                    {
                                                                                        // equippedHeroID is a long column; equippedSlot,
                                                                                        // read next, is an int.
                                                                                        item.equippedHeroID = DataStreams.readLong( in );
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Item item : building.hero.items )
                                                                                    {
                                                                                        item.equippedSlot = DataStreams.readInt( in );
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }

                                                                    if ( in.available() != 0 )
                                                                    {
                                                                        switch ( this.resolveFieldAction( 16, in ) )
                                                                        {
                                                                            case READ:
                                                                                for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                                {
                                                                                    for ( Item item : building.hero.items )
                                                                                    {
                                                                                        int ordinal = DataStreams.readInt( in );
                                                                                        // Item tier shares the Rarity table and COMMON
                                                                                        // fallback used for hero tiers.
                                                                                        item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the item block. The upgrade maps and
                                                                    // levelingEndTime remain in the hero block.
                                                                    in.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        // Map entries: all sizes first, then all keys, then all values.
                                                        if ( in.available() != 0 )
                                                        {
                                                            // No mark here: writeBody writes the upgrade maps
                                                            // with no reserveLength(), so this section stays
                                                            // inside the hero block's mark.
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    List<Integer> dataListSizes = new ArrayList<Integer>();
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        // Every hero gets a new empty EnumMap before its
                                                                        // size is read, so a hero whose stored size is 0
                                                                        // ends with an empty map rather than whatever
                                                                        // HeroData's constructor set.
                                                                        building.hero.heroUpgrades = new EnumMap<UnitType, Integer>( UnitType.class );
                                                                        // Sizes are checked with claimed 0, so each is
                                                                        // bounded only by the bytes left when it is read,
                                                                        // not by the sum of the sizes before it.
                                                                        dataListSizes.add( readCollectionSize( in, 0 ) );
                                                                    }

                                                                    List<List<UnitType>> outerKeys = new ArrayList<List<UnitType>>();
                                                                    int outerIndex = 0;
                                                                    // Keys for the first hero come first, then the
                                                                    // second's. Example: sizes [2, 1] mean three key
                                                                    // ints, two for building 0's hero and one for
                                                                    // building 1's.
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        outerKeys.add( new ArrayList<UnitType>() );
                                                                        int individualSize = dataListSizes.get( outerIndex );
                                                                        for ( int i = 0; i < individualSize; i++ )
                                                                        {
                                                                            int ordinal = DataStreams.readInt( in );
                                                                            // Out-of-range key ordinals become UnitType.NONE
                                                                            // rather than throwing.
                                                                            UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                                            outerKeys.get( outerIndex ).add( key );
                                                                        }
                                                                        outerIndex++;
                                                                    }

                                                                    List<List<Integer>> outerData = new ArrayList<List<Integer>>();
                                                                    outerIndex = 0;
                                                                    // Values follow in the same order as the keys, so
                                                                    // sizes [2, 1] mean the next three ints are those
                                                                    // keys' values.
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        outerData.add( new ArrayList<Integer>() );
                                                                        int individualSize = dataListSizes.get( outerIndex );
                                                                        for ( int i = 0; i < individualSize; i++ )
                                                                        {
                                                                            Integer value = DataStreams.readInt( in );
                                                                            outerData.get( outerIndex ).add( value );
                                                                        }
                                                                        outerIndex++;
                                                                    }

                                                                    // Pairs key i with value i for each hero.
                                                                    // EnumMap.put overwrites, so two equal keys, such as
                                                                    // two out-of-range ordinals both mapped to NONE,
                                                                    // leave one entry holding the later value, and that
                                                                    // map ends smaller than its stored size.
                                                                    outerIndex = 0;
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        List<UnitType> keys = outerKeys.get( outerIndex );
                                                                        List<Integer> values = outerData.get( outerIndex );
                                                                        int outerSize = dataListSizes.get( outerIndex );
                                                                        for ( int i = 0; i < outerSize; i++ )
                                                                        {
                                                                            building.hero.heroUpgrades.put( keys.get( i ), values.get( i ) );
                                                                        }
                                                                        outerIndex++;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( AddedBuilding building : this.replay.initCity.buildings )
                                                                    {
                                                                        // levelingEndTime becomes a Date; it is the last
                                                                        // hero column, matching writeBody.
                                                                        building.hero.levelingEndTime = new Date( DataStreams.readLong( in ) );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the hero block.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the buildings block. obstacles is initCity's
                                            // next field.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the obstacles block, laid out like buildings:
                                            // an untagged count after the mark, then columns for
                                            // obstacleId, a nested position, type, clearEndTime
                                            // and timerTotalTime.
                                            in.mark();
                                            // Same top-level bound as the buildings count. A count
                                            // of 0 still lets every column's tag be resolved, with
                                            // no values read.
                                            int storedSize = readCollectionSize( in, 0 );
                                            this.replay.initCity.obstacles = new ArrayList<ObstacleData>( storedSize );
                                            for ( int i = 0; i < storedSize; i++ )
                                            {
                                                ObstacleData obstacle = new ObstacleData();
                                                this.replay.initCity.obstacles.add( obstacle );
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
                                                        {
                                                            obstacle.obstacleId = DataStreams.readLong( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Opens the nested obstacle position block; as with
                                                        // buildings, it reuses the obstacles count.
                                                        in.mark();
                                                        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
                                                        {
                                                            obstacle.position = new Position();
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ObstacleData obstacle : this.replay.initCity.obstacles )
                                                                    {
                                                                        obstacle.position.posX = DataStreams.readFloat( in );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ObstacleData obstacle : this.replay.initCity.obstacles )
                                                                    {
                                                                        obstacle.position.posY = DataStreams.readFloat( in );
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the obstacle position block.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
                                                        {
                                                            int ordinal = DataStreams.readInt( in );
                                                            // Unknown obstacle ordinals become
                                                            // ObstacleType.ROCK_1X1, the fallback written for
                                                            // this enum.
                                                            obstacle.type = ordinal >= 0 && ordinal < ObstacleType.getValues().length ? ObstacleType.getValues()[ordinal] : ObstacleType.ROCK_1X1;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
                                                        {
                                                            // clearEndTime is a Date built from a long;
                                                            // timerTotalTime, read next, stays a long.
                                                            obstacle.clearEndTime = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
                                                        {
                                                            obstacle.timerTotalTime = DataStreams.readLong( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the obstacles block. The remaining initCity
                                            // fields are single values, not columns.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // lastUpdate is a single Date, read once for the city.
                                            this.replay.initCity.lastUpdate = new Date( DataStreams.readLong( in ) );
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            int ordinal = DataStreams.readInt( in );
                                            // The field named rules holds a ZoneType; ordinals
                                            // outside ZoneType.getValues() become ZoneType.PLAINS.
                                            this.replay.initCity.rules = ordinal >= 0 && ordinal < ZoneType.getValues().length ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // scale is a float, matching writeFloat(
                                            // scale.floatValue() ).
                                            this.replay.initCity.scale = DataStreams.readFloat( in );
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // seed is a long, read once per city.
                                            this.replay.initCity.seed = DataStreams.readLong( in );
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // lastUpdateTime is a second Date field, separate from
                                            // lastUpdate and written after seed.
                                            this.replay.initCity.lastUpdateTime = new Date(DataStreams.readLong( in ));
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // cityLevel is an int, read once per city.
                                            this.replay.initCity.cityLevel = DataStreams.readInt( in );
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the reserved-buildings block: a count, then a
                                            // buildingType column and a level column.
                                            in.mark();
                                            int storedSize = readCollectionSize( in, 0 );
                                            this.replay.initCity.reservedBuildings = new ArrayList<ReservedBuilding>( storedSize );
                                            for ( int i = 0; i < storedSize; i++ )
                                            {
                                                ReservedBuilding reserved = new ReservedBuilding();
                                                this.replay.initCity.reservedBuildings.add( reserved );
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReservedBuilding reserved : this.replay.initCity.reservedBuildings )
                                                        {
                                                            int ordinal = DataStreams.readInt( in );
                                                            // Reserved building types use the same BuildingType
                                                            // table and DEFAULT fallback as placed buildings.
                                                            reserved.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReservedBuilding reserved : this.replay.initCity.reservedBuildings )
                                                        {
                                                            reserved.level = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the reserved-buildings block; lastTick is
                                            // initCity's last field.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // lastTick is a long, the last value inside the
                                            // initCity block.
                                            this.replay.initCity.lastTick = DataStreams.readLong( in );
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the initCity block. The replay block continues with the
                                // two combat ticks and the four lists.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // combatStartTick and combatEndTick are ints read once per replay.
                                this.replay.combatStartTick = DataStreams.readInt( in );
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                this.replay.combatEndTick = DataStreams.readInt( in );
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // Opens the deployActions block: an untagged count, then columns
                                // for tick, unitType, unitLevel, position, extra, team and
                                // sameTickIndex.
                                in.mark();
                                int storedSize = readCollectionSize( in, 0 );
                                this.replay.deployActions = new ArrayList<DeployAction>( storedSize );
                                for ( int i = 0; i < storedSize; i++ )
                                {
                                    DeployAction action = new DeployAction();
                                    this.replay.deployActions.add( action );
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployAction action : this.replay.deployActions )
                                            {
                                                // One tick per action in list order; sameTickIndex,
                                                // read last, is a separate column.
                                                action.tick = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployAction action : this.replay.deployActions )
                                            {
                                                int ordinal = DataStreams.readInt( in );
                                                // Unit type ordinals use the UnitKind table and fall
                                                // back to UnitKind.DEFAULT.
                                                action.unitType = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployAction action : this.replay.deployActions )
                                            {
                                                action.unitLevel = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the nested position block for deploy actions;
                                            // it has no count and reuses the actions count.
                                            in.mark();
                                            for ( DeployAction action : this.replay.deployActions )
                                            {
                                                action.position = new Position();
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployAction action : this.replay.deployActions )
                                                        {
                                                            action.position.posX = DataStreams.readFloat( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployAction action : this.replay.deployActions )
                                                        {
                                                            action.position.posY = DataStreams.readFloat( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the deploy-action position block.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployAction action : this.replay.deployActions )
                                            {
                                                // extra is the only string column in this list; it
                                                // uses readString to match writeString in writeBody.
                                                action.extra = DataStreams.readString( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployAction action : this.replay.deployActions )
                                            {
                                                action.team = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployAction action : this.replay.deployActions )
                                            {
                                                // sameTickIndex is the last deploy-action column.
                                                action.sameTickIndex = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the deployActions block.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                in.mark();
                                // Opens the deployHeroActions block: a count, then tick, a nested
                                // heroData block, position, extra, team, sameTickIndex, heroSlot
                                // and heroCount.
                                int storedSize = readCollectionSize( in, 0 );
                                this.replay.deployHeroActions = new ArrayList<DeployHeroAction>( storedSize );
                                for ( int i = 0; i < storedSize; i++ )
                                {
                                    DeployHeroAction action = new DeployHeroAction();
                                    this.replay.deployHeroActions.add( action );
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployHeroAction action : this.replay.deployHeroActions )
                                            {
                                                action.tick = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the heroData block for hero deployments. Its
                                            // fields and nested lists follow the same order and
                                            // fallbacks as a building's hero block, but walk
                                            // deployHeroActions instead of buildings.
                                            in.mark();
                                            for ( DeployHeroAction action : this.replay.deployHeroActions )
                                            {
                                                // One HeroData per action, created before any hero
                                                // column is read.
                                                action.heroData = new HeroData();
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            action.heroData.heroId = DataStreams.readLong( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            int ordinal = DataStreams.readInt( in );
                                                            // Hero type and tier here use UnitKind.DEFAULT and
                                                            // Rarity.COMMON as fallbacks, as for buildings.
                                                            action.heroData.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            int ordinal = DataStreams.readInt( in );
                                                            action.heroData.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            action.heroData.level = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            // lastUseTime stays a long for these heroes too.
                                                            action.heroData.lastUseTime = DataStreams.readLong( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            action.heroData.exp = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Opens the skills block for deployed heroes; the
                                                        // per-action counts come first.
                                                        in.mark();
                                                        int claimed = 0;
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            // Example: if the first action's hero has 2 skills,
                                                            // the second action's count is checked against the
                                                            // bytes left minus those 2.
                                                            int size = readCollectionSize( in, claimed );
                                                            claimed += size;
                                                            action.heroData.skills = new ArrayList<Skill>( size );
                                                            for ( int i = 0; i < size; i++ )
                                                            {
                                                                Skill skill = new Skill();
                                                                action.heroData.skills.add( skill );
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Skill skill : action.heroData.skills )
                                                                        {
                                                                            int ordinal = DataStreams.readInt( in );
                                                                            skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Skill skill : action.heroData.skills )
                                                                        {
                                                                            skill.level = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Skill skill : action.heroData.skills )
                                                                        {
                                                                            skill.exp = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Skill skill : action.heroData.skills )
                                                                        {
                                                                            // Each skill's levelingEndTime is a long column.
                                                                            skill.levelingEndTime = DataStreams.readLong( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the skills block.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Opens the items block for deployed heroes, with
                                                        // its own claimed counter.
                                                        in.mark();
                                                        int claimed = 0;
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            int size = readCollectionSize( in, claimed );
                                                            claimed += size;
                                                            action.heroData.items = new ArrayList<Item>( size );
                                                            for ( int i = 0; i < size; i++ )
                                                            {
                                                                Item item = new Item();
                                                                action.heroData.items.add( item );
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Item item : action.heroData.items )
                                                                        {
                                                                            int ordinal = DataStreams.readInt( in );
                                                                            // Unknown item ordinals become ItemType.DEFAULT.
                                                                            item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Item item : action.heroData.items )
                                                                        {
                                                                            item.level = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Item item : action.heroData.items )
                                                                        {
                                                                            item.equippedHeroID = DataStreams.readLong( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Item item : action.heroData.items )
                                                                        {
                                                                            item.equippedSlot = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                                    {
                                                                        for ( Item item : action.heroData.items )
                                                                        {
                                                                            int ordinal = DataStreams.readInt( in );
                                                                            item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the items block.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Upgrade maps for deployed heroes: all sizes first,
                                                        // then all keys, then all values, with no mark of
                                                        // their own.
                                                        List<Integer> dataListSizes = new ArrayList<Integer>();
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            action.heroData.heroUpgrades = new EnumMap<UnitType, Integer>( UnitType.class );
                                                            dataListSizes.add( readCollectionSize( in, 0 ) );
                                                        }

                                                        List<List<UnitType>> outerKeys = new ArrayList<List<UnitType>>();
                                                        int outerIndex = 0;
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            outerKeys.add( new ArrayList<UnitType>() );
                                                            int individualSize = dataListSizes.get( outerIndex );
                                                            for ( int i = 0; i < individualSize; i++ )
                                                            {
                                                                int ordinal = DataStreams.readInt( in );
                                                                // Unknown upgrade keys become UnitType.NONE.
                                                                UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                                outerKeys.get( outerIndex ).add( key );
                                                            }
                                                            outerIndex++;
                                                        }

                                                        List<List<Integer>> outerData = new ArrayList<List<Integer>>();
                                                        outerIndex = 0;
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            outerData.add( new ArrayList<Integer>() );
                                                            int individualSize = dataListSizes.get( outerIndex );
                                                            for ( int i = 0; i < individualSize; i++ )
                                                            {
                                                                Integer value = DataStreams.readInt( in );
                                                                outerData.get( outerIndex ).add( value );
                                                            }
                                                            outerIndex++;
                                                        }

                                                        outerIndex = 0;
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            List<UnitType> keys = outerKeys.get( outerIndex );
                                                            List<Integer> values = outerData.get( outerIndex );
                                                            int outerSize = dataListSizes.get( outerIndex );
                                                            for ( int i = 0; i < outerSize; i++ )
                                                            {
                                                                // Key i pairs with value i for each action; a
                                                                // repeated key keeps the later value.
                                                                action.heroData.heroUpgrades.put( keys.get( i ), values.get( i ) );
                                                            }
                                                            outerIndex++;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            // The hero's levelingEndTime is a Date built from
                                                            // the stored long.
                                                            action.heroData.levelingEndTime = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the heroData block for hero deployments.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the position block for hero deployments.
                                            in.mark();
                                            for ( DeployHeroAction action : this.replay.deployHeroActions )
                                            {
                                                action.position = new Position();
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            action.position.posX = DataStreams.readFloat( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( DeployHeroAction action : this.replay.deployHeroActions )
                                                        {
                                                            action.position.posY = DataStreams.readFloat( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes that position block.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployHeroAction action : this.replay.deployHeroActions )
                                            {
                                                // extra is a string column here, as it is for unit
                                                // deployments.
                                                action.extra = DataStreams.readString( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployHeroAction action : this.replay.deployHeroActions )
                                            {
                                                action.team = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployHeroAction action : this.replay.deployHeroActions )
                                            {
                                                action.sameTickIndex = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployHeroAction action : this.replay.deployHeroActions )
                                            {
                                                // heroSlot and heroCount are int columns found only
                                                // in hero deployments.
                                                action.heroSlot = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( DeployHeroAction action : this.replay.deployHeroActions )
                                            {
                                                action.heroCount = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the deployHeroActions block.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // Opens the activateSkillActions block: a count, then tick,
                                // skillType, a nested position, team and sameTickIndex.
                                in.mark();
                                int storedSize = readCollectionSize( in, 0 );
                                this.replay.activateSkillActions = new ArrayList<ActivateSkillAction>( storedSize );
                                for ( int i = 0; i < storedSize; i++ )
                                {
                                    ActivateSkillAction action = new ActivateSkillAction();
                                    this.replay.activateSkillActions.add( action );
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( ActivateSkillAction action : this.replay.activateSkillActions )
                                            {
                                                action.tick = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( ActivateSkillAction action : this.replay.activateSkillActions )
                                            {
                                                int ordinal = DataStreams.readInt( in );
                                                // Unknown skill ordinals become SkillType.DEFAULT,
                                                // the same fallback used for hero skills.
                                                action.skillType = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the position block for skill activations.
                                            in.mark();
                                            for ( ActivateSkillAction action : this.replay.activateSkillActions )
                                            {
                                                action.position = new Position();
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ActivateSkillAction action : this.replay.activateSkillActions )
                                                        {
                                                            action.position.posX = DataStreams.readFloat( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ActivateSkillAction action : this.replay.activateSkillActions )
                                                        {
                                                            action.position.posY = DataStreams.readFloat( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes that position block.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( ActivateSkillAction action : this.replay.activateSkillActions )
                                            {
                                                action.team = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( ActivateSkillAction action : this.replay.activateSkillActions )
                                            {
                                                action.sameTickIndex = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the activateSkillActions block.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // Opens the heroes block: a count, then a nested heroData block
                                // and a team column.
                                in.mark();
                                int storedSize = readCollectionSize( in, 0 );
                                this.replay.heroes = new ArrayList<ReplayHero>( storedSize );
                                for ( int i = 0; i < storedSize; i++ )
                                {
                                    ReplayHero hero = new ReplayHero();
                                    this.replay.heroes.add( hero );
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the heroData block for replay heroes, laid out
                                            // like the other hero blocks.
                                            in.mark();
                                            for ( ReplayHero hero : this.replay.heroes )
                                            {
                                                hero.heroData = new HeroData();
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            hero.heroData.heroId = DataStreams.readLong( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            int ordinal = DataStreams.readInt( in );
                                                            hero.heroData.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            int ordinal = DataStreams.readInt( in );
                                                            hero.heroData.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            hero.heroData.level = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            hero.heroData.lastUseTime = DataStreams.readLong( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            hero.heroData.exp = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Skills for replay heroes, with per-hero counts
                                                        // checked against a running claimed total.
                                                        in.mark();
                                                        int claimed = 0;
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            int size = readCollectionSize( in, claimed );
                                                            claimed += size;
                                                            hero.heroData.skills = new ArrayList<Skill>( size );
                                                            for ( int i = 0; i < size; i++ )
                                                            {
                                                                Skill skill = new Skill();
                                                                hero.heroData.skills.add( skill );
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Skill skill : hero.heroData.skills )
                                                                        {
                                                                            int ordinal = DataStreams.readInt( in );
                                                                            skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Skill skill : hero.heroData.skills )
                                                                        {
                                                                            skill.level = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Skill skill : hero.heroData.skills )
                                                                        {
                                                                            skill.exp = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Skill skill : hero.heroData.skills )
                                                                        {
                                                                            skill.levelingEndTime = DataStreams.readLong( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Items for replay heroes, in the same layout as
                                                        // skills.
                                                        in.mark();
                                                        int claimed = 0;
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            int size = readCollectionSize( in, claimed );
                                                            claimed += size;
                                                            hero.heroData.items = new ArrayList<Item>( size );
                                                            for ( int i = 0; i < size; i++ )
                                                            {
                                                                Item item = new Item();
                                                                hero.heroData.items.add( item );
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Item item : hero.heroData.items )
                                                                        {
                                                                            int ordinal = DataStreams.readInt( in );
                                                                            item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Item item : hero.heroData.items )
                                                                        {
                                                                            item.level = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Item item : hero.heroData.items )
                                                                        {
                                                                            item.equippedHeroID = DataStreams.readLong( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Item item : hero.heroData.items )
                                                                        {
                                                                            item.equippedSlot = DataStreams.readInt( in );
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( this.resolveFieldAction( 16, in ) )
                                                            {
                                                                case READ:
                                                                    for ( ReplayHero hero : this.replay.heroes )
                                                                    {
                                                                        for ( Item item : hero.heroData.items )
                                                                        {
                                                                            int ordinal = DataStreams.readInt( in );
                                                                            item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        // Upgrade maps for replay heroes; each size is
                                                        // checked on its own with claimed 0.
                                                        List<Integer> dataListSizes = new ArrayList<Integer>();
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            hero.heroData.heroUpgrades = new EnumMap<UnitType, Integer>( UnitType.class );
                                                            dataListSizes.add( readCollectionSize( in, 0 ) );
                                                        }

                                                        List<List<UnitType>> outerKeys = new ArrayList<List<UnitType>>();
                                                        int outerIndex = 0;
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            outerKeys.add( new ArrayList<UnitType>() );
                                                            int individualSize = dataListSizes.get( outerIndex );
                                                            for ( int i = 0; i < individualSize; i++ )
                                                            {
                                                                int ordinal = DataStreams.readInt( in );
                                                                UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                                outerKeys.get( outerIndex ).add( key );
                                                            }
                                                            outerIndex++;
                                                        }

                                                        List<List<Integer>> outerData = new ArrayList<List<Integer>>();
                                                        outerIndex = 0;
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            outerData.add( new ArrayList<Integer>() );
                                                            int individualSize = dataListSizes.get( outerIndex );
                                                            for ( int i = 0; i < individualSize; i++ )
                                                            {
                                                                Integer value = DataStreams.readInt( in );
                                                                outerData.get( outerIndex ).add( value );
                                                            }
                                                            outerIndex++;
                                                        }

                                                        outerIndex = 0;
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            List<UnitType> keys = outerKeys.get( outerIndex );
                                                            List<Integer> values = outerData.get( outerIndex );
                                                            int outerSize = dataListSizes.get( outerIndex );
                                                            for ( int i = 0; i < outerSize; i++ )
                                                            {
                                                                // Key i pairs with value i; a repeated key keeps the
                                                                // later value.
                                                                hero.heroData.heroUpgrades.put( keys.get( i ), values.get( i ) );
                                                            }
                                                            outerIndex++;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( ReplayHero hero : this.replay.heroes )
                                                        {
                                                            hero.heroData.levelingEndTime = new Date( DataStreams.readLong( in ) );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the heroData block for replay heroes.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( ReplayHero hero : this.replay.heroes )
                                            {
                                                // team is the only replay-hero column outside
                                                // heroData.
                                                hero.team = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the heroes block.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the replay block opened at the start of this method.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // Reached when the replay field is absent, or when every nested field was read or skipped
        // without a RETURN.
        return true;
    }

    /**
     * Decodes the combat results block: attackerWon, the playerResults list, the unitResults list,
     * timedOut and endTime. The rules are the same as in readReplay: a field is read only on READ,
     * and RETURN makes the method return false, which stops readFields before readArmyComp.
     */
    protected boolean readCombatResults( MarkableInputStream in ) throws IOException
    {
        if ( in.available() != 0 )
        {
            switch ( this.resolveFieldAction( 16, in ) )
            {
                case READ:
                    // Opens the combatResults block, matching its reserveLength() in writeBody.
                    in.mark();
                    // The default CombatResults is replaced only when the field is present.
                    this.combatResults = new CombatResults();

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // attackerWon is read as a single boolean.
                                this.combatResults.attackerWon = DataStreams.readBoolean( in );
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // Opens the playerResults block: an untagged count, then fifteen
                                // columns in writeBody's order.
                                in.mark();
                                int storedSize = readCollectionSize( in, 0 );
                                this.combatResults.playerResults = new ArrayList<PlayerResult>( storedSize );
                                for ( int i = 0; i < storedSize; i++ )
                                {
                                    PlayerResult result = new PlayerResult();
                                    this.combatResults.playerResults.add( result );
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                // This userId belongs to each player result and is
                                                // separate from Skirmish.userId.
                                                result.userId = DataStreams.readLong( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                // destructionPercent is a float column.
                                                result.destructionPercent = DataStreams.readFloat( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.stars = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.trophyChange = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.unitsDeployed = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.unitsLost = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.unitsKilled = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.buildingsDestroyed = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.heroesDeployed = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.heroesLost = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // The resources maps use the same three-pass layout as
                                            // the upgrade maps: all sizes, then all keys, then all
                                            // values.
                                            List<Integer> dataListSizes = new ArrayList<Integer>();
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                // Each player gets a new EnumMap keyed by
                                                // ResourceType before its size is read.
                                                result.resources = new EnumMap<ResourceType, Integer>( ResourceType.class );
                                                dataListSizes.add( readCollectionSize( in, 0 ) );
                                            }

                                            List<List<ResourceType>> outerKeys = new ArrayList<List<ResourceType>>();
                                            int outerIndex = 0;
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                outerKeys.add( new ArrayList<ResourceType>() );
                                                int individualSize = dataListSizes.get( outerIndex );
                                                for ( int i = 0; i < individualSize; i++ )
                                                {
                                                    int ordinal = DataStreams.readInt( in );
                                                    // Unknown resource ordinals become
                                                    // ResourceType.GOLD.
                                                    ResourceType key = ordinal >= 0 && ordinal < ResourceType.getValues().length ? ResourceType.getValues()[ordinal] : ResourceType.GOLD;
                                                    outerKeys.get( outerIndex ).add( key );
                                                }
                                                outerIndex++;
                                            }

                                            List<List<Integer>> outerData = new ArrayList<List<Integer>>();
                                            outerIndex = 0;
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                outerData.add( new ArrayList<Integer>() );
                                                int individualSize = dataListSizes.get( outerIndex );
                                                for ( int i = 0; i < individualSize; i++ )
                                                {
                                                    Integer value = DataStreams.readInt( in );
                                                    outerData.get( outerIndex ).add( value );
                                                }
                                                outerIndex++;
                                            }

                                            outerIndex = 0;
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                List<ResourceType> keys = outerKeys.get( outerIndex );
                                                List<Integer> values = outerData.get( outerIndex );
                                                int outerSize = dataListSizes.get( outerIndex );
                                                for ( int i = 0; i < outerSize; i++ )
                                                {
                                                    // Key i pairs with value i for each player. Example:
                                                    // sizes 1 and 2 give keys k0, k1, k2 and values v0,
                                                    // v1, v2, so the second player's map gets k1 to v1
                                                    // and k2 to v2.
                                                    result.resources.put( keys.get( i ), values.get( i ) );
                                                }
                                                outerIndex++;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                // experience, honor, rank and score are the int
                                                // columns after the map.
                                                result.experience = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.honor = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.rank = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( PlayerResult result : this.combatResults.playerResults )
                                            {
                                                result.score = DataStreams.readInt( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the playerResults block.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // Opens the unitResults block: a count, then a nested summary
                                // block, a nested position block, alive and unitId.
                                in.mark();
                                int storedSize = readCollectionSize( in, 0 );
                                this.combatResults.unitResults = new ArrayList<UnitResult>( storedSize );
                                for ( int i = 0; i < storedSize; i++ )
                                {
                                    UnitResult result = new UnitResult();
                                    this.combatResults.unitResults.add( result );
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the summary block: one UnitSummary per result,
                                            // filled by the type, count, level, killed and team
                                            // columns.
                                            in.mark();
                                            for ( UnitResult result : this.combatResults.unitResults )
                                            {
                                                result.summary = new UnitSummary();
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( UnitResult result : this.combatResults.unitResults )
                                                        {
                                                            int ordinal = DataStreams.readInt( in );
                                                            // Unit types here use UnitKind with DEFAULT for
                                                            // unknown ordinals, as in the replay's unit slots.
                                                            result.summary.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( UnitResult result : this.combatResults.unitResults )
                                                        {
                                                            result.summary.count = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( UnitResult result : this.combatResults.unitResults )
                                                        {
                                                            result.summary.level = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( UnitResult result : this.combatResults.unitResults )
                                                        {
                                                            result.summary.killed = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( UnitResult result : this.combatResults.unitResults )
                                                        {
                                                            result.summary.team = DataStreams.readInt( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the summary block.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            // Opens the unit-result position block.
                                            in.mark();
                                            for ( UnitResult result : this.combatResults.unitResults )
                                            {
                                                result.position = new Position();
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( UnitResult result : this.combatResults.unitResults )
                                                        {
                                                            result.position.posX = DataStreams.readFloat( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }

                                            if ( in.available() != 0 )
                                            {
                                                switch ( this.resolveFieldAction( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( UnitResult result : this.combatResults.unitResults )
                                                        {
                                                            result.position.posY = DataStreams.readFloat( in );
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes that position block.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( UnitResult result : this.combatResults.unitResults )
                                            {
                                                // alive is a boolean column.
                                                result.alive = DataStreams.readBoolean( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }

                                if ( in.available() != 0 )
                                {
                                    switch ( this.resolveFieldAction( 16, in ) )
                                    {
                                        case READ:
                                            for ( UnitResult result : this.combatResults.unitResults )
                                            {
                                                // unitId is the last unit-result column.
                                                result.unitId = DataStreams.readLong( in );
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the unitResults block.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // timedOut is a single boolean that follows both lists.
                                this.combatResults.timedOut = DataStreams.readBoolean( in );
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // endTime is a Date built from a long, the last combatResults
                                // field.
                                this.combatResults.endTime = new Date( DataStreams.readLong( in ) );
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the combatResults block.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // True when the block is absent or was read through without a RETURN.
        return true;
    }

    /**
     * Decodes the army composition: a list of hero ids and two enum-keyed maps. Its list holds
     * plain longs and its maps belong to a single object, so inside this block there are no nested
     * marks or per-element counts.
     */
    protected boolean readArmyComp( MarkableInputStream in ) throws IOException
    {
        if ( in.available() != 0 )
        {
            switch ( this.resolveFieldAction( 16, in ) )
            {
                case READ:
                    // Opens the armyComp block, matching writeBody's last reserveLength().
                    in.mark();
                    // The default ArmyComposition is replaced only when the field is present.
                    this.armyComp = new ArmyComposition();

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // heroIds has no mark of its own. The count follows the tag, then
                                // one long per id, exactly as writeBody writes them.
                                int storedSize = readCollectionSize( in, 0 );
                                this.armyComp.heroIds = new ArrayList<Long>( storedSize );
                                for ( int i = 0; i < storedSize; i++ )
                                {
                                    // Example: a count of 3 reads three longs in order. A negative
                                    // count, or one larger than the bytes left, throws IOException
                                    // before any id is read.
                                    Long heroId = DataStreams.readLong( in );
                                    this.armyComp.heroIds.add( heroId );
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    // Map entries: the size, then all keys, then all values.
                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // The map is replaced before its size is read, so a size of 0
                                // yields an empty map.
                                this.armyComp.units = new EnumMap<UnitKind, Integer>( UnitKind.class );
                                // claimed is 0 because there is only one map.
                                int size = readCollectionSize( in, 0 );
                                List<UnitKind> keys = new ArrayList<UnitKind>();
                                for ( int i = 0; i < size; i++ )
                                {
                                    int ordinal = DataStreams.readInt( in );
                                    // Unknown ordinals read as UnitKind.DEFAULT, and put keeps
                                    // the last value for a repeated key, so the map may end up
                                    // smaller than size.
                                    UnitKind key = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                    keys.add( key );
                                }
                                // Values come after all the keys; with a size of 2 the stream
                                // holds two key ints, then two value ints.
                                List<Integer> values = new ArrayList<Integer>();
                                for ( int i = 0; i < size; i++ )
                                {
                                    Integer value = DataStreams.readInt( in );
                                    values.add( value );
                                }
                                // Pairs key i with value i.
                                for ( int i = 0; i < size; i++ )
                                {
                                    this.armyComp.units.put( keys.get( i ), values.get( i ) );
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if ( in.available() != 0 )
                    {
                        switch ( this.resolveFieldAction( 16, in ) )
                        {
                            case READ:
                                // boosts uses the same size, keys, values layout, with BoostType
                                // keys and long values.
                                this.armyComp.boosts = new EnumMap<BoostType, Long>( BoostType.class );
                                int size = readCollectionSize( in, 0 );
                                List<BoostType> keys = new ArrayList<BoostType>();
                                for ( int i = 0; i < size; i++ )
                                {
                                    int ordinal = DataStreams.readInt( in );
                                    // Unknown boost ordinals become BoostType.DEFAULT.
                                    BoostType key = ordinal >= 0 && ordinal < BoostType.getValues().length ? BoostType.getValues()[ordinal] : BoostType.DEFAULT;
                                    keys.add( key );
                                }
                                List<Long> values = new ArrayList<Long>();
                                for ( int i = 0; i < size; i++ )
                                {
                                    // Boost values are longs, unlike the int unit counts above;
                                    // writeBody writes them with writeLong.
                                    Long value = DataStreams.readLong( in );
                                    values.add( value );
                                }
                                for ( int i = 0; i < size; i++ )
                                {
                                    this.armyComp.boosts.put( keys.get( i ), values.get( i ) );
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the armyComp block.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // True when the block is absent or was fully read.
        return true;
    }

    // Every element takes at least one byte of the remaining input, including elements already counted.
    private static int readCollectionSize( MarkableInputStream in, int claimed ) throws IOException
    {
        // The count is read first, so available() below already excludes the count's own bytes.
        int size = DataStreams.readInt( in );
        // Example: with available() at 12 and claimed at 4, a size of 8 passes and 9 throws; a
        // size of -1 always throws. For a top-level list claimed is 0, so the bound is simply the
        // bytes left.
        if ( size < 0 || size > in.available() - claimed )
        {
            // An IOException, unlike the marker errors in the constructor, so a bad count reaches
            // the constructor's caller as an IOException.
            throw new IOException( "Invalid collection size " + size );
        }
        return size;
    }

    /**
     * Decodes the separator layout that writeLegacyBody writes: the int 42 before each of the five
     * fields. With force true the first separator is not read. Each later field is read only if
     * bytes remain and the next int equals 42; otherwise decoding stops there with that int
     * consumed, and every remaining field keeps its value.
     */
    protected void readFieldsTagged( MarkableInputStream in, boolean force ) throws IOException
    {
        // Precedence groups this as force || ( available && int == 42 ). With force true no int is
        // read; with force false and an empty stream nothing at all is read.
        if ( force || in.available() != 0 && DataStreams.readInt( in ) == 42 )
        {
            // userId follows the first separator directly.
            this.userId = DataStreams.readLong( in );
            // Example: if the int after userId is 7, the 7 is consumed, cityId stays 0, and
            // replay, combatResults and armyComp keep their defaults.
            if ( in.available() != 0 && DataStreams.readInt( in ) == 42 )
            {
                this.cityId = DataStreams.readLong( in );
                if ( in.available() != 0 && DataStreams.readInt( in ) == 42 )
                {
                    // A fresh Replay is created before its legacy reader runs, so nothing from the
                    // default object carries over.
                    this.replay = new Replay();
                    this.replay.readLegacy( in, false );
                    if ( in.available() != 0 && DataStreams.readInt( in ) == 42 )
                    {
                        // combatResults is replaced and filled by its own delimited reader after
                        // the fourth separator.
                        this.combatResults = new CombatResults();
                        this.combatResults.readFieldsDelimited( in, false );
                        if ( in.available() != 0 && DataStreams.readInt( in ) == 42 )
                        {
                            // armyComp is read last, after the fifth separator.
                            this.armyComp = new ArmyComposition();
                            this.armyComp.readFieldsLegacy( in, false );
                        }
                    }
                }
            }
        }
    }

    /**
     * Encodes the tagged layout that readFields decodes. Every field is preceded by the byte 16,
     * and each nested object and each list of sub-messages sits between reserveLength() and a
     * later patchLength(); these pairs nest like a stack. Lists are written column by column after
     * their element counts, and maps as sizes, then keys, then values. Every boxed field and every
     * Date is dereferenced, so none of them may be null.
     */
    @Override
    public void writeBody( BackpatchOutputStream out ) throws IOException
    {
        // Each 16 here is the tag that readFields passes to resolveFieldAction for the field that
        // follows.
        out.write( 16 );
        DataStreams.writeLong( out, this.userId.longValue() );
        out.write( 16 );
        DataStreams.writeLong( out, this.cityId.longValue() );

        // replay
        out.write( 16 );
        // Opens the replay block, closed by the second of the two patchLength() calls after the
        // hero list.
        out.reserveLength();

        // replay.initCity
        out.write( 16 );
        // Opens the initCity block, closed by the patchLength() right after lastTick.
        out.reserveLength();
        out.write( 16 );
        DataStreams.writeLong( out, this.replay.initCity.cityId.longValue() );
        out.write( 16 );
        DataStreams.writeLong( out, this.replay.initCity.ownerId.longValue() );

        out.write( 16 );
        // Opens the buildings block. The count is written with no 16 of its own, which is why
        // readReplay reads it straight after mark().
        out.reserveLength();
        DataStreams.writeInt( out, this.replay.initCity.buildings.size() );
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.id.longValue() );
        }
        out.write( 16 );
        // Nested position block for buildings: one X column and one Y column, with no count.
        out.reserveLength();
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            // posX and posY are unboxed with floatValue(), so every building needs a non-null
            // position and coordinates.
            DataStreams.writeFloat( out, building.position.posX.floatValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeFloat( out, building.position.posY.floatValue() );
        }
        // Closes the building position block.
        out.patchLength();
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            // Enums are written as ordinal(); the reader maps the int back through
            // BuildingType.getValues(), so the enum's constant order must stay fixed.
            DataStreams.writeInt( out, building.buildingType.ordinal() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.level.intValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            // Dates are written as getTime(), the milliseconds that readReplay wraps back into a
            // Date.
            DataStreams.writeLong( out, building.mana.getTime() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.time.getTime() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.health.getTime() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.energy.longValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.formation.intValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.maxHealth.getTime() );
        }
        out.write( 16 );
        // Opens the unit-list block. The per-building counts follow with no tag, and all of them
        // come before the first unit column.
        out.reserveLength();
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.units.size() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( UnitSummary slot : building.units )
            {
                // Example: buildings with 2 and 3 units write 5 type ordinals here, building 0's
                // first.
                DataStreams.writeInt( out, slot.type.ordinal() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( UnitSummary slot : building.units )
            {
                DataStreams.writeInt( out, slot.count.intValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( UnitSummary slot : building.units )
            {
                DataStreams.writeInt( out, slot.level.intValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( UnitSummary slot : building.units )
            {
                DataStreams.writeInt( out, slot.killed.intValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( UnitSummary slot : building.units )
            {
                DataStreams.writeInt( out, slot.team.intValue() );
            }
        }
        // Closes the unit-list block.
        out.patchLength();
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.size.intValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.maxMana.getTime() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.maxEnergy.getTime() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeBoolean( out, building.active.booleanValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.speed.getTime() );
        }
        out.write( 16 );
        // Opens the hero block, one hero per building with no count.
        out.reserveLength();
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.hero.heroId.longValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.hero.type.ordinal() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.hero.tier.ordinal() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.hero.level.intValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.hero.lastUseTime.longValue() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.hero.exp.intValue() );
        }
        out.write( 16 );
        // Opens the skills block; the per-hero counts come first, as readReplay expects.
        out.reserveLength();
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.hero.skills.size() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Skill skill : building.hero.skills )
            {
                DataStreams.writeInt( out, skill.type.ordinal() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Skill skill : building.hero.skills )
            {
                DataStreams.writeInt( out, skill.level.intValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Skill skill : building.hero.skills )
            {
                DataStreams.writeInt( out, skill.exp.intValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Skill skill : building.hero.skills )
            {
                DataStreams.writeLong( out, skill.levelingEndTime.longValue() );
            }
        }
        // Closes the skills block.
        out.patchLength();
        out.write( 16 );
        // Opens the items block.
        out.reserveLength();
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeInt( out, building.hero.items.size() );
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Item item : building.hero.items )
            {
                DataStreams.writeInt( out, item.type.ordinal() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Item item : building.hero.items )
            {
                DataStreams.writeInt( out, item.level.intValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Item item : building.hero.items )
            {
                DataStreams.writeLong( out, item.equippedHeroID.longValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Item item : building.hero.items )
            {
                DataStreams.writeInt( out, item.equippedSlot.intValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( Item item : building.hero.items )
            {
                DataStreams.writeInt( out, item.tier.ordinal() );
            }
        }
        // Closes the items block.
        out.patchLength();
        // The upgrade maps get a tag but no reserveLength(), matching the reader, which opens no
        // mark for them.
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            // One size per hero, all written before any key.
            DataStreams.writeInt( out, building.hero.heroUpgrades.size() );
        }
        // Remembers, for each map, the order in which its keys were written, so the values pass
        // can emit values in the same order. The HashMap is keyed by the map itself, so two equal
        // maps share one entry; that still works because equal maps have the same keys and values.
        Map<Map<UnitType, Integer>, List<UnitType>> buildingUpgradeKeys = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            // put replaces any earlier list stored for an equal map with a new empty one before
            // this hero's keys are added.
            buildingUpgradeKeys.put( building.hero.heroUpgrades, new ArrayList<UnitType>() );
            // When the map is an EnumMap, as readReplay creates it, keys come out in ordinal
            // order.
            for ( UnitType key : building.hero.heroUpgrades.keySet() )
            {
                DataStreams.writeInt( out, key.ordinal() );
                buildingUpgradeKeys.get( building.hero.heroUpgrades ).add( key );
            }
        }
        // Second pass: all values, hero by hero, each in the order its keys were written.
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            for ( UnitType key : buildingUpgradeKeys.get( building.hero.heroUpgrades ) )
            {
                // A null value for a key would throw here, since intValue() is called on it.
                DataStreams.writeInt( out, building.hero.heroUpgrades.get( key ).intValue() );
            }
        }
        out.write( 16 );
        for ( AddedBuilding building : this.replay.initCity.buildings )
        {
            DataStreams.writeLong( out, building.hero.levelingEndTime.getTime() );
        }
        // Closes the hero block.
        out.patchLength();
        // Closes the buildings block.
        out.patchLength();

        out.write( 16 );
        // Opens the obstacles block, with its count written untagged.
        out.reserveLength();
        DataStreams.writeInt( out, this.replay.initCity.obstacles.size() );
        out.write( 16 );
        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
        {
            DataStreams.writeLong( out, obstacle.obstacleId.longValue() );
        }
        out.write( 16 );
        // Nested position block for obstacles.
        out.reserveLength();
        out.write( 16 );
        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
        {
            DataStreams.writeFloat( out, obstacle.position.posX.floatValue() );
        }
        out.write( 16 );
        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
        {
            DataStreams.writeFloat( out, obstacle.position.posY.floatValue() );
        }
        // Closes the obstacle position block.
        out.patchLength();
        out.write( 16 );
        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
        {
            // The ObstacleType ordinal; the reader maps unknown values to ROCK_1X1.
            DataStreams.writeInt( out, obstacle.type.ordinal() );
        }
        out.write( 16 );
        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
        {
            DataStreams.writeLong( out, obstacle.clearEndTime.getTime() );
        }
        out.write( 16 );
        for ( ObstacleData obstacle : this.replay.initCity.obstacles )
        {
            DataStreams.writeLong( out, obstacle.timerTotalTime.longValue() );
        }
        // Closes the obstacles block.
        out.patchLength();

        // The six single city values follow, each behind its own tag.
        out.write( 16 );
        DataStreams.writeLong( out, this.replay.initCity.lastUpdate.getTime() );
        out.write( 16 );
        // rules is written as its ZoneType ordinal.
        DataStreams.writeInt( out, this.replay.initCity.rules.ordinal() );
        out.write( 16 );
        DataStreams.writeFloat( out, this.replay.initCity.scale.floatValue() );
        out.write( 16 );
        DataStreams.writeLong( out, this.replay.initCity.seed.longValue() );
        out.write( 16 );
        DataStreams.writeLong( out, this.replay.initCity.lastUpdateTime.getTime() );
        out.write( 16 );
        DataStreams.writeInt( out, this.replay.initCity.cityLevel.intValue() );

        out.write( 16 );
        // Opens the reserved-buildings block.
        out.reserveLength();
        DataStreams.writeInt( out, this.replay.initCity.reservedBuildings.size() );
        out.write( 16 );
        for ( ReservedBuilding reserved : this.replay.initCity.reservedBuildings )
        {
            DataStreams.writeInt( out, reserved.buildingType.ordinal() );
        }
        out.write( 16 );
        for ( ReservedBuilding reserved : this.replay.initCity.reservedBuildings )
        {
            DataStreams.writeInt( out, reserved.level.intValue() );
        }
        // Closes the reserved-buildings block.
        out.patchLength();

        out.write( 16 );
        DataStreams.writeLong( out, this.replay.initCity.lastTick.longValue() );
        // Closes the initCity block after lastTick.
        out.patchLength();

        out.write( 16 );
        // combatStartTick and combatEndTick are unboxed ints, so both must be set.
        DataStreams.writeInt( out, this.replay.combatStartTick.intValue() );
        out.write( 16 );
        DataStreams.writeInt( out, this.replay.combatEndTick.intValue() );

        // replay.deployActions
        out.write( 16 );
        // Opens the deployActions block.
        out.reserveLength();
        DataStreams.writeInt( out, this.replay.deployActions.size() );
        out.write( 16 );
        for ( DeployAction action : this.replay.deployActions )
        {
            DataStreams.writeInt( out, action.tick.intValue() );
        }
        out.write( 16 );
        for ( DeployAction action : this.replay.deployActions )
        {
            DataStreams.writeInt( out, action.unitType.ordinal() );
        }
        out.write( 16 );
        for ( DeployAction action : this.replay.deployActions )
        {
            DataStreams.writeInt( out, action.unitLevel.intValue() );
        }
        out.write( 16 );
        // Nested position block for deploy actions.
        out.reserveLength();
        out.write( 16 );
        for ( DeployAction action : this.replay.deployActions )
        {
            DataStreams.writeFloat( out, action.position.posX.floatValue() );
        }
        out.write( 16 );
        for ( DeployAction action : this.replay.deployActions )
        {
            DataStreams.writeFloat( out, action.position.posY.floatValue() );
        }
        // Closes that position block.
        out.patchLength();
        out.write( 16 );
        for ( DeployAction action : this.replay.deployActions )
        {
            // extra goes to writeString as it is, without any unboxing.
            DataStreams.writeString( out, action.extra );
        }
        out.write( 16 );
        for ( DeployAction action : this.replay.deployActions )
        {
            DataStreams.writeInt( out, action.team.intValue() );
        }
        out.write( 16 );
        for ( DeployAction action : this.replay.deployActions )
        {
            DataStreams.writeInt( out, action.sameTickIndex.intValue() );
        }
        // Closes the deployActions block.
        out.patchLength();

        // replay.deployHeroActions
        out.write( 16 );
        // Opens the deployHeroActions block.
        out.reserveLength();
        DataStreams.writeInt( out, this.replay.deployHeroActions.size() );
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.tick.intValue() );
        }
        out.write( 16 );
        // Opens the heroData block for hero deployments, written in the same order as a building's
        // hero.
        out.reserveLength();
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeLong( out, action.heroData.heroId.longValue() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroData.type.ordinal() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroData.tier.ordinal() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroData.level.intValue() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeLong( out, action.heroData.lastUseTime.longValue() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroData.exp.intValue() );
        }
        out.write( 16 );
        // Opens the skills block for deployed heroes.
        out.reserveLength();
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroData.skills.size() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Skill skill : action.heroData.skills )
            {
                DataStreams.writeInt( out, skill.type.ordinal() );
            }
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Skill skill : action.heroData.skills )
            {
                DataStreams.writeInt( out, skill.level.intValue() );
            }
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Skill skill : action.heroData.skills )
            {
                DataStreams.writeInt( out, skill.exp.intValue() );
            }
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Skill skill : action.heroData.skills )
            {
                DataStreams.writeLong( out, skill.levelingEndTime.longValue() );
            }
        }
        // Closes that skills block.
        out.patchLength();
        out.write( 16 );
        // Opens the items block for deployed heroes.
        out.reserveLength();
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroData.items.size() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Item item : action.heroData.items )
            {
                DataStreams.writeInt( out, item.type.ordinal() );
            }
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Item item : action.heroData.items )
            {
                DataStreams.writeInt( out, item.level.intValue() );
            }
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Item item : action.heroData.items )
            {
                DataStreams.writeLong( out, item.equippedHeroID.longValue() );
            }
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Item item : action.heroData.items )
            {
                DataStreams.writeInt( out, item.equippedSlot.intValue() );
            }
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( Item item : action.heroData.items )
            {
                DataStreams.writeInt( out, item.tier.ordinal() );
            }
        }
        // Closes that items block.
        out.patchLength();
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroData.heroUpgrades.size() );
        }
        // Same key-order bookkeeping as buildingUpgradeKeys, for the heroes in hero deployments.
        Map<Map<UnitType, Integer>, List<UnitType>> actionUpgradeKeys = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            actionUpgradeKeys.put( action.heroData.heroUpgrades, new ArrayList<UnitType>() );
            for ( UnitType key : action.heroData.heroUpgrades.keySet() )
            {
                DataStreams.writeInt( out, key.ordinal() );
                actionUpgradeKeys.get( action.heroData.heroUpgrades ).add( key );
            }
        }
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            for ( UnitType key : actionUpgradeKeys.get( action.heroData.heroUpgrades ) )
            {
                // Values go out in the order the keys were written for that action's map.
                DataStreams.writeInt( out, action.heroData.heroUpgrades.get( key ).intValue() );
            }
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeLong( out, action.heroData.levelingEndTime.getTime() );
        }
        // Closes the heroData block.
        out.patchLength();
        out.write( 16 );
        // Opens the position block for hero deployments.
        out.reserveLength();
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeFloat( out, action.position.posX.floatValue() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeFloat( out, action.position.posY.floatValue() );
        }
        // Closes that position block.
        out.patchLength();
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeString( out, action.extra );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.team.intValue() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.sameTickIndex.intValue() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroSlot.intValue() );
        }
        out.write( 16 );
        for ( DeployHeroAction action : this.replay.deployHeroActions )
        {
            DataStreams.writeInt( out, action.heroCount.intValue() );
        }
        // Closes the deployHeroActions block.
        out.patchLength();

        // replay.activateSkillActions
        out.write( 16 );
        // Opens the activateSkillActions block.
        out.reserveLength();
        DataStreams.writeInt( out, this.replay.activateSkillActions.size() );
        out.write( 16 );
        for ( ActivateSkillAction action : this.replay.activateSkillActions )
        {
            DataStreams.writeInt( out, action.tick.intValue() );
        }
        out.write( 16 );
        for ( ActivateSkillAction action : this.replay.activateSkillActions )
        {
            DataStreams.writeInt( out, action.skillType.ordinal() );
        }
        out.write( 16 );
        // Nested position block for skill activations.
        out.reserveLength();
        out.write( 16 );
        for ( ActivateSkillAction action : this.replay.activateSkillActions )
        {
            DataStreams.writeFloat( out, action.position.posX.floatValue() );
        }
        out.write( 16 );
        for ( ActivateSkillAction action : this.replay.activateSkillActions )
        {
            DataStreams.writeFloat( out, action.position.posY.floatValue() );
        }
        // Closes that position block.
        out.patchLength();
        out.write( 16 );
        for ( ActivateSkillAction action : this.replay.activateSkillActions )
        {
            DataStreams.writeInt( out, action.team.intValue() );
        }
        out.write( 16 );
        for ( ActivateSkillAction action : this.replay.activateSkillActions )
        {
            DataStreams.writeInt( out, action.sameTickIndex.intValue() );
        }
        // Closes the activateSkillActions block.
        out.patchLength();

        // replay.heroes
        out.write( 16 );
        // Opens the heroes block.
        out.reserveLength();
        DataStreams.writeInt( out, this.replay.heroes.size() );
        out.write( 16 );
        // Opens the heroData block for replay heroes.
        out.reserveLength();
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeLong( out, hero.heroData.heroId.longValue() );
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeInt( out, hero.heroData.type.ordinal() );
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeInt( out, hero.heroData.tier.ordinal() );
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeInt( out, hero.heroData.level.intValue() );
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeLong( out, hero.heroData.lastUseTime.longValue() );
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeInt( out, hero.heroData.exp.intValue() );
        }
        out.write( 16 );
        // Opens the skills block for replay heroes.
        out.reserveLength();
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeInt( out, hero.heroData.skills.size() );
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Skill skill : hero.heroData.skills )
            {
                DataStreams.writeInt( out, skill.type.ordinal() );
            }
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Skill skill : hero.heroData.skills )
            {
                DataStreams.writeInt( out, skill.level.intValue() );
            }
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Skill skill : hero.heroData.skills )
            {
                DataStreams.writeInt( out, skill.exp.intValue() );
            }
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Skill skill : hero.heroData.skills )
            {
                DataStreams.writeLong( out, skill.levelingEndTime.longValue() );
            }
        }
        // Closes that skills block.
        out.patchLength();
        out.write( 16 );
        // Opens the items block for replay heroes.
        out.reserveLength();
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeInt( out, hero.heroData.items.size() );
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Item item : hero.heroData.items )
            {
                DataStreams.writeInt( out, item.type.ordinal() );
            }
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Item item : hero.heroData.items )
            {
                DataStreams.writeInt( out, item.level.intValue() );
            }
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Item item : hero.heroData.items )
            {
                DataStreams.writeLong( out, item.equippedHeroID.longValue() );
            }
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Item item : hero.heroData.items )
            {
                DataStreams.writeInt( out, item.equippedSlot.intValue() );
            }
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( Item item : hero.heroData.items )
            {
                DataStreams.writeInt( out, item.tier.ordinal() );
            }
        }
        // Closes that items block.
        out.patchLength();
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeInt( out, hero.heroData.heroUpgrades.size() );
        }
        // Key-order bookkeeping for the replay heroes' upgrade maps.
        Map<Map<UnitType, Integer>, List<UnitType>> heroUpgradeKeys = new HashMap<Map<UnitType, Integer>, List<UnitType>>();
        for ( ReplayHero hero : this.replay.heroes )
        {
            heroUpgradeKeys.put( hero.heroData.heroUpgrades, new ArrayList<UnitType>() );
            for ( UnitType key : hero.heroData.heroUpgrades.keySet() )
            {
                DataStreams.writeInt( out, key.ordinal() );
                heroUpgradeKeys.get( hero.heroData.heroUpgrades ).add( key );
            }
        }
        for ( ReplayHero hero : this.replay.heroes )
        {
            for ( UnitType key : heroUpgradeKeys.get( hero.heroData.heroUpgrades ) )
            {
                DataStreams.writeInt( out, hero.heroData.heroUpgrades.get( key ).intValue() );
            }
        }
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeLong( out, hero.heroData.levelingEndTime.getTime() );
        }
        // Closes the heroData block; team is written after it, still inside the heroes block.
        out.patchLength();
        out.write( 16 );
        for ( ReplayHero hero : this.replay.heroes )
        {
            DataStreams.writeInt( out, hero.team.intValue() );
        }
        // Closes the heroes block.
        out.patchLength();
        // Closes the replay block opened at its start.
        out.patchLength();

        // combatResults
        out.write( 16 );
        // Opens the combatResults block.
        out.reserveLength();
        out.write( 16 );
        DataStreams.writeBoolean( out, this.combatResults.attackerWon.booleanValue() );
        out.write( 16 );
        // Opens the playerResults block.
        out.reserveLength();
        DataStreams.writeInt( out, this.combatResults.playerResults.size() );
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeLong( out, result.userId.longValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeFloat( out, result.destructionPercent.floatValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.stars.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.trophyChange.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.unitsDeployed.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.unitsLost.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.unitsKilled.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.buildingsDestroyed.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.heroesDeployed.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.heroesLost.intValue() );
        }
        // Resource maps: sizes, then keys, then values, with no reserveLength().
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.resources.size() );
        }
        // Remembers each resources map's key order so that its values follow the same order.
        Map<Map<ResourceType, Integer>, List<ResourceType>> resourceKeys = new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            resourceKeys.put( result.resources, new ArrayList<ResourceType>() );
            for ( ResourceType key : result.resources.keySet() )
            {
                DataStreams.writeInt( out, key.ordinal() );
                resourceKeys.get( result.resources ).add( key );
            }
        }
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            for ( ResourceType key : resourceKeys.get( result.resources ) )
            {
                // Each value is unboxed, so no resource may map to null.
                DataStreams.writeInt( out, result.resources.get( key ).intValue() );
            }
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.experience.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.honor.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.rank.intValue() );
        }
        out.write( 16 );
        for ( PlayerResult result : this.combatResults.playerResults )
        {
            DataStreams.writeInt( out, result.score.intValue() );
        }
        // Closes the playerResults block.
        out.patchLength();
        out.write( 16 );
        // Opens the unitResults block.
        out.reserveLength();
        DataStreams.writeInt( out, this.combatResults.unitResults.size() );
        out.write( 16 );
        // Opens the summary block inside it.
        out.reserveLength();
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeInt( out, result.summary.type.ordinal() );
        }
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeInt( out, result.summary.count.intValue() );
        }
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeInt( out, result.summary.level.intValue() );
        }
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeInt( out, result.summary.killed.intValue() );
        }
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeInt( out, result.summary.team.intValue() );
        }
        // Closes the summary block.
        out.patchLength();
        out.write( 16 );
        // Opens the unit-result position block.
        out.reserveLength();
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeFloat( out, result.position.posX.floatValue() );
        }
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeFloat( out, result.position.posY.floatValue() );
        }
        // Closes that position block.
        out.patchLength();
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeBoolean( out, result.alive.booleanValue() );
        }
        out.write( 16 );
        for ( UnitResult result : this.combatResults.unitResults )
        {
            DataStreams.writeLong( out, result.unitId.longValue() );
        }
        // Closes the unitResults block.
        out.patchLength();
        out.write( 16 );
        // timedOut and endTime are the two single values after the lists.
        DataStreams.writeBoolean( out, this.combatResults.timedOut.booleanValue() );
        out.write( 16 );
        DataStreams.writeLong( out, this.combatResults.endTime.getTime() );
        // Closes the combatResults block.
        out.patchLength();

        // armyComp
        out.write( 16 );
        // Opens the armyComp block.
        out.reserveLength();
        out.write( 16 );
        // heroIds is written as a count, then one long per id, with no reserveLength() around it.
        DataStreams.writeInt( out, this.armyComp.heroIds.size() );
        for ( Long heroId : this.armyComp.heroIds )
        {
            DataStreams.writeLong( out, heroId.longValue() );
        }
        out.write( 16 );
        // A single map, so only one size comes before its keys.
        DataStreams.writeInt( out, this.armyComp.units.size() );
        // Holds one entry, the units map, recording key order for the values loop.
        Map<Map<UnitKind, Integer>, List<UnitKind>> unitKeys = new HashMap<Map<UnitKind, Integer>, List<UnitKind>>();
        unitKeys.put( this.armyComp.units, new ArrayList<UnitKind>() );
        for ( UnitKind key : this.armyComp.units.keySet() )
        {
            DataStreams.writeInt( out, key.ordinal() );
            unitKeys.get( this.armyComp.units ).add( key );
        }
        // Values go out in the order the keys were written.
        for ( UnitKind key : unitKeys.get( this.armyComp.units ) )
        {
            DataStreams.writeInt( out, this.armyComp.units.get( key ).intValue() );
        }
        out.write( 16 );
        // boosts: size, BoostType ordinals, then long values.
        DataStreams.writeInt( out, this.armyComp.boosts.size() );
        Map<Map<BoostType, Long>, List<BoostType>> boostKeys = new HashMap<Map<BoostType, Long>, List<BoostType>>();
        boostKeys.put( this.armyComp.boosts, new ArrayList<BoostType>() );
        for ( BoostType key : this.armyComp.boosts.keySet() )
        {
            DataStreams.writeInt( out, key.ordinal() );
            boostKeys.get( this.armyComp.boosts ).add( key );
        }
        for ( BoostType key : boostKeys.get( this.armyComp.boosts ) )
        {
            // Values are longs here, matching readLong in readArmyComp.
            DataStreams.writeLong( out, this.armyComp.boosts.get( key ).longValue() );
        }
        // Closes the armyComp block, the last reserveLength() still open.
        out.patchLength();
    }

    /**
     * Encodes the separator layout that readFieldsTagged decodes: the int 42 before each of the
     * five fields, with the three nested objects written by their own writeLegacyBody. This method
     * writes no 16 tags and calls no reserveLength().
     */
    @Override
    public void writeLegacyBody( BackpatchOutputStream out ) throws IOException
    {
        // The first separator, which readFieldsTagged does not read when force is true.
        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.userId.longValue() );
        DataStreams.writeInt( out, 42 );
        DataStreams.writeLong( out, this.cityId.longValue() );
        DataStreams.writeInt( out, 42 );
        // Replay writes itself; readFieldsTagged reads it back with replay.readLegacy.
        this.replay.writeLegacyBody( out );
        DataStreams.writeInt( out, 42 );
        // combatResults writes itself and is read back with readFieldsDelimited.
        this.combatResults.writeLegacyBody( out );
        DataStreams.writeInt( out, 42 );
        // armyComp is read back with readFieldsLegacy.
        this.armyComp.writeLegacyBody( out );
    }

    /**
     * Prints the five fields by name. The sub-objects appear through their own toString, and a
     * null field prints as null.
     */
    @Override
    public String toString()
    {
        // The labels are userID and cityID, which differ in case from the field names userId and
        // cityId.
        String s1 = "userID=" + this.userId;
        String s2 = ", cityID=" + this.cityId;
        String s3 = ", replay=" + this.replay;
        String s4 = ", combatResults=" + this.combatResults;
        String s5 = ", armyComp=" + this.armyComp;

        // Wraps the five parts in "Skirmish [" and "]".
        return "Skirmish [" + s1 + s2 + s3 + s4 + s5 + "]";
    }
}
