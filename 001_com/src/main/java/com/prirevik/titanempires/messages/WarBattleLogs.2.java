package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;

/**
 * Carries a war's startTime and endTime, two BasicKingdomInfo records and a BattleLogs. readFields
 * reads them as marker-separated fields, while readLayout fills only battleLogs, one column at a
 * time.
 */
public class WarBattleLogs extends Message {

    /**
     * These initializers are what a caller sees for any field the stream never reaches. The Long
     * fields default to 0 and the objects to new empty instances.
     */
    public Long                       startTime   = Long.valueOf(0);
    public BasicKingdomInfo           attackerLog = new BasicKingdomInfo();
    public BasicKingdomInfo           defenderLog = new BasicKingdomInfo();
    public BattleLogs                 battleLogs  = new BattleLogs();
    public Long                       endTime     = Long.valueOf(0);

    /**
     * Fills battleLogs column by column, with each field gated by resolveFieldAction. Returns
     * false as soon as any field resolves to RETURN, leaving everything read so far in place.
     * Returns true once every field has been read, skipped or cut off by the end of the stream.
     * startTime, attackerLog, defenderLog and endTime are not touched here.
     */
    protected boolean readLayout(MarkableInputStream stream) throws IOException {
        // A stream with no bytes left is not an error here. The same check guards every field, so
        // a short payload leaves the later fields unset by this method and still leads to a true
        // return.
        if (stream.available() != 0) {
            // Each switch in this method handles only READ and RETURN. Any other action skips the
            // field with no read here, and reading goes on with the next field.
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    // Opens the battleLogs group, which the resetToMark at the end of this case
                    // closes. Every mark() in this method is paired with a resetToMark() at the
                    // end of the same READ case. A return false leaves without reaching that
                    // reset.
                    stream.mark();
                    // The old battleLogs is replaced before anything is read. A false return
                    // therefore leaves a partly filled new BattleLogs, not the previous one.
                    battleLogs = new BattleLogs();
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Opens the attackLog group, which is closed by the resetToMark
                                // just before this case's break.
                                stream.mark();
                                // attackLog is assigned only when this field resolves to READ.
                                // Otherwise it keeps whatever the new BattleLogs started with.
                                battleLogs.attackLog = new BattleLog();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                        case READ:
                                            // Opens the battles group. The count read right after
                                            // the mark sizes the list, and the resetToMark at the
                                            // end of this case closes the group.
                                            stream.mark();
                                            // The count bounds every column loop in this group,
                                            // since all of them iterate over exactly these
                                            // entries.
                                            int count = readCount(stream);
                                            // Entries are created up front because no entry is
                                            // complete until the last column of the group has been
                                            // read.
                                            battleLogs.attackLog.battles = new ArrayList<>(count);
                                            for (int i = 0; i < count; i++) {
                                                BattleEntry entry = new BattleEntry();
                                                battleLogs.attackLog.battles.add(entry);
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // The data is laid out column by column. Each field
                                                        // comes once for every entry before the next field
                                                        // starts. With 3 entries the stream holds time0,
                                                        // time1 and time2 before the next column's header.
                                                        // That is why every field has its own loop over all
                                                        // entries, and the columns must be read in exactly
                                                        // this order.
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.time = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the BasicUserInfo group. Its nine member
                                                        // columns follow in a fixed order: userID, name,
                                                        // battleRankClass, battleRank, kingdomID,
                                                        // kingdomRole, userLastActive, arenaRankClass,
                                                        // arenaRank.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // The BasicUserInfo objects are created before their
                                                            // columns so that every member loop below can assign
                                                            // into them. If this group is not READ, this method
                                                            // never sets the field.
                                                            entry.attacker = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.attacker.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.attacker.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        // An index outside RankTier.getCachedValues()
                                                                        // becomes RankTier.RANK instead of throwing. With a
                                                                        // table of 4 values, both -1 and 4 map to RANK.
                                                                        entry.attacker.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.attacker.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.attacker.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        // An out-of-range role index falls back to
                                                                        // MemberRole.MEMBER.
                                                                        entry.attacker.kingdomRole = index >= 0 && index < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[index] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.attacker.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        // arenaRankClass uses the same RankTier table and
                                                                        // fallback as battleRankClass.
                                                                        entry.attacker.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.attacker.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the BasicUserInfo group opened by the
                                                        // mark() at the top of this case.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the attackerKingdom group. It holds
                                                        // kingdomID, name and a nested flag group.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.attackerKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.attackerKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.attackerKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // The flag group is nested inside the
                                                                    // attackerKingdom group and has its own mark(). Its
                                                                    // reset comes before the outer group's reset.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        // KingdomFlags are created only when this inner
                                                                        // group is READ, so flag can stay unset even when
                                                                        // attackerKingdom was created.
                                                                        entry.attackerKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.points = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.size = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    int index = DataStreams.readInt(stream);
                                                                                    // An out-of-range tier falls back to
                                                                                    // KingdomTier.DEFAULT. tier and maxTier are separate
                                                                                    // columns, each with its own fallback.
                                                                                    entry.attackerKingdom.flag.tier = index >= 0 && index < Tier.getValues().length
                                                                                            ? Tier.getValues()[index] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    int index = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.maxTier = index >= 0 && index < Tier.getValues().length
                                                                                            ? Tier.getValues()[index] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.count = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.total = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the nested flag group. It must come before
                                                                    // the outer reset below.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the attackerKingdom group.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defender group. Its columns match the
                                                        // BasicUserInfo group above in order and type.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.defender = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defender.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defender.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.defender.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defender.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defender.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.defender.kingdomRole = index >= 0 && index < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[index] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defender.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.defender.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defender.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defenderKingdom group, laid out like
                                                        // attackerKingdom, nested flag group included.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.defenderKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defenderKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defenderKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // Nested flag group for defenderKingdom. Its mark
                                                                    // and reset pair inside the outer group, as above.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.defenderKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.points = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.size = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    int index = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.tier = index >= 0 && index < Tier.getValues().length
                                                                                            ? Tier.getValues()[index] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    int index = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.maxTier = index >= 0 && index < Tier.getValues().length
                                                                                            ? Tier.getValues()[index] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.count = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.total = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // From here on, a plain column holds one value per
                                                            // entry in list order. With a count of 0 each loop
                                                            // reads nothing, but the column's action is still
                                                            // resolved.
                                                            entry.score = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.victory = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.duration = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // Each long becomes a java.util.Date counted in
                                                            // milliseconds since the epoch.
                                                            entry.date = new Date(DataStreams.readLong(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            // An out-of-range mode index falls back to
                                                            // BattleMode.BATTLE.
                                                            entry.mode = index >= 0 && index < BattleMode.getValues().length ? BattleMode.getValues()[index]
                                                                    : BattleMode.BATTLE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            // An out-of-range zone index falls back to
                                                            // ZoneType.PLAINS.
                                                            entry.zone = index >= 0 && index < ZoneType.getValues().length ? ZoneType.getValues()[index]
                                                                    : ZoneType.PLAINS;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the attackerUnits group. The counts are read
                                                        // inside this mark, ahead of the five unit columns.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // Each entry's unit count is read and checked on its
                                                            // own, so all the counts come before the first unit
                                                            // column. Each count is compared with what is
                                                            // available at that moment, not with the sum of the
                                                            // counts.
                                                            int size = readCount(stream);
                                                            entry.attackerUnits = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                UnitSummary unit = new UnitSummary();
                                                                entry.attackerUnits.add(unit);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        // Units are flattened across entries. With 2 units
                                                                        // in entry 0 and 1 in entry 1, this column holds
                                                                        // three ints in the order e0u0, e0u1, e1u0. Every
                                                                        // unit column below uses the same nesting.
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            int index = DataStreams.readInt(stream);
                                                                            // An out-of-range unit type falls back to
                                                                            // UnitType2.DEFAULT.
                                                                            unit.type = index >= 0 && index < UnitType2.getCachedValues().length
                                                                                    ? UnitType2.getCachedValues()[index] : UnitType2.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            unit.count = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            unit.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            // UnitSummary.killed is read as an int, while
                                                                            // HeroSummary.killed below is read as a boolean.
                                                                            // Using the wrong reader here would shift every
                                                                            // later column.
                                                                            unit.killed = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            unit.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the attackerUnits group.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // Heroes are counted the same way as units: one
                                                            // checked count per entry, all read before any hero
                                                            // column.
                                                            int size = readCount(stream);
                                                            entry.heroes = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                HeroSummary hero = new HeroSummary();
                                                                entry.heroes.add(hero);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int index = DataStreams.readInt(stream);
                                                                            // Hero columns are flattened like the unit columns:
                                                                            // all heroes of entry 0, then entry 1, and so on.
                                                                            hero.type = index >= 0 && index < UnitType2.getCachedValues().length
                                                                                    ? UnitType2.getCachedValues()[index] : UnitType2.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int index = DataStreams.readInt(stream);
                                                                            // An out-of-range hero tier falls back to
                                                                            // Rarity.COMMON.
                                                                            hero.tier = index >= 0 && index < Rarity.getValues().length
                                                                                    ? Rarity.getValues()[index] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            // Here killed is a boolean, unlike the int column
                                                                            // for units above.
                                                                            hero.killed = DataStreams.readBoolean(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the heroes group.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.shielded = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.kills = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.deaths = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.casualties = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.rounds = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.power = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.morale = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.luck = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.wallLevel = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.gates = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.seed = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.note = DataStreams.readString(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // This column is read only to keep the stream aligned.
                                            // Without these reads, the sector column below would
                                            // start on this column's data. Its action is resolved
                                            // with 32, while the stored columns around it pass 16.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            // The index is still range-checked and mapped, but
                                                            // the resulting Anchor is dropped at the end of each
                                                            // iteration.
                                                            Anchor anchor = index >= 0 && index < Anchor.getValues().length
                                                                    ? Anchor.getValues()[index] : Anchor.UNASSIGNED;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.sector = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // This discarded column holds one boolean per entry.
                                            // The boxed value is thrown away; only the read itself
                                            // matters, so that later columns stay aligned.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            Boolean.valueOf(DataStreams.readBoolean(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // This discarded column holds one int per entry. It is
                                            // consumed so that the stars column below starts in
                                            // the right place.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            Integer.valueOf(DataStreams.readInt(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // This discarded column holds one int per entry. The
                                            // mapped ProgressStage is dropped, but every entry's
                                            // int must still be read.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            ProgressStage stage = index >= 0 && index < ProgressStage.getCachedValues().length
                                                                    ? ProgressStage.getCachedValues()[index] : ProgressStage.ONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            // An out-of-range stars index falls back to
                                                            // StarRating.NONE.
                                                            entry.stars = index >= 0 && index < StarRating.getValues().length ? StarRating.getValues()[index]
                                                                    : StarRating.NONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the observer group, with the same nine
                                                        // BasicUserInfo columns as the groups above.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.observer = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.observer.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.observer.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.observer.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.observer.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.observer.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.observer.kingdomRole = index >= 0 && index < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[index] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.observer.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.observer.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        entry.observer.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the observer group.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.heroCount = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.isFinal = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.isRetreat = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.isSurrender = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.unitsLost = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.unitsKilled = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.goldStolen = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.foodStolen = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.timesAttacked = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // map sizes first, then all keys, then all values
                                                        List<Integer> sizes = new ArrayList<>();
                                                        // Example of the three passes: with sizes [2, 0, 1],
                                                        // the stream holds 3 sizes, then 3 key indexes (two
                                                        // for entry 0, one for entry 2), then 3 values in
                                                        // the same order.
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // Each entry gets its EnumMap in the size pass. An
                                                            // entry whose size is 0 therefore still ends up with
                                                            // an empty map.
                                                            entry.resourceLosses = new EnumMap<>(ResourceType.class);
                                                            // Sizes are read with readInt, not readCount, so
                                                            // they are not compared with the bytes left. A
                                                            // negative size makes the key and value loops for
                                                            // that entry run zero times.
                                                            sizes.add(DataStreams.readInt(stream));
                                                        }
                                                        List<List<ResourceType>> keyLists = new ArrayList<>();
                                                        int keyPosition = 0;
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            keyLists.add(new ArrayList<>());
                                                            // keyPosition advances once per entry, so it indexes
                                                            // sizes and keyLists in the same entry order as the
                                                            // size pass.
                                                            int size = sizes.get(keyPosition);
                                                            for (int j = 0; j < size; j++) {
                                                                int index = DataStreams.readInt(stream);
                                                                // An out-of-range key index becomes GOLD, which can
                                                                // coincide with a real GOLD key already in the same
                                                                // map.
                                                                ResourceType type = index >= 0 && index < ResourceType.getCachedValues().length
                                                                        ? ResourceType.getCachedValues()[index] : ResourceType.GOLD;
                                                                keyLists.get(keyPosition).add(type);
                                                            }
                                                            keyPosition++;
                                                        }
                                                        List<List<Integer>> valueLists = new ArrayList<>();
                                                        int valuePosition = 0;
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            valueLists.add(new ArrayList<>());
                                                            int size = sizes.get(valuePosition);
                                                            for (int j = 0; j < size; j++) {
                                                                Integer value = DataStreams.readInt(stream);
                                                                valueLists.get(valuePosition).add(value);
                                                            }
                                                            valuePosition++;
                                                        }
                                                        int mapPosition = 0;
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            List<ResourceType> keys = keyLists.get(mapPosition);
                                                            List<Integer> values = valueLists.get(mapPosition);
                                                            // The size, key list and value list at mapPosition
                                                            // all come from the same entry, so j stays below the
                                                            // length of both lists.
                                                            int size = sizes.get(mapPosition);
                                                            for (int j = 0; j < size; j++) {
                                                                // EnumMap.put replaces an existing key, so a
                                                                // repeated key keeps its last value. If 99 is out of
                                                                // range, keys [GOLD, 99] with values [5, 7] give a
                                                                // one-entry map, GOLD=7.
                                                                entry.resourceLosses.put(keys.get(j), values.get(j));
                                                            }
                                                            mapPosition++;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.turn = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the battles group, whose mark came before the
                                            // count.
                                            stream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the attackLog group.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // defenseLog is read with the same column order and the same fallbacks as
                    // attackLog above. A column added, removed or moved in one section leaves the
                    // two logs read differently.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Opens the defenseLog group, which the resetToMark before this
                                // case's break closes.
                                stream.mark();
                                // Assigned only when this field resolves to READ.
                                battleLogs.defenseLog = new BattleLog();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                        case READ:
                                            stream.mark();
                                            // Checked the same way as the attackLog count. The
                                            // defense entries are created up front for the column
                                            // loops.
                                            int count = readCount(stream);
                                            battleLogs.defenseLog.battles = new ArrayList<>(count);
                                            for (int i = 0; i < count; i++) {
                                                BattleEntry entry = new BattleEntry();
                                                battleLogs.defenseLog.battles.add(entry);
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.time = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.attacker = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attacker.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attacker.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.attacker.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attacker.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attacker.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.attacker.kingdomRole = index >= 0 && index < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[index] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attacker.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.attacker.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attacker.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.attackerKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attackerKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attackerKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    stream.mark();
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attackerKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.points = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.size = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    int index = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.tier = index >= 0 && index < Tier.getValues().length
                                                                                            ? Tier.getValues()[index] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    int index = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.maxTier = index >= 0 && index < Tier.getValues().length
                                                                                            ? Tier.getValues()[index] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.count = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.total = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.defender = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defender.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defender.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.defender.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defender.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defender.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.defender.kingdomRole = index >= 0 && index < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[index] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defender.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.defender.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defender.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.defenderKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defenderKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defenderKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    stream.mark();
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defenderKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.points = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.size = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    int index = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.tier = index >= 0 && index < Tier.getValues().length
                                                                                            ? Tier.getValues()[index] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    int index = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.maxTier = index >= 0 && index < Tier.getValues().length
                                                                                            ? Tier.getValues()[index] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.count = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.total = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.score = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.victory = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.duration = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.date = new Date(DataStreams.readLong(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            entry.mode = index >= 0 && index < BattleMode.getValues().length ? BattleMode.getValues()[index]
                                                                    : BattleMode.BATTLE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            entry.zone = index >= 0 && index < ZoneType.getValues().length ? ZoneType.getValues()[index]
                                                                    : ZoneType.PLAINS;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            // Each count is checked on its own, as in the
                                                            // attackLog section.
                                                            int size = readCount(stream);
                                                            entry.attackerUnits = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                UnitSummary unit = new UnitSummary();
                                                                entry.attackerUnits.add(unit);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            int index = DataStreams.readInt(stream);
                                                                            // Fallback to UnitType2.DEFAULT, as in the attackLog
                                                                            // section.
                                                                            unit.type = index >= 0 && index < UnitType2.getCachedValues().length
                                                                                    ? UnitType2.getCachedValues()[index] : UnitType2.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            unit.count = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            unit.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            unit.killed = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            unit.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            int size = readCount(stream);
                                                            entry.heroes = new ArrayList<>(size);
                                                            for (int i = 0; i < size; i++) {
                                                                HeroSummary hero = new HeroSummary();
                                                                entry.heroes.add(hero);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int index = DataStreams.readInt(stream);
                                                                            hero.type = index >= 0 && index < UnitType2.getCachedValues().length
                                                                                    ? UnitType2.getCachedValues()[index] : UnitType2.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int index = DataStreams.readInt(stream);
                                                                            hero.tier = index >= 0 && index < Rarity.getValues().length
                                                                                    ? Rarity.getValues()[index] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            // Boolean here, matching the attackLog hero column.
                                                                            hero.killed = DataStreams.readBoolean(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.shielded = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.kills = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.deaths = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.casualties = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.rounds = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.power = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.morale = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.luck = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.wallLevel = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.gates = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.seed = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.note = DataStreams.readString(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // This discarded column is read only for alignment,
                                            // with action 32 as in the attackLog section.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            Anchor anchor = index >= 0 && index < Anchor.getValues().length
                                                                    ? Anchor.getValues()[index] : Anchor.UNASSIGNED;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.sector = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Discarded boolean column, consumed so that later
                                            // columns line up.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            Boolean.valueOf(DataStreams.readBoolean(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Discarded int column, consumed so that later columns
                                            // line up.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            Integer.valueOf(DataStreams.readInt(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Discarded ProgressStage column, consumed so that the
                                            // stars column lines up.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            ProgressStage stage = index >= 0 && index < ProgressStage.getCachedValues().length
                                                                    ? ProgressStage.getCachedValues()[index] : ProgressStage.ONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            int index = DataStreams.readInt(stream);
                                                            entry.stars = index >= 0 && index < StarRating.getValues().length ? StarRating.getValues()[index]
                                                                    : StarRating.NONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.observer = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.observer.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.observer.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.observer.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.observer.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.observer.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.observer.kingdomRole = index >= 0 && index < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[index] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.observer.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        int index = DataStreams.readInt(stream);
                                                                        entry.observer.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.observer.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.heroCount = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.isFinal = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.isRetreat = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.isSurrender = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.unitsLost = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.unitsKilled = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.goldStolen = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.foodStolen = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.timesAttacked = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // map sizes first, then all keys, then all values
                                                        List<Integer> sizes = new ArrayList<>();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            // Each entry's EnumMap is created in the size pass,
                                                            // so a size of 0 still yields an empty map.
                                                            entry.resourceLosses = new EnumMap<>(ResourceType.class);
                                                            // Sizes are unchecked here as well. A negative size
                                                            // means no keys or values are read for that entry.
                                                            sizes.add(DataStreams.readInt(stream));
                                                        }
                                                        List<List<ResourceType>> keyLists = new ArrayList<>();
                                                        int keyPosition = 0;
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            keyLists.add(new ArrayList<>());
                                                            int size = sizes.get(keyPosition);
                                                            for (int j = 0; j < size; j++) {
                                                                int index = DataStreams.readInt(stream);
                                                                ResourceType type = index >= 0 && index < ResourceType.getCachedValues().length
                                                                        ? ResourceType.getCachedValues()[index] : ResourceType.GOLD;
                                                                keyLists.get(keyPosition).add(type);
                                                            }
                                                            keyPosition++;
                                                        }
                                                        List<List<Integer>> valueLists = new ArrayList<>();
                                                        int valuePosition = 0;
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            valueLists.add(new ArrayList<>());
                                                            int size = sizes.get(valuePosition);
                                                            for (int j = 0; j < size; j++) {
                                                                Integer value = DataStreams.readInt(stream);
                                                                valueLists.get(valuePosition).add(value);
                                                            }
                                                            valuePosition++;
                                                        }
                                                        int mapPosition = 0;
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            List<ResourceType> keys = keyLists.get(mapPosition);
                                                            List<Integer> values = valueLists.get(mapPosition);
                                                            int size = sizes.get(mapPosition);
                                                            for (int j = 0; j < size; j++) {
                                                                // A repeated key, including one produced by the GOLD
                                                                // fallback, keeps its last value.
                                                                entry.resourceLosses.put(keys.get(j), values.get(j));
                                                            }
                                                            mapPosition++;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.turn = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the defense battles group.
                                            stream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the defenseLog group.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // userId comes after both logs and belongs to battleLogs itself. It is read
                    // only if the stream still has data.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                battleLogs.userId = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // newReplays is the last column in the battleLogs group.
                                battleLogs.newReplays = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the battleLogs group opened at the top of this case.
                    stream.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // Reached when no field resolved to RETURN.
        return true;
    }

    /**
     * Reads the five fields in declaration order and stops at the first missing or wrong marker.
     * Fields not reached keep their initial values: 0 for startTime and endTime, fresh empty
     * objects for the rest. With readAll true, the first marker is not read and startTime comes
     * straight from the stream.
     */
    @Override
    protected void readFields(MarkableInputStream stream, boolean readAll) throws IOException {
        // each further field is preceded by the marker 42
        if (!readAll && (stream.available() == 0 || DataStreams.readInt(stream) != 42)) {
            // With readAll false, an empty stream or a first marker other than 42 leaves every
            // field at its initializer.
            return;
        }
        this.startTime = DataStreams.readLong(stream);
        // The marker int is consumed even when it is not 42. After a mismatch the stream sits one
        // int past where this field's marker was.
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) {
            return;
        }
        // The initializer's instance is replaced before readFull runs, so a stop partway through
        // leaves a new, partly read object.
        this.attackerLog = new BasicKingdomInfo();
        this.attackerLog.readFull(stream, false);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) {
            return;
        }
        this.defenderLog = new BasicKingdomInfo();
        this.defenderLog.readFull(stream, false);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) {
            return;
        }
        // battleLogs is filled by readLogs here, not by readLayout.
        this.battleLogs = new BattleLogs();
        this.battleLogs.readLogs(stream, false);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) {
            return;
        }
        // endTime stays 0 unless all four markers before it matched.
        this.endTime = DataStreams.readLong(stream);
    }

    /**
     * Reads an element count and throws IOException before any list is sized from it if the count
     * is negative or larger than stream.available(). A count of 0 gives an empty list. With 40
     * bytes available, 40 passes and 41 throws.
     */
    private static int readCount(MarkableInputStream stream) throws IOException {
        int count = DataStreams.readInt(stream);
        if (count < 0 || count > stream.available()) {
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }
}
