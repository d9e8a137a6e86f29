/*
 * Encodes and decodes one arena attack message, which holds a user id, a battle replay (the
 * starting city, deploy and skill actions, and arena heroes) and the combat results. The stream
 * constructor reads the first body byte to choose the layout: 42 followed by three zero bytes
 * selects the legacy layout read by mergeFrom, and 43 selects the tagged layout read by
 * readFields. readFields calls readReplay and then readCombatResults. In the tagged layout each
 * field is preceded by the byte 16, nested groups get a reserved length on write and a
 * mark/resetToMark pair on read, and lists are stored one column per field. writeBody writes the
 * tagged layout in the same order the read methods walk it, so adding, removing or reordering a
 * field means changing the writer and every reader together.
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
 * Holds one decoded or outgoing arena attack. Its three public fields are the only state that
 * readFields, mergeFrom, writeBody, writeLegacyBody and toString share. Every read path overwrites
 * only the parts it actually finds in the stream. Anything that is absent, skipped or cut off
 * keeps the value it already had, which is normally the initializer value below.
 */
public class ArenaAttack extends Message {
    /**
     * Starts at 0 so that an empty body, a body that ends before this field, or a field skipped by
     * resolveFieldAction still leaves a non-null id. writeBody and writeLegacyBody call
     * longValue() on it, so setting it to null would make them throw NullPointerException.
     */
    public Long userId = 0L;
    /**
     * Created eagerly, so an empty body or a replay group that is skipped or missing leaves a
     * usable Replay rather than null. readReplay and mergeFrom replace it with a new instance only
     * when the replay group is actually present in the stream.
     */
    public Replay replay = new Replay();
    /**
     * Uses the same eager default as replay. readCombatResults and mergeFrom replace it only when
     * the combat results group is present, so a message that stops after the replay keeps this
     * initial instance.
     */
    public CombatResults combatResults = new CombatResults();

    /**
     * Builds an empty outgoing message for the caller to fill in before writing. The name given to
     * Message is the same one the stream constructor uses, so both constructors describe the same
     * kind of message.
     */
    public ArenaAttack() {
        super("ArenaAttack1");
    }

    /**
     * Decodes a message body from the stream after the Message constructor has done its own
     * reading. The first byte of the body chooses the layout, so the stream must be positioned
     * exactly on that byte. An unknown first byte, or a legacy header that is not followed by
     * three zero bytes, raises a RuntimeException rather than an IOException. Callers that catch
     * only IOException will not catch these.
     */
    public ArenaAttack(MarkableInputStream input) throws IOException {
        super("ArenaAttack1", input);
        // A body with no bytes left is taken as a V1 message whose fields all keep their initial
        // values: userId 0 and freshly built Replay and CombatResults objects. No decode method
        // runs in this case.
        if (input.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            // This byte is consumed here, so neither readFields nor mergeFrom sees it. Its value
            // is compared with 42 and 43, and any other value ends in an exception.
            int ch = input.read();
            if (ch == 42) {
                // legacy header: 42 followed by three zero bytes
                if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
                    // The protocol version is set to V1 before any legacy field is decoded. Later
                    // checks of the version therefore see V1 even if mergeFrom stops part way
                    // because a marker is missing.
                    this.setProtocolVersion(ProtocolVersion.V1);
                    // readTag is passed as true because the header bytes are already consumed.
                    // mergeFrom therefore reads userId straight away instead of first reading an
                    // int and comparing it with 42.
                    this.mergeFrom(input, true);
                } else {
                    // The && chain stops at the first non-zero byte, so one, two or three bytes
                    // after the 42 may be consumed before this throws. For example, 42, 0, 7
                    // consumes two more bytes and then throws. The message reports the first byte,
                    // 42, not the byte that failed the check.
                    throw new RuntimeException("Incompatable grunt version '" + ch + "'");
                }
            } else {
                // Any first byte other than 42 or 43 is rejected. For example, a first byte of 44
                // produces the message Incompatable grunt version '44', spelled as the code spells
                // it.
                if (ch != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + ch + "'");
                }
                // 43 selects the tagged column layout that writeBody produces. readFields starts
                // at the byte right after the 43 and reads userId, then the replay, then the
                // combat results.
                this.readFields(input);
            }
        }
    }

    /**
     * Reads the tagged body in the order writeBody writes it: userId, then the replay group, then
     * the combat results group. Returns false as soon as any resolveFieldAction call answers
     * RETURN and true otherwise. A stream that runs out early still returns true, and the fields
     * after the cut simply keep their current values.
     */
    protected boolean readFields(MarkableInputStream inputStream) throws IOException {
        boolean result = false;
        // If no bytes remain, userId keeps its current value and the method still calls
        // readReplay. readReplay then also finds nothing available and returns true, so an empty
        // tail is not an error.
        if (inputStream.available() != 0) {
            // 16 is the tag byte that writeBody writes in front of every field and group.
            // resolveFieldAction answers READ, RETURN or some other action. With any other action
            // nothing is read at this point and the field keeps its current value.
            switch (resolveFieldAction(16, inputStream)) {
                case READ:
                    // userId is read as a raw long and boxed into the Long field. writeBody writes
                    // it back with writeLong, so any long value survives a round trip unchanged,
                    // including negative values and 0.
                    this.userId = DataStreams.readLong(inputStream);
                    break;
                case RETURN:
                    // A RETURN here stops before both groups, so replay and combatResults keep
                    // whatever they held, normally the objects created by the field initializers.
                    return result;
                default:
                    break;
            }
        }
        // The && short-circuits: if readReplay meets a RETURN, readCombatResults is never called
        // and combatResults keeps its previous value. result becomes true only when both calls
        // finish without a RETURN.
        if (this.readReplay(inputStream) && this.readCombatResults(inputStream)) {
            result = true;
        }
        return result;
    }

    /**
     * Reads the replay group. It holds the starting city with its buildings, obstacles and
     * reserved buildings, then the combat tick range, then the deploy, hero deploy and skill
     * activation lists, and finally the arena heroes. Each list is stored in columns: a count,
     * then one tagged column per field covering all elements in list order. Returns false on the
     * first RETURN and true otherwise, including when the group is absent and replay is left as it
     * was.
     */
    protected boolean readReplay(MarkableInputStream inputStream) throws IOException {
        if (inputStream.available() != 0) {
            switch (resolveFieldAction(16, inputStream)) {
                case READ:
                    // Opens the replay group at the point where writeBody reserved its length. The
                    // resetToMark after the arena heroes closes it. Every mark taken between the
                    // two is closed by its own resetToMark first, in nested order.
                    inputStream.mark();
                    // A fresh Replay replaces the old one before any child is read. Children
                    // missing from the stream therefore take Replay's own defaults instead of
                    // keeping values from an earlier decode into this message.
                    this.replay = new Replay();
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ:
                                // Opens the starting city subgroup, which matches the second
                                // reserveLength in writeBody. It stays open until the resetToMark
                                // that follows siegeTime.
                                inputStream.mark();
                                // A new City is assigned before its fields are read. If the stream
                                // ends inside the city group, cityId and the later fields keep
                                // City's defaults.
                                this.replay.initCity = new City();
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // cityId and ownerId are single longs, not columns,
                                            // because there is only one city. writeBody writes
                                            // them in this order right after it opens the city
                                            // group.
                                            this.replay.initCity.cityId = DataStreams.readLong(inputStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // If the stream ends between the two ids, ownerId
                                            // keeps City's default while cityId has already been
                                            // set from the stream.
                                            this.replay.initCity.ownerId = DataStreams.readLong(inputStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ: {
                                            // Opens the buildings list. In writeBody the reserved
                                            // length is followed directly by the element count,
                                            // with no tag before it, so the count is the first
                                            // value read inside this group.
                                            inputStream.mark();
                                            // readCount rejects a negative count or one larger
                                            // than the number of bytes still available. A count of
                                            // zero is accepted: it gives an empty list, and every
                                            // column loop below then reads nothing.
                                            int count = readCount(inputStream);
                                            // The list is sized and filled with blank buildings
                                            // before any column is read, because each column sets
                                            // one field on every element in list order. For
                                            // example, with a count of 2 the id column holds two
                                            // longs: the first goes to building 0 and the second
                                            // to building 1.
                                            this.replay.initCity.buildings = new ArrayList<>(count);
                                            for (int i = 0; i < count; i++) {
                                                this.replay.initCity.buildings.add(new AddedBuilding());
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // The id column holds exactly one long per building,
                                                        // in list order. Its length comes from the count
                                                        // read above; no column stores its own count.
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            building.id = DataStreams.readLong(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // Opens the position subgroup for the buildings.
                                                        // Every building first gets a new Position, so the
                                                        // posX and posY loops have an object to write into.
                                                        inputStream.mark();
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            building.position = new Position();
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // The x column for all buildings comes first, then
                                                                        // the y column. With two buildings the bytes run x0,
                                                                        // x1, y0, y1, not x0, y0, x1, y1.
                                                                        building.position.posX = DataStreams.readFloat(inputStream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // posY fills the Positions created before the x
                                                                        // column. If this column is absent, each y keeps the
                                                                        // default value of a new Position.
                                                                        building.position.posY = DataStreams.readFloat(inputStream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Closes the position subgroup, matching the
                                                        // patchLength that follows the posY column in
                                                        // writeBody.
                                                        inputStream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // Building types are sent as enum ordinals. An
                                                            // ordinal inside BuildingType.getValues() maps
                                                            // straight to that constant; anything else, such as
                                                            // -1 or exactly the array length, becomes
                                                            // BuildingType.DEFAULT. Reordering the enum
                                                            // constants therefore changes what stored ordinals
                                                            // decode to on both sides.
                                                            int ordinal = DataStreams.readInt(inputStream);
                                                            building.type = ordinal >= 0 && ordinal < BuildingType.getValues().length
                                                                    ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // The level column has one int per building, in the
                                                            // same order as the id column, so the k-th level
                                                            // belongs to the building with the k-th id.
                                                            building.level = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // Times are sent as long millisecond counts since
                                                            // the epoch and wrapped in a new Date here.
                                                            // writeBody sends getTime(), so a Date comes back
                                                            // equal to the one that was written.
                                                            building.startTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // endTime uses the same millisecond encoding as
                                                            // startTime, one long per building.
                                                            building.endTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // repairTime, like the other Date columns, is
                                                            // rebuilt from one long per building. A stored 0
                                                            // becomes the Date at the epoch, never null.
                                                            building.repairTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // cost is a plain long column. It is not converted
                                                            // to a Date, even though it sits between time
                                                            // columns.
                                                            building.cost = DataStreams.readLong(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // hp is an int column. writeBody sends
                                                            // hp.intValue(), so every building needs a non-null
                                                            // hp before the message is written.
                                                            building.hp = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // lastHitTime is the last column in the first run of
                                                            // per-building scalars. The nested unit summary
                                                            // lists come next.
                                                            building.lastHitTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // Opens the nested unit summary lists. writeBody
                                                        // reserves one length that covers the summary counts
                                                        // and all summary columns for every building
                                                        // together.
                                                        inputStream.mark();
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // All buildings' counts come before any summary
                                                            // data. For example, two buildings with 3 and 0
                                                            // summaries store the counts 3 and 0, and every
                                                            // summary column then holds three values, all for
                                                            // the first building. Each count is checked against
                                                            // the bytes available at the moment it is read.
                                                            int size = readCount(inputStream);
                                                            building.unitSummaries = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                building.unitSummaries.add(new UnitSummary());
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // This is a nested column: buildings in list order
                                                                        // and, within each, its summaries in list order, so
                                                                        // the column is all summary lists laid end to end.
                                                                        // Ordinals outside UnitKind.getCachedValues()
                                                                        // become UnitKind.DEFAULT.
                                                                        for (UnitSummary summary : building.unitSummaries) {
                                                                            int ordinal = DataStreams.readInt(inputStream);
                                                                            summary.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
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
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        for (UnitSummary summary : building.unitSummaries) {
                                                                            // count, level, killed and team use the same
                                                                            // flattened order as the type column. The k-th value
                                                                            // of each column therefore belongs to the same
                                                                            // summary.
                                                                            summary.count = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        for (UnitSummary summary : building.unitSummaries) {
                                                                            // The summary level column is laid out like count:
                                                                            // the summaries of building 0 first, then those of
                                                                            // building 1, and so on.
                                                                            summary.level = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        for (UnitSummary summary : building.unitSummaries) {
                                                                            // The killed column holds one int per summary, in
                                                                            // the same flattened order.
                                                                            summary.killed = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        for (UnitSummary summary : building.unitSummaries) {
                                                                            // team is the last summary column. writeBody patches
                                                                            // the summary length right after writing it.
                                                                            summary.team = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Closes the summary subgroup. The defense column
                                                        // that follows belongs to the buildings again and
                                                        // has one value per building, not one per summary.
                                                        inputStream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // Back to one value per building: defense is an int
                                                            // column in list order.
                                                            building.defense = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // spawnTime and the buildTime column after it are
                                                            // Date columns decoded from millisecond longs.
                                                            building.spawnTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // buildTime is one Date per building, rebuilt the
                                                            // same way as spawnTime.
                                                            building.buildTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // destroyed is read with readBoolean, one per
                                                            // building. writeBody calls booleanValue() on it, so
                                                            // the flag must be set on every building before the
                                                            // message is sent.
                                                            building.destroyed = DataStreams.readBoolean(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            // lastAttackTime is the last plain column before the
                                                            // hero subgroup of each building.
                                                            building.lastAttackTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // Opens the hero subgroup. Each building gets
                                                        // exactly one new HeroData, because writeBody writes
                                                        // one hero entry for every building and reads
                                                        // building.hero for each of them.
                                                        inputStream.mark();
                                                        for (AddedBuilding building : this.replay.initCity.buildings) {
                                                            building.hero = new HeroData();
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // The heroId column holds one long for each
                                                                        // building's hero, in building order.
                                                                        building.hero.heroId = DataStreams.readLong(inputStream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        int ordinal = DataStreams.readInt(inputStream);
                                                                        // The hero type uses UnitKind with fallback
                                                                        // UnitKind.DEFAULT. The upgrade map keys further
                                                                        // down use UnitType with fallback UnitType.NONE
                                                                        // instead.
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
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        int ordinal = DataStreams.readInt(inputStream);
                                                                        // The hero tier is a Rarity ordinal. A value outside
                                                                        // Rarity.getValues(), for example -1, falls back to
                                                                        // Rarity.COMMON.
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
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // The hero level column holds one int per building.
                                                                        building.hero.level = DataStreams.readInt(inputStream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // lastUseTime is kept as a raw long, unlike the
                                                                        // hero's levelingEndTime further down, which is
                                                                        // wrapped in a Date.
                                                                        building.hero.lastUseTime = DataStreams.readLong(inputStream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // The exp column holds one int per hero.
                                                                        building.hero.exp = DataStreams.readInt(inputStream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    // Opens the nested skill lists for the heroes: all
                                                                    // per-hero counts first, then the skill columns
                                                                    // flattened in building order.
                                                                    inputStream.mark();
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // For example, heroes with 2 and 1 skills store the
                                                                        // counts 2 and 1, and each skill column then holds
                                                                        // three values: two for the first hero, then one for
                                                                        // the second.
                                                                        int size = readCount(inputStream);
                                                                        building.hero.skills = new ArrayList<>(size);
                                                                        for (int i = 0; i < size; i++) {
                                                                            building.hero.skills.add(new Skill());
                                                                        }
                                                                    }
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Skill skill : building.hero.skills) {
                                                                                        int ordinal = DataStreams.readInt(inputStream);
                                                                                        // Skill type ordinals outside SkillType.getValues()
                                                                                        // become SkillType.DEFAULT. The loop order, building
                                                                                        // first and then skill, must match the order
                                                                                        // writeBody uses.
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
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Skill skill : building.hero.skills) {
                                                                                        // The skill level column follows the same flattened
                                                                                        // order as the type column.
                                                                                        skill.level = DataStreams.readInt(inputStream);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Skill skill : building.hero.skills) {
                                                                                        // The skill exp column holds one int per skill.
                                                                                        skill.exp = DataStreams.readInt(inputStream);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Skill skill : building.hero.skills) {
                                                                                        // A skill's levelingEndTime stays a raw long, while
                                                                                        // the hero's own levelingEndTime is a Date. The two
                                                                                        // fields are not interchangeable.
                                                                                        skill.levelingEndTime = DataStreams.readLong(inputStream);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    // Closes the skills subgroup before the items
                                                                    // subgroup opens.
                                                                    inputStream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    // Opens the item lists for all heroes. The layout
                                                                    // mirrors the skills: per-hero counts, then columns
                                                                    // flattened building by building.
                                                                    inputStream.mark();
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        int size = readCount(inputStream);
                                                                        // For example, heroes with 0 and 2 items read the
                                                                        // counts 0 and 2. The first hero's list stays empty
                                                                        // and every item column holds two values for the
                                                                        // second hero.
                                                                        building.hero.items = new ArrayList<>(size);
                                                                        for (int i = 0; i < size; i++) {
                                                                            building.hero.items.add(new Item());
                                                                        }
                                                                    }
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        int ordinal = DataStreams.readInt(inputStream);
                                                                                        // Item types are looked up in
                                                                                        // ItemType.getCachedValues() and fall back to
                                                                                        // ItemType.DEFAULT when the ordinal is outside it.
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
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        item.level = DataStreams.readInt(inputStream);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        // equippedHeroId is one long per item, read in the
                                                                                        // same flattened order.
                                                                                        item.equippedHeroId = DataStreams.readLong(inputStream);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        // equippedSlot is one int per item.
                                                                                        item.equippedSlot = DataStreams.readInt(inputStream);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (inputStream.available() != 0) {
                                                                        switch (resolveFieldAction(16, inputStream)) {
                                                                            case READ:
                                                                                for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                                    for (Item item : building.hero.items) {
                                                                                        int ordinal = DataStreams.readInt(inputStream);
                                                                                        // The item tier uses Rarity with the same COMMON
                                                                                        // fallback as the hero tier.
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
                                                                    // Closes the items subgroup. The upgrade maps that
                                                                    // follow have no length of their own.
                                                                    inputStream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                // writeBody writes a tag but no reserved length for
                                                                // the upgrade maps, so no mark is taken here, unlike
                                                                // the nested lists above.
                                                                case READ: {
                                                                    // sizes of all maps first, then all keys, then all values
                                                                    List<Integer> sizes = new ArrayList<>();
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // Each hero's map is replaced by a new EnumMap
                                                                        // before its count is read. A count of zero
                                                                        // therefore leaves an empty map rather than the
                                                                        // previous one.
                                                                        building.hero.heroUpgrades = new EnumMap<>(UnitType.class);
                                                                        sizes.add(readCount(inputStream));
                                                                    }
                                                                    List<List<UnitType>> keys = new ArrayList<>();
                                                                    int keyIndex = 0;
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        keys.add(new ArrayList<UnitType>());
                                                                        // keyIndex walks the buildings in the same order as
                                                                        // the size pass, so key list i belongs to building
                                                                        // i. With sizes 2 and 1, this reads two ordinals and
                                                                        // then one.
                                                                        int entryCount = sizes.get(keyIndex);
                                                                        for (int j = 0; j < entryCount; j++) {
                                                                            int ordinal = DataStreams.readInt(inputStream);
                                                                            UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                                    ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                                            keys.get(keyIndex).add(key);
                                                                        }
                                                                        keyIndex++;
                                                                    }
                                                                    List<List<Integer>> values = new ArrayList<>();
                                                                    int valueIndex = 0;
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        values.add(new ArrayList<Integer>());
                                                                        int entryCount = sizes.get(valueIndex);
                                                                        for (int j = 0; j < entryCount; j++) {
                                                                            // Values are read only after every key, because
                                                                            // writeBody writes all keys of all maps before any
                                                                            // value.
                                                                            Integer value = DataStreams.readInt(inputStream);
                                                                            values.get(valueIndex).add(value);
                                                                        }
                                                                        valueIndex++;
                                                                    }
                                                                    // Entries are paired by position. With sizes [2, 1],
                                                                    // keys [a, b, c] and values [4, 5, 6], the first map
                                                                    // gets a=4 and b=5 and the second gets c=6. A
                                                                    // repeated key, for example two ordinals that both
                                                                    // fall back to NONE, is stored once with the later
                                                                    // value, so a map can end up smaller than its count.
                                                                    int putIndex = 0;
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        List<UnitType> keyList = keys.get(putIndex);
                                                                        List<Integer> valueList = values.get(putIndex);
                                                                        int entryCount = sizes.get(putIndex);
                                                                        for (int j = 0; j < entryCount; j++) {
                                                                            building.hero.heroUpgrades.put(keyList.get(j), valueList.get(j));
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
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (AddedBuilding building : this.replay.initCity.buildings) {
                                                                        // The hero's levelingEndTime is rebuilt as a Date
                                                                        // from its millisecond long. It is the last field of
                                                                        // the hero subgroup.
                                                                        building.hero.levelingEndTime = new Date(DataStreams.readLong(inputStream));
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        // Closes the hero subgroup. The next resetToMark
                                                        // closes the buildings list.
                                                        inputStream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the buildings list, matching the second of
                                            // the two patchLength calls that writeBody makes in a
                                            // row.
                                            inputStream.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ: {
                                            // Opens the obstacle list. It follows the same pattern
                                            // as the buildings: the count first, then the columns.
                                            inputStream.mark();
                                            int count = readCount(inputStream);
                                            this.replay.initCity.obstacles = new ArrayList<>(count);
                                            for (int i = 0; i < count; i++) {
                                                // Blank obstacles are created up front so that each
                                                // column below fills the same elements by position.
                                                this.replay.initCity.obstacles.add(new ObstacleData());
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
                                                            // The obstacleId column holds one long per obstacle.
                                                            mapObject.obstacleId = DataStreams.readLong(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // Opens the position subgroup for obstacles: the x
                                                        // column for all obstacles, then the y column.
                                                        inputStream.mark();
                                                        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
                                                            mapObject.position = new Position();
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ObstacleData mapObject : this.replay.initCity.obstacles) {
                                                                        mapObject.position.posX = DataStreams.readFloat(inputStream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ObstacleData mapObject : this.replay.initCity.obstacles) {
                                                                        mapObject.position.posY = DataStreams.readFloat(inputStream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        inputStream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
                                                            int ordinal = DataStreams.readInt(inputStream);
                                                            // Obstacle types out of range fall back to
                                                            // ObstacleType.ROCK_1X1 rather than to a DEFAULT
                                                            // constant, so an unknown ordinal still yields a
                                                            // concrete obstacle type.
                                                            mapObject.type = ordinal >= 0 && ordinal < ObstacleType.getValues().length
                                                                    ? ObstacleType.getValues()[ordinal] : ObstacleType.ROCK_1X1;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
                                                            // clearEndTime is a Date, but timerTotalTime right
                                                            // after it stays a raw long.
                                                            mapObject.clearEndTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
                                                            // timerTotalTime is a long column and is not
                                                            // converted to a Date, unlike clearEndTime.
                                                            mapObject.timerTotalTime = DataStreams.readLong(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the obstacle list.
                                            inputStream.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // lastUpdate is a single Date for the whole city, not
                                            // a column.
                                            this.replay.initCity.lastUpdate = new Date(DataStreams.readLong(inputStream));
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ: {
                                            int ordinal = DataStreams.readInt(inputStream);
                                            // rules holds a ZoneType. An ordinal outside
                                            // ZoneType.getValues() becomes ZoneType.PLAINS.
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
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // The score is sent as a float and cast to long here,
                                            // which drops the fraction toward zero: 1234.75
                                            // becomes 1234 and -3.9 becomes -3. writeBody sends
                                            // score.floatValue(), and a float holds every whole
                                            // number only up to 16777216, so 16777217 arrives as
                                            // 16777216.
                                            this.replay.initCity.score = (long) DataStreams.readFloat(inputStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // population is a single long.
                                            this.replay.initCity.population = DataStreams.readLong(inputStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // shieldEndTime is kept as a raw long, not a Date.
                                            this.replay.initCity.shieldEndTime = DataStreams.readLong(inputStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // shieldLevel is a single int.
                                            this.replay.initCity.shieldLevel = DataStreams.readInt(inputStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ: {
                                            // Opens the reserved building list. Each entry has
                                            // only a building type and a level.
                                            inputStream.mark();
                                            int count = readCount(inputStream);
                                            this.replay.initCity.reservedBuildings = new ArrayList<>(count);
                                            for (int i = 0; i < count; i++) {
                                                this.replay.initCity.reservedBuildings.add(new ReservedBuilding());
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ReservedBuilding reservedBuilding : this.replay.initCity.reservedBuildings) {
                                                            int ordinal = DataStreams.readInt(inputStream);
                                                            // Reserved building types fall back to
                                                            // BuildingType.DEFAULT, the same rule as for placed
                                                            // buildings.
                                                            reservedBuilding.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length
                                                                    ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ReservedBuilding reservedBuilding : this.replay.initCity.reservedBuildings) {
                                                            // The level column holds one int per reserved
                                                            // building, in list order.
                                                            reservedBuilding.level = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the reserved building list.
                                            inputStream.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // siegeTime is the last city field. The city group
                                            // closes right after it.
                                            this.replay.initCity.siegeTime = DataStreams.readLong(inputStream);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the city subgroup, matching the patchLength that follows
                                // siegeTime in writeBody.
                                inputStream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ:
                                // The combat tick range follows the city as two plain ints, start
                                // and then end.
                                this.replay.combatStartTick = DataStreams.readInt(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ:
                                // combatEndTick has no relation to combatStartTick enforced here;
                                // the two ints are stored exactly as sent.
                                this.replay.combatEndTick = DataStreams.readInt(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ: {
                                // Opens the deploy action list. After the count come the tick,
                                // unit type, level, position, extra, team and sameTickIndex
                                // columns.
                                inputStream.mark();
                                int count = readCount(inputStream);
                                this.replay.deployActions = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    this.replay.deployActions.add(new DeployAction());
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployAction deployAction : this.replay.deployActions) {
                                                // The tick column holds one int per deploy action,
                                                // in list order.
                                                deployAction.tick = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployAction deployAction : this.replay.deployActions) {
                                                int ordinal = DataStreams.readInt(inputStream);
                                                // Unit type ordinals outside
                                                // UnitKind.getCachedValues() become
                                                // UnitKind.DEFAULT.
                                                deployAction.unitType = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                        ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployAction deployAction : this.replay.deployActions) {
                                                // The unitLevel column holds one int per action.
                                                deployAction.unitLevel = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // Opens the position subgroup for deploy actions, with
                                            // the usual x column and then y column.
                                            inputStream.mark();
                                            for (DeployAction deployAction : this.replay.deployActions) {
                                                deployAction.position = new Position();
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployAction deployAction : this.replay.deployActions) {
                                                            deployAction.position.posX = DataStreams.readFloat(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployAction deployAction : this.replay.deployActions) {
                                                            deployAction.position.posY = DataStreams.readFloat(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployAction deployAction : this.replay.deployActions) {
                                                // extra is read with readString, once per action.
                                                // writeBody sends the same field with writeString.
                                                deployAction.extra = DataStreams.readString(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployAction deployAction : this.replay.deployActions) {
                                                // For deploy actions, team comes before
                                                // sameTickIndex. Skill activations further down use
                                                // the reverse order, so the two lists cannot share
                                                // reading code as they stand.
                                                deployAction.team = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployAction deployAction : this.replay.deployActions) {
                                                // sameTickIndex is the last deploy action column.
                                                deployAction.sameTickIndex = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the deploy action list.
                                inputStream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ: {
                                // Opens the hero deploy list. Each entry carries a full HeroData,
                                // followed by its position, extra and scalar columns.
                                inputStream.mark();
                                int count = readCount(inputStream);
                                this.replay.deployHeroActions = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    this.replay.deployHeroActions.add(new DeployHeroAction());
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                // The tick column is read before the hero data.
                                                deployHeroAction.tick = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // Opens the heroData subgroup. Its fields are in the
                                            // same order as a building's hero, and writeBody
                                            // writes them in that same order.
                                            inputStream.mark();
                                            for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                deployHeroAction.heroData = new HeroData();
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            // The heroId column holds one long per hero deploy
                                                            // action.
                                                            deployHeroAction.heroData.heroId = DataStreams.readLong(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            int ordinal = DataStreams.readInt(inputStream);
                                                            // Hero type falls back to UnitKind.DEFAULT.
                                                            deployHeroAction.heroData.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            int ordinal = DataStreams.readInt(inputStream);
                                                            // The tier falls back to Rarity.COMMON when out of
                                                            // range.
                                                            deployHeroAction.heroData.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                                    ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            // The level column holds one int per deployed hero.
                                                            deployHeroAction.heroData.level = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            // lastUseTime stays a raw long, as it does for the
                                                            // building heroes.
                                                            deployHeroAction.heroData.lastUseTime = DataStreams.readLong(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            // The exp column holds one int per deployed hero.
                                                            deployHeroAction.heroData.exp = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // Opens the skill lists for the deployed heroes: the
                                                        // counts for every action first, then the flattened
                                                        // skill columns.
                                                        inputStream.mark();
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            int size = readCount(inputStream);
                                                            deployHeroAction.heroData.skills = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                deployHeroAction.heroData.skills.add(new Skill());
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Skill skill : deployHeroAction.heroData.skills) {
                                                                            int ordinal = DataStreams.readInt(inputStream);
                                                                            // Skill types fall back to SkillType.DEFAULT. Values
                                                                            // are read action by action and then skill by skill.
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
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Skill skill : deployHeroAction.heroData.skills) {
                                                                            skill.level = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Skill skill : deployHeroAction.heroData.skills) {
                                                                            skill.exp = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Skill skill : deployHeroAction.heroData.skills) {
                                                                            // Skill levelingEndTime is a raw long here too.
                                                                            skill.levelingEndTime = DataStreams.readLong(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        inputStream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // Opens the item lists for the deployed heroes. They
                                                        // follow the same pattern as the skills.
                                                        inputStream.mark();
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            int size = readCount(inputStream);
                                                            deployHeroAction.heroData.items = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                deployHeroAction.heroData.items.add(new Item());
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Item item : deployHeroAction.heroData.items) {
                                                                            int ordinal = DataStreams.readInt(inputStream);
                                                                            // Item types fall back to ItemType.DEFAULT.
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
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Item item : deployHeroAction.heroData.items) {
                                                                            item.level = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Item item : deployHeroAction.heroData.items) {
                                                                            item.equippedHeroId = DataStreams.readLong(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Item item : deployHeroAction.heroData.items) {
                                                                            item.equippedSlot = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                                        for (Item item : deployHeroAction.heroData.items) {
                                                                            int ordinal = DataStreams.readInt(inputStream);
                                                                            // The item tier falls back to Rarity.COMMON.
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
                                                        inputStream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ: {
                                                        // Decodes the upgrade maps for the deployed heroes
                                                        // in the same passes as the building heroes' maps:
                                                        // all sizes, then all keys, then all values, then
                                                        // pairing.
                                                        List<Integer> sizes = new ArrayList<>();
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            // A new EnumMap is assigned per action before any
                                                            // size is read, so an action with a count of zero
                                                            // ends up with an empty map.
                                                            deployHeroAction.heroData.heroUpgrades = new EnumMap<>(UnitType.class);
                                                            sizes.add(readCount(inputStream));
                                                        }
                                                        List<List<UnitType>> keys = new ArrayList<>();
                                                        int keyIndex = 0;
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            keys.add(new ArrayList<UnitType>());
                                                            int entryCount = sizes.get(keyIndex);
                                                            for (int j = 0; j < entryCount; j++) {
                                                                int ordinal = DataStreams.readInt(inputStream);
                                                                // Key ordinals outside UnitType.getCachedValues()
                                                                // become UnitType.NONE, so several bad ordinals
                                                                // collapse into a single entry.
                                                                UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                        ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                                keys.get(keyIndex).add(key);
                                                            }
                                                            keyIndex++;
                                                        }
                                                        List<List<Integer>> values = new ArrayList<>();
                                                        int valueIndex = 0;
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            values.add(new ArrayList<Integer>());
                                                            int entryCount = sizes.get(valueIndex);
                                                            for (int j = 0; j < entryCount; j++) {
                                                                Integer value = DataStreams.readInt(inputStream);
                                                                values.get(valueIndex).add(value);
                                                            }
                                                            valueIndex++;
                                                        }
                                                        int putIndex = 0;
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            List<UnitType> keyList = keys.get(putIndex);
                                                            List<Integer> valueList = values.get(putIndex);
                                                            int entryCount = sizes.get(putIndex);
                                                            for (int j = 0; j < entryCount; j++) {
                                                                // Key j is paired with value j for each action. A
                                                                // duplicate key keeps the later value.
                                                                deployHeroAction.heroData.heroUpgrades.put(keyList.get(j), valueList.get(j));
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
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            // The deployed hero's levelingEndTime is rebuilt as
                                                            // a Date.
                                                            deployHeroAction.heroData.levelingEndTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the heroData subgroup.
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // Opens the position subgroup for hero deploy actions.
                                            inputStream.mark();
                                            for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                deployHeroAction.position = new Position();
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            deployHeroAction.position.posX = DataStreams.readFloat(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                            deployHeroAction.position.posY = DataStreams.readFloat(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                // extra is read as a string, one per hero deploy
                                                // action.
                                                deployHeroAction.extra = DataStreams.readString(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                // team is read before sameTickIndex here, as it is
                                                // for plain deploy actions.
                                                deployHeroAction.team = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                deployHeroAction.sameTickIndex = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                // supportingPowerLevel and supportingCount are the
                                                // two columns that plain deploy actions do not have.
                                                // Both are int columns.
                                                deployHeroAction.supportingPowerLevel = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
                                                deployHeroAction.supportingCount = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the hero deploy list.
                                inputStream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ: {
                                // Opens the skill activation list: tick, skill type, position,
                                // sameTickIndex, then team.
                                inputStream.mark();
                                int count = readCount(inputStream);
                                this.replay.activateSkillActions = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    this.replay.activateSkillActions.add(new ActivateSkillAction());
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
                                                activateSkillAction.tick = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
                                                int ordinal = DataStreams.readInt(inputStream);
                                                // Skill types fall back to SkillType.DEFAULT.
                                                activateSkillAction.skillType = ordinal >= 0 && ordinal < SkillType.getValues().length
                                                        ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // Opens the position subgroup for skill activations.
                                            inputStream.mark();
                                            for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
                                                activateSkillAction.position = new Position();
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
                                                            activateSkillAction.position.posX = DataStreams.readFloat(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
                                                            activateSkillAction.position.posY = DataStreams.readFloat(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
                                                // sameTickIndex is read before team here, which
                                                // matches the order writeBody uses for this list.
                                                activateSkillAction.sameTickIndex = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
                                                activateSkillAction.team = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the skill activation list.
                                inputStream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ: {
                                // Opens the arena hero list. Each entry is a HeroData plus a lane.
                                inputStream.mark();
                                int count = readCount(inputStream);
                                this.replay.arenaHeroes = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    this.replay.arenaHeroes.add(new ArenaHero());
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // Opens the hero subgroup for the arena heroes,
                                            // creating one HeroData per entry first.
                                            inputStream.mark();
                                            for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                arenaHero.hero = new HeroData();
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            // The heroId column holds one long per arena hero.
                                                            arenaHero.hero.heroId = DataStreams.readLong(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            int ordinal = DataStreams.readInt(inputStream);
                                                            // Hero type falls back to UnitKind.DEFAULT.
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
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            int ordinal = DataStreams.readInt(inputStream);
                                                            // The tier falls back to Rarity.COMMON.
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
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            arenaHero.hero.level = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            // lastUseTime stays a raw long.
                                                            arenaHero.hero.lastUseTime = DataStreams.readLong(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            arenaHero.hero.exp = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // Opens the skill lists for the arena heroes: the
                                                        // counts first, then the flattened columns.
                                                        inputStream.mark();
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            int size = readCount(inputStream);
                                                            arenaHero.hero.skills = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                arenaHero.hero.skills.add(new Skill());
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                            int ordinal = DataStreams.readInt(inputStream);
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
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                            skill.level = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                            skill.exp = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Skill skill : arenaHero.hero.skills) {
                                                                            skill.levelingEndTime = DataStreams.readLong(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        inputStream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        // Opens the item lists for the arena heroes, with
                                                        // the same layout as the skills.
                                                        inputStream.mark();
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            int size = readCount(inputStream);
                                                            arenaHero.hero.items = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                arenaHero.hero.items.add(new Item());
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            int ordinal = DataStreams.readInt(inputStream);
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
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            item.level = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            item.equippedHeroId = DataStreams.readLong(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            item.equippedSlot = DataStreams.readInt(inputStream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                        if (inputStream.available() != 0) {
                                                            switch (resolveFieldAction(16, inputStream)) {
                                                                case READ:
                                                                    for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                                        for (Item item : arenaHero.hero.items) {
                                                                            int ordinal = DataStreams.readInt(inputStream);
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
                                                        inputStream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ: {
                                                        // Decodes the arena heroes' upgrade maps in the same
                                                        // passes as the other two hero blocks.
                                                        List<Integer> sizes = new ArrayList<>();
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            arenaHero.hero.heroUpgrades = new EnumMap<>(UnitType.class);
                                                            sizes.add(readCount(inputStream));
                                                        }
                                                        List<List<UnitType>> keys = new ArrayList<>();
                                                        int keyIndex = 0;
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            keys.add(new ArrayList<UnitType>());
                                                            int entryCount = sizes.get(keyIndex);
                                                            for (int j = 0; j < entryCount; j++) {
                                                                int ordinal = DataStreams.readInt(inputStream);
                                                                UnitType key = ordinal >= 0 && ordinal < UnitType.getCachedValues().length
                                                                        ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
                                                                keys.get(keyIndex).add(key);
                                                            }
                                                            keyIndex++;
                                                        }
                                                        List<List<Integer>> values = new ArrayList<>();
                                                        int valueIndex = 0;
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            values.add(new ArrayList<Integer>());
                                                            int entryCount = sizes.get(valueIndex);
                                                            for (int j = 0; j < entryCount; j++) {
                                                                Integer value = DataStreams.readInt(inputStream);
                                                                values.get(valueIndex).add(value);
                                                            }
                                                            valueIndex++;
                                                        }
                                                        int putIndex = 0;
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            List<UnitType> keyList = keys.get(putIndex);
                                                            List<Integer> valueList = values.get(putIndex);
                                                            int entryCount = sizes.get(putIndex);
                                                            for (int j = 0; j < entryCount; j++) {
                                                                // Entries are paired by position. A repeated key
                                                                // keeps the later value.
                                                                arenaHero.hero.heroUpgrades.put(keyList.get(j), valueList.get(j));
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
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                            // The arena hero's levelingEndTime is rebuilt as a
                                                            // Date.
                                                            arenaHero.hero.levelingEndTime = new Date(DataStreams.readLong(inputStream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the hero subgroup for the arena heroes.
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (ArenaHero arenaHero : this.replay.arenaHeroes) {
                                                // lane is an int column read after the hero subgroup
                                                // closes, so it lies outside the hero's reserved
                                                // length but inside the list's.
                                                arenaHero.lane = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the arena hero list.
                                inputStream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the replay group, the outermost mark taken in this method.
                    inputStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reached when no RETURN occurred, whether or not the replay group was present.
        return true;
    }

    /**
     * Reads the combat results group. It holds the surrender flag, a list of per-member statistics
     * with a resource map each, a list of unit deaths, the auto sync flag and the start time. It
     * follows the same tag, column and mark rules as readReplay and returns false only on a
     * RETURN.
     */
    protected boolean readCombatResults(MarkableInputStream inputStream) throws IOException {
        if (inputStream.available() != 0) {
            switch (resolveFieldAction(16, inputStream)) {
                case READ:
                    // Opens the combat results group, matching the reserveLength that writeBody
                    // places after the replay group closes.
                    inputStream.mark();
                    // A fresh CombatResults replaces the old one, so children missing from the
                    // stream keep its defaults.
                    this.combatResults = new CombatResults();
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ:
                                // didSurrender is a single boolean for the whole result.
                                this.combatResults.didSurrender = DataStreams.readBoolean(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ: {
                                // Opens the list of building extras. The loop variable is named
                                // member because each entry carries a memberId.
                                inputStream.mark();
                                int count = readCount(inputStream);
                                this.combatResults.combatBuildingExtras = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    this.combatResults.combatBuildingExtras.add(new CombatBuildingExtra());
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // The memberId column holds one long per entry.
                                                member.memberId = DataStreams.readLong(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // This score stays a float, unlike the city score,
                                                // which readReplay casts to a long.
                                                member.score = DataStreams.readFloat(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // wins, losses, draws, kills, deaths, assists,
                                                // donations and visits follow as int columns in this
                                                // fixed order.
                                                member.wins = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // losses is read straight after wins, one int per
                                                // entry.
                                                member.losses = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                member.draws = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // kills is read after draws, one int per entry.
                                                member.kills = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                member.deaths = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                member.assists = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // donations comes after assists and before visits.
                                                member.donations = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                member.visits = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ: {
                                            // sizes of all maps first, then all keys, then all values
                                            List<Integer> sizes = new ArrayList<>();
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // Each member's eventCounts becomes a new EnumMap
                                                // keyed by ResourceType before the sizes are read.
                                                member.eventCounts = new EnumMap<>(ResourceType.class);
                                                sizes.add(readCount(inputStream));
                                            }
                                            List<List<ResourceType>> keys = new ArrayList<>();
                                            int keyIndex = 0;
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                keys.add(new ArrayList<ResourceType>());
                                                int entryCount = sizes.get(keyIndex);
                                                for (int j = 0; j < entryCount; j++) {
                                                    int ordinal = DataStreams.readInt(inputStream);
                                                    // Resource keys outside
                                                    // ResourceType.getCachedValues() fall back to GOLD.
                                                    // A bad ordinal can therefore land on an existing
                                                    // GOLD entry and replace its value.
                                                    ResourceType key = ordinal >= 0 && ordinal < ResourceType.getCachedValues().length
                                                            ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                                    keys.get(keyIndex).add(key);
                                                }
                                                keyIndex++;
                                            }
                                            List<List<Integer>> values = new ArrayList<>();
                                            int valueIndex = 0;
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                values.add(new ArrayList<Integer>());
                                                int entryCount = sizes.get(valueIndex);
                                                for (int j = 0; j < entryCount; j++) {
                                                    Integer value = DataStreams.readInt(inputStream);
                                                    values.get(valueIndex).add(value);
                                                }
                                                valueIndex++;
                                            }
                                            int putIndex = 0;
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                List<ResourceType> keyList = keys.get(putIndex);
                                                List<Integer> valueList = values.get(putIndex);
                                                int entryCount = sizes.get(putIndex);
                                                for (int j = 0; j < entryCount; j++) {
                                                    // Key j is paired with value j. A repeated key keeps
                                                    // the later value.
                                                    member.eventCounts.put(keyList.get(j), valueList.get(j));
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
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // joinedTick, leftTick, rank and rewardPoints are
                                                // the last int columns of the member list.
                                                member.joinedTick = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                member.leftTick = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                member.rank = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
                                                // rewardPoints is the last column of the member
                                                // list; the list closes right after it.
                                                member.rewardPoints = DataStreams.readInt(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the building extras list.
                                inputStream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ: {
                                // Opens the unit death list. Each death holds one UnitSummary, a
                                // position, an attacking flag and a hero id.
                                inputStream.mark();
                                int count = readCount(inputStream);
                                this.combatResults.unitDeaths = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    this.combatResults.unitDeaths.add(new UnitDeath());
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // Opens the unit subgroup. Each death holds a single
                                            // UnitSummary rather than a list, so every column has
                                            // exactly one value per death.
                                            inputStream.mark();
                                            for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                unitDeath.unit = new UnitSummary();
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                            int ordinal = DataStreams.readInt(inputStream);
                                                            // Unit type falls back to UnitKind.DEFAULT.
                                                            unitDeath.unit.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length
                                                                    ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                            // count, level, killed and team follow the type
                                                            // column, each one int per death.
                                                            unitDeath.unit.count = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                            unitDeath.unit.level = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                            unitDeath.unit.killed = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                            unitDeath.unit.team = DataStreams.readInt(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the unit subgroup.
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            // Opens the position subgroup for unit deaths.
                                            inputStream.mark();
                                            for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                unitDeath.position = new Position();
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                            unitDeath.position.posX = DataStreams.readFloat(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (inputStream.available() != 0) {
                                                switch (resolveFieldAction(16, inputStream)) {
                                                    case READ:
                                                        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                            unitDeath.position.posY = DataStreams.readFloat(inputStream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            inputStream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                // isAttacking is one boolean per death.
                                                unitDeath.isAttacking = DataStreams.readBoolean(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (inputStream.available() != 0) {
                                    switch (resolveFieldAction(16, inputStream)) {
                                        case READ:
                                            for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
                                                // heroID is one long per death.
                                                unitDeath.heroID = DataStreams.readLong(inputStream);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the unit death list.
                                inputStream.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ:
                                // isAutoSync is a single boolean for the whole result.
                                this.combatResults.isAutoSync = DataStreams.readBoolean(inputStream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (inputStream.available() != 0) {
                        switch (resolveFieldAction(16, inputStream)) {
                            case READ:
                                // startTime is a Date rebuilt from milliseconds. It is the last
                                // field of the group.
                                this.combatResults.startTime = new Date(DataStreams.readLong(inputStream));
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the combat results group.
                    inputStream.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Returns true when no RETURN was met, including when the group was absent.
        return true;
    }

    /**
     * Reads one element count and checks it before any list is sized. A count of 0 is valid and
     * gives an empty list.
     */
    private static int readCount(MarkableInputStream inputStream) throws IOException {
        int count = DataStreams.readInt(inputStream);
        // The count is compared with the bytes still available. A count of 100 with 40 bytes left
        // throws, and so does -1, so a corrupt count never sizes a large ArrayList.
        if (count < 0 || count > inputStream.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Decodes the legacy layout written by writeLegacyBody: an int marker 42 comes before userId,
     * before the replay and before the combat results. A part is read only when its marker is
     * present. A missing or different marker skips that part and every part after it. The replay
     * and combat results decode themselves through their own readLegacy and readFieldsDelimited.
     */
    protected void mergeFrom(MarkableInputStream inputStream, boolean readTag) throws IOException {
        // With readTag false, the marker int is consumed even when it is not 42, for example 7,
        // and then nothing else is read. With readTag true, the marker check is skipped and userId
        // is read at once.
        if (readTag || inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
            this.userId = DataStreams.readLong(inputStream);
            // The replay is read only when its own 42 marker follows userId. A stream that ends
            // right after userId leaves replay unchanged.
            if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                // A new Replay is built before readLegacy fills it, so the old replay is dropped
                // only when its marker was found.
                this.replay = new Replay();
                this.replay.readLegacy(inputStream, false);
                if (inputStream.available() != 0 && DataStreams.readInt(inputStream) == 42) {
                    // The combat results check sits inside the replay branch, so combat results
                    // are never read unless the replay marker came first.
                    this.combatResults = new CombatResults();
                    this.combatResults.readFieldsDelimited(inputStream, false);
                }
            }
        }
    }

    /**
     * Writes the tagged layout that readFields decodes: tag 16 before every field and group, and a
     * reserved length before every group, which patchLength closes after the group's last field.
     * Each reserveLength has a matching patchLength in nested order, and the readers'
     * mark/resetToMark pairs follow the same nesting. Every boxed field and Date reached here must
     * be non-null, because each is unboxed or asked for getTime().
     */
    @Override
    public void writeBody(BackpatchOutputStream outputStream) throws IOException {
        // Tag for userId. Tags are written as a single byte with write(16).
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.userId.longValue());
        outputStream.write(16);
        // Reserves the length of the replay group. Its patch is the last of the replay's lengths
        // and comes just before the combat results begin.
        outputStream.reserveLength();
        outputStream.write(16);
        // Reserves the length of the city subgroup inside the replay.
        outputStream.reserveLength();
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.replay.initCity.cityId.longValue());
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.replay.initCity.ownerId.longValue());
        outputStream.write(16);
        outputStream.reserveLength();
        // The building count is written right after the reserved length with no tag of its own,
        // matching the readCount call right after mark in readReplay.
        DataStreams.writeInt(outputStream, this.replay.initCity.buildings.size());
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // The id column holds one long per building in list order. Every later building column
            // must follow the same list order.
            DataStreams.writeLong(outputStream, building.id.longValue());
        }
        outputStream.write(16);
        // The position subgroup gets its own tag and length, then the x column, then the y column.
        outputStream.reserveLength();
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeFloat(outputStream, building.position.posX.floatValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeFloat(outputStream, building.position.posY.floatValue());
        }
        // Closes the building position subgroup.
        outputStream.patchLength();
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // Enum fields are written as ordinal(), so BuildingType.getValues() on the reading
            // side must list the constants in the same order.
            DataStreams.writeInt(outputStream, building.type.ordinal());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.level.intValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // Dates are written as getTime() milliseconds, and readReplay wraps them back with new
            // Date.
            DataStreams.writeLong(outputStream, building.startTime.getTime());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(outputStream, building.endTime.getTime());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(outputStream, building.repairTime.getTime());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // cost is written as a long, next to the time columns but not converted from a Date.
            DataStreams.writeLong(outputStream, building.cost.longValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.hp.intValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(outputStream, building.lastHitTime.getTime());
        }
        outputStream.write(16);
        // Reserves one length for all summary lists, then writes each building's summary count
        // before any summary data.
        outputStream.reserveLength();
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.unitSummaries.size());
        }
        outputStream.write(16);
        // The summary columns are flattened: all summaries of building 0, then those of building
        // 1, and so on, one column at a time.
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary summary : building.unitSummaries) {
                DataStreams.writeInt(outputStream, summary.type.ordinal());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary summary : building.unitSummaries) {
                DataStreams.writeInt(outputStream, summary.count.intValue());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary summary : building.unitSummaries) {
                DataStreams.writeInt(outputStream, summary.level.intValue());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary summary : building.unitSummaries) {
                DataStreams.writeInt(outputStream, summary.killed.intValue());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitSummary summary : building.unitSummaries) {
                DataStreams.writeInt(outputStream, summary.team.intValue());
            }
        }
        // Closes the summary subgroup after the team column.
        outputStream.patchLength();
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.defense.intValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(outputStream, building.spawnTime.getTime());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(outputStream, building.buildTime.getTime());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // destroyed is written with writeBoolean, one per building.
            DataStreams.writeBoolean(outputStream, building.destroyed.booleanValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(outputStream, building.lastAttackTime.getTime());
        }
        outputStream.write(16);
        // Opens the hero subgroup. building.hero is read for every building, so each building must
        // have one.
        outputStream.reserveLength();
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(outputStream, building.hero.heroId.longValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // The hero type is written as a UnitKind ordinal.
            DataStreams.writeInt(outputStream, building.hero.type.ordinal());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.hero.tier.ordinal());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.hero.level.intValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // lastUseTime is written as a raw long, matching the reader.
            DataStreams.writeLong(outputStream, building.hero.lastUseTime.longValue());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.hero.exp.intValue());
        }
        outputStream.write(16);
        // For the skill lists, one reserved length comes first, then the per-hero counts, then the
        // flattened skill columns.
        outputStream.reserveLength();
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.hero.skills.size());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(outputStream, skill.type.ordinal());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(outputStream, skill.level.intValue());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                DataStreams.writeInt(outputStream, skill.exp.intValue());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Skill skill : building.hero.skills) {
                // A skill's levelingEndTime is written as a raw long, matching readReplay, which
                // does not wrap it in a Date.
                DataStreams.writeLong(outputStream, skill.levelingEndTime.longValue());
            }
        }
        // Closes the skills subgroup.
        outputStream.patchLength();
        outputStream.write(16);
        // The item lists reserve their own length, like the skills.
        outputStream.reserveLength();
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.hero.items.size());
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(outputStream, item.type.ordinal());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(outputStream, item.level.intValue());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeLong(outputStream, item.equippedHeroId.longValue());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                DataStreams.writeInt(outputStream, item.equippedSlot.intValue());
            }
        }
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (Item item : building.hero.items) {
                // The item tier is written as a Rarity ordinal.
                DataStreams.writeInt(outputStream, item.tier.ordinal());
            }
        }
        // Closes the items subgroup.
        outputStream.patchLength();
        // The upgrade maps get a tag but no reserved length. The counts for all heroes come first.
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeInt(outputStream, building.hero.heroUpgrades.size());
        }
        // keys are written first; remember their order so values follow the same order
        Map<Map<UnitType, Integer>, List<UnitType>> buildingUpgradeKeys = new HashMap<>();
        for (AddedBuilding building : this.replay.initCity.buildings) {
            // The map object itself is the key of this HashMap, so lookups use the map's equals
            // and hashCode. A hero map equal to an earlier one overwrites that entry with a new
            // list.
            buildingUpgradeKeys.put(building.hero.heroUpgrades, new ArrayList<UnitType>());
            for (UnitType key : building.hero.heroUpgrades.keySet()) {
                // Each key ordinal is written when it is met and also recorded, so the value pass
                // below writes the values in that same order.
                DataStreams.writeInt(outputStream, key.ordinal());
                buildingUpgradeKeys.get(building.hero.heroUpgrades).add(key);
            }
        }
        // In the value pass each building contributes one int per recorded key. A map with 3 keys
        // adds 3 values, all after every key of every map.
        for (AddedBuilding building : this.replay.initCity.buildings) {
            for (UnitType key : buildingUpgradeKeys.get(building.hero.heroUpgrades)) {
                DataStreams.writeInt(outputStream, building.hero.heroUpgrades.get(key).intValue());
            }
        }
        // The hero's levelingEndTime is written as milliseconds. It is the last hero field.
        outputStream.write(16);
        for (AddedBuilding building : this.replay.initCity.buildings) {
            DataStreams.writeLong(outputStream, building.hero.levelingEndTime.getTime());
        }
        // These two patches close the hero subgroup and then the buildings list.
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(16);
        // The obstacle count comes right after the reserved length, followed by the columns.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.replay.initCity.obstacles.size());
        outputStream.write(16);
        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
            DataStreams.writeLong(outputStream, mapObject.obstacleId.longValue());
        }
        outputStream.write(16);
        outputStream.reserveLength();
        outputStream.write(16);
        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
            DataStreams.writeFloat(outputStream, mapObject.position.posX.floatValue());
        }
        outputStream.write(16);
        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
            DataStreams.writeFloat(outputStream, mapObject.position.posY.floatValue());
        }
        // Closes the obstacle position subgroup.
        outputStream.patchLength();
        outputStream.write(16);
        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
            // The obstacle type is written as an ObstacleType ordinal.
            DataStreams.writeInt(outputStream, mapObject.type.ordinal());
        }
        outputStream.write(16);
        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
            DataStreams.writeLong(outputStream, mapObject.clearEndTime.getTime());
        }
        outputStream.write(16);
        for (ObstacleData mapObject : this.replay.initCity.obstacles) {
            DataStreams.writeLong(outputStream, mapObject.timerTotalTime.longValue());
        }
        // Closes the obstacle list.
        outputStream.patchLength();
        outputStream.write(16);
        // lastUpdate is written as milliseconds.
        DataStreams.writeLong(outputStream, this.replay.initCity.lastUpdate.getTime());
        outputStream.write(16);
        // rules is written as a ZoneType ordinal.
        DataStreams.writeInt(outputStream, this.replay.initCity.rules.ordinal());
        outputStream.write(16);
        // The score is sent as a float, and readReplay casts it back to a long, so only whole
        // values up to 16777216 are certain to survive exactly.
        DataStreams.writeFloat(outputStream, this.replay.initCity.score.floatValue());
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.replay.initCity.population.longValue());
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.replay.initCity.shieldEndTime.longValue());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.replay.initCity.shieldLevel.intValue());
        outputStream.write(16);
        // The reserved building count follows its reserved length.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.replay.initCity.reservedBuildings.size());
        outputStream.write(16);
        for (ReservedBuilding reservedBuilding : this.replay.initCity.reservedBuildings) {
            DataStreams.writeInt(outputStream, reservedBuilding.buildingType.ordinal());
        }
        outputStream.write(16);
        for (ReservedBuilding reservedBuilding : this.replay.initCity.reservedBuildings) {
            DataStreams.writeInt(outputStream, reservedBuilding.level.intValue());
        }
        // Closes the reserved building list.
        outputStream.patchLength();
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.replay.initCity.siegeTime.longValue());
        // Closes the city subgroup. The tick range that follows belongs to the replay.
        outputStream.patchLength();
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.replay.combatStartTick.intValue());
        outputStream.write(16);
        DataStreams.writeInt(outputStream, this.replay.combatEndTick.intValue());
        outputStream.write(16);
        // Opens the deploy action list: the count first, then the columns.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.replay.deployActions.size());
        outputStream.write(16);
        for (DeployAction deployAction : this.replay.deployActions) {
            DataStreams.writeInt(outputStream, deployAction.tick.intValue());
        }
        outputStream.write(16);
        for (DeployAction deployAction : this.replay.deployActions) {
            // The deploy unit type is written as a UnitKind ordinal.
            DataStreams.writeInt(outputStream, deployAction.unitType.ordinal());
        }
        outputStream.write(16);
        for (DeployAction deployAction : this.replay.deployActions) {
            DataStreams.writeInt(outputStream, deployAction.unitLevel.intValue());
        }
        outputStream.write(16);
        outputStream.reserveLength();
        outputStream.write(16);
        for (DeployAction deployAction : this.replay.deployActions) {
            DataStreams.writeFloat(outputStream, deployAction.position.posX.floatValue());
        }
        outputStream.write(16);
        for (DeployAction deployAction : this.replay.deployActions) {
            DataStreams.writeFloat(outputStream, deployAction.position.posY.floatValue());
        }
        outputStream.patchLength();
        outputStream.write(16);
        for (DeployAction deployAction : this.replay.deployActions) {
            // extra is written with writeString for each action, and readReplay reads it back with
            // readString.
            DataStreams.writeString(outputStream, deployAction.extra);
        }
        outputStream.write(16);
        for (DeployAction deployAction : this.replay.deployActions) {
            // team comes before sameTickIndex for deploy actions, as readReplay expects.
            DataStreams.writeInt(outputStream, deployAction.team.intValue());
        }
        outputStream.write(16);
        for (DeployAction deployAction : this.replay.deployActions) {
            DataStreams.writeInt(outputStream, deployAction.sameTickIndex.intValue());
        }
        // Closes the deploy action list.
        outputStream.patchLength();
        outputStream.write(16);
        // Opens the hero deploy list.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.replay.deployHeroActions.size());
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.tick.intValue());
        }
        outputStream.write(16);
        // Opens the heroData subgroup for the hero deploy actions.
        outputStream.reserveLength();
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeLong(outputStream, deployHeroAction.heroData.heroId.longValue());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.heroData.type.ordinal());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.heroData.tier.ordinal());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.heroData.level.intValue());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeLong(outputStream, deployHeroAction.heroData.lastUseTime.longValue());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.heroData.exp.intValue());
        }
        outputStream.write(16);
        // Skill counts for the deployed heroes come first, inside their own reserved length.
        outputStream.reserveLength();
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.heroData.skills.size());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Skill skill : deployHeroAction.heroData.skills) {
                DataStreams.writeInt(outputStream, skill.type.ordinal());
            }
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Skill skill : deployHeroAction.heroData.skills) {
                DataStreams.writeInt(outputStream, skill.level.intValue());
            }
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Skill skill : deployHeroAction.heroData.skills) {
                DataStreams.writeInt(outputStream, skill.exp.intValue());
            }
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Skill skill : deployHeroAction.heroData.skills) {
                DataStreams.writeLong(outputStream, skill.levelingEndTime.longValue());
            }
        }
        outputStream.patchLength();
        outputStream.write(16);
        // Item counts for the deployed heroes come first, inside their own reserved length.
        outputStream.reserveLength();
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.heroData.items.size());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Item item : deployHeroAction.heroData.items) {
                DataStreams.writeInt(outputStream, item.type.ordinal());
            }
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Item item : deployHeroAction.heroData.items) {
                DataStreams.writeInt(outputStream, item.level.intValue());
            }
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Item item : deployHeroAction.heroData.items) {
                DataStreams.writeLong(outputStream, item.equippedHeroId.longValue());
            }
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Item item : deployHeroAction.heroData.items) {
                DataStreams.writeInt(outputStream, item.equippedSlot.intValue());
            }
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (Item item : deployHeroAction.heroData.items) {
                DataStreams.writeInt(outputStream, item.tier.ordinal());
            }
        }
        outputStream.patchLength();
        // Map sizes for the deployed heroes, with no reserved length.
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.heroData.heroUpgrades.size());
        }
        // Uses the same key-order bookkeeping as for the building heroes, kept in a separate
        // HashMap.
        Map<Map<UnitType, Integer>, List<UnitType>> deployHeroUpgradeKeys = new HashMap<>();
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            deployHeroUpgradeKeys.put(deployHeroAction.heroData.heroUpgrades, new ArrayList<UnitType>());
            for (UnitType key : deployHeroAction.heroData.heroUpgrades.keySet()) {
                DataStreams.writeInt(outputStream, key.ordinal());
                deployHeroUpgradeKeys.get(deployHeroAction.heroData.heroUpgrades).add(key);
            }
        }
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            for (UnitType key : deployHeroUpgradeKeys.get(deployHeroAction.heroData.heroUpgrades)) {
                DataStreams.writeInt(outputStream, deployHeroAction.heroData.heroUpgrades.get(key).intValue());
            }
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeLong(outputStream, deployHeroAction.heroData.levelingEndTime.getTime());
        }
        // Closes the heroData subgroup.
        outputStream.patchLength();
        outputStream.write(16);
        // Opens the position subgroup for hero deploy actions.
        outputStream.reserveLength();
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeFloat(outputStream, deployHeroAction.position.posX.floatValue());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeFloat(outputStream, deployHeroAction.position.posY.floatValue());
        }
        outputStream.patchLength();
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeString(outputStream, deployHeroAction.extra);
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.team.intValue());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.sameTickIndex.intValue());
        }
        // supportingPowerLevel and then supportingCount are the last two columns of the hero
        // deploy list.
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.supportingPowerLevel.intValue());
        }
        outputStream.write(16);
        for (DeployHeroAction deployHeroAction : this.replay.deployHeroActions) {
            DataStreams.writeInt(outputStream, deployHeroAction.supportingCount.intValue());
        }
        // Closes the hero deploy list.
        outputStream.patchLength();
        outputStream.write(16);
        // Opens the skill activation list.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.replay.activateSkillActions.size());
        outputStream.write(16);
        for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
            DataStreams.writeInt(outputStream, activateSkillAction.tick.intValue());
        }
        outputStream.write(16);
        for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
            // skillType is written as a SkillType ordinal.
            DataStreams.writeInt(outputStream, activateSkillAction.skillType.ordinal());
        }
        outputStream.write(16);
        outputStream.reserveLength();
        outputStream.write(16);
        for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
            DataStreams.writeFloat(outputStream, activateSkillAction.position.posX.floatValue());
        }
        outputStream.write(16);
        for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
            DataStreams.writeFloat(outputStream, activateSkillAction.position.posY.floatValue());
        }
        outputStream.patchLength();
        outputStream.write(16);
        // sameTickIndex comes before team here, the reverse of the deploy lists, which matches
        // readReplay.
        for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
            DataStreams.writeInt(outputStream, activateSkillAction.sameTickIndex.intValue());
        }
        outputStream.write(16);
        for (ActivateSkillAction activateSkillAction : this.replay.activateSkillActions) {
            DataStreams.writeInt(outputStream, activateSkillAction.team.intValue());
        }
        // Closes the skill activation list.
        outputStream.patchLength();
        outputStream.write(16);
        // Opens the arena hero list.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.replay.arenaHeroes.size());
        outputStream.write(16);
        // Opens the arena heroes' hero subgroup.
        outputStream.reserveLength();
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeLong(outputStream, arenaHero.hero.heroId.longValue());
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(outputStream, arenaHero.hero.type.ordinal());
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(outputStream, arenaHero.hero.tier.ordinal());
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(outputStream, arenaHero.hero.level.intValue());
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeLong(outputStream, arenaHero.hero.lastUseTime.longValue());
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(outputStream, arenaHero.hero.exp.intValue());
        }
        outputStream.write(16);
        // Skill counts for the arena heroes.
        outputStream.reserveLength();
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(outputStream, arenaHero.hero.skills.size());
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(outputStream, skill.type.ordinal());
            }
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(outputStream, skill.level.intValue());
            }
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(outputStream, skill.exp.intValue());
            }
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Skill skill : arenaHero.hero.skills) {
                DataStreams.writeLong(outputStream, skill.levelingEndTime.longValue());
            }
        }
        outputStream.patchLength();
        outputStream.write(16);
        // Item counts for the arena heroes.
        outputStream.reserveLength();
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(outputStream, arenaHero.hero.items.size());
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(outputStream, item.type.ordinal());
            }
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(outputStream, item.level.intValue());
            }
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeLong(outputStream, item.equippedHeroId.longValue());
            }
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(outputStream, item.equippedSlot.intValue());
            }
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (Item item : arenaHero.hero.items) {
                DataStreams.writeInt(outputStream, item.tier.ordinal());
            }
        }
        outputStream.patchLength();
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeInt(outputStream, arenaHero.hero.heroUpgrades.size());
        }
        // Key-order bookkeeping for the arena heroes' upgrade maps.
        Map<Map<UnitType, Integer>, List<UnitType>> arenaHeroUpgradeKeys = new HashMap<>();
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            arenaHeroUpgradeKeys.put(arenaHero.hero.heroUpgrades, new ArrayList<UnitType>());
            for (UnitType key : arenaHero.hero.heroUpgrades.keySet()) {
                DataStreams.writeInt(outputStream, key.ordinal());
                arenaHeroUpgradeKeys.get(arenaHero.hero.heroUpgrades).add(key);
            }
        }
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            for (UnitType key : arenaHeroUpgradeKeys.get(arenaHero.hero.heroUpgrades)) {
                DataStreams.writeInt(outputStream, arenaHero.hero.heroUpgrades.get(key).intValue());
            }
        }
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            DataStreams.writeLong(outputStream, arenaHero.hero.levelingEndTime.getTime());
        }
        // Closes the arena heroes' hero subgroup.
        outputStream.patchLength();
        outputStream.write(16);
        for (ArenaHero arenaHero : this.replay.arenaHeroes) {
            // lane is written outside the hero subgroup but inside the list.
            DataStreams.writeInt(outputStream, arenaHero.lane.intValue());
        }
        // These patches close the arena hero list and then the replay group opened near the top.
        outputStream.patchLength();
        outputStream.patchLength();
        outputStream.write(16);
        // Opens the combat results group.
        outputStream.reserveLength();
        outputStream.write(16);
        DataStreams.writeBoolean(outputStream, this.combatResults.didSurrender.booleanValue());
        outputStream.write(16);
        // Opens the building extras list, with the count first.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.combatResults.combatBuildingExtras.size());
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeLong(outputStream, member.memberId.longValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            // The member score is written as a float and read back as a float.
            DataStreams.writeFloat(outputStream, member.score.floatValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.wins.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.losses.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.draws.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.kills.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.deaths.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.assists.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.donations.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.visits.intValue());
        }
        // The sizes of the eventCounts maps, with no reserved length.
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.eventCounts.size());
        }
        // Key-order bookkeeping for eventCounts, keyed by the map itself as above.
        Map<Map<ResourceType, Integer>, List<ResourceType>> eventCountKeys = new HashMap<>();
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            eventCountKeys.put(member.eventCounts, new ArrayList<ResourceType>());
            for (ResourceType key : member.eventCounts.keySet()) {
                DataStreams.writeInt(outputStream, key.ordinal());
                eventCountKeys.get(member.eventCounts).add(key);
            }
        }
        // Values are written in the recorded key order.
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            for (ResourceType key : eventCountKeys.get(member.eventCounts)) {
                DataStreams.writeInt(outputStream, member.eventCounts.get(key).intValue());
            }
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.joinedTick.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.leftTick.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.rank.intValue());
        }
        outputStream.write(16);
        for (CombatBuildingExtra member : this.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(outputStream, member.rewardPoints.intValue());
        }
        // Closes the building extras list.
        outputStream.patchLength();
        outputStream.write(16);
        // Opens the unit death list.
        outputStream.reserveLength();
        DataStreams.writeInt(outputStream, this.combatResults.unitDeaths.size());
        outputStream.write(16);
        // Opens the unit subgroup, one UnitSummary per death.
        outputStream.reserveLength();
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeInt(outputStream, unitDeath.unit.type.ordinal());
        }
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeInt(outputStream, unitDeath.unit.count.intValue());
        }
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeInt(outputStream, unitDeath.unit.level.intValue());
        }
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeInt(outputStream, unitDeath.unit.killed.intValue());
        }
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeInt(outputStream, unitDeath.unit.team.intValue());
        }
        // Closes the unit subgroup.
        outputStream.patchLength();
        outputStream.write(16);
        // Opens the position subgroup for unit deaths.
        outputStream.reserveLength();
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeFloat(outputStream, unitDeath.position.posX.floatValue());
        }
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeFloat(outputStream, unitDeath.position.posY.floatValue());
        }
        // Closes the unit death position subgroup.
        outputStream.patchLength();
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeBoolean(outputStream, unitDeath.isAttacking.booleanValue());
        }
        outputStream.write(16);
        for (UnitDeath unitDeath : this.combatResults.unitDeaths) {
            DataStreams.writeLong(outputStream, unitDeath.heroID.longValue());
        }
        // Closes the unit death list.
        outputStream.patchLength();
        outputStream.write(16);
        // isAutoSync is written as a single boolean.
        DataStreams.writeBoolean(outputStream, this.combatResults.isAutoSync.booleanValue());
        outputStream.write(16);
        DataStreams.writeLong(outputStream, this.combatResults.startTime.getTime());
        // Closes the combat results group. Nothing follows it, so the tagged body ends here.
        outputStream.patchLength();
    }

    /**
     * Writes the legacy layout that mergeFrom reads: an int marker 42 before each of the three
     * parts, with the replay and combat results written by their own writeLegacyBody methods.
     * There are no tags or lengths as in writeBody, so all three parts are always written and the
     * reader relies only on the markers.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream outputStream) throws IOException {
        // First marker. When readTag is true, mergeFrom skips its own check of this marker.
        DataStreams.writeInt(outputStream, 42);
        DataStreams.writeLong(outputStream, this.userId.longValue());
        DataStreams.writeInt(outputStream, 42);
        // The replay writes its own legacy form, which mergeFrom hands to Replay.readLegacy.
        this.replay.writeLegacyBody(outputStream);
        DataStreams.writeInt(outputStream, 42);
        // The combat results come last and are decoded on the reading side by
        // CombatResults.readFieldsDelimited.
        this.combatResults.writeLegacyBody(outputStream);
    }

    /**
     * Builds a one-line summary in which replay and combatResults appear through their own
     * toString, for example ArenaAttack [userID=5, replay=..., combatResults=...]. The label is
     * userID, while the field is userId.
     */
    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        s.append("userID=").append(this.userId);
        s.append(", replay=").append(this.replay);
        s.append(", combatResults=").append(this.combatResults);
        return "ArenaAttack [" + s + "]";
    }
}
