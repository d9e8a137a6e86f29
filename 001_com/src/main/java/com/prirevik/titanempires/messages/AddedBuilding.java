/*
 * Holds a large flat record and moves it between objects and two binary layouts. The record has
 * booleans, ints, longs, enum ordinals and many Dates kept as millisecond counts, plus nested
 * HeroData, InProgress, Position and UnitData values and four UnitSummary lists. The stream
 * constructor picks the layout from the first body byte and hands off to readFields (tagged) or
 * readLegacyFields (marker per field). writeBody and writeLegacyBody produce those same two forms,
 * and all four methods walk one fixed field sequence in which each field is located only by its
 * position. Nested values and list elements are always encoded with their own tagged writeBody and
 * read with readFields, inside length frames, whichever outer layout is used.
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
 * Wire message "BuildingData1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class AddedBuilding extends Message {

    /**
     * Fields are declared in ascending character-code order of their names, and both layouts put
     * them on the wire in exactly this order. A field added anywhere except the end moves every
     * later slot in all four read and write methods, which must change together.
     */
    public Boolean active = false;
    /**
     * Each Date defaults to new Date(0L), the epoch. On the wire it is the millisecond count from
     * getTime(), and reading builds a new Date from that long, so a Date held here is replaced
     * rather than changed in place.
     */
    public Date boostEnd = new Date(0L);
    public Date boostEndTime = new Date(0L);
    public Date boostStart = new Date(0L);
    public Date boostStartTime = new Date(0L);
    public Boolean boosted = false;
    public Date buildEnd = new Date(0L);
    public Date buildEndTime = new Date(0L);
    public Date buildStart = new Date(0L);
    public Date buildTime = new Date(0L);
    /**
     * The int fields, such as builders here, are read with readInt and written with writeInt.
     * Their defaults are 0, so an untouched record writes zeros.
     */
    public Integer builders = 0;
    /**
     * buildingID and buildingId are separate fields with separate slots. 'D' (68) sorts before 'd'
     * (100), which is why buildingID comes first. Both are written, and each is read only from its
     * own slot.
     */
    public Long buildingID = 0L;
    public Long buildingId = 0L;
    /**
     * The enum travels as its ordinal. The default first constant is also what the readers
     * substitute for an ordinal outside the enum's range.
     */
    public BuildingType buildingType = BuildingType.values()[0];
    public Integer capacity = 0;
    public Date collectTime = new Date(0L);
    public Date completeTime = new Date(0L);
    public Date constructionEnd = new Date(0L);
    public Date constructionEndTime = new Date(0L);
    public Date constructionStart = new Date(0L);
    public Date cooldownEnd = new Date(0L);
    public Long cost = 0L;
    public Integer count = 0;
    public Date createdAt = new Date(0L);
    public Date createdTime = new Date(0L);
    public Boolean damaged = false;
    public Integer defense = 0;
    public Boolean destroyed = false;
    /**
     * detail, kind, posX and posY are typed Object and have no wire form. Their slots carry a
     * marker with no payload, and no reader assigns them, so after any read they remain null.
     */
    public Object detail = null;
    public Boolean enabled = false;
    public Date endTime = new Date(0L);
    public Long energy = 0L;
    public Date expiresAt = new Date(0L);
    public Date expiry = new Date(0L);
    public Date finishTime = new Date(0L);
    public Integer formation = 0;
    /**
     * The four UnitSummary lists (garrison, slots, unitSummaries and units) share one framing. A
     * length frame surrounds a count, and each element follows in its own length frame. Each list
     * starts empty, so writeBody can take size() and iterate without a null check.
     */
    public List<UnitSummary> garrison = new ArrayList<UnitSummary>();
    /**
     * garrisonHero, hero and heroData are three separate HeroData slots. Each defaults to a fresh
     * instance, giving writeBody a non-null value to call writeBody on.
     */
    public HeroData garrisonHero = new HeroData();
    public Long goldCost = 0L;
    public Long groupId = 0L;
    /**
     * health, mana, maxEnergy, maxHealth, maxMana and speed are declared as Date, so like every
     * other Date field they carry a millisecond long and are rebuilt with new Date on read.
     */
    public Date health = new Date(0L);
    public HeroData hero = new HeroData();
    public HeroData heroData = new HeroData();
    public Integer hitPoints = 0;
    public Integer hp = 0;
    public Long id = 0L;
    /**
     * InProgress is nested like HeroData: it is written inside a length frame with its own
     * writeBody and read back through its readFields.
     */
    public InProgress inProgress = new InProgress();
    public Boolean isEnabled = false;
    public Object kind = null;
    public Date lastActive = new Date(0L);
    public Date lastAttackTime = new Date(0L);
    public Date lastCollect = new Date(0L);
    public Date lastCollectTime = new Date(0L);
    public Date lastCollected = new Date(0L);
    public Date lastHitTime = new Date(0L);
    public Date lastRepair = new Date(0L);
    /**
     * lastTick is a plain Long, while its neighbour lastTickTime is a Date. Both are a long on the
     * wire, but only lastTickTime is turned back into a Date when read.
     */
    public Long lastTick = 0L;
    public Date lastTickTime = new Date(0L);
    public Date lastTrainTime = new Date(0L);
    public Date lastUpdate = new Date(0L);
    public Date lastUpdateTime = new Date(0L);
    public Integer level = 0;
    public Boolean locked = false;
    public Date mana = new Date(0L);
    public Date maxEnergy = new Date(0L);
    public Date maxHealth = new Date(0L);
    public Date maxMana = new Date(0L);
    public Long ownerId = 0L;
    public Object posX = null;
    public Object posY = null;
    /**
     * The default Position instance keeps writeBody from failing when no position has been set.
     */
    public Position position = new Position();
    public Integer priority = 0;
    public Date productionEndTime = new Date(0L);
    public Integer queuedCount = 0;
    public Date repairEnd = new Date(0L);
    public Date repairStart = new Date(0L);
    public Date repairTime = new Date(0L);
    public Integer researchLevel = 0;
    public Date reservedUntil = new Date(0L);
    public Integer rotation = 0;
    public Long serverId = 0L;
    public Integer size = 0;
    public List<UnitSummary> slots = new ArrayList<UnitSummary>();
    public Date spawnTime = new Date(0L);
    public Date speed = new Date(0L);
    public Date startTime = new Date(0L);
    public Integer stock = 0;
    public Long storedAmount = 0L;
    public Date time = new Date(0L);
    public Date trainingEndTime = new Date(0L);
    public Date trainingStart = new Date(0L);
    /**
     * type uses the same BuildingType enum as buildingType but has its own slot, so a body can
     * give the two fields different constants.
     */
    public BuildingType type = BuildingType.values()[0];
    /**
     * UnitData is the one nested message of its type here. Like the others, it has a non-null
     * default so the writers can always call writeBody on it.
     */
    public UnitData unit = new UnitData();
    public List<UnitSummary> unitSummaries = new ArrayList<UnitSummary>();
    public List<UnitSummary> units = new ArrayList<UnitSummary>();
    public Integer upgradeCount = 0;
    public Date upgradeEnd = new Date(0L);
    public Date upgradeEndTime = new Date(0L);
    public Date upgradeStartTime = new Date(0L);
    public Date upgradeTime = new Date(0L);
    public Integer workers = 0;

    /**
     * This constructor passes "BuildingData1" to Message rather than the class name, so messages
     * of this class go by that name. toString still prints "AddedBuilding".
     */
    public AddedBuilding() {
        super("BuildingData1");
    }

    public AddedBuilding(MarkableInputStream in) throws IOException {
        super("BuildingData1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first body byte selects the layout. 42 must be followed by three zero bytes to mean
        // legacy, 43 means tagged, and any other value throws.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // headless is true, so active is read without the 42 marker check that every later
                // field goes through.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The result is not kept, so a stop from the resolver partway through is not reported;
            // every field after that point simply keeps its default.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each slot is attempted only while available() is nonzero. READ decodes the value, RETURN
        // returns false at once, and any other action leaves the field unchanged before moving to
        // the next slot in declaration order.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Booleans use readBoolean and writeBoolean, so the size of this slot depends
                    // on DataStreams, not on this class.
                    this.active = DataStreams.readBoolean(in);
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
                    // Example: a long of 1500 becomes a Date 1.5 seconds after the epoch, and a
                    // negative long gives a Date before it. The value is used as read, with no
                    // range check.
                    this.boostEnd = new Date(DataStreams.readLong(in));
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
                    this.boostEndTime = new Date(DataStreams.readLong(in));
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
                    this.boostStart = new Date(DataStreams.readLong(in));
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
                    this.boostStartTime = new Date(DataStreams.readLong(in));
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
                    this.boosted = DataStreams.readBoolean(in);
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
                    // buildEnd and buildEndTime are consecutive but separate Date slots. Reading
                    // one never fills the other.
                    this.buildEnd = new Date(DataStreams.readLong(in));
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
                    this.buildEndTime = new Date(DataStreams.readLong(in));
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
                    this.buildStart = new Date(DataStreams.readLong(in));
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
                    this.buildTime = new Date(DataStreams.readLong(in));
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
                    this.builders = DataStreams.readInt(in);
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
                    // buildingID is read as a long and stored in a Long, independently of
                    // buildingId in the next slot.
                    this.buildingID = DataStreams.readLong(in);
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
                    this.buildingId = DataStreams.readLong(in);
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
                    // An ordinal from 0 to BuildingType.values().length-1 selects that constant.
                    // Any other value, such as -1, selects the first constant instead of throwing.
                    int ordinal0 = DataStreams.readInt(in);
                    this.buildingType = (ordinal0 >= 0 && ordinal0 < BuildingType.values().length) ? BuildingType.values()[ordinal0] : BuildingType.values()[0];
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
                    this.capacity = DataStreams.readInt(in);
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
                    this.collectTime = new Date(DataStreams.readLong(in));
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
                    this.completeTime = new Date(DataStreams.readLong(in));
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
                    this.constructionEnd = new Date(DataStreams.readLong(in));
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
                    this.constructionEndTime = new Date(DataStreams.readLong(in));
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
                    this.constructionStart = new Date(DataStreams.readLong(in));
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
                    this.cooldownEnd = new Date(DataStreams.readLong(in));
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
                    this.cost = DataStreams.readLong(in);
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
                    this.count = DataStreams.readInt(in);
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
                    this.damaged = DataStreams.readBoolean(in);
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
                    this.defense = DataStreams.readInt(in);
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
                    this.destroyed = DataStreams.readBoolean(in);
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
                // Even with no payload, this slot goes through resolveFieldAction. A RETURN here
                // ends the read before enabled, just as it would for a slot that carries data.
                case READ: {
                    // this.detail keeps its default: its type has no wire form.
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
                    this.enabled = DataStreams.readBoolean(in);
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
                    this.endTime = new Date(DataStreams.readLong(in));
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
                    this.energy = DataStreams.readLong(in);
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
                    this.expiresAt = new Date(DataStreams.readLong(in));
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
                    this.expiry = new Date(DataStreams.readLong(in));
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
                    this.finishTime = new Date(DataStreams.readLong(in));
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
                    this.formation = DataStreams.readInt(in);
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
                    // The outer mark brackets the whole list frame that writeBody opened with
                    // reserveLength before the count. Its resetToMark comes only after every
                    // element has been read.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // A count of 0 gives a new empty list and skips the loop, and a negative count
                    // makes the ArrayList constructor throw IllegalArgumentException. Either way
                    // the previous garrison list is replaced, not appended to.
                    this.garrison = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        // Each element gets its own mark/resetToMark, matching the per-element
                        // length frame, so these marks nest inside the list's outer pair.
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
                        // A false result from the element's readFields is ignored. The loop still
                        // runs count0 times and adds each element, partly filled or not.
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.garrison.add(element0);
                    }
                    // This closes the list's outer mark. It has to come after the loop, because
                    // the count and all elements lie inside one frame.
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
                    in.mark();
                    // A new HeroData is filled and only then assigned, so garrisonHero is replaced
                    // rather than updated. Any HeroData fields its read never reaches keep
                    // HeroData's own defaults.
                    HeroData value0 = new HeroData();
                    value0.readFields(in);
                    in.resetToMark();
                    this.garrisonHero = value0;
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
                    this.goldCost = DataStreams.readLong(in);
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
                    this.groupId = DataStreams.readLong(in);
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
                    // health is read as a long and wrapped in a Date like any other Date field.
                    this.health = new Date(DataStreams.readLong(in));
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
                    in.mark();
                    HeroData value0 = new HeroData();
                    value0.readFields(in);
                    in.resetToMark();
                    // hero and heroData follow the same nested path as garrisonHero, each in its
                    // own slot and length frame.
                    this.hero = value0;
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
                    in.mark();
                    HeroData value0 = new HeroData();
                    value0.readFields(in);
                    in.resetToMark();
                    this.heroData = value0;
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
                    this.hitPoints = DataStreams.readInt(in);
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
                    this.hp = DataStreams.readInt(in);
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
                    in.mark();
                    // InProgress goes through the same mark, readFields, resetToMark sequence as
                    // the other nested values.
                    InProgress value0 = new InProgress();
                    value0.readFields(in);
                    in.resetToMark();
                    this.inProgress = value0;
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
                    this.isEnabled = DataStreams.readBoolean(in);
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
                // kind keeps its marker slot between isEnabled and lastActive, so lastActive stays
                // at the position writeBody gives it.
                case READ: {
                    // this.kind keeps its default: its type has no wire form.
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
                    this.lastActive = new Date(DataStreams.readLong(in));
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
                    this.lastAttackTime = new Date(DataStreams.readLong(in));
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
                    this.lastCollect = new Date(DataStreams.readLong(in));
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
                    this.lastCollected = new Date(DataStreams.readLong(in));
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
                    this.lastHitTime = new Date(DataStreams.readLong(in));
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
                    this.lastRepair = new Date(DataStreams.readLong(in));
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
                    // lastTick is stored as a raw long, not wrapped in a Date.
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
                    this.lastTickTime = new Date(DataStreams.readLong(in));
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
                    this.lastTrainTime = new Date(DataStreams.readLong(in));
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
                    this.locked = DataStreams.readBoolean(in);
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
                    this.mana = new Date(DataStreams.readLong(in));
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
                    this.maxEnergy = new Date(DataStreams.readLong(in));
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
                    this.maxHealth = new Date(DataStreams.readLong(in));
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
                    this.maxMana = new Date(DataStreams.readLong(in));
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
                // posX and posY are two back-to-back empty slots just before position. Both must
                // stay so that position remains in the slot writeBody writes it to.
                case READ: {
                    // this.posX keeps its default: its type has no wire form.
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
                    // this.posY keeps its default: its type has no wire form.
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
                    // position is the only Position-typed field. It is read into a new instance
                    // inside a mark/resetToMark pair.
                    in.mark();
                    Position value0 = new Position();
                    value0.readFields(in);
                    in.resetToMark();
                    this.position = value0;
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
                    this.priority = DataStreams.readInt(in);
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
                    this.productionEndTime = new Date(DataStreams.readLong(in));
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
                    this.queuedCount = DataStreams.readInt(in);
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
                    this.repairEnd = new Date(DataStreams.readLong(in));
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
                    this.repairStart = new Date(DataStreams.readLong(in));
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
                    this.repairTime = new Date(DataStreams.readLong(in));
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
                    this.researchLevel = DataStreams.readInt(in);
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
                    this.reservedUntil = new Date(DataStreams.readLong(in));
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
                    this.rotation = DataStreams.readInt(in);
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
                    this.serverId = DataStreams.readLong(in);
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
                    this.size = DataStreams.readInt(in);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // slots is decoded with the same list steps as garrison, and the old slots
                    // list is discarded even when the new count is 0.
                    this.slots = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.slots.add(element0);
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
                    this.spawnTime = new Date(DataStreams.readLong(in));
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
                    this.speed = new Date(DataStreams.readLong(in));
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
                    this.startTime = new Date(DataStreams.readLong(in));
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
                    this.stock = DataStreams.readInt(in);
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
                    this.storedAmount = DataStreams.readLong(in);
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
                    this.time = new Date(DataStreams.readLong(in));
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
                    this.trainingEndTime = new Date(DataStreams.readLong(in));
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
                    this.trainingStart = new Date(DataStreams.readLong(in));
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
                    // type is decoded with the same ordinal fallback as buildingType, but from its
                    // own slot.
                    this.type = (ordinal0 >= 0 && ordinal0 < BuildingType.values().length) ? BuildingType.values()[ordinal0] : BuildingType.values()[0];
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
                    in.mark();
                    // unit is read as a tagged UnitData into a new instance, so a stop inside its
                    // read leaves the rest of that UnitData at its defaults.
                    UnitData value0 = new UnitData();
                    value0.readFields(in);
                    in.resetToMark();
                    this.unit = value0;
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // unitSummaries uses the same list framing and per-element nested reads as
                    // garrison and slots.
                    this.unitSummaries = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.unitSummaries.add(element0);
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
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    // units is a different field from unitSummaries. 'S' (83) sorts before 's'
                    // (115), which places unitSummaries first.
                    this.units = new ArrayList<UnitSummary>(count0);
                    for (int n0 = 0; n0 < count0; n0++) {
                        UnitSummary element0;
                        in.mark();
                        UnitSummary value1 = new UnitSummary();
                        value1.readFields(in);
                        in.resetToMark();
                        element0 = value1;
                        this.units.add(element0);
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
                    this.upgradeCount = DataStreams.readInt(in);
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
                    this.upgradeEnd = new Date(DataStreams.readLong(in));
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
                    this.upgradeEndTime = new Date(DataStreams.readLong(in));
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
                    this.upgradeStartTime = new Date(DataStreams.readLong(in));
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
                    this.upgradeTime = new Date(DataStreams.readLong(in));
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
                    // workers is the final slot. After it the method returns true, and any bytes
                    // left in the stream are not consumed here.
                    this.workers = DataStreams.readInt(in);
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

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // headless skips only the marker for active. Every later field needs bytes left and a
        // marker of 42, and the first failed check returns with that field and all after it at
        // their defaults.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.active = DataStreams.readBoolean(in);
        } else {
            return;
        }
        // The marker int is read before the comparison, so a value other than 42 is still consumed
        // before the method returns.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boostEnd = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boostEndTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boostStart = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boostStartTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.boosted = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buildEnd = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buildEndTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buildStart = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buildTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Example: if the marker before builders reads as anything but 42, builders,
            // buildingID and every later field keep their defaults, while active through buildTime
            // keep the values just read.
            this.builders = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buildingID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.buildingId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Legacy ordinals get the same fallback to the first constant as the tagged path.
            int ordinal0 = DataStreams.readInt(in);
            this.buildingType = (ordinal0 >= 0 && ordinal0 < BuildingType.values().length) ? BuildingType.values()[ordinal0] : BuildingType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.capacity = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.collectTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.completeTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.constructionEnd = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.constructionEndTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.constructionStart = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cooldownEnd = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.cost = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.count = DataStreams.readInt(in);
        } else {
            return;
        }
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
            this.damaged = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defense = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.destroyed = DataStreams.readBoolean(in);
        } else {
            return;
        }
        // The detail marker is consumed and nothing follows it. The check still matters, because a
        // non-42 value here ends the read before enabled.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.detail keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.enabled = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.energy = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expiresAt = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expiry = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.finishTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.formation = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Legacy lists use the same mark, count and per-element framing as the tagged path,
            // and each element is read with UnitSummary's tagged readFields.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.garrison = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.garrison.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // Nested HeroData in a legacy body is still tagged, so it is read with readFields,
            // matching writeLegacyBody's use of writeBody.
            HeroData value0 = new HeroData();
            value0.readFields(in);
            in.resetToMark();
            this.garrisonHero = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldCost = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.groupId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.health = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            HeroData value0 = new HeroData();
            value0.readFields(in);
            in.resetToMark();
            this.hero = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            HeroData value0 = new HeroData();
            value0.readFields(in);
            in.resetToMark();
            this.heroData = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hitPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hp = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // InProgress is read with its tagged reader here too, inside the same mark/resetToMark
            // pair.
            in.mark();
            InProgress value0 = new InProgress();
            value0.readFields(in);
            in.resetToMark();
            this.inProgress = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isEnabled = DataStreams.readBoolean(in);
        } else {
            return;
        }
        // The kind marker is checked and consumed with no payload. Removing this check would make
        // lastActive's read take kind's marker as its own.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.kind keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastActive = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastAttackTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastCollect = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastCollectTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastCollected = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastHitTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastRepair = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastTick = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastTickTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastTrainTime = new Date(DataStreams.readLong(in));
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
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.locked = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.mana = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxEnergy = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxHealth = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxMana = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ownerId = DataStreams.readLong(in);
        } else {
            return;
        }
        // posX's marker is checked here and posY's in the next block, with no payload after
        // either, before position's marker.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.posX keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.posY keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The legacy position read is the same nested tagged read used in readFields.
            in.mark();
            Position value0 = new Position();
            value0.readFields(in);
            in.resetToMark();
            this.position = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.priority = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.productionEndTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.queuedCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.repairEnd = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.repairStart = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.repairTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.researchLevel = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.reservedUntil = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rotation = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.serverId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.size = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.slots = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.slots.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.spawnTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.speed = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.startTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stock = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.storedAmount = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.time = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trainingEndTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trainingStart = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < BuildingType.values().length) ? BuildingType.values()[ordinal0] : BuildingType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // unit is read in tagged form even inside a legacy body.
            in.mark();
            UnitData value0 = new UnitData();
            value0.readFields(in);
            in.resetToMark();
            this.unit = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.unitSummaries = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.unitSummaries.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.units = new ArrayList<UnitSummary>(count0);
            for (int n0 = 0; n0 < count0; n0++) {
                UnitSummary element0;
                in.mark();
                UnitSummary value1 = new UnitSummary();
                value1.readFields(in);
                in.resetToMark();
                element0 = value1;
                this.units.add(element0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.upgradeCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.upgradeEnd = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.upgradeEndTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.upgradeStartTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.upgradeTime = new Date(DataStreams.readLong(in));
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // workers is the last legacy field. Whether or not its marker matches, the method ends
            // here.
            this.workers = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The tag 16 precedes every field. Every field that is not primitive-valued must be
        // non-null, because getTime(), ordinal(), size(), iteration and writeBody are all called
        // on them.
        out.write(16);
        DataStreams.writeBoolean(out, this.active);
        out.write(16);
        // Dates go out as getTime(), the millisecond count, which readFields wraps back into a
        // Date.
        DataStreams.writeLong(out, this.boostEnd.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.boostEndTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.boostStart.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.boostStartTime.getTime());
        out.write(16);
        DataStreams.writeBoolean(out, this.boosted);
        out.write(16);
        DataStreams.writeLong(out, this.buildEnd.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.buildEndTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.buildStart.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.buildTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.builders);
        out.write(16);
        // buildingID and buildingId are written in separate slots, in the same order readFields
        // expects them.
        DataStreams.writeLong(out, this.buildingID);
        out.write(16);
        DataStreams.writeLong(out, this.buildingId);
        out.write(16);
        // The enum is written as its ordinal, so reordering the BuildingType constants changes how
        // existing bodies decode.
        DataStreams.writeInt(out, this.buildingType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.capacity);
        out.write(16);
        DataStreams.writeLong(out, this.collectTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.completeTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.constructionEnd.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.constructionEndTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.constructionStart.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.cooldownEnd.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.cost);
        out.write(16);
        DataStreams.writeInt(out, this.count);
        out.write(16);
        DataStreams.writeLong(out, this.createdAt.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.createdTime.getTime());
        out.write(16);
        DataStreams.writeBoolean(out, this.damaged);
        out.write(16);
        DataStreams.writeInt(out, this.defense);
        out.write(16);
        DataStreams.writeBoolean(out, this.destroyed);
        // The detail slot is the tag alone. readFields still calls resolveFieldAction for it, so
        // dropping this write would shift enabled and every later field by one slot.
        out.write(16);
        // this.detail is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeBoolean(out, this.enabled);
        out.write(16);
        DataStreams.writeLong(out, this.endTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.energy);
        out.write(16);
        DataStreams.writeLong(out, this.expiresAt.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.expiry.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.finishTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.formation);
        out.write(16);
        // The outer reserveLength covers the count and all elements, and the patchLength after the
        // loop fills it in.
        out.reserveLength();
        // The count is the list size at this moment, and the loop writes exactly that many
        // elements, which is what count0 must match on read.
        DataStreams.writeInt(out, this.garrison.size());
        for (UnitSummary item : this.garrison) {
            // Each element gets its own length frame, closed by the inner patchLength before the
            // next element starts. The inner frames close before the outer one.
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        // This closes the garrison frame. It must come after the last element, or the recorded
        // length would not cover the whole list.
        out.patchLength();
        out.write(16);
        // Each nested message gets a length frame around its own tagged writeBody, and readFields
        // reads it back with a mark/resetToMark pair.
        out.reserveLength();
        this.garrisonHero.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.goldCost);
        out.write(16);
        DataStreams.writeLong(out, this.groupId);
        out.write(16);
        // health is written as a millisecond long through getTime(), the same as every other Date
        // field.
        DataStreams.writeLong(out, this.health.getTime());
        out.write(16);
        out.reserveLength();
        this.hero.writeBody(out);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.heroData.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.hitPoints);
        out.write(16);
        DataStreams.writeInt(out, this.hp);
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        // InProgress is written inside its own length frame, like the HeroData values above it.
        out.reserveLength();
        this.inProgress.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.isEnabled);
        // The kind slot is the tag alone, which keeps lastActive in the next slot.
        out.write(16);
        // this.kind is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.lastActive.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastAttackTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastCollect.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastCollectTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastCollected.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastHitTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastRepair.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastTick);
        out.write(16);
        DataStreams.writeLong(out, this.lastTickTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastTrainTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdate.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdateTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeBoolean(out, this.locked);
        out.write(16);
        DataStreams.writeLong(out, this.mana.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.maxEnergy.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.maxHealth.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.maxMana.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.ownerId);
        // Three tags in a row here: one each for posX and posY with no payload, then position's
        // tag before its frame.
        out.write(16);
        // this.posX is not written: its type has no wire form.
        out.write(16);
        // this.posY is not written: its type has no wire form.
        out.write(16);
        // position's tagged body is wrapped in a length frame that patchLength fills after the
        // write.
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.priority);
        out.write(16);
        DataStreams.writeLong(out, this.productionEndTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.queuedCount);
        out.write(16);
        DataStreams.writeLong(out, this.repairEnd.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.repairStart.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.repairTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.researchLevel);
        out.write(16);
        DataStreams.writeLong(out, this.reservedUntil.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.rotation);
        out.write(16);
        DataStreams.writeLong(out, this.serverId);
        out.write(16);
        DataStreams.writeInt(out, this.size);
        out.write(16);
        // slots follows the same count-plus-framed-elements pattern as garrison.
        out.reserveLength();
        DataStreams.writeInt(out, this.slots.size());
        for (UnitSummary item : this.slots) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.spawnTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.speed.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.startTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.stock);
        out.write(16);
        DataStreams.writeLong(out, this.storedAmount);
        out.write(16);
        DataStreams.writeLong(out, this.time.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.trainingEndTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.trainingStart.getTime());
        out.write(16);
        // type is written from its own field, independently of buildingType.
        DataStreams.writeInt(out, this.type.ordinal());
        out.write(16);
        // unit is written as a framed tagged UnitData.
        out.reserveLength();
        this.unit.writeBody(out);
        out.patchLength();
        out.write(16);
        // unitSummaries is written with the same list framing; its size is taken before the loop,
        // so it must not change during the write.
        out.reserveLength();
        DataStreams.writeInt(out, this.unitSummaries.size());
        for (UnitSummary item : this.unitSummaries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        // units comes after unitSummaries, in the same order readFields reads them.
        out.reserveLength();
        DataStreams.writeInt(out, this.units.size());
        for (UnitSummary item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.upgradeCount);
        out.write(16);
        DataStreams.writeLong(out, this.upgradeEnd.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.upgradeEndTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.upgradeStartTime.getTime());
        out.write(16);
        DataStreams.writeLong(out, this.upgradeTime.getTime());
        out.write(16);
        // workers is the last slot written, matching the end of readFields.
        DataStreams.writeInt(out, this.workers);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Same order and payloads as writeBody, but each field is preceded by the int 42 instead
        // of the tag 16, and readLegacyFields stops at the first marker that is not 42.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.active);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.boostEnd.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.boostEndTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.boostStart.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.boostStartTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.boosted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.buildEnd.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.buildEndTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.buildStart.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.buildTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.builders);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.buildingID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.buildingId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.buildingType.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.capacity);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.collectTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.completeTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.constructionEnd.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.constructionEndTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.constructionStart.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cooldownEnd.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.cost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.count);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.createdAt.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.createdTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.damaged);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defense);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.destroyed);
        // The detail marker is written with no payload, so the marker count stays in step with
        // readLegacyFields.
        DataStreams.writeInt(out, 42);
        // this.detail is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.enabled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.energy);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expiresAt.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expiry.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.finishTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.formation);
        DataStreams.writeInt(out, 42);
        // Lists in the legacy body are framed and their elements encoded exactly as in writeBody;
        // only the outer marker is different.
        out.reserveLength();
        DataStreams.writeInt(out, this.garrison.size());
        for (UnitSummary item : this.garrison) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.garrisonHero.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.goldCost);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.groupId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.health.getTime());
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.hero.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.heroData.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.hitPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.hp);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.inProgress.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isEnabled);
        // The kind marker is written alone, so the next marker belongs to lastActive.
        DataStreams.writeInt(out, 42);
        // this.kind is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastActive.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastAttackTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastCollect.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastCollectTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastCollected.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastHitTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastRepair.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastTick);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastTickTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastTrainTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdate.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdateTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.locked);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.mana.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.maxEnergy.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.maxHealth.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.maxMana.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.ownerId);
        // Two payload-free markers for posX and posY come before position's marker, mirroring the
        // three checks in readLegacyFields.
        DataStreams.writeInt(out, 42);
        // this.posX is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.posY is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // position goes out in tagged form inside a length frame, even in the legacy body.
        out.reserveLength();
        this.position.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.priority);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.productionEndTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.queuedCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.repairEnd.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.repairStart.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.repairTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.researchLevel);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.reservedUntil.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rotation);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.serverId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.size);
        DataStreams.writeInt(out, 42);
        // slots uses the same framing as garrison in the legacy layout.
        out.reserveLength();
        DataStreams.writeInt(out, this.slots.size());
        for (UnitSummary item : this.slots) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.spawnTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.speed.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.startTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stock);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.storedAmount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.time.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.trainingEndTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.trainingStart.getTime());
        DataStreams.writeInt(out, 42);
        // type is written as an ordinal after its own 42 marker, separately from buildingType.
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.unit.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // unitSummaries is a framed count followed by framed tagged elements.
        out.reserveLength();
        DataStreams.writeInt(out, this.unitSummaries.size());
        for (UnitSummary item : this.unitSummaries) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // units is written in the same form, last of the four lists.
        out.reserveLength();
        DataStreams.writeInt(out, this.units.size());
        for (UnitSummary item : this.units) {
            out.reserveLength();
            item.writeBody(out);
            out.patchLength();
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.upgradeCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.upgradeEnd.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.upgradeEndTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.upgradeStartTime.getTime());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.upgradeTime.getTime());
        DataStreams.writeInt(out, 42);
        // workers closes the legacy body, matching the final check in readLegacyFields.
        DataStreams.writeInt(out, this.workers);
    }

    @Override
    public String toString() {
        // Lists print as "[…]" using each element's toString, nested messages use their own
        // toString, and Dates use Date.toString in the JVM's default time zone, so a default Date
        // prints the epoch in local time. Object fields left null print as "null".
        final StringBuilder out = new StringBuilder();
        out.append("active=").append(this.active);
        out.append(", boostEnd=").append(this.boostEnd);
        out.append(", boostEndTime=").append(this.boostEndTime);
        out.append(", boostStart=").append(this.boostStart);
        out.append(", boostStartTime=").append(this.boostStartTime);
        out.append(", boosted=").append(this.boosted);
        out.append(", buildEnd=").append(this.buildEnd);
        out.append(", buildEndTime=").append(this.buildEndTime);
        out.append(", buildStart=").append(this.buildStart);
        out.append(", buildTime=").append(this.buildTime);
        out.append(", builders=").append(this.builders);
        out.append(", buildingID=").append(this.buildingID);
        out.append(", buildingId=").append(this.buildingId);
        out.append(", buildingType=").append(this.buildingType);
        out.append(", capacity=").append(this.capacity);
        out.append(", collectTime=").append(this.collectTime);
        out.append(", completeTime=").append(this.completeTime);
        out.append(", constructionEnd=").append(this.constructionEnd);
        out.append(", constructionEndTime=").append(this.constructionEndTime);
        out.append(", constructionStart=").append(this.constructionStart);
        out.append(", cooldownEnd=").append(this.cooldownEnd);
        out.append(", cost=").append(this.cost);
        out.append(", count=").append(this.count);
        out.append(", createdAt=").append(this.createdAt);
        out.append(", createdTime=").append(this.createdTime);
        out.append(", damaged=").append(this.damaged);
        out.append(", defense=").append(this.defense);
        out.append(", destroyed=").append(this.destroyed);
        out.append(", detail=").append(this.detail);
        out.append(", enabled=").append(this.enabled);
        out.append(", endTime=").append(this.endTime);
        out.append(", energy=").append(this.energy);
        out.append(", expiresAt=").append(this.expiresAt);
        out.append(", expiry=").append(this.expiry);
        out.append(", finishTime=").append(this.finishTime);
        out.append(", formation=").append(this.formation);
        out.append(", garrison=").append(this.garrison);
        out.append(", garrisonHero=").append(this.garrisonHero);
        out.append(", goldCost=").append(this.goldCost);
        out.append(", groupId=").append(this.groupId);
        out.append(", health=").append(this.health);
        out.append(", hero=").append(this.hero);
        out.append(", heroData=").append(this.heroData);
        out.append(", hitPoints=").append(this.hitPoints);
        out.append(", hp=").append(this.hp);
        out.append(", id=").append(this.id);
        out.append(", inProgress=").append(this.inProgress);
        out.append(", isEnabled=").append(this.isEnabled);
        out.append(", kind=").append(this.kind);
        out.append(", lastActive=").append(this.lastActive);
        out.append(", lastAttackTime=").append(this.lastAttackTime);
        out.append(", lastCollect=").append(this.lastCollect);
        out.append(", lastCollectTime=").append(this.lastCollectTime);
        out.append(", lastCollected=").append(this.lastCollected);
        out.append(", lastHitTime=").append(this.lastHitTime);
        out.append(", lastRepair=").append(this.lastRepair);
        out.append(", lastTick=").append(this.lastTick);
        out.append(", lastTickTime=").append(this.lastTickTime);
        out.append(", lastTrainTime=").append(this.lastTrainTime);
        out.append(", lastUpdate=").append(this.lastUpdate);
        out.append(", lastUpdateTime=").append(this.lastUpdateTime);
        out.append(", level=").append(this.level);
        out.append(", locked=").append(this.locked);
        out.append(", mana=").append(this.mana);
        out.append(", maxEnergy=").append(this.maxEnergy);
        out.append(", maxHealth=").append(this.maxHealth);
        out.append(", maxMana=").append(this.maxMana);
        out.append(", ownerId=").append(this.ownerId);
        out.append(", posX=").append(this.posX);
        out.append(", posY=").append(this.posY);
        out.append(", position=").append(this.position);
        out.append(", priority=").append(this.priority);
        out.append(", productionEndTime=").append(this.productionEndTime);
        out.append(", queuedCount=").append(this.queuedCount);
        out.append(", repairEnd=").append(this.repairEnd);
        out.append(", repairStart=").append(this.repairStart);
        out.append(", repairTime=").append(this.repairTime);
        out.append(", researchLevel=").append(this.researchLevel);
        out.append(", reservedUntil=").append(this.reservedUntil);
        out.append(", rotation=").append(this.rotation);
        out.append(", serverId=").append(this.serverId);
        out.append(", size=").append(this.size);
        out.append(", slots=").append(this.slots);
        out.append(", spawnTime=").append(this.spawnTime);
        out.append(", speed=").append(this.speed);
        out.append(", startTime=").append(this.startTime);
        out.append(", stock=").append(this.stock);
        out.append(", storedAmount=").append(this.storedAmount);
        out.append(", time=").append(this.time);
        out.append(", trainingEndTime=").append(this.trainingEndTime);
        out.append(", trainingStart=").append(this.trainingStart);
        out.append(", type=").append(this.type);
        out.append(", unit=").append(this.unit);
        out.append(", unitSummaries=").append(this.unitSummaries);
        out.append(", units=").append(this.units);
        out.append(", upgradeCount=").append(this.upgradeCount);
        out.append(", upgradeEnd=").append(this.upgradeEnd);
        out.append(", upgradeEndTime=").append(this.upgradeEndTime);
        out.append(", upgradeStartTime=").append(this.upgradeStartTime);
        out.append(", upgradeTime=").append(this.upgradeTime);
        out.append(", workers=").append(this.workers);
        // The prefix is the class name "AddedBuilding", while the name passed to Message is
        // "BuildingData1".
        return "AddedBuilding [" + out + "]";
    }
}
