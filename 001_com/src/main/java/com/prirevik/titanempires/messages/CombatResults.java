/*
 * Decodes and encodes a combat-results message in two wire layouts. In the tagged layout, the byte
 * 16 comes before every field and every list column. In the legacy layout, the int 42 comes before
 * every field. The stream constructor picks the layout from the first body byte (42 for legacy, 43
 * for tagged) and passes the rest of the stream to readFieldsDelimited or readFieldsTagged;
 * writeBody and writeLegacyBody build the matching layouts from the same public fields. In the
 * tagged layout the building and death lists are stored column by column, so reader and writer
 * must list columns in the same order or every later value shifts.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The public fields are both what decoding fills and what encoding reads. Any field a stream
 * leaves out keeps the default set here, so a partial message decodes to false flags, empty lists
 * and a time of epoch millisecond zero.
 */
public class CombatResults extends Message {
    /**
     * First field in both layouts. It stays false when the tagged stream is empty or its tag
     * resolves to neither READ nor RETURN.
     */
    public Boolean didSurrender = false;
    /**
     * Replaced by a new list sized from the stream whenever the tagged list block or the legacy
     * count is read. The empty default survives only when that block is absent or skipped.
     */
    public List<CombatBuildingExtra> combatBuildingExtras = new ArrayList<>(0);
    /**
     * Handled like combatBuildingExtras, but each element also carries a nested unit summary and
     * position, which get their own sub-blocks in the tagged layout.
     */
    public List<UnitDeath> unitDeaths = new ArrayList<>(0);
    public Boolean isAutoSync = false;
    /**
     * Sent on the wire as the long from getTime and rebuilt with new Date(long), so only
     * millisecond precision survives a round trip.
     */
    public Date startTime = new Date(0L);

    /**
     * Builds a message for encoding with every field at its default. It passes the superclass the
     * same name the stream constructor uses, so both paths identify the same message type.
     */
    public CombatResults() {
        super("CombatResults1");
    }

    /**
     * Decoding continues after the superclass constructor has used the stream; the next byte
     * chooses the layout.
     */
    public CombatResults(MarkableInputStream dis) throws IOException {
        super("CombatResults1", dis);
        // An empty remainder is accepted as a V1 message with every field at its default, not
        // treated as an error.
        if (dis.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            // read() returns a single byte, so only the values 42 and 43 lead to a layout; any
            // other value reaches the default branch and throws a RuntimeException.
            int protocolCompatibility = dis.read();
            switch (protocolCompatibility) {
                // Legacy format: byte 42 must be followed by three zero bytes. If any of them is
                // nonzero, the constructor throws.
                case 42: {
                    if (dis.read() != 0 || dis.read() != 0 || dis.read() != 0) throw new RuntimeException("Incompatable grunt version '" + protocolCompatibility + "'");
                    // The version is set before the fields are read, so it is already V1 even if
                    // readFieldsDelimited stops early at a missing marker.
                    this.setProtocolVersion(ProtocolVersion.V1);
                    this.readFieldsDelimited(dis, true);
                    break;
                }
                // This branch sets no protocol version and discards readFieldsTagged's boolean
                // result, so a RETURN action just ends decoding, keeping whatever fields were
                // filled so far.
                case 43: {
                    this.readFieldsTagged(dis);
                    break;
                }
                default: {
                    throw new RuntimeException("Incompatable grunt version '" + protocolCompatibility + "'");
                }
            }
        }
    }

    /*
     * List fields are read column by column: one tagged block per field, covering every element.
     */
    protected boolean readFieldsTagged(MarkableInputStream dis) throws IOException {
        // Every field follows one pattern. If bytes remain, resolveFieldAction(16, dis) chooses
        // between reading the value (READ), returning false at once (RETURN), or moving on with
        // the field unchanged. Running out of bytes just stops filling fields. Fields are visited
        // in the order writeBody emits them.
        if (dis.available() != 0) {
            switch (this.resolveFieldAction(16, dis)) {
                case READ:
                    this.didSurrender = DataStreams.readBoolean(dis);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (dis.available() != 0) {
            switch (this.resolveFieldAction(16, dis)) {
                case READ: {
                    // A list block starts with mark() here and ends with resetToMark() after its
                    // last column, in the same place where writeBody puts its
                    // reserveLength/patchLength pair. Nested blocks open their own pair inside.
                    dis.mark();
                    // The count comes first, and every element is created with constructor
                    // defaults before any column is read, so each column below just walks the
                    // list. A column that is skipped or cut off leaves that member at its default
                    // in every element.
                    int size = readSize(dis);
                    this.combatBuildingExtras = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        CombatBuildingExtra extra = new CombatBuildingExtra();
                        this.combatBuildingExtras.add(extra);
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                // A column holds exactly one value per element in list order:
                                // element i's buildingID is the i-th long of this block. With 3
                                // buildings the block is 3 longs.
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().buildingID = DataStreams.readLong(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    // Same column shape as buildingID, but one float per building.
                                    iterator.next().healthRatio = DataStreams.readFloat(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().level = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().damageDealt = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().damageTaken = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().kills = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().shotsFired = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().shotsHit = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().healingDone = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().timeAlive = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                // All map sizes first, then all keys, then all values
                                List<Integer> mapSizes = new ArrayList<>();
                                // Each building gets a new EnumMap here, replacing any earlier
                                // map, and each map size goes through readSize's bound. Example: 2
                                // buildings with maps of 2 and 1 entries give the sizes 2 and 1,
                                // then 3 key ordinals (two for the first building, one for the
                                // second), then 3 values grouped the same way.
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().eventCounts = new EnumMap<>(ResourceType.class);
                                    mapSizes.add(readSize(dis));
                                }
                                List<List<ResourceType>> mapKeys = new ArrayList<>();
                                int keyIndex = 0;
                                for (CombatBuildingExtra extra : this.combatBuildingExtras) {
                                    mapKeys.add(new ArrayList<>());
                                    int mapSize = mapSizes.get(keyIndex);
                                    for (int i = 0; i < mapSize; i++) {
                                        int ordinal = DataStreams.readInt(dis);
                                        // An ordinal below zero or past the end of the cached
                                        // values becomes GOLD instead of throwing. If two keys of
                                        // one map resolve to the same constant, the put in the
                                        // final loop keeps the later value and the map ends up
                                        // smaller than its written size.
                                        ResourceType key = ordinal >= 0 && ordinal < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                        mapKeys.get(keyIndex).add(key);
                                    }
                                    keyIndex++;
                                }
                                List<List<Integer>> mapValues = new ArrayList<>();
                                int valueIndex = 0;
                                for (CombatBuildingExtra extra : this.combatBuildingExtras) {
                                    mapValues.add(new ArrayList<>());
                                    int mapSize = mapSizes.get(valueIndex);
                                    for (int i = 0; i < mapSize; i++) {
                                        // Values are read as plain ints in the same per-building
                                        // grouping as the keys, using the sizes gathered above.
                                        Integer value = DataStreams.readInt(dis);
                                        mapValues.get(valueIndex).add(value);
                                    }
                                    valueIndex++;
                                }
                                // Keys and values are paired by index only after both lists are
                                // complete, because the stream puts all values after all keys.
                                int entryIndex = 0;
                                for (CombatBuildingExtra extra : this.combatBuildingExtras) {
                                    List<ResourceType> keys = mapKeys.get(entryIndex);
                                    List<Integer> values = mapValues.get(entryIndex);
                                    int mapSize = mapSizes.get(entryIndex);
                                    for (int i = 0; i < mapSize; i++) {
                                        extra.eventCounts.put(keys.get(i), values.get(i));
                                    }
                                    entryIndex++;
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().startHealth = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().endHealth = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().maxHealth = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<CombatBuildingExtra> iterator = this.combatBuildingExtras.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().team = DataStreams.readInt(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the mark opened before the building count. A RETURN inside the block
                    // returns before reaching this line.
                    dis.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (dis.available() != 0) {
            switch (this.resolveFieldAction(16, dis)) {
                case READ: {
                    // Opens the death block, which ends at the resetToMark after the heroID
                    // column. Inside it, the unit-summary and position sub-blocks each take their
                    // own mark.
                    dis.mark();
                    int size = readSize(dis);
                    this.unitDeaths = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        UnitDeath death = new UnitDeath();
                        this.unitDeaths.add(death);
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                dis.mark();
                                Iterator<UnitDeath> iterator = this.unitDeaths.iterator();
                                while (iterator.hasNext()) {
                                    // Each death gets a new UnitSummary before the summary columns
                                    // are read, so those columns can write into death.unit
                                    // directly. If this whole sub-block is skipped, death.unit
                                    // stays as UnitDeath's constructor left it.
                                    iterator.next().unit = new UnitSummary();
                                }
                                if (dis.available() != 0) {
                                    switch (this.resolveFieldAction(16, dis)) {
                                        case READ:
                                            for (UnitDeath death : this.unitDeaths) {
                                                int ordinal = DataStreams.readInt(dis);
                                                // An ordinal outside UnitKind's cached values
                                                // becomes UnitKind.DEFAULT, the same fallback
                                                // pattern used for resource keys.
                                                death.unit.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (dis.available() != 0) {
                                    switch (this.resolveFieldAction(16, dis)) {
                                        case READ: {
                                            Iterator<UnitDeath> unitIterator = this.unitDeaths.iterator();
                                            while (unitIterator.hasNext()) {
                                                // Each of the count, level, killed and team columns
                                                // is one int per death, filled into that death's new
                                                // summary in list order.
                                                unitIterator.next().unit.count = DataStreams.readInt(dis);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (dis.available() != 0) {
                                    switch (this.resolveFieldAction(16, dis)) {
                                        case READ: {
                                            Iterator<UnitDeath> unitIterator = this.unitDeaths.iterator();
                                            while (unitIterator.hasNext()) {
                                                unitIterator.next().unit.level = DataStreams.readInt(dis);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (dis.available() != 0) {
                                    switch (this.resolveFieldAction(16, dis)) {
                                        case READ: {
                                            Iterator<UnitDeath> unitIterator = this.unitDeaths.iterator();
                                            while (unitIterator.hasNext()) {
                                                unitIterator.next().unit.killed = DataStreams.readInt(dis);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (dis.available() != 0) {
                                    switch (this.resolveFieldAction(16, dis)) {
                                        case READ: {
                                            Iterator<UnitDeath> unitIterator = this.unitDeaths.iterator();
                                            while (unitIterator.hasNext()) {
                                                unitIterator.next().unit.team = DataStreams.readInt(dis);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the unit-summary sub-block; the reader is still inside
                                // the death block.
                                dis.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                dis.mark();
                                Iterator<UnitDeath> iterator = this.unitDeaths.iterator();
                                while (iterator.hasNext()) {
                                    // Each death gets a new Position. It is then filled by an x
                                    // column and a y column, each holding one float per death.
                                    iterator.next().position = new Position();
                                }
                                if (dis.available() != 0) {
                                    switch (this.resolveFieldAction(16, dis)) {
                                        case READ: {
                                            Iterator<UnitDeath> positionIterator = this.unitDeaths.iterator();
                                            while (positionIterator.hasNext()) {
                                                positionIterator.next().position.posX = DataStreams.readFloat(dis);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (dis.available() != 0) {
                                    switch (this.resolveFieldAction(16, dis)) {
                                        case READ: {
                                            Iterator<UnitDeath> positionIterator = this.unitDeaths.iterator();
                                            while (positionIterator.hasNext()) {
                                                positionIterator.next().position.posY = DataStreams.readFloat(dis);
                                            }
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the position sub-block opened at the mark above.
                                dis.resetToMark();
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<UnitDeath> iterator = this.unitDeaths.iterator();
                                while (iterator.hasNext()) {
                                    // One boolean per death, in list order.
                                    iterator.next().isAttacking = DataStreams.readBoolean(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (dis.available() != 0) {
                        switch (this.resolveFieldAction(16, dis)) {
                            case READ: {
                                Iterator<UnitDeath> iterator = this.unitDeaths.iterator();
                                while (iterator.hasNext()) {
                                    // One long per death. This is the last column of the death
                                    // block.
                                    iterator.next().heroID = DataStreams.readLong(dis);
                                }
                                break;
                            }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the death block's mark. writeBody's matching patchLength comes after
                    // the heroID column.
                    dis.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (dis.available() != 0) {
            switch (this.resolveFieldAction(16, dis)) {
                case READ:
                    this.isAutoSync = DataStreams.readBoolean(dis);
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (dis.available() != 0) {
            switch (this.resolveFieldAction(16, dis)) {
                case READ:
                    // The long is epoch milliseconds, the inverse of the getTime call in
                    // writeBody.
                    this.startTime = new Date(DataStreams.readLong(dis));
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // True means no RETURN was met; a stream that ends before the last field also returns
        // true.
        return true;
    }

    /**
     * Reads a collection count and rejects it, before any list is allocated, when it is negative
     * or larger than the number of bytes still available. Example: a count of 1000 with 40 bytes
     * left throws IOException instead of sizing an ArrayList of 1000. The check is a byte count,
     * so it only rejects counts that could not fit even at one byte per element.
     */
    private static int readSize(MarkableInputStream dis) throws IOException {
        int size = DataStreams.readInt(dis);
        if (size < 0 || size > dis.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    /**
     * In the legacy layout, the int 42 precedes each field. The method stops at the first missing
     * or different marker, leaving later fields at their current values, and a marker that does
     * not match has still been consumed. magicRead true means the caller already consumed the
     * first marker, as the stream constructor does after checking byte 42 and three zero bytes.
     * With false, the first marker is read and checked here.
     */
    protected void readFieldsDelimited(MarkableInputStream dis, boolean magicRead) throws IOException {
        if (!magicRead && (dis.available() == 0 || DataStreams.readInt(dis) != 42)) return;
        this.didSurrender = DataStreams.readBoolean(dis);
        if (dis.available() == 0 || DataStreams.readInt(dis) != 42) return;
        // Counts use the same readSize bound as the tagged layout. Elements are then read row by
        // row, each reading all its own fields, unlike the column layout of the tagged format.
        int extraCount = readSize(dis);
        this.combatBuildingExtras = new ArrayList<>(extraCount);
        int i = 0;
        while (i < extraCount) {
            CombatBuildingExtra extra = new CombatBuildingExtra();
            extra.readLegacyFields(dis, false);
            this.combatBuildingExtras.add(extra);
            ++i;
        }
        if (dis.available() == 0 || DataStreams.readInt(dis) != 42) return;
        int deathCount = readSize(dis);
        this.unitDeaths = new ArrayList<>(deathCount);
        int j = 0;
        while (j < deathCount) {
            UnitDeath death = new UnitDeath();
            // Each death decodes itself from the stream in order, so the deaths' legacy bodies
            // must sit back to back after the count.
            death.mergeFrom(dis, false);
            this.unitDeaths.add(death);
            ++j;
        }
        if (dis.available() == 0 || DataStreams.readInt(dis) != 42) return;
        // The last two fields each need their own marker, so a stream that ends after the death
        // list leaves isAutoSync and startTime at their defaults.
        this.isAutoSync = DataStreams.readBoolean(dis);
        if (dis.available() == 0 || DataStreams.readInt(dis) != 42) return;
        this.startTime = new Date(DataStreams.readLong(dis));
    }

    /**
     * Writes the tagged layout in the exact order readFieldsTagged visits fields: a 16 tag before
     * every scalar and column, with reserveLength after the tag of each list or nested block and
     * patchLength at its end. Every field is written, so the reader meets every tag. Example: 2
     * buildings give a block with the count 2 followed by 15 tagged columns, each holding 2
     * values.
     */
    @Override
    public void writeBody(BackpatchOutputStream dos) throws IOException {
        dos.write(16);
        DataStreams.writeBoolean(dos, this.didSurrender);
        dos.write(16);
        dos.reserveLength();
        // The count follows the reserved length directly, matching the readSize that comes after
        // mark() on the read side.
        DataStreams.writeInt(dos, this.combatBuildingExtras.size());
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeLong(dos, combatBuildingExtra.buildingID);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            // floatValue turns the boxed healthRatio into the float the reader's readFloat
            // expects.
            DataStreams.writeFloat(dos, combatBuildingExtra.healthRatio.floatValue());
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.level);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.damageDealt);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.damageTaken);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.kills);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.shotsFired);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.shotsHit);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.healingDone);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.timeAlive);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            // The tag above covers the whole map column: first every building's map size, then
            // every key, then every value.
            DataStreams.writeInt(dos, combatBuildingExtra.eventCounts.size());
        }
        // Remembers the key order written for each map so the values follow in the same order
        Map<Map<ResourceType, Integer>, List<ResourceType>> writtenKeys = new HashMap<>();
        // Keyed by map equality. The values loop below reuses the key sequence recorded for each
        // map, so each value is written at the position of its key.
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            writtenKeys.put(combatBuildingExtra.eventCounts, new ArrayList<>());
            for (ResourceType eventType : combatBuildingExtra.eventCounts.keySet()) {
                // Keys go out as enum ordinals, which the reader turns back into constants through
                // ResourceType.getCachedValues. Reordering the ResourceType constants therefore
                // changes what stored data means.
                DataStreams.writeInt(dos, eventType.ordinal());
                writtenKeys.get(combatBuildingExtra.eventCounts).add(eventType);
            }
        }
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            for (ResourceType eventType : writtenKeys.get(combatBuildingExtra.eventCounts)) {
                DataStreams.writeInt(dos, combatBuildingExtra.eventCounts.get(eventType));
            }
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.startHealth);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.endHealth);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.maxHealth);
        }
        dos.write(16);
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            DataStreams.writeInt(dos, combatBuildingExtra.team);
        }
        // Closes the building block opened at reserveLength after its tag.
        dos.patchLength();
        dos.write(16);
        dos.reserveLength();
        DataStreams.writeInt(dos, this.unitDeaths.size());
        dos.write(16);
        // Opens the unit-summary sub-block inside the death block. Patches close innermost first:
        // summary, then position, then the death block.
        dos.reserveLength();
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            // Unit types are written as UnitKind ordinals, so the same rule about reordering
            // constants applies here.
            DataStreams.writeInt(dos, unitDeath.unit.type.ordinal());
        }
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            DataStreams.writeInt(dos, unitDeath.unit.count);
        }
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            DataStreams.writeInt(dos, unitDeath.unit.level);
        }
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            DataStreams.writeInt(dos, unitDeath.unit.killed);
        }
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            DataStreams.writeInt(dos, unitDeath.unit.team);
        }
        // Ends the unit-summary sub-block after the team column, matching resetToMark on the read
        // side.
        dos.patchLength();
        dos.write(16);
        dos.reserveLength();
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            DataStreams.writeFloat(dos, unitDeath.position.posX.floatValue());
        }
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            DataStreams.writeFloat(dos, unitDeath.position.posY.floatValue());
        }
        // Ends the position sub-block; the isAttacking and heroID columns that follow still belong
        // to the death block.
        dos.patchLength();
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            DataStreams.writeBoolean(dos, unitDeath.isAttacking);
        }
        dos.write(16);
        for (UnitDeath unitDeath : this.unitDeaths) {
            DataStreams.writeLong(dos, unitDeath.heroID);
        }
        // Closes the outer death block, whose length was reserved right after its tag.
        dos.patchLength();
        dos.write(16);
        DataStreams.writeBoolean(dos, this.isAutoSync);
        dos.write(16);
        // Written as epoch milliseconds, which readFieldsTagged turns back into a Date.
        DataStreams.writeLong(dos, this.startTime.getTime());
    }

    /**
     * The legacy writer matches readFieldsDelimited called with magicRead false: the int 42 before
     * each of the five fields, and each list as a count followed by each element's own
     * writeLegacyBody, row by row. The count is written as is; only the reader checks it against
     * readSize's bound.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream dos) throws IOException {
        DataStreams.writeInt(dos, 42);
        DataStreams.writeBoolean(dos, this.didSurrender);
        DataStreams.writeInt(dos, 42);
        DataStreams.writeInt(dos, this.combatBuildingExtras.size());
        for (CombatBuildingExtra combatBuildingExtra : this.combatBuildingExtras) {
            // Each building writes its own legacy fields, which the reader decodes with
            // readLegacyFields in the same order.
            combatBuildingExtra.writeLegacyBody(dos);
        }
        DataStreams.writeInt(dos, 42);
        DataStreams.writeInt(dos, this.unitDeaths.size());
        for (UnitDeath unitDeath : this.unitDeaths) {
            unitDeath.writeLegacyBody(dos);
        }
        DataStreams.writeInt(dos, 42);
        DataStreams.writeBoolean(dos, this.isAutoSync);
        DataStreams.writeInt(dos, 42);
        DataStreams.writeLong(dos, this.startTime.getTime());
    }

    @Override
    public String toString() {
        // Shows only the five wire fields, with each list shown through its elements' toString;
        // the inline fields below are left out.
        return "CombatResults [" + "didSurrender=" + this.didSurrender + ", combatBuildingExtras=" + this.combatBuildingExtras + ", unitDeaths=" + this.unitDeaths + ", isAutoSync=" + this.isAutoSync + ", startTime=" + this.startTime + "]";
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Boolean attackerWon = false;
    /**
     * These default to false, an epoch-zero Date and empty lists. None of readFieldsTagged,
     * readFieldsDelimited, writeBody, writeLegacyBody or toString in this class sets or emits
     * them.
     */
    public Boolean complete = false;
    public Date endTime = new Date(0L);
    public List<PlacedUnit> placedUnits = new ArrayList<PlacedUnit>();
    public List<PlayerResult> playerResults = new ArrayList<PlayerResult>();
    public Boolean timedOut = false;
    public List<UnitResult> unitResults = new ArrayList<UnitResult>();
    public Boolean won = false;
    // (end of inline fields)
}
