/*
 * Holds a wide personal-notification payload and converts it to and from a tagged layout and a
 * legacy layout. The payload covers ranks and deltas, league tiers, counts and amounts, times and
 * IDs, a text string, several enum selectors and four maps. The stream constructor reads a
 * one-byte header and hands off to readFields or readLegacyFields. writeBody and writeLegacyBody
 * write the same 39 slots, in the field order both readers walk. Enums travel as ordinals and fall
 * back to constant 0 when out of range on read. Each map is cleared before it is refilled on read,
 * and each is written inside a reserveLength/patchLength pair.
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
 * Wire message "PersonalMessageExtra1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class PersonalMessageExtra extends Message {

    public Integer amount = 0;
    /**
     * category and rankCategory are separate RankCategory slots, read and written independently;
     * both start at constant 0.
     */
    public RankCategory category = RankCategory.values()[0];
    public Integer count = 0;
    /**
     * Boolean slots use readBoolean and writeBoolean and start false. Like every boxed field here,
     * a Boolean set to null throws NullPointerException when it is written.
     */
    public Boolean enabled = false;
    /**
     * endTime, startTime, referenceID, targetID, kingdomId and timestamp are the Long slots. They
     * use readLong and writeLong and start at 0L.
     */
    public Long endTime = 0L;
    /**
     * This is an EnumMap keyed by ResourceType, so iteration, and with it the order in which
     * entries are written, follows the constants' ordinal order, and it rejects a null key.
     */
    public Map<ResourceType, Integer> eventCounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
    /**
     * Same shape and encoding as eventCounts, in its own slot directly after it.
     */
    public Map<ResourceType, Integer> eventValues = new EnumMap<ResourceType, Integer>(ResourceType.class);
    /**
     * flag and flagged are separate Boolean slots, read and written in that order.
     */
    public Boolean flag = false;
    public Boolean flagged = false;
    public Integer index = 0;
    /**
     * leagueTier and tier are both LeagueTier slots and decode with the same ordinal clamp, but
     * they sit far apart in the slot order.
     */
    public LeagueTier leagueTier = LeagueTier.values()[0];
    public Integer level = 0;
    public Integer limit = 0;
    public Integer newRank = 0;
    /**
     * notificationType and type share the PersonalMessageType enum but occupy different slots:
     * notificationType is the 15th and type is the 38th.
     */
    public PersonalMessageType notificationType = PersonalMessageType.values()[0];
    public Integer oldRank = 0;
    public Integer points = 0;
    public Integer power = 0;
    public Integer priority = 0;
    public Integer rank = 0;
    public RankCategory rankCategory = RankCategory.values()[0];
    public Integer rankDelta = 0;
    public Long referenceID = 0L;
    public Integer resourceAmount = 0;
    /**
     * This is a HashMap from Object to Object. Its keys and values have no wire form, so only the
     * entry count is written, and a read fills the map with null keys and null values.
     */
    public Map<Object, Object> resourceAmounts = new HashMap<Object, Object>();
    public ResourceType resourceType = ResourceType.values()[0];
    public Integer rewardAmount = 0;
    /**
     * This is an EnumMap keyed by RewardType, encoded like eventCounts in the 28th slot.
     */
    public Map<RewardType, Integer> rewards = new EnumMap<RewardType, Integer>(RewardType.class);
    public Integer score = 0;
    public Integer slot = 0;
    public Long startTime = 0L;
    public Boolean success = false;
    public Long targetID = 0L;
    public String text = "";
    public LeagueTier tier = LeagueTier.values()[0];
    /**
     * kingdomId's slot lies between tier and timestamp, and both readers and both writers use that
     * position. Moving it in any one of them would shift every later slot.
     */
    public Long kingdomId = 0L;
    public Long timestamp = 0L;
    public PersonalMessageType type = PersonalMessageType.values()[0];
    public Integer value = 0;

    public PersonalMessageExtra() {
        super("PersonalMessageExtra1");
    }

    public PersonalMessageExtra(MarkableInputStream in) throws IOException {
        super("PersonalMessageExtra1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // For the legacy path, 42 must be followed by three zero bytes. 43 selects the tagged path
        // and leaves the protocol version unchanged here. Any other value, including -1 at end of
        // stream, throws.
        final int type = in.read();
        if (type == 42) {
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // The four header bytes take the place of the first slot's 42 marker, so
                // headless=true makes readLegacyFields read amount straight away.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean that readFields returns is not checked, so if the resolver answers
            // RETURN, construction ends with the remaining fields at their defaults.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // All 39 slots have the same shape. A slot is skipped once no bytes remain. Otherwise
        // resolveFieldAction is called with tag 16: READ reads the value, RETURN returns false at
        // once, and any other action reads nothing for that slot.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.amount = DataStreams.readInt(in);
                    break;
                }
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
                    // An out-of-range ordinal maps to constant 0. For example, if RankCategory had
                    // three constants, 3 and -1 would both decode to values()[0], while 2 would
                    // decode to values()[2].
                    this.category = (ordinal0 >= 0 && ordinal0 < RankCategory.values().length) ? RankCategory.values()[ordinal0] : RankCategory.values()[0];
                    break;
                }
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
                    // A RETURN before this slot leaves enabled, and every field after it, at its
                    // current value, because the method exits before reaching them.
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
                    // endTime is read with readLong; writeBody writes the same slot with
                    // writeLong, so the two calls must stay paired.
                    this.endTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // mark comes before the count and resetToMark comes after the last entry. The
                    // same pair wraps every map read in both readers.
                    in.mark();
                    // count0 drives the loop. A count of 0 or below reads no entries and leaves
                    // the map empty after the clear, and a count of 2 reads two ordinal/value int
                    // pairs.
                    int count0 = DataStreams.readInt(in);
                    // Clearing first means entries from the defaults or from an earlier read do
                    // not survive. If a key repeats on the wire, the later put wins: the pairs
                    // (0,5),(0,9) leave one entry with value 9.
                    this.eventCounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // Keys use the same clamp as the enum fields, so a key with an
                        // out-of-range ordinal is stored under constant 0 and can overwrite a real
                        // constant-0 entry.
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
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
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // Read exactly like eventCounts, but into eventValues, so the two maps never
                    // share entries.
                    in.mark();
                    int count0 = DataStreams.readInt(in);
                    this.eventValues.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        ResourceType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.eventValues.put(key0, val0);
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
                    // flag is read directly after eventValues, so decoding this slot depends on
                    // the map before it being read to its last pair.
                    this.flag = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.flagged = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.index = DataStreams.readInt(in);
                    break;
                }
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
                    // If the ordinal is out of range, leagueTier falls back to constant 0, the
                    // same value it starts with, so a bad ordinal cannot be told apart from a
                    // missing slot.
                    this.leagueTier = (ordinal0 >= 0 && ordinal0 < LeagueTier.values().length) ? LeagueTier.values()[ordinal0] : LeagueTier.values()[0];
                    break;
                }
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
                    this.limit = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.newRank = DataStreams.readInt(in);
                    break;
                }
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
                    // notificationType is clamped against PersonalMessageType.values().length, the
                    // same bound used later for type.
                    this.notificationType = (ordinal0 >= 0 && ordinal0 < PersonalMessageType.values().length) ? PersonalMessageType.values()[ordinal0] : PersonalMessageType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.oldRank = DataStreams.readInt(in);
                    break;
                }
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
                    // rank, newRank and oldRank are independent Integer slots, and no relationship
                    // between them is checked on read.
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
                    int ordinal0 = DataStreams.readInt(in);
                    this.rankCategory = (ordinal0 >= 0 && ordinal0 < RankCategory.values().length) ? RankCategory.values()[ordinal0] : RankCategory.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.rankDelta = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The referenceID slot is paired with writeLong in writeBody, so the reader
                    // and the writer use matching widths for it.
                    this.referenceID = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.resourceAmount = DataStreams.readInt(in);
                    break;
                }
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
                    // The map is cleared, then receives one put(null, null) for each counted
                    // entry. A count of 3 therefore leaves exactly one entry, null mapped to null,
                    // and a count of 0 leaves the map empty.
                    this.resourceAmounts.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        Object key0 = null;
                        Object val0 = null;
                        // key0 keeps its default: its type has no wire form.
                        // val0 keeps its default: its type has no wire form.
                        this.resourceAmounts.put(key0, val0);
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
                    int ordinal0 = DataStreams.readInt(in);
                    // resourceType uses the same ResourceType clamp as the keys of eventCounts and
                    // eventValues.
                    this.resourceType = (ordinal0 >= 0 && ordinal0 < ResourceType.values().length) ? ResourceType.values()[ordinal0] : ResourceType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.rewardAmount = DataStreams.readInt(in);
                    break;
                }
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
                    this.rewards.clear();
                    for (int n0 = 0; n0 < count0; n0++) {
                        RewardType key0;
                        Integer val0;
                        int ordinal1 = DataStreams.readInt(in);
                        // RewardType keys decode with the same clamp as the ResourceType keys
                        // above, so an unknown ordinal lands on RewardType.values()[0].
                        key0 = (ordinal1 >= 0 && ordinal1 < RewardType.values().length) ? RewardType.values()[ordinal1] : RewardType.values()[0];
                        val0 = DataStreams.readInt(in);
                        this.rewards.put(key0, val0);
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
                    this.score = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.slot = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.startTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.success = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.targetID = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // text is the only String slot in this message and is read with readString,
                    // matching writeString in both writers.
                    this.text = DataStreams.readString(in);
                    break;
                }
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
                    // tier repeats the LeagueTier decoding used for leagueTier; the two fields
                    // stay independent.
                    this.tier = (ordinal0 >= 0 && ordinal0 < LeagueTier.values().length) ? LeagueTier.values()[ordinal0] : LeagueTier.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.kingdomId = DataStreams.readLong(in);
                    break;
                }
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
                    int ordinal0 = DataStreams.readInt(in);
                    // type is clamped like notificationType; a value of -1 gives
                    // PersonalMessageType.values()[0].
                    this.type = (ordinal0 >= 0 && ordinal0 < PersonalMessageType.values().length) ? PersonalMessageType.values()[ordinal0] : PersonalMessageType.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.value = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // Reaching this line means every slot was either read, passed over by the resolver, or
        // skipped because the stream had run out.
        return true;
    }

    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless false, the first int must be 42 before amount is read. With headless true,
        // as the stream constructor passes it, amount is read at once.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.amount = DataStreams.readInt(in);
        } else {
            return;
        }
        // From here on each slot needs bytes left and an int equal to 42. The marker int is
        // consumed even when it does not match, and the method then returns with this field and
        // all later fields untouched.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.category = (ordinal0 >= 0 && ordinal0 < RankCategory.values().length) ? RankCategory.values()[ordinal0] : RankCategory.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.count = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.enabled = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Legacy map slots use the same count-plus-pairs read as readFields, including the
            // mark/resetToMark pair and the clear before filling.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.eventCounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.eventCounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.eventValues.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                ResourceType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < ResourceType.values().length) ? ResourceType.values()[ordinal1] : ResourceType.values()[0];
                val0 = DataStreams.readInt(in);
                this.eventValues.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // As with every other slot, a missing marker here leaves flag and everything after it
            // at their current values.
            this.flag = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.flagged = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.index = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.leagueTier = (ordinal0 >= 0 && ordinal0 < LeagueTier.values().length) ? LeagueTier.values()[ordinal0] : LeagueTier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.limit = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.newRank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.notificationType = (ordinal0 >= 0 && ordinal0 < PersonalMessageType.values().length) ? PersonalMessageType.values()[ordinal0] : PersonalMessageType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.oldRank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.points = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.power = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.priority = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rank = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.rankCategory = (ordinal0 >= 0 && ordinal0 < RankCategory.values().length) ? RankCategory.values()[ordinal0] : RankCategory.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rankDelta = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.referenceID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.resourceAmount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // As in readFields, the untyped map gets one null-to-null put for each counted entry,
            // which collapses to a single entry for any positive count.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.resourceAmounts.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                Object key0 = null;
                Object val0 = null;
                // key0 keeps its default: its type has no wire form.
                // val0 keeps its default: its type has no wire form.
                this.resourceAmounts.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.resourceType = (ordinal0 >= 0 && ordinal0 < ResourceType.values().length) ? ResourceType.values()[ordinal0] : ResourceType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rewardAmount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // rewards is read like the ResourceType maps, with RewardType ordinals clamped to
            // constant 0.
            in.mark();
            int count0 = DataStreams.readInt(in);
            this.rewards.clear();
            for (int n0 = 0; n0 < count0; n0++) {
                RewardType key0;
                Integer val0;
                int ordinal1 = DataStreams.readInt(in);
                key0 = (ordinal1 >= 0 && ordinal1 < RewardType.values().length) ? RewardType.values()[ordinal1] : RewardType.values()[0];
                val0 = DataStreams.readInt(in);
                this.rewards.put(key0, val0);
            }
            in.resetToMark();
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.slot = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.startTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.success = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.targetID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.text = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.tier = (ordinal0 >= 0 && ordinal0 < LeagueTier.values().length) ? LeagueTier.values()[ordinal0] : LeagueTier.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.kingdomId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.timestamp = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.type = (ordinal0 >= 0 && ordinal0 < PersonalMessageType.values().length) ? PersonalMessageType.values()[ordinal0] : PersonalMessageType.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // value is the last slot. A legacy body that stops earlier leaves the trailing fields
            // at whatever they held before the call; for a fresh instance, those are the declared
            // defaults.
            this.value = DataStreams.readInt(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The 39 slots are written in the order both readers walk, each after tag 16. Adding,
        // removing or reordering a slot here without the same change in readFields breaks decoding
        // of every later slot.
        out.write(16);
        DataStreams.writeInt(out, this.amount);
        out.write(16);
        // Enum fields are written as ordinal(), the number the reader clamps and maps back; a null
        // enum field throws NullPointerException.
        DataStreams.writeInt(out, this.category.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.count);
        out.write(16);
        DataStreams.writeBoolean(out, this.enabled);
        out.write(16);
        DataStreams.writeLong(out, this.endTime);
        out.write(16);
        // reserveLength before the count and patchLength after the last pair wrap the map in the
        // length framing the class comment describes. Each reserveLength here is matched by a
        // patchLength before the next tag.
        out.reserveLength();
        // Example: if eventCounts holds two entries, this writes the count 2, then ordinal, value,
        // ordinal, value as ints. The entries come in ResourceType ordinal order because the map
        // is an EnumMap.
        DataStreams.writeInt(out, this.eventCounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            // A null map value would throw NullPointerException when it is unboxed here.
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // eventValues is written in exactly the same form as eventCounts, in the next slot.
        DataStreams.writeInt(out, this.eventValues.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventValues.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.flag);
        out.write(16);
        DataStreams.writeBoolean(out, this.flagged);
        out.write(16);
        DataStreams.writeInt(out, this.index);
        out.write(16);
        DataStreams.writeInt(out, this.leagueTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.limit);
        out.write(16);
        DataStreams.writeInt(out, this.newRank);
        out.write(16);
        DataStreams.writeInt(out, this.notificationType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.oldRank);
        out.write(16);
        DataStreams.writeInt(out, this.points);
        out.write(16);
        DataStreams.writeInt(out, this.power);
        out.write(16);
        DataStreams.writeInt(out, this.priority);
        out.write(16);
        DataStreams.writeInt(out, this.rank);
        out.write(16);
        DataStreams.writeInt(out, this.rankCategory.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.rankDelta);
        out.write(16);
        DataStreams.writeLong(out, this.referenceID);
        out.write(16);
        DataStreams.writeInt(out, this.resourceAmount);
        out.write(16);
        out.reserveLength();
        // Only the size is written for resourceAmounts. A map holding 3 entries produces the count
        // 3 and no entry bytes after it inside the length frame.
        DataStreams.writeInt(out, this.resourceAmounts.size());
        for (Map.Entry<Object, Object> entry : this.resourceAmounts.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.resourceType.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.rewardAmount);
        out.write(16);
        out.reserveLength();
        // rewards is framed like eventCounts, with RewardType ordinals as keys.
        DataStreams.writeInt(out, this.rewards.size());
        for (Map.Entry<RewardType, Integer> entry : this.rewards.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.score);
        out.write(16);
        DataStreams.writeInt(out, this.slot);
        out.write(16);
        DataStreams.writeLong(out, this.startTime);
        out.write(16);
        DataStreams.writeBoolean(out, this.success);
        out.write(16);
        DataStreams.writeLong(out, this.targetID);
        out.write(16);
        // This is the only string written in the body.
        DataStreams.writeString(out, this.text);
        out.write(16);
        DataStreams.writeInt(out, this.tier.ordinal());
        out.write(16);
        // kingdomId is written between tier and timestamp, the position both readers expect.
        DataStreams.writeLong(out, this.kingdomId);
        out.write(16);
        DataStreams.writeLong(out, this.timestamp);
        out.write(16);
        DataStreams.writeInt(out, this.type.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.value);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Legacy form of writeBody: the same 39 slots in the same order, each behind an int 42
        // instead of a tag byte. The first 42 comes before amount, which is the marker
        // readLegacyFields checks unless headless is true.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.amount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.category.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.count);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.enabled);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endTime);
        DataStreams.writeInt(out, 42);
        // The legacy layout also wraps each map in a reserveLength/patchLength pair, matched
        // before the next 42.
        out.reserveLength();
        DataStreams.writeInt(out, this.eventCounts.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventCounts.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        DataStreams.writeInt(out, this.eventValues.size());
        for (Map.Entry<ResourceType, Integer> entry : this.eventValues.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.flag);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.flagged);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.index);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.leagueTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.limit);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.newRank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.notificationType.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.oldRank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.points);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.power);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.priority);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rank);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rankCategory.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rankDelta);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.referenceID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.resourceAmount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // As in writeBody, the untyped map writes its size and no entries.
        DataStreams.writeInt(out, this.resourceAmounts.size());
        for (Map.Entry<Object, Object> entry : this.resourceAmounts.entrySet()) {
            // entry.getKey() is not written: its type has no wire form.
            // entry.getValue() is not written: its type has no wire form.
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.resourceType.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rewardAmount);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        // rewards entries are written in RewardType ordinal order because the map is an EnumMap.
        DataStreams.writeInt(out, this.rewards.size());
        for (Map.Entry<RewardType, Integer> entry : this.rewards.entrySet()) {
            DataStreams.writeInt(out, entry.getKey().ordinal());
            DataStreams.writeInt(out, entry.getValue());
        }
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.slot);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.startTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.success);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.targetID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.text);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.tier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.kingdomId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.timestamp);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.type.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.value);
    }

    @Override
    public String toString() {
        // Appends every field in slot order, and maps print through their own toString. For a
        // fresh instance, the empty maps show as {}, for example eventCounts={}, and an empty text
        // shows as nothing after text=.
        final StringBuilder out = new StringBuilder();
        out.append("amount=").append(this.amount);
        out.append(", category=").append(this.category);
        out.append(", count=").append(this.count);
        out.append(", enabled=").append(this.enabled);
        out.append(", endTime=").append(this.endTime);
        out.append(", eventCounts=").append(this.eventCounts);
        out.append(", eventValues=").append(this.eventValues);
        out.append(", flag=").append(this.flag);
        out.append(", flagged=").append(this.flagged);
        out.append(", index=").append(this.index);
        out.append(", leagueTier=").append(this.leagueTier);
        out.append(", level=").append(this.level);
        out.append(", limit=").append(this.limit);
        out.append(", newRank=").append(this.newRank);
        out.append(", notificationType=").append(this.notificationType);
        out.append(", oldRank=").append(this.oldRank);
        out.append(", points=").append(this.points);
        out.append(", power=").append(this.power);
        out.append(", priority=").append(this.priority);
        out.append(", rank=").append(this.rank);
        out.append(", rankCategory=").append(this.rankCategory);
        out.append(", rankDelta=").append(this.rankDelta);
        out.append(", referenceID=").append(this.referenceID);
        out.append(", resourceAmount=").append(this.resourceAmount);
        out.append(", resourceAmounts=").append(this.resourceAmounts);
        out.append(", resourceType=").append(this.resourceType);
        out.append(", rewardAmount=").append(this.rewardAmount);
        out.append(", rewards=").append(this.rewards);
        out.append(", score=").append(this.score);
        out.append(", slot=").append(this.slot);
        out.append(", startTime=").append(this.startTime);
        out.append(", success=").append(this.success);
        out.append(", targetID=").append(this.targetID);
        out.append(", text=").append(this.text);
        out.append(", tier=").append(this.tier);
        out.append(", kingdomId=").append(this.kingdomId);
        out.append(", timestamp=").append(this.timestamp);
        out.append(", type=").append(this.type);
        out.append(", value=").append(this.value);
        // Every append after the first begins with a comma, so the list wrapped in
        // PersonalMessageExtra [ ] has no trailing separator.
        return "PersonalMessageExtra [" + out + "]";
    }
}
