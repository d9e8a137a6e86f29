/*
 * Reads and writes a battle-detail reply made of two public parts: a BattleEntry summary and a
 * ViewBattleResponse holding the replay, combat results and rewards. The stream constructor picks
 * the format from the first byte. A 42 followed by three zero bytes goes through mergeFrom, and 43
 * goes through readBody, which runs readBattleInfo and then readExtraInfo. Those readers take
 * members in a fixed order, ask resolveFieldAction about each one and stop with false on RETURN.
 * writeBody emits the same members in that order behind 16 markers, with nested blocks bracketed
 * by reserveLength and patchLength, while writeLegacyBody emits the marker-separated layout that
 * mergeFrom reads.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import com.prirevik.stream.BackpatchOutputStream;
import java.util.HashMap;

/** Contains the response to a request to receive detailed information about a battle. */
public class BattleInfoResponse extends Message {

    /**
     * Starts as an empty BattleEntry, so an empty stream or a skipped entry still leaves a
     * non-null summary. readBattleInfo and mergeFrom each install a fresh instance before filling
     * it, so members the stream does not carry end up with BattleEntry's defaults rather than
     * values held by the earlier object. writeBody dereferences the nested members (attacker, both
     * kingdoms and flags, defender, the lists, the map, startTime and target) without checks, so
     * every one of them must be set before writing.
     */
    public BattleEntry battleInfo = new BattleEntry();
    /**
     * Starts as an empty ViewBattleResponse and is replaced by readExtraInfo or mergeFrom when the
     * stream carries the second part. If the stream ends first, or the part's action is neither
     * READ nor RETURN, this initial instance stays. As with battleInfo, every nested object, list,
     * map and Date under it is dereferenced by writeBody and must be non-null before writing.
     */
    public ViewBattleResponse extraInfo = new ViewBattleResponse();

    /**
     * Builds an outgoing message from the field initializers; callers fill battleInfo and
     * extraInfo before writing. It passes Message the same name as the stream constructor does.
     */
    public BattleInfoResponse() {
        super("BattleInfoResponse1");
    }

    /**
     * Parses a received message. What happens depends on the first byte: the stream may be empty,
     * carry the legacy header, carry the 43 marker, or carry anything else, which fails. A stop
     * requested by resolveFieldAction only ends the parse, and the members it did not reach keep
     * their initial values.
     */
    public BattleInfoResponse(final MarkableInputStream in) throws IOException {
        super("BattleInfoResponse1", in);

        // An empty stream is treated as V1 and keeps the default battleInfo and extraInfo from the
        // field initializers.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // read in version number
            int version = in.read();
            if (version == 42) {
                // try v1: the marker is followed by three zero bytes
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // The legacy header has just been consumed by hand, so readTag=true tells
                    // mergeFrom to read the BattleEntry section at once. Without it, mergeFrom
                    // would first read an int and require it to equal 42.
                    mergeFrom(in, true);
                } else {
                    // Reached when any of the three bytes after 42 is nonzero, for example the
                    // sequence 42 0 7 0. No member of the message has been filled at that point.
                    throw new IOException("Invalid legacy marker after version '" + version + "'");
                }
            } else if (version != 43) {
                // Any first byte other than 42 or 43, such as 0 or 44, lands here. This is an
                // unchecked RuntimeException rather than an IOException, so a caller that catches
                // only IOException does not handle it.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            } else {
                // The boolean from readBody is not kept. A RETURN action means only that parsing
                // stops early; every member after the stopping point keeps the value it had from
                // the field initializers or from the fresh objects created so far.
                readBody(in);
            }
        }
    }

    /**
     * Reads an element count and accepts it only in the range 0..available(). With 5 bytes left, a
     * count of 5 passes, while a count of 6 or -1 throws IOException, so a damaged count fails
     * before any list or map is sized by it. It serves battleInfo's units, heroes and
     * resourceChanges; readExtraInfo's lists use readLength, which applies the same bound with a
     * different message.
     */
    private static int readCount(final MarkableInputStream in) throws IOException {
        int count = DataStreams.readInt(in);
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * The short-circuit && means readExtraInfo runs only when readBattleInfo returns true. A RETURN
     * anywhere in the entry stops the whole body.
     */
    protected boolean readBody(final MarkableInputStream in) throws IOException {
        // readExtraInfo reads from wherever readBattleInfo stopped, so the two parts must arrive
        // in this order, which is the order writeBody writes them.
        return readBattleInfo(in)
                && readExtraInfo(in);
    }

    /**
     * Fills battleInfo from the field-action layout. One action lookup decides whether the whole
     * entry is present, then every member gets its own lookup in the order writeBody writes them.
     * Nested objects and lists get an in.mark() at their start and a resetToMark at their end.
     * Returns false as soon as any lookup yields RETURN and true otherwise, including when the
     * bytes run out part way; in that case the later members keep the defaults of the new
     * BattleEntry.
     */
    protected boolean readBattleInfo(final MarkableInputStream in) throws IOException {
        // With no bytes left the entry counts as absent. battleInfo keeps its current value, and
        // returning true lets readBody go on to readExtraInfo, which then meets the same empty
        // stream.
        if (in.available() == 0) {
            return true;
        }

        // The 16 passed here equals the marker writeBody puts before the entry and before nearly
        // every member. An action other than RETURN or READ falls to the default branch and leaves
        // battleInfo exactly as it was.
        switch (resolveFieldAction(16,in)) {
            case RETURN:
                return false;
            case READ:
                // Marks the start of the entry block. The resetToMark after warId at the end of
                // this case closes it, in the same places where writeBody puts the reserveLength
                // before the entry and the patchLength after warId.
                in.mark();

                // Installing a new instance, rather than updating the old one, means any member
                // the stream skips or never reaches ends with BattleEntry's default, not with a
                // value left in the previous object.
                this.battleInfo = new BattleEntry();

                // Every member is guarded by available() != 0, so a body that ends right after any
                // member stops filling in later members instead of attempting another read. The
                // same guard repeats before every member and every column in both readers.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // The first member is the battle id, read as a long. On a default
                            // action it keeps the BattleEntry default.
                            this.battleInfo.battleId = DataStreams.readLong(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // Opens the attacker block. Its nine members come in a fixed order:
                            // userID, name, battleRankClass, battleRank, kingdomID, kingdomRole,
                            // userLastActive, arenaRankClass and arenaRank. The defender and
                            // target blocks below repeat that order exactly.
                            in.mark();

                            // The attacker object is created only on READ. On a default action
                            // battleInfo.attacker stays whatever the new BattleEntry gave it.
                            this.battleInfo.attacker = new BasicUserInfo();

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // Each nested member has its own action lookup, so a
                                        // single member can be skipped while its neighbours are
                                        // still read.
                                        this.battleInfo.attacker.userID = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // The player name is read as a string; a skipped name
                                        // keeps the default of the new BasicUserInfo.
                                        this.battleInfo.attacker.name = DataStreams.readString(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            // Enum members travel as ordinals. Any int outside
                                            // 0..length-1 of RankTier's cached table becomes
                                            // RankTier.RANK instead of throwing. With a table of
                                            // four entries, for example, 0 to 3 map directly while
                                            // 4 or -1 fall back.
                                            int ordinal = DataStreams.readInt(in);
                                            this.battleInfo.attacker.battleRankClass =
                                                (ordinal >= 0 && ordinal < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // battleRank is the plain int that follows its tier, in
                                        // the same position writeBody writes it.
                                        this.battleInfo.attacker.battleRank = DataStreams.readInt(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // kingdomID is read here as a long and read again,
                                        // separately, as the first member of the kingdom block
                                        // below; the reader does not tie the two together.
                                        this.battleInfo.attacker.kingdomID = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            int ordinal = DataStreams.readInt(in);
                                            // MemberRole is decoded through getValues() rather
                                            // than a cached-values accessor, and any unknown
                                            // ordinal becomes MemberRole.MEMBER.
                                            this.battleInfo.attacker.kingdomRole =
                                                (ordinal >= 0 && ordinal < MemberRole.getValues().length) ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // userLastActive stays a raw long, unlike startTime
                                        // further down, which is wrapped in a Date.
                                        this.battleInfo.attacker.userLastActive = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            int ordinal = DataStreams.readInt(in);
                                            // arenaRankClass uses RankTier's table and fallback
                                            // just like battleRankClass, and an out-of-range value
                                            // in one does not affect the other.
                                            this.battleInfo.attacker.arenaRankClass =
                                                (ordinal >= 0 && ordinal < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // arenaRank is the last attacker member; nothing else is
                                        // read before the block is closed.
                                        this.battleInfo.attacker.arenaRank = DataStreams.readInt(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the attacker block opened by the mark above. A RETURN from
                            // any attacker member leaves through return false before this call is
                            // reached.
                            in.resetToMark();
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // Opens the attacker's kingdom block: kingdomID, then name, then a
                            // flag block nested one level further, the same layout writeBody uses.
                            in.mark();

                            // Created only on READ, so a skipped kingdom block leaves the
                            // BattleEntry's own attackerKingdom value in place.
                            this.battleInfo.attackerKingdom = new BasicKingdomInfo();

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.attackerKingdom.kingdomID = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // The kingdom name is read as a string in second position,
                                        // after kingdomID.
                                        this.battleInfo.attackerKingdom.name = DataStreams.readString(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // The flag is a block inside the kingdom block, so two
                                        // marks are open while its six members are read. The
                                        // flag's resetToMark comes first and the kingdom's second.
                                        in.mark();

                                        this.battleInfo.attackerKingdom.flag = new KingdomFlags();

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    // trimStyle and emblem are plain ints; only
                                                    // baseColor and iconColor go through the Tier table.
                                                    this.battleInfo.attackerKingdom.flag.trimStyle = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    // emblem follows trimStyle; both keep the
                                                    // KingdomFlags defaults when their actions are not
                                                    // READ.
                                                    this.battleInfo.attackerKingdom.flag.emblem = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    {
                                                        int ordinal = DataStreams.readInt(in);
                                                        // baseColor and iconColor share the same fallback, so an
                                                        // out-of-range value for either becomes
                                                        // KingdomTier.DEFAULT independently.
                                                        this.battleInfo.attackerKingdom.flag.baseColor =
                                                            (ordinal >= 0 && ordinal < Tier.getValues().length) ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    {
                                                        int ordinal = DataStreams.readInt(in);
                                                        this.battleInfo.attackerKingdom.flag.iconColor =
                                                            (ordinal >= 0 && ordinal < Tier.getValues().length) ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    // baseColorValue and iconColorValue are plain ints
                                                    // kept next to the Tier-typed baseColor and
                                                    // iconColor; the reader does not relate a value to
                                                    // its tier.
                                                    this.battleInfo.attackerKingdom.flag.baseColorValue = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    this.battleInfo.attackerKingdom.flag.iconColorValue = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        // Closes the flag block; the kingdom block stays open
                                        // until the next resetToMark.
                                        in.resetToMark();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the attacker's kingdom block. It sits where writeBody closes
                            // the same block with the second of its two back-to-back patchLength
                            // calls.
                            in.resetToMark();
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // Opens the defender block, the second BasicUserInfo of the entry,
                            // with the same nine members in the same order as the attacker block.
                            in.mark();

                            // A new BasicUserInfo is installed only on READ; on a default action
                            // the BattleEntry's own defender remains.
                            this.battleInfo.defender = new BasicUserInfo();

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.defender.userID = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.defender.name = DataStreams.readString(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            int ordinal = DataStreams.readInt(in);
                                            // Defender rank tiers fall back to RankTier.RANK
                                            // exactly as the attacker's do, for example when the
                                            // ordinal equals the table length.
                                            this.battleInfo.defender.battleRankClass =
                                                (ordinal >= 0 && ordinal < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.defender.battleRank = DataStreams.readInt(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // The defender's kingdomID is read here as a long,
                                        // independent of defenderKingdom.kingdomID, which is read
                                        // in the next block.
                                        this.battleInfo.defender.kingdomID = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            int ordinal = DataStreams.readInt(in);
                                            // Unknown defender roles become MemberRole.MEMBER.
                                            this.battleInfo.defender.kingdomRole =
                                                (ordinal >= 0 && ordinal < MemberRole.getValues().length) ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.defender.userLastActive = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            int ordinal = DataStreams.readInt(in);
                                            this.battleInfo.defender.arenaRankClass =
                                                (ordinal >= 0 && ordinal < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.defender.arenaRank = DataStreams.readInt(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the defender block.
                            in.resetToMark();
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // Opens the defender's kingdom block. It has the same shape as the
                            // attacker's, including its own nested flag block.
                            in.mark();

                            this.battleInfo.defenderKingdom = new BasicKingdomInfo();

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.defenderKingdom.kingdomID = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.defenderKingdom.name = DataStreams.readString(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // A second level of nesting again: this mark belongs to
                                        // the defender's flag and is closed before the kingdom
                                        // block.
                                        in.mark();

                                        this.battleInfo.defenderKingdom.flag = new KingdomFlags();

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    this.battleInfo.defenderKingdom.flag.trimStyle = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    this.battleInfo.defenderKingdom.flag.emblem = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    {
                                                        int ordinal = DataStreams.readInt(in);
                                                        // An ordinal of -1 fails the >= 0 test and becomes
                                                        // Tier.DEFAULT, as does an ordinal equal to
                                                        // Tier.getValues().length.
                                                        this.battleInfo.defenderKingdom.flag.baseColor =
                                                            (ordinal >= 0 && ordinal < Tier.getValues().length) ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    {
                                                        int ordinal = DataStreams.readInt(in);
                                                        // iconColor is decoded independently of baseColor,
                                                        // so one can fall back to Tier.DEFAULT while the
                                                        // other keeps a real value.
                                                        this.battleInfo.defenderKingdom.flag.iconColor =
                                                            (ordinal >= 0 && ordinal < Tier.getValues().length) ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    this.battleInfo.defenderKingdom.flag.baseColorValue = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    this.battleInfo.defenderKingdom.flag.iconColorValue = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        // Closes the defender's flag block.
                                        in.resetToMark();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the defender's kingdom block.
                            in.resetToMark();
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // From here the entry's scalar members follow without marks, since
                            // none of them is a nested object. duration is a plain int.
                            this.battleInfo.duration = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // Booleans are read with readBoolean, the counterpart of the
                            // writeBoolean calls in writeBody.
                            this.battleInfo.retreated = DataStreams.readBoolean(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // endTime stays a raw long, while the next member, startTime, is
                            // turned into a Date.
                            this.battleInfo.endTime = DataStreams.readLong(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // java.util.Date takes milliseconds since the epoch, so a stored 0
                            // becomes the epoch instant. writeBody sends the value back with
                            // getTime(), so a round trip keeps the exact millisecond.
                            this.battleInfo.startTime = new Date(DataStreams.readLong(in));
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                // Unknown battle-mode ordinals become BattleMode.BATTLE.
                                this.battleInfo.mode =
                                    (ordinal >= 0 && ordinal < BattleMode.getValues().length) ? BattleMode.getValues()[ordinal] : BattleMode.BATTLE;
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                // Unknown terrain ordinals become ZoneType.PLAINS, the same
                                // fallback used for the replay city's terrain in readExtraInfo.
                                this.battleInfo.terrain =
                                    (ordinal >= 0 && ordinal < ZoneType.getValues().length) ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            {
                                // Opens the units list block. The mark comes before the count,
                                // mirroring writeBody, which calls reserveLength before writing
                                // the size.
                                in.mark();
                                // readCount rejects a negative count or one larger than the
                                // remaining bytes, so the ArrayList below is never sized from such
                                // a value.
                                int count = readCount(in);
                                // All elements are created up front with default fields. Each
                                // later column then fills one member across every element, so a
                                // column whose action is not READ leaves that member at its
                                // default for every unit.
                                this.battleInfo.units = new ArrayList<UnitSummary>(count);
                                for (int i = 0; i < count; ++i) {
                                    UnitSummary value = new UnitSummary();
                                    this.battleInfo.units.add(value);
                                }

                                // Columns, not records: all type ordinals come first, then all
                                // counts, levels, killed values and teams, each column behind its
                                // own action marker. Two units are stored as type0 type1, count0
                                // count1, level0 level1, and so on.
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (UnitSummary value : this.battleInfo.units) {
                                                // Unit types use UnitKind's cached table and fall
                                                // back to UnitKind.DEFAULT.
                                                int ordinal = DataStreams.readInt(in);
                                                value.type =
                                                    (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (UnitSummary value : this.battleInfo.units) {
                                                // Counts are assigned in list order. With an empty
                                                // list each column loop does nothing, yet
                                                // resolveFieldAction is still called once for each
                                                // of the five columns while bytes remain.
                                                value.count = DataStreams.readInt(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (UnitSummary value : this.battleInfo.units) {
                                                // The level column uses the same element order as
                                                // the columns before it, so element i of every
                                                // column belongs to the same unit.
                                                value.level = DataStreams.readInt(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (UnitSummary value : this.battleInfo.units) {
                                                // killed is an int for units, while the heroes list
                                                // below stores killed as a boolean.
                                                value.killed = DataStreams.readInt(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (UnitSummary value : this.battleInfo.units) {
                                                // team is the fifth and last unit column.
                                                value.team = DataStreams.readInt(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the units block.
                                in.resetToMark();
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            {
                                // Opens the heroes list block. It is laid out like units: a
                                // bounded count, then five columns.
                                in.mark();
                                // The hero count is bounded by readCount exactly as the unit count
                                // is.
                                int count = readCount(in);
                                this.battleInfo.heroes = new ArrayList<HeroSummary>(count);
                                for (int i = 0; i < count; ++i) {
                                    HeroSummary value = new HeroSummary();
                                    this.battleInfo.heroes.add(value);
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroSummary value : this.battleInfo.heroes) {
                                                int ordinal = DataStreams.readInt(in);
                                                // Hero types share UnitKind's cached table and its
                                                // DEFAULT fallback with units.
                                                value.type =
                                                    (ordinal >= 0 && ordinal < UnitKind.getCachedValues().length) ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroSummary value : this.battleInfo.heroes) {
                                                int ordinal = DataStreams.readInt(in);
                                                // Hero tiers decode through Rarity; an unknown
                                                // ordinal becomes Rarity.COMMON.
                                                value.tier =
                                                    (ordinal >= 0 && ordinal < Rarity.getValues().length) ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroSummary value : this.battleInfo.heroes) {
                                                value.level = DataStreams.readInt(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroSummary value : this.battleInfo.heroes) {
                                                // This killed column holds booleans, unlike the int
                                                // killed column of units.
                                                value.killed = DataStreams.readBoolean(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            for (HeroSummary value : this.battleInfo.heroes) {
                                                // team closes the five hero columns.
                                                value.team = DataStreams.readInt(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the heroes block.
                                in.resetToMark();
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // victory is a single boolean for the whole entry, read after both
                            // lists.
                            this.battleInfo.victory = DataStreams.readBoolean(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // The six attacker/defender ints (score, losses and casualties) come
                            // as pairs, attacker first, in the order writeBody writes them.
                            this.battleInfo.attackerScore = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.defenderScore = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.attackerLosses = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.defenderLosses = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.attackerCasualties = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.defenderCasualties = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // lootTotal, experience and honor are three plain ints read in
                            // sequence.
                            this.battleInfo.lootTotal = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.experience = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.honor = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // expiresAt is a raw long, not a Date.
                            this.battleInfo.expiresAt = DataStreams.readLong(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // summary is the last string in the entry's run of scalars. After it
                            // come the slots looked up with 32 rather than 16.
                            this.battleInfo.summary = DataStreams.readString(in);
                            break;
                        default:
                            break;
                    }
                }

                // fields read with action 32 are consumed from the stream but not stored
                if (in.available() != 0) {
                    switch (resolveFieldAction(32,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                Anchor anchor = (ordinal >= 0 && ordinal < Anchor.getValues().length) ? Anchor.getValues()[ordinal] : Anchor.UNASSIGNED;
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // rankChange sits between the 32 slots. Reading it at the right
                            // position depends on the slot before it being handled the same way
                            // writeBody emitted it, as a bare 32 marker.
                            this.battleInfo.rankChange = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(32,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            Boolean.valueOf(DataStreams.readBoolean(in));
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(32,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            Integer.valueOf(DataStreams.readInt(in));
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(32,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                ProgressStage stage = (ordinal >= 0 && ordinal < ProgressStage.getCachedValues().length) ? ProgressStage.getCachedValues()[ordinal] : ProgressStage.ONE;
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                // Unknown victory statuses become VictoryStatus.NONE.
                                this.battleInfo.victoryStatus =
                                    (ordinal >= 0 && ordinal < VictoryStatus.getValues().length) ? VictoryStatus.getValues()[ordinal] : VictoryStatus.NONE;
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // Opens the target block, the third BasicUserInfo of the entry, with
                            // the same nine members as the attacker and defender blocks.
                            in.mark();

                            this.battleInfo.target = new BasicUserInfo();

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // The target's userID is the first of its nine members,
                                        // read as a long.
                                        this.battleInfo.target.userID = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.target.name = DataStreams.readString(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            int ordinal = DataStreams.readInt(in);
                                            // Target tiers follow the same RankTier.RANK fallback
                                            // as the attacker and defender tiers.
                                            this.battleInfo.target.battleRankClass =
                                                (ordinal >= 0 && ordinal < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.target.battleRank = DataStreams.readInt(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // The target's kingdomID is a long that no kingdom block
                                        // of this entry repeats.
                                        this.battleInfo.target.kingdomID = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            int ordinal = DataStreams.readInt(in);
                                            // Unknown target roles become MemberRole.MEMBER.
                                            this.battleInfo.target.kingdomRole =
                                                (ordinal >= 0 && ordinal < MemberRole.getValues().length) ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        this.battleInfo.target.userLastActive = DataStreams.readLong(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        {
                                            int ordinal = DataStreams.readInt(in);
                                            this.battleInfo.target.arenaRankClass =
                                                (ordinal >= 0 && ordinal < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
                                        // arenaRank is the ninth and last target member.
                                        this.battleInfo.target.arenaRank = DataStreams.readInt(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the target block.
                            in.resetToMark();
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // targetScore is read outside the target block, directly in the entry.
                            this.battleInfo.targetScore = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // isNpc, sharedWithAlly and isFinal are three booleans read one after
                            // another.
                            this.battleInfo.isNpc = DataStreams.readBoolean(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.sharedWithAlly = DataStreams.readBoolean(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.isFinal = DataStreams.readBoolean(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // round, turns, maxTurns, moves and kills are five plain ints read in
                            // that order.
                            this.battleInfo.round = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.turns = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.maxTurns = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.moves = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            this.battleInfo.kills = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            {
                                // The map is not bracketed by a mark, because writeBody writes its
                                // size straight after the marker without reserveLength. A fresh
                                // EnumMap replaces any earlier map, so a READ never mixes old and
                                // new entries.
                                this.battleInfo.resourceChanges = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                // The size is kept in a one-element list and read back by index in
                                // each of the three passes below.
                                List<Integer> resultMapSize = new ArrayList<Integer>();
                                // readCount bounds the size, so a negative size or one above the
                                // remaining bytes throws before any key is read.
                                resultMapSize.add(readCount(in));

                                // all keys are written first, followed by all values
                                List<List<ResourceType>> resultKeys = new ArrayList<List<ResourceType>>();
                                resultKeys.add(new ArrayList<ResourceType>());
                                int count0 = resultMapSize.get(0);
                                for (int i0 = 0; i0 < count0; ++i0) {
                                    // Keys decode through ResourceType's cached table; an unknown
                                    // ordinal becomes ResourceType.GOLD.
                                    int ordinal = DataStreams.readInt(in);
                                    ResourceType value = (ordinal >= 0 && ordinal < ResourceType.getCachedValues().length) ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                    resultKeys.get(0).add(value);
                                }

                                List<List<Integer>> resultValues = new ArrayList<List<Integer>>();
                                resultValues.add(new ArrayList<Integer>());
                                int count1 = resultMapSize.get(0);
                                for (int i1 = 0; i1 < count1; ++i1) {
                                    // Values are read only after every key, so for two entries the
                                    // stream holds key0 key1 value0 value1.
                                    Integer value = DataStreams.readInt(in);
                                    resultValues.get(0).add(value);
                                }

                                List<ResourceType> resultKeysFinal = resultKeys.get(0);
                                List<Integer> resultValuesFinal = resultValues.get(0);
                                int count2 = resultMapSize.get(0);
                                // Key i is paired with value i. EnumMap.put overwrites, so two
                                // keys that decode to the same constant leave one entry. For
                                // example, an unknown ordinal that falls back to GOLD next to a
                                // real GOLD key keeps only whichever value came second.
                                for (int i2 = 0; i2 < count2; ++i2) {
                                    this.battleInfo.resourceChanges.put(resultKeysFinal.get(i2), resultValuesFinal.get(i2));
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
                            // warId is the last member of the entry.
                            this.battleInfo.warId = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                // Closes the entry block opened at the start of this case.
                in.resetToMark();
                break;
            default:
                break;
        }

        // true covers a fully read entry, a skipped one and one cut short by the end of the
        // stream; only RETURN produces false.
        return true;
    }


    // Reads the nested extra-info message field by field; returns false as soon as a field asks to stop.
    protected boolean readExtraInfo(MarkableInputStream in) throws IOException {
        // There is no separate early return on an empty stream. When nothing is left, this guard
        // skips the whole switch and the method returns true, leaving extraInfo as it was.
        if (in.available() != 0) {
        // One lookup decides whether the whole ViewBattleResponse is present: READ replaces
        // extraInfo, a default action leaves it alone, and RETURN stops with false.
        switch (resolveFieldAction(16, in)) {
        case READ:
            // Marks the start of the extra-info block; the resetToMark just before the final
            // return true closes it.
            in.mark();
            // A fresh instance means the members the stream skips keep ViewBattleResponse defaults
            // rather than values left from before.
            this.extraInfo = new ViewBattleResponse();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // The battle id is read again here, as the first member of the second part,
            // independent of battleInfo.battleId.
            this.extraInfo.battleId = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens attackerInfo, laid out exactly like the BasicUserInfo blocks in
            // readBattleInfo: userID, name, battleRankClass, battleRank, kingdomID, kingdomRole,
            // userLastActive, arenaRankClass and arenaRank.
            in.mark();
            this.extraInfo.attackerInfo = new BasicUserInfo();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerInfo.userID = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerInfo.name = DataStreams.readString(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // ordinal is declared in a case label without braces. Each switch statement is its own
            // block, so later switches can declare the same name again without clashing.
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.attackerInfo.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerInfo.battleRank = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerInfo.kingdomID = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            // Unknown roles become MemberRole.MEMBER, as in the first part.
            this.extraInfo.attackerInfo.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerInfo.userLastActive = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.attackerInfo.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerInfo.arenaRank = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the attackerInfo block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the attacker kingdom block of the second part: kingdomID, name and a nested
            // flag block.
            in.mark();
            this.extraInfo.attackerKingdom = new BasicKingdomInfo();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerKingdom.kingdomID = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerKingdom.name = DataStreams.readString(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Nested flag block; two marks stay open until its resetToMark.
            in.mark();
            this.extraInfo.attackerKingdom.flag = new KingdomFlags();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerKingdom.flag.trimStyle = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerKingdom.flag.emblem = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            // Same Tier lookup as in the first part: unknown base colors become Tier.DEFAULT.
            this.extraInfo.attackerKingdom.flag.baseColor = ordinal >= 0 && ordinal < Tier.getValues().length ? Tier.getValues()[ordinal] : Tier.DEFAULT;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.attackerKingdom.flag.iconColor = ordinal >= 0 && ordinal < Tier.getValues().length ? Tier.getValues()[ordinal] : Tier.DEFAULT;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerKingdom.flag.baseColorValue = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.attackerKingdom.flag.iconColorValue = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the attacker flag block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the attacker kingdom block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens defenderInfo, another nine-member BasicUserInfo block in the same order.
            in.mark();
            this.extraInfo.defenderInfo = new BasicUserInfo();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderInfo.userID = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderInfo.name = DataStreams.readString(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            // Unknown defender tiers become RankTier.RANK.
            this.extraInfo.defenderInfo.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderInfo.battleRank = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderInfo.kingdomID = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.defenderInfo.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderInfo.userLastActive = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.defenderInfo.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderInfo.arenaRank = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the defenderInfo block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the defender kingdom block with its nested flag.
            in.mark();
            this.extraInfo.defenderKingdom = new BasicKingdomInfo();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderKingdom.kingdomID = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderKingdom.name = DataStreams.readString(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Nested defender flag block.
            in.mark();
            this.extraInfo.defenderKingdom.flag = new KingdomFlags();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderKingdom.flag.trimStyle = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderKingdom.flag.emblem = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            this.extraInfo.defenderKingdom.flag.baseColor = ordinal >= 0 && ordinal < Tier.getValues().length ? Tier.getValues()[ordinal] : Tier.DEFAULT;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            // iconColor falls back on its own, independent of baseColor.
            this.extraInfo.defenderKingdom.flag.iconColor = ordinal >= 0 && ordinal < Tier.getValues().length ? Tier.getValues()[ordinal] : Tier.DEFAULT;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderKingdom.flag.baseColorValue = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.defenderKingdom.flag.iconColorValue = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the defender flag block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the defender kingdom block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the replay block. It contains the starting city, two combat tick bounds and
            // four action lists (deployActions, deployHeroActions, activateSkillActions and
            // arenaHeroes), each with its own mark.
            in.mark();
            // A fresh Replay replaces the previous one on READ, so a replay with skipped sections
            // never keeps stale lists.
            this.extraInfo.replay = new Replay();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the starting-city block, the deepest nesting in this message; its lists have
            // elements that carry further nested blocks and lists.
            in.mark();
            this.extraInfo.replay.initCity = new City();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // cityId and ownerId are two longs read before any of the city's lists.
            this.extraInfo.replay.initCity.cityId = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.replay.initCity.ownerId = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the buildings list block. The mark precedes the length, mirroring the
            // reserveLength that writeBody writes before the size.
            in.mark();
            // readLength rejects a negative length or one larger than the remaining bytes; for
            // example, a length of 10 with only 8 bytes left throws IOException.
            int len = readLength(in);
            this.extraInfo.replay.initCity.buildings = new ArrayList<AddedBuilding>(len);
            for(int i = 0; i < len; i++) {
                // Each element is built in a one-element array and taken out again, which amounts
                // to adding a new AddedBuilding with default fields.
                AddedBuilding[] arr = { new AddedBuilding() };
                this.extraInfo.replay.initCity.buildings.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Building ids form the first column, one long per building in list order.
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            val.id = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Positions form a block nested inside the buildings block. Every building first gets
            // a new Position, then all posX values are read, then all posY values.
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // Coordinates are floats; for three buildings the stream holds x0 x1 x2 followed by y0
            // y1 y2.
            val.position.posX = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            val.position.posY = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the building position block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            int ordinal = DataStreams.readInt(in);
            // Unknown building types become BuildingType.DEFAULT.
            val.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // level is a plain int per building.
            val.level = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // startTime, finishTime and upgradeTime are each read as a long and wrapped in a Date,
            // one column each.
            val.startTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            val.finishTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            val.upgradeTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // Each building's ownerId is its own long column, independent of the city's ownerId
            // read earlier.
            val.ownerId = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // storedAmount is read as an int and widened to long. writeBody sends it with
            // intValue(), so only values within the int range come back unchanged; a stored
            // 3000000000 would be written as its low 32 bits.
            val.storedAmount = (long) DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // lastCollectTime is another Date column built from a long.
            val.lastCollectTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the per-building units block. All lengths come first, one per building, then
            // each unit column runs over every building's units in order. Buildings with 1 and 3
            // units give the lengths 1 and 3, then four type ordinals, then four counts, and so
            // on.
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // Each length is checked against the bytes still available at the moment it is read,
            // and a new list replaces the building's previous units.
            int len2 = readLength(in);
            val.units = new ArrayList<UnitSummary>(len2);
            for(int k = 0; k < len2; k++) {
                UnitSummary[] arr = { new UnitSummary() };
                val.units.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(UnitSummary val2 : val.units) {
            int ordinal = DataStreams.readInt(in);
            // Unit type ordinals outside the UnitKind table fall back to UnitKind.DEFAULT.
            val2.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(UnitSummary val2 : val.units) {
            // Counts use the same building-then-unit order as the type column, so the i-th value
            // of every column lands on the same unit.
            val2.count = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(UnitSummary val2 : val.units) {
            val2.level = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(UnitSummary val2 : val.units) {
            // killed is an int for these units, as in battleInfo's units list.
            val2.killed = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(UnitSummary val2 : val.units) {
            // team is the last unit column of the per-building lists.
            val2.team = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the per-building units block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // capacity is a plain int per building.
            val.capacity = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // buildTime and completeTime are Date columns read from longs.
            val.buildTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            val.completeTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // enabled is a boolean column, one value per building.
            val.enabled = DataStreams.readBoolean(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // lastTickTime is a Date column, the last plain building column before the garrison
            // hero.
            val.lastTickTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the garrison hero block. Every building gets a new HeroData before any hero
            // column is read, so the loops that follow can assign through val.garrisonHero
            // directly.
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            val.garrisonHero = new HeroData();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // heroId is the first hero column, one long per building.
            val.garrisonHero.heroId = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            int ordinal = DataStreams.readInt(in);
            // Hero types use UnitKind's cached table with UnitKind.DEFAULT as the fallback.
            val.garrisonHero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            int ordinal = DataStreams.readInt(in);
            // Unknown hero tiers become Rarity.COMMON.
            val.garrisonHero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            val.garrisonHero.level = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // lastUseTime stays a raw long, unlike the hero's levelingEndTime at the end of this
            // block, which becomes a Date.
            val.garrisonHero.lastUseTime = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // exp is a plain int column.
            val.garrisonHero.exp = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Skill lists sit two levels down, under each building's garrison hero. The lengths
            // come first, one per building, then each skill column runs over every building and,
            // within it, every skill of that building's hero.
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            int len2 = readLength(in);
            val.garrisonHero.skills = new ArrayList<Skill>(len2);
            for(int k = 0; k < len2; k++) {
                Skill[] arr = { new Skill() };
                val.garrisonHero.skills.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Skill val2 : val.garrisonHero.skills) {
            int ordinal = DataStreams.readInt(in);
            // Unknown skill types become SkillType.DEFAULT.
            val2.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Skill val2 : val.garrisonHero.skills) {
            val2.level = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Skill val2 : val.garrisonHero.skills) {
            val2.exp = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Skill val2 : val.garrisonHero.skills) {
            // A skill's levelingEndTime is a raw long, while the hero's own levelingEndTime below
            // is wrapped in a Date.
            val2.levelingEndTime = DataStreams.readLong(in);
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
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the items block, laid out like the skills: one length per building, then five
            // item columns across all buildings.
            in.mark();
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            int len2 = readLength(in);
            val.garrisonHero.items = new ArrayList<Item>(len2);
            for(int k = 0; k < len2; k++) {
                Item[] arr = { new Item() };
                val.garrisonHero.items.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Item val2 : val.garrisonHero.items) {
            int ordinal = DataStreams.readInt(in);
            // Item types use ItemType's cached table with ItemType.DEFAULT as the fallback.
            val2.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Item val2 : val.garrisonHero.items) {
            val2.level = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Item val2 : val.garrisonHero.items) {
            // equippedHeroID is read per item as a long; the reader does not check it against the
            // hero's own heroId.
            val2.equippedHeroID = DataStreams.readLong(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Item val2 : val.garrisonHero.items) {
            // equippedSlot is a plain int column.
            val2.equippedSlot = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            for(Item val2 : val.garrisonHero.items) {
            int ordinal = DataStreams.readInt(in);
            // Item tiers share Rarity's table and its COMMON fallback with hero tiers.
            val2.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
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
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Per-building maps arrive in three passes: one size per building, then every key of
            // every map, then every value, and a last loop pairs them. Two buildings whose maps
            // hold 2 and 0 entries give the sizes 2 and 0, then two key ordinals, then two values.
            List<Integer> list_len$$ = new ArrayList<Integer>();
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // Every building gets a new EnumMap here, even one whose size will turn out to be
            // zero.
            val.garrisonHero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
            // These sizes go straight through DataStreams.readInt, not readLength. A size of zero
            // or below makes the loops run no iterations for that building, leaving its map empty.
            list_len$$.add(Integer.valueOf(DataStreams.readInt(in)));
            }
            List<List<UnitType>> listList_key$$ = new ArrayList<List<UnitType>>();
            // idx tracks the building's position, so sizes, key lists and value lists stay aligned
            // with the buildings list across all three passes.
            int idx = 0;
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            listList_key$$.add(new ArrayList<UnitType>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            int ordinal = DataStreams.readInt(in);
            // Unknown unit types become UnitType.NONE.
            UnitType value = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
            listList_key$$.get(idx).add(value);
            }
            idx++;
            }
            List<List<Integer>> listList_value$$ = new ArrayList<List<Integer>>();
            idx = 0;
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            listList_value$$.add(new ArrayList<Integer>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            Integer value = DataStreams.readInt(in);
            listList_value$$.get(idx).add(value);
            }
            idx++;
            }
            idx = 0;
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            List<UnitType> list_key$$ = listList_key$$.get(idx);
            List<Integer> list_value$$ = listList_value$$.get(idx);
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            // EnumMap.put overwrites, so a key repeated within one building's map keeps the last
            // value read for it.
            val.garrisonHero.heroUpgrades.put(list_key$$.get(i), list_value$$.get(i));
            }
            idx++;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(AddedBuilding val : this.extraInfo.replay.initCity.buildings) {
            // The hero's levelingEndTime is the last hero column and is turned into a Date.
            val.garrisonHero.levelingEndTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the garrison hero block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the buildings block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the obstacles list block, whose length readLength bounds.
            in.mark();
            int len = readLength(in);
            this.extraInfo.replay.initCity.obstacles = new ArrayList<ObstacleData>(len);
            for(int i = 0; i < len; i++) {
                ObstacleData[] arr = { new ObstacleData() };
                this.extraInfo.replay.initCity.obstacles.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.initCity.obstacles) {
            // obstacleId is the first obstacle column.
            val.obstacleId = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Obstacle positions form a nested block like the building positions: new Position
            // objects first, then all posX values, then all posY values.
            in.mark();
            for(ObstacleData val : this.extraInfo.replay.initCity.obstacles) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.initCity.obstacles) {
            val.position.posX = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.initCity.obstacles) {
            val.position.posY = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.initCity.obstacles) {
            int ordinal = DataStreams.readInt(in);
            // Unknown obstacle types become ObstacleType.ROCK_1X1.
            val.type = ordinal >= 0 && ordinal < ObstacleType.getValues().length ? ObstacleType.getValues()[ordinal] : ObstacleType.ROCK_1X1;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.initCity.obstacles) {
            // clearEndTime is a Date column, while timerTotalTime, which follows, is a raw long.
            val.clearEndTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ObstacleData val : this.extraInfo.replay.initCity.obstacles) {
            val.timerTotalTime = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the obstacles block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // The city's scalar members follow without marks: createdTime as a Date, then terrain,
            // scale, seed, lastUpdateTime and level.
            this.extraInfo.replay.initCity.createdTime = new Date(DataStreams.readLong(in));
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            int ordinal = DataStreams.readInt(in);
            // Unknown terrain ordinals become ZoneType.PLAINS, as for battleInfo.terrain.
            this.extraInfo.replay.initCity.terrain = ordinal >= 0 && ordinal < ZoneType.getValues().length ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // scale is read as a float.
            this.extraInfo.replay.initCity.scale = DataStreams.readFloat(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // seed is a raw long.
            this.extraInfo.replay.initCity.seed = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // lastUpdateTime is a Date built from a long.
            this.extraInfo.replay.initCity.lastUpdateTime = new Date(DataStreams.readLong(in));
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.replay.initCity.level = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the resourceStocks list block: a bounded length, then a building-type column
            // and a level column.
            in.mark();
            int len = readLength(in);
            this.extraInfo.replay.initCity.resourceStocks = new ArrayList<ResourceStock>(len);
            for(int i = 0; i < len; i++) {
                ResourceStock[] arr = { new ResourceStock() };
                this.extraInfo.replay.initCity.resourceStocks.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ResourceStock val : this.extraInfo.replay.initCity.resourceStocks) {
            int ordinal = DataStreams.readInt(in);
            // Unknown building types become BuildingType.DEFAULT, as in the buildings list.
            val.buildingType = ordinal >= 0 && ordinal < BuildingType.getValues().length ? BuildingType.getValues()[ordinal] : BuildingType.DEFAULT;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ResourceStock val : this.extraInfo.replay.initCity.resourceStocks) {
            val.level = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the resourceStocks block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // revision is the last member of the starting city, read as a long.
            this.extraInfo.replay.initCity.revision = DataStreams.readLong(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the starting-city block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // combatStartTick and combatEndTick are two ints read between the city and the action
            // lists.
            this.extraInfo.replay.combatStartTick = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.replay.combatEndTick = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the deployActions list block: a bounded length, then columns for tick,
            // unitType and unitLevel, a nested position block, and then extra, team and
            // sameTickIndex.
            in.mark();
            int len = readLength(in);
            this.extraInfo.replay.deployActions = new ArrayList<DeployAction>(len);
            for(int i = 0; i < len; i++) {
                DeployAction[] arr = { new DeployAction() };
                this.extraInfo.replay.deployActions.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            // Ticks form the first column, one int per action in list order.
            val.tick = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            int ordinal = DataStreams.readInt(in);
            // Unknown unit types become UnitKind.DEFAULT.
            val.unitType = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            // unitLevel is a plain int column.
            val.unitLevel = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Nested position block: every action gets a new Position first, then all posX values
            // are read, then all posY values.
            in.mark();
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            val.position.posX = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            val.position.posY = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            // extra is a string column, one string per action.
            val.extra = DataStreams.readString(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            // team comes before sameTickIndex in the two deploy lists.
            val.team = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployAction val : this.extraInfo.replay.deployActions) {
            // sameTickIndex is the last deploy column.
            val.sameTickIndex = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the deployActions block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the deployHeroActions list block. Each action carries a full HeroData block
            // with its own skills, items and upgrade map, laid out like the garrison hero.
            in.mark();
            int len = readLength(in);
            this.extraInfo.replay.deployHeroActions = new ArrayList<DeployHeroAction>(len);
            for(int i = 0; i < len; i++) {
                DeployHeroAction[] arr = { new DeployHeroAction() };
                this.extraInfo.replay.deployHeroActions.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            // Ticks form the first column, ahead of the nested heroData block.
            val.tick = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Every action gets a new HeroData before any hero column is read.
            in.mark();
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.heroData = new HeroData();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.heroData.heroId = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            int ordinal = DataStreams.readInt(in);
            // Unknown hero types become UnitKind.DEFAULT.
            val.heroData.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            int ordinal = DataStreams.readInt(in);
            // Unknown hero tiers become Rarity.COMMON.
            val.heroData.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.heroData.level = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            // lastUseTime is a raw long, as it is for the garrison hero.
            val.heroData.lastUseTime = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.heroData.exp = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Skill lengths, one per action, come before the skill columns, which run over every
            // action and then over every skill of its hero.
            in.mark();
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            int len2 = readLength(in);
            val.heroData.skills = new ArrayList<Skill>(len2);
            for(int k = 0; k < len2; k++) {
                Skill[] arr = { new Skill() };
                val.heroData.skills.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Skill val2 : val.heroData.skills) {
            int ordinal = DataStreams.readInt(in);
            // Unknown skill types become SkillType.DEFAULT.
            val2.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Skill val2 : val.heroData.skills) {
            val2.level = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Skill val2 : val.heroData.skills) {
            val2.exp = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Skill val2 : val.heroData.skills) {
            val2.levelingEndTime = DataStreams.readLong(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Item lengths, one per action, come before the item columns.
            in.mark();
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            int len2 = readLength(in);
            val.heroData.items = new ArrayList<Item>(len2);
            for(int k = 0; k < len2; k++) {
                Item[] arr = { new Item() };
                val.heroData.items.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Item val2 : val.heroData.items) {
            int ordinal = DataStreams.readInt(in);
            // Unknown item types become ItemType.DEFAULT.
            val2.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Item val2 : val.heroData.items) {
            val2.level = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Item val2 : val.heroData.items) {
            val2.equippedHeroID = DataStreams.readLong(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Item val2 : val.heroData.items) {
            val2.equippedSlot = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            for(Item val2 : val.heroData.items) {
            int ordinal = DataStreams.readInt(in);
            val2.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // The upgrade maps use the same three-pass layout as the garrison hero's: sizes per
            // action, then all keys, then all values.
            List<Integer> list_len$$ = new ArrayList<Integer>();
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.heroData.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
            list_len$$.add(Integer.valueOf(DataStreams.readInt(in)));
            }
            List<List<UnitType>> listList_key$$ = new ArrayList<List<UnitType>>();
            int idx = 0;
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            listList_key$$.add(new ArrayList<UnitType>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            int ordinal = DataStreams.readInt(in);
            // Unknown upgrade keys become UnitType.NONE; a repeated key within one map keeps its
            // last value.
            UnitType value = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
            listList_key$$.get(idx).add(value);
            }
            idx++;
            }
            List<List<Integer>> listList_value$$ = new ArrayList<List<Integer>>();
            idx = 0;
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            listList_value$$.add(new ArrayList<Integer>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            Integer value = DataStreams.readInt(in);
            listList_value$$.get(idx).add(value);
            }
            idx++;
            }
            idx = 0;
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            List<UnitType> list_key$$ = listList_key$$.get(idx);
            List<Integer> list_value$$ = listList_value$$.get(idx);
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            val.heroData.heroUpgrades.put(list_key$$.get(i), list_value$$.get(i));
            }
            idx++;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            // The hero's levelingEndTime is a Date column and the last member of the heroData
            // block.
            val.heroData.levelingEndTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the heroData block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Nested position block for the hero deployments.
            in.mark();
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.position.posX = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.position.posY = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            // extra is a string column, as in deployActions.
            val.extra = DataStreams.readString(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.team = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            // sameTickIndex follows team here, as in deployActions.
            val.sameTickIndex = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            // supportingPowerLevel and supportingCount are two int columns that only hero
            // deployments carry, read after sameTickIndex.
            val.supportingPowerLevel = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(DeployHeroAction val : this.extraInfo.replay.deployHeroActions) {
            val.supportingCount = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the deployHeroActions block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the activateSkillActions list block: a bounded length, then tick, skillType, a
            // position block, sameTickIndex and team.
            in.mark();
            int len = readLength(in);
            this.extraInfo.replay.activateSkillActions = new ArrayList<ActivateSkillAction>(len);
            for(int i = 0; i < len; i++) {
                ActivateSkillAction[] arr = { new ActivateSkillAction() };
                this.extraInfo.replay.activateSkillActions.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ActivateSkillAction val : this.extraInfo.replay.activateSkillActions) {
            val.tick = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ActivateSkillAction val : this.extraInfo.replay.activateSkillActions) {
            int ordinal = DataStreams.readInt(in);
            // Unknown skill types become SkillType.DEFAULT.
            val.skillType = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Nested position block for skill activations.
            in.mark();
            for(ActivateSkillAction val : this.extraInfo.replay.activateSkillActions) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ActivateSkillAction val : this.extraInfo.replay.activateSkillActions) {
            val.position.posX = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ActivateSkillAction val : this.extraInfo.replay.activateSkillActions) {
            val.position.posY = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ActivateSkillAction val : this.extraInfo.replay.activateSkillActions) {
            // Here sameTickIndex comes before team, the reverse of the two deploy lists; writeBody
            // writes this list in the same reversed order.
            val.sameTickIndex = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ActivateSkillAction val : this.extraInfo.replay.activateSkillActions) {
            val.team = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the activateSkillActions block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the arenaHeroes list block: a bounded length, then a nested hero block and a
            // lane column.
            in.mark();
            int len = readLength(in);
            this.extraInfo.replay.arenaHeroes = new ArrayList<ArenaHero>(len);
            for(int i = 0; i < len; i++) {
                ArenaHero[] arr = { new ArenaHero() };
                this.extraInfo.replay.arenaHeroes.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Every arena hero gets a new HeroData before any hero column is read; the block has
            // the same layout as the other HeroData blocks.
            in.mark();
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            val.hero = new HeroData();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            val.hero.heroId = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            int ordinal = DataStreams.readInt(in);
            // Unknown arena hero types become UnitKind.DEFAULT.
            val.hero.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            int ordinal = DataStreams.readInt(in);
            val.hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            val.hero.level = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            val.hero.lastUseTime = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            val.hero.exp = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Skill lengths, one per arena hero, precede the skill columns.
            in.mark();
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            int len2 = readLength(in);
            val.hero.skills = new ArrayList<Skill>(len2);
            for(int k = 0; k < len2; k++) {
                Skill[] arr = { new Skill() };
                val.hero.skills.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Skill val2 : val.hero.skills) {
            int ordinal = DataStreams.readInt(in);
            val2.type = ordinal >= 0 && ordinal < SkillType.getValues().length ? SkillType.getValues()[ordinal] : SkillType.DEFAULT;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Skill val2 : val.hero.skills) {
            val2.level = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Skill val2 : val.hero.skills) {
            val2.exp = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Skill val2 : val.hero.skills) {
            val2.levelingEndTime = DataStreams.readLong(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Item lengths, one per arena hero, precede the item columns.
            in.mark();
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            int len2 = readLength(in);
            val.hero.items = new ArrayList<Item>(len2);
            for(int k = 0; k < len2; k++) {
                Item[] arr = { new Item() };
                val.hero.items.add(arr[0]);
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Item val2 : val.hero.items) {
            int ordinal = DataStreams.readInt(in);
            val2.type = ordinal >= 0 && ordinal < ItemType.getCachedValues().length ? ItemType.getCachedValues()[ordinal] : ItemType.DEFAULT;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Item val2 : val.hero.items) {
            val2.level = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Item val2 : val.hero.items) {
            val2.equippedHeroID = DataStreams.readLong(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Item val2 : val.hero.items) {
            val2.equippedSlot = DataStreams.readInt(in);
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            for(Item val2 : val.hero.items) {
            int ordinal = DataStreams.readInt(in);
            val2.tier = ordinal >= 0 && ordinal < Rarity.getValues().length ? Rarity.getValues()[ordinal] : Rarity.COMMON;
            }
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Upgrade maps use the three-pass layout: one size per arena hero, then all keys, then
            // all values.
            List<Integer> list_len$$ = new ArrayList<Integer>();
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            val.hero.heroUpgrades = new EnumMap<UnitType, Integer>(UnitType.class);
            list_len$$.add(Integer.valueOf(DataStreams.readInt(in)));
            }
            List<List<UnitType>> listList_key$$ = new ArrayList<List<UnitType>>();
            int idx = 0;
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            listList_key$$.add(new ArrayList<UnitType>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            int ordinal = DataStreams.readInt(in);
            UnitType value = ordinal >= 0 && ordinal < UnitType.getCachedValues().length ? UnitType.getCachedValues()[ordinal] : UnitType.NONE;
            listList_key$$.get(idx).add(value);
            }
            idx++;
            }
            List<List<Integer>> listList_value$$ = new ArrayList<List<Integer>>();
            idx = 0;
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            listList_value$$.add(new ArrayList<Integer>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            Integer value = DataStreams.readInt(in);
            listList_value$$.get(idx).add(value);
            }
            idx++;
            }
            idx = 0;
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            List<UnitType> list_key$$ = listList_key$$.get(idx);
            List<Integer> list_value$$ = listList_value$$.get(idx);
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            val.hero.heroUpgrades.put(list_key$$.get(i), list_value$$.get(i));
            }
            idx++;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            // levelingEndTime is the last arena hero column and becomes a Date.
            val.hero.levelingEndTime = new Date(DataStreams.readLong(in));
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the arena hero's HeroData block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(ArenaHero val : this.extraInfo.replay.arenaHeroes) {
            // lane is an int column read after the hero block closes, so it sits outside the
            // nested block.
            val.lane = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the arenaHeroes block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the replay block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the combatResults block: didSurrender, the combatBuildingExtras list, the
            // unitDeaths list, isAutoSync and startTime.
            in.mark();
            this.extraInfo.combatResults = new CombatResults();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // didSurrender is a single boolean read before both lists.
            this.extraInfo.combatResults.didSurrender = DataStreams.readBoolean(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the combatBuildingExtras list block, whose length readLength bounds.
            in.mark();
            int len = readLength(in);
            this.extraInfo.combatResults.combatBuildingExtras = new ArrayList<CombatBuildingExtra>(len);
            for(int i = 0; i < len; i++) {
                CombatBuildingExtra[] arr = { new CombatBuildingExtra() };
                this.extraInfo.combatResults.combatBuildingExtras.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            // buildingID is the first column, one long per member.
            val.buildingID = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            // healthRatio is a float column.
            val.healthRatio = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            // joinRank is a plain int column.
            val.joinRank = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            // score is read as an int and cast to float. writeBody sends it with intValue(), so a
            // score of 2.75 travels as 2 and comes back as 2.0.
            val.score = (float) DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            // donations, wins, losses, kills, deaths and assists are six int columns in that
            // order.
            val.donations = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            val.wins = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            val.losses = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            val.kills = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            val.deaths = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            val.assists = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // eventCounts uses the three-pass map layout: one size per member, then all keys, then
            // all values.
            List<Integer> list_len$$ = new ArrayList<Integer>();
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            // Each member gets a new EnumMap before its size is used.
            val.eventCounts = new EnumMap<ResourceType, Integer>(ResourceType.class);
            list_len$$.add(Integer.valueOf(DataStreams.readInt(in)));
            }
            List<List<ResourceType>> listList_key$$ = new ArrayList<List<ResourceType>>();
            int idx = 0;
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            listList_key$$.add(new ArrayList<ResourceType>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            int ordinal = DataStreams.readInt(in);
            // Keys here decode through ResourceType.getValues() and fall back to
            // ResourceType.GOLD, the same fallback as battleInfo.resourceChanges.
            ResourceType value = ordinal >= 0 && ordinal < ResourceType.getValues().length ? ResourceType.getValues()[ordinal] : ResourceType.GOLD;
            listList_key$$.get(idx).add(value);
            }
            idx++;
            }
            List<List<Integer>> listList_value$$ = new ArrayList<List<Integer>>();
            idx = 0;
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            listList_value$$.add(new ArrayList<Integer>());
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            Integer value = DataStreams.readInt(in);
            listList_value$$.get(idx).add(value);
            }
            idx++;
            }
            idx = 0;
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            List<ResourceType> list_key$$ = listList_key$$.get(idx);
            List<Integer> list_value$$ = listList_value$$.get(idx);
            int count = list_len$$.get(idx).intValue();
            for(int i = 0; i < count; i++) {
            // A key repeated within one member's map keeps the last value, since EnumMap.put
            // overwrites.
            val.eventCounts.put(list_key$$.get(i), list_value$$.get(i));
            }
            idx++;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            // rank, contribution, points and lastSeen are four int columns that close the block.
            val.rank = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            val.contribution = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            val.points = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(CombatBuildingExtra val : this.extraInfo.combatResults.combatBuildingExtras) {
            val.lastSeen = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the combatBuildingExtras block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the unitDeaths list block: a bounded length, then a nested unit block, a
            // position block, isAttacking and heroID.
            in.mark();
            int len = readLength(in);
            this.extraInfo.combatResults.unitDeaths = new ArrayList<UnitDeath>(len);
            for(int i = 0; i < len; i++) {
                UnitDeath[] arr = { new UnitDeath() };
                this.extraInfo.combatResults.unitDeaths.add(arr[0]);
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // The unit block has no length of its own. It holds one UnitSummary per death, each
            // created before the five unit columns are read.
            in.mark();
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            val.unit = new UnitSummary();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            int ordinal = DataStreams.readInt(in);
            // Unknown unit types become UnitKind.DEFAULT.
            val.unit.type = ordinal >= 0 && ordinal < UnitKind.getCachedValues().length ? UnitKind.getCachedValues()[ordinal] : UnitKind.DEFAULT;
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            val.unit.count = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            val.unit.level = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            val.unit.killed = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            val.unit.team = DataStreams.readInt(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the unit block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Death positions form another nested block of posX and then posY columns.
            in.mark();
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            val.position = new Position();
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            val.position.posX = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            val.position.posY = DataStreams.readFloat(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            // isAttacking is a boolean column.
            val.isAttacking = DataStreams.readBoolean(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            for(UnitDeath val : this.extraInfo.combatResults.unitDeaths) {
            // heroID is a long column and the last member of the deaths block.
            val.heroID = DataStreams.readLong(in);
            }
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the unitDeaths block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // isAutoSync is a single boolean.
            this.extraInfo.combatResults.isAutoSync = DataStreams.readBoolean(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // startTime is the last combat result, a Date read from a long.
            this.extraInfo.combatResults.startTime = new Date(DataStreams.readLong(in));
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the combatResults block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // Opens the rewardData block of seven scalar members.
            in.mark();
            this.extraInfo.rewardData = new RewardData();
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.rewardData.availableGold = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.rewardData.availableStone = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            // rewardMultiplier is the only float among the reward members.
            this.extraInfo.rewardData.rewardMultiplier = DataStreams.readFloat(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.rewardData.bonusGold = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.rewardData.bonusStone = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.rewardData.availableTitanite = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
            case READ:
            this.extraInfo.rewardData.bonusTitanite = DataStreams.readInt(in);
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the rewardData block.
            in.resetToMark();
            break;
            case RETURN:
            return false;
            default:
            break;
            }
            }
            // Closes the extra-info block opened at the start of this method.
            in.resetToMark();
        break;
        case RETURN:
            return false;
        default:
            break;
        }
        }
        // true covers a fully read part, a skipped one and one cut short by the end of the stream.
        return true;
    }

    /**
     * Applies the same bound as readCount and serves readExtraInfo's list lengths: the length must
     * lie in 0..available(), so with 12 bytes left a length of 12 passes and 13 throws
     * IOException. The per-element map sizes in readExtraInfo do not pass through here.
     */
    private static int readLength(MarkableInputStream in) throws IOException {
        int len = DataStreams.readInt(in);
        if (len < 0 || len > in.available()) {
            throw new IOException("Invalid list length: " + len);
        }
        return len;
    }

    /**
     * Reads the legacy layout that writeLegacyBody writes: an optional 42 marker, the
     * BattleEntry's legacy fields, then a 42 marker and the ViewBattleResponse's fields.
     * readTag=true means the caller has already dealt with the first marker.
     */
    protected void mergeFrom(MarkableInputStream in, boolean readTag) throws IOException {
        // When readTag is false, the && reads an int only if bytes remain and takes the section
        // only if that int equals 42. Any other int is consumed and the method returns with both
        // parts unchanged.
        if (readTag || in.available() != 0 && DataStreams.readInt(in) == 42) {
            // The entry is replaced before delegating, so members the legacy reader leaves alone
            // hold BattleEntry defaults.
            this.battleInfo = new BattleEntry();
            this.battleInfo.readLegacyFields(in, false);

            // The second part is optional. With no bytes left, or with a next int other than 42,
            // extraInfo keeps its previous value, and in the second case that int has already been
            // consumed.
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                // A fresh ViewBattleResponse is installed only once the 42 marker has been seen.
                this.extraInfo = new ViewBattleResponse();
                this.extraInfo.parseFields(in, false);
            }
        }
    }

    /**
     * Writes the field-action layout that readBody parses. Each member is preceded by the byte 16,
     * and nested objects and lists are bracketed by reserveLength and patchLength. The readers
     * match members purely by position, so adding, removing or reordering a write here needs the
     * same change in readBattleInfo or readExtraInfo. Every nested object, list, map and Date must
     * be non-null, since none is checked before use.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Opens the battleInfo block; its patchLength comes right after warId.
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.battleId);
        out.write(16);
        // Opens the attacker block, which the patchLength after arenaRank closes.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.attacker.userID);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.attacker.name);
        out.write(16);
        // Enums are written as ordinals. readBattleInfo maps them back and falls back to
        // RankTier.RANK for values outside its table.
        DataStreams.writeInt(out, this.battleInfo.attacker.battleRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attacker.battleRank);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.attacker.kingdomID);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attacker.kingdomRole.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.attacker.userLastActive);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attacker.arenaRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attacker.arenaRank);
        // Closes the attacker block.
        out.patchLength();
        out.write(16);
        // Opens the attacker kingdom block; the flag block inside it opens a few lines further
        // down.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.attackerKingdom.kingdomID);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.attackerKingdom.name);
        out.write(16);
        // Opens the nested flag block.
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerKingdom.flag.trimStyle);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerKingdom.flag.emblem);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerKingdom.flag.baseColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerKingdom.flag.iconColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerKingdom.flag.baseColorValue);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerKingdom.flag.iconColorValue);
        // The two patchLength calls close the flag and then the kingdom, pairing with the two
        // reserveLength calls above.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Opens the defender block, with the same nine members as the attacker.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.defender.userID);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.defender.name);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.battleRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.battleRank);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.defender.kingdomID);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.kingdomRole.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.defender.userLastActive);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.arenaRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defender.arenaRank);
        // Closes the defender block.
        out.patchLength();
        out.write(16);
        // Opens the defender kingdom block with its nested flag.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.defenderKingdom.kingdomID);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.defenderKingdom.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderKingdom.flag.trimStyle);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderKingdom.flag.emblem);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderKingdom.flag.baseColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderKingdom.flag.iconColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderKingdom.flag.baseColorValue);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderKingdom.flag.iconColorValue);
        // Closes the defender flag and then the defender kingdom.
        out.patchLength();
        out.patchLength();
        // The scalar members follow without length reservations, matching the unmarked reads in
        // readBattleInfo.
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.duration);
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.retreated);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.endTime);
        out.write(16);
        // startTime must be non-null; getTime() gives the millisecond value that readBattleInfo
        // turns back into a Date.
        DataStreams.writeLong(out, this.battleInfo.startTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.mode.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.terrain.ordinal());
        out.write(16);
        // The units list reserves a length and writes its size, then five columns, each behind its
        // own 16.
        out.reserveLength();
        DataStreams.writeInt(out, this.battleInfo.units.size());
        out.write(16);
        // Each column is its own loop over the list, so all types leave before any count;
        // readBattleInfo reads them back the same way.
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.type.ordinal());
        }
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.count);
        }
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.level);
        }
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.killed);
        }
        out.write(16);
        for (final UnitSummary unit : this.battleInfo.units) {
            DataStreams.writeInt(out, unit.team);
        }
        // Closes the units block.
        out.patchLength();
        out.write(16);
        // Opens the heroes block, laid out like units but with tier in place of count and a
        // boolean killed column.
        out.reserveLength();
        DataStreams.writeInt(out, this.battleInfo.heroes.size());
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeInt(out, hero.type.ordinal());
        }
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeInt(out, hero.tier.ordinal());
        }
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeInt(out, hero.level);
        }
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            // Hero killed values are written as booleans, matching the readBoolean column in
            // readBattleInfo.
            DataStreams.writeBoolean(out, hero.killed);
        }
        out.write(16);
        for (final HeroSummary hero : this.battleInfo.heroes) {
            DataStreams.writeInt(out, hero.team);
        }
        // Closes the heroes block.
        out.patchLength();
        out.write(16);
        // victory, the six attacker/defender ints and the members after them are written in the
        // exact order readBattleInfo reads them.
        DataStreams.writeBoolean(out, this.battleInfo.victory);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerScore);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderScore);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerLosses);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderLosses);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.attackerCasualties);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.defenderCasualties);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.lootTotal);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.experience);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.honor);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.expiresAt);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.summary);
        // A bare 32 with no value fills the slot that readBattleInfo looks up with
        // resolveFieldAction(32, in) before rankChange.
        out.write(32);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.rankChange);
        // Three more bare 32 markers fill the three slots that readBattleInfo looks up with 32
        // after rankChange.
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        // victoryStatus goes out as an ordinal that readBattleInfo maps back with a
        // VictoryStatus.NONE fallback.
        DataStreams.writeInt(out, this.battleInfo.victoryStatus.ordinal());
        out.write(16);
        // Opens the target block.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.target.userID);
        out.write(16);
        DataStreams.writeString(out, this.battleInfo.target.name);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.target.battleRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.target.battleRank);
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.target.kingdomID);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.target.kingdomRole.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.battleInfo.target.userLastActive);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.target.arenaRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.target.arenaRank);
        // Closes the target block.
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.targetScore);
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.isNpc);
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.sharedWithAlly);
        out.write(16);
        DataStreams.writeBoolean(out, this.battleInfo.isFinal);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.round);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.turns);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.maxTurns);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.moves);
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.kills);
        // The map carries no reserveLength, matching readBattleInfo, which reads its size without
        // a mark.
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.resourceChanges.size());
        // Map entries are written as all keys first, then the values in the same key order.
        final HashMap lootKeys = new HashMap();
        // The key list is filed under the map itself, so the value pass below walks exactly the
        // keys the key pass wrote, in the same order.
        lootKeys.put(this.battleInfo.resourceChanges, new ArrayList());
        // EnumMap iterates in ordinal order, so the keys leave sorted by ordinal and the values
        // follow in that order.
        for (final ResourceType resourceType : this.battleInfo.resourceChanges.keySet()) {
            DataStreams.writeInt(out, resourceType.ordinal());
            ((List) lootKeys.get(this.battleInfo.resourceChanges)).add(resourceType);
        }
        for (final ResourceType resourceType : (List<ResourceType>) lootKeys.get(this.battleInfo.resourceChanges)) {
            DataStreams.writeInt(out, this.battleInfo.resourceChanges.get(resourceType));
        }
        out.write(16);
        DataStreams.writeInt(out, this.battleInfo.warId);
        // Closes the battleInfo block.
        out.patchLength();
        out.write(16);
        // Opens the extraInfo block, written in the order readExtraInfo reads it.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.battleId);
        out.write(16);
        // Opens attackerInfo.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.attackerInfo.userID);
        out.write(16);
        DataStreams.writeString(out, this.extraInfo.attackerInfo.name);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerInfo.battleRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerInfo.battleRank);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.attackerInfo.kingdomID);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerInfo.kingdomRole.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.attackerInfo.userLastActive);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerInfo.arenaRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerInfo.arenaRank);
        // Closes attackerInfo.
        out.patchLength();
        out.write(16);
        // Opens the attacker kingdom block of the second part.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.attackerKingdom.kingdomID);
        out.write(16);
        DataStreams.writeString(out, this.extraInfo.attackerKingdom.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerKingdom.flag.trimStyle);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerKingdom.flag.emblem);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerKingdom.flag.baseColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerKingdom.flag.iconColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerKingdom.flag.baseColorValue);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.attackerKingdom.flag.iconColorValue);
        // Closes the flag and then the kingdom.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Opens defenderInfo.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.defenderInfo.userID);
        out.write(16);
        DataStreams.writeString(out, this.extraInfo.defenderInfo.name);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderInfo.battleRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderInfo.battleRank);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.defenderInfo.kingdomID);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderInfo.kingdomRole.ordinal());
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.defenderInfo.userLastActive);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderInfo.arenaRankClass.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderInfo.arenaRank);
        // Closes defenderInfo.
        out.patchLength();
        out.write(16);
        // Opens the defender kingdom block.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.defenderKingdom.kingdomID);
        out.write(16);
        DataStreams.writeString(out, this.extraInfo.defenderKingdom.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderKingdom.flag.trimStyle);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderKingdom.flag.emblem);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderKingdom.flag.baseColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderKingdom.flag.iconColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderKingdom.flag.baseColorValue);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.defenderKingdom.flag.iconColorValue);
        // Closes the defender flag and then the defender kingdom.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Opens the replay block; the next reserveLength opens the starting city inside it.
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.initCity.cityId);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.initCity.ownerId);
        out.write(16);
        // Opens the buildings list block and writes its size.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.initCity.buildings.size());
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.id);
        }
        out.write(16);
        // Opens the building position block: all posX values, then all posY values.
        out.reserveLength();
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeFloat(out, building.position.posX);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeFloat(out, building.position.posY);
        }
        // Closes the building position block.
        out.patchLength();
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.buildingType.ordinal());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.level);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.startTime.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.finishTime.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.upgradeTime.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.ownerId);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            // storedAmount is narrowed with intValue(), so only its low 32 bits are written.
            DataStreams.writeInt(out, building.storedAmount.intValue());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.lastCollectTime.getTime());
        }
        out.write(16);
        // Opens the per-building units block: one size per building, then five unit columns
        // flattened across the buildings, matching the readLength loop in readExtraInfo.
        out.reserveLength();
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.units.size());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.type.ordinal());
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.count);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.level);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.killed);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final UnitSummary unit : building.units) {
                DataStreams.writeInt(out, unit.team);
            }
        }
        // Closes the per-building units block.
        out.patchLength();
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.capacity);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.buildTime.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.completeTime.getTime());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeBoolean(out, building.enabled);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.lastTickTime.getTime());
        }
        out.write(16);
        // Opens the garrison hero block; each building's garrisonHero must be non-null.
        out.reserveLength();
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.garrisonHero.heroId);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.garrisonHero.type.ordinal());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.garrisonHero.tier.ordinal());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.garrisonHero.level);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.garrisonHero.lastUseTime);
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.garrisonHero.exp);
        }
        out.write(16);
        // Opens the skills block with one size per building, followed by the four skill columns.
        out.reserveLength();
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.garrisonHero.skills.size());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Skill skill : building.garrisonHero.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Skill skill : building.garrisonHero.skills) {
                DataStreams.writeInt(out, skill.level);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Skill skill : building.garrisonHero.skills) {
                DataStreams.writeInt(out, skill.exp);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Skill skill : building.garrisonHero.skills) {
                DataStreams.writeLong(out, skill.levelingEndTime);
            }
        }
        // Closes the skills block.
        out.patchLength();
        out.write(16);
        // Opens the items block with one size per building, followed by the five item columns.
        out.reserveLength();
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.garrisonHero.items.size());
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Item item : building.garrisonHero.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Item item : building.garrisonHero.items) {
                DataStreams.writeInt(out, item.level);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Item item : building.garrisonHero.items) {
                DataStreams.writeLong(out, item.equippedHeroID);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Item item : building.garrisonHero.items) {
                DataStreams.writeInt(out, item.equippedSlot);
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final Item item : building.garrisonHero.items) {
                DataStreams.writeInt(out, item.tier.ordinal());
            }
        }
        // Closes the items block.
        out.patchLength();
        // The upgrade maps are not length-bracketed, matching readExtraInfo; their sizes go first,
        // one per building.
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeInt(out, building.garrisonHero.heroUpgrades.size());
        }
        // The key lists are keyed by the maps themselves. Two buildings with equal maps share one
        // entry: the second put replaces the first list with a fresh one holding the same keys, so
        // the value pass still writes the right keys for both.
        final HashMap buildingBonusKeys = new HashMap();
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            buildingBonusKeys.put(building.garrisonHero.heroUpgrades, new ArrayList());
            for (final UnitType unitType : building.garrisonHero.heroUpgrades.keySet()) {
                DataStreams.writeInt(out, unitType.ordinal());
                ((List) buildingBonusKeys.get(building.garrisonHero.heroUpgrades)).add(unitType);
            }
        }
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            for (final UnitType unitType : (List<UnitType>) buildingBonusKeys.get(building.garrisonHero.heroUpgrades)) {
                DataStreams.writeInt(out, building.garrisonHero.heroUpgrades.get(unitType));
            }
        }
        out.write(16);
        for (final AddedBuilding building : this.extraInfo.replay.initCity.buildings) {
            DataStreams.writeLong(out, building.garrisonHero.levelingEndTime.getTime());
        }
        // Closes the garrison hero block and then the buildings block.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Opens the obstacles list block and writes its size.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.initCity.obstacles.size());
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.initCity.obstacles) {
            DataStreams.writeLong(out, obstacle.obstacleId);
        }
        out.write(16);
        // Opens the obstacle position block.
        out.reserveLength();
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.initCity.obstacles) {
            DataStreams.writeFloat(out, obstacle.position.posX);
        }
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.initCity.obstacles) {
            DataStreams.writeFloat(out, obstacle.position.posY);
        }
        out.patchLength();
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.initCity.obstacles) {
            DataStreams.writeInt(out, obstacle.type.ordinal());
        }
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.initCity.obstacles) {
            DataStreams.writeLong(out, obstacle.clearEndTime.getTime());
        }
        out.write(16);
        for (final ObstacleData obstacle : this.extraInfo.replay.initCity.obstacles) {
            DataStreams.writeLong(out, obstacle.timerTotalTime);
        }
        // Closes the obstacles block.
        out.patchLength();
        out.write(16);
        // The city's scalar members follow in the order readExtraInfo reads them.
        DataStreams.writeLong(out, this.extraInfo.replay.initCity.createdTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.replay.initCity.terrain.ordinal());
        out.write(16);
        DataStreams.writeFloat(out, this.extraInfo.replay.initCity.scale);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.initCity.seed);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.initCity.lastUpdateTime.getTime());
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.replay.initCity.level);
        out.write(16);
        // Opens the resourceStocks list block.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.initCity.resourceStocks.size());
        out.write(16);
        for (final ResourceStock reserved : this.extraInfo.replay.initCity.resourceStocks) {
            DataStreams.writeInt(out, reserved.buildingType.ordinal());
        }
        out.write(16);
        for (final ResourceStock reserved : this.extraInfo.replay.initCity.resourceStocks) {
            DataStreams.writeInt(out, reserved.level);
        }
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.replay.initCity.revision);
        // Closes the starting-city block.
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.replay.combatStartTick);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.replay.combatEndTick);
        out.write(16);
        // Opens the deployActions list block.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.deployActions.size());
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.tick);
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.unitType.ordinal());
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.unitLevel);
        }
        out.write(16);
        // Opens the deploy position block.
        out.reserveLength();
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeFloat(out, action.position.posX);
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeFloat(out, action.position.posY);
        }
        out.patchLength();
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeString(out, action.extra);
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.team);
        }
        out.write(16);
        for (final DeployAction action : this.extraInfo.replay.deployActions) {
            DataStreams.writeInt(out, action.sameTickIndex);
        }
        // Closes the deployActions block.
        out.patchLength();
        out.write(16);
        // Opens the deployHeroActions list block.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.deployHeroActions.size());
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.tick);
        }
        out.write(16);
        // Opens the heroData block of the hero deployments.
        out.reserveLength();
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeLong(out, heroAction.heroData.heroId);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.type.ordinal());
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.tier.ordinal());
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.level);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeLong(out, heroAction.heroData.lastUseTime);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.exp);
        }
        out.write(16);
        // Opens the hero deployments' skills block, with one size per action.
        out.reserveLength();
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.skills.size());
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Skill skill : heroAction.heroData.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Skill skill : heroAction.heroData.skills) {
                DataStreams.writeInt(out, skill.level);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Skill skill : heroAction.heroData.skills) {
                DataStreams.writeInt(out, skill.exp);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Skill skill : heroAction.heroData.skills) {
                DataStreams.writeLong(out, skill.levelingEndTime);
            }
        }
        out.patchLength();
        out.write(16);
        // Opens the hero deployments' items block.
        out.reserveLength();
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.items.size());
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Item item : heroAction.heroData.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Item item : heroAction.heroData.items) {
                DataStreams.writeInt(out, item.level);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Item item : heroAction.heroData.items) {
                DataStreams.writeLong(out, item.equippedHeroID);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Item item : heroAction.heroData.items) {
                DataStreams.writeInt(out, item.equippedSlot);
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final Item item : heroAction.heroData.items) {
                DataStreams.writeInt(out, item.tier.ordinal());
            }
        }
        out.patchLength();
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.heroData.heroUpgrades.size());
        }
        // Applies the same per-map key bookkeeping as for the garrison heroes, keyed by each
        // action's upgrade map.
        final HashMap heroActionBonusKeys = new HashMap();
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            heroActionBonusKeys.put(heroAction.heroData.heroUpgrades, new ArrayList());
            for (final UnitType unitType : heroAction.heroData.heroUpgrades.keySet()) {
                DataStreams.writeInt(out, unitType.ordinal());
                ((List) heroActionBonusKeys.get(heroAction.heroData.heroUpgrades)).add(unitType);
            }
        }
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            for (final UnitType unitType : (List<UnitType>) heroActionBonusKeys.get(heroAction.heroData.heroUpgrades)) {
                DataStreams.writeInt(out, heroAction.heroData.heroUpgrades.get(unitType));
            }
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeLong(out, heroAction.heroData.levelingEndTime.getTime());
        }
        // Closes the heroData block.
        out.patchLength();
        out.write(16);
        // Opens the hero deployment position block.
        out.reserveLength();
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeFloat(out, heroAction.position.posX);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeFloat(out, heroAction.position.posY);
        }
        out.patchLength();
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeString(out, heroAction.extra);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.team);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.sameTickIndex);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.supportingPowerLevel);
        }
        out.write(16);
        for (final DeployHeroAction heroAction : this.extraInfo.replay.deployHeroActions) {
            DataStreams.writeInt(out, heroAction.supportingCount);
        }
        // Closes the deployHeroActions block.
        out.patchLength();
        out.write(16);
        // Opens the activateSkillActions list block.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.activateSkillActions.size());
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.activateSkillActions) {
            DataStreams.writeInt(out, skillAction.tick);
        }
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.activateSkillActions) {
            DataStreams.writeInt(out, skillAction.skillType.ordinal());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.activateSkillActions) {
            DataStreams.writeFloat(out, skillAction.position.posX);
        }
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.activateSkillActions) {
            DataStreams.writeFloat(out, skillAction.position.posY);
        }
        out.patchLength();
        // sameTickIndex is written before team here, the order readExtraInfo expects for this
        // list.
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.activateSkillActions) {
            DataStreams.writeInt(out, skillAction.sameTickIndex);
        }
        out.write(16);
        for (final ActivateSkillAction skillAction : this.extraInfo.replay.activateSkillActions) {
            DataStreams.writeInt(out, skillAction.team);
        }
        // Closes the activateSkillActions block.
        out.patchLength();
        out.write(16);
        // Opens the arenaHeroes list block; the nested hero block opens next.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.replay.arenaHeroes.size());
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.heroId);
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.type.ordinal());
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.tier.ordinal());
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.level);
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.lastUseTime);
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.exp);
        }
        out.write(16);
        out.reserveLength();
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.skills.size());
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.type.ordinal());
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.level);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Skill skill : arenaHero.hero.skills) {
                DataStreams.writeInt(out, skill.exp);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Skill skill : arenaHero.hero.skills) {
                DataStreams.writeLong(out, skill.levelingEndTime);
            }
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.items.size());
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.type.ordinal());
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.level);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeLong(out, item.equippedHeroID);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.equippedSlot);
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final Item item : arenaHero.hero.items) {
                DataStreams.writeInt(out, item.tier.ordinal());
            }
        }
        out.patchLength();
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.hero.heroUpgrades.size());
        }
        // Applies the same key bookkeeping to the arena heroes' upgrade maps as to the other
        // heroes.
        final HashMap arenaHeroBonusKeys = new HashMap();
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            arenaHeroBonusKeys.put(arenaHero.hero.heroUpgrades, new ArrayList());
            for (final UnitType unitType : arenaHero.hero.heroUpgrades.keySet()) {
                DataStreams.writeInt(out, unitType.ordinal());
                ((List) arenaHeroBonusKeys.get(arenaHero.hero.heroUpgrades)).add(unitType);
            }
        }
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            for (final UnitType unitType : (List<UnitType>) arenaHeroBonusKeys.get(arenaHero.hero.heroUpgrades)) {
                DataStreams.writeInt(out, arenaHero.hero.heroUpgrades.get(unitType));
            }
        }
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeLong(out, arenaHero.hero.levelingEndTime.getTime());
        }
        // Closes the arena hero block; lane follows outside it.
        out.patchLength();
        out.write(16);
        for (final ArenaHero arenaHero : this.extraInfo.replay.arenaHeroes) {
            DataStreams.writeInt(out, arenaHero.lane);
        }
        // Closes the arenaHeroes block and then the replay block.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Opens the combatResults block.
        out.reserveLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.extraInfo.combatResults.didSurrender);
        out.write(16);
        // Opens the combatBuildingExtras list block and writes its size.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.combatResults.combatBuildingExtras.size());
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeLong(out, member.buildingID);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeFloat(out, member.healthRatio);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.joinRank);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            // score is narrowed with intValue(), so 2.75 is written as 2.
            DataStreams.writeInt(out, member.score.intValue());
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.donations);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.wins);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.losses);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.kills);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.deaths);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.assists);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.eventCounts.size());
        }
        // Applies key bookkeeping to each member's eventCounts map, keyed by the map itself.
        final HashMap memberResourceKeys = new HashMap();
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            memberResourceKeys.put(member.eventCounts, new ArrayList());
            for (final ResourceType resourceType : member.eventCounts.keySet()) {
                DataStreams.writeInt(out, resourceType.ordinal());
                ((List) memberResourceKeys.get(member.eventCounts)).add(resourceType);
            }
        }
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            for (final ResourceType resourceType : (List<ResourceType>) memberResourceKeys.get(member.eventCounts)) {
                DataStreams.writeInt(out, member.eventCounts.get(resourceType));
            }
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.rank);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.contribution);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.points);
        }
        out.write(16);
        for (final CombatBuildingExtra member : this.extraInfo.combatResults.combatBuildingExtras) {
            DataStreams.writeInt(out, member.lastSeen);
        }
        // Closes the combatBuildingExtras block.
        out.patchLength();
        out.write(16);
        // Opens the unitDeaths list block and writes its size.
        out.reserveLength();
        DataStreams.writeInt(out, this.extraInfo.combatResults.unitDeaths.size());
        out.write(16);
        // Opens the nested unit block, which carries no size of its own.
        out.reserveLength();
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.type.ordinal());
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.count);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.level);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.killed);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeInt(out, death.unit.team);
        }
        // Closes the unit block.
        out.patchLength();
        out.write(16);
        // Opens the death position block.
        out.reserveLength();
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeFloat(out, death.position.posX);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeFloat(out, death.position.posY);
        }
        out.patchLength();
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeBoolean(out, death.isAttacking);
        }
        out.write(16);
        for (final UnitDeath death : this.extraInfo.combatResults.unitDeaths) {
            DataStreams.writeLong(out, death.heroID);
        }
        // Closes the unitDeaths block.
        out.patchLength();
        out.write(16);
        DataStreams.writeBoolean(out, this.extraInfo.combatResults.isAutoSync);
        out.write(16);
        DataStreams.writeLong(out, this.extraInfo.combatResults.startTime.getTime());
        // Closes the combatResults block.
        out.patchLength();
        out.write(16);
        // Opens the rewardData block.
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.rewardData.availableGold);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.rewardData.availableStone);
        out.write(16);
        DataStreams.writeFloat(out, this.extraInfo.rewardData.rewardMultiplier);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.rewardData.bonusGold);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.rewardData.bonusStone);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.rewardData.availableTitanite);
        out.write(16);
        DataStreams.writeInt(out, this.extraInfo.rewardData.bonusTitanite);
        // Closes the rewardData block and then the extraInfo block.
        out.patchLength();
        out.patchLength();
    }

    /**
     * Writes the layout that mergeFrom reads: a 42 marker before each part, with each part writing
     * its own legacy fields. mergeFrom's second check looks for the second 42 written here.
     */
    @Override
    public void writeLegacyBody(final BackpatchOutputStream out) throws IOException {
        // The markers are written with writeInt, and mergeFrom checks them with readInt.
        DataStreams.writeInt(out, 42);
        this.battleInfo.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        this.extraInfo.writeLegacyBody(out);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("battle=").append(this.battleInfo);
        sb.append(", viewBattle=").append(this.extraInfo);
        return "BattleInfoResponse [" + sb + "]";
    }
}
