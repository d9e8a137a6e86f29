/*
 * Holds a player's war status (queue state, auto-queue and late-join flags, two resource reward
 * maps, an unviewed-results flag and a nested war record) and converts it to and from two wire
 * layouts. The stream constructor reads the first body byte: 43 selects the tagged layout parsed
 * by readFields and readInfo, and 42 followed by three zero bytes selects the legacy layout parsed
 * by readLegacy. writeBody produces the tagged layout. It puts the byte 0x10 before every field
 * and wraps the war record, each kingdom and each flag in records opened by reserveLength and
 * closed by patchLength, which readInfo walks with matching mark and resetToMark calls.
 * writeLegacyBody produces the legacy layout, putting the int 42 before every field. Both readers
 * fill fields in the order their writer emits them, and once the stream runs dry the remaining
 * fields keep their current values.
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
 * A message containing information about the player's war.
 */
public class WarState extends Message {

    /**
     * The current state of our queue.
     */
    public QueueState queueState = QueueState.NOT_QUEUED;

    /**
     * True if we have auto-queue on.
     */
    public Boolean autoQueue = false;

    /**
     * True if we joined after the war began.
     */
    public Boolean joinedAfterWar = false;

    /**
     * Unclaimed rewards.
     */
    public Map<ResourceType, Integer> unclaimedRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);

    /**
     * Personal rewards.
     */
    public Map<ResourceType, Integer> personalRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);

    /**
     * True if there are unviewed war results.
     */
    public Boolean unviewedResults = false;

    /**
     * Information about the war.
     */
    public WarInfo info = new WarInfo();

    /**
     * Builds a message holding the default field values. writeBody later unboxes every boxed field
     * and walks info, both kingdoms and both flags, so all of them must be non-null before it is
     * called.
     */
    public WarState() {
        super("WarState1");
    }

    /**
     * Parses a received body after the base constructor has been handed the same stream.
     */
    public WarState(MarkableInputStream in) throws IOException {
        super("WarState1", in);
        if (in.available() == 0) {
            // With no body bytes left, every field keeps its default and the message is tagged V1,
            // the same version the legacy branch sets.
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            int version = in.read();
            // A legacy body must continue with three zero bytes after the 42. If any of them is
            // non-zero, the constructor throws.
            if (version == 42) {
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
                setProtocolVersion(ProtocolVersion.V1);
                // Passing forced as true tells readLegacy that the first 42 marker was already
                // consumed here, so it takes the marker as present and reads queueState straight
                // away.
                readLegacy(in, true);
            } else if (version == 43) {
                // The boolean returned by readFields is ignored here, so a parse that stops early
                // on RETURN still yields a message holding the fields read so far plus defaults.
                readFields(in);
            } else {
                // Any other leading byte is rejected with the same exception type and text as a
                // bad legacy prefix.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    /**
     * Reads the tagged layout in writeBody's order: queueState, autoQueue, joinedAfterWar,
     * unclaimedRewards, personalRewards, unviewedResults, and finally the nested info record
     * through readInfo. A field is considered only while bytes remain. resolveFieldAction then
     * yields READ to decode the value, or RETURN to stop and return false. Any other action leaves
     * the field at its current value without reading it. Returns true only when neither this
     * method nor readInfo meets a RETURN.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        // tmp holds the current map's entry count while that map's three loops run.
        int tmp;
        FieldAction action;
        if (in.available() != 0) {
            // The 0x10 argument is the tag byte writeBody emits before every field.
            action = resolveFieldAction(0x10, in);
            switch (action) {
                case READ:
                    int i0 = DataStreams.readInt(in);
                    // An ordinal outside the constants array, such as -1, falls back to NOT_QUEUED
                    // instead of throwing ArrayIndexOutOfBoundsException.
                    this.queueState = i0 >= 0 && i0 < QueueState.getConstants().length ? QueueState.getConstants()[i0] : QueueState.NOT_QUEUED;
                    break;
                case RETURN: return false;
                default: break;
            }
        }
        if (in.available() != 0) {
            action = resolveFieldAction(0x10, in);
            switch (action) {
                case READ:
                    this.autoQueue = DataStreams.readBoolean(in);
                    break;
                case RETURN: return false;
                default: break;
            }
        }
        if (in.available() != 0) {
            action = resolveFieldAction(0x10, in);
            switch (action) {
                case READ:
                    this.joinedAfterWar = DataStreams.readBoolean(in);
                    break;
                case RETURN: return false;
                default: break;
            }
        }
        if (in.available() != 0) {
            action = resolveFieldAction(0x10, in);
            switch (action) {
                case READ:
                    // unclaimedRewards
                    java.util.List<Integer> unclaimedRewards_l = new java.util.ArrayList<Integer>();
                    // The map is replaced before any entry is read, so a READ discards whatever
                    // the field held. The single-element lists _l, _k and _v below each wrap one
                    // list, which is always reached through get(0).
                    this.unclaimedRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
                    // The layout is the entry count, then that many key ordinals, then that many
                    // values. A count of zero or below skips all three loops and leaves the map
                    // empty.
                    unclaimedRewards_l.add(DataStreams.readInt(in));
                    // keys
                    java.util.List<java.util.List<ResourceType>> unclaimedRewards_k = new java.util.ArrayList<java.util.List<ResourceType>>();
                    unclaimedRewards_k.add(new java.util.ArrayList<ResourceType>());
                    tmp = unclaimedRewards_l.get(0);
                    for (int i1 = 0; i1 < tmp; ++i1) {
                        int i0 = DataStreams.readInt(in);
                        // Out-of-range key ordinals fall back to GOLD, so two bad ordinals such as
                        // -1 and -5 both decode as GOLD.
                        ResourceType tmp2 = i0 >= 0 && i0 < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[i0] : ResourceType.GOLD;
                        unclaimedRewards_k.get(0).add(tmp2);
                    }
                    // values
                    java.util.List<java.util.List<Integer>> unclaimedRewards_v = new java.util.ArrayList<java.util.List<Integer>>();
                    unclaimedRewards_v.add(new java.util.ArrayList<Integer>());
                    tmp = unclaimedRewards_l.get(0);
                    // Values are read in a second pass after all keys, so the single count governs
                    // both blocks.
                    for (int i1 = 0; i1 < tmp; ++i1) {
                        Integer tmp2 = DataStreams.readInt(in);
                        unclaimedRewards_v.get(0).add(tmp2);
                    }
                    // convert map
                    java.util.List<ResourceType> unclaimedRewards_keys = unclaimedRewards_k.get(0);
                    java.util.List<Integer> unclaimedRewards_values = unclaimedRewards_v.get(0);
                    tmp = unclaimedRewards_l.get(0);
                    for (int i1 = 0; i1 < tmp; ++i1) {
                        // Keys and values are paired by position, and put keeps the last value for
                        // a repeated key. With count 2, keys [-1, -5] and values [5, 7], both keys
                        // decode to GOLD and the map ends as {GOLD=7}, one entry for a count of 2.
                        this.unclaimedRewards.put(unclaimedRewards_keys.get(i1), unclaimedRewards_values.get(i1));
                    }
                    break;
                case RETURN: return false;
                default: break;
            }
        }
        if (in.available() != 0) {
            action = resolveFieldAction(0x10, in);
            switch (action) {
                case READ:
                    // personalRewards
                    java.util.List<Integer> personalRewards_l = new java.util.ArrayList<Integer>();
                    // Decoded exactly like unclaimedRewards: count, all key ordinals with GOLD as
                    // fallback, all values, then pairing by position.
                    this.personalRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
                    personalRewards_l.add(DataStreams.readInt(in));
                    // keys
                    java.util.List<java.util.List<ResourceType>> personalRewards_k = new java.util.ArrayList<java.util.List<ResourceType>>();
                    personalRewards_k.add(new java.util.ArrayList<ResourceType>());
                    tmp = personalRewards_l.get(0);
                    for (int i1 = 0; i1 < tmp; ++i1) {
                        int i0 = DataStreams.readInt(in);
                        ResourceType tmp2 = i0 >= 0 && i0 < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[i0] : ResourceType.GOLD;
                        personalRewards_k.get(0).add(tmp2);
                    }
                    // values
                    java.util.List<java.util.List<Integer>> personalRewards_v = new java.util.ArrayList<java.util.List<Integer>>();
                    personalRewards_v.add(new java.util.ArrayList<Integer>());
                    tmp = personalRewards_l.get(0);
                    for (int i1 = 0; i1 < tmp; ++i1) {
                        Integer tmp2 = DataStreams.readInt(in);
                        personalRewards_v.get(0).add(tmp2);
                    }
                    // convert map
                    java.util.List<ResourceType> personalRewards_keys = personalRewards_k.get(0);
                    java.util.List<Integer> personalRewards_values = personalRewards_v.get(0);
                    tmp = personalRewards_l.get(0);
                    for (int i1 = 0; i1 < tmp; ++i1) {
                        // A repeated key keeps the last value here as well, so the map can hold
                        // fewer entries than the count sent.
                        this.personalRewards.put(personalRewards_keys.get(i1), personalRewards_values.get(i1));
                    }
                    break;
                case RETURN: return false;
                default: break;
            }
        }
        if (in.available() != 0) {
            action = resolveFieldAction(0x10, in);
            switch (action) {
                case READ:
                    this.unviewedResults = DataStreams.readBoolean(in);
                    break;
                case RETURN: return false;
                default: break;
            }
        }
        // The info record is the last field, so a RETURN anywhere inside it makes readFields
        // return false as well.
        if (!readInfo(in)) {
            return false;
        }
        return true;
    }

    /**
     * Decodes the nested war record that writeBody writes last. One action at the top decides
     * whether the record is read at all. On READ, info is replaced by a fresh WarInfo and its
     * fields follow, each guarded by available() and resolveFieldAction as in readFields. The
     * attacker and defender kingdoms sit one level deeper, and their flags two levels deeper.
     * Returns false as soon as any level yields RETURN, and true otherwise, including when no
     * bytes remain.
     */
    protected boolean readInfo(MarkableInputStream in) throws IOException {
        FieldAction action;
        if (in.available() != 0) {
            // This one action covers the whole record: a result other than READ or RETURN leaves
            // info and all its sub-fields untouched.
            action = resolveFieldAction(0x10, in);
            switch (action) {
                case READ:
                    // This mark pairs with the resetToMark after winnerId, matching the
                    // reserveLength writeBody issues before warId. The nested marks for kingdoms
                    // and flags are each closed before this one.
                    in.mark();
                    // With a fresh WarInfo, any sub-field skipped below keeps WarInfo's own
                    // default rather than a value left from an earlier read.
                    this.info = new WarInfo();
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                // The field order inside info must match writeBody: warId,
                                // startTime, battleStartTime, endTime, nextWarTime, active, finished,
                                // attacker, defender, attackerScore, defenderScore, winnerId.
                                this.info.warId = DataStreams.readLong(in);
                                // The client reads the war id as info.id as well (RaidAttackScreen, RaidOutcomeScreen).
                                this.info.id = this.info.warId;
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.startTime = DataStreams.readLong(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.battleStartTime = DataStreams.readLong(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.endTime = DataStreams.readLong(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.nextWarTime = DataStreams.readLong(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.active = DataStreams.readBoolean(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.finished = DataStreams.readBoolean(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                // Opens the attacker record, matching the reserveLength writeBody
                                // issues just before kingdomID. It is closed by the resetToMark
                                // after the flag record is done.
                                in.mark();
                                // A fresh BasicKingdomInfo replaces the attacker, so skipped
                                // sub-fields take its defaults.
                                this.info.attacker = new BasicKingdomInfo();
                                if (in.available() != 0) {
                                    action = resolveFieldAction(0x10, in);
                                    switch (action) {
                                        case READ:
                                            this.info.attacker.kingdomID = DataStreams.readLong(in);
                                            break;
                                        case RETURN: return false;
                                        default: break;
                                    }
                                }
                                if (in.available() != 0) {
                                    action = resolveFieldAction(0x10, in);
                                    switch (action) {
                                        case READ:
                                            this.info.attacker.name = DataStreams.readString(in);
                                            break;
                                        case RETURN: return false;
                                        default: break;
                                    }
                                }
                                if (in.available() != 0) {
                                    action = resolveFieldAction(0x10, in);
                                    switch (action) {
                                        case READ:
                                            // The flag record sits inside the attacker record, so
                                            // its mark is the innermost open one and is closed
                                            // first, by the resetToMark after iconColorValue.
                                            in.mark();
                                            this.info.attacker.flag = new KingdomFlags();
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        this.info.attacker.flag.trimStyle = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        this.info.attacker.flag.emblem = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        int i1 = DataStreams.readInt(in);
                                                        // baseColor and iconColor arrive as Tier ordinals,
                                                        // and an index outside the cached values, e.g. -1,
                                                        // falls back to Tier.DEFAULT. baseColorValue and
                                                        // iconColorValue below are read as plain ints with
                                                        // no range check.
                                                        this.info.attacker.flag.baseColor = i1 >= 0 && i1 < Tier.getCachedValues().length ? Tier.getCachedValues()[i1] : Tier.DEFAULT;
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        int i1 = DataStreams.readInt(in);
                                                        this.info.attacker.flag.iconColor = i1 >= 0 && i1 < Tier.getCachedValues().length ? Tier.getCachedValues()[i1] : Tier.DEFAULT;
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        this.info.attacker.flag.baseColorValue = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        this.info.attacker.flag.iconColorValue = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            // Closes the flag record before the attacker record's
                                            // own resetToMark below, mirroring the two
                                            // back-to-back patchLength calls in writeBody.
                                            in.resetToMark();
                                            break;
                                        case RETURN: return false;
                                        default: break;
                                    }
                                }
                                // Closes the attacker record. The defender record follows at the
                                // same nesting level inside info.
                                in.resetToMark();
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                // The defender record repeats the attacker layout exactly, with
                                // its own mark, kingdomID, name and nested flag record.
                                in.mark();
                                this.info.defender = new BasicKingdomInfo();
                                if (in.available() != 0) {
                                    action = resolveFieldAction(0x10, in);
                                    switch (action) {
                                        case READ:
                                            this.info.defender.kingdomID = DataStreams.readLong(in);
                                            break;
                                        case RETURN: return false;
                                        default: break;
                                    }
                                }
                                if (in.available() != 0) {
                                    action = resolveFieldAction(0x10, in);
                                    switch (action) {
                                        case READ:
                                            this.info.defender.name = DataStreams.readString(in);
                                            break;
                                        case RETURN: return false;
                                        default: break;
                                    }
                                }
                                if (in.available() != 0) {
                                    action = resolveFieldAction(0x10, in);
                                    switch (action) {
                                        case READ:
                                            // Innermost mark for the defender's flag, closed by
                                            // the resetToMark after its iconColorValue.
                                            in.mark();
                                            this.info.defender.flag = new KingdomFlags();
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        this.info.defender.flag.trimStyle = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        this.info.defender.flag.emblem = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        int i1 = DataStreams.readInt(in);
                                                        // Same Tier fallback as for the attacker: an
                                                        // out-of-range ordinal becomes Tier.DEFAULT.
                                                        this.info.defender.flag.baseColor = i1 >= 0 && i1 < Tier.getCachedValues().length ? Tier.getCachedValues()[i1] : Tier.DEFAULT;
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        int i1 = DataStreams.readInt(in);
                                                        this.info.defender.flag.iconColor = i1 >= 0 && i1 < Tier.getCachedValues().length ? Tier.getCachedValues()[i1] : Tier.DEFAULT;
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        this.info.defender.flag.baseColorValue = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                action = resolveFieldAction(0x10, in);
                                                switch (action) {
                                                    case READ:
                                                        this.info.defender.flag.iconColorValue = DataStreams.readInt(in);
                                                        break;
                                                    case RETURN: return false;
                                                    default: break;
                                                }
                                            }
                                            in.resetToMark();
                                            break;
                                        case RETURN: return false;
                                        default: break;
                                    }
                                }
                                // Closes the defender record, leaving only the info record open
                                // for the score and winner fields.
                                in.resetToMark();
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    // The two scores and winnerId follow both kingdom records inside the info
                    // record, in the order writeBody writes them.
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.attackerScore = DataStreams.readInt(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.defenderScore = DataStreams.readInt(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    if (in.available() != 0) {
                        action = resolveFieldAction(0x10, in);
                        switch (action) {
                            case READ:
                                this.info.winnerId = DataStreams.readLong(in);
                                break;
                            case RETURN: return false;
                            default: break;
                        }
                    }
                    // Closes the info record opened before warId, balancing the first mark in this
                    // method.
                    in.resetToMark();
                    break;
                case RETURN: return false;
                default: break;
            }
        }
        // Reached when the record was read in full, passed over by a non-READ action, or absent
        // because no bytes remained.
        return true;
    }

    /**
     * Reads the legacy layout, where each field is preceded by the int marker 42 and appears in
     * the order writeLegacyBody writes it. Before each marker the method returns if no bytes
     * remain, and any marker other than 42 also ends the read, so every later field keeps its
     * current value. With forced true the caller has already consumed the first marker; with
     * forced false the method reads that marker itself.
     */
    protected void readLegacy(MarkableInputStream in, boolean forced) throws IOException {
    	int tmp;
    	if (!forced) {
	        if (in.available() == 0) {
	            return;
	        }
	        tmp = DataStreams.readInt(in);
        } else {
            // The constructor has already checked this first marker, so it is taken as 42 without
            // reading.
            tmp = 42;
        }
        // With forced false, a first int other than 42 returns before any field is touched.
        if (tmp == 42) {
            int i0 = DataStreams.readInt(in);
            // Same ordinal fallback to NOT_QUEUED as the tagged reader.
            this.queueState = i0 >= 0 && i0 < QueueState.getConstants().length ? QueueState.getConstants()[i0] : QueueState.NOT_QUEUED;
        } else {
            return;
        }
        // Every later field repeats this guard: return on an empty stream, read the int marker,
        // and return unless it is 42.
        if (in.available() == 0) {
            return;
        }
        tmp = DataStreams.readInt(in);
        if (tmp == 42) {
            this.autoQueue = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() == 0) {
            return;
        }
        tmp = DataStreams.readInt(in);
        if (tmp == 42) {
            this.joinedAfterWar = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() == 0) {
            return;
        }
        tmp = DataStreams.readInt(in);
        if (tmp == 42) {
            // unclaimedRewards
            tmp = DataStreams.readInt(in);
            // Unlike the tagged layout, entries here alternate key then value, and the map becomes
            // a HashMap rather than an EnumMap. Its iteration order on a later write is therefore
            // HashMap order, not ordinal order.
            this.unclaimedRewards = new HashMap<ResourceType, Integer>(legacyMapCapacity(tmp));
            int size1 = tmp;
            for (int i1 = 0; i1 < size1; ++i1) {
                int i0 = DataStreams.readInt(in);
                // As in readFields, out-of-range ordinals become GOLD and a repeated key keeps its
                // later value.
                ResourceType tmp2 = i0 >= 0 && i0 < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[i0] : ResourceType.GOLD;
                int v = DataStreams.readInt(in);
                this.unclaimedRewards.put(tmp2, v);
            }
        } else {
            return;
        }
        if (in.available() == 0) {
            return;
        }
        tmp = DataStreams.readInt(in);
        if (tmp == 42) {
            // personalRewards
            tmp = DataStreams.readInt(in);
            // Decoded like unclaimedRewards above, with the same capacity clamp and the same
            // interleaved key and value pairs.
            this.personalRewards = new HashMap<ResourceType, Integer>(legacyMapCapacity(tmp));
            int size13 = tmp;
            for (int i13 = 0; i13 < size13; ++i13) {
                int i0 = DataStreams.readInt(in);
                ResourceType tmp2 = i0 >= 0 && i0 < ResourceType.getCachedValues().length ? ResourceType.getCachedValues()[i0] : ResourceType.GOLD;
                int v = DataStreams.readInt(in);
                this.personalRewards.put(tmp2, v);
            }
        } else {
            return;
        }
        if (in.available() == 0) {
            return;
        }
        tmp = DataStreams.readInt(in);
        if (tmp == 42) {
            this.unviewedResults = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() == 0) {
            return;
        }
        // This last marker precedes the war record, whose legacy fields WarInfo reads itself.
        tmp = DataStreams.readInt(in);
        if (tmp != 42) {
            return;
        }
        // A new WarInfo is created only when the marker is 42, so any earlier return leaves the
        // existing info object in place.
        this.info = new WarInfo();
        this.info.readLegacyFields(in, false);
    }

    /**
     * Clamps a count from the stream to the range from 0 to the number of ResourceType values
     * before it is used as a HashMap capacity. A count of -3 gives 0, avoiding the
     * IllegalArgumentException HashMap throws for a negative capacity. A huge count gives the
     * number of resource types, since the map can never hold more distinct keys than that.
     */
    private static int legacyMapCapacity(int count) {
        return Math.max(0, Math.min(count, ResourceType.getCachedValues().length));
    }

    /**
     * Writes the tagged layout that readFields and readInfo read back. The byte 0x10 precedes
     * every field, and maps go out as count, then all key ordinals, then all values. Enums go out
     * as ordinals, so reordering the QueueState, ResourceType or Tier constants changes what a
     * reader decodes. A null boxed field, kingdom, flag or map value throws NullPointerException
     * partway through the write.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws java.io.IOException {
        out.write(0x10);
        DataStreams.writeInt(out, this.queueState.ordinal());
        out.write(0x10);
        DataStreams.writeBoolean(out, this.autoQueue.booleanValue());
        out.write(0x10);
        DataStreams.writeBoolean(out, this.joinedAfterWar.booleanValue());
        out.write(0x10);
        // unclaimedRewards
        DataStreams.writeInt(out, this.unclaimedRewards.size()); // write size
        // split map
        java.util.Map<Object, java.util.List<ResourceType>> unclaimedRewards_splitKeys = new java.util.HashMap<Object, java.util.List<ResourceType>>();
        // The split-keys map, keyed by the rewards map itself, records the keys in the order they
        // are written. The values loop then replays that order, keeping each value in its key's
        // position, which is how readFields pairs them.
        unclaimedRewards_splitKeys.put(this.unclaimedRewards, new java.util.ArrayList<ResourceType>());
        for (ResourceType unclaimedRewards_key : this.unclaimedRewards.keySet()) { // write keys
            DataStreams.writeInt(out, unclaimedRewards_key.ordinal());
            unclaimedRewards_splitKeys.get(this.unclaimedRewards).add(unclaimedRewards_key);
        }
        // Each value is written in the recorded key order, so the value at position i belongs to
        // the key written at position i. A null value throws at intValue.
        for (ResourceType unclaimedRewards_key : unclaimedRewards_splitKeys.get(this.unclaimedRewards)) { // write values
            DataStreams.writeInt(out, this.unclaimedRewards.get(unclaimedRewards_key).intValue());
        }
        out.write(0x10);
        // personalRewards
        DataStreams.writeInt(out, this.personalRewards.size()); // write size
        // split map
        java.util.Map<Object, java.util.List<ResourceType>> personalRewards_splitKeys = new java.util.HashMap<Object, java.util.List<ResourceType>>();
        // Same split as for unclaimedRewards: keys first in keySet order, then values in that same
        // order.
        personalRewards_splitKeys.put(this.personalRewards, new java.util.ArrayList<ResourceType>());
        for (ResourceType personalRewards_key : this.personalRewards.keySet()) { // write keys
            DataStreams.writeInt(out, personalRewards_key.ordinal());
            personalRewards_splitKeys.get(this.personalRewards).add(personalRewards_key);
        }
        for (ResourceType personalRewards_key : personalRewards_splitKeys.get(this.personalRewards)) { // write values
            DataStreams.writeInt(out, this.personalRewards.get(personalRewards_key).intValue());
        }
        out.write(0x10);
        DataStreams.writeBoolean(out, this.unviewedResults.booleanValue());
        out.write(0x10);
        // Opens the info record, which stays open until the final patchLength after winnerId. The
        // attacker, defender and flag records are nested inside it.
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeLong(out, this.info.warId.longValue());
        out.write(0x10);
        DataStreams.writeLong(out, this.info.startTime.longValue());
        out.write(0x10);
        DataStreams.writeLong(out, this.info.battleStartTime.longValue());
        out.write(0x10);
        DataStreams.writeLong(out, this.info.endTime.longValue());
        out.write(0x10);
        DataStreams.writeLong(out, this.info.nextWarTime.longValue());
        out.write(0x10);
        DataStreams.writeBoolean(out, this.info.active.booleanValue());
        out.write(0x10);
        DataStreams.writeBoolean(out, this.info.finished.booleanValue());
        out.write(0x10);
        // Opens the attacker record, which in turn encloses the flag record opened two fields
        // later.
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeLong(out, this.info.attacker.kingdomID.longValue());
        out.write(0x10);
        DataStreams.writeString(out, this.info.attacker.name);
        out.write(0x10);
        // Opens the attacker's flag record, the innermost level, matched by the first of the two
        // patchLength calls below.
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeInt(out, this.info.attacker.flag.trimStyle.intValue());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.attacker.flag.emblem.intValue());
        out.write(0x10);
        // Tier values go out as ordinals, which readInfo maps back with Tier.DEFAULT as fallback.
        DataStreams.writeInt(out, this.info.attacker.flag.baseColor.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.attacker.flag.iconColor.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.attacker.flag.baseColorValue.intValue());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.attacker.flag.iconColorValue.intValue());
        // The first patchLength closes the flag record and the second closes the attacker record,
        // the reverse of their reserveLength order. readInfo closes its marks in the same reverse
        // order.
        out.patchLength();
        out.patchLength();
        out.write(0x10);
        // The defender record repeats the attacker layout, with its own reserveLength for the
        // kingdom and another for its flag.
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeLong(out, this.info.defender.kingdomID.longValue());
        out.write(0x10);
        DataStreams.writeString(out, this.info.defender.name);
        out.write(0x10);
        out.reserveLength();
        out.write(0x10);
        DataStreams.writeInt(out, this.info.defender.flag.trimStyle.intValue());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.defender.flag.emblem.intValue());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.defender.flag.baseColor.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.defender.flag.iconColor.ordinal());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.defender.flag.baseColorValue.intValue());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.defender.flag.iconColorValue.intValue());
        // Closes the defender's flag record, then the defender record, leaving the info record
        // open for the scores and winner.
        out.patchLength();
        out.patchLength();
        // The scores and winnerId are written inside the info record after both kingdoms, where
        // readInfo expects them.
        out.write(0x10);
        DataStreams.writeInt(out, this.info.attackerScore.intValue());
        out.write(0x10);
        DataStreams.writeInt(out, this.info.defenderScore.intValue());
        out.write(0x10);
        DataStreams.writeLong(out, this.info.winnerId.longValue());
        // Closes the info record reserved before warId.
        out.patchLength();
    }

    /**
     * Writes the legacy layout that readLegacy reads back. The int 42 precedes each field, and
     * maps go out as count followed by alternating key ordinal and value. The war record comes
     * last, through WarInfo's own writeLegacyBody. No 0x10 tags or nested lengths are written.
     * Entry order follows each map's entrySet, and readLegacy does not depend on it because each
     * key travels with its value.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws java.io.IOException {
        // The stream constructor consumes this first marker itself, then calls readLegacy with
        // forced set.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.queueState.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.autoQueue.booleanValue());
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.joinedAfterWar.booleanValue());
        DataStreams.writeInt(out, 42);
        // unclaimedRewards
        DataStreams.writeInt(out, this.unclaimedRewards.size()); // write size
        // Each entry writes its key ordinal followed at once by its value, the interleaved form
        // readLegacy expects, unlike the separate key and value blocks of writeBody.
        for (Map.Entry<ResourceType, Integer> unclaimedRewards_entry : this.unclaimedRewards.entrySet()) {
            DataStreams.writeInt(out, unclaimedRewards_entry.getKey().ordinal()); // write key
            DataStreams.writeInt(out, unclaimedRewards_entry.getValue().intValue()); // write value
        }
        DataStreams.writeInt(out, 42);
        // personalRewards
        DataStreams.writeInt(out, this.personalRewards.size()); // write size
        for (Map.Entry<ResourceType, Integer> personalRewards_entry : this.personalRewards.entrySet()) {
            DataStreams.writeInt(out, personalRewards_entry.getKey().ordinal()); // write key
            DataStreams.writeInt(out, personalRewards_entry.getValue().intValue()); // write value
        }
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.unviewedResults.booleanValue());
        // readLegacy reads this marker itself before creating a fresh WarInfo and handing it the
        // rest of the stream.
        DataStreams.writeInt(out, 42);
        // WarInfo writes its own legacy fields here, so info must be non-null.
        this.info.writeLegacyBody(out);
    }

    /**
     * Lists every field in declaration order, with the maps and info rendered by their own
     * toString. String concatenation prints a null field as null instead of throwing.
     */
    @Override
    public String toString() {
        return "WarState" +
            " [queueState=" + this.queueState +
            ", autoQueue=" + this.autoQueue +
            ", joinedAfterWar=" + this.joinedAfterWar +
            ", unclaimedRewards=" + unclaimedRewards +
            ", personalRewards=" + personalRewards +
            ", unviewedResults=" + this.unviewedResults +
            ", info=" + this.info +
            ']';
    }
}
