/*
 * Holds one city's state as public fields and converts it to and from bytes in two layouts. The
 * stream constructor looks at the first byte. A 43 sends the rest to readFields, where a tag byte
 * 16 precedes each field. A 42 followed by three zero bytes sends it to readLegacyFields, where an
 * int 42 precedes each field. writeBody and writeLegacyBody emit the fields in exactly the order
 * the matching reader consumes them, so adding, removing or moving a field means changing all four
 * methods together. Building counts, buildings, obstacles and reserved buildings are lists of
 * nested messages; each list and each element is framed by a reserved-then-patched length and read
 * by the element type's own readFields.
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
import java.util.List;

/**
 * Value type, also readable on its own as "CityData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class CityData extends Message {

    /**
     * Every field starts at zero, an empty list, the epoch or the first ZoneType constant. The
     * readers only overwrite fields they actually reach, so a body that ends early, or a field the
     * resolver skips, leaves these defaults in place.
     */
    public List<BuildingCount> buildingCounts = new ArrayList<BuildingCount>();
    public List<AddedBuilding> buildings = new ArrayList<AddedBuilding>();
    public Long capacity = 0L;
    public Long cityId = 0L;
    public Integer energy = 0;
    public Long id = 0L;
    public Long lastBattleTime = 0L;
    public Long lastTick = 0L;
    /**
     * Both dates travel as their getTime() millisecond count. The default Date(0L) is the epoch,
     * and the readers assign a new Date rather than changing the existing object.
     */
    public Date lastUpdate = new Date(0L);
    public Date lastUpdated = new Date(0L);
    public Integer level = 0;
    public List<ObstacleData> obstacles = new ArrayList<ObstacleData>();
    public Long ownerId = 0L;
    public Long population = 0L;
    public Long power = 0L;
    public List<ReservedBuilding> reservedBuildings = new ArrayList<ReservedBuilding>();
    public Long revision = 0L;
    public Float scale = 0f;
    public Float score = 0f;
    /**
     * Stored on the wire as its ordinal, so reordering or inserting ZoneType constants changes
     * what already written bytes decode to.
     */
    public ZoneType terrain = ZoneType.values()[0];
    public Long zoneId = 0L;

    /**
     * Builds a message with every field at its default, ready to be filled and written.
     */
    public CityData() {
        super("CityData1");
    }

    /**
     * Decodes a body from in, choosing the layout from its first byte.
     */
    public CityData(MarkableInputStream in) throws IOException {
        super("CityData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // Only one byte is read here. 43 selects the tagged layout. 42 must be followed by three
        // zero bytes, and those four bytes are consumed as the first field's legacy marker. That
        // is why readLegacyFields is then called headless and does not look for that marker again.
        final int type = in.read();
        if (type == 42) {
            // The && chain stops at the first non-zero byte. A body starting 42, 0, 5 therefore
            // fails after consuming three bytes, and the remaining two zero checks are never read.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The tagged path does not call setProtocolVersion, and it discards the boolean
            // readFields returns. A resolver-requested stop is not reported to the caller.
            readFields(in);
        } else {
            // Any other first byte, for example 0, ends decoding with an unchecked
            // RuntimeException rather than an IOException, so callers catching only IOException
            // will not see it.
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each of the 21 blocks below follows the same pattern. If the stream is empty, the block
        // does nothing, so the method ends with true and later fields keep their defaults.
        // Otherwise resolveFieldAction with tag 16 decides: READ the value, RETURN false at once,
        // or leave the field unchanged and move to the next block. The block order must match
        // writeBody exactly.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // This mark and the resetToMark after the loop bracket the whole list, pairing
                    // with the reserveLength/patchLength that writeBody puts around it. Each
                    // element gets its own inner mark/resetToMark pair, closed before the next
                    // element begins.
                    in.mark();
                    // The count is the first value inside the list frame. A count of 0 yields an
                    // empty list; a negative count makes the ArrayList constructor throw
                    // IllegalArgumentException.
                    int count0 = DataStreams.readInt(in);
                    // A fresh list replaces the current one, so reading twice into the same object
                    // never appends to earlier contents.
                    this.buildingCounts = new ArrayList<BuildingCount>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BuildingCount element0;
                        in.mark();
                        BuildingCount value1 = new BuildingCount();
                        // Elements are decoded by the nested type's own tagged readFields, and its
                        // boolean result is ignored here.
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.buildingCounts.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Same list framing as buildingCounts, with AddedBuilding elements.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.buildings = new ArrayList<AddedBuilding>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        AddedBuilding element0;
                        in.mark();
                        AddedBuilding value1 = new AddedBuilding();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.buildings.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Scalar fields carry no length frame; the value follows its tag directly.
                    this.capacity = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.cityId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // energy and level are read as ints, unlike the long counters around them, and
                    // writeBody uses writeInt for them to match.
                    this.energy = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.id = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.lastBattleTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.lastTick = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The long is milliseconds since the epoch, as produced by getTime() in
                    // writeBody.
                    this.lastUpdate = new Date(DataStreams.readLong(in));
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.lastUpdated = new Date(DataStreams.readLong(in));
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.level = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Same list framing as buildingCounts, with ObstacleData elements.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.obstacles = new ArrayList<ObstacleData>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ObstacleData element0;
                        in.mark();
                        ObstacleData value1 = new ObstacleData();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.obstacles.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.ownerId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.population = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.power = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Same list framing as buildingCounts, with ReservedBuilding elements.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.reservedBuildings = new ArrayList<ReservedBuilding>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ReservedBuilding element0;
                        in.mark();
                        ReservedBuilding value1 = new ReservedBuilding();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.reservedBuildings.add(element0);
                    }
                    in.resetToMark();
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.revision = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // scale and score are the only float fields; reader and writer both use the
                    // float form.
                    this.scale = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.score = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // An ordinal outside 0 to length-1 falls back to the first constant instead of
                    // throwing. With four constants, both 4 and -1 decode to values()[0]. That is
                    // also what a stored 0 yields, so the fallback cannot be told apart from a
                    // genuine first value.
                    int ordinal0 = DataStreams.readInt(in);
                    this.terrain = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.zoneId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reached when every block has run or the body ran out early; both cases count as
        // complete.
        return true;
    }

    /**
     * Reads the legacy layout, where each field is preceded by the int 42. With headless true, the
     * first marker is not checked, for callers that have already consumed it, as the stream
     * constructor does. At the first field whose marker is missing or not 42, the method returns,
     * and that field and all later ones keep their values. Unlike readFields, there is no way to
     * skip a single field and continue. Checking a marker reads a whole int even when it turns out
     * not to be 42.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless false, a stream that is empty or begins with any int other than 42 leaves
        // every field untouched.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // Lists use the same mark/resetToMark framing as readFields, because writeLegacyBody
            // frames them the same way. Their elements are also in the tagged layout, since they
            // are written with each element's writeBody.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.buildingCounts = new ArrayList<BuildingCount>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                BuildingCount element0;
                in.mark();
                BuildingCount value1 = new BuildingCount();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.buildingCounts.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // From here on the marker check is never skipped, whatever headless was.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.buildings = new ArrayList<AddedBuilding>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                AddedBuilding element0;
                in.mark();
                AddedBuilding value1 = new AddedBuilding();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.buildings.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.capacity = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cityId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.energy = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastBattleTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastTick = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Rebuilt from its millisecond count exactly as in readFields.
            this.lastUpdate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUpdated = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        // A body that stops right after level returns at this check, leaving obstacles and every
        // later field at their defaults.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.obstacles = new ArrayList<ObstacleData>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ObstacleData element0;
                in.mark();
                ObstacleData value1 = new ObstacleData();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.obstacles.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ownerId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.population = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.power = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.reservedBuildings = new ArrayList<ReservedBuilding>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ReservedBuilding element0;
                in.mark();
                ReservedBuilding value1 = new ReservedBuilding();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.reservedBuildings.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.revision = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.scale = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Same ordinal fallback to the first ZoneType constant as readFields.
            int ordinal0 = DataStreams.readInt(in);
            this.terrain = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
        } else {
            return;
        }
        // zoneId is the last field, so any bytes after it are left unread in the stream.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.zoneId = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    /**
     * Writes the tagged layout: a single byte 16 before each field, then its value. The selector
     * byte 43 that the stream constructor checks for is not written here. Every list and every
     * element is wrapped in reserveLength/patchLength, and these must nest: each element's patch
     * runs before its list's. Lists, dates and terrain are dereferenced, so none of them may be
     * null when this runs.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // out.write(16) emits one byte, whereas writeLegacyBody writes its 42 marker as an int.
        out.write(16);
        out.reserveLength();
        // The count goes inside the list frame, right after the reserved length, which is where
        // readFields reads it after its mark.
        DataStreams.writeInt(out, this.buildingCounts.size());
        for (BuildingCount item : this.buildingCounts) {
            out.reserveLength();
            // Elements always use the nested type's tagged writeBody, in this layout and in the
            // legacy one.
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildings.size());
        for (AddedBuilding item : this.buildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.capacity);
        out.write(16);
        DataStreams.writeLong(out, this.cityId);
        out.write(16);
        DataStreams.writeInt(out, this.energy);
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeLong(out, this.lastBattleTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastTick);
        out.write(16);
        // Only the millisecond value is kept, so the Date object's identity is not preserved.
        DataStreams.writeLong(out, this.lastUpdate.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdated.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        // Same frame-inside-frame shape as the first list; the nested patches close before the
        // outer one.
        out.reserveLength();
        DataStreams.writeInt(out, this.obstacles.size());
        for (ObstacleData item : this.obstacles) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.ownerId);
        out.write(16);
        DataStreams.writeLong(out, this.population);
        out.write(16);
        DataStreams.writeLong(out, this.power);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.reservedBuildings.size());
        for (ReservedBuilding item : this.reservedBuildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.revision);
        out.write(16);
        DataStreams.writeFloat(out, this.scale);
        out.write(16);
        DataStreams.writeFloat(out, this.score);
        out.write(16);
        // terrain goes out as its ordinal, and the readers map it back by position in
        // ZoneType.values().
        DataStreams.writeInt(out, this.terrain.ordinal());
        out.write(16);
        // Nothing follows zoneId; a new field added after it must also be appended after zoneId in
        // both readers.
        DataStreams.writeLong(out, this.zoneId);
    }

    /**
     * Writes the legacy layout: the same fields, order and list framing as writeBody, but each
     * field is preceded by the int 42 instead of the byte 16. An object written here and read back
     * through the stream constructor goes through readLegacyFields only if the bytes before this
     * body begin with the 42 and three zero bytes that the constructor checks.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // This first marker is the one readLegacyFields skips when called headless.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildingCounts.size());
        for (BuildingCount item : this.buildingCounts) {
            out.reserveLength();
            // Nested elements are written in their tagged form even here, matching how
            // readLegacyFields reads them.
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.buildings.size());
        for (AddedBuilding item : this.buildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // Scalars follow their marker directly, with no length frame, as in writeBody.
        DataStreams.writeLong(out, this.capacity);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cityId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.energy);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastBattleTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastTick);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdate.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdated.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.obstacles.size());
        for (ObstacleData item : this.obstacles) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.ownerId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.population);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.power);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.reservedBuildings.size());
        for (ReservedBuilding item : this.reservedBuildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.revision);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.scale);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.score);
        DataStreams.writeInt(out, 42);
        // Same ordinal encoding as writeBody, so both readers apply the same out-of-range
        // fallback.
        DataStreams.writeInt(out, this.terrain.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.zoneId);
    }

    /**
     * Lists fields in declaration order. Lists print through their elements' toString, and dates
     * through Date.toString in the JVM's default time zone, so the text suits logs, not parsing.
     */
    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("buildingCounts=").append(this.buildingCounts);
        out.append(", buildings=").append(this.buildings);
        out.append(", capacity=").append(this.capacity);
        out.append(", cityId=").append(this.cityId);
        out.append(", energy=").append(this.energy);
        out.append(", id=").append(this.id);
        out.append(", lastBattleTime=").append(this.lastBattleTime);
        out.append(", lastTick=").append(this.lastTick);
        out.append(", lastUpdate=").append(this.lastUpdate);
        out.append(", lastUpdated=").append(this.lastUpdated);
        out.append(", level=").append(this.level);
        out.append(", obstacles=").append(this.obstacles);
        out.append(", ownerId=").append(this.ownerId);
        out.append(", population=").append(this.population);
        out.append(", power=").append(this.power);
        out.append(", reservedBuildings=").append(this.reservedBuildings);
        out.append(", revision=").append(this.revision);
        out.append(", scale=").append(this.scale);
        out.append(", score=").append(this.score);
        out.append(", terrain=").append(this.terrain);
        out.append(", zoneId=").append(this.zoneId);
        // The field text is wrapped as CityData [...]. A freshly built message still prints every
        // field with its default.
        return "CityData [" + out + "]";
    }
}
