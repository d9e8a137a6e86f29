/*
 * Reads and writes a saved-attack message made of three ids, a battle replay, the combat results
 * and an army composition. The stream constructor checks the first body byte. A 43 leads to
 * readFields, which reads the ids and then chains readReplay, readCombatResults and readArmyComp.
 * A 42 followed by three zero bytes leads to the legacy readTagged. writeFields and writeTagged
 * produce those two formats, and writeBody and writeLegacyBody hand off to them. In the current
 * format every field is the byte 16 plus its value, lists are stored column by column after a
 * count, and nested blocks are bracketed by mark and resetToMark on read and by mark and backpatch
 * on write.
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
 * All six fields start non-null, so an object built with no arguments, or read from a stream that
 * ends early, still holds a value in each top-level field.
 */
public class EmpireSaveAttack extends Message {

    /**
     * The three id fields are boxed Longs that the writers unbox with longValue(), so a null in
     * any of them makes writeFields or writeTagged throw NullPointerException. On read each keeps
     * 0L unless the stream supplies a value for it.
     */
    public Long originalDefenderID = 0L;
    public Long originalBattleID = 0L;
    public Long chatID = 0L;
    /**
     * readReplay and readTagged replace this with a fresh Replay whenever the stream carries a
     * replay block, so values from before the read never mix with the values read.
     */
    public Replay replay = new Replay();
    /**
     * Kept as this default instance when reading stops before the combat results block, or when
     * the action resolved for that block is neither READ nor RETURN.
     */
    public CombatResults combatResults = new CombatResults();
    /**
     * Kept as this default when the army composition block is absent. readArmyComp replaces it as
     * a whole when the block is present.
     */
    public ArmyComposition armyComp = new ArmyComposition();

    /**
     * Builds a message for sending. Fields hold their initializer defaults until the caller sets
     * them, and the writers need every nested value to be non-null.
     */
    public EmpireSaveAttack() {
        super("EmpireSaveAttack1");
    }

    /**
     * Fills the message from a stream after the base constructor has run. The first remaining byte
     * picks the format, and an unknown first byte throws a RuntimeException.
     */
    public EmpireSaveAttack(MarkableInputStream in_stream) throws IOException {
        super("EmpireSaveAttack1", in_stream);
        // With no bytes left no field is read, so every field keeps its initializer value.
        if (in_stream.available() == 0) {
            // an empty body is treated as a legacy V1 object
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // Consumes the format byte. A 42 means the legacy tagged layout, a 43 means the
            // current layout, and any other value leads to an exception that names the byte.
            int firstByte = in_stream.read();
            if (firstByte == 42) {
                // legacy tagged format: 42 followed by three zero bytes
                if (in_stream.read() == 0 && in_stream.read() == 0 && in_stream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // All four marker bytes have already been consumed here, so readTagged is told
                    // to skip its own check for the leading 42 and starts straight at
                    // originalDefenderID.
                    readTagged(in_stream, true);
                } else {
                    // The && chain stops at the first non-zero byte. For example, the bytes 42, 0,
                    // 7 fail at the third byte, and the message reports 42 as the version.
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                }
            } else {
                // Only 43 selects the current layout. For example, a first byte of 44 throws
                // before any field is touched.
                if (firstByte != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                }
                // The boolean result is ignored, so a RETURN action partway through just leaves
                // the later fields at their defaults. No protocol version is set on this path.
                readFields(in_stream);
            }
        }
    }

    /**
     * Reads the three ids in writeFields order and then the three nested blocks. It returns false
     * as soon as any step resolves to RETURN and true once everything available has been handled.
     * Because each field checks available(), a stream that ends early leaves the remaining fields
     * untouched rather than failing.
     */
    protected boolean readFields(MarkableInputStream in_stream) throws IOException {
        // This guard repeats for every field below. While bytes remain, resolveFieldAction(16,
        // ...) picks READ to take the value, RETURN to stop with false, or the default branch to
        // leave the field as it is and move on.
        if (in_stream.available() != 0) {
            switch (resolveFieldAction(16, in_stream)) {
            case READ:
                // originalDefenderID is the first value writeFields emits, so it must stay the
                // first one read.
                this.originalDefenderID = DataStreams.readLong(in_stream);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        if (in_stream.available() != 0) {
            switch (resolveFieldAction(16, in_stream)) {
            case READ:
                // originalBattleID is the second id, read as a long exactly like the first.
                this.originalBattleID = DataStreams.readLong(in_stream);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        if (in_stream.available() != 0) {
            switch (resolveFieldAction(16, in_stream)) {
            case READ:
                // chatID is the last plain id before the nested blocks.
                this.chatID = DataStreams.readLong(in_stream);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // The && chain short-circuits. Once readReplay returns false, neither the combat results
        // nor the army composition is read, even if bytes remain.
        return (readReplay(in_stream)) && (readCombatResults(in_stream)) && (readArmyComp(in_stream));
    }

    /**
     * Reads the replay block: the starting city with its buildings, obstacles and reserved
     * buildings, the start and end ticks, three action lists and the arena heroes. Each list
     * arrives as a count followed by one marked column per field across all elements, so the
     * element objects are created from the count before any column is read. The first RETURN at
     * any depth returns false and leaves the replay partly filled.
     */
    protected boolean readReplay(MarkableInputStream in_stream) throws IOException {
        if (in_stream.available() != 0) {
            switch (resolveFieldAction(16, in_stream)) {
            case READ:
                // Opens the outermost replay mark, which is closed by the resetToMark at the end
                // of this block. Every nested block inside opens and closes its own mark in the
                // same nesting order that writeFields uses for mark and backpatch.
                in_stream.mark();
                // A present replay block always discards the previous replay. Sub-fields that the
                // stream does not supply keep whatever a new Replay holds.
                this.replay = new Replay();
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ:
                        // Second level of nesting: the starting-city block, closed by the
                        // resetToMark that follows treasury.
                        in_stream.mark();
                        // initCity is rebuilt only when its block resolves to READ. Otherwise the
                        // fresh Replay keeps its own initCity value.
                        this.replay.initCity = new City();
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // cityId and ownerId are the first two plain values of the city
                                // block, in that order on both sides.
                                this.replay.initCity.cityId = DataStreams.readLong(in_stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                this.replay.initCity.ownerId = DataStreams.readLong(in_stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ: {
                                // Opens the buildings block. This mark stays open through every
                                // building column and the hero block, and closes at the
                                // resetToMark just before obstacles.
                                in_stream.mark();
                                // readCount rejects a negative count or one larger than the bytes
                                // left. For example, a count of 500 with 120 bytes remaining
                                // throws IOException before the list is allocated.
                                int buildingCount = readCount(in_stream);
                                this.replay.initCity.buildings = new ArrayList<>(buildingCount);
                                // Every building object is created up front, so each column below
                                // can set one field on all buildings in list order without any
                                // per-element framing.
                                for (int i = 0; i < buildingCount; i++) {
                                    AddedBuilding building = new AddedBuilding();
                                    this.replay.initCity.buildings.add(building);
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Id column: one long per building in list order. With
                                        // zero buildings the loop reads nothing, but the column's
                                        // action is still resolved if bytes remain.
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            building.id = DataStreams.readLong(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Building positions form a nested block with its own
                                        // mark, holding an X column followed by a Y column.
                                        in_stream.mark();
                                        // Every building gets a Position before either column is
                                        // read. So if the X column takes the default branch, the Y
                                        // column still has a non-null object to write into.
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            building.position = new Position();
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // Layout example: buildings A and B produce the X
                                                    // column xA, xB, and then, after the next marker,
                                                    // the Y column yA, yB.
                                                    building.position.posX = DataStreams.readFloat(in_stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    building.position.posY = DataStreams.readFloat(in_stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the position block that was opened after the id
                                        // column.
                                        in_stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // buildingType travels as an enum ordinal. Any value
                                            // outside 0 to length-1, for example -1 or exactly the
                                            // array length, becomes BuildingType.DEFAULT instead
                                            // of throwing.
                                            int ordinal = DataStreams.readInt(in_stream);
                                            building.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length
                                                    ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // Level column: one int per building.
                                            building.level = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // mana is rebuilt as a Date from a long. writeFields
                                            // sends getTime(), which is milliseconds since the
                                            // epoch, so the same instant comes back.
                                            building.mana = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // time uses the same long-to-Date conversion as mana,
                                            // in its own column right after it.
                                            building.time = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // The health column is also a Date built from
                                            // milliseconds, one per building.
                                            building.health = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // energy is a plain long, not a Date, which matches
                                            // the longValue() call on the write side.
                                            building.energy = DataStreams.readLong(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // formation is one int per building.
                                            building.formation = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // maxHealth is another millisecond value turned into a
                                            // Date.
                                            building.maxHealth = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Units per building form a nested list inside a block of
                                        // its own. All per-building counts come first, and only
                                        // then the unit columns.
                                        in_stream.mark();
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // Each count is checked by readCount against the bytes
                                            // remaining at that moment. For example, buildings
                                            // with counts 2 and 1 produce three UnitSummary
                                            // objects, and each unit column then holds three
                                            // values, with building A's two first.
                                            int slotCount = readCount(in_stream);
                                            building.units = new ArrayList<>(slotCount);
                                            for (int i = 0; i < slotCount; i++) {
                                                UnitSummary unitSummary = new UnitSummary();
                                                building.units.add(unitSummary);
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    for (UnitSummary unitSummary : building.units) {
                                                        // Unit type ordinals use UnitKind.getCachedValues().
                                                        // An out-of-range ordinal becomes UnitKind.DEFAULT.
                                                        int ordinal = DataStreams.readInt(in_stream);
                                                        unitSummary.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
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
                                        // The count, level, killed and team columns follow the
                                        // type column in that order. Each walks the buildings and
                                        // then their units, so a column's length equals the sum of
                                        // the per-building counts.
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    for (UnitSummary unitSummary : building.units) {
                                                        // Unit count is an int per unit, not the list size:
                                                        // list sizes were already read as the per-building
                                                        // counts.
                                                        unitSummary.count = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    for (UnitSummary unitSummary : building.units) {
                                                        unitSummary.level = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    for (UnitSummary unitSummary : building.units) {
                                                        unitSummary.killed = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    for (UnitSummary unitSummary : building.units) {
                                                        unitSummary.team = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the units block that was opened before the
                                        // per-building counts.
                                        in_stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // Size column: one int per building, read straight
                                            // into the field.
                                            building.size = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // maxMana and then maxEnergy are millisecond Dates,
                                            // each in its own column.
                                            building.maxMana = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            building.maxEnergy = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // active is one boolean per building, written with
                                            // writeBoolean on the other side.
                                            building.active = DataStreams.readBoolean(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // speed is the last Date column before the hero block.
                                            building.speed = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Hero block: each building gets one HeroData. The hero's
                                        // fields, including its skill and item lists and its
                                        // upgrade map, follow as columns across all buildings.
                                        in_stream.mark();
                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                            // A HeroData is assigned to every building before any
                                            // hero column, so later hero columns can write into it
                                            // even if earlier ones take the default branch.
                                            building.hero = new HeroData();
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // Hero id column: one long per building's hero.
                                                    building.hero.heroId = DataStreams.readLong(in_stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // hero.type decodes through UnitKind, not UnitType,
                                                    // and falls back to UnitKind.DEFAULT for an
                                                    // out-of-range ordinal.
                                                    int ordinal = DataStreams.readInt(in_stream);
                                                    building.hero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                            ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // tier maps onto Rarity and falls back to
                                                    // Rarity.COMMON. For example, ordinal 99 against a
                                                    // shorter Rarity array yields COMMON.
                                                    int ordinal = DataStreams.readInt(in_stream);
                                                    building.hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                            ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // Hero level column, one int per hero.
                                                    building.hero.level = DataStreams.readInt(in_stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // lastUseTime stays a raw long here and is not
                                                    // wrapped in a Date.
                                                    building.hero.lastUseTime = DataStreams.readLong(in_stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // Hero experience column, one int per hero.
                                                    building.hero.exp = DataStreams.readInt(in_stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                // Hero skills form a nested list block. All skill
                                                // counts for all heroes come first, then the skill
                                                // columns.
                                                in_stream.mark();
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // For example, counts 0 and 3 create no skills for
                                                    // the first hero and three for the second, so every
                                                    // skill column that follows holds exactly three
                                                    // values.
                                                    int skillCount = readCount(in_stream);
                                                    building.hero.skills = new ArrayList<>(skillCount);
                                                    for (int i = 0; i < skillCount; i++) {
                                                        Skill skill = new Skill();
                                                        building.hero.skills.add(skill);
                                                    }
                                                }
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Skill skill : building.hero.skills) {
                                                                // Skill type ordinals fall back to SkillType.DEFAULT
                                                                // when out of range.
                                                                int ordinal = DataStreams.readInt(in_stream);
                                                                skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length
                                                                        ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Skill skill : building.hero.skills) {
                                                                // Skill level and then skill experience follow as
                                                                // int columns over the same flattened sequence of
                                                                // skills.
                                                                skill.level = DataStreams.readInt(in_stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Skill skill : building.hero.skills) {
                                                                skill.exp = DataStreams.readInt(in_stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Skill skill : building.hero.skills) {
                                                                // A skill's levelingEndTime is a raw long, while the
                                                                // hero's own levelingEndTime further down is a Date.
                                                                skill.levelingEndTime = DataStreams.readLong(in_stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Closes the skills block.
                                                in_stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                // Hero items form another nested list, with all item
                                                // counts before the item columns.
                                                in_stream.mark();
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    int itemCount = readCount(in_stream);
                                                    building.hero.items = new ArrayList<>(itemCount);
                                                    for (int i = 0; i < itemCount; i++) {
                                                        Item item = new Item();
                                                        building.hero.items.add(item);
                                                    }
                                                }
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Item item : building.hero.items) {
                                                                // Item type decodes through
                                                                // ItemType.getCachedValues() and falls back to
                                                                // ItemType.DEFAULT.
                                                                int ordinal = DataStreams.readInt(in_stream);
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
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Item item : building.hero.items) {
                                                                item.level = DataStreams.readInt(in_stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Item item : building.hero.items) {
                                                                // equippedHeroID is a long per item, and
                                                                // equippedSlot follows as an int per item.
                                                                item.equippedHeroID = DataStreams.readLong(in_stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Item item : building.hero.items) {
                                                                item.equippedSlot = DataStreams.readInt(in_stream);
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                if (in_stream.available() != 0) {
                                                    switch (resolveFieldAction(16, in_stream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            for (Item item : building.hero.items) {
                                                                int ordinal = DataStreams.readInt(in_stream);
                                                                // Item tier uses the same Rarity lookup as hero
                                                                // tier, with COMMON as the fallback.
                                                                item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                                        ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                            }
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // Closes the items block.
                                                in_stream.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ: {
                                                // heroUpgrades is one map per hero, written in three
                                                // passes with no mark of its own: every hero's size,
                                                // then every hero's keys, then every hero's values.
                                                List<Integer> sizes = new ArrayList<>();
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // Each hero gets a fresh EnumMap, so entries from
                                                    // any earlier content never survive this read.
                                                    building.hero.heroUpgrades = new EnumMap<>(UnitType.class);
                                                    // Sizes are read and checked one per building, in
                                                    // list order, before any key.
                                                    sizes.add(Integer.valueOf(readCount(in_stream)));
                                                }
                                                List<List<UnitType>> keys = new ArrayList<>();
                                                int keyIndex = 0;
                                                // All keys are read before any value.
                                                // sizes.get(keyIndex) ties each building to the size
                                                // read at the same position in the first pass.
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    keys.add(new ArrayList<>());
                                                    int size = sizes.get(keyIndex);
                                                    for (int i = 0; i < size; i++) {
                                                        int ordinal = DataStreams.readInt(in_stream);
                                                        // Out-of-range ordinals become UnitType.NONE. Two
                                                        // bad keys for one hero therefore land on a single
                                                        // NONE entry, and the later value wins when the map
                                                        // is filled.
                                                        UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                        keys.get(keyIndex).add(key);
                                                    }
                                                    keyIndex++;
                                                }
                                                // Values come as one int per key, in the same
                                                // hero-by-hero order as the keys.
                                                List<List<Integer>> values = new ArrayList<>();
                                                int valueIndex = 0;
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    values.add(new ArrayList<>());
                                                    int size = sizes.get(valueIndex);
                                                    for (int i = 0; i < size; i++) {
                                                        Integer value = DataStreams.readInt(in_stream);
                                                        values.get(valueIndex).add(value);
                                                    }
                                                    valueIndex++;
                                                }
                                                // Example: sizes 1 and 2, keys k1 then k2, k3, and
                                                // values v1 then v2, v3 give the first hero {k1=v1}
                                                // and the second hero {k2=v2, k3=v3}.
                                                int putIndex = 0;
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    List<UnitType> heroKeys = keys.get(putIndex);
                                                    List<Integer> heroValues = values.get(putIndex);
                                                    int size = sizes.get(putIndex);
                                                    for (int i = 0; i < size; i++) {
                                                        building.hero.heroUpgrades.put(heroKeys.get(i), heroValues.get(i));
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
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                    // The hero's levelingEndTime is rebuilt as a Date
                                                    // from milliseconds.
                                                    building.hero.levelingEndTime = new Date(DataStreams.readLong(in_stream));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the hero block.
                                        in_stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the buildings block that was opened before the building
                                // count.
                                in_stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ: {
                                // Opens the obstacles block, which has its own count and columns.
                                in_stream.mark();
                                // The obstacle count is bounded by readCount like every other list
                                // size.
                                int obstacleCount = readCount(in_stream);
                                this.replay.initCity.obstacles = new ArrayList<>(obstacleCount);
                                for (int i = 0; i < obstacleCount; i++) {
                                    ObstacleData obstacle = new ObstacleData();
                                    this.replay.initCity.obstacles.add(obstacle);
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
                                            // Obstacle id column, one long per obstacle.
                                            obstacle.obstacleId = DataStreams.readLong(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Obstacle positions use the same nested X-then-Y block as
                                        // building positions, with a Position created for each
                                        // obstacle first.
                                        in_stream.mark();
                                        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
                                            obstacle.position = new Position();
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ObstacleData obstacle : this.replay.initCity.obstacles) {
                                                    obstacle.position.posX = DataStreams.readFloat(in_stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ObstacleData obstacle : this.replay.initCity.obstacles) {
                                                    obstacle.position.posY = DataStreams.readFloat(in_stream);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        in_stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
                                            // Obstacle type falls back to ObstacleType.ROCK_1X1
                                            // for an out-of-range ordinal.
                                            int ordinal = DataStreams.readInt(in_stream);
                                            obstacle.type = ordinal >= 0 && ordinal < ObstacleType.getValues().length
                                                    ? ObstacleType.getValues()[ordinal] : ObstacleType.ROCK_1X1;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
                                            // clearEndTime is a Date built from milliseconds.
                                            obstacle.clearEndTime = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
                                            // timerTotalTime stays a raw long.
                                            obstacle.timerTotalTime = DataStreams.readLong(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the obstacles block.
                                in_stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // lastUpdate is a single Date for the whole city, not a column.
                                this.replay.initCity.lastUpdate = new Date(DataStreams.readLong(in_stream));
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ: {
                                // rules decodes through ZoneType and falls back to
                                // ZoneType.PLAINS.
                                int ordinal = DataStreams.readInt(in_stream);
                                this.replay.initCity.rules = ordinal >= 0 && ordinal < ZoneType.getValues().length
                                        ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // defense is a single float for the city.
                                this.replay.initCity.defense = DataStreams.readFloat(in_stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // version and then lastActionId are single longs in that order.
                                this.replay.initCity.version = DataStreams.readLong(in_stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                this.replay.initCity.lastActionId = DataStreams.readLong(in_stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // population travels as an int and is widened to long. writeFields
                                // sends intValue(), so only values within int range come back
                                // unchanged.
                                this.replay.initCity.population = (long) DataStreams.readInt(in_stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ: {
                                // Opens the reserved-buildings block, with a count and two
                                // columns.
                                in_stream.mark();
                                int reservedCount = readCount(in_stream);
                                this.replay.initCity.reservedBuildings = new ArrayList<>(reservedCount);
                                for (int i = 0; i < reservedCount; i++) {
                                    ReservedBuilding reserved = new ReservedBuilding();
                                    this.replay.initCity.reservedBuildings.add(reserved);
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ReservedBuilding reserved : this.replay.initCity.reservedBuildings) {
                                            int ordinal = DataStreams.readInt(in_stream);
                                            // Reserved building type uses the same BuildingType
                                            // lookup as placed buildings, with DEFAULT as the
                                            // fallback.
                                            reserved.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length
                                                    ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ReservedBuilding reserved : this.replay.initCity.reservedBuildings) {
                                            // Reserved building level column, one int each.
                                            reserved.level = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the reserved-buildings block.
                                in_stream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // treasury is the last value of the city block.
                                this.replay.initCity.treasury = DataStreams.readLong(in_stream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the starting-city block opened right after the replay mark.
                        in_stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ:
                        // combatStartTick and then combatEndTick are plain ints of the replay
                        // block itself, not of the city.
                        this.replay.combatStartTick = DataStreams.readInt(in_stream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ:
                        this.replay.combatEndTick = DataStreams.readInt(in_stream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        // Opens the deploy-actions block. Its columns are tick, unit type, unit
                        // level, position, extra, team and sameTickIndex, in that order.
                        in_stream.mark();
                        int actionCount = readCount(in_stream);
                        this.replay.deployActions = new ArrayList<>(actionCount);
                        for (int i = 0; i < actionCount; i++) {
                            DeployAction action = new DeployAction();
                            this.replay.deployActions.add(action);
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployAction action : this.replay.deployActions) {
                                    // Tick column, one int per action.
                                    action.tick = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployAction action : this.replay.deployActions) {
                                    int ordinal = DataStreams.readInt(in_stream);
                                    // Deployed unit type decodes through UnitKind, with
                                    // UnitKind.DEFAULT as the fallback.
                                    action.unitType = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                            ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployAction action : this.replay.deployActions) {
                                    // Unit level column, one int per action.
                                    action.unitLevel = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // Each deploy action's position is a nested X-then-Y block.
                                in_stream.mark();
                                for (DeployAction action : this.replay.deployActions) {
                                    action.position = new Position();
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployAction action : this.replay.deployActions) {
                                            action.position.posX = DataStreams.readFloat(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployAction action : this.replay.deployActions) {
                                            action.position.posY = DataStreams.readFloat(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                in_stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployAction action : this.replay.deployActions) {
                                    // extra is read per action with DataStreams.readString,
                                    // matching writeString on the write side.
                                    action.extra = DataStreams.readString(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployAction action : this.replay.deployActions) {
                                    // team precedes sameTickIndex in both deploy lists.
                                    action.team = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployAction action : this.replay.deployActions) {
                                    action.sameTickIndex = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the deploy-actions block.
                        in_stream.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        // Opens the hero-deploy-actions block. Each action carries a full HeroData
                        // laid out exactly like a building's hero.
                        in_stream.mark();
                        int actionCount = readCount(in_stream);
                        this.replay.deployHeroActions = new ArrayList<>(actionCount);
                        for (int i = 0; i < actionCount; i++) {
                            DeployHeroAction action = new DeployHeroAction();
                            this.replay.deployHeroActions.add(action);
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                    action.tick = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // Nested heroData block. Every action gets a HeroData before any
                                // of its columns is read.
                                in_stream.mark();
                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                    action.heroData = new HeroData();
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            // Hero id column for the deployed heroes.
                                            action.heroData.heroId = DataStreams.readLong(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            int ordinal = DataStreams.readInt(in_stream);
                                            // Deployed hero type falls back to UnitKind.DEFAULT.
                                            action.heroData.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            int ordinal = DataStreams.readInt(in_stream);
                                            // Deployed hero tier falls back to Rarity.COMMON.
                                            action.heroData.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                    ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            // Level, lastUseTime and exp follow as int, long and
                                            // int columns.
                                            action.heroData.level = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            action.heroData.lastUseTime = DataStreams.readLong(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            action.heroData.exp = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Skills of the deployed heroes: all counts first, then
                                        // the type, level, exp and levelingEndTime columns.
                                        in_stream.mark();
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            int skillCount = readCount(in_stream);
                                            action.heroData.skills = new ArrayList<>(skillCount);
                                            for (int i = 0; i < skillCount; i++) {
                                                Skill skill = new Skill();
                                                action.heroData.skills.add(skill);
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Skill skill : action.heroData.skills) {
                                                        int ordinal = DataStreams.readInt(in_stream);
                                                        skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length
                                                                ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Skill skill : action.heroData.skills) {
                                                        skill.level = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Skill skill : action.heroData.skills) {
                                                        skill.exp = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Skill skill : action.heroData.skills) {
                                                        skill.levelingEndTime = DataStreams.readLong(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the deployed heroes' skills block.
                                        in_stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Items of the deployed heroes: all counts first, then the
                                        // type, level, equippedHeroID, equippedSlot and tier
                                        // columns.
                                        in_stream.mark();
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            int itemCount = readCount(in_stream);
                                            action.heroData.items = new ArrayList<>(itemCount);
                                            for (int i = 0; i < itemCount; i++) {
                                                Item item = new Item();
                                                action.heroData.items.add(item);
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Item item : action.heroData.items) {
                                                        int ordinal = DataStreams.readInt(in_stream);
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
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Item item : action.heroData.items) {
                                                        item.level = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Item item : action.heroData.items) {
                                                        item.equippedHeroID = DataStreams.readLong(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Item item : action.heroData.items) {
                                                        item.equippedSlot = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                                    for (Item item : action.heroData.items) {
                                                        int ordinal = DataStreams.readInt(in_stream);
                                                        item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                                ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the deployed heroes' items block.
                                        in_stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ: {
                                        // Upgrade maps of the deployed heroes, in the same three
                                        // passes of sizes, keys and values as for building heroes.
                                        List<Integer> sizes = new ArrayList<>();
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            action.heroData.heroUpgrades = new EnumMap<>(UnitType.class);
                                            sizes.add(Integer.valueOf(readCount(in_stream)));
                                        }
                                        List<List<UnitType>> keys = new ArrayList<>();
                                        int keyIndex = 0;
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            keys.add(new ArrayList<>());
                                            int size = sizes.get(keyIndex);
                                            for (int i = 0; i < size; i++) {
                                                int ordinal = DataStreams.readInt(in_stream);
                                                // Bad key ordinals become UnitType.NONE here too.
                                                UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                        ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                keys.get(keyIndex).add(key);
                                            }
                                            keyIndex++;
                                        }
                                        List<List<Integer>> values = new ArrayList<>();
                                        int valueIndex = 0;
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            values.add(new ArrayList<>());
                                            int size = sizes.get(valueIndex);
                                            for (int i = 0; i < size; i++) {
                                                Integer value = DataStreams.readInt(in_stream);
                                                values.get(valueIndex).add(value);
                                            }
                                            valueIndex++;
                                        }
                                        int putIndex = 0;
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            List<UnitType> heroKeys = keys.get(putIndex);
                                            List<Integer> heroValues = values.get(putIndex);
                                            int size = sizes.get(putIndex);
                                            for (int i = 0; i < size; i++) {
                                                // Pairs the i-th key with the i-th value read for
                                                // the same action.
                                                action.heroData.heroUpgrades.put(heroKeys.get(i), heroValues.get(i));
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
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            // The deployed hero's levelingEndTime is a Date.
                                            action.heroData.levelingEndTime = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the heroData block.
                                in_stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // Position block of the hero deploy actions.
                                in_stream.mark();
                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                    action.position = new Position();
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            action.position.posX = DataStreams.readFloat(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (DeployHeroAction action : this.replay.deployHeroActions) {
                                            action.position.posY = DataStreams.readFloat(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                in_stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                    // extra string per hero action.
                                    action.extra = DataStreams.readString(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                    action.team = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                    action.sameTickIndex = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                    // supportingPowerLevel and then supportingCount are the two
                                    // final int columns, which only hero deploy actions have.
                                    action.supportingPowerLevel = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (DeployHeroAction action : this.replay.deployHeroActions) {
                                    action.supportingCount = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the hero-deploy-actions block.
                        in_stream.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        // Opens the skill-activation block, with a count and the tick, skill type,
                        // position, sameTickIndex and team columns.
                        in_stream.mark();
                        int actionCount = readCount(in_stream);
                        this.replay.activateSkillActions = new ArrayList<>(actionCount);
                        for (int i = 0; i < actionCount; i++) {
                            ActivateSkillAction action = new ActivateSkillAction();
                            this.replay.activateSkillActions.add(action);
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (ActivateSkillAction action : this.replay.activateSkillActions) {
                                    action.tick = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (ActivateSkillAction action : this.replay.activateSkillActions) {
                                    int ordinal = DataStreams.readInt(in_stream);
                                    // Activated skill type falls back to SkillType.DEFAULT.
                                    action.skillType = ordinal >= 0 && ordinal < SkillType.getValues().length
                                            ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // Position block of the activated skills.
                                in_stream.mark();
                                for (ActivateSkillAction action : this.replay.activateSkillActions) {
                                    action.position = new Position();
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ActivateSkillAction action : this.replay.activateSkillActions) {
                                            action.position.posX = DataStreams.readFloat(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ActivateSkillAction action : this.replay.activateSkillActions) {
                                            action.position.posY = DataStreams.readFloat(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                in_stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (ActivateSkillAction action : this.replay.activateSkillActions) {
                                    // In this list sameTickIndex comes before team, the reverse of
                                    // the two deploy lists. writeFields uses the same order.
                                    action.sameTickIndex = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (ActivateSkillAction action : this.replay.activateSkillActions) {
                                    action.team = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the skill-activation block.
                        in_stream.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        // Opens the arena-heroes block. It holds a nested HeroData block and then
                        // a slot column.
                        in_stream.mark();
                        int heroCount = readCount(in_stream);
                        this.replay.arenaHeroes = new ArrayList<>(heroCount);
                        for (int i = 0; i < heroCount; i++) {
                            ArenaHero arenaHero = new ArenaHero();
                            this.replay.arenaHeroes.add(arenaHero);
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // Each arena hero gets a HeroData first, and the hero columns
                                // follow the same order as every other hero block.
                                in_stream.mark();
                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                    arenaHero.hero = new HeroData();
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            arenaHero.hero.heroId = DataStreams.readLong(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            int ordinal = DataStreams.readInt(in_stream);
                                            // Arena hero type falls back to UnitKind.DEFAULT.
                                            arenaHero.hero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            int ordinal = DataStreams.readInt(in_stream);
                                            // Arena hero tier falls back to Rarity.COMMON.
                                            arenaHero.hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                    ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            arenaHero.hero.level = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            arenaHero.hero.lastUseTime = DataStreams.readLong(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            arenaHero.hero.exp = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Skills of the arena heroes: all counts first, then four
                                        // columns.
                                        in_stream.mark();
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            int skillCount = readCount(in_stream);
                                            arenaHero.hero.skills = new ArrayList<>(skillCount);
                                            for (int i = 0; i < skillCount; i++) {
                                                Skill skill = new Skill();
                                                arenaHero.hero.skills.add(skill);
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Skill skill : arenaHero.hero.skills) {
                                                        int ordinal = DataStreams.readInt(in_stream);
                                                        skill.type = ordinal >= 0 && ordinal < SkillType.getValues().length
                                                                ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Skill skill : arenaHero.hero.skills) {
                                                        skill.level = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Skill skill : arenaHero.hero.skills) {
                                                        skill.exp = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Skill skill : arenaHero.hero.skills) {
                                                        skill.levelingEndTime = DataStreams.readLong(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the arena heroes' skills block.
                                        in_stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        // Items of the arena heroes: all counts first, then five
                                        // columns.
                                        in_stream.mark();
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            int itemCount = readCount(in_stream);
                                            arenaHero.hero.items = new ArrayList<>(itemCount);
                                            for (int i = 0; i < itemCount; i++) {
                                                Item item = new Item();
                                                arenaHero.hero.items.add(item);
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Item item : arenaHero.hero.items) {
                                                        int ordinal = DataStreams.readInt(in_stream);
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
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Item item : arenaHero.hero.items) {
                                                        item.level = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Item item : arenaHero.hero.items) {
                                                        item.equippedHeroID = DataStreams.readLong(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Item item : arenaHero.hero.items) {
                                                        item.equippedSlot = DataStreams.readInt(in_stream);
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        if (in_stream.available() != 0) {
                                            switch (resolveFieldAction(16, in_stream)) {
                                            case READ:
                                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                    for (Item item : arenaHero.hero.items) {
                                                        int ordinal = DataStreams.readInt(in_stream);
                                                        item.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                                ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                    }
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the arena heroes' items block.
                                        in_stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ: {
                                        // Upgrade maps of the arena heroes, read as sizes, then
                                        // keys, then values.
                                        List<Integer> sizes = new ArrayList<>();
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            arenaHero.hero.heroUpgrades = new EnumMap<>(UnitType.class);
                                            sizes.add(Integer.valueOf(readCount(in_stream)));
                                        }
                                        List<List<UnitType>> keys = new ArrayList<>();
                                        int keyIndex = 0;
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            keys.add(new ArrayList<>());
                                            int size = sizes.get(keyIndex);
                                            for (int i = 0; i < size; i++) {
                                                int ordinal = DataStreams.readInt(in_stream);
                                                UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                        ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                keys.get(keyIndex).add(key);
                                            }
                                            keyIndex++;
                                        }
                                        List<List<Integer>> values = new ArrayList<>();
                                        int valueIndex = 0;
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            values.add(new ArrayList<>());
                                            int size = sizes.get(valueIndex);
                                            for (int i = 0; i < size; i++) {
                                                Integer value = DataStreams.readInt(in_stream);
                                                values.get(valueIndex).add(value);
                                            }
                                            valueIndex++;
                                        }
                                        int putIndex = 0;
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            List<UnitType> heroKeys = keys.get(putIndex);
                                            List<Integer> heroValues = values.get(putIndex);
                                            int size = sizes.get(putIndex);
                                            for (int i = 0; i < size; i++) {
                                                arenaHero.hero.heroUpgrades.put(heroKeys.get(i), heroValues.get(i));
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
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                            // The arena hero's levelingEndTime is a Date.
                                            arenaHero.hero.levelingEndTime = new Date(DataStreams.readLong(in_stream));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the arena hero's HeroData block.
                                in_stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                    // slot is one int per arena hero and sits outside the hero
                                    // block.
                                    arenaHero.slot = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the arena-heroes block.
                        in_stream.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the outermost replay block.
                in_stream.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Reached only when no RETURN action occurred anywhere in the replay.
        return true;
    }

    /**
     * Reads combat results as one nested block. It contains didSurrender, the combatBuildingExtras
     * list, the unitDeaths list, isAutoSync and startTime, in the order writeFields writes them. A present
     * block always replaces the current CombatResults.
     */
    protected boolean readCombatResults(MarkableInputStream in_stream) throws IOException {
        if (in_stream.available() != 0) {
            switch (resolveFieldAction(16, in_stream)) {
            case READ:
                // Opens the combat results block, matched by the backpatch after startTime on the
                // write side.
                in_stream.mark();
                // A present block discards the previous CombatResults. Sub-fields not in the
                // stream keep a new instance's values.
                this.combatResults = new CombatResults();
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ:
                        // didSurrender is the first field inside the combat results block.
                        this.combatResults.didSurrender = DataStreams.readBoolean(in_stream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        in_stream.mark();
                        // Opens the per-building extras list. The count is checked by readCount
                        // before allocation.
                        int resultCount = readCount(in_stream);
                        this.combatResults.combatBuildingExtras = new ArrayList<>(resultCount);
                        // All extras are created from the count first, so each column below fills
                        // one field across all of them.
                        for (int i = 0; i < resultCount; i++) {
                            CombatBuildingExtra result = new CombatBuildingExtra();
                            this.combatResults.combatBuildingExtras.add(result);
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    // buildingID column, one long per entry.
                                    result.buildingID = DataStreams.readLong(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    // healthRatio is a float per entry.
                                    result.healthRatio = DataStreams.readFloat(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    // The int columns level, damageDealt, damageTaken, kills,
                                    // shotsFired, shotsHit, healingDone and timeAlive follow in
                                    // this exact order.
                                    result.level = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.damageDealt = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.damageTaken = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.kills = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.shotsFired = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.shotsHit = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.healingDone = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.timeAlive = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ: {
                                // eventCounts is one map per entry, sent as all sizes, then all
                                // keys, then all values, with no mark of its own.
                                List<Integer> sizes = new ArrayList<>();
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    // Each entry gets a new EnumMap keyed by ResourceType.
                                    result.eventCounts = new EnumMap<>(ResourceType.class);
                                    sizes.add(Integer.valueOf(readCount(in_stream)));
                                }
                                List<List<ResourceType>> keys = new ArrayList<>();
                                int keyIndex = 0;
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    keys.add(new ArrayList<>());
                                    int size = sizes.get(keyIndex);
                                    for (int i = 0; i < size; i++) {
                                        int ordinal = DataStreams.readInt(in_stream);
                                        // Bad ordinals become ResourceType.GOLD, so several bad
                                        // keys in one map merge into GOLD and the last value wins.
                                        ResourceType key = ordinal >= 0 && ordinal < ResourceType.getValues().length
                                                ? ResourceType.getValues()[ordinal] : ResourceType.GOLD;
                                        keys.get(keyIndex).add(key);
                                    }
                                    keyIndex++;
                                }
                                List<List<Integer>> values = new ArrayList<>();
                                int valueIndex = 0;
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    values.add(new ArrayList<>());
                                    int size = sizes.get(valueIndex);
                                    for (int i = 0; i < size; i++) {
                                        Integer value = DataStreams.readInt(in_stream);
                                        values.get(valueIndex).add(value);
                                    }
                                    valueIndex++;
                                }
                                int putIndex = 0;
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    List<ResourceType> resultKeys = keys.get(putIndex);
                                    List<Integer> resultValues = values.get(putIndex);
                                    int size = sizes.get(putIndex);
                                    for (int i = 0; i < size; i++) {
                                        // Example: sizes 2 and 0 with keys a, b and values 5, 7
                                        // give the first entry {a=5, b=7} and the second an empty
                                        // map.
                                        result.eventCounts.put(resultKeys.get(i), resultValues.get(i));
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
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    // startHealth, endHealth, maxHealth and team are int columns
                                    // after the map.
                                    result.startHealth = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.endHealth = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.maxHealth = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
                                    result.team = DataStreams.readInt(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the extras list block.
                        in_stream.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        in_stream.mark();
                        // Opens the unit-deaths list, with a count and then columns for unit,
                        // position, isAttacking and heroID.
                        int unitCount = readCount(in_stream);
                        this.combatResults.unitDeaths = new ArrayList<>(unitCount);
                        for (int i = 0; i < unitCount; i++) {
                            UnitDeath placedUnit = new UnitDeath();
                            this.combatResults.unitDeaths.add(placedUnit);
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // Each death holds a nested UnitSummary block, created for every
                                // entry before its columns.
                                in_stream.mark();
                                for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                    placedUnit.unit = new UnitSummary();
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                            int ordinal = DataStreams.readInt(in_stream);
                                            // Dead unit type falls back to UnitKind.DEFAULT.
                                            placedUnit.unit.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                            // count, level, killed and team follow as int columns
                                            // for the nested unit.
                                            placedUnit.unit.count = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                            placedUnit.unit.level = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                            placedUnit.unit.killed = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                            placedUnit.unit.team = DataStreams.readInt(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the nested unit block.
                                in_stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                // Position block for each death.
                                in_stream.mark();
                                for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                    placedUnit.position = new Position();
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                            placedUnit.position.posX = DataStreams.readFloat(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in_stream.available() != 0) {
                                    switch (resolveFieldAction(16, in_stream)) {
                                    case READ:
                                        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                            placedUnit.position.posY = DataStreams.readFloat(in_stream);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the death position block.
                                in_stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                    // isAttacking is one boolean per death.
                                    placedUnit.isAttacking = DataStreams.readBoolean(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in_stream.available() != 0) {
                            switch (resolveFieldAction(16, in_stream)) {
                            case READ:
                                for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
                                    // heroID is one long per death.
                                    placedUnit.heroID = DataStreams.readLong(in_stream);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the unit-deaths block.
                        in_stream.resetToMark();
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ:
                        // isAutoSync and startTime are plain fields of the combat results block, not
                        // columns, and they come after both lists.
                        this.combatResults.isAutoSync = DataStreams.readBoolean(in_stream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ:
                        // startTime is a Date stored as milliseconds since the epoch.
                        this.combatResults.startTime = new Date(DataStreams.readLong(in_stream));
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the combat results block.
                in_stream.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Reached only when no RETURN action occurred in the combat results.
        return true;
    }

    /**
     * Reads the army composition: a hero id list and two enum-keyed maps. Each sits in a single
     * field with no mark of its own, unlike the column-per-field lists elsewhere.
     */
    protected boolean readArmyComp(MarkableInputStream in_stream) throws IOException {
        if (in_stream.available() != 0) {
            switch (resolveFieldAction(16, in_stream)) {
            case READ:
                // Opens the army block, closed after the stats map.
                in_stream.mark();
                this.armyComp = new ArmyComposition();
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        // heroIds is a plain list: a checked count, then that many longs in one
                        // field.
                        int heroCount = readCount(in_stream);
                        this.armyComp.heroIds = new ArrayList<>(heroCount);
                        for (int i = 0; i < heroCount; i++) {
                            Long heroId = DataStreams.readLong(in_stream);
                            this.armyComp.heroIds.add(heroId);
                        }
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        // unitCounts is one map stored as a size, then every key ordinal, then
                        // every value. A size of 2 is followed by k1, k2, v1, v2. Out-of-range
                        // keys become UnitKind.DEFAULT and collapse together in the EnumMap.
                        this.armyComp.unitCounts = new EnumMap<>(UnitKind.class);
                        int size = readCount(in_stream);
                        List<UnitKind> keys = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            int ordinal = DataStreams.readInt(in_stream);
                            UnitKind key = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                            keys.add(key);
                        }
                        List<Integer> values = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            Integer value = DataStreams.readInt(in_stream);
                            values.add(value);
                        }
                        for (int i = 0; i < size; i++) {
                            this.armyComp.unitCounts.put(keys.get(i), values.get(i));
                        }
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in_stream.available() != 0) {
                    switch (resolveFieldAction(16, in_stream)) {
                    case READ: {
                        // stats maps ArmyStatType keys to long values. Bad key ordinals become
                        // ArmyStatType.DEFAULT.
                        this.armyComp.stats = new EnumMap<>(ArmyStatType.class);
                        int size = readCount(in_stream);
                        List<ArmyStatType> keys = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            int ordinal = DataStreams.readInt(in_stream);
                            ArmyStatType key = ordinal >= 0 && ordinal < ArmyStatType.getValues().length
                                    ? ArmyStatType.getValues()[ordinal] : ArmyStatType.DEFAULT;
                            keys.add(key);
                        }
                        List<Long> values = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            // Values are read as longs here, unlike the int values of unitCounts.
                            Long value = DataStreams.readLong(in_stream);
                            values.add(value);
                        }
                        for (int i = 0; i < size; i++) {
                            this.armyComp.stats.put(keys.get(i), values.get(i));
                        }
                        break;
                    }
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the army block.
                in_stream.resetToMark();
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
     * Reads a list or map size and throws IOException "Invalid element count" if it is negative or
     * exceeds the bytes still available, which bounds the up-front allocations. For example, -1,
     * or 1000 with 40 bytes left, both throw.
     */
    private static int readCount(MarkableInputStream in_stream) throws IOException {
        int count = DataStreams.readInt(in_stream);
        if (count < 0 || count > in_stream.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /** Reads the legacy V1 format, where every field is preceded by the marker 42. */
    protected void readTagged(MarkableInputStream in_stream, boolean markerAlreadyRead) throws IOException {
        // Each step reads the next int only while bytes remain and goes on only if that int is 42.
        // The first non-42 int is consumed and ends the read, leaving every later field as it was.
        // With markerAlreadyRead true, the first check is skipped.
        if (markerAlreadyRead || in_stream.available() != 0 && DataStreams.readInt(in_stream) == 42) {
            this.originalDefenderID = DataStreams.readLong(in_stream);
            if (in_stream.available() != 0 && DataStreams.readInt(in_stream) == 42) {
                this.originalBattleID = DataStreams.readLong(in_stream);
                if (in_stream.available() != 0 && DataStreams.readInt(in_stream) == 42) {
                    this.chatID = DataStreams.readLong(in_stream);
                    if (in_stream.available() != 0 && DataStreams.readInt(in_stream) == 42) {
                        // The replay, combat results and army composition each read their own
                        // legacy body after being replaced by a fresh instance.
                        this.replay = new Replay();
                        this.replay.readLegacy(in_stream, false);
                        if (in_stream.available() != 0 && DataStreams.readInt(in_stream) == 42) {
                            this.combatResults = new CombatResults();
                            this.combatResults.readFieldsDelimited(in_stream, false);
                            if (in_stream.available() != 0 && DataStreams.readInt(in_stream) == 42) {
                                this.armyComp = new ArmyComposition();
                                this.armyComp.readFieldsLegacy(in_stream, false);
                            }
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Writes the current layout: the byte 16 before each field, values in exactly the order
     * readFields and its helpers expect, and nested blocks bracketed by mark() and backpatch().
     * Every boxed value and nested object is unboxed or dereferenced without checks, so a null
     * anywhere throws NullPointerException after part of the output has been written.
     */
    public void writeFields(BackpatchOutputStream out_stream) throws IOException {
        // The three ids come first, each as 16 followed by a long.
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.originalDefenderID.longValue());
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.originalBattleID.longValue());
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.chatID.longValue());
        // Opens the replay block. Its backpatch is the second of the pair that follows the arena
        // hero slots.
        out_stream.write(16);
        out_stream.mark();
        // Opens the starting-city block, closed after treasury.
        out_stream.write(16);
        out_stream.mark();
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.replay.initCity.cityId.longValue());
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.replay.initCity.ownerId.longValue());
        out_stream.write(16);
        // Opens the buildings block. The count is written once here, and every column below holds
        // that many values.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.replay.initCity.buildings.size());
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.id.longValue());
        }
        out_stream.write(16);
        // Opens the building position block: an X column, then a Y column.
        out_stream.mark();
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeFloat(out_stream, building.position.posX.floatValue());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeFloat(out_stream, building.position.posY.floatValue());
        }
        // Pairs with the mark before the X column. The marks and backpatches here nest like the
        // reader's mark and resetToMark calls, and changing the nesting on one side makes the
        // reader and writer disagree.
        out_stream.backpatch();
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // Enum fields are written as ordinals. A reader whose enum has fewer constants maps
            // unknown ordinals to its fallback value.
            DataStreams.writeInt(out_stream, building.buildingType.ordinal());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.level.intValue());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // Date fields are written as getTime() milliseconds, matching new Date(long) on the
            // reader side.
            DataStreams.writeLong(out_stream, building.mana.getTime());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.time.getTime());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.health.getTime());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // energy is written with longValue(), not getTime().
            DataStreams.writeLong(out_stream, building.energy.longValue());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.formation.intValue());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.maxHealth.getTime());
        }
        out_stream.write(16);
        // Opens the units block. One count per building comes first, so the reader can rebuild
        // every unit list before reading any unit column.
        out_stream.mark();
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.units.size());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // Unit columns walk each building's units in order, so the values are grouped by
            // building.
            for (UnitSummary unitSummary : building.units) {
                DataStreams.writeInt(out_stream, unitSummary.type.ordinal());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary unitSummary : building.units) {
                DataStreams.writeInt(out_stream, unitSummary.count.intValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary unitSummary : building.units) {
                DataStreams.writeInt(out_stream, unitSummary.level.intValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary unitSummary : building.units) {
                DataStreams.writeInt(out_stream, unitSummary.killed.intValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary unitSummary : building.units) {
                DataStreams.writeInt(out_stream, unitSummary.team.intValue());
            }
        }
        // Closes the units block.
        out_stream.backpatch();
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // size is passed straight to writeInt.
            DataStreams.writeInt(out_stream, building.size);
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.maxMana.getTime());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.maxEnergy.getTime());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeBoolean(out_stream, building.active.booleanValue());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.speed.getTime());
        }
        out_stream.write(16);
        // Opens the building hero block. The hero columns must follow the order the reader
        // expects: id, type, tier, level, lastUseTime, exp, skills, items, upgrades and
        // levelingEndTime.
        out_stream.mark();
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.hero.heroId.longValue());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.hero.type.ordinal());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.hero.tier.ordinal());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.hero.level.intValue());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.hero.lastUseTime.longValue());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.hero.exp.intValue());
        }
        out_stream.write(16);
        // Opens the hero skills block with one count per hero.
        out_stream.mark();
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.hero.skills.size());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(out_stream, skill.type.ordinal());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(out_stream, skill.level.intValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(out_stream, skill.exp.intValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeLong(out_stream, skill.levelingEndTime.longValue());
            }
        }
        // Closes the skills block.
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the hero items block with one count per hero.
        out_stream.mark();
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.hero.items.size());
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(out_stream, item.type.ordinal());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(out_stream, item.level.intValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeLong(out_stream, item.equippedHeroID.longValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(out_stream, item.equippedSlot.intValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(out_stream, item.tier.ordinal());
            }
        }
        // Closes the items block.
        out_stream.backpatch();
        out_stream.write(16);
        // Upgrade maps: every hero's size first, then all keys, then all values, with no mark of
        // their own.
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(out_stream, building.hero.heroUpgrades.size());
        }
        // Records, per map, the keys in the order just written, so the value pass emits values in
        // that same order. The map object itself is the lookup key.
        Map<Object, List<UnitType>> buildingUpgradeKeys = new HashMap<>();
        for (AddedBuilding building : this.replay.initCity.buildings) {
            buildingUpgradeKeys.put(building.hero.heroUpgrades, new ArrayList<>());
            for (UnitType type : building.hero.heroUpgrades.keySet()) {
                DataStreams.writeInt(out_stream, type.ordinal());
                buildingUpgradeKeys.get(building.hero.heroUpgrades).add(type);
            }
        }
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitType type : buildingUpgradeKeys.get(building.hero.heroUpgrades)) {
                // Each value is looked up by the recorded key and unboxed, so a null value throws
                // NullPointerException.
                DataStreams.writeInt(out_stream, building.hero.heroUpgrades.get(type).intValue());
            }
        }
        out_stream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(out_stream, building.hero.levelingEndTime.getTime());
        }
        // The first backpatch closes the hero block, and the second closes the buildings block.
        out_stream.backpatch();
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the obstacles block.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.replay.initCity.obstacles.size());
        out_stream.write(16);
        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
            DataStreams.writeLong(out_stream, obstacle.obstacleId.longValue());
        }
        out_stream.write(16);
        // Opens the obstacle position block.
        out_stream.mark();
        out_stream.write(16);
        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
            DataStreams.writeFloat(out_stream, obstacle.position.posX.floatValue());
        }
        out_stream.write(16);
        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
            DataStreams.writeFloat(out_stream, obstacle.position.posY.floatValue());
        }
        out_stream.backpatch();
        out_stream.write(16);
        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
            DataStreams.writeInt(out_stream, obstacle.type.ordinal());
        }
        out_stream.write(16);
        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
            DataStreams.writeLong(out_stream, obstacle.clearEndTime.getTime());
        }
        out_stream.write(16);
        for (ObstacleData obstacle : this.replay.initCity.obstacles) {
            DataStreams.writeLong(out_stream, obstacle.timerTotalTime.longValue());
        }
        // Closes the obstacles block.
        out_stream.backpatch();
        out_stream.write(16);
        // The single city values follow: lastUpdate, rules, defense, version, lastActionId and
        // population.
        DataStreams.writeLong(out_stream, this.replay.initCity.lastUpdate.getTime());
        out_stream.write(16);
        DataStreams.writeInt(out_stream, this.replay.initCity.rules.ordinal());
        out_stream.write(16);
        DataStreams.writeFloat(out_stream, this.replay.initCity.defense.floatValue());
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.replay.initCity.version.longValue());
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.replay.initCity.lastActionId.longValue());
        out_stream.write(16);
        // population is narrowed with intValue() to match the reader's readInt.
        DataStreams.writeInt(out_stream, this.replay.initCity.population.intValue());
        out_stream.write(16);
        // Opens the reserved-buildings block.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.replay.initCity.reservedBuildings.size());
        out_stream.write(16);
        for (ReservedBuilding reserved : this.replay.initCity.reservedBuildings) {
            DataStreams.writeInt(out_stream, reserved.buildingType.ordinal());
        }
        out_stream.write(16);
        for (ReservedBuilding reserved : this.replay.initCity.reservedBuildings) {
            DataStreams.writeInt(out_stream, reserved.level.intValue());
        }
        out_stream.backpatch();
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.replay.initCity.treasury.longValue());
        // Closes the starting-city block. The tick values belong to the replay itself.
        out_stream.backpatch();
        out_stream.write(16);
        DataStreams.writeInt(out_stream, this.replay.combatStartTick.intValue());
        out_stream.write(16);
        DataStreams.writeInt(out_stream, this.replay.combatEndTick.intValue());
        out_stream.write(16);
        // Opens the deploy-actions block.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.replay.deployActions.size());
        out_stream.write(16);
        for (DeployAction action : this.replay.deployActions) {
            DataStreams.writeInt(out_stream, action.tick.intValue());
        }
        out_stream.write(16);
        for (DeployAction action : this.replay.deployActions) {
            DataStreams.writeInt(out_stream, action.unitType.ordinal());
        }
        out_stream.write(16);
        for (DeployAction action : this.replay.deployActions) {
            DataStreams.writeInt(out_stream, action.unitLevel.intValue());
        }
        out_stream.write(16);
        // Opens the deploy position block.
        out_stream.mark();
        out_stream.write(16);
        for (DeployAction action : this.replay.deployActions) {
            DataStreams.writeFloat(out_stream, action.position.posX.floatValue());
        }
        out_stream.write(16);
        for (DeployAction action : this.replay.deployActions) {
            DataStreams.writeFloat(out_stream, action.position.posY.floatValue());
        }
        out_stream.backpatch();
        out_stream.write(16);
        for (DeployAction action : this.replay.deployActions) {
            // extra is written with writeString for each action.
            DataStreams.writeString(out_stream, action.extra);
        }
        out_stream.write(16);
        for (DeployAction action : this.replay.deployActions) {
            DataStreams.writeInt(out_stream, action.team.intValue());
        }
        out_stream.write(16);
        for (DeployAction action : this.replay.deployActions) {
            DataStreams.writeInt(out_stream, action.sameTickIndex.intValue());
        }
        // Closes the deploy-actions block.
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the hero-deploy-actions block.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.replay.deployHeroActions.size());
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.tick.intValue());
        }
        out_stream.write(16);
        // Opens the nested heroData block, in the same field order as the building hero block.
        out_stream.mark();
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeLong(out_stream, action.heroData.heroId.longValue());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.heroData.type.ordinal());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.heroData.tier.ordinal());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.heroData.level.intValue());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeLong(out_stream, action.heroData.lastUseTime.longValue());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.heroData.exp.intValue());
        }
        out_stream.write(16);
        // Opens the deployed heroes' skills block.
        out_stream.mark();
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.heroData.skills.size());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Skill skill : action.heroData.skills) {
                DataStreams.writeInt(out_stream, skill.type.ordinal());
            }
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Skill skill : action.heroData.skills) {
                DataStreams.writeInt(out_stream, skill.level.intValue());
            }
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Skill skill : action.heroData.skills) {
                DataStreams.writeInt(out_stream, skill.exp.intValue());
            }
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Skill skill : action.heroData.skills) {
                DataStreams.writeLong(out_stream, skill.levelingEndTime.longValue());
            }
        }
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the deployed heroes' items block.
        out_stream.mark();
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.heroData.items.size());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Item item : action.heroData.items) {
                DataStreams.writeInt(out_stream, item.type.ordinal());
            }
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Item item : action.heroData.items) {
                DataStreams.writeInt(out_stream, item.level.intValue());
            }
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Item item : action.heroData.items) {
                DataStreams.writeLong(out_stream, item.equippedHeroID.longValue());
            }
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Item item : action.heroData.items) {
                DataStreams.writeInt(out_stream, item.equippedSlot.intValue());
            }
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (Item item : action.heroData.items) {
                DataStreams.writeInt(out_stream, item.tier.ordinal());
            }
        }
        out_stream.backpatch();
        out_stream.write(16);
        // Upgrade sizes for the deployed heroes, followed by the key and value passes.
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.heroData.heroUpgrades.size());
        }
        Map<Object, List<UnitType>> heroActionUpgradeKeys = new HashMap<>();
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            heroActionUpgradeKeys.put(action.heroData.heroUpgrades, new ArrayList<>());
            for (UnitType type : action.heroData.heroUpgrades.keySet()) {
                DataStreams.writeInt(out_stream, type.ordinal());
                heroActionUpgradeKeys.get(action.heroData.heroUpgrades).add(type);
            }
        }
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            for (UnitType type : heroActionUpgradeKeys.get(action.heroData.heroUpgrades)) {
                DataStreams.writeInt(out_stream, action.heroData.heroUpgrades.get(type).intValue());
            }
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeLong(out_stream, action.heroData.levelingEndTime.getTime());
        }
        // Closes the heroData block.
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the position block of the hero deploy actions.
        out_stream.mark();
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeFloat(out_stream, action.position.posX.floatValue());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeFloat(out_stream, action.position.posY.floatValue());
        }
        out_stream.backpatch();
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeString(out_stream, action.extra);
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.team.intValue());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.sameTickIndex.intValue());
        }
        out_stream.write(16);
        // supportingPowerLevel and supportingCount close out the hero action columns.
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.supportingPowerLevel.intValue());
        }
        out_stream.write(16);
        for (DeployHeroAction action : this.replay.deployHeroActions) {
            DataStreams.writeInt(out_stream, action.supportingCount.intValue());
        }
        // Closes the hero-deploy-actions block.
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the skill-activation block.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.replay.activateSkillActions.size());
        out_stream.write(16);
        for (ActivateSkillAction action : this.replay.activateSkillActions) {
            DataStreams.writeInt(out_stream, action.tick.intValue());
        }
        out_stream.write(16);
        for (ActivateSkillAction action : this.replay.activateSkillActions) {
            DataStreams.writeInt(out_stream, action.skillType.ordinal());
        }
        out_stream.write(16);
        // Opens the activation position block.
        out_stream.mark();
        out_stream.write(16);
        for (ActivateSkillAction action : this.replay.activateSkillActions) {
            DataStreams.writeFloat(out_stream, action.position.posX.floatValue());
        }
        out_stream.write(16);
        for (ActivateSkillAction action : this.replay.activateSkillActions) {
            DataStreams.writeFloat(out_stream, action.position.posY.floatValue());
        }
        out_stream.backpatch();
        // sameTickIndex is written before team, matching the reader's order for this list.
        out_stream.write(16);
        for (ActivateSkillAction action : this.replay.activateSkillActions) {
            DataStreams.writeInt(out_stream, action.sameTickIndex.intValue());
        }
        out_stream.write(16);
        for (ActivateSkillAction action : this.replay.activateSkillActions) {
            DataStreams.writeInt(out_stream, action.team.intValue());
        }
        // Closes the skill-activation block.
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the arena-heroes block.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.replay.arenaHeroes.size());
        out_stream.write(16);
        // Opens the arena hero HeroData block.
        out_stream.mark();
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeLong(out_stream, arenaHero.hero.heroId.longValue());
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(out_stream, arenaHero.hero.type.ordinal());
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(out_stream, arenaHero.hero.tier.ordinal());
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(out_stream, arenaHero.hero.level.intValue());
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeLong(out_stream, arenaHero.hero.lastUseTime.longValue());
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(out_stream, arenaHero.hero.exp.intValue());
        }
        out_stream.write(16);
        // Opens the arena heroes' skills block.
        out_stream.mark();
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(out_stream, arenaHero.hero.skills.size());
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out_stream, skill.type.ordinal());
            }
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out_stream, skill.level.intValue());
            }
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out_stream, skill.exp.intValue());
            }
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeLong(out_stream, skill.levelingEndTime.longValue());
            }
        }
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the arena heroes' items block.
        out_stream.mark();
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(out_stream, arenaHero.hero.items.size());
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out_stream, item.type.ordinal());
            }
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out_stream, item.level.intValue());
            }
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeLong(out_stream, item.equippedHeroID.longValue());
            }
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out_stream, item.equippedSlot.intValue());
            }
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out_stream, item.tier.ordinal());
            }
        }
        out_stream.backpatch();
        out_stream.write(16);
        // Upgrade sizes for the arena heroes, then keys, then values.
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(out_stream, arenaHero.hero.heroUpgrades.size());
        }
        Map<Object, List<UnitType>> arenaUpgradeKeys = new HashMap<>();
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            arenaUpgradeKeys.put(arenaHero.hero.heroUpgrades, new ArrayList<>());
            for (UnitType type : arenaHero.hero.heroUpgrades.keySet()) {
                DataStreams.writeInt(out_stream, type.ordinal());
                arenaUpgradeKeys.get(arenaHero.hero.heroUpgrades).add(type);
            }
        }
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (UnitType type : arenaUpgradeKeys.get(arenaHero.hero.heroUpgrades)) {
                DataStreams.writeInt(out_stream, arenaHero.hero.heroUpgrades.get(type).intValue());
            }
        }
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeLong(out_stream, arenaHero.hero.levelingEndTime.getTime());
        }
        // Closes the arena HeroData block. The slot column comes after it.
        out_stream.backpatch();
        out_stream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(out_stream, arenaHero.slot.intValue());
        }
        // The first backpatch closes the arena-heroes block, and the second closes the replay
        // block.
        out_stream.backpatch();
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the combat results block.
        out_stream.mark();
        out_stream.write(16);
        DataStreams.writeBoolean(out_stream, this.combatResults.didSurrender.booleanValue());
        out_stream.write(16);
        // Opens the extras list block.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.combatResults.combatBuildingExtras.size());
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeLong(out_stream, result.buildingID.longValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeFloat(out_stream, result.healthRatio.floatValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.level.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.damageDealt.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.damageTaken.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.kills.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.shotsFired.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.shotsHit.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.healingDone.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.timeAlive.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            // eventCounts sizes for all entries, then keys, then values.
            DataStreams.writeInt(out_stream, result.eventCounts.size());
        }
        // Same key-recording step as for hero upgrades, so each map's values follow its keys in
        // order.
        Map<Object, List<ResourceType>> resourceKeys = new HashMap<>();
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            resourceKeys.put(result.eventCounts, new ArrayList<>());
            for (ResourceType resource : result.eventCounts.keySet()) {
                DataStreams.writeInt(out_stream, resource.ordinal());
                resourceKeys.get(result.eventCounts).add(resource);
            }
        }
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            for (ResourceType resource : resourceKeys.get(result.eventCounts)) {
                DataStreams.writeInt(out_stream, result.eventCounts.get(resource).intValue());
            }
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.startHealth.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.endHealth.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.maxHealth.intValue());
        }
        out_stream.write(16);
        for (CombatBuildingExtra result : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out_stream, result.team.intValue());
        }
        // Closes the extras block.
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the unit-deaths block.
        out_stream.mark();
        DataStreams.writeInt(out_stream, this.combatResults.unitDeaths.size());
        out_stream.write(16);
        // Opens the nested unit block of the deaths.
        out_stream.mark();
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeInt(out_stream, placedUnit.unit.type.ordinal());
        }
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeInt(out_stream, placedUnit.unit.count.intValue());
        }
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeInt(out_stream, placedUnit.unit.level.intValue());
        }
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeInt(out_stream, placedUnit.unit.killed.intValue());
        }
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeInt(out_stream, placedUnit.unit.team.intValue());
        }
        // Closes the nested unit block.
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the death position block.
        out_stream.mark();
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeFloat(out_stream, placedUnit.position.posX.floatValue());
        }
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeFloat(out_stream, placedUnit.position.posY.floatValue());
        }
        // Closes the death position block.
        out_stream.backpatch();
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeBoolean(out_stream, placedUnit.isAttacking.booleanValue());
        }
        out_stream.write(16);
        for (UnitDeath placedUnit : this.combatResults.unitDeaths) {
            DataStreams.writeLong(out_stream, placedUnit.heroID.longValue());
        }
        // Closes the unit-deaths block.
        out_stream.backpatch();
        out_stream.write(16);
        // isAutoSync and startTime are written after the unit deaths block closes, matching the
        // reader.
        DataStreams.writeBoolean(out_stream, this.combatResults.isAutoSync.booleanValue());
        out_stream.write(16);
        DataStreams.writeLong(out_stream, this.combatResults.startTime.getTime());
        // Closes the combat results block.
        out_stream.backpatch();
        out_stream.write(16);
        // Opens the army composition block.
        out_stream.mark();
        out_stream.write(16);
        // The hero id count and the ids share one field: the size, then each long.
        DataStreams.writeInt(out_stream, this.armyComp.heroIds.size());
        for (Long heroId : this.armyComp.heroIds) {
            DataStreams.writeLong(out_stream, heroId.longValue());
        }
        out_stream.write(16);
        DataStreams.writeInt(out_stream, this.armyComp.unitCounts.size());
        // Holds only one entry, the unitCounts map, so the value loop replays the keys in the
        // order written.
        Map<Object, List<UnitKind>> unitCountKeys = new HashMap<>();
        unitCountKeys.put(this.armyComp.unitCounts, new ArrayList<>());
        for (UnitKind unitType : this.armyComp.unitCounts.keySet()) {
            DataStreams.writeInt(out_stream, unitType.ordinal());
            unitCountKeys.get(this.armyComp.unitCounts).add(unitType);
        }
        for (UnitKind unitType : unitCountKeys.get(this.armyComp.unitCounts)) {
            DataStreams.writeInt(out_stream, this.armyComp.unitCounts.get(unitType).intValue());
        }
        out_stream.write(16);
        // stats follows the same size, keys, values layout, with long values.
        DataStreams.writeInt(out_stream, this.armyComp.stats.size());
        Map<Object, List<ArmyStatType>> statKeys = new HashMap<>();
        statKeys.put(this.armyComp.stats, new ArrayList<>());
        for (ArmyStatType stat : this.armyComp.stats.keySet()) {
            DataStreams.writeInt(out_stream, stat.ordinal());
            statKeys.get(this.armyComp.stats).add(stat);
        }
        for (ArmyStatType stat : statKeys.get(this.armyComp.stats)) {
            DataStreams.writeLong(out_stream, this.armyComp.stats.get(stat).longValue());
        }
        // Closes the army block, the last output of the current layout.
        out_stream.backpatch();
    }

    @Override
    public void writeBody(BackpatchOutputStream out_stream) throws IOException {
        // Sends the current layout. The reading constructor expects a leading 43, which this
        // method does not write.
        writeFields(out_stream);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out_stream) throws IOException {
        // Sends the legacy tagged layout.
        writeTagged(out_stream);
    }

    /** Writes the legacy V1 format, where every field is preceded by the marker 42. */
    
    public void writeTagged(BackpatchOutputStream out_stream) throws IOException {
        // Writes all six fields, each preceded by writeInt(42), so readTagged reads every field
        // back when the stream is intact. The nested objects write their own legacy bodies.
        DataStreams.writeInt(out_stream, 42);
        DataStreams.writeLong(out_stream, this.originalDefenderID.longValue());
        DataStreams.writeInt(out_stream, 42);
        DataStreams.writeLong(out_stream, this.originalBattleID.longValue());
        DataStreams.writeInt(out_stream, 42);
        DataStreams.writeLong(out_stream, this.chatID.longValue());
        DataStreams.writeInt(out_stream, 42);
        this.replay.writeLegacyBody(out_stream);
        DataStreams.writeInt(out_stream, 42);
        this.combatResults.writeLegacyBody(out_stream);
        DataStreams.writeInt(out_stream, 42);
        this.armyComp.writeLegacyBody(out_stream);
    }

    @Override
    public String toString() {
        // Builds a one-line summary. Nested objects contribute their own toString output, and
        // string concatenation prints a null field as "null" instead of throwing.
        String s = "originalDefenderID=" + originalDefenderID;
        String s1 = ", originalBattleID=" + originalBattleID;
        String s2 = ", chatID=" + chatID;
        String s3 = ", replay=" + replay;
        String s4 = ", combatResults=" + combatResults;
        String s5 = ", armyComp=" + armyComp;
        return "EmpireSaveAttack [" + s + s1 + s2 + s3 + s4 + s5 + "]";
    }
}
