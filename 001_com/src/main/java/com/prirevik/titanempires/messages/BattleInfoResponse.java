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

/** Contains the response to a request to receive detailed information about a battle. */
public class BattleInfoResponse extends Message {

    /**
     * Both fields start non-null, so an empty stream or a skipped block still leaves usable
     * objects rather than nulls.
     */
    public BattleEntry battleInfo = new BattleEntry();
    public BattleDetails details = new BattleDetails();

    /**
     * Builds an instance holding only the initializer defaults; no protocol version is set on this
     * path.
     */
    public BattleInfoResponse() {
        super("BattleInfoResponse1");
    }

    /**
     * Reads a message from the stream. The first byte picks the layout: 42 must be followed by
     * three zero bytes and goes to mergeFrom, 43 goes to readBody, and any other byte is rejected.
     */
    public BattleInfoResponse(final MarkableInputStream in) throws IOException {
        super("BattleInfoResponse1", in);

        // An empty stream is treated as V1 and keeps the default battleInfo and details from the
        // field initializers.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // read in version number
            int version = in.read();
            // Each of the three reads below consumes a byte even when an earlier one fails. The &&
            // chain stops at the first non-zero byte, so the stream can be left part-way through
            // the marker.
            if (version == 42) {
                // try v1: the marker is followed by three zero bytes
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // From here on, the rest of the stream is handled by mergeFrom rather than by
                    // readBody.
                    mergeFrom(in, true);
                }
            } else if (version != 43) {
                // This is an unchecked exception, so callers that only catch IOException will not
                // see it. A bad version byte surfaces differently from a short or corrupt body.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            } else {
                // Unlike the 42 path, this branch does not call setProtocolVersion. The boolean
                // result of readBody is also not checked here.
                readBody(in);
            }
        }
    }

    /**
     * Reads a non-negative element count and rejects any count larger than the bytes left in the
     * stream. This bound runs before any list is sized from the count, so a corrupt count cannot
     * force a huge allocation.
     */
    private static int readCount(final MarkableInputStream in) throws IOException {
        int count = DataStreams.readInt(in);
        // The bound is checked after the four count bytes are consumed. For example, a count of
        // 1000 with 40 bytes left throws, a count of 0 is accepted, and a negative count throws.
        if (count < 0 || count > in.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * The short-circuit && means readDetails runs only when readBattleInfo returns true. A RETURN
     * anywhere in the entry stops the whole body.
     */
    protected boolean readBody(final MarkableInputStream in) throws IOException {
        return readBattleInfo(in)
                && readDetails(in);
    }

    /**
     * Reads the battle entry field by field in a fixed wire order. Reordering, inserting or
     * removing any block breaks agreement with the writer for every field that follows.
     */
    protected boolean readBattleInfo(final MarkableInputStream in) throws IOException {
        // With nothing left, the existing battleInfo is kept as it is and parsing counts as
        // successful.
        if (in.available() == 0) {
            return true;
        }

        // Every field is gated the same way: RETURN aborts with false, READ consumes the field,
        // and any other action leaves the field untouched and reads nothing for it.
        switch (resolveFieldAction(16,in)) {
            case RETURN:
                return false;
            case READ:
                // This mark is closed by the resetToMark at the end of this READ case. Every
                // nested mark below is closed before the next sibling field is read, so mark and
                // reset calls must stay paired when blocks are added.
                in.mark();

                // A fresh entry is created before any field is read. Nothing from an earlier
                // battleInfo survives, and fields not present in the stream keep the BattleEntry
                // defaults.
                this.battleInfo = new BattleEntry();

                // The available() guard lets a shorter stream from an older writer end cleanly.
                // All later fields keep their defaults instead of failing.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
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
                            // Opens a nested user block. The same nine-field layout is repeated
                            // for two other user blocks further down, so a change to the layout
                            // must be made in all three.
                            in.mark();

                            // The nested object is replaced as soon as the block is selected, even
                            // if none of its fields end up being read.
                            this.battleInfo.attacker = new BasicUserInfo();

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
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
                                            // Enum values travel as int ordinals. An ordinal
                                            // outside 0..length-1 never throws and falls back to
                                            // RankTier.RANK. For example, with four values, both
                                            // -1 and 4 become RANK.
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
                                        this.battleInfo.attacker.arenaRank = DataStreams.readInt(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the mark opened for this user block before the next top-level
                            // field is read.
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
                            // Opens a kingdom block. Its flag sub-block opens a second mark inside
                            // this one.
                            in.mark();

                            // The same kingdom layout, including the flag sub-block, is repeated
                            // later; a change to it must be applied to both.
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
                                        // This inner mark is nested inside the kingdom mark opened
                                        // just above.
                                        in.mark();

                                        // The flag object is created only when its block is
                                        // selected. Otherwise the flag field keeps whatever
                                        // BasicKingdomInfo set.
                                        this.battleInfo.attackerKingdom.flag = new KingdomFlags();

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    this.battleInfo.attackerKingdom.flag.level = DataStreams.readInt(in);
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
                                                    this.battleInfo.attackerKingdom.flag.points = DataStreams.readInt(in);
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
                                                        // tier and maxTier share the same fallback, so an
                                                        // out-of-range value for either becomes
                                                        // KingdomTier.DEFAULT independently.
                                                        this.battleInfo.attackerKingdom.flag.tier =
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
                                                        this.battleInfo.attackerKingdom.flag.maxTier =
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
                                                    this.battleInfo.attackerKingdom.flag.rank = DataStreams.readInt(in);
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
                                                    this.battleInfo.attackerKingdom.flag.score = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        // The inner flag reset must come before the kingdom reset
                                        // below. Swapping them would pair each reset with the
                                        // wrong mark.
                                        in.resetToMark();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the kingdom block's mark.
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
                            in.mark();

                            // The second user block, read with exactly the same field order as the
                            // first.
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
                            in.mark();

                            // The second kingdom block, matching the first field for field, flag
                            // sub-block included.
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
                                        in.mark();

                                        this.battleInfo.defenderKingdom.flag = new KingdomFlags();

                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16,in)) {
                                                case RETURN:
                                                    return false;
                                                case READ:
                                                    this.battleInfo.defenderKingdom.flag.level = DataStreams.readInt(in);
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
                                                    this.battleInfo.defenderKingdom.flag.points = DataStreams.readInt(in);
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
                                                        this.battleInfo.defenderKingdom.flag.tier =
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
                                                        this.battleInfo.defenderKingdom.flag.maxTier =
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
                                                    this.battleInfo.defenderKingdom.flag.rank = DataStreams.readInt(in);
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
                                                    this.battleInfo.defenderKingdom.flag.score = DataStreams.readInt(in);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }

                                        in.resetToMark();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the second kingdom block's mark.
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
                            // endTime is kept as a raw long, while startTime below is wrapped in a
                            // Date. Both take eight bytes on the wire.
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
                            // The long is handed straight to Date, so its units are whatever that
                            // constructor takes.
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
                                // Unknown battle-mode ordinals fall back to BattleMode.BATTLE, and
                                // unknown terrain ordinals to ZoneType.PLAINS.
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
                                // The unit list is stored column by column: one count, then every
                                // unit's type, then every count, and so on. With two units the
                                // order is type0, type1, count0, count1, level0, level1, killed0,
                                // killed1, team0, team1.
                                in.mark();
                                // The count is checked against the remaining bytes before the list
                                // is sized. A count of 0 gives an empty list whose column loops
                                // read nothing.
                                int count = readCount(in);
                                this.battleInfo.units = new ArrayList<UnitSummary>(count);
                                // All elements exist before any column is read. A skipped column
                                // leaves that property at the UnitSummary default for every
                                // element.
                                for (int i = 0; i < count; ++i) {
                                    UnitSummary value = new UnitSummary();
                                    this.battleInfo.units.add(value);
                                }

                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16,in)) {
                                        case RETURN:
                                            return false;
                                        case READ:
                                            // Each column loop consumes exactly one value per
                                            // element. The count read above fixes how many bytes
                                            // each column takes.
                                            for (UnitSummary value : this.battleInfo.units) {
                                                int ordinal = DataStreams.readInt(in);
                                                value.type =
                                                    (ordinal >= 0 && ordinal < UnitType2.getCachedValues().length) ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
                                            // Each unit's count here is an int per element. It is
                                            // unrelated to the list length read by readCount.
                                            for (UnitSummary value : this.battleInfo.units) {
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
                                                value.team = DataStreams.readInt(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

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
                                // Hero summaries use the same column-by-column layout as units:
                                // the count first, then one column per property.
                                in.mark();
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
                                                value.type =
                                                    (ordinal >= 0 && ordinal < UnitType2.getCachedValues().length) ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
                                                // Unknown rarity ordinals fall back to
                                                // Rarity.COMMON.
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
                                                // Unlike units, where killed is an int, a hero's
                                                // killed column holds one boolean per element.
                                                // Copying the unit loop here would misalign
                                                // everything after it.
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
                                                value.team = DataStreams.readInt(in);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the mark opened for the hero list.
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
                            this.battleInfo.loot = DataStreams.readInt(in);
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
                                // The ordinal is mapped only to consume it. The four bytes must
                                // still be read so rankChange lines up.
                                int ordinal = DataStreams.readInt(in);
                                Anchor anchor = (ordinal >= 0 && ordinal < Anchor.getValues().length) ? Anchor.getValues()[ordinal] : Anchor.UNASSIGNED;
                            }
                            break;
                        default:
                            break;
                    }
                }

                // rankChange sits directly after the consumed slot. Removing that read would make
                // this field pick up the wrong bytes.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16,in)) {
                        case RETURN:
                            return false;
                        case READ:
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
                            // Consumes one boolean slot without storing it. The next two slots are
                            // also read only to keep the stream aligned.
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
                            // Consumes one int slot without storing it.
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
                                // Consumes one ordinal slot. The ProgressStage mapping and its
                                // fallback to ONE have no effect beyond reading four bytes.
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
                                // Unknown ordinals fall back to StarRating.NONE.
                                this.battleInfo.victoryStatus =
                                    (ordinal >= 0 && ordinal < StarRating.getValues().length) ? StarRating.getValues()[ordinal] : StarRating.NONE;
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
                            // The third user block, read with the same layout as the first two.
                            in.mark();

                            this.battleInfo.target = new BasicUserInfo();

                            if (in.available() != 0) {
                                switch (resolveFieldAction(16,in)) {
                                    case RETURN:
                                        return false;
                                    case READ:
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
                                        this.battleInfo.target.arenaRank = DataStreams.readInt(in);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Closes the mark opened for the third user block.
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
                                // The map is always rebuilt from scratch when this field is
                                // present. An EnumMap keeps entries in ResourceType order rather
                                // than wire order.
                                this.battleInfo.resourceChanges = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                List<Integer> resultMapSize = new ArrayList<Integer>();
                                // A single count covers both the key run and the value run that
                                // follow. The count is validated against the remaining bytes
                                // before either run is read.
                                resultMapSize.add(readCount(in));

                                // all keys are written first, followed by all values
                                List<List<ResourceType>> resultKeys = new ArrayList<List<ResourceType>>();
                                resultKeys.add(new ArrayList<ResourceType>());
                                int count0 = resultMapSize.get(0);
                                for (int i0 = 0; i0 < count0; ++i0) {
                                    int ordinal = DataStreams.readInt(in);
                                    // Unknown key ordinals become ResourceType.GOLD. Several
                                    // unknown keys, or an unknown key plus a real GOLD key,
                                    // collapse into one entry.
                                    ResourceType value = (ordinal >= 0 && ordinal < ResourceType.getCachedValues().length) ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                    resultKeys.get(0).add(value);
                                }

                                List<List<Integer>> resultValues = new ArrayList<List<Integer>>();
                                resultValues.add(new ArrayList<Integer>());
                                // The value run reuses the same count as the key run. For two
                                // entries the wire order is key0, key1, value0, value1.
                                int count1 = resultMapSize.get(0);
                                for (int i1 = 0; i1 < count1; ++i1) {
                                    Integer value = DataStreams.readInt(in);
                                    resultValues.get(0).add(value);
                                }

                                List<ResourceType> resultKeysFinal = resultKeys.get(0);
                                List<Integer> resultValuesFinal = resultValues.get(0);
                                int count2 = resultMapSize.get(0);
                                // Keys and values are paired by index. If a key repeats, put keeps
                                // the later value. For example, keys GOLD, GOLD with values 5, 7
                                // leave GOLD mapped to 7.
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
                            // This is the last field of the entry, so new fields are only safe to
                            // add after it.
                            this.battleInfo.warId = DataStreams.readInt(in);
                            break;
                        default:
                            break;
                    }
                }

                // Closes the outer mark opened at the start of the entry.
                in.resetToMark();
                break;
            default:
                break;
        }

        // Reached both when the entry was read and when its action skipped it. A stream that
        // simply runs out counts as success.
        return true;
    }

}
