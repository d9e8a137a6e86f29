/*
 * Holds a kingdom's profile, made up of member policies, two nested BasicKingdomInfo records,
 * counts, times, scores and text, and converts it to and from both grunt layouts. The stream
 * constructor reads the first body byte, then readFields or readLegacyFields fills the public
 * fields in one fixed order that writeBody and writeLegacyBody repeat field for field. Five
 * Object-typed fields own a slot in both layouts with no value behind it, so the slot count stays
 * equal on both sides. The EmpireStatus instance travels with the object but is never read or
 * written by these methods.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Wire message "KingdomInfo1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class KingdomInfo extends Message {

    /**
     * Client-side status of the player's empire: while its remaining time is positive the empire
     * button of the castle shows a timer and stays disabled. Not on the wire; 0 until something
     * sets it.
     */
    public static class EmpireStatus {
        public long remainingTime;
    }

    /**
     * Each KingdomInfo gets its own EmpireStatus, so a KingdomInfo built from a stream always
     * starts with remainingTime 0, and setting it on one instance leaves others untouched.
     */
    public EmpireStatus empireStatus = new EmpireStatus();

    /**
     * From here on, fields appear in the order both readers and both writers use. An enum starts
     * at its first constant, a number at zero, a string empty, and each Object field null; a field
     * keeps this value when the body ends before its slot.
     */
    public MemberPolicy accessLevel = MemberPolicy.values()[0];
    public MemberPolicy accessPolicy = MemberPolicy.values()[0];
    /**
     * basicInfo and info each start as a separate empty BasicKingdomInfo, so both writers can call
     * writeBody on them straight away; setting either to null makes writing throw
     * NullPointerException.
     */
    public BasicKingdomInfo basicInfo = new BasicKingdomInfo();
    public Integer capacity = 0;
    public Long createdAt = 0L;
    public Long createdTime = 0L;
    public String description = "";
    /**
     * details, header, joinPolicy, kingdom and leagueRank are typed Object: each has a slot in
     * both layouts, but no value is ever read into it or written from it.
     */
    public Object details = null;
    public Integer draws = 0;
    public Object header = null;
    /**
     * The float fields influence, rating, ratio, score, totalInfluence and worldScore go through
     * readFloat and writeFloat, not the int helpers.
     */
    public Float influence = 0f;
    public Integer influenceRequired = 0;
    public BasicKingdomInfo info = new BasicKingdomInfo();
    public Object joinPolicy = null;
    public Object kingdom = null;
    public Long lastActiveAt = 0L;
    public LeagueTier league = LeagueTier.values()[0];
    public Object leagueRank = null;
    public LeagueTier leagueTier = LeagueTier.values()[0];
    public Integer level = 0;
    public Integer losses = 0;
    public Integer maxCities = 0;
    public Integer maxMembers = 0;
    public Integer memberCount = 0;
    public MemberPolicy memberPolicy = MemberPolicy.values()[0];
    public String members = "";
    public Integer minInfluence = 0;
    public String motto = "";
    public MemberPolicy newMemberPolicy = MemberPolicy.values()[0];
    public Integer points = 0;
    public MemberPolicy policy = MemberPolicy.values()[0];
    public Integer pop = 0;
    public Integer rank = 0;
    public Float rating = 0f;
    public Float ratio = 0f;
    public Float score = 0f;
    public Integer serverId = 0;
    public Integer size = 0;
    public String tag = "";
    public Integer ties = 0;
    public Integer titanCount = 0;
    public Integer totalCities = 0;
    public Float totalInfluence = 0f;
    public Long updatedAt = 0L;
    public Long updatedTime = 0L;
    public Integer wins = 0;
    public Integer worldMembers = 0;
    public Float worldScore = 0f;

    public KingdomInfo() {
        super("KingdomInfo1");
    }

    public KingdomInfo(MarkableInputStream in) throws IOException {
        super("KingdomInfo1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // The first body byte decides the layout: 42 starts legacy, 43 tagged, and any other byte
        // throws a RuntimeException.
        final int type = in.read();
        if (type == 42) {
            // 42 plus three zero bytes is read as the first legacy field's marker, so
            // readLegacyFields runs headless and begins with accessLevel's value; a nonzero byte
            // among the three throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean from readFields is dropped; a RETURN there only leaves later fields at
            // their defaults.
            readFields(in);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Every block in this method has this shape: try the slot only while bytes remain and
        // resolve tag 16. READ then stores the value, RETURN ends the whole read with false, and
        // any other action leaves the field unchanged and moves on. A body that ends right after
        // capacity leaves createdAt and everything after it at their defaults and still returns
        // true.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    // An ordinal below 0, or at or above MemberPolicy.values().length, maps to the
                    // first MemberPolicy constant instead of throwing.
                    this.accessLevel = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
                    break;
                }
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
                    // accessPolicy decodes with the same fallback but is stored apart from
                    // accessLevel; nothing here checks that the two agree.
                    this.accessPolicy = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The nested record reads its own tagged fields between mark and resetToMark,
                    // and basicInfo is replaced only after that read finishes; if readFields
                    // throws, basicInfo keeps its previous value. The nested readFields result is
                    // not checked.
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.basicInfo = value0;
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // A plain int slot, paired with the writeInt that both writers use for
                    // capacity.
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
                    // createdAt and createdTime are separate long slots, paired with writeLong in
                    // both writers; pairing each reader with the matching writer is what keeps
                    // later slots aligned.
                    this.createdAt = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.createdTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // description is read with readString and must stay paired with writeString in
                    // both writers.
                    this.description = DataStreams.readString(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // The details slot is still resolved as a field, so the slot count matches writeBody,
        // which emits tag 16 with nothing after it for details.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.details keeps its default: its type has no wire form.
                    break;
                }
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
        // header is the second empty slot: the tag is resolved, nothing is read, and the null
        // default stays.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.header keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // influence is a float slot and influenceRequired right after it is an int, so
                    // the two readers must not be swapped.
                    this.influence = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.influenceRequired = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // info is a second, independent BasicKingdomInfo, read exactly like basicInfo and swapped
        // in only once fully read; the two are never merged.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.info = value0;
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // joinPolicy and kingdom take two empty slots in a row before lastActiveAt.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.joinPolicy keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.kingdom keeps its default: its type has no wire form.
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.lastActiveAt = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // league and leagueTier both decode LeagueTier ordinals with a fallback to the first
        // constant; the empty leagueRank slot sits between them.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.league = (ordinal0 >= 0 && ordinal0 < LeagueTier.values().length) ? LeagueTier.values()[ordinal0] : LeagueTier.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.leagueRank keeps its default: its type has no wire form.
                    break;
                }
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
                    this.leagueTier = (ordinal0 >= 0 && ordinal0 < LeagueTier.values().length) ? LeagueTier.values()[ordinal0] : LeagueTier.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // level, losses, maxCities, maxMembers and memberCount are five consecutive int slots.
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
                    this.maxCities = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.maxMembers = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.memberCount = DataStreams.readInt(in);
                    break;
                }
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
                    this.memberPolicy = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // members is one string slot, filled by a single readString, not a list.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.members = DataStreams.readString(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // minInfluence is an int slot between the strings members and motto, so each of the three
        // keeps its own DataStreams reader.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.minInfluence = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.motto = DataStreams.readString(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // newMemberPolicy uses the same MemberPolicy fallback, as does policy a few slots on; none
        // of the five MemberPolicy fields is checked against another.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    int ordinal0 = DataStreams.readInt(in);
                    this.newMemberPolicy = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // points and pop are int slots with the policy ordinal between them.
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
                    int ordinal0 = DataStreams.readInt(in);
                    this.policy = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.pop = DataStreams.readInt(in);
                    break;
                }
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
        // rating, ratio and score are three floats in a row; reordering them here must be repeated
        // in readLegacyFields and in both writers.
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
                    this.ratio = DataStreams.readFloat(in);
                    break;
                }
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
        // serverId, size, ties, titanCount and totalCities are int slots, but tag, a string, sits
        // between size and ties, so code added after size must not assume an int follows.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.serverId = DataStreams.readInt(in);
                    break;
                }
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
                    this.tag = DataStreams.readString(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.ties = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.titanCount = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.totalCities = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // totalInfluence is a float slot between the int totalCities and the long updatedAt, so
        // each of the three uses a different DataStreams reader.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.totalInfluence = DataStreams.readFloat(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // updatedAt and updatedTime are separate long slots, read and written apart like createdAt
        // and createdTime.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.updatedAt = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.updatedTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // wins and worldMembers are int slots ahead of the final float worldScore.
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
                    this.worldMembers = DataStreams.readInt(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // worldScore is the last slot; the method then returns true without checking for leftover
        // bytes, which stay unread.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.worldScore = DataStreams.readFloat(in);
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
     * Legacy reader: slots come in readFields' order, and each needs bytes left and an int marker
     * of 42; otherwise the method returns and later fields keep their defaults. With headless true
     * the first marker counts as already consumed. A marker that is not 42 is still taken off the
     * stream before returning.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            int ordinal0 = DataStreams.readInt(in);
            // Same fallback as the tagged reader: an out-of-range ordinal gives the first
            // MemberPolicy constant.
            this.accessLevel = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.accessPolicy = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Even in the legacy layout the nested basicInfo is read with the tagged readFields,
            // because writeLegacyBody writes it with the tagged writeBody.
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.basicInfo = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.capacity = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.createdAt = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.createdTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // description uses readString here too, matching writeString in writeLegacyBody.
            this.description = DataStreams.readString(in);
        } else {
            return;
        }
        // The details marker is consumed with no value after it, mirroring writeLegacyBody, which
        // writes a bare 42 for this slot.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.details keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.draws = DataStreams.readInt(in);
        } else {
            return;
        }
        // header, like details, has a marker and no value.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.header keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.influence = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.influenceRequired = DataStreams.readInt(in);
        } else {
            return;
        }
        // info is read like basicInfo: in tagged form inside the legacy body, and swapped in after
        // the nested read.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.info = value0;
        } else {
            return;
        }
        // joinPolicy and kingdom each need their own 42 marker even though no value follows; a
        // missing marker stops the read before lastActiveAt.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.joinPolicy keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.kingdom keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastActiveAt = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            // League ordinals fall back to the first LeagueTier constant when out of range.
            this.league = (ordinal0 >= 0 && ordinal0 < LeagueTier.values().length) ? LeagueTier.values()[ordinal0] : LeagueTier.values()[0];
        } else {
            return;
        }
        // leagueRank has a marker only, then come leagueTier's marker and value.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.leagueRank keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.leagueTier = (ordinal0 >= 0 && ordinal0 < LeagueTier.values().length) ? LeagueTier.values()[ordinal0] : LeagueTier.values()[0];
        } else {
            return;
        }
        // From level to memberCount the legacy slots are plain ints, each behind its own marker.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.level = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.losses = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxCities = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxMembers = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.memberCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.memberPolicy = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
        } else {
            return;
        }
        // members and motto are string slots read with readString, with minInfluence between them.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.members = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.minInfluence = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.motto = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.newMemberPolicy = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.points = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            int ordinal0 = DataStreams.readInt(in);
            this.policy = (ordinal0 >= 0 && ordinal0 < MemberPolicy.values().length) ? MemberPolicy.values()[ordinal0] : MemberPolicy.values()[0];
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.pop = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rank = DataStreams.readInt(in);
        } else {
            return;
        }
        // rating, ratio and score are three float slots, in the same order as readFields.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.rating = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ratio = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.serverId = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.size = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.tag = DataStreams.readString(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.ties = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.titanCount = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.totalCities = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // totalInfluence is a float slot here as well, read with readFloat.
            this.totalInfluence = DataStreams.readFloat(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // updatedAt and updatedTime are long slots, read with readLong as in readFields.
            this.updatedAt = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.updatedTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.wins = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.worldMembers = DataStreams.readInt(in);
        } else {
            return;
        }
        // After worldScore the method ends; leftover bytes are not checked.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.worldScore = DataStreams.readFloat(in);
        } else {
            return;
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Tag byte 16 then the value, slot by slot in readFields' order. Enums go out as ordinals,
        // so reordering an enum's constants changes what stored values decode to. A null enum
        // field makes ordinal() throw NullPointerException.
        out.write(16);
        DataStreams.writeInt(out, this.accessLevel.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.accessPolicy.ordinal());
        out.write(16);
        // reserveLength and patchLength bracket basicInfo's body, the length frame the class
        // comment gives nested messages; the nested write has to sit between the two calls.
        out.reserveLength();
        this.basicInfo.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.capacity);
        out.write(16);
        DataStreams.writeLong(out, this.createdAt);
        out.write(16);
        DataStreams.writeLong(out, this.createdTime);
        out.write(16);
        DataStreams.writeString(out, this.description);
        // details gets its tag and no value, holding its slot so the fields after it stay where
        // readFields looks for them.
        out.write(16);
        // this.details is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.draws);
        // header gets a bare tag too, for the same reason.
        out.write(16);
        // this.header is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeFloat(out, this.influence);
        out.write(16);
        DataStreams.writeInt(out, this.influenceRequired);
        out.write(16);
        // info is framed the same way as basicInfo and is written from its own object, not from
        // basicInfo.
        out.reserveLength();
        this.info.writeBody(out);
        out.patchLength();
        // joinPolicy and kingdom get two bare tags in a row.
        out.write(16);
        // this.joinPolicy is not written: its type has no wire form.
        out.write(16);
        // this.kingdom is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.lastActiveAt);
        out.write(16);
        DataStreams.writeInt(out, this.league.ordinal());
        // leagueRank gets one bare tag between the two LeagueTier ordinals.
        out.write(16);
        // this.leagueRank is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeInt(out, this.leagueTier.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.level);
        out.write(16);
        DataStreams.writeInt(out, this.losses);
        out.write(16);
        DataStreams.writeInt(out, this.maxCities);
        out.write(16);
        DataStreams.writeInt(out, this.maxMembers);
        out.write(16);
        DataStreams.writeInt(out, this.memberCount);
        out.write(16);
        DataStreams.writeInt(out, this.memberPolicy.ordinal());
        out.write(16);
        // members and motto go out with writeString, matching the readString calls in both
        // readers.
        DataStreams.writeString(out, this.members);
        out.write(16);
        DataStreams.writeInt(out, this.minInfluence);
        out.write(16);
        DataStreams.writeString(out, this.motto);
        out.write(16);
        DataStreams.writeInt(out, this.newMemberPolicy.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.points);
        out.write(16);
        DataStreams.writeInt(out, this.policy.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.pop);
        out.write(16);
        DataStreams.writeInt(out, this.rank);
        out.write(16);
        // rating, ratio and score are written as three floats in this order.
        DataStreams.writeFloat(out, this.rating);
        out.write(16);
        DataStreams.writeFloat(out, this.ratio);
        out.write(16);
        DataStreams.writeFloat(out, this.score);
        out.write(16);
        DataStreams.writeInt(out, this.serverId);
        out.write(16);
        DataStreams.writeInt(out, this.size);
        out.write(16);
        DataStreams.writeString(out, this.tag);
        out.write(16);
        DataStreams.writeInt(out, this.ties);
        out.write(16);
        DataStreams.writeInt(out, this.titanCount);
        out.write(16);
        DataStreams.writeInt(out, this.totalCities);
        out.write(16);
        DataStreams.writeFloat(out, this.totalInfluence);
        out.write(16);
        DataStreams.writeLong(out, this.updatedAt);
        out.write(16);
        DataStreams.writeLong(out, this.updatedTime);
        out.write(16);
        DataStreams.writeInt(out, this.wins);
        out.write(16);
        DataStreams.writeInt(out, this.worldMembers);
        out.write(16);
        // worldScore is the final slot; nothing marks the end of the body here.
        DataStreams.writeFloat(out, this.worldScore);
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Legacy writer: an int 42 before each value, in readLegacyFields' order. The nested infos
        // still use their tagged writeBody inside a length frame, and each of the five Object
        // slots gets a bare 42.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.accessLevel.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.accessPolicy.ordinal());
        DataStreams.writeInt(out, 42);
        // basicInfo is length-framed and written in tagged form, since readLegacyFields reads it
        // with readFields.
        out.reserveLength();
        this.basicInfo.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.capacity);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.createdAt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.createdTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.description);
        // details gets a marker with no value; readLegacyFields consumes just the marker.
        DataStreams.writeInt(out, 42);
        // this.details is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.draws);
        DataStreams.writeInt(out, 42);
        // this.header is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.influence);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.influenceRequired);
        DataStreams.writeInt(out, 42);
        // info is framed and written in tagged form, like basicInfo.
        out.reserveLength();
        this.info.writeBody(out);
        out.patchLength();
        // joinPolicy and kingdom get two bare markers in a row.
        DataStreams.writeInt(out, 42);
        // this.joinPolicy is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.kingdom is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastActiveAt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.league.ordinal());
        // leagueRank gets a bare marker between league and leagueTier.
        DataStreams.writeInt(out, 42);
        // this.leagueRank is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.leagueTier.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.level);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.losses);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxCities);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxMembers);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.memberCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.memberPolicy.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.members);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.minInfluence);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.motto);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.newMemberPolicy.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.points);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.policy.ordinal());
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.pop);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.rank);
        DataStreams.writeInt(out, 42);
        // Floats go through writeFloat, paired with readFloat in readLegacyFields.
        DataStreams.writeFloat(out, this.rating);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.ratio);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.serverId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.size);
        DataStreams.writeInt(out, 42);
        DataStreams.writeString(out, this.tag);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.ties);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.titanCount);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.totalCities);
        DataStreams.writeInt(out, 42);
        DataStreams.writeFloat(out, this.totalInfluence);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.updatedAt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.updatedTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.wins);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.worldMembers);
        DataStreams.writeInt(out, 42);
        // worldScore closes the legacy body; no terminator follows.
        DataStreams.writeFloat(out, this.worldScore);
    }

    @Override
    public String toString() {
        // Lists every wire field in declaration order inside KingdomInfo [...]. The nested infos
        // print through BasicKingdomInfo's own toString, Object fields still null print as null,
        // and empireStatus is left out.
        final StringBuilder out = new StringBuilder();
        out.append("accessLevel=").append(this.accessLevel);
        out.append(", accessPolicy=").append(this.accessPolicy);
        out.append(", basicInfo=").append(this.basicInfo);
        out.append(", capacity=").append(this.capacity);
        out.append(", createdAt=").append(this.createdAt);
        out.append(", createdTime=").append(this.createdTime);
        out.append(", description=").append(this.description);
        out.append(", details=").append(this.details);
        out.append(", draws=").append(this.draws);
        out.append(", header=").append(this.header);
        out.append(", influence=").append(this.influence);
        out.append(", influenceRequired=").append(this.influenceRequired);
        out.append(", info=").append(this.info);
        out.append(", joinPolicy=").append(this.joinPolicy);
        out.append(", kingdom=").append(this.kingdom);
        out.append(", lastActiveAt=").append(this.lastActiveAt);
        out.append(", league=").append(this.league);
        out.append(", leagueRank=").append(this.leagueRank);
        out.append(", leagueTier=").append(this.leagueTier);
        out.append(", level=").append(this.level);
        out.append(", losses=").append(this.losses);
        out.append(", maxCities=").append(this.maxCities);
        out.append(", maxMembers=").append(this.maxMembers);
        out.append(", memberCount=").append(this.memberCount);
        out.append(", memberPolicy=").append(this.memberPolicy);
        out.append(", members=").append(this.members);
        out.append(", minInfluence=").append(this.minInfluence);
        out.append(", motto=").append(this.motto);
        out.append(", newMemberPolicy=").append(this.newMemberPolicy);
        out.append(", points=").append(this.points);
        out.append(", policy=").append(this.policy);
        out.append(", pop=").append(this.pop);
        out.append(", rank=").append(this.rank);
        out.append(", rating=").append(this.rating);
        out.append(", ratio=").append(this.ratio);
        out.append(", score=").append(this.score);
        out.append(", serverId=").append(this.serverId);
        out.append(", size=").append(this.size);
        out.append(", tag=").append(this.tag);
        out.append(", ties=").append(this.ties);
        out.append(", titanCount=").append(this.titanCount);
        out.append(", totalCities=").append(this.totalCities);
        out.append(", totalInfluence=").append(this.totalInfluence);
        out.append(", updatedAt=").append(this.updatedAt);
        out.append(", updatedTime=").append(this.updatedTime);
        out.append(", wins=").append(this.wins);
        out.append(", worldMembers=").append(this.worldMembers);
        out.append(", worldScore=").append(this.worldScore);
        return "KingdomInfo [" + out + "]";
    }
}
