/*
 * Holds one flat record of counters, identifiers, positions, floats and resource-keyed maps, and
 * turns it into and out of the bytes of message "CombatBuildingExtra1". The stream constructor
 * looks at the first body byte to choose a path. An empty body leaves every default, the bytes 42,
 * 0, 0, 0 select the legacy reader, 43 selects the tagged reader, and anything else throws.
 * readFields with writeBody and readLegacyFields with writeLegacyBody form the two codec pairs,
 * and all four walk the 124 fields in the same declaration order, because every tag is 16 and
 * every marker is 42, so only position ties a slot to a field. Fields without a wire form still
 * take a slot, as a bare tag or marker, which keeps that order intact.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Wire message "CombatBuildingExtra1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class CombatBuildingExtra extends Message {

    /**
     * Slot 1 of 124 in both layouts. When the constructor has already taken the bytes 42, 0, 0, 0,
     * headless is true and readLegacyFields reads this value with no marker check of its own.
     */
    public Integer assists = 0;
    /**
     * Slot 2. Like each plain Integer here it goes through DataStreams.readInt and writeInt in
     * both layouts, and it stays 0 until a read replaces it.
     */
    public Integer attackSpeed = 0;
    public Integer attacks = 0;
    public Integer bonus = 0;
    public Integer bonusGold = 0;
    public Integer bonusPoints = 0;
    public Integer bonusStone = 0;
    public Integer bonusTitanite = 0;
    /**
     * Declared as Object and starting null, so no codec method reads or writes a value for it.
     * Slot 9 is a bare tag 16 in the tagged layout and a bare 42 marker in the legacy one, and
     * toString prints it as null unless a caller assigns it.
     */
    public Object buildTime = null;
    /**
     * Slot 10 and the first Long, carried by readLong and writeLong. It is a separate field from
     * buildingId in slot 11, each decoded from its own slot, and nothing copies one into the
     * other.
     */
    public Long buildingID = 0L;
    /**
     * Slot 11. A sender that sets only buildingID still writes this slot too, carrying its current
     * value, which is 0L by default.
     */
    public Long buildingId = 0L;
    /**
     * Slot 12, a plain Integer. It is the first slot after the pair of Long identifiers, so its
     * position depends on both of them keeping readLong and writeLong.
     */
    public Integer contribution = 0;
    public Integer crits = 0;
    public Integer damage = 0;
    public Integer damageDealt = 0;
    public Integer damageTaken = 0;
    public Integer deaths = 0;
    public Integer defenses = 0;
    public Integer donated = 0;
    public Integer donations = 0;
    public Integer draws = 0;
    /**
     * Slot 22. It is the only ResourceType map backed by a HashMap, so both write methods emit its
     * entries in hash order, while the EnumMap fields emit theirs in ordinal order. Decoding
     * clears it first, so old and new entries never mix.
     */
    public Map<ResourceType, Integer> drops = new HashMap<ResourceType, Integer>();
    public Integer endHealth = 0;
    /**
     * Slot 24. Although it is an Integer, no codec method carries its value, so it never enters or
     * leaves the object through the wire. Only callers and toString see it.
     */
    public Integer essenceCapacity = 0;
    /**
     * Slot 25, handled like essenceCapacity: a bare tag or marker on the wire, with the value in
     * memory kept through every read.
     */
    public Integer essenceCollected = 0;
    /**
     * Slot 26. Unlike the other ResourceType maps, decoding drops entries whose ordinal is out of
     * range instead of folding them onto the first constant. The null check there matters because
     * EnumMap.put throws NullPointerException on a null key.
     */
    public Map<ResourceType, Integer> eventAmounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
    /**
     * Slot 27. EnumMap holds at most one entry per constant, so an out-of-range ordinal, which
     * decodes to ResourceType.values()[0], overwrites any entry already stored under that first
     * constant.
     */
    public Map<ResourceType, Integer> eventCounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Integer experience = 0;
    public Integer fireCount = 0;
    /**
     * Slot 30. It is carried as a plain int like the counters around it, with no bit-level
     * handling in this class.
     */
    public Integer flags = 0;
    public Integer gold = 0;
    public Integer goldCapacity = 0;
    public Integer goldLooted = 0;
    public Integer goldReward = 0;
    public Integer goldStorage = 0;
    public Integer guardCount = 0;
    /**
     * Object-typed slot 37 with no payload. It stays null unless assigned, and decoding never
     * changes it.
     */
    public Object healing = null;
    public Integer healingDone = 0;
    public Integer heals = 0;
    /**
     * Slot 40, the first Float. readFloat and writeFloat carry it, and it starts at 0f.
     */
    public Float healthFraction = 0f;
    public Float healthRatio = 0f;
    public Integer hitPoints = 0;
    /**
     * Slot 43. It is separate from hitPoints in slot 42 although the names differ only in case,
     * and each slot decodes into its own field.
     */
    public Integer hitpoints = 0;
    public Integer hits = 0;
    /**
     * Slot 45. It is a Float rather than an Integer, so changing its type means changing the
     * matching call in all four codec methods together.
     */
    public Float hp = 0f;
    /**
     * Slot 46, a Long carried by readLong and writeLong.
     */
    public Long id = 0L;
    public Integer joinRank = 0;
    public Integer joinedAt = 0;
    public Integer joinedTick = 0;
    public Integer kills = 0;
    public Integer lastSeen = 0;
    public Integer leftTick = 0;
    public Integer level = 0;
    public Integer lootValue = 0;
    public Integer losses = 0;
    public Integer maxHealth = 0;
    public Integer maxHitPoints = 0;
    /**
     * Slot 58. It is distinct from maxHitPoints in slot 57, and this class never reconciles the
     * two.
     */
    public Integer maxHitpoints = 0;
    public Long memberId = 0L;
    /**
     * Object-typed slot 60. On the wire it is a tag or marker with no value after it.
     */
    public Object misc = null;
    public Integer misses = 0;
    /**
     * Slot 62, a Float between two Integer slots. Its neighbours use readInt and writeInt while
     * this one uses the float calls.
     */
    public Float multiplier = 0f;
    /**
     * Slot 63, an Integer, while playerId in the next slot is a Long. The codec calls follow each
     * declared type, readInt here and readLong there.
     */
    public Integer ownerId = 0;
    public Long playerId = 0L;
    public Integer points = 0;
    public Integer posX = 0;
    public Integer posY = 0;
    public Integer positionX = 0;
    public Integer positionY = 0;
    public Integer power = 0;
    /**
     * Slot 71, a Float like healthFraction, carried by readFloat and writeFloat.
     */
    public Float progress = 0f;
    public Integer range = 0;
    public Integer rank = 0;
    public Integer ranking = 0;
    /**
     * Object-typed slot 75. It travels the way buildTime does, as a slot holding only its tag or
     * marker.
     */
    public Object rating = null;
    public Integer received = 0;
    /**
     * Object-typed slot 77. It is an empty slot on the wire in both layouts.
     */
    public Object repairTime = null;
    public Float reputation = 0f;
    /**
     * Slot 79, the first of three ResourceType-to-Integer EnumMaps in a row. All three decode with
     * the same loop: a count, then ordinal and value pairs, with bad ordinals folded onto the
     * first constant.
     */
    public Map<ResourceType, Integer> resourceCosts = new EnumMap<ResourceType, Integer>(ResourceType.class);
    /**
     * Slot 80. It shares the decode and encode shape of resourceCosts, and only the target map
     * differs.
     */
    public Map<ResourceType, Integer> resourceCounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
    /**
     * Slot 81, the last of the three adjacent EnumMaps.
     */
    public Map<ResourceType, Integer> resourceGains = new EnumMap<ResourceType, Integer>(ResourceType.class);
    /**
     * Slot 82, keyed and valued by Object. Only the entry count crosses the wire. Decoding
     * rebuilds it with no entries or with one null-to-null entry, because every iteration puts the
     * same null key.
     */
    public Map<Object, Object> resources = new HashMap<Object, Object>();
    public Integer rewardPoints = 0;
    public Integer role = 0;
    public Integer roleId = 0;
    public Integer rounds = 0;
    public Float scale = 0f;
    public Float score = 0f;
    /**
     * Slots 89 and 90, this field and shardCollected, are Integer fields with no payload, handled
     * like essenceCapacity.
     */
    public Integer shardCapacity = 0;
    /**
     * Slot 90. Its tag or marker follows shardCapacity's directly, with no value between them.
     */
    public Integer shardCollected = 0;
    public Integer shots = 0;
    public Integer shotsFired = 0;
    public Integer shotsHit = 0;
    public Integer stars = 0;
    public Integer startHealth = 0;
    public Integer state = 0;
    public Integer stone = 0;
    /**
     * Slot 98, an Integer slot with no payload, sitting between stone and stoneLooted.
     */
    public Integer stoneCapacity = 0;
    public Integer stoneLooted = 0;
    public Integer stoneReward = 0;
    public Integer stoneStorage = 0;
    public Integer streak = 0;
    public Integer team = 0;
    public Integer timeAlive = 0;
    public Integer timeSpent = 0;
    public Integer timer = 0;
    /**
     * Object-typed slot 107. It holds null unless a caller assigns something, and nothing on the
     * wire changes it.
     */
    public Object timestamp = null;
    public Integer titanite = 0;
    /**
     * Slots 109 and 110, this field and titaniteCollected, carry no payload, so their two tags or
     * markers appear back to back.
     */
    public Integer titaniteCapacity = 0;
    public Integer titaniteCollected = 0;
    public Integer titaniteReward = 0;
    public Integer titaniteStorage = 0;
    public Integer tributes = 0;
    public Integer troops = 0;
    public Integer trophies = 0;
    public Integer typeId = 0;
    /**
     * Object-typed slot 117, between typeId and userId.
     */
    public Object upkeep = null;
    /**
     * Slot 118, the last Long. It is read with readLong and written with writeLong.
     */
    public Long userId = 0L;
    public Integer visits = 0;
    public Integer wins = 0;
    public Integer x = 0;
    public Integer xp = 0;
    /**
     * Slot 123, the last slot with no payload. Only y follows it.
     */
    public Integer xpCollected = 0;
    /**
     * Slot 124, last in every layout. When a tagged body ends cleanly after it, readFields returns
     * true with every slot considered.
     */
    public Integer y = 0;

    /**
     * Builds an instance with every field at its declared default, for callers that set fields
     * before calling a write method. No bytes are read.
     */
    public CombatBuildingExtra() {
        super("CombatBuildingExtra1");
    }

    /**
     * Decodes a body from the stream and picks the layout from its first byte. The superclass
     * constructor gets the stream first, and everything below reads from wherever it leaves the
     * position.
     */
    public CombatBuildingExtra(MarkableInputStream in) throws IOException {
        super("CombatBuildingExtra1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            // Returning here means in.read() below never runs on an empty body, where a -1 would
            // match neither 42 nor 43 and throw.
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // One byte, not an int. For example, body bytes 43, 16, ... go to readFields with the 43
        // already taken, and body bytes 42, 0, 0, 0, ... go to the legacy reader.
        final int type = in.read();
        if (type == 42) {
            // The code treats these four bytes, 42 and three zeros, as the first field's legacy
            // marker, which is why headless is true below. && stops at the first non-zero byte, so
            // a body 42, 5, ... consumes two bytes and then throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                // Only the legacy path sets the protocol version here. The tagged branch makes no
                // such call and leaves whatever the superclass constructor set.
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                // The message reports the first byte, so a rejected legacy candidate shows version
                // '42' even though the failing byte came later.
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean from readFields is dropped. A RETURN from the resolver and a clean
            // finish both end construction normally, with fields not reached keeping their
            // defaults.
            readFields(in);
        } else {
            // Any first byte besides 42 and 43 lands here, and no field is decoded.
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each slot repeats this guard. Once available() reports 0, the remaining slots are
        // skipped one by one and the method still returns true. For example, a body that ends
        // right after the bonus value fills slots 1 to 4 and leaves bonusGold through y as they
        // were.
        if (in.available() != 0) {
            // Each slot passes the same tag 16, the byte writeBody puts before each value, so the
            // tag gives no field identity and position alone ties this block to assists.
            switch (resolveFieldAction(16, in)) {
                // READ means the value follows, and it is read with the call that matches the
                // field's type, here readInt.
                case READ: {
                    this.assists = DataStreams.readInt(in);
                    break;
                }
                // RETURN abandons the rest of the body at once and reports false. Fields already
                // read keep their new values, and later ones keep their old ones.
                case RETURN:
                    return false;
                // Any other action leaves this field unchanged and moves on to the next slot's
                // guard and resolver call.
                default:
                    break;
            }
        }
        // Slot 2, attackSpeed. The shape of the assists block repeats for each plain field, and
        // only the target and the read call change.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.attackSpeed = DataStreams.readInt(in);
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
                    this.attacks = DataStreams.readInt(in);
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
                    this.bonus = DataStreams.readInt(in);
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
                    this.bonusGold = DataStreams.readInt(in);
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
                    this.bonusPoints = DataStreams.readInt(in);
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
                    this.bonusStone = DataStreams.readInt(in);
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
                    this.bonusTitanite = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Slot 9 still gets its guard and resolver call even though READ reads nothing. That keeps
        // this reader counting slots in step with writeBody, which emits tag 16 with no value
        // here.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.buildTime keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // buildingID is the first Long slot, so READ uses readLong to match writeLong in
        // writeBody.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.buildingID = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Slot 11, buildingId, is read apart from buildingID. The order of the blocks alone
        // decides which wire value lands in which of the two fields.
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
                    this.contribution = DataStreams.readInt(in);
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
                    this.crits = DataStreams.readInt(in);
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
                    this.damage = DataStreams.readInt(in);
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
                    this.damageDealt = DataStreams.readInt(in);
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
                    this.damageTaken = DataStreams.readInt(in);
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
                    this.deaths = DataStreams.readInt(in);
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
                    this.defenses = DataStreams.readInt(in);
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
                    this.donated = DataStreams.readInt(in);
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
                    this.donations = DataStreams.readInt(in);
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
                    this.draws = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // drops, slot 22, is the first map slot. Its READ branch replaces the whole map rather
        // than a single value.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    // count0 comes straight off the wire. Zero or a negative count runs no
                    // iterations and leaves the map empty after the clear below.
                    int count0 = DataStreams.readInt(in);
                    // Clearing before the loop makes the decoded map replace, not merge with,
                    // whatever the field held, even when count0 is 0.
                    this.drops.clear();
                    // Each entry is an ordinal int followed by a value int, the same pair
                    // writeBody emits for each entry.
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        // The key travels as the enum ordinal, so its meaning depends on the
                        // declaration order of the ResourceType constants.
                        int ordinal1 = DataStreams.readInt(in);
                        // Ordinals outside 0 to length minus 1 fall back to the first constant.
                        // For example, ordinal1 = -1 or ordinal1 = ResourceType.values().length
                        // gives key0 = ResourceType.values()[0].
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        // HashMap.put replaces on a duplicate key and the last pair for a key
                        // wins, so count0 is only an upper bound on the final size. Two bad
                        // ordinals in one body leave one entry.
                        this.drops.put(key0, val0);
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
                    this.endHealth = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // essenceCapacity, slot 24. Despite its Integer type, READ consumes nothing here, matching
        // the bare tag writeBody emits for this slot.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.essenceCapacity keeps its default: its type has no wire form.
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
                    // this.essenceCollected keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // eventAmounts, slot 26. It is decoded like drops, except for how it handles an unknown
        // ordinal.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.eventAmounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // Here an out-of-range ordinal yields null rather than the first constant.
                        // For example, an ordinal of -1 gives key0 = null.
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : null;
                        // The value is read even for a key that will be dropped, so the next pair
                        // still starts at the right place.
                        val0 = DataStreams.readInt(in);
                        // The guard is required because EnumMap.put throws NullPointerException on
                        // a null key. With it, entries with bad ordinals are skipped and decoding
                        // goes on.
                        if (key0 != null) this.eventAmounts.put(key0, val0);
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
        // eventCounts, slot 27. It uses the fold-to-first-constant rule of drops, not the skip
        // rule of eventAmounts.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.eventCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // Out-of-range ordinals fold onto the first constant. For example, with
                        // count0 = 2 and pairs (0, 5) then (-3, 7), the map ends with one entry,
                        // the first constant mapped to 7.
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        // EnumMap.put overwrites an existing key, so the later pair in the stream
                        // decides the stored value.
                        this.eventCounts.put(key0, val0);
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
        // Slot 28, experience, is the first plain field after the two event maps.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.experience = DataStreams.readInt(in);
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
                    this.fireCount = DataStreams.readInt(in);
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
                    this.flags = DataStreams.readInt(in);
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
                    this.gold = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // goldCapacity, slot 32, has a resolver call but no read, like the other Integer slots
        // without a payload.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.goldCapacity keeps its default: its type has no wire form.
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
                    this.goldLooted = DataStreams.readInt(in);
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
                    this.goldReward = DataStreams.readInt(in);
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
                    this.goldStorage = DataStreams.readInt(in);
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
                    this.guardCount = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // healing, slot 37. It is an Object slot, so READ takes no bytes and the field stays as it
        // was.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.healing keeps its default: its type has no wire form.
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
                    this.healingDone = DataStreams.readInt(in);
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
                    this.heals = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // healthFraction, slot 40, is the first Float slot. It is read with readFloat to match
        // writeFloat in writeBody.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.healthFraction = DataStreams.readFloat(in);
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
                    this.healthRatio = DataStreams.readFloat(in);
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
        // hitpoints, slot 43, follows hitPoints, slot 42. The two blocks differ only in their
        // target field, so swapping them would silently swap the values.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.hitpoints = DataStreams.readInt(in);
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
                    this.hits = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // hp, slot 45, is read as a Float although its neighbours hits and id are read as int and
        // long.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.hp = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // id, slot 46, is a Long read with readLong.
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
                    this.joinRank = DataStreams.readInt(in);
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
                    this.joinedAt = DataStreams.readInt(in);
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
                    this.joinedTick = DataStreams.readInt(in);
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
                    this.kills = DataStreams.readInt(in);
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
                    this.lastSeen = DataStreams.readInt(in);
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
                    this.leftTick = DataStreams.readInt(in);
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
                    this.lootValue = DataStreams.readInt(in);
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
                    this.losses = DataStreams.readInt(in);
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
                    this.maxHealth = DataStreams.readInt(in);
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
                    this.maxHitPoints = DataStreams.readInt(in);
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
                    this.maxHitpoints = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // memberId, slot 59, is a Long. It is the only readLong between id and playerId.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.memberId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // misc, slot 60, is an Object slot with a resolver call and no read.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.misc keeps its default: its type has no wire form.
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
                    this.misses = DataStreams.readInt(in);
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
                    this.multiplier = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // ownerId, slot 63, is read as an int, while the next slot, playerId, is read as a long.
        // Each read call has to follow the field's declared type.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.ownerId = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // playerId, slot 64, uses readLong.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.playerId = DataStreams.readLong(in);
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
                    this.points = DataStreams.readInt(in);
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
                    this.posX = DataStreams.readInt(in);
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
                    this.posY = DataStreams.readInt(in);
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
                    this.positionX = DataStreams.readInt(in);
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
                    this.positionY = DataStreams.readInt(in);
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
                    this.power = DataStreams.readInt(in);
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
                    this.progress = DataStreams.readFloat(in);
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
                    this.range = DataStreams.readInt(in);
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
                    this.ranking = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // rating, slot 75, is an Object slot, so READ leaves it unchanged.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.rating keeps its default: its type has no wire form.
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
                    this.received = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // repairTime, slot 77, is another Object slot with nothing to read.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.repairTime keeps its default: its type has no wire form.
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
                    this.reputation = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // resourceCosts, slot 79. Its loop matches drops, with out-of-range ordinals folded onto
        // the first constant.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.resourceCosts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.resourceCosts.put(key0, val0);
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
        // resourceCounts, slot 80, uses the same loop as resourceCosts, writing into its own map.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.resourceCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.resourceCounts.put(key0, val0);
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
        // resourceGains, slot 81, is the last ResourceType map in the body.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.resourceGains.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.resourceGains.put(key0, val0);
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
        // resources, slot 82. Only a count is read for it.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    // The count still sets how many times the loop runs, although no key or value
                    // bytes are read in any iteration.
                    int count0 = DataStreams.readInt(in);
                    // As with the other maps, clearing first means a count of 0 empties any
                    // entries a caller had put in.
                    this.resources.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        // Each iteration puts a null key and a null value, and HashMap allows a
                        // null key, so every put after the first replaces the same entry. For
                        // example, count0 = 4 leaves resources as {null=null}, size 1, and count0
                        // = 0 leaves it empty.
                        Object key0 = null;
                        Object val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.resources.put(key0, val0);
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
                    this.rewardPoints = DataStreams.readInt(in);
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
                    this.role = DataStreams.readInt(in);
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
                    this.roleId = DataStreams.readInt(in);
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
                    this.rounds = DataStreams.readInt(in);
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
                    this.score = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // shardCapacity, slot 89, has no read. shardCollected in slot 90 has none either.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.shardCapacity keeps its default: its type has no wire form.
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
                    // this.shardCollected keeps its default: its type has no wire form.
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
                    this.shots = DataStreams.readInt(in);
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
                    this.shotsFired = DataStreams.readInt(in);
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
                    this.shotsHit = DataStreams.readInt(in);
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
                    this.stars = DataStreams.readInt(in);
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
                    this.startHealth = DataStreams.readInt(in);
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
                    this.state = DataStreams.readInt(in);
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
                    this.stone = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // stoneCapacity, slot 98, is an Integer slot with nothing to read, between stone and
        // stoneLooted.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.stoneCapacity keeps its default: its type has no wire form.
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
                    this.stoneLooted = DataStreams.readInt(in);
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
                    this.stoneReward = DataStreams.readInt(in);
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
                    this.stoneStorage = DataStreams.readInt(in);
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
                    this.streak = DataStreams.readInt(in);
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
                    this.team = DataStreams.readInt(in);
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
                    this.timeAlive = DataStreams.readInt(in);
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
                    this.timeSpent = DataStreams.readInt(in);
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
                    this.timer = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // timestamp, slot 107, is an Object slot and keeps its value through decoding.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.timestamp keeps its default: its type has no wire form.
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
                    this.titanite = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // titaniteCapacity, slot 109, and titaniteCollected in the next block read no bytes.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.titaniteCapacity keeps its default: its type has no wire form.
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
                    // this.titaniteCollected keeps its default: its type has no wire form.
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
                    this.titaniteReward = DataStreams.readInt(in);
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
                    this.titaniteStorage = DataStreams.readInt(in);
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
                    this.tributes = DataStreams.readInt(in);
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
                    this.troops = DataStreams.readInt(in);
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
                    this.trophies = DataStreams.readInt(in);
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
                    this.typeId = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // upkeep, slot 117, is the last Object slot.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.upkeep keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // userId, slot 118, is the last readLong.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.userId = DataStreams.readLong(in);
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
                    this.visits = DataStreams.readInt(in);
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
                    this.wins = DataStreams.readInt(in);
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
                    this.x = DataStreams.readInt(in);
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
                    this.xp = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // xpCollected, slot 123, is the last Integer slot without a read.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.xpCollected keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // y, slot 124, is the last block. After it only the return remains.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.y = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reached when no slot got RETURN, whether or not input ran out early, so this value
        // cannot tell a full body from a truncated one.
        return true;
    }

    /**
     * Reads the legacy layout, where each field is an int 42 marker followed by its value in
     * declaration order. With headless true the first marker counts as already consumed, which is
     * how the stream constructor calls it. Reading stops quietly at the end of input or at the
     * first marker that is not 42. That int has then been consumed, and every later field keeps
     * its current value.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless true the && part never runs, so assists is read directly. With headless
        // false the first marker gets the same check as every other slot.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.assists = DataStreams.readInt(in);
        } else {
            // Nothing more is read after a failed check, and no field is reset.
            return;
        }
        // From slot 2 on, the marker is always checked. For example, if the int after assists is
        // 7, the check fails, that int is consumed, and the method returns with attackSpeed
        // through y untouched.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackSpeed = DataStreams.readInt(in);
        } else {
            // This early return is the only way out besides the end of the method. It applies to
            // every slot, not only the first.
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attacks = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonus = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusGold = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusStone = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.bonusTitanite = DataStreams.readInt(in);
        } else {
            return;
        }
        // Slot 9. A marker is consumed and no value follows, matching the lone 42 that
        // writeLegacyBody writes here.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.buildTime keeps its default: its type has no wire form.
        } else {
            return;
        }
        // Slot 10 is read with readLong, the first Long in the legacy sequence, as in the tagged
        // one.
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
            this.contribution = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.crits = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.damage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.damageDealt = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.damageTaken = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.deaths = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.donated = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.donations = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.draws = DataStreams.readInt(in);
        } else {
            return;
        }
        // drops, slot 22. The marker check comes first, and only then are the count and the pairs
        // read.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // A count of zero or less skips the loop, so the map ends empty after the clear.
            int count0 = DataStreams.readInt(in);
            // Clearing makes the legacy decode replace the map, the same as in readFields.
            this.drops.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                // The fallback is the same as in readFields: -1 or any ordinal at or above
                // values().length maps to the first constant, and a later put under that key
                // replaces the earlier one.
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.drops.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endHealth = DataStreams.readInt(in);
        } else {
            return;
        }
        // Slot 24. The marker is checked but no value is taken. The same holds for slot 25 next.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.essenceCapacity keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.essenceCollected keeps its default: its type has no wire form.
        } else {
            return;
        }
        // eventAmounts, slot 26. Decoding drops bad ordinals instead of folding them.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.eventAmounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                // Out-of-range ordinals become null here. For example, ordinal1 = -1 gives key0 =
                // null.
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : null;
                val0 = DataStreams.readInt(in);
                // A null key is skipped because EnumMap.put would throw NullPointerException on
                // it, while its value has already been read.
                if (key0 != null) this.eventAmounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // eventCounts, slot 27, folds bad ordinals onto the first constant, as drops does.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.eventCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                // Since EnumMap keeps one entry per constant, pairs (0, 5) then (-2, 9) leave a
                // single entry holding 9.
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.eventCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.experience = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.fireCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flags = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.gold = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.goldCapacity keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldLooted = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldReward = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.goldStorage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.guardCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.healing keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.healingDone = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.heals = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Slot 40 is read with readFloat, matching writeFloat in writeLegacyBody.
            this.healthFraction = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.healthRatio = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hitPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hitpoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hits = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.hp = DataStreams.readFloat(in);
        } else {
            return;
        }
        // Slot 46, id, is read with readLong.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.joinRank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.joinedAt = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.joinedTick = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kills = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastSeen = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.leftTick = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lootValue = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.losses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxHealth = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxHitPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxHitpoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.memberId = DataStreams.readLong(in);
        } else {
            return;
        }
        // Slot 60, misc. The marker only, no value.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.misc keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.misses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.multiplier = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ownerId = DataStreams.readInt(in);
        } else {
            return;
        }
        // Slot 64, playerId, is a long, while slot 63 before it was read as an int.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.playerId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.points = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.posX = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.posY = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.positionX = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.positionY = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.power = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.progress = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.range = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ranking = DataStreams.readInt(in);
        } else {
            return;
        }
        // Slot 75, rating. The marker is consumed and nothing follows it.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.rating keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.received = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.repairTime keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.reputation = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.resourceCosts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resourceCosts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.resourceCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resourceCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.resourceGains.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.resourceGains.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        // resources, slot 82. Only a count follows the marker.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            // The count sets the number of iterations, and none of them reads from the stream.
            int count0 = DataStreams.readInt(in);
            this.resources.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Object key0 = null;
                // Each pass puts null to null into the HashMap, replacing the same entry. For
                // example, count0 = 3 leaves {null=null} and count0 = 0 leaves {}.
                Object val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.resources.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rewardPoints = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.role = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.roleId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rounds = DataStreams.readInt(in);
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
        // Slots 89 and 90 each consume a marker with no value.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.shardCapacity keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.shardCollected keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shots = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shotsFired = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.shotsHit = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stars = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.startHealth = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.state = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stone = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.stoneCapacity keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stoneLooted = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stoneReward = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.stoneStorage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.streak = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.team = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timeAlive = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timeSpent = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timer = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.timestamp keeps its default: its type has no wire form.
        } else {
            return;
        }
        // Slot 108, titanite, is a plain int. It comes right after the marker-only timestamp slot.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.titanite = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.titaniteCapacity keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.titaniteCollected keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.titaniteReward = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.titaniteStorage = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.tributes = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.troops = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.trophies = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.typeId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.upkeep keeps its default: its type has no wire form.
        } else {
            return;
        }
        // Slot 118, userId, is the last readLong in the legacy sequence.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.userId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.visits = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.wins = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.x = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.xp = DataStreams.readInt(in);
        } else {
            return;
        }
        // Slot 123 consumes its marker only.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.xpCollected keeps its default: its type has no wire form.
        } else {
            return;
        }
        // This is the last slot. Whether its marker matches or not, the method ends here, and a
        // mismatch only means y keeps its value.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.y = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    /**
     * Emits the tagged body: for each of the 124 slots in declaration order, one byte 16 and then
     * the value in its type's encoding, or nothing for slots with no wire form. It writes no 43,
     * while the stream constructor consumes one before calling readFields.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // One tag per slot, and it is never left out, even for fields that send no value. That
        // keeps the slot count equal to what readFields walks.
        out.write(16);
        DataStreams.writeInt(out, this.assists);
        // The plain Integer slots differ only in the field passed to writeInt. Keep their order
        // the same as the read blocks.
        out.write(16);
        DataStreams.writeInt(out, this.attackSpeed);
        out.write(16);
        DataStreams.writeInt(out, this.attacks);
        out.write(16);
        DataStreams.writeInt(out, this.bonus);
        out.write(16);
        DataStreams.writeInt(out, this.bonusGold);
        out.write(16);
        DataStreams.writeInt(out, this.bonusPoints);
        out.write(16);
        DataStreams.writeInt(out, this.bonusStone);
        out.write(16);
        DataStreams.writeInt(out, this.bonusTitanite);
        // Slot 9's tag goes out with no payload, which keeps writer and reader in step on the next
        // slot, because readFields also makes a resolver call here.
        out.write(16);
        // this.buildTime is not written: its type has no wire form.
        out.write(16);
        // Slot 10 uses writeLong, matching readLong in both readers.
        DataStreams.writeLong(out, this.buildingID);
        out.write(16);
        // Slot 11 also uses writeLong, and its value is buildingId, not buildingID.
        DataStreams.writeLong(out, this.buildingId);
        out.write(16);
        DataStreams.writeInt(out, this.contribution);
        out.write(16);
        DataStreams.writeInt(out, this.crits);
        out.write(16);
        DataStreams.writeInt(out, this.damage);
        out.write(16);
        DataStreams.writeInt(out, this.damageDealt);
        out.write(16);
        DataStreams.writeInt(out, this.damageTaken);
        out.write(16);
        DataStreams.writeInt(out, this.deaths);
        out.write(16);
        DataStreams.writeInt(out, this.defenses);
        out.write(16);
        DataStreams.writeInt(out, this.donated);
        out.write(16);
        DataStreams.writeInt(out, this.donations);
        out.write(16);
        DataStreams.writeInt(out, this.draws);
        // Tag for drops, slot 22. The map's frame starts right after it.
        out.write(16);
        // reserveLength and patchLength bracket the map's count and entries. Each reserve is
        // closed by its patch before the next tag, so frames here never nest.
        out.reserveLength();
        // The count written is size(), and exactly that many ordinal and value pairs follow,
        // because the loop walks the same entry set.
        DataStreams.writeInt(out, this.drops.size());
        // HashMap iteration order is not defined, so two encodings of equal drops maps can list
        // their entries in different orders.
        for (Map.Entry<ResourceType, Integer> entry : this.drops.entrySet()) {
            // Keys go out as ordinals, which the readers map back through ResourceType.values().
            // Reordering the enum constants changes what every stored ordinal means.
            DataStreams.writeInt(out, entry.getKey().ordinal());
            // The value goes out through writeInt, as the readers' readInt expects.
            DataStreams.writeInt(out, entry.getValue());
        }
        // This closes the drops frame before endHealth's tag is written.
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.endHealth);
        // Tag for slot 24 with no value. Slot 25 right after it behaves the same way.
        out.write(16);
        // this.essenceCapacity is not written: its type has no wire form.
        out.write(16);
        // this.essenceCollected is not written: its type has no wire form.
        out.write(16);
        // eventAmounts, slot 26, gets its own length frame.
        out.reserveLength();
        DataStreams.writeInt(out, this.eventAmounts.size());
        // EnumMap iterates in ordinal order, so this map's entries always go out sorted by
        // ordinal.
        for (Map.Entry<ResourceType, Integer> entry : this.eventAmounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        // eventCounts, slot 27, is framed the same way and also written in ordinal order.
        out.reserveLength();
        DataStreams.writeInt(out, this.eventCounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.experience);
        out.write(16);
        DataStreams.writeInt(out, this.fireCount);
        out.write(16);
        DataStreams.writeInt(out, this.flags);
        out.write(16);
        DataStreams.writeInt(out, this.gold);
        out.write(16);
        // this.goldCapacity is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.goldLooted);
        out.write(16);
        DataStreams.writeInt(out, this.goldReward);
        out.write(16);
        DataStreams.writeInt(out, this.goldStorage);
        out.write(16);
        DataStreams.writeInt(out, this.guardCount);
        out.write(16);
        // this.healing is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.healingDone);
        out.write(16);
        DataStreams.writeInt(out, this.heals);
        out.write(16);
        // Slot 40 is the first writeFloat.
        DataStreams.writeFloat(out, this.healthFraction);
        out.write(16);
        DataStreams.writeFloat(out, this.healthRatio);
        out.write(16);
        DataStreams.writeInt(out, this.hitPoints);
        out.write(16);
        DataStreams.writeInt(out, this.hitpoints);
        out.write(16);
        DataStreams.writeInt(out, this.hits);
        out.write(16);
        DataStreams.writeFloat(out, this.hp);
        out.write(16);
        // Slot 46, id, uses writeLong.
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeInt(out, this.joinRank);
        out.write(16);
        DataStreams.writeInt(out, this.joinedAt);
        out.write(16);
        DataStreams.writeInt(out, this.joinedTick);
        out.write(16);
        DataStreams.writeInt(out, this.kills);
        out.write(16);
        DataStreams.writeInt(out, this.lastSeen);
        out.write(16);
        DataStreams.writeInt(out, this.leftTick);
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.lootValue);
        out.write(16);
        DataStreams.writeInt(out, this.losses);
        out.write(16);
        DataStreams.writeInt(out, this.maxHealth);
        out.write(16);
        DataStreams.writeInt(out, this.maxHitPoints);
        out.write(16);
        DataStreams.writeInt(out, this.maxHitpoints);
        out.write(16);
        DataStreams.writeLong(out, this.memberId);
        // Slot 60, misc, writes only its tag.
        out.write(16);
        // this.misc is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.misses);
        out.write(16);
        DataStreams.writeFloat(out, this.multiplier);
        out.write(16);
        DataStreams.writeInt(out, this.ownerId);
        out.write(16);
        DataStreams.writeLong(out, this.playerId);
        out.write(16);
        DataStreams.writeInt(out, this.points);
        out.write(16);
        DataStreams.writeInt(out, this.posX);
        out.write(16);
        DataStreams.writeInt(out, this.posY);
        out.write(16);
        DataStreams.writeInt(out, this.positionX);
        out.write(16);
        DataStreams.writeInt(out, this.positionY);
        out.write(16);
        DataStreams.writeInt(out, this.power);
        out.write(16);
        DataStreams.writeFloat(out, this.progress);
        out.write(16);
        DataStreams.writeInt(out, this.range);
        out.write(16);
        DataStreams.writeInt(out, this.rank);
        out.write(16);
        DataStreams.writeInt(out, this.ranking);
        out.write(16);
        // this.rating is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.received);
        out.write(16);
        // this.repairTime is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeFloat(out, this.reputation);
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.resourceCosts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceCosts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.resourceCounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        DataStreams.writeInt(out, this.resourceGains.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceGains.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        // Tag for resources, slot 82.
        out.write(16);
        out.reserveLength();
        // Only the size reaches the wire. With no bytes per entry, the frame holds just this
        // count.
        DataStreams.writeInt(out, this.resources.size());
        // The loop body writes nothing, so iterating adds no output. It only mirrors the shape of
        // the other map writes.
        for (Map.Entry<Object, Object> entry : this.resources.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        // This closes the resources frame. What it encloses is the count alone.
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.rewardPoints);
        out.write(16);
        DataStreams.writeInt(out, this.role);
        out.write(16);
        DataStreams.writeInt(out, this.roleId);
        out.write(16);
        DataStreams.writeInt(out, this.rounds);
        out.write(16);
        DataStreams.writeFloat(out, this.scale);
        out.write(16);
        DataStreams.writeFloat(out, this.score);
        // Slots 89 and 90 are written as two tags in a row with no values.
        out.write(16);
        // this.shardCapacity is not written: its type has no wire form.
        out.write(16);
        // this.shardCollected is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.shots);
        out.write(16);
        DataStreams.writeInt(out, this.shotsFired);
        out.write(16);
        DataStreams.writeInt(out, this.shotsHit);
        out.write(16);
        DataStreams.writeInt(out, this.stars);
        out.write(16);
        DataStreams.writeInt(out, this.startHealth);
        out.write(16);
        DataStreams.writeInt(out, this.state);
        out.write(16);
        DataStreams.writeInt(out, this.stone);
        out.write(16);
        // this.stoneCapacity is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.stoneLooted);
        out.write(16);
        DataStreams.writeInt(out, this.stoneReward);
        out.write(16);
        DataStreams.writeInt(out, this.stoneStorage);
        out.write(16);
        DataStreams.writeInt(out, this.streak);
        out.write(16);
        DataStreams.writeInt(out, this.team);
        out.write(16);
        DataStreams.writeInt(out, this.timeAlive);
        out.write(16);
        DataStreams.writeInt(out, this.timeSpent);
        out.write(16);
        DataStreams.writeInt(out, this.timer);
        // Slot 107, timestamp, writes only its tag.
        out.write(16);
        // this.timestamp is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.titanite);
        out.write(16);
        // this.titaniteCapacity is not written: its type has no wire form.
        out.write(16);
        // this.titaniteCollected is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.titaniteReward);
        out.write(16);
        DataStreams.writeInt(out, this.titaniteStorage);
        out.write(16);
        DataStreams.writeInt(out, this.tributes);
        out.write(16);
        DataStreams.writeInt(out, this.troops);
        out.write(16);
        DataStreams.writeInt(out, this.trophies);
        out.write(16);
        DataStreams.writeInt(out, this.typeId);
        out.write(16);
        // this.upkeep is not written: its type has no wire form.
        out.write(16);
        // Slot 118 is the last writeLong.
        DataStreams.writeLong(out, this.userId);
        out.write(16);
        DataStreams.writeInt(out, this.visits);
        out.write(16);
        DataStreams.writeInt(out, this.wins);
        out.write(16);
        DataStreams.writeInt(out, this.x);
        out.write(16);
        DataStreams.writeInt(out, this.xp);
        // Slot 123's tag goes out with no value, just before the final slot.
        out.write(16);
        // this.xpCollected is not written: its type has no wire form.
        out.write(16);
        // Slot 124 ends the body. Nothing is written after y.
        DataStreams.writeInt(out, this.y);
    }

    /**
     * Emits the legacy body: for each slot, the int marker 42 and then the value, or the marker
     * alone for slots with no wire form. readLegacyFields with headless true expects the first of
     * these markers to have been consumed by the stream constructor already.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // A full int marker, unlike the single tag byte in writeBody. readLegacyFields compares it
        // with readInt.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.assists);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackSpeed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attacks);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonus);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusGold);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusStone);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.bonusTitanite);
        // Slot 9 writes the marker alone, and the reader consumes that marker with no value.
        DataStreams.writeInt(out, 42);
        // this.buildTime is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // Slot 10 uses writeLong after its marker.
        DataStreams.writeLong(out, this.buildingID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.buildingId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.contribution);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.crits);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.damage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.damageDealt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.damageTaken);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.deaths);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.donated);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.donations);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.draws);
        // Marker for drops, slot 22.
        DataStreams.writeInt(out, 42);
        // The legacy map is framed like the one in writeBody, with reserveLength and patchLength
        // around the count and the pairs.
        out.reserveLength();
        // As in writeBody, the count is size() and exactly that many pairs follow.
        DataStreams.writeInt(out, this.drops.size());
        // HashMap order applies here too, so the legacy bytes for drops can vary between equal
        // maps.
        for (Map.Entry<ResourceType, Integer> entry : this.drops.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.endHealth);
        DataStreams.writeInt(out, 42);
        // this.essenceCapacity is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.essenceCollected is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // eventAmounts gets its own frame in the legacy body, with entries in ordinal order.
        out.reserveLength();
        DataStreams.writeInt(out, this.eventAmounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventAmounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.eventCounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.experience);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.fireCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.flags);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.gold);
        DataStreams.writeInt(out, 42);
        // this.goldCapacity is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.goldLooted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.goldReward);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.goldStorage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.guardCount);
        DataStreams.writeInt(out, 42);
        // this.healing is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.healingDone);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.heals);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.healthFraction);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.healthRatio);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.hitPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.hitpoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.hits);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.hp);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.joinRank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.joinedAt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.joinedTick);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.kills);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.lastSeen);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.leftTick);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.lootValue);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.losses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxHealth);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxHitPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxHitpoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.memberId);
        // Slot 60 writes the marker only.
        DataStreams.writeInt(out, 42);
        // this.misc is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.misses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.multiplier);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.ownerId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.playerId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.points);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.posX);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.posY);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.positionX);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.positionY);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.power);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.progress);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.range);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.ranking);
        DataStreams.writeInt(out, 42);
        // this.rating is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.received);
        DataStreams.writeInt(out, 42);
        // this.repairTime is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // Slot 78, reputation, is the last Float before the run of maps.
        DataStreams.writeFloat(out, this.reputation);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.resourceCosts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceCosts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.resourceCounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.resourceGains.size());
        for (Map.Entry<ResourceType, Integer> entry : this.resourceGains.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        // Marker for resources, slot 82.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // Only the size is sent. A map holding {null=null} writes 1 and nothing else inside its
        // frame.
        DataStreams.writeInt(out, this.resources.size());
        // No entry bytes come from this loop.
        for (Map.Entry<Object, Object> entry : this.resources.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rewardPoints);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.role);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.roleId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rounds);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.scale);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.score);
        // Slots 89 and 90 are two markers in a row with no values.
        DataStreams.writeInt(out, 42);
        // this.shardCapacity is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.shardCollected is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.shots);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.shotsFired);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.shotsHit);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stars);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.startHealth);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.state);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stone);
        DataStreams.writeInt(out, 42);
        // this.stoneCapacity is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stoneLooted);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stoneReward);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.stoneStorage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.streak);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.team);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.timeAlive);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.timeSpent);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.timer);
        DataStreams.writeInt(out, 42);
        // this.timestamp is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.titanite);
        DataStreams.writeInt(out, 42);
        // this.titaniteCapacity is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.titaniteCollected is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.titaniteReward);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.titaniteStorage);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tributes);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.troops);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.trophies);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.typeId);
        DataStreams.writeInt(out, 42);
        // this.upkeep is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // Slot 118, userId, is the last writeLong.
        DataStreams.writeLong(out, this.userId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.visits);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wins);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.x);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.xp);
        // Slot 123 writes its marker only.
        DataStreams.writeInt(out, 42);
        // this.xpCollected is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // The final value. The legacy body ends after y.
        DataStreams.writeInt(out, this.y);
    }

    /**
     * Lists every field by name in declaration order, including those the wire never carries. For
     * a fresh instance the result begins "CombatBuildingExtra [assists=0, attackSpeed=0, ...".
     */
    @Override
    public String toString() {
        // StringBuilder.append(Object) prints null as "null", so the Object fields show, for
        // example, "buildTime=null" by default.
        final StringBuilder out = new StringBuilder();
        // Only the first entry has no leading comma. Every later append starts with ", ", giving
        // 123 separators for 124 fields.
        out.append("assists=").append(this.assists);
        out.append(", attackSpeed=").append(this.attackSpeed);
        out.append(", attacks=").append(this.attacks);
        out.append(", bonus=").append(this.bonus);
        out.append(", bonusGold=").append(this.bonusGold);
        out.append(", bonusPoints=").append(this.bonusPoints);
        out.append(", bonusStone=").append(this.bonusStone);
        out.append(", bonusTitanite=").append(this.bonusTitanite);
        // An Object field prints through its own toString when set, and as "null" otherwise.
        out.append(", buildTime=").append(this.buildTime);
        out.append(", buildingID=").append(this.buildingID);
        out.append(", buildingId=").append(this.buildingId);
        out.append(", contribution=").append(this.contribution);
        out.append(", crits=").append(this.crits);
        out.append(", damage=").append(this.damage);
        out.append(", damageDealt=").append(this.damageDealt);
        out.append(", damageTaken=").append(this.damageTaken);
        out.append(", deaths=").append(this.deaths);
        out.append(", defenses=").append(this.defenses);
        out.append(", donated=").append(this.donated);
        out.append(", donations=").append(this.donations);
        out.append(", draws=").append(this.draws);
        // Maps print through their own toString, for example "{}" when empty. drops lists its
        // entries in HashMap order, the EnumMaps in ordinal order.
        out.append(", drops=").append(this.drops);
        out.append(", endHealth=").append(this.endHealth);
        // Payload-free Integer fields print their value in memory here, the only place their value
        // appears.
        out.append(", essenceCapacity=").append(this.essenceCapacity);
        out.append(", essenceCollected=").append(this.essenceCollected);
        out.append(", eventAmounts=").append(this.eventAmounts);
        out.append(", eventCounts=").append(this.eventCounts);
        out.append(", experience=").append(this.experience);
        out.append(", fireCount=").append(this.fireCount);
        out.append(", flags=").append(this.flags);
        out.append(", gold=").append(this.gold);
        out.append(", goldCapacity=").append(this.goldCapacity);
        out.append(", goldLooted=").append(this.goldLooted);
        out.append(", goldReward=").append(this.goldReward);
        out.append(", goldStorage=").append(this.goldStorage);
        out.append(", guardCount=").append(this.guardCount);
        out.append(", healing=").append(this.healing);
        out.append(", healingDone=").append(this.healingDone);
        out.append(", heals=").append(this.heals);
        out.append(", healthFraction=").append(this.healthFraction);
        out.append(", healthRatio=").append(this.healthRatio);
        out.append(", hitPoints=").append(this.hitPoints);
        out.append(", hitpoints=").append(this.hitpoints);
        out.append(", hits=").append(this.hits);
        out.append(", hp=").append(this.hp);
        out.append(", id=").append(this.id);
        out.append(", joinRank=").append(this.joinRank);
        out.append(", joinedAt=").append(this.joinedAt);
        out.append(", joinedTick=").append(this.joinedTick);
        out.append(", kills=").append(this.kills);
        out.append(", lastSeen=").append(this.lastSeen);
        out.append(", leftTick=").append(this.leftTick);
        out.append(", level=").append(this.level);
        out.append(", lootValue=").append(this.lootValue);
        out.append(", losses=").append(this.losses);
        out.append(", maxHealth=").append(this.maxHealth);
        out.append(", maxHitPoints=").append(this.maxHitPoints);
        out.append(", maxHitpoints=").append(this.maxHitpoints);
        out.append(", memberId=").append(this.memberId);
        out.append(", misc=").append(this.misc);
        out.append(", misses=").append(this.misses);
        out.append(", multiplier=").append(this.multiplier);
        out.append(", ownerId=").append(this.ownerId);
        out.append(", playerId=").append(this.playerId);
        out.append(", points=").append(this.points);
        out.append(", posX=").append(this.posX);
        out.append(", posY=").append(this.posY);
        out.append(", positionX=").append(this.positionX);
        out.append(", positionY=").append(this.positionY);
        out.append(", power=").append(this.power);
        out.append(", progress=").append(this.progress);
        out.append(", range=").append(this.range);
        out.append(", rank=").append(this.rank);
        out.append(", ranking=").append(this.ranking);
        out.append(", rating=").append(this.rating);
        out.append(", received=").append(this.received);
        out.append(", repairTime=").append(this.repairTime);
        out.append(", reputation=").append(this.reputation);
        out.append(", resourceCosts=").append(this.resourceCosts);
        out.append(", resourceCounts=").append(this.resourceCounts);
        out.append(", resourceGains=").append(this.resourceGains);
        // After a decode, resources prints as "{null=null}" or "{}".
        out.append(", resources=").append(this.resources);
        out.append(", rewardPoints=").append(this.rewardPoints);
        out.append(", role=").append(this.role);
        out.append(", roleId=").append(this.roleId);
        out.append(", rounds=").append(this.rounds);
        out.append(", scale=").append(this.scale);
        out.append(", score=").append(this.score);
        out.append(", shardCapacity=").append(this.shardCapacity);
        out.append(", shardCollected=").append(this.shardCollected);
        out.append(", shots=").append(this.shots);
        out.append(", shotsFired=").append(this.shotsFired);
        out.append(", shotsHit=").append(this.shotsHit);
        out.append(", stars=").append(this.stars);
        out.append(", startHealth=").append(this.startHealth);
        out.append(", state=").append(this.state);
        out.append(", stone=").append(this.stone);
        out.append(", stoneCapacity=").append(this.stoneCapacity);
        out.append(", stoneLooted=").append(this.stoneLooted);
        out.append(", stoneReward=").append(this.stoneReward);
        out.append(", stoneStorage=").append(this.stoneStorage);
        out.append(", streak=").append(this.streak);
        out.append(", team=").append(this.team);
        out.append(", timeAlive=").append(this.timeAlive);
        out.append(", timeSpent=").append(this.timeSpent);
        out.append(", timer=").append(this.timer);
        out.append(", timestamp=").append(this.timestamp);
        out.append(", titanite=").append(this.titanite);
        out.append(", titaniteCapacity=").append(this.titaniteCapacity);
        out.append(", titaniteCollected=").append(this.titaniteCollected);
        out.append(", titaniteReward=").append(this.titaniteReward);
        out.append(", titaniteStorage=").append(this.titaniteStorage);
        out.append(", tributes=").append(this.tributes);
        out.append(", troops=").append(this.troops);
        out.append(", trophies=").append(this.trophies);
        out.append(", typeId=").append(this.typeId);
        out.append(", upkeep=").append(this.upkeep);
        out.append(", userId=").append(this.userId);
        out.append(", visits=").append(this.visits);
        out.append(", wins=").append(this.wins);
        out.append(", x=").append(this.x);
        out.append(", xp=").append(this.xp);
        out.append(", xpCollected=").append(this.xpCollected);
        out.append(", y=").append(this.y);
        // The field list is wrapped in the class name and brackets, which sets the final shape of
        // the string.
        return "CombatBuildingExtra [" + out + "]";
    }
}
