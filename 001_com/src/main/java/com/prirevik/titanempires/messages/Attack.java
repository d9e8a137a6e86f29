/*
 * Serializes an attack record to and from two wire layouts: user, city, search and battle ids, a
 * replay, combat results, an army composition and a war id. The stream constructor picks the
 * layout from the first body byte. The legacy layout goes through readFields, which reads fields
 * separated by the int 42. The tagged layout goes through readBase, which chains readReplay,
 * readCombatResults and readArmyComp. writeBody emits the tagged layout in the order those readers
 * consume it, and writeLegacyBody emits the delimited one. All state lives in the public fields:
 * readers assign them, and writers read them without null checks.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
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
 * Holds one attack as public mutable fields with non-null defaults, so a new instance can be
 * serialized at the top level without setup. Readers replace whole sub-objects rather than merging
 * into them. A field absent from the input keeps the value it had before the read. The nested
 * replay, combat results and army composition start as whatever their own no-argument constructors
 * produce, and writeBody needs their inner lists and members to be non-null.
 */
public class Attack extends Message {
    /**
     * Boxed Long fields start at 0L rather than null because writeBody and writeLegacyBody unbox
     * them with longValue(). Assigning null to any of them and then writing throws
     * NullPointerException before the rest of the body is emitted.
     */
    public Long userID = 0L;
    public Long cityID = 0L;
    /**
     * Starts as the empty string. Among the top-level fields it is the one read with readString
     * and written with writeString; userID, cityID, battleID and warID all go through the long
     * reader and writer.
     */
    public String searchID = "";
    public Long battleID = 0L;
    /**
     * Replaced by a new Replay whenever the tagged input carries the replay block. readReplay then
     * fills the new object one column at a time, so until it finishes, its lists can hold freshly
     * created elements whose members still have their constructor defaults.
     */
    public Replay replay = new Replay();
    public CombatResults combatResults = new CombatResults();
    public ArmyComposition armyComp = new ArmyComposition();
    /**
     * Last field in both layouts. readBase reaches it only after all three nested readers return
     * true. readFields reaches it only after the army composition delimiter matched and a further
     * 42 delimiter follows.
     */
    public Long warID = 0L;

    /**
     * Passes the message name Attack1 to the superclass with no stream, so every field keeps the
     * defaults above until it is assigned.
     */
    public Attack() {
        super("Attack1");
    }

    /**
     * Decodes an instance from a stream after handing the stream to the superclass constructor
     * under the same Attack1 name. The first remaining body byte selects the layout. An unknown
     * value raises RuntimeException rather than IOException, so a caller that catches only
     * IOException does not handle it.
     */
    public Attack(MarkableInputStream data_in) throws IOException {
        super("Attack1", data_in);
        // An empty remainder means there is no body. The message is marked V1 and every field
        // keeps its default, so a header-only message decodes without error.
        if (data_in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy format, 43 the tagged format
            int version = data_in.read();
            // The byte read just above is consumed whichever branch runs, so both readFields and
            // readBase start at the byte after it.
            if (version == 42) {
                // The next three bytes must each be zero, and evaluation stops at the first
                // non-zero one. For input 42, 0, 7, the test reads 0, then 7, skips the third read
                // and goes to the throw.
                if (data_in.read() == 0 && data_in.read() == 0 && data_in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // Passing true makes readFields read userID without first testing for a
                    // delimiter int, because this branch has already consumed four bytes ahead of
                    // the first field.
                    readFields(data_in, true);
                } else {
                    // The message quotes only the first byte, so it reports 42 even when the
                    // mismatch was in one of the three bytes that follow it.
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
            } else {
                // Any first byte other than 42 or 43 is rejected here before a single field is
                // read. A body starting with 41 throws with 41 quoted in the message.
                if (version != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
                // The boolean from readBase is discarded, so a tagged body that stops early still
                // produces an instance. Fields read up to that point are set and the rest keep
                // their defaults. This branch makes no setProtocolVersion call.
                readBase(data_in);
            }
        }
    }

    /**
     * Reads the tagged layout in a fixed order: userID, cityID, searchID, battleID, replay, combat
     * results, army composition, warID, consulting readFieldHeader before each. It returns false
     * as soon as any header, here or inside the nested readers, answers RETURN, and true once the
     * sequence reaches its end, including when the input simply runs out. For example, a body
     * holding only a userID field reads that id and finds no bytes for the later fields. All three
     * nested readers then return true without reading, and complete becomes true.
     */
    protected boolean readBase(MarkableInputStream data_in) throws IOException {
        // Stays false on every early return. It becomes true only on the path that gets past all
        // three nested readers and past the optional warID header.
        boolean complete = false;
        if (data_in.available() != 0) {
            // Each field uses the same pattern. While bytes remain, readFieldHeader is asked what
            // to do for tag 16. READ decodes the value into the field, RETURN abandons the whole
            // read with false, and any other action leaves the field at its current value and
            // moves on to the next one. When no bytes remain the header is not consulted at all.
            switch (readFieldHeader(16, data_in)) {
                case READ:
                    userID = DataStreams.readLong(data_in);
                    break;
                case RETURN:
                    return complete;
                default:
                    break;
            }
        }
        // A userID header that answered something other than READ or RETURN does not stop this
        // field from being read: each field makes its own header decision.
        if (data_in.available() != 0) {
            switch (readFieldHeader(16, data_in)) {
                case READ:
                    cityID = DataStreams.readLong(data_in);
                    break;
                case RETURN:
                    return complete;
                default:
                    break;
            }
        }
        // searchID is read with readString, which pairs with the writeString call at the same
        // position in writeBody. The bytes it consumes depend on the string, so the fields after
        // it are found only if this read consumes exactly what was written.
        if (data_in.available() != 0) {
            switch (readFieldHeader(16, data_in)) {
                case READ:
                    searchID = DataStreams.readString(data_in);
                    break;
                case RETURN:
                    return complete;
                default:
                    break;
            }
        }
        // battleID ends the flat run of scalar fields. Everything after it is either a nested
        // block handled by one of the read helpers or the trailing warID.
        if (data_in.available() != 0) {
            switch (readFieldHeader(16, data_in)) {
                case READ:
                    battleID = DataStreams.readLong(data_in);
                    break;
                case RETURN:
                    return complete;
                default:
                    break;
            }
        }
        // The && chain short-circuits. If readReplay returns false, neither combat results nor
        // army composition is read, complete stays false, and combatResults and armyComp keep what
        // they held before. The order of the three calls matches writeBody, which emits the replay
        // block, then the combat results block, then the army composition block; calling them in
        // another order would decode one block's bytes as another's.
        if (readReplay(data_in) && readCombatResults(data_in) && readArmyComp(data_in)) {
            // warID is optional at the end. An exhausted stream here still lets complete become
            // true, while a RETURN header makes the method report false even though every earlier
            // part was read.
            if (data_in.available() != 0) {
                switch (readFieldHeader(16, data_in)) {
                    case READ:
                        warID = DataStreams.readLong(data_in);
                        break;
                    case RETURN:
                        return complete;
                    default:
                        break;
                }
            }
            complete = true;
        }
        return complete;
    }

    /**
     * Reads the replay block. Inside it come the initial city, the combat start and end ticks, and
     * four action lists: unit deploys, hero deploys, skill activations and arena heroes. Lists are
     * stored column by column: each list reads its element count, creates that many empty
     * elements, then fills one member across all elements per column. A RETURN header at any depth
     * ends the method with false at once. Reaching the end, or finding no bytes at all, returns
     * true.
     */
    protected boolean readReplay(MarkableInputStream data_in) throws IOException {
        // When no bytes remain, the existing replay object is left untouched and true is returned,
        // so a stream that ends right after battleID still counts as fully read.
        if (data_in.available() != 0) {
            switch (readFieldHeader(16, data_in)) {
                case READ:
                    // A mark is taken as soon as the block header says READ, and the resetToMark
                    // at the end of this case is its partner. The same pairing surrounds every
                    // nested block below and mirrors the reserveLength and patchLength pair that
                    // writeBody puts around the same data. A return of false from inside the block
                    // leaves this mark without its resetToMark.
                    data_in.mark();
                    // A fresh Replay replaces the old one, so nothing from a previously held
                    // replay survives a read that contains the block, not even members the input
                    // leaves out.
                    replay = new Replay();
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ:
                                // The initial city is a block nested inside the replay block, with
                                // its own mark. Its partner is the resetToMark reached after the
                                // city's version field.
                                data_in.mark();
                                // Creating the City as soon as its header says READ means that a
                                // present but empty city block still yields a non-null initCity,
                                // holding whatever City's constructor sets.
                                replay.initCity = new City();
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            replay.initCity.cityId = DataStreams.readLong(data_in);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // The city's userID is separate from the message's own userID.
                                // Both are read with readLong, and nothing here checks that they
                                // agree.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            replay.initCity.userID = DataStreams.readLong(data_in);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Buildings are the deepest list in the replay. After the count
                                // come scalar columns, a nested position block, more scalar
                                // columns, a per-building unit list, further scalars, and a
                                // per-building hero block with its own skill, item and upgrade
                                // sub-lists. The braces around this case scope the local size
                                // variable, which the obstacle and building-count cases declare
                                // again.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ: {
                                            data_in.mark();
                                            // The count is checked by readCount with nothing
                                            // preceding it: a negative count, or one larger than
                                            // the bytes still available, throws IOException. For
                                            // instance, a count of 500 with 120 bytes left fails,
                                            // while a count of 3 with 120 bytes left passes and
                                            // creates three empty AddedBuilding objects.
                                            int size = readCount(data_in, 0);
                                            // Elements are created up front because each later
                                            // column loop walks this list. A column absent from
                                            // the input leaves that member at the AddedBuilding
                                            // default for every building.
                                            replay.initCity.buildings = new ArrayList<>(size);
                                            for (int i = 0; i < size; i++) {
                                                AddedBuilding newBuilding = new AddedBuilding();
                                                replay.initCity.buildings.add(newBuilding);
                                            }
                                            // The id column holds one long per building, in list
                                            // order. Nothing separates individual values, so the
                                            // column lines up only if the writer produced exactly
                                            // as many ids as the count.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.id = DataStreams.readLong(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Positions form a block nested inside the buildings
                                            // block. Each building first gets a new Position, then
                                            // the posX column and the posY column fill those
                                            // objects. A block carrying only posX leaves every
                                            // posY at the Position default.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        data_in.mark();
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.position = new Position();
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        building.position.posX = DataStreams.readFloat(data_in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // posY follows posX in the order writeBody emits
                                                        // them. Both are plain floats, so swapping these two
                                                        // reads would exchange the coordinates without any
                                                        // error.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        building.position.posY = DataStreams.readFloat(data_in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Closes the position block opened when its header
                                                        // said READ. It corresponds to the patchLength that
                                                        // follows the posY column in writeBody.
                                                        data_in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Each building type arrives as an int ordinal. Values
                                            // from 0 to one less than the number of cached
                                            // BuildingType values map directly. Anything else,
                                            // such as -1 or a value equal to that number, becomes
                                            // BuildingType.DEFAULT instead of failing. writeBody
                                            // sends ordinal(), so a round trip keeps the type as
                                            // long as both ends share the same enum order.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            int ordinal = DataStreams.readInt(data_in);
                                                            building.buildingType = ordinal >= 0 && ordinal < BuildingType.getCachedValues().length
                                                                    ? BuildingType.getCachedValues()[ordinal] : BuildingType.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Level is a plain int per building. Unlike the enum
                                            // columns it gets no range check, so negative or very
                                            // large values pass through unchanged.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.level = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // This column is carried as a long and wrapped in a
                                            // java.util.Date, as are time, health, maxHealth,
                                            // maxMana, maxEnergy and speed. writeBody writes each
                                            // back with getTime(), so the long value round-trips
                                            // exactly.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.mana = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.time = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.health = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // energy is kept as a raw long rather than wrapped in
                                            // a Date, matching the writeLong of energy.longValue()
                                            // at the same position in writeBody.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.energy = DataStreams.readLong(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // formation is an int column placed between energy and
                                            // maxHealth. Column position, not name, identifies
                                            // each value on the wire, so the writer must keep this
                                            // order.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.formation = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.maxHealth = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Units form a list inside each building. Under a
                                            // single header, the counts for all buildings are read
                                            // first, one after another, and the unit columns
                                            // follow, flattened across buildings in building
                                            // order.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        data_in.mark();
                                                        // allocated adds up the counts accepted so far in
                                                        // this block. readCount can then reject a count
                                                        // that, together with those before it, could not fit
                                                        // in the remaining bytes, rather than judging each
                                                        // count on its own.
                                                        long allocated = 0;
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            // Worked example: with two buildings whose counts
                                                            // are 4 and 9, the first check is 0 + 4 against the
                                                            // bytes then available, and the second is 4 + 9 = 13
                                                            // against the bytes left after reading the second
                                                            // count. Had the second count been 100 with 60 bytes
                                                            // left, 104 would exceed them and readCount would
                                                            // throw.
                                                            int count = readCount(data_in, allocated);
                                                            allocated += count;
                                                            building.units = new ArrayList<>(count);
                                                            for (int j = 0; j < count; j++) {
                                                                UnitSummary newUnit = new UnitSummary();
                                                                building.units.add(newUnit);
                                                            }
                                                        }
                                                        // Unit types are read building by building and,
                                                        // within each building, unit by unit. The flattened
                                                        // sequence is as long as the sum of the counts read
                                                        // above, so the writer must walk the buildings and
                                                        // units in the same order.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        for (UnitSummary unit : building.units) {
                                                                            int ordinal = DataStreams.readInt(data_in);
                                                                            // Unit ordinals outside UnitType's cached values
                                                                            // decode as UnitKind.DEFAULT.
                                                                            unit.type = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // count uses the same flattened building-then-unit
                                                        // order as the type column. So do level, killed and
                                                        // team.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        for (UnitSummary unit : building.units) {
                                                                            unit.count = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        for (UnitSummary unit : building.units) {
                                                                            unit.level = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        for (UnitSummary unit : building.units) {
                                                                            unit.killed = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // team is the last UnitSummary column; the statement
                                                        // after it closes the unit block.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        for (UnitSummary unit : building.units) {
                                                                            unit.team = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Closes the unit block opened when its header said
                                                        // READ. writeBody patches the matching reserved
                                                        // length right after the team column.
                                                        data_in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // size resumes the per-building scalar columns after
                                            // the nested unit block, so the reader is back to one
                                            // value per building.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.size = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // maxMana and maxEnergy are read back to back as
                                            // long-to-Date conversions, in the order writeBody
                                            // emits them.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.maxMana = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.maxEnergy = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // active is read as one boolean per building with
                                            // readBoolean, paired with writeBoolean in writeBody.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.active = DataStreams.readBoolean(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // speed is the last per-building Date column before
                                            // the hero block.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.speed = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Each building gets its own HeroData before any hero
                                            // column is read. A hero block present in the input
                                            // therefore gives every building a hero, even when no
                                            // hero columns follow. If the block is absent, hero
                                            // keeps whatever AddedBuilding sets.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        data_in.mark();
                                                        for (AddedBuilding building : replay.initCity.buildings) {
                                                            building.hero = new HeroData();
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        building.hero.heroId = DataStreams.readLong(data_in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        int ordinal = DataStreams.readInt(data_in);
                                                                        // Hero types share the UnitType enum with units, so
                                                                        // an unknown ordinal also becomes UnitKind.DEFAULT.
                                                                        building.hero.type = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                                ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // tier decodes through Rarity and falls back to
                                                        // Rarity.COMMON for an out-of-range ordinal. After
                                                        // decoding, an unknown rarity cannot be told apart
                                                        // from a real COMMON one.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        int ordinal = DataStreams.readInt(data_in);
                                                                        building.hero.tier = ordinal >= 0 && ordinal < Rarity.getCachedValues().length
                                                                                ? Rarity.getCachedValues()[ordinal] : Rarity.COMMON;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        building.hero.level = DataStreams.readInt(data_in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // lastUseTime is kept as a raw long, while the
                                                        // hero's levelingEndTime further down is wrapped in
                                                        // a Date. writeBody writes each back through the
                                                        // matching conversion, and the bytes line up only if
                                                        // both ends treat each column the same way.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        building.hero.lastUseTime = DataStreams.readLong(data_in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        building.hero.exp = DataStreams.readInt(data_in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Skills nest a list inside each building's hero, in
                                                        // the same count-first layout as the units. The
                                                        // counts for every hero come first under one running
                                                        // allocated total, then the skill columns across all
                                                        // heroes' skills in building order.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    data_in.mark();
                                                                    long allocated = 0;
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        int count = readCount(data_in, allocated);
                                                                        allocated += count;
                                                                        building.hero.skills = new ArrayList<>(count);
                                                                        for (int j = 0; j < count; j++) {
                                                                            Skill newSkill = new Skill();
                                                                            building.hero.skills.add(newSkill);
                                                                        }
                                                                    }
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Skill skill : building.hero.skills) {
                                                                                        // Skill type ordinals outside SkillType's cached
                                                                                        // values become SkillType.DEFAULT.
                                                                                        int ordinal = DataStreams.readInt(data_in);
                                                                                        skill.type = ordinal >= 0 && ordinal < SkillType.getCachedValues().length
                                                                                                ? SkillType.getCachedValues()[ordinal] : SkillType.DEFAULT;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Skill skill : building.hero.skills) {
                                                                                        skill.level = DataStreams.readInt(data_in);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Skill skill : building.hero.skills) {
                                                                                        skill.exp = DataStreams.readInt(data_in);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    // The skill's levelingEndTime stays a raw long,
                                                                    // unlike the hero-level levelingEndTime, which
                                                                    // becomes a Date.
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Skill skill : building.hero.skills) {
                                                                                        skill.levelingEndTime = DataStreams.readLong(data_in);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    // Closes the skills block. Its writer partner is the
                                                                    // patchLength after the skill levelingEndTime
                                                                    // column.
                                                                    data_in.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Items use the same count-first nested layout as
                                                        // skills. allocated restarts at 0 here, so item
                                                        // counts are checked apart from the skill counts
                                                        // just read.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    data_in.mark();
                                                                    long allocated = 0;
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        int count = readCount(data_in, allocated);
                                                                        allocated += count;
                                                                        building.hero.items = new ArrayList<>(count);
                                                                        for (int j = 0; j < count; j++) {
                                                                            Item newItem = new Item();
                                                                            building.hero.items.add(newItem);
                                                                        }
                                                                    }
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        // Item type ordinals outside ItemType's cached
                                                                                        // values become ItemType.DEFAULT.
                                                                                        int ordinal = DataStreams.readInt(data_in);
                                                                                        item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length
                                                                                                ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        item.level = DataStreams.readInt(data_in);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    // equippedHeroID is read as a long per item. Nothing
                                                                    // compares it with the heroId of the hero that holds
                                                                    // the item.
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        item.equippedHeroID = DataStreams.readLong(data_in);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        item.equippedSlot = DataStreams.readInt(data_in);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (data_in.available() != 0) {
                                                                        switch (readFieldHeader(16, data_in)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        // Item tier reuses the Rarity fallback: out-of-range
                                                                                        // ordinals become Rarity.COMMON, as for hero tiers.
                                                                                        int ordinal = DataStreams.readInt(data_in);
                                                                                        item.tier = ordinal >= 0 && ordinal < Rarity.getCachedValues().length
                                                                                                ? Rarity.getCachedValues()[ordinal] : Rarity.COMMON;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    // Closes the items block; writeBody patches the
                                                                    // matching length after the item tier column.
                                                                    data_in.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Upgrade maps are not length-prefixed blocks, so no
                                                        // mark is taken. Under one header they appear as
                                                        // three runs: one entry count per building, then the
                                                        // keys for all buildings, then the values for all
                                                        // buildings. For two buildings holding 2 and 1
                                                        // upgrades, the ints arrive as 2, 1, key, key, key,
                                                        // value, value, value.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ: {
                                                                    List counts = new ArrayList<>();
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        // Each hero's upgrades is replaced with a new
                                                                        // EnumMap keyed by UpgradeType, so entries the hero
                                                                        // held before are discarded.
                                                                        building.hero.upgrades = new EnumMap<>(UpgradeType.class);
                                                                        counts.add(Integer.valueOf(DataStreams.readInt(data_in)));
                                                                    }
                                                                    List keyLists = new ArrayList<>();
                                                                    int keyIndex = 0;
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        keyLists.add(new ArrayList());
                                                                        // Entry counts are read with readInt, not readCount,
                                                                        // so they are not checked against the bytes
                                                                        // available. A negative count makes this loop, and
                                                                        // the matching value and put loops, run zero times,
                                                                        // leaving that hero with an empty map.
                                                                        int count = (Integer) counts.get(keyIndex);
                                                                        for (int j = 0; j < count; j++) {
                                                                            int ordinal = DataStreams.readInt(data_in);
                                                                            // Key ordinals outside UpgradeType's cached values
                                                                            // become UpgradeType.NONE.
                                                                            UpgradeType key = ordinal >= 0 && ordinal < UpgradeType.getCachedValues().length
                                                                                    ? UpgradeType.getCachedValues()[ordinal] : UpgradeType.NONE;
                                                                            ((List) keyLists.get(keyIndex)).add(key);
                                                                        }
                                                                        keyIndex++;
                                                                    }
                                                                    List valueLists = new ArrayList<>();
                                                                    int valueIndex = 0;
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        valueLists.add(new ArrayList());
                                                                        int count = (Integer) counts.get(valueIndex);
                                                                        for (int j = 0; j < count; j++) {
                                                                            // The values run begins only after every building's
                                                                            // keys have been read, which is why the keys are
                                                                            // buffered in keyLists rather than put into the map
                                                                            // at once.
                                                                            Integer value = DataStreams.readInt(data_in);
                                                                            ((List) valueLists.get(valueIndex)).add(value);
                                                                        }
                                                                        valueIndex++;
                                                                    }
                                                                    int putIndex = 0;
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        List keys = (List) keyLists.get(putIndex);
                                                                        List values = (List) valueLists.get(putIndex);
                                                                        int count = (Integer) counts.get(putIndex);
                                                                        // Entries are put in pairs, in the order read. A
                                                                        // repeated key, including two unknown ordinals that
                                                                        // both became NONE, overwrites the earlier value.
                                                                        // The map can then end with fewer entries than its
                                                                        // count, and writeBody would later emit the smaller
                                                                        // size.
                                                                        for (int j = 0; j < count; j++) {
                                                                            ((Map) building.hero.upgrades).put(keys.get(j), values.get(j));
                                                                        }
                                                                        putIndex++;
                                                                    }
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // The hero's levelingEndTime is the last column of
                                                        // the building hero block and is wrapped in a Date.
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (AddedBuilding building : replay.initCity.buildings) {
                                                                        building.hero.levelingEndTime = new Date(DataStreams.readLong(data_in));
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Closes the per-building hero block. In writeBody
                                                        // the matching patchLength comes directly before the
                                                        // one that closes the buildings block.
                                                        data_in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the buildings block opened when its count was
                                            // read.
                                            data_in.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Obstacles form a second list inside the city, read in the same
                                // count-then-columns form with a nested position block.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ: {
                                            data_in.mark();
                                            // The obstacle count is checked by readCount on its
                                            // own, starting from 0, independent of the building
                                            // counts.
                                            int size = readCount(data_in, 0);
                                            replay.initCity.obstacles = new ArrayList<>(size);
                                            for (int i = 0; i < size; i++) {
                                                ObstacleData newObstacle = new ObstacleData();
                                                replay.initCity.obstacles.add(newObstacle);
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ObstacleData obstacle : replay.initCity.obstacles) {
                                                            // One long id per obstacle, in the order the
                                                            // elements were created.
                                                            obstacle.obstacleId = DataStreams.readLong(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Each obstacle gets a new Position before the
                                            // coordinate columns. If this block is absent,
                                            // position stays at whatever ObstacleData sets.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        data_in.mark();
                                                        for (ObstacleData obstacle : replay.initCity.obstacles) {
                                                            obstacle.position = new Position();
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ObstacleData obstacle : replay.initCity.obstacles) {
                                                                        obstacle.position.posX = DataStreams.readFloat(data_in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ObstacleData obstacle : replay.initCity.obstacles) {
                                                                        obstacle.position.posY = DataStreams.readFloat(data_in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        data_in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ObstacleData obstacle : replay.initCity.obstacles) {
                                                            // Obstacle type ordinals outside ObstacleType's
                                                            // cached values become ObstacleType.ROCK_1X1 rather
                                                            // than a dedicated default value.
                                                            int ordinal = DataStreams.readInt(data_in);
                                                            obstacle.type = ordinal >= 0 && ordinal < ObstacleType.getCachedValues().length
                                                                    ? ObstacleType.getCachedValues()[ordinal] : ObstacleType.ROCK_1X1;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // clearEndTime is a Date built from a long;
                                            // timerTotalTime right after it stays a raw long.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ObstacleData obstacle : replay.initCity.obstacles) {
                                                            obstacle.clearEndTime = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ObstacleData obstacle : replay.initCity.obstacles) {
                                                            obstacle.timerTotalTime = DataStreams.readLong(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the obstacles block; writeBody patches the
                                            // matching length after timerTotalTime.
                                            data_in.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // The remaining city members are single values, not columns, so
                                // each reads exactly one value.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            replay.initCity.lastUpdate = new Date(DataStreams.readLong(data_in));
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // rules is read as a ZoneType ordinal, and out-of-range values
                                // become ZoneType.PLAINS. The braces scope the local ordinal to
                                // this case.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ: {
                                            int ordinal = DataStreams.readInt(data_in);
                                            replay.initCity.rules = ordinal >= 0 && ordinal < ZoneType.getCachedValues().length
                                                    ? ZoneType.getCachedValues()[ordinal] : ZoneType.PLAINS;
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // rating is a single float, the only float among the city's
                                // single-value members.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            replay.initCity.rating = DataStreams.readFloat(data_in);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            replay.initCity.layoutId = DataStreams.readLong(data_in);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // seed is a single long, read after layoutId and before level, in
                                // the order writeBody emits them.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            replay.initCity.seed = DataStreams.readLong(data_in);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            replay.initCity.level = DataStreams.readInt(data_in);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Building counts form a third city list, with two columns: a type
                                // ordinal and an int count.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ: {
                                            data_in.mark();
                                            int size = readCount(data_in, 0);
                                            replay.initCity.buildingCounts = new ArrayList<>(size);
                                            for (int i = 0; i < size; i++) {
                                                BuildingCount newCount = new BuildingCount();
                                                replay.initCity.buildingCounts.add(newCount);
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (BuildingCount buildingCount : replay.initCity.buildingCounts) {
                                                            // BuildingType ordinals decode here with the same
                                                            // DEFAULT fallback as the building type column.
                                                            int ordinal = DataStreams.readInt(data_in);
                                                            buildingCount.type = ordinal >= 0 && ordinal < BuildingType.getCachedValues().length
                                                                    ? BuildingType.getCachedValues()[ordinal] : BuildingType.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (BuildingCount buildingCount : replay.initCity.buildingCounts) {
                                                            // This count is just an int member of each
                                                            // BuildingCount. It is not an element count, so
                                                            // readCount does not check it.
                                                            buildingCount.count = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            data_in.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // version is the city's last member; writeBody writes it just
                                // before the patchLength that closes the city block.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            replay.initCity.version = DataStreams.readLong(data_in);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the city block opened when its header said READ.
                                data_in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // combatStartTick and combatEndTick are single ints read after the city block
                    // closes, so they belong to the replay, not to the city.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ:
                                replay.combatStartTick = DataStreams.readInt(data_in);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ:
                                replay.combatEndTick = DataStreams.readInt(data_in);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Deploy actions form a flat list of columns with one nested position block.
                    // The count is checked by readCount from 0.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                data_in.mark();
                                int size = readCount(data_in, 0);
                                replay.deployActions = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    DeployAction newAction = new DeployAction();
                                    replay.deployActions.add(newAction);
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            // One tick per action, in list order. Nothing here
                                            // requires the ticks to be sorted.
                                            for (DeployAction action : replay.deployActions) {
                                                action.tick = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployAction action : replay.deployActions) {
                                                int ordinal = DataStreams.readInt(data_in);
                                                // Unknown unit ordinals in deploy actions decode as
                                                // UnitKind.DEFAULT.
                                                action.unitType = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                        ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployAction action : replay.deployActions) {
                                                // unitLevel is a plain int column with no range
                                                // check.
                                                action.unitLevel = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Each action gets a new Position before its coordinate columns.
                                // Only posX and posY are read inside this block.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            data_in.mark();
                                            for (DeployAction action : replay.deployActions) {
                                                action.position = new Position();
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployAction action : replay.deployActions) {
                                                            action.position.posX = DataStreams.readFloat(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployAction action : replay.deployActions) {
                                                            action.position.posY = DataStreams.readFloat(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            data_in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // extra is one string per action, each read with readString.
                                // Strings vary in length, so this column starts in the right place
                                // only if every earlier column consumed exactly what was written.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployAction action : replay.deployActions) {
                                                action.extra = DataStreams.readString(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // team comes before sameTickIndex for deploy actions, matching
                                // writeBody. Skill activation actions use the opposite order.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployAction action : replay.deployActions) {
                                                action.team = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployAction action : replay.deployActions) {
                                                action.sameTickIndex = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the deploy action block opened when its count was read.
                                data_in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Hero deploy actions carry a full HeroData per action, in the same column
                    // layout as the building heroes, then a position block and five scalar columns
                    // ending with lane and slot.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                data_in.mark();
                                int size = readCount(data_in, 0);
                                replay.deployHeroActions = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    DeployHeroAction newAction = new DeployHeroAction();
                                    replay.deployHeroActions.add(newAction);
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                heroAction.tick = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Each action gets a new HeroData before any hero column is read,
                                // so an empty hero block still leaves no action without a hero.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            data_in.mark();
                                            for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                heroAction.heroData = new HeroData();
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            heroAction.heroData.heroId = DataStreams.readLong(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            // Hero type ordinals here decode the same way as for
                                                            // building heroes, falling back to UnitKind.DEFAULT.
                                                            int ordinal = DataStreams.readInt(data_in);
                                                            heroAction.heroData.type = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            int ordinal = DataStreams.readInt(data_in);
                                                            heroAction.heroData.tier = ordinal >= 0 && ordinal < Rarity.getCachedValues().length
                                                                    ? Rarity.getCachedValues()[ordinal] : Rarity.COMMON;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            heroAction.heroData.level = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            heroAction.heroData.lastUseTime = DataStreams.readLong(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            heroAction.heroData.exp = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // allocated restarts at 0 for this list, so the skill
                                            // counts of hero deploy actions are checked apart from
                                            // every earlier list.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        data_in.mark();
                                                        long allocated = 0;
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            int count = readCount(data_in, allocated);
                                                            allocated += count;
                                                            heroAction.heroData.skills = new ArrayList<>(count);
                                                            for (int j = 0; j < count; j++) {
                                                                Skill newSkill = new Skill();
                                                                heroAction.heroData.skills.add(newSkill);
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Skill skill : heroAction.heroData.skills) {
                                                                            int ordinal = DataStreams.readInt(data_in);
                                                                            skill.type = ordinal >= 0 && ordinal < SkillType.getCachedValues().length
                                                                                    ? SkillType.getCachedValues()[ordinal] : SkillType.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Skill skill : heroAction.heroData.skills) {
                                                                            skill.level = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Skill skill : heroAction.heroData.skills) {
                                                                            skill.exp = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Skill skill : heroAction.heroData.skills) {
                                                                            skill.levelingEndTime = DataStreams.readLong(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        data_in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Items of deploy-action heroes follow the same nested
                                            // layout, with their own running total.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        data_in.mark();
                                                        long allocated = 0;
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            int count = readCount(data_in, allocated);
                                                            allocated += count;
                                                            heroAction.heroData.items = new ArrayList<>(count);
                                                            for (int j = 0; j < count; j++) {
                                                                Item newItem = new Item();
                                                                heroAction.heroData.items.add(newItem);
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Item item : heroAction.heroData.items) {
                                                                            int ordinal = DataStreams.readInt(data_in);
                                                                            item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length
                                                                                    ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Item item : heroAction.heroData.items) {
                                                                            item.level = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Item item : heroAction.heroData.items) {
                                                                            item.equippedHeroID = DataStreams.readLong(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Item item : heroAction.heroData.items) {
                                                                            item.equippedSlot = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                                        for (Item item : heroAction.heroData.items) {
                                                                            int ordinal = DataStreams.readInt(data_in);
                                                                            item.tier = ordinal >= 0 && ordinal < Rarity.getCachedValues().length
                                                                                    ? Rarity.getCachedValues()[ordinal] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        data_in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Upgrade maps of deploy-action heroes use the
                                            // three-run layout: all counts, then all keys, then
                                            // all values.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ: {
                                                        List counts = new ArrayList<>();
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            heroAction.heroData.upgrades = new EnumMap<>(UpgradeType.class);
                                                            counts.add(Integer.valueOf(DataStreams.readInt(data_in)));
                                                        }
                                                        List keyLists = new ArrayList<>();
                                                        int keyIndex = 0;
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            keyLists.add(new ArrayList());
                                                            int count = (Integer) counts.get(keyIndex);
                                                            for (int j = 0; j < count; j++) {
                                                                int ordinal = DataStreams.readInt(data_in);
                                                                // Unknown upgrade ordinals become UpgradeType.NONE
                                                                // here as well, so duplicates can collapse when the
                                                                // entries are put.
                                                                UpgradeType key = ordinal >= 0 && ordinal < UpgradeType.getCachedValues().length
                                                                        ? UpgradeType.getCachedValues()[ordinal] : UpgradeType.NONE;
                                                                ((List) keyLists.get(keyIndex)).add(key);
                                                            }
                                                            keyIndex++;
                                                        }
                                                        List valueLists = new ArrayList<>();
                                                        int valueIndex = 0;
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            valueLists.add(new ArrayList());
                                                            int count = (Integer) counts.get(valueIndex);
                                                            for (int j = 0; j < count; j++) {
                                                                Integer value = DataStreams.readInt(data_in);
                                                                ((List) valueLists.get(valueIndex)).add(value);
                                                            }
                                                            valueIndex++;
                                                        }
                                                        int putIndex = 0;
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            List keys = (List) keyLists.get(putIndex);
                                                            List values = (List) valueLists.get(putIndex);
                                                            int count = (Integer) counts.get(putIndex);
                                                            for (int j = 0; j < count; j++) {
                                                                ((Map) heroAction.heroData.upgrades).put(keys.get(j), values.get(j));
                                                            }
                                                            putIndex++;
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            heroAction.heroData.levelingEndTime = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the heroData block. The position block that
                                            // follows belongs to the action itself, not to the
                                            // hero.
                                            data_in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // The action's own Position, distinct from any position kept in
                                // the hero data.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            data_in.mark();
                                            for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                heroAction.position = new Position();
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            heroAction.position.posX = DataStreams.readFloat(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                            heroAction.position.posY = DataStreams.readFloat(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            data_in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // extra strings follow the position block, as for deploy actions.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                heroAction.extra = DataStreams.readString(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                heroAction.team = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                heroAction.sameTickIndex = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // lane and slot are the two columns found only on hero deploy
                                // actions; both are plain ints.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                heroAction.lane = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (DeployHeroAction heroAction : replay.deployHeroActions) {
                                                heroAction.slot = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the hero deploy action block opened when its count was
                                // read.
                                data_in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Skill activation actions are the shortest list: tick, skill type, a position
                    // block, sameTickIndex and team.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                data_in.mark();
                                int size = readCount(data_in, 0);
                                replay.activateSkillActions = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    ActivateSkillAction newAction = new ActivateSkillAction();
                                    replay.activateSkillActions.add(newAction);
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                skillAction.tick = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                // Skill type ordinals outside SkillType's cached
                                                // values become SkillType.DEFAULT.
                                                int ordinal = DataStreams.readInt(data_in);
                                                skillAction.skillType = ordinal >= 0 && ordinal < SkillType.getCachedValues().length
                                                        ? SkillType.getCachedValues()[ordinal] : SkillType.DEFAULT;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            data_in.mark();
                                            for (ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                skillAction.position = new Position();
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                            skillAction.position.posX = DataStreams.readFloat(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                            skillAction.position.posY = DataStreams.readFloat(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            data_in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // sameTickIndex is read before team here, the reverse of the
                                // deploy lists. writeBody follows this order, and reading them the
                                // other way round would exchange the two int columns without
                                // error.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                skillAction.sameTickIndex = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (ActivateSkillAction skillAction : replay.activateSkillActions) {
                                                skillAction.team = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the skill activation block.
                                data_in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Arena heroes pair a HeroData block with a team column. The count is checked
                    // by readCount from 0.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                data_in.mark();
                                int size = readCount(data_in, 0);
                                replay.arenaHeroes = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    ArenaHero newHero = new ArenaHero();
                                    replay.arenaHeroes.add(newHero);
                                }
                                // Each arena hero gets a new HeroData before the hero columns are
                                // read.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            data_in.mark();
                                            for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                arenaHero.hero = new HeroData();
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            arenaHero.hero.heroId = DataStreams.readLong(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            int ordinal = DataStreams.readInt(data_in);
                                                            arenaHero.hero.type = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            int ordinal = DataStreams.readInt(data_in);
                                                            arenaHero.hero.tier = ordinal >= 0 && ordinal < Rarity.getCachedValues().length
                                                                    ? Rarity.getCachedValues()[ordinal] : Rarity.COMMON;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            arenaHero.hero.level = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            arenaHero.hero.lastUseTime = DataStreams.readLong(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            arenaHero.hero.exp = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Skill counts of arena heroes use their own allocated
                                            // total, starting at 0.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        data_in.mark();
                                                        long allocated = 0;
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            int count = readCount(data_in, allocated);
                                                            allocated += count;
                                                            arenaHero.hero.skills = new ArrayList<>(count);
                                                            for (int j = 0; j < count; j++) {
                                                                Skill newSkill = new Skill();
                                                                arenaHero.hero.skills.add(newSkill);
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                            int ordinal = DataStreams.readInt(data_in);
                                                                            skill.type = ordinal >= 0 && ordinal < SkillType.getCachedValues().length
                                                                                    ? SkillType.getCachedValues()[ordinal] : SkillType.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                            skill.level = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                            skill.exp = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                            skill.levelingEndTime = DataStreams.readLong(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        data_in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Item counts of arena heroes again start a separate
                                            // running total.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        data_in.mark();
                                                        long allocated = 0;
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            int count = readCount(data_in, allocated);
                                                            allocated += count;
                                                            arenaHero.hero.items = new ArrayList<>(count);
                                                            for (int j = 0; j < count; j++) {
                                                                Item newItem = new Item();
                                                                arenaHero.hero.items.add(newItem);
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            int ordinal = DataStreams.readInt(data_in);
                                                                            item.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length
                                                                                    ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            item.level = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            item.equippedHeroID = DataStreams.readLong(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            item.equippedSlot = DataStreams.readInt(data_in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (data_in.available() != 0) {
                                                            switch (readFieldHeader(16, data_in)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            int ordinal = DataStreams.readInt(data_in);
                                                                            item.tier = ordinal >= 0 && ordinal < Rarity.getCachedValues().length
                                                                                    ? Rarity.getCachedValues()[ordinal] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        data_in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // The upgrade maps of arena heroes use the same
                                            // three-run layout as the other hero lists, with
                                            // UpgradeType.NONE as the fallback key.
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ: {
                                                        List counts = new ArrayList<>();
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            arenaHero.hero.upgrades = new EnumMap<>(UpgradeType.class);
                                                            counts.add(Integer.valueOf(DataStreams.readInt(data_in)));
                                                        }
                                                        List keyLists = new ArrayList<>();
                                                        int keyIndex = 0;
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            keyLists.add(new ArrayList());
                                                            int count = (Integer) counts.get(keyIndex);
                                                            for (int j = 0; j < count; j++) {
                                                                int ordinal = DataStreams.readInt(data_in);
                                                                UpgradeType key = ordinal >= 0 && ordinal < UpgradeType.getCachedValues().length
                                                                        ? UpgradeType.getCachedValues()[ordinal] : UpgradeType.NONE;
                                                                ((List) keyLists.get(keyIndex)).add(key);
                                                            }
                                                            keyIndex++;
                                                        }
                                                        List valueLists = new ArrayList<>();
                                                        int valueIndex = 0;
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            valueLists.add(new ArrayList());
                                                            int count = (Integer) counts.get(valueIndex);
                                                            for (int j = 0; j < count; j++) {
                                                                Integer value = DataStreams.readInt(data_in);
                                                                ((List) valueLists.get(valueIndex)).add(value);
                                                            }
                                                            valueIndex++;
                                                        }
                                                        int putIndex = 0;
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            List keys = (List) keyLists.get(putIndex);
                                                            List values = (List) valueLists.get(putIndex);
                                                            int count = (Integer) counts.get(putIndex);
                                                            for (int j = 0; j < count; j++) {
                                                                ((Map) arenaHero.hero.upgrades).put(keys.get(j), values.get(j));
                                                            }
                                                            putIndex++;
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                            arenaHero.hero.levelingEndTime = new Date(DataStreams.readLong(data_in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            data_in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // team follows the closed hero block, one int per arena hero.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (ArenaHero arenaHero : replay.arenaHeroes) {
                                                arenaHero.team = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the arena hero block opened when its count was read.
                                data_in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the replay block. Its writer partner is the second of the two
                    // patchLength calls after the arena team column.
                    data_in.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reached both when the block was fully read and when it was absent, so true does not mean
        // a new replay was decoded.
        return true;
    }

    /**
     * Reads the combat results block. It holds a surrender flag, a column-stored list of building
     * extras (including a resource map per extra), a list of unit deaths with nested unit and
     * position blocks, an auto-sync flag and a start time. RETURN at any depth yields false, while
     * absent input yields true and leaves combatResults untouched.
     */
    protected boolean readCombatResults(MarkableInputStream data_in) throws IOException {
        if (data_in.available() != 0) {
            switch (readFieldHeader(16, data_in)) {
                case READ:
                    data_in.mark();
                    // A fresh CombatResults replaces the previous one, so members the input omits
                    // take the CombatResults defaults.
                    combatResults = new CombatResults();
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ:
                                // didSurrender is the block's first member, read as one boolean.
                                combatResults.didSurrender = DataStreams.readBoolean(data_in);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Building extras are a flat list of columns. The count is checked by
                    // readCount starting from 0.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                data_in.mark();
                                int size = readCount(data_in, 0);
                                combatResults.combatBuildingExtras = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    CombatBuildingExtra newExtra = new CombatBuildingExtra();
                                    combatResults.combatBuildingExtras.add(newExtra);
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.buildingID = DataStreams.readLong(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                // healthRatio is a float column; every other numeric
                                                // column of the extras is an int, except the
                                                // building id, which is a long.
                                                extra.healthRatio = DataStreams.readFloat(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                // rank through level are plain int columns, each
                                                // read across every extra in list order.
                                                extra.rank = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.donated = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.wins = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.losses = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.kills = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.deaths = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.assists = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.level = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Resource gains use the three-run map layout: one count per
                                // extra, then every key, then every value.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ: {
                                            List counts = new ArrayList<>();
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                // Each extra's resourceGains becomes a new EnumMap
                                                // keyed by ResourceType, dropping anything it held
                                                // before.
                                                extra.resourceGains = new EnumMap<>(ResourceType.class);
                                                counts.add(Integer.valueOf(DataStreams.readInt(data_in)));
                                            }
                                            List keyLists = new ArrayList<>();
                                            int keyIndex = 0;
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                keyLists.add(new ArrayList());
                                                int count = (Integer) counts.get(keyIndex);
                                                for (int j = 0; j < count; j++) {
                                                    // Resource ordinals outside ResourceType's cached
                                                    // values become ResourceType.GOLD, so an unknown
                                                    // resource merges with a real GOLD entry when the
                                                    // pairs are put.
                                                    int ordinal = DataStreams.readInt(data_in);
                                                    ResourceType key = ordinal >= 0 && ordinal < ResourceType.getCachedValues().length
                                                            ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                                    ((List) keyLists.get(keyIndex)).add(key);
                                                }
                                                keyIndex++;
                                            }
                                            List valueLists = new ArrayList<>();
                                            int valueIndex = 0;
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                valueLists.add(new ArrayList());
                                                int count = (Integer) counts.get(valueIndex);
                                                for (int j = 0; j < count; j++) {
                                                    Integer value = DataStreams.readInt(data_in);
                                                    ((List) valueLists.get(valueIndex)).add(value);
                                                }
                                                valueIndex++;
                                            }
                                            int putIndex = 0;
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                List keys = (List) keyLists.get(putIndex);
                                                List values = (List) valueLists.get(putIndex);
                                                int count = (Integer) counts.get(putIndex);
                                                // A later pair with the same key overwrites the
                                                // earlier one. With keys GOLD, GOLD and values 5, 7,
                                                // the map ends as GOLD mapped to 7, with one entry.
                                                for (int j = 0; j < count; j++) {
                                                    ((Map) extra.resourceGains).put(keys.get(j), values.get(j));
                                                }
                                                putIndex++;
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // points, streak, rounds and bonus are int columns that follow the
                                // map, in the order writeBody emits them.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.points = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.streak = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.rounds = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
                                                extra.bonus = DataStreams.readInt(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the building extras block.
                                data_in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Unit deaths form a list whose elements carry a nested UnitSummary block and
                    // a nested position block.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                data_in.mark();
                                int size = readCount(data_in, 0);
                                combatResults.unitDeaths = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    UnitDeath newDeath = new UnitDeath();
                                    combatResults.unitDeaths.add(newDeath);
                                }
                                // Each death gets a new UnitSummary before the unit columns are
                                // read. Unlike building units, there is one unit per death, not a
                                // counted sub-list.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            data_in.mark();
                                            for (UnitDeath death : combatResults.unitDeaths) {
                                                death.unit = new UnitSummary();
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (UnitDeath death : combatResults.unitDeaths) {
                                                            // Unit type ordinals of deaths fall back to
                                                            // UnitKind.DEFAULT, as for deploy actions.
                                                            int ordinal = DataStreams.readInt(data_in);
                                                            death.unit.type = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (UnitDeath death : combatResults.unitDeaths) {
                                                            death.unit.count = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (UnitDeath death : combatResults.unitDeaths) {
                                                            death.unit.level = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (UnitDeath death : combatResults.unitDeaths) {
                                                            death.unit.killed = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (UnitDeath death : combatResults.unitDeaths) {
                                                            death.unit.team = DataStreams.readInt(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            data_in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Each death also gets its own Position.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            data_in.mark();
                                            for (UnitDeath death : combatResults.unitDeaths) {
                                                death.position = new Position();
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (UnitDeath death : combatResults.unitDeaths) {
                                                            death.position.posX = DataStreams.readFloat(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data_in.available() != 0) {
                                                switch (readFieldHeader(16, data_in)) {
                                                    case READ:
                                                        for (UnitDeath death : combatResults.unitDeaths) {
                                                            death.position.posY = DataStreams.readFloat(data_in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            data_in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // isAttacking is one boolean per death.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (UnitDeath death : combatResults.unitDeaths) {
                                                death.isAttacking = DataStreams.readBoolean(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // heroID is a long per death, read after the nested blocks.
                                if (data_in.available() != 0) {
                                    switch (readFieldHeader(16, data_in)) {
                                        case READ:
                                            for (UnitDeath death : combatResults.unitDeaths) {
                                                death.heroID = DataStreams.readLong(data_in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the unit death block.
                                data_in.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // isAutoSync and startTime are single values after the lists. startTime
                    // becomes a Date from a long.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ:
                                combatResults.isAutoSync = DataStreams.readBoolean(data_in);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ:
                                combatResults.startTime = new Date(DataStreams.readLong(data_in));
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the combat results block; writeBody patches the matching length after
                    // startTime.
                    data_in.resetToMark();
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
     * Reads the army composition block: a list of hero ids, a map from UnitKind to int, and a map
     * from FormationPosition to long. RETURN at any depth yields false; absent input yields true
     * with armyComp unchanged.
     */
    protected boolean readArmyComp(MarkableInputStream data_in) throws IOException {
        if (data_in.available() != 0) {
            switch (readFieldHeader(16, data_in)) {
                case READ:
                    data_in.mark();
                    // A fresh ArmyComposition replaces the old one as soon as the block header
                    // says READ.
                    armyComp = new ArmyComposition();
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                // Hero ids are stored as a count followed directly by the longs,
                                // with no mark and no nested columns; writeBody likewise writes
                                // this count without a reserveLength.
                                int size = readCount(data_in, 0);
                                armyComp.heroes = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    // Each id is boxed as it is added. A count accepted by
                                    // readCount but longer than the longs actually present leaves
                                    // readLong to deal with the end of the stream.
                                    Long heroId = DataStreams.readLong(data_in);
                                    armyComp.heroes.add(heroId);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // unitTypes is a single map, so counts, keyLists and valueLists each hold
                    // exactly one element here. The layout is still count, then all keys, then all
                    // values.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                List counts = new ArrayList<>();
                                // The map is a fresh EnumMap keyed by UnitKind, discarding earlier
                                // entries.
                                armyComp.unitTypes = new EnumMap<>(UnitKind.class);
                                counts.add(Integer.valueOf(DataStreams.readInt(data_in)));
                                List keyLists = new ArrayList<>();
                                keyLists.add(new ArrayList());
                                // The count is read with readInt, not readCount, so a negative
                                // count makes the key, value and put loops run zero times.
                                int keyCount = (Integer) counts.get(0);
                                for (int j = 0; j < keyCount; j++) {
                                    int ordinal = DataStreams.readInt(data_in);
                                    // Unknown unit ordinals collapse into UnitKind.DEFAULT;
                                    // duplicate keys overwrite, so the map may end with fewer
                                    // entries than its size.
                                    UnitKind key = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                            ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                    ((List) keyLists.get(0)).add(key);
                                }
                                List valueLists = new ArrayList<>();
                                valueLists.add(new ArrayList());
                                // The same count drives the value loop and the put loop. With
                                // count 2, the ints arrive as 2, key, key, value, value.
                                int valueCount = (Integer) counts.get(0);
                                for (int j = 0; j < valueCount; j++) {
                                    Integer value = DataStreams.readInt(data_in);
                                    ((List) valueLists.get(0)).add(value);
                                }
                                List keys = (List) keyLists.get(0);
                                List values = (List) valueLists.get(0);
                                int entryCount = (Integer) counts.get(0);
                                for (int j = 0; j < entryCount; j++) {
                                    ((Map) armyComp.unitTypes).put(keys.get(j), values.get(j));
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // supportingTitans follows the same single-map layout, but with
                    // FormationPosition keys and long values.
                    if (data_in.available() != 0) {
                        switch (readFieldHeader(16, data_in)) {
                            case READ: {
                                List counts = new ArrayList<>();
                                armyComp.supportingTitans = new EnumMap<>(FormationPosition.class);
                                counts.add(Integer.valueOf(DataStreams.readInt(data_in)));
                                List keyLists = new ArrayList<>();
                                keyLists.add(new ArrayList());
                                int keyCount = (Integer) counts.get(0);
                                for (int j = 0; j < keyCount; j++) {
                                    // Formation position ordinals outside the cached values become
                                    // FormationPosition.DEFAULT, so two unknown positions merge
                                    // into one entry.
                                    int ordinal = DataStreams.readInt(data_in);
                                    FormationPosition key = ordinal >= 0 && ordinal < FormationPosition.getCachedValues().length
                                            ? FormationPosition.getCachedValues()[ordinal] : FormationPosition.DEFAULT;
                                    ((List) keyLists.get(0)).add(key);
                                }
                                List valueLists = new ArrayList<>();
                                valueLists.add(new ArrayList());
                                int valueCount = (Integer) counts.get(0);
                                for (int j = 0; j < valueCount; j++) {
                                    // Values are longs here, unlike the int values of unitTypes,
                                    // matching the writeLong calls in writeBody.
                                    Long value = DataStreams.readLong(data_in);
                                    ((List) valueLists.get(0)).add(value);
                                }
                                List keys = (List) keyLists.get(0);
                                List values = (List) valueLists.get(0);
                                int entryCount = (Integer) counts.get(0);
                                for (int j = 0; j < entryCount; j++) {
                                    ((Map) armyComp.supportingTitans).put(keys.get(j), values.get(j));
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the army composition block.
                    data_in.resetToMark();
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
     * Reads an element count and checks it against the bytes still available. It throws
     * IOException for a negative count, or when preceding plus the count exceeds available().
     * preceding is the sum of counts already accepted in the same block, or 0 for a top-level
     * list. For example, preceding 6 with count 5 and 10 bytes available gives 11 > 10 and throws
     * "Invalid element count: 5".
     */
    private static int readCount(MarkableInputStream data_in, long preceding) throws IOException {
        int count = DataStreams.readInt(data_in);
        // The sum is computed in long arithmetic because preceding is a long, so adding a large
        // int count cannot wrap to a negative value.
        if (count < 0 || preceding + count > data_in.available()) {
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }

    /**
     * Reads the legacy layout. Each field is preceded by the int delimiter 42, and the fields are
     * nested so that the first missing or mismatched delimiter stops the read. Later fields then
     * keep their current values. The nested objects are read by their own legacy readers, called
     * with false.
     */
    protected void readFields(MarkableInputStream data_in, boolean no_header_read) throws IOException {
        // With no_header_read true, the first delimiter test is skipped entirely; with false, at
        // least one byte must remain and the next int must equal 42.
        if (no_header_read || data_in.available() != 0 && DataStreams.readInt(data_in) == 42) {
            userID = DataStreams.readLong(data_in);
            // Each test consumes its int even when it is not 42, so a mismatch leaves the stream
            // four bytes further on with the remaining fields unread.
            if (data_in.available() != 0 && DataStreams.readInt(data_in) == 42) {
                cityID = DataStreams.readLong(data_in);
                if (data_in.available() != 0 && DataStreams.readInt(data_in) == 42) {
                    searchID = DataStreams.readString(data_in);
                    if (data_in.available() != 0 && DataStreams.readInt(data_in) == 42) {
                        battleID = DataStreams.readLong(data_in);
                        if (data_in.available() != 0 && DataStreams.readInt(data_in) == 42) {
                            // The replay is replaced before its legacy reader runs, so a present
                            // replay field never merges with the previous replay.
                            replay = new Replay();
                            replay.readLegacy(data_in, false);
                            if (data_in.available() != 0 && DataStreams.readInt(data_in) == 42) {
                                combatResults = new CombatResults();
                                combatResults.readFieldsDelimited(data_in, false);
                                if (data_in.available() != 0 && DataStreams.readInt(data_in) == 42) {
                                    armyComp = new ArmyComposition();
                                    armyComp.readFieldsLegacy(data_in, false);
                                    if (data_in.available() != 0 && DataStreams.readInt(data_in) == 42) {
                                        // warID is reached only when every earlier delimiter
                                        // matched. A legacy body that stops after armyComp leaves
                                        // warID unchanged.
                                        warID = DataStreams.readLong(data_in);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // List fields are written column by column: one pass over the list per member field.
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Writes the tagged layout field by field, each field starting with the tag 16 that the
        // readers pass to readFieldHeader. Each reserveLength is closed by a later patchLength,
        // and each pair sits where readBase's helpers take a mark and later call resetToMark.
        // Every object, boxed value, Date, enum and list reached here must be non-null, or the
        // write fails partway with NullPointerException.
        out.write(16);
        DataStreams.writeLong(out, userID.longValue());
        out.write(16);
        DataStreams.writeLong(out, cityID.longValue());
        out.write(16);
        DataStreams.writeString(out, searchID);
        out.write(16);
        DataStreams.writeLong(out, battleID.longValue());
        // Opens the replay block. The initCity block opened just below is nested inside it, so
        // both stay open until their own patchLength calls.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, replay.initCity.cityId.longValue());
        out.write(16);
        DataStreams.writeLong(out, replay.initCity.userID.longValue());
        out.write(16);
        // The building count is written inside the buildings block, right after its reserved
        // length; readReplay reads it with readCount immediately after taking its mark.
        out.reserveLength();
        DataStreams.writeInt(out, replay.initCity.buildings.size());
        out.write(16);
        // From here each building member is written as one column: one pass over the list per
        // member, in list order, matching the reader's column loops.
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.id.longValue());
        }
        out.write(16);
        // Opens the nested position block. It needs its own reserved length, because the reader
        // marks it separately from the buildings block.
        out.reserveLength();
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeFloat(out, building.position.posX.floatValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeFloat(out, building.position.posY.floatValue());
        }
        // Closes the position block after the posY column.
        out.patchLength();
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            // Enum members are written as ordinal(). The reader maps out-of-range ordinals to a
            // fallback, so the two ends must agree on enum order.
            DataStreams.writeInt(out, building.buildingType.ordinal());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.level.intValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            // Date members are written as getTime() longs, which readReplay wraps back into Dates.
            DataStreams.writeLong(out, building.mana.getTime());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.time.getTime());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.health.getTime());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.energy.longValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.formation.intValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.maxHealth.getTime());
        }
        out.write(16);
        // Unit counts for all buildings are written before any unit column. This is the layout the
        // reader's per-building readCount loop expects.
        out.reserveLength();
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.units.size());
        }
        out.write(16);
        // Unit columns are flattened, building by building and unit by unit within each building.
        for (AddedBuilding building : replay.initCity.buildings) {
            for (UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.type.ordinal());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.count.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.level.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.killed.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.team.intValue());
            }
        }
        // Closes the unit block after the team column.
        out.patchLength();
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.size.intValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.maxMana.getTime());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.maxEnergy.getTime());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeBoolean(out, building.active.booleanValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.speed.getTime());
        }
        out.write(16);
        // Opens the hero block nested inside the buildings block; each building's hero must be
        // non-null.
        out.reserveLength();
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.hero.heroId.longValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.hero.type.ordinal());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.hero.tier.ordinal());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.hero.level.intValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.hero.lastUseTime.longValue());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.hero.exp.intValue());
        }
        out.write(16);
        // Skill counts per hero come first, inside the reserved skills block, then the four skill
        // columns.
        out.reserveLength();
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.hero.skills.size());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(out, skill.level.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(out, skill.exp.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeLong(out, skill.levelingEndTime.longValue());
            }
        }
        // Closes the skills block; the items block that follows gets its own reserved length.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.hero.items.size());
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(out, item.level.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeLong(out, item.equippedHeroID.longValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(out, item.equippedSlot.intValue());
            }
        }
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(out, item.tier.ordinal());
            }
        }
        // Closes the items block. Upgrade maps get no reserved length, matching the reader, which
        // takes no mark for them.
        out.patchLength();
        out.write(16);
        // Writes one entry count per building, then every key, then every value. For two heroes
        // with 2 and 1 upgrades this gives 2, 1, key, key, key, value, value, value.
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeInt(out, building.hero.upgrades.size());
        }
        // The key lists are held in a HashMap keyed by each upgrades map itself. Lookups rely on
        // the maps' equals and hashCode, so heroes whose maps are equal share one entry, holding
        // the key list built for the later of them.
        Map buildingUpgradeKeys = new HashMap<>();
        for (AddedBuilding building : replay.initCity.buildings) {
            buildingUpgradeKeys.put(building.hero.upgrades, new ArrayList<>());
            // The keys are written in whatever order keySet yields and are recorded as they are
            // written, so the value pass below emits values in the same order as the keys.
            for (UpgradeType key : building.hero.upgrades.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                ((List) buildingUpgradeKeys.get(building.hero.upgrades)).add(key);
            }
        }
        // Values are looked up by the recorded keys; a null value fails on intValue().
        for (AddedBuilding building : replay.initCity.buildings) {
            for (UpgradeType key : (List<UpgradeType>) buildingUpgradeKeys.get(building.hero.upgrades)) {
                DataStreams.writeInt(out, building.hero.upgrades.get(key).intValue());
            }
        }
        // The hero levelingEndTime column closes the hero block's data.
        out.write(16);
        for (AddedBuilding building : replay.initCity.buildings) {
            DataStreams.writeLong(out, building.hero.levelingEndTime.getTime());
        }
        // This patchLength closes the hero block and the next closes the buildings block,
        // mirroring the two resetToMark calls in the reader.
        out.patchLength();
        out.patchLength();
        // Opens the obstacles block with its count right after the reserved length.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, replay.initCity.obstacles.size());
        out.write(16);
        for (ObstacleData obstacle : replay.initCity.obstacles) {
            DataStreams.writeLong(out, obstacle.obstacleId.longValue());
        }
        // Obstacles get their own nested position block.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (ObstacleData obstacle : replay.initCity.obstacles) {
            DataStreams.writeFloat(out, obstacle.position.posX.floatValue());
        }
        out.write(16);
        for (ObstacleData obstacle : replay.initCity.obstacles) {
            DataStreams.writeFloat(out, obstacle.position.posY.floatValue());
        }
        out.patchLength();
        out.write(16);
        for (ObstacleData obstacle : replay.initCity.obstacles) {
            DataStreams.writeInt(out, obstacle.type.ordinal());
        }
        out.write(16);
        for (ObstacleData obstacle : replay.initCity.obstacles) {
            DataStreams.writeLong(out, obstacle.clearEndTime.getTime());
        }
        out.write(16);
        for (ObstacleData obstacle : replay.initCity.obstacles) {
            DataStreams.writeLong(out, obstacle.timerTotalTime.longValue());
        }
        // Closes the obstacles block after the timerTotalTime column.
        out.patchLength();
        // The city's single-value members follow, each written once after its own tag.
        out.write(16);
        DataStreams.writeLong(out, replay.initCity.lastUpdate.getTime());
        out.write(16);
        DataStreams.writeInt(out, replay.initCity.rules.ordinal());
        out.write(16);
        DataStreams.writeFloat(out, replay.initCity.rating.floatValue());
        out.write(16);
        DataStreams.writeLong(out, replay.initCity.layoutId.longValue());
        out.write(16);
        DataStreams.writeLong(out, replay.initCity.seed.longValue());
        out.write(16);
        DataStreams.writeInt(out, replay.initCity.level.intValue());
        out.write(16);
        // Building counts form the last city list, with a reserved length and two columns.
        out.reserveLength();
        DataStreams.writeInt(out, replay.initCity.buildingCounts.size());
        out.write(16);
        for (BuildingCount buildingCount : replay.initCity.buildingCounts) {
            DataStreams.writeInt(out, buildingCount.type.ordinal());
        }
        out.write(16);
        for (BuildingCount buildingCount : replay.initCity.buildingCounts) {
            DataStreams.writeInt(out, buildingCount.count.intValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, replay.initCity.version.longValue());
        // Closes the city block after version; the combat ticks that follow belong to the replay
        // block.
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, replay.combatStartTick.intValue());
        out.write(16);
        DataStreams.writeInt(out, replay.combatEndTick.intValue());
        // Opens the deploy action block, writing its count after the reserved length.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, replay.deployActions.size());
        out.write(16);
        for (DeployAction action : replay.deployActions) {
            DataStreams.writeInt(out, action.tick.intValue());
        }
        out.write(16);
        for (DeployAction action : replay.deployActions) {
            DataStreams.writeInt(out, action.unitType.ordinal());
        }
        out.write(16);
        for (DeployAction action : replay.deployActions) {
            DataStreams.writeInt(out, action.unitLevel.intValue());
        }
        // Each deploy action position goes in a nested block of its own.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (DeployAction action : replay.deployActions) {
            DataStreams.writeFloat(out, action.position.posX.floatValue());
        }
        out.write(16);
        for (DeployAction action : replay.deployActions) {
            DataStreams.writeFloat(out, action.position.posY.floatValue());
        }
        out.patchLength();
        out.write(16);
        for (DeployAction action : replay.deployActions) {
            // One string per action. A null extra is passed straight to writeString.
            DataStreams.writeString(out, action.extra);
        }
        out.write(16);
        // team is written before sameTickIndex here, matching the read order for deploy actions.
        for (DeployAction action : replay.deployActions) {
            DataStreams.writeInt(out, action.team.intValue());
        }
        out.write(16);
        for (DeployAction action : replay.deployActions) {
            DataStreams.writeInt(out, action.sameTickIndex.intValue());
        }
        out.patchLength();
        // Opens the hero deploy action block.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, replay.deployHeroActions.size());
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.tick.intValue());
        }
        out.write(16);
        // Opens the nested heroData block. It holds the same columns, in the same order, as the
        // building hero block.
        out.reserveLength();
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeLong(out, heroAction.heroData.heroId.longValue());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.type.ordinal());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.tier.ordinal());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.level.intValue());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeLong(out, heroAction.heroData.lastUseTime.longValue());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.exp.intValue());
        }
        out.write(16);
        out.reserveLength();
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.skills.size());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Skill skill : heroAction.heroData.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Skill skill : heroAction.heroData.skills) {
                DataStreams.writeInt(out, skill.level.intValue());
            }
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Skill skill : heroAction.heroData.skills) {
                DataStreams.writeInt(out, skill.exp.intValue());
            }
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Skill skill : heroAction.heroData.skills) {
                DataStreams.writeLong(out, skill.levelingEndTime.longValue());
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.items.size());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Item item : heroAction.heroData.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Item item : heroAction.heroData.items) {
                DataStreams.writeInt(out, item.level.intValue());
            }
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Item item : heroAction.heroData.items) {
                DataStreams.writeLong(out, item.equippedHeroID.longValue());
            }
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Item item : heroAction.heroData.items) {
                DataStreams.writeInt(out, item.equippedSlot.intValue());
            }
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (Item item : heroAction.heroData.items) {
                DataStreams.writeInt(out, item.tier.ordinal());
            }
        }
        out.patchLength();
        // Upgrade maps for deploy-action heroes use the same three-run layout, with a separate
        // key-list map.
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.upgrades.size());
        }
        Map deployUpgradeKeys = new HashMap<>();
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            deployUpgradeKeys.put(heroAction.heroData.upgrades, new ArrayList<>());
            for (UpgradeType key : heroAction.heroData.upgrades.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                ((List) deployUpgradeKeys.get(heroAction.heroData.upgrades)).add(key);
            }
        }
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            for (UpgradeType key : (List<UpgradeType>) deployUpgradeKeys.get(heroAction.heroData.upgrades)) {
                DataStreams.writeInt(out, heroAction.heroData.upgrades.get(key).intValue());
            }
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeLong(out, heroAction.heroData.levelingEndTime.getTime());
        }
        out.patchLength();
        // After the heroData block closes, the action's own position gets a nested block.
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeFloat(out, heroAction.position.posX.floatValue());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeFloat(out, heroAction.position.posY.floatValue());
        }
        out.patchLength();
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeString(out, heroAction.extra);
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.team.intValue());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.sameTickIndex.intValue());
        }
        // lane and slot close the hero deploy action columns, followed by the block's patchLength.
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.lane.intValue());
        }
        out.write(16);
        for (DeployHeroAction heroAction : replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.slot.intValue());
        }
        out.patchLength();
        // Opens the skill activation block.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, replay.activateSkillActions.size());
        out.write(16);
        for (ActivateSkillAction skillAction : replay.activateSkillActions) {
            DataStreams.writeInt(out, skillAction.tick.intValue());
        }
        out.write(16);
        for (ActivateSkillAction skillAction : replay.activateSkillActions) {
            DataStreams.writeInt(out, skillAction.skillType.ordinal());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (ActivateSkillAction skillAction : replay.activateSkillActions) {
            DataStreams.writeFloat(out, skillAction.position.posX.floatValue());
        }
        out.write(16);
        for (ActivateSkillAction skillAction : replay.activateSkillActions) {
            DataStreams.writeFloat(out, skillAction.position.posY.floatValue());
        }
        out.patchLength();
        // sameTickIndex is written before team for skill activations, the reverse of the deploy
        // lists, matching readReplay.
        out.write(16);
        for (ActivateSkillAction skillAction : replay.activateSkillActions) {
            DataStreams.writeInt(out, skillAction.sameTickIndex.intValue());
        }
        out.write(16);
        for (ActivateSkillAction skillAction : replay.activateSkillActions) {
            DataStreams.writeInt(out, skillAction.team.intValue());
        }
        out.patchLength();
        // Opens the arena hero block and then, just below, its nested hero block.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, replay.arenaHeroes.size());
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.heroId.longValue());
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.type.ordinal());
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.tier.ordinal());
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.level.intValue());
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.lastUseTime.longValue());
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.exp.intValue());
        }
        out.write(16);
        out.reserveLength();
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.skills.size());
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.level.intValue());
            }
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.exp.intValue());
            }
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeLong(out, skill.levelingEndTime.longValue());
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.items.size());
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.level.intValue());
            }
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeLong(out, item.equippedHeroID.longValue());
            }
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.equippedSlot.intValue());
            }
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.tier.ordinal());
            }
        }
        out.patchLength();
        // Arena hero upgrade maps use the same three-run layout.
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.upgrades.size());
        }
        Map arenaUpgradeKeys = new HashMap<>();
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            arenaUpgradeKeys.put(arenaHero.hero.upgrades, new ArrayList<>());
            for (UpgradeType key : arenaHero.hero.upgrades.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                ((List) arenaUpgradeKeys.get(arenaHero.hero.upgrades)).add(key);
            }
        }
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            for (UpgradeType key : (List<UpgradeType>) arenaUpgradeKeys.get(arenaHero.hero.upgrades)) {
                DataStreams.writeInt(out, arenaHero.hero.upgrades.get(key).intValue());
            }
        }
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.levelingEndTime.getTime());
        }
        out.patchLength();
        // team is written after the hero block closes, outside it, one int per arena hero.
        out.write(16);
        for (ArenaHero arenaHero : replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.team.intValue());
        }
        // The first patchLength closes the arena hero block and the second closes the replay
        // block.
        out.patchLength();
        out.patchLength();
        // Opens the combat results block, which starts with didSurrender.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeBoolean(out, combatResults.didSurrender.booleanValue());
        out.write(16);
        // Opens the building extras block with its count.
        out.reserveLength();
        DataStreams.writeInt(out, combatResults.combatBuildingExtras.size());
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeLong(out, extra.buildingID.longValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeFloat(out, extra.healthRatio.floatValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.rank.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.donated.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.wins.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.losses.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.kills.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.deaths.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.assists.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.level.intValue());
        }
        // One resource map count per extra, then every key, then every value, exactly as
        // readCombatResults buffers them.
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.resourceGains.size());
        }
        // The key order of each resource map is recorded so the value pass writes values in the
        // same order.
        Map resourceKeys = new HashMap<>();
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            resourceKeys.put(extra.resourceGains, new ArrayList<>());
            for (ResourceType key : extra.resourceGains.keySet()) {
                DataStreams.writeInt(out, key.ordinal());
                ((List) resourceKeys.get(extra.resourceGains)).add(key);
            }
        }
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            for (ResourceType key : (List<ResourceType>) resourceKeys.get(extra.resourceGains)) {
                DataStreams.writeInt(out, extra.resourceGains.get(key).intValue());
            }
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.points.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.streak.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.rounds.intValue());
        }
        out.write(16);
        for (CombatBuildingExtra extra : combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, extra.bonus.intValue());
        }
        // Closes the building extras block after the bonus column.
        out.patchLength();
        // Opens the unit death block and then its nested unit block.
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, combatResults.unitDeaths.size());
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.type.ordinal());
        }
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.count.intValue());
        }
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.level.intValue());
        }
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.killed.intValue());
        }
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.team.intValue());
        }
        out.patchLength();
        out.write(16);
        // Each death's position goes in a nested block after the unit block closes.
        out.reserveLength();
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeFloat(out, death.position.posX.floatValue());
        }
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeFloat(out, death.position.posY.floatValue());
        }
        out.patchLength();
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeBoolean(out, death.isAttacking.booleanValue());
        }
        out.write(16);
        for (UnitDeath death : combatResults.unitDeaths) {
            DataStreams.writeLong(out, death.heroID.longValue());
        }
        // Closes the unit death block after the heroID column.
        out.patchLength();
        // isAutoSync and startTime are single values after the lists; startTime is written with
        // getTime().
        out.write(16);
        DataStreams.writeBoolean(out, combatResults.isAutoSync.booleanValue());
        out.write(16);
        DataStreams.writeLong(out, combatResults.startTime.getTime());
        // Closes the combat results block.
        out.patchLength();
        // Opens the army composition block.
        out.write(16);
        out.reserveLength();
        out.write(16);
        // The hero id count is written with writeInt and no reserved length, so the reader reads
        // it without taking a mark.
        DataStreams.writeInt(out, armyComp.heroes.size());
        for (Long heroId : armyComp.heroes) {
            DataStreams.writeLong(out, heroId.longValue());
        }
        // The single unitTypes map goes out as its count, then every key ordinal, then every int
        // value.
        out.write(16);
        DataStreams.writeInt(out, armyComp.unitTypes.size());
        // The key-list map holds a single entry here; it keeps the key order for the value pass.
        Map unitTypeKeys = new HashMap<>();
        unitTypeKeys.put(armyComp.unitTypes, new ArrayList<>());
        for (UnitKind key : armyComp.unitTypes.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) unitTypeKeys.get(armyComp.unitTypes)).add(key);
        }
        for (UnitKind key : (List<UnitKind>) unitTypeKeys.get(armyComp.unitTypes)) {
            DataStreams.writeInt(out, armyComp.unitTypes.get(key).intValue());
        }
        // supportingTitans uses the same layout with long values.
        out.write(16);
        DataStreams.writeInt(out, armyComp.supportingTitans.size());
        Map titanKeys = new HashMap<>();
        titanKeys.put(armyComp.supportingTitans, new ArrayList<>());
        for (FormationPosition key : armyComp.supportingTitans.keySet()) {
            DataStreams.writeInt(out, key.ordinal());
            ((List) titanKeys.get(armyComp.supportingTitans)).add(key);
        }
        for (FormationPosition key : (List<FormationPosition>) titanKeys.get(armyComp.supportingTitans)) {
            DataStreams.writeLong(out, armyComp.supportingTitans.get(key).longValue());
        }
        // Closes the army composition block. warID follows outside any block.
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, warID.longValue());
    }

    /**
     * Writes the legacy layout: the int 42 before each of the eight fields, with the nested
     * objects written by their own writeLegacyBody. The field order matches readFields, which
     * reads these positions through the nested objects' legacy readers.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, userID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, cityID.longValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, searchID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, battleID.longValue());
        DataStreams.writeInt(out, 42);
        // The nested bodies are written with no length prefix, so readFields finds the next
        // delimiter only if each nested reader consumes exactly what its writer produced.
        replay.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        combatResults.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        armyComp.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, warID.longValue());
    }

    /**
     * Joins every field with its name into one line. A fresh instance gives "Attack [userID=0,
     * cityID=0, searchID=, battleID=0, replay=…, combatResults=…, armyComp=…, warID=0]", where the
     * nested parts use their own toString. A null field appears as the text null.
     */
    @Override
    public String toString() {
        String userPart = "userID=" + userID;
        String cityPart = ", cityID=" + cityID;
        String searchPart = ", searchID=" + searchID;
        String battlePart = ", battleID=" + battleID;
        String replayPart = ", replay=" + replay;
        String combatResultsPart = ", combatResults=" + combatResults;
        String armyCompPart = ", armyComp=" + armyComp;
        String warPart = ", warID=" + warID;
        return "Attack [" + userPart + cityPart + searchPart + battlePart + replayPart + combatResultsPart
                + armyCompPart + warPart + "]";
    }

    /** The name this class's readers use for resolveFieldAction. */
    private FieldAction readFieldHeader(int fieldTag, MarkableInputStream in) throws IOException {
        // Passes fieldTag and the stream straight through. Every call in this class passes 16.
        return resolveFieldAction(fieldTag, in);
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Long battleId = 0L;
    /**
     * cityId, searchId, userId and warId, together with battleId, are distinct from the
     * upper-case-ID fields above. readBase, readFields, writeBody and writeLegacyBody read and
     * write only the upper-case-ID fields. searchId here is a Long, while searchID is a String.
     */
    public Long cityId = 0L;
    public Long searchId = 0L;
    public Long userId = 0L;
    public Long warId = 0L;
    // (end of inline fields)
}
