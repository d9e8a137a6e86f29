/*
 * Carries a large record of ids, counters, timestamps, floats, ZoneType values and nine lists of
 * nested messages, and converts it to and from the tagged and legacy layouts. The stream
 * constructor picks the layout from the first body byte, and readFields or readLegacyFields then
 * fills the fields in declaration order. writeBody and writeLegacyBody emit them in that same
 * order. List elements are written with their own tagged writeBody and read with their readFields
 * in both layouts. Two fields, rules and time, have a slot on the wire but no value in it.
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
 * Wire message "CityData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class City extends Message {

    /**
     * Every field starts non-null. The writers call getTime(), size() and ordinal() on the Date,
     * list and enum fields, so storing null in any of those makes writeBody or writeLegacyBody
     * throw NullPointerException.
     */
    public Long allianceId = 0L;
    /**
     * A list is replaced, not added to, when its slot is read. The reader allocates a fresh
     * ArrayList sized to the decoded count and fills it element by element.
     */
    public List<BuildingCount> buildingCounts = new ArrayList<BuildingCount>();
    public List<BuildingLimit> buildingLimits = new ArrayList<BuildingLimit>();
    /**
     * Holds AddedBuilding elements. Like every list here, it is written inside a length frame and
     * read back through each element's tagged readFields.
     */
    public List<AddedBuilding> buildings = new ArrayList<AddedBuilding>();
    public Long capacity = 0L;
    public Long checksum = 0L;
    /**
     * cityID and cityId are two independent fields with adjacent slots. Each is read into and
     * written from only its own field, in the order cityID then cityId.
     */
    public Long cityID = 0L;
    public Long cityId = 0L;
    public Integer cityLevel = 0;
    /**
     * Date fields travel as epoch milliseconds from getTime() and are rebuilt with new Date(long),
     * so the default new Date(0L) is sent as 0.
     */
    public Date createdAt = new Date(0L);
    public Date createdTime = new Date(0L);
    /**
     * Float fields go through DataStreams.readFloat and writeFloat, and their defaults are 0f.
     * defense, happiness, mapScale, prosperity, rating, rotation and scale all follow this path.
     */
    public Float defense = 0f;
    public Long food = 0L;
    public Date foundedDate = new Date(0L);
    public Long gold = 0L;
    public Float happiness = 0f;
    public Long id = 0L;
    public Long lastActionId = 0L;
    public Long lastAttackTime = 0L;
    public Date lastCollectTime = new Date(0L);
    public Long lastModified = 0L;
    public Long lastSyncTime = 0L;
    public Long lastTick = 0L;
    public Date lastUpdate = new Date(0L);
    public Date lastUpdateTime = new Date(0L);
    public Date lastUpdated = new Date(0L);
    public Long layoutId = 0L;
    public Integer level = 0;
    /**
     * mapObjects and obstacles share the element type ObstacleData but occupy separate slots, with
     * mapObjects before mapScale and obstacles after it.
     */
    public List<ObstacleData> mapObjects = new ArrayList<ObstacleData>();
    public Float mapScale = 0f;
    public List<ObstacleData> obstacles = new ArrayList<ObstacleData>();
    public Long ownerId = 0L;
    public Long population = 0L;
    public Long power = 0L;
    public Float prosperity = 0f;
    public Long protectionTime = 0L;
    public Integer rank = 0;
    public Float rating = 0f;
    public List<ReservedBuilding> reservedBuildings = new ArrayList<ReservedBuilding>();
    public Long resetTime = 0L;
    /**
     * resourceStocks, resources and stocks all hold ResourceStock elements but are filled from
     * three distinct slots, so reading one never alters the others.
     */
    public List<ResourceStock> resourceStocks = new ArrayList<ResourceStock>();
    public List<ResourceStock> resources = new ArrayList<ResourceStock>();
    public Long revision = 0L;
    public Float rotation = 0f;
    /**
     * Both readers pass over the rules slot without reading a value, and both writers leave its
     * value out. This default therefore survives every read, and only toString shows it.
     */
    public ZoneType rules = ZoneType.values()[0];
    public Float scale = 0f;
    public Long score = 0L;
    public Long seed = 0L;
    public Long shieldEndTime = 0L;
    public Integer shieldLevel = 0;
    public Long siegeTime = 0L;
    public Date snapshotTime = new Date(0L);
    public Date startDate = new Date(0L);
    public List<ResourceStock> stocks = new ArrayList<ResourceStock>();
    public Long stone = 0L;
    public Long storedFood = 0L;
    public Long storedGold = 0L;
    /**
     * terrain, terrainType and zone are ZoneType values sent as ordinals. Any ordinal read back
     * outside the range of constants becomes the first constant.
     */
    public ZoneType terrain = ZoneType.values()[0];
    public ZoneType terrainType = ZoneType.values()[0];
    /**
     * Like rules, time has a slot with no value in it, so it stays at 0L after any read.
     */
    public Long time = 0L;
    public Long timerEnd = 0L;
    public Long timerStart = 0L;
    public Long timestamp = 0L;
    public Long treasury = 0L;
    public Date updatedAt = new Date(0L);
    public Long userID = 0L;
    public Long version = 0L;
    public Integer wallLevel = 0;
    public ZoneType zone = ZoneType.values()[0];
    /**
     * zoneId holds the last slot. Fields are matched by position, so a field added after it leaves
     * every existing slot where it was. One inserted earlier shifts all the slots that follow.
     */
    public Long zoneId = 0L;

    public City() {
        super("CityData1");
    }

    /**
     * Only the bytes left after the base constructor are examined. None gives V1 with all
     * defaults, 42 plus three zero bytes gives the legacy reader, and 43 gives the tagged reader.
     */
    public City(MarkableInputStream in) throws IOException {
        super("CityData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        final int type = in.read();
        if (type == 42) {
            // The && chain stops reading at the first non-zero byte, so a malformed header may
            // leave one or two bytes unread when the exception is thrown.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // In headless mode allianceId is read with no marker of its own. The header bytes
                // checked just above come right before it.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The result of readFields is not checked, so a RETURN partway through leaves the
            // remaining fields at their defaults with no error raised.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Every slot starts with tag 16, so a slot's position alone names its field, and this
        // sequence must stay identical to writeBody. available() is checked before each slot. A
        // body that stops after capacity leaves checksum through zoneId untouched, and the method
        // still returns true.
        if (in.available() != 0) {
            // READ decodes a value, and RETURN ends the method with false. Any other action skips
            // to the next slot without reading this one, so the field keeps its current value.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.allianceId = DataStreams.readLong(in);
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
                    // A mark is set before the count and another before each element, and each
                    // mark is matched by a resetToMark. This mirrors the reserveLength and
                    // patchLength pairs that writeBody places around the whole list and around
                    // each element.
                    in.mark();
                    // A count of zero gives an empty list that still replaces the old one. A
                    // negative count makes the ArrayList constructor throw
                    // IllegalArgumentException before any element is read.
                    int count0 = DataStreams.readInt(in);
                    this.buildingCounts = new ArrayList<BuildingCount>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BuildingCount element0;
                        in.mark();
                        BuildingCount value1 = new BuildingCount();
                        // Each element is decoded with its tagged readFields, the counterpart of
                        // the item.writeBody call on the writing side. Its boolean result is
                        // ignored.
                        value1.readFields(in);
                        // Closes the mark set just before this element, and the next pass through
                        // the loop sets a new one for the following element.
                        in.resetToMark();
                        element0 = value1;
                        this.buildingCounts.add(element0);
                    }
                    // Closes the mark set before the count. The element marks were each closed
                    // inside the loop, so the two levels stay balanced even when the count is
                    // zero.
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
                    // buildingLimits follows the same mark, count and per-element pattern as
                    // buildingCounts, using BuildingLimit elements built with the no-argument
                    // constructor.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.buildingLimits = new ArrayList<BuildingLimit>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        BuildingLimit element0;
                        in.mark();
                        BuildingLimit value1 = new BuildingLimit();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.buildingLimits.add(element0);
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
                    // The third list slot in a row. Each AddedBuilding starts from its no-argument
                    // constructor and is filled only by its readFields, so fields it does not
                    // reach keep whatever that constructor set.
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
                    // A plain Long slot is tag 16 followed by readLong. Nothing on the wire
                    // records the value's type, so the reader must use the same type the writer
                    // used, or every later slot shifts.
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
                    this.checksum = DataStreams.readLong(in);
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
                    this.cityID = DataStreams.readLong(in);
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
                    // cityLevel is an int slot. level, rank, shieldLevel and wallLevel are ints
                    // too, and reading any of them as a long would misalign everything after it.
                    this.cityLevel = DataStreams.readInt(in);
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
                    // Rebuilt from epoch milliseconds, so a stored 86400000 comes back as one day
                    // after the epoch and a stored 0 as the epoch itself.
                    this.createdAt = new Date(DataStreams.readLong(in));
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
                    this.createdTime = new Date(DataStreams.readLong(in));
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
                    // Read through DataStreams.readFloat to match the writeFloat call for the same
                    // slot in writeBody.
                    this.defense = DataStreams.readFloat(in);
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
                    this.food = DataStreams.readLong(in);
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
                    this.foundedDate = new Date(DataStreams.readLong(in));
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
                    this.gold = DataStreams.readLong(in);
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
                    this.happiness = DataStreams.readFloat(in);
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
                    this.lastActionId = DataStreams.readLong(in);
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
                    this.lastAttackTime = DataStreams.readLong(in);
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
                    // lastCollectTime is a Date slot placed among plain Long time fields such as
                    // lastAttackTime and lastModified. All of them are longs on the wire, and only
                    // the field's type decides whether a Date is built.
                    this.lastCollectTime = new Date(DataStreams.readLong(in));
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
                    this.lastModified = DataStreams.readLong(in);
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
                    this.lastSyncTime = DataStreams.readLong(in);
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
                    this.lastUpdateTime = new Date(DataStreams.readLong(in));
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
                    this.layoutId = DataStreams.readLong(in);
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
                    // level is a separate field from cityLevel, in its own later slot, and the two
                    // are read independently.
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
                    // mapObjects is read with ObstacleData elements. The obstacles slot two
                    // positions later uses the same element type and the same mark and reset
                    // pattern.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.mapObjects = new ArrayList<ObstacleData>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ObstacleData element0;
                        in.mark();
                        ObstacleData value1 = new ObstacleData();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.mapObjects.add(element0);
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
                    // mapScale is a single float slot between the two ObstacleData lists.
                    this.mapScale = DataStreams.readFloat(in);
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
                    // obstacles is decoded like mapObjects but into its own new list. Elements in
                    // one list are never shared with the other.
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
                    this.prosperity = DataStreams.readFloat(in);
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
                    this.protectionTime = DataStreams.readLong(in);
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
                    this.rank = DataStreams.readInt(in);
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
                    this.rating = DataStreams.readFloat(in);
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
                    // Each ReservedBuilding element is created with its no-argument constructor
                    // and filled by readFields between its own mark and reset.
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
                    this.resetTime = DataStreams.readLong(in);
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
                    // The first of three ResourceStock lists. resourceStocks, resources and stocks
                    // each get their own new ArrayList, even when their counts are equal.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.resourceStocks = new ArrayList<ResourceStock>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceStock element0;
                        in.mark();
                        ResourceStock value1 = new ResourceStock();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.resourceStocks.add(element0);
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
                    // resources comes right after resourceStocks. A count of 0 here still swaps in
                    // a new empty list.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.resources = new ArrayList<ResourceStock>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceStock element0;
                        in.mark();
                        ResourceStock value1 = new ResourceStock();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.resources.add(element0);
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
                    this.rotation = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // The rules slot. Its tag is still resolved so that the position stays aligned with
        // writeBody, which emits tag 16 here with no value after it.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.rules keeps its default: it is not part of this layout.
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
                    this.score = DataStreams.readLong(in);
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
                    this.seed = DataStreams.readLong(in);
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
                    this.shieldEndTime = DataStreams.readLong(in);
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
                    this.shieldLevel = DataStreams.readInt(in);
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
                    this.siegeTime = DataStreams.readLong(in);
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
                    this.snapshotTime = new Date(DataStreams.readLong(in));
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
                    this.startDate = new Date(DataStreams.readLong(in));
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
                    // stocks is the last ResourceStock list. Its elements are read in the same
                    // framed, tagged form as the other two.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.stocks = new ArrayList<ResourceStock>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceStock element0;
                        in.mark();
                        ResourceStock value1 = new ResourceStock();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.stocks.add(element0);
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
                    this.stone = DataStreams.readLong(in);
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
                    this.storedFood = DataStreams.readLong(in);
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
                    this.storedGold = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // An out-of-range ordinal, whether negative or too large, becomes the first ZoneType
        // constant. The same rule holds for terrainType and zone.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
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
                    int ordinal0 = DataStreams.readInt(in);
                    this.terrainType = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // The time slot mirrors rules. resolveFieldAction still runs for its tag, READ consumes no
        // value, and the next slot's tag is read straight after.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.time keeps its default: it is not part of this layout.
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
                    this.timerEnd = DataStreams.readLong(in);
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
                    this.timerStart = DataStreams.readLong(in);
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
                    this.timestamp = DataStreams.readLong(in);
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
                    this.treasury = DataStreams.readLong(in);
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
                    this.updatedAt = new Date(DataStreams.readLong(in));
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
                    this.userID = DataStreams.readLong(in);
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
                    this.version = DataStreams.readLong(in);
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
                    this.wallLevel = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // zone is the third ZoneType slot and decodes exactly like terrain, falling back to the
        // first constant.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.zone = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // The final slot. Once it is handled, any bytes left in the stream are not examined, and
        // the method returns true.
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
        return true;
    }

    /**
     * Reads the legacy layout, where each value is preceded by an int 42 instead of a one-byte
     * tag. Unlike readFields, a missing or wrong marker ends the whole method, so the first gap
     * leaves every later field at its default. The int read for a failed check has already been
     * consumed.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // Only the first field may skip its marker. The constructor passes true after it has
        // consumed the header, while a false caller must supply the marker itself.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.allianceId = DataStreams.readLong(in);
        } else {
            return;
        }
        // Legacy lists still carry their elements in tagged form. Each element goes through
        // readFields, matching writeLegacyBody, which writes elements with item.writeBody.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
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
        // buildingLimits uses the same legacy list pattern. The mark before the count and each
        // per-element mark are matched by resetToMark exactly as in the tagged reader.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.buildingLimits = new ArrayList<BuildingLimit>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                BuildingLimit element0;
                in.mark();
                BuildingLimit value1 = new BuildingLimit();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.buildingLimits.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // buildings is the third consecutive list. A legacy body that ends before its marker keeps
        // the empty default list here and every field after it.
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
        // From capacity on, plain values need only the marker check and one readLong or readInt.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.capacity = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.checksum = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cityID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cityId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cityLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        // Dates arrive as long milliseconds behind the marker, exactly as in the tagged layout.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.createdAt = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.createdTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defense = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.food = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.foundedDate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gold = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.happiness = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastActionId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastAttackTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastCollectTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastModified = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastSyncTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastTick = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUpdate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUpdateTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUpdated = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.layoutId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        // mapObjects in the legacy layout is framed and tagged like its tagged-layout slot. Only
        // the int 42 in front differs.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.mapObjects = new ArrayList<ObstacleData>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ObstacleData element0;
                in.mark();
                ObstacleData value1 = new ObstacleData();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.mapObjects.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.mapScale = DataStreams.readFloat(in);
        } else {
            return;
        }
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
            this.prosperity = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.protectionTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rating = DataStreams.readFloat(in);
        } else {
            return;
        }
        // reservedBuildings is read with the same per-element mark and reset, and each element's
        // readFields result is ignored here as well.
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
            this.resetTime = DataStreams.readLong(in);
        } else {
            return;
        }
        // resourceStocks, resources and stocks follow one after another in this layout, each
        // guarded by its own marker.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.resourceStocks = new ArrayList<ResourceStock>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceStock element0;
                in.mark();
                ResourceStock value1 = new ResourceStock();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.resourceStocks.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.resources = new ArrayList<ResourceStock>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceStock element0;
                in.mark();
                ResourceStock value1 = new ResourceStock();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.resources.add(element0);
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
            this.rotation = DataStreams.readFloat(in);
        } else {
            return;
        }
        // The rules marker is still checked. It must be present and equal 42 for reading to go on
        // to scale, though no value follows it.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.rules keeps its default: it is not part of this layout.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.scale = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.seed = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shieldEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shieldLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.siegeTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.snapshotTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.startDate = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.stocks = new ArrayList<ResourceStock>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceStock element0;
                in.mark();
                ResourceStock value1 = new ResourceStock();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.stocks.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stone = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.storedFood = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.storedGold = DataStreams.readLong(in);
        } else {
            return;
        }
        // terrain and terrainType decode ordinals with the same first-constant fallback as the
        // tagged reader.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.terrain = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.terrainType = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
        } else {
            return;
        }
        // The time marker must still match for timerEnd and the fields after it to be read, even
        // though no value sits behind it.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.time keeps its default: it is not part of this layout.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timerEnd = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timerStart = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timestamp = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.treasury = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.updatedAt = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.userID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.version = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.wallLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.zone = (ordinal0 >= 0 && ordinal0 < ZoneType.values().length) ? ZoneType.values()[ordinal0] : ZoneType.values()[0];
        } else {
            return;
        }
        // zoneId ends the legacy sequence. Reaching it means every earlier marker matched.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.zoneId = DataStreams.readLong(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Writes one byte 16 before each value, in exactly the order readFields walks. The layout
        // byte that the stream constructor checks is not written by this method.
        out.write(16);
        DataStreams.writeLong(out, this.allianceId);
        out.write(16);
        // Opens the list's length frame before the count. The patchLength after the loop closes
        // it, and each element gets an inner reserveLength and patchLength pair of its own.
        out.reserveLength();
        // For two elements the output runs: tag 16, the outer frame, the int 2, then one framed
        // body per element.
        DataStreams.writeInt(out, this.buildingCounts.size());
        for (BuildingCount item : this.buildingCounts) {
            out.reserveLength();
            // Each element goes out through its tagged writeBody. For a BuildingCount that is tag
            // 16, the count int, tag 16 and the type ordinal.
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        // buildingLimits gets the same nested framing. Every reserveLength has its patchLength
        // before the next list starts.
        out.reserveLength();
        DataStreams.writeInt(out, this.buildingLimits.size());
        for (BuildingLimit item : this.buildingLimits) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        // buildings uses AddedBuilding's own tagged body inside each inner frame.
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
        DataStreams.writeLong(out, this.checksum);
        out.write(16);
        DataStreams.writeLong(out, this.cityID);
        out.write(16);
        DataStreams.writeLong(out, this.cityId);
        out.write(16);
        DataStreams.writeInt(out, this.cityLevel);
        out.write(16);
        // Dates are sent as getTime() milliseconds, so the epoch default sends 0.
        DataStreams.writeLong(out, this.createdAt.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.createdTime.getTime());
        out.write(16);
        // writeFloat pairs with readFloat for this slot, and the reader has no other way to tell
        // it from an int.
        DataStreams.writeFloat(out, this.defense);
        out.write(16);
        DataStreams.writeLong(out, this.food);
        out.write(16);
        DataStreams.writeLong(out, this.foundedDate.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.gold);
        out.write(16);
        DataStreams.writeFloat(out, this.happiness);
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeLong(out, this.lastActionId);
        out.write(16);
        DataStreams.writeLong(out, this.lastAttackTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastCollectTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastModified);
        out.write(16);
        DataStreams.writeLong(out, this.lastSyncTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastTick);
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdate.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdateTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdated.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.layoutId);
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        // mapObjects and, two slots later, obstacles each get an outer frame around the count and
        // an inner frame per ObstacleData.
        out.reserveLength();
        DataStreams.writeInt(out, this.mapObjects.size());
        for (ObstacleData item : this.mapObjects) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeFloat(out, this.mapScale);
        out.write(16);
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
        DataStreams.writeFloat(out, this.prosperity);
        out.write(16);
        DataStreams.writeLong(out, this.protectionTime);
        out.write(16);
        DataStreams.writeInt(out, this.rank);
        out.write(16);
        DataStreams.writeFloat(out, this.rating);
        out.write(16);
        // reservedBuildings is framed the same way. An empty list still writes its frame and a
        // count of 0.
        out.reserveLength();
        DataStreams.writeInt(out, this.reservedBuildings.size());
        for (ReservedBuilding item : this.reservedBuildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.resetTime);
        out.write(16);
        // resourceStocks, resources and stocks are written as three separate framed lists, even
        // when they hold equal contents.
        out.reserveLength();
        DataStreams.writeInt(out, this.resourceStocks.size());
        for (ResourceStock item : this.resourceStocks) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.resources.size());
        for (ResourceStock item : this.resources) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.revision);
        out.write(16);
        DataStreams.writeFloat(out, this.rotation);
        // Tag 16 for the rules slot goes out with no value, so the next byte is the scale slot's
        // tag. readFields handles this empty slot in its READ branch without reading.
        out.write(16);
        // this.rules is not written: it is not part of this layout.
        out.write(16);
        DataStreams.writeFloat(out, this.scale);
        out.write(16);
        DataStreams.writeLong(out, this.score);
        out.write(16);
        DataStreams.writeLong(out, this.seed);
        out.write(16);
        DataStreams.writeLong(out, this.shieldEndTime);
        out.write(16);
        DataStreams.writeInt(out, this.shieldLevel);
        out.write(16);
        DataStreams.writeLong(out, this.siegeTime);
        out.write(16);
        DataStreams.writeLong(out, this.snapshotTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.startDate.getTime());
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.stocks.size());
        for (ResourceStock item : this.stocks) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.stone);
        out.write(16);
        DataStreams.writeLong(out, this.storedFood);
        out.write(16);
        DataStreams.writeLong(out, this.storedGold);
        out.write(16);
        // Enums go out as ordinals, so the order of the ZoneType constants is part of the layout.
        // Moving one changes what terrain, terrainType and zone decode to.
        DataStreams.writeInt(out, this.terrain.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.terrainType.ordinal());
        // The time slot repeats the rules case: two tags in a row, with timerEnd's value after the
        // second.
        out.write(16);
        // this.time is not written: it is not part of this layout.
        out.write(16);
        DataStreams.writeLong(out, this.timerEnd);
        out.write(16);
        DataStreams.writeLong(out, this.timerStart);
        out.write(16);
        DataStreams.writeLong(out, this.timestamp);
        out.write(16);
        DataStreams.writeLong(out, this.treasury);
        out.write(16);
        DataStreams.writeLong(out, this.updatedAt.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.userID);
        out.write(16);
        DataStreams.writeLong(out, this.version);
        out.write(16);
        DataStreams.writeInt(out, this.wallLevel);
        out.write(16);
        DataStreams.writeInt(out, this.zone.ordinal());
        out.write(16);
        // zoneId is written last, matching the final slot that both readers handle.
        DataStreams.writeLong(out, this.zoneId);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Writes the legacy layout, with an int 42 before each value, in the order
        // readLegacyFields checks them. List slots keep the same length frames and tagged element
        // bodies as writeBody, so only the per-slot marker differs.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.allianceId);
        DataStreams.writeInt(out, 42);
        // The marker comes before the outer frame, matching the legacy reader, which checks for 42
        // and then marks before reading the count.
        out.reserveLength();
        DataStreams.writeInt(out, this.buildingCounts.size());
        for (BuildingCount item : this.buildingCounts) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // buildingLimits and buildings follow with identical framing. Their elements still use
        // item.writeBody, not a legacy body.
        out.reserveLength();
        DataStreams.writeInt(out, this.buildingLimits.size());
        for (BuildingLimit item : this.buildingLimits) {
            out.reserveLength();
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
        DataStreams.writeLong(out, this.capacity);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.checksum);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cityID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cityId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.cityLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.createdAt.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.createdTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.defense);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.food);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.foundedDate.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.gold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.happiness);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastActionId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastAttackTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastCollectTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastModified);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastSyncTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastTick);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdate.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdateTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdated.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.layoutId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        // mapObjects, like the other lists, puts an inner frame around each element inside the
        // outer frame.
        out.reserveLength();
        DataStreams.writeInt(out, this.mapObjects.size());
        for (ObstacleData item : this.mapObjects) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.mapScale);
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
        DataStreams.writeFloat(out, this.prosperity);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.protectionTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.rating);
        DataStreams.writeInt(out, 42);
        // reservedBuildings repeats the pattern. An empty list writes the marker, the frame and a
        // count of 0.
        out.reserveLength();
        DataStreams.writeInt(out, this.reservedBuildings.size());
        for (ReservedBuilding item : this.reservedBuildings) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.resetTime);
        DataStreams.writeInt(out, 42);
        // The three ResourceStock lists appear in the order resourceStocks, resources and stocks,
        // each behind its own marker.
        out.reserveLength();
        DataStreams.writeInt(out, this.resourceStocks.size());
        for (ResourceStock item : this.resourceStocks) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.resources.size());
        for (ResourceStock item : this.resources) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.revision);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.rotation);
        // The rules marker goes out with no value, so the next int is scale's marker.
        // readLegacyFields checks that empty marker and moves on.
        DataStreams.writeInt(out, 42);
        // this.rules is not written: it is not part of this layout.
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.scale);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.seed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.shieldEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.shieldLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.siegeTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.snapshotTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.startDate.getTime());
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.stocks.size());
        for (ResourceStock item : this.stocks) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.stone);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.storedFood);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.storedGold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.terrain.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.terrainType.ordinal());
        // The time marker likewise stands alone, and timerEnd's marker and value follow directly.
        DataStreams.writeInt(out, 42);
        // this.time is not written: it is not part of this layout.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timerEnd);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timerStart);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timestamp);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.treasury);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.updatedAt.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.userID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.version);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wallLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.zone.ordinal());
        DataStreams.writeInt(out, 42);
        // zoneId closes the legacy body, in the same final position as in writeBody.
        DataStreams.writeLong(out, this.zoneId);
    }

    @Override
    public String toString() {
        // Lists every field by name, including rules and time, which never travel on the wire.
        // Lists print through their elements' toString, and Dates through Date.toString.
        final StringBuilder out = new StringBuilder();
        out.append("allianceId=").append(this.allianceId);
        out.append(", buildingCounts=").append(this.buildingCounts);
        out.append(", buildingLimits=").append(this.buildingLimits);
        out.append(", buildings=").append(this.buildings);
        out.append(", capacity=").append(this.capacity);
        out.append(", checksum=").append(this.checksum);
        out.append(", cityID=").append(this.cityID);
        out.append(", cityId=").append(this.cityId);
        out.append(", cityLevel=").append(this.cityLevel);
        out.append(", createdAt=").append(this.createdAt);
        out.append(", createdTime=").append(this.createdTime);
        out.append(", defense=").append(this.defense);
        out.append(", food=").append(this.food);
        out.append(", foundedDate=").append(this.foundedDate);
        out.append(", gold=").append(this.gold);
        out.append(", happiness=").append(this.happiness);
        out.append(", id=").append(this.id);
        out.append(", lastActionId=").append(this.lastActionId);
        out.append(", lastAttackTime=").append(this.lastAttackTime);
        out.append(", lastCollectTime=").append(this.lastCollectTime);
        out.append(", lastModified=").append(this.lastModified);
        out.append(", lastSyncTime=").append(this.lastSyncTime);
        out.append(", lastTick=").append(this.lastTick);
        out.append(", lastUpdate=").append(this.lastUpdate);
        out.append(", lastUpdateTime=").append(this.lastUpdateTime);
        out.append(", lastUpdated=").append(this.lastUpdated);
        out.append(", layoutId=").append(this.layoutId);
        out.append(", level=").append(this.level);
        out.append(", mapObjects=").append(this.mapObjects);
        out.append(", mapScale=").append(this.mapScale);
        out.append(", obstacles=").append(this.obstacles);
        out.append(", ownerId=").append(this.ownerId);
        out.append(", population=").append(this.population);
        out.append(", power=").append(this.power);
        out.append(", prosperity=").append(this.prosperity);
        out.append(", protectionTime=").append(this.protectionTime);
        out.append(", rank=").append(this.rank);
        out.append(", rating=").append(this.rating);
        out.append(", reservedBuildings=").append(this.reservedBuildings);
        out.append(", resetTime=").append(this.resetTime);
        out.append(", resourceStocks=").append(this.resourceStocks);
        out.append(", resources=").append(this.resources);
        out.append(", revision=").append(this.revision);
        out.append(", rotation=").append(this.rotation);
        out.append(", rules=").append(this.rules);
        out.append(", scale=").append(this.scale);
        out.append(", score=").append(this.score);
        out.append(", seed=").append(this.seed);
        out.append(", shieldEndTime=").append(this.shieldEndTime);
        out.append(", shieldLevel=").append(this.shieldLevel);
        out.append(", siegeTime=").append(this.siegeTime);
        out.append(", snapshotTime=").append(this.snapshotTime);
        out.append(", startDate=").append(this.startDate);
        out.append(", stocks=").append(this.stocks);
        out.append(", stone=").append(this.stone);
        out.append(", storedFood=").append(this.storedFood);
        out.append(", storedGold=").append(this.storedGold);
        out.append(", terrain=").append(this.terrain);
        out.append(", terrainType=").append(this.terrainType);
        out.append(", time=").append(this.time);
        out.append(", timerEnd=").append(this.timerEnd);
        out.append(", timerStart=").append(this.timerStart);
        out.append(", timestamp=").append(this.timestamp);
        out.append(", treasury=").append(this.treasury);
        out.append(", updatedAt=").append(this.updatedAt);
        out.append(", userID=").append(this.userID);
        out.append(", version=").append(this.version);
        out.append(", wallLevel=").append(this.wallLevel);
        out.append(", zone=").append(this.zone);
        out.append(", zoneId=").append(this.zoneId);
        // The label here is City, while the wire name given to the base constructor is CityData1.
        return "City [" + out + "]";
    }
}
