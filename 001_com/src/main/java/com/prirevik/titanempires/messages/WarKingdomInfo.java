/*
 * Carries one kingdom's war summary (its basic info, conquest earned, won attacks, participants
 * and extra map locations) and converts it to and from two binary encodings. The stream
 * constructor picks the encoding from the first byte. Legacy data goes through parseFrom, which
 * expects the marker 42 before each top-level field and hands nested objects to their own readers.
 * Tagged data goes through readFields and readInfo, which mirror writeBody step by step: writeBody
 * puts the byte 16 before fields and brackets each nested object group and each list in a
 * reserveLength/patchLength pair. List elements are stored column by column, so one tag precedes
 * one field's values for every element.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A message whose public fields are read and written directly by the parsers below. Field defaults
 * matter because any field missing from a shortened tagged stream keeps the value set here.
 */
public class WarKingdomInfo extends Message {
    /**
     * Starts as an empty BasicKingdomInfo rather than null, so toString works on a fresh instance.
     * writeBody still unboxes info.kingdomID and the info.flag members, and the unboxing throws
     * NullPointerException unless those values have been set.
     */
    public BasicKingdomInfo info = new BasicKingdomInfo();
    /**
     * Boxed so that readFields and parseFrom can assign Integer.valueOf results. It defaults to 0,
     * which is what a stream that ends before this field leaves behind.
     */
    public Integer conquestEarned = 0;
    /**
     * Won battles, filled column by column in readFields or one element at a time in parseFrom. An
     * empty list is written as a count of 0 with every column tag still present, because each
     * column loop then writes no values.
     */
    public List<WarBattleInfo> attacksWon = new ArrayList(0);
    /**
     * Players taking part. In the tagged encoding each entry's matchSummary (with its user,
     * kingdom and flag) and its data object are rebuilt from nested groups, so readFields creates
     * those sub-objects itself before filling them.
     */
    public List<WarPlayerInfo> participants = new ArrayList(0);
    /**
     * Unoccupied map locations, stored as four columns (height, x, y, type) in the tagged
     * encoding.
     */
    public List<EmptyWarMapLocation> extraMapData = new ArrayList(0);

    /**
     * Builds an empty message under the name "WarKingdomInfo1"; the stream constructor passes the
     * same name to the superclass, so both constructors refer to the same message type.
     */
    public WarKingdomInfo() {
        super("WarKingdomInfo1");
    }

    /**
     * Decodes a message whose body follows in the stream. The superclass constructor runs first
     * with the same name. After that, the first remaining byte chooses between the legacy reader
     * and the tagged reader, and any other first byte throws a RuntimeException naming that byte.
     */
    public WarKingdomInfo(MarkableInputStream in) throws IOException {
        super("WarKingdomInfo1", in);

        // An empty body is accepted and treated as protocol V1. No parser runs, so every field
        // keeps its default from the field initialisers.
        if (in.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        else {
            // 42 followed by three zero bytes selects the legacy format, 43 the tagged format
            int firstByteCode = in.read();
            // Each of the three following bytes must be zero. The first non-zero one aborts with a
            // RuntimeException that reports the leading byte (42), not the offending byte. For
            // example, 42,0,5 fails on the second read.
            if (firstByteCode == 42) {
                int b = in.read();
                if (b != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + firstByteCode + "'");
                }
                b = in.read();
                if (b != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + firstByteCode + "'");
                }
                b = in.read();
                if (b != 0) {
                    throw new RuntimeException("Incompatable grunt version '" + firstByteCode + "'");
                }
                // The four leading bytes have already been consumed here. parseFrom is therefore
                // forced, so it does not look for the first 42 marker again and starts directly at
                // the info object.
                setProtocolVersion(ProtocolVersion.V1);
                parseFrom(in, true);
            } else if (firstByteCode == 43)
                readFields(in);
            else
                throw new RuntimeException("Incompatable grunt version '" + firstByteCode + "'");
        }
    }

    /**
     * Reads the tagged encoding in the order writeBody writes it: info, conquestEarned,
     * attacksWon, participants, extraMapData. Before each top-level field an empty stream ends
     * parsing with true, so trailing fields are optional. A RETURN action from resolveFieldAction
     * anywhere ends parsing with false. Any action other than READ or RETURN skips that field and
     * leaves its current value. The 16 passed to every resolveFieldAction call is the same byte
     * writeBody writes in front of each field.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException {
        // The info group is handled first and separately. A false result means a RETURN was met
        // inside it, and that result is passed straight up without touching the remaining fields.
        boolean clean = readInfo(in);
        if (!clean)
            return false;
        // Running out of input here is a normal end, not an error. The rest of the message then
        // keeps its defaults, such as conquestEarned = 0 and the empty lists.
        if (in.available() == 0)
            return true;
        switch (resolveFieldAction(16, in)) {
            case READ:
                // A plain int column with no count, matching the single writeInt after the tag in
                // writeBody.
                this.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
                break;
            case RETURN:
                return false;
            default:
        }
        if (in.available() == 0)
            return true;
        switch (resolveFieldAction(16, in)) {
            case READ:
                // Marks the stream before this list group. The matching resetToMark after the last
                // column closes the group, just as writeBody closes it with patchLength. Each
                // nested group below follows the same mark-then-reset bracketing.
                in.mark();
                // The element count follows the group opening directly, with no tag of its own,
                // because writeBody writes it straight after reserveLength. checkCount rejects a
                // count that is negative or larger than the bytes left.
                int attacksWonCount = checkCount(DataStreams.readInt(in), in);
                // Creates every element up front because the data that follows is columnar. Each
                // later loop walks these same objects in list order and sets one field on all of
                // them. A column that is absent or skipped leaves that field as the element's
                // constructor set it.
                this.attacksWon = new ArrayList(attacksWonCount);
                for (int i = 0; i < attacksWonCount; i++) {
                    WarBattleInfo p = new WarBattleInfo();
                    this.attacksWon.add(p);
                }
                // Every column is guarded by available() rather than returning. When the stream
                // ends inside the list, the remaining columns are simply not read, and parsing
                // continues to the later checks, which then return true.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            // Reads one long per battle, in list order. With three battles this
                            // column holds exactly three consecutive longs after its tag.
                            for (WarBattleInfo p : this.attacksWon)
                                p.attacker = Long.valueOf(DataStreams.readLong(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            for (WarBattleInfo p : this.attacksWon)
                                p.defender = Long.valueOf(DataStreams.readLong(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            for (WarBattleInfo p : this.attacksWon)
                                p.startTime = Long.valueOf(DataStreams.readLong(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            for (WarBattleInfo p : this.attacksWon)
                                p.endTime = Long.valueOf(DataStreams.readLong(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            for (WarBattleInfo p : this.attacksWon)
                                p.battleID = Long.valueOf(DataStreams.readLong(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            // Each battle gets a fresh, empty EnumMap before any reward is read,
                            // so a battle listed with size 0 ends up with an empty map rather than
                            // keeping an older one.
                            for (Iterator<WarBattleInfo> iterator = this.attacksWon.iterator(); iterator.hasNext(); ) {
                                WarBattleInfo p = iterator.next();
                                p.attackerRewards = new EnumMap(ResourceType.class);
                            }
                            // The reward column stores all sizes first, then all keys, then all
                            // values. With two battles holding 1 and 2 rewards, the data reads: 1,
                            // 2, key(b0), key(b1), key(b1), value(b0), value(b1), value(b1). Every
                            // block must be fully read before the next one starts, which is why
                            // the keys and values are collected into lists instead of being put
                            // into the maps directly.
                            List<Integer> sizesattackerRewards = new ArrayList();
                            for (int i = 0; i < attacksWonCount; i++) {
                                // Each size is checked against the remaining bytes, so a bad size
                                // fails with IOException before any key is read for it.
                                int sizeattackerRewards = checkCount(DataStreams.readInt(in), in);
                                sizesattackerRewards.add(Integer.valueOf(sizeattackerRewards));
                            }
                            List<List<ResourceType>> keysattackerRewards = new ArrayList();

                            int i = 0;
                            // Walks the battles in the same order the sizes were read, using i to
                            // pick each battle's size. For the example above, i = 0 reads one key
                            // and i = 1 reads two.
                            for (WarBattleInfo p : this.attacksWon) {
                                keysattackerRewards.add(new ArrayList());
                                int sizeattackerRewards = sizesattackerRewards.get(i).intValue();
                                for (int j = 0; j < sizeattackerRewards; j++) {
                                    int keyattackerRewards = DataStreams.readInt(in);
                                    // Keys are enum ordinals. Any value below 0 or at or beyond
                                    // the number of ResourceType values becomes GOLD instead of
                                    // failing. For example, -1 and the values count itself both
                                    // map to GOLD.
                                    ResourceType key = (keyattackerRewards >= 0) && (keyattackerRewards < ResourceType.getCachedValues().length) ? ResourceType.getCachedValues()[keyattackerRewards] : ResourceType.GOLD;
                                    ((List) keysattackerRewards.get(i)).add(key);
                                }
                                i++;
                            }
                            // Second pass, in the same battle order as the key pass, reading one
                            // int value per key. The value lists line up index by index with the
                            // key lists.
                            List<List<Integer>> valuesattackerRewards = new ArrayList();
                            i = 0;
                            for (WarBattleInfo p : this.attacksWon) {
                                valuesattackerRewards.add(new ArrayList());
                                int sizeattackerRewards = sizesattackerRewards.get(i).intValue();
                                for (int j = 0; j < sizeattackerRewards; j++) {
                                    Integer valueattackerRewards = Integer.valueOf(DataStreams.readInt(in));
                                    ((List) valuesattackerRewards.get(i)).add(valueattackerRewards);
                                }
                                i++;
                            }
                            i = 0;
                            // Joins the keys and values into each battle's map. If two keys for
                            // one battle resolve to the same ResourceType (for instance, two
                            // out-of-range ordinals both falling back to GOLD), the later put wins
                            // and the map ends up smaller than its recorded size.
                            for (WarBattleInfo p : this.attacksWon) {
                                List<ResourceType> keys = (List) keysattackerRewards.get(i);
                                List<Integer> values = (List) valuesattackerRewards.get(i);
                                int sizeattackerRewards = sizesattackerRewards.get(i).intValue();
                                for (int j = 0; j < sizeattackerRewards; j++)
                                    p.attackerRewards.put(keys.get(j), values
                                            .get(j));
                                i++;
                            }
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            // One ordinal per battle. Out-of-range values fall back to GOLD, the
                            // same rule as the reward keys.
                            for (WarBattleInfo p : this.attacksWon) {
                                int bonusRewardType = DataStreams.readInt(in);
                                p.bonusRewardType = ((bonusRewardType >= 0) && (bonusRewardType < ResourceType.getCachedValues().length) ? ResourceType.getCachedValues()[bonusRewardType]
                                        : ResourceType.GOLD);
                            }
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                // Closes the attacksWon group opened by the mark taken before its count.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
        }
        if (in.available() == 0)
            return true;
        switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                // Same count check and preallocation as attacksWon. Each participant's nested
                // objects are created later, when their own group is opened.
                int participantsCount = checkCount(DataStreams.readInt(in), in);
                this.participants = new ArrayList(participantsCount);
                for (int i = 0; i < participantsCount; i++) {
                    WarPlayerInfo p = new WarPlayerInfo();
                    this.participants.add(p);
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            // Opens the matchSummary group. A new MatchSummary is assigned to
                            // every participant before its sub-groups are read, so the user and
                            // kingdom groups below can assign to matchSummary.user and
                            // matchSummary.kingdom.
                            in.mark();
                            for (WarPlayerInfo p : this.participants)
                                p.matchSummary = new MatchSummary();
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // The user group sits inside matchSummary. Its mark is
                                        // nested inside the matchSummary mark, and its resetToMark
                                        // comes before the kingdom group is opened, matching the
                                        // patchLength order in writeBody.
                                        in.mark();
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.user = new BasicUserInfo();
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.user.userID = Long.valueOf(DataStreams.readLong(in));
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.user.name = DataStreams.readString(in);
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants) {
                                                        // RankTier ordinals out of range fall back to
                                                        // RankTier.RANK. For example, a value equal to the
                                                        // number of tiers yields RANK.
                                                        int battleRankClass = DataStreams.readInt(in);
                                                        p.matchSummary.user.battleRankClass = ((battleRankClass >= 0) && (battleRankClass < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[battleRankClass]
                                                                : RankTier.RANK);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.user.battleRank = Integer.valueOf(DataStreams.readInt(in));
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.user.kingdomID = Long.valueOf(DataStreams.readLong(in));
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants) {
                                                        // Member role ordinals out of range fall back to
                                                        // MemberRole.MEMBER. Here the bounds come from
                                                        // MemberRole.getValues() rather than a cached array.
                                                        int kingdomRole = DataStreams.readInt(in);
                                                        p.matchSummary.user.kingdomRole = ((kingdomRole >= 0) && (kingdomRole < MemberRole.getValues().length) ? MemberRole.getValues()[kingdomRole]
                                                                : MemberRole.MEMBER);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.user.userLastActive = Long.valueOf(DataStreams.readLong(in));
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants) {
                                                        int arenaRankClass = DataStreams.readInt(in);
                                                        p.matchSummary.user.arenaRankClass = ((arenaRankClass >= 0) && (arenaRankClass < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[arenaRankClass]
                                                                : RankTier.RANK);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.user.arenaRank = Integer.valueOf(DataStreams.readInt(in));
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        // Closes the user group. Every user column comes before
                                        // the kingdom columns in the stream.
                                        in.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // Opens the kingdom group. A fresh BasicKingdomInfo is
                                        // assigned to every participant's summary, and the group
                                        // holds an id column, a name column and a nested flag
                                        // group.
                                        in.mark();
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.kingdom = new BasicKingdomInfo();
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.kingdom.kingdomID = Long.valueOf(DataStreams.readLong(in));
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.kingdom.name = DataStreams.readString(in);
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        if (in.available() != 0) {
                                            switch (resolveFieldAction(16, in)) {
                                                case READ:
                                                    // The flag group is nested two levels deep: list,
                                                    // then matchSummary, then kingdom, then flag. Its
                                                    // mark and resetToMark sit inside the kingdom
                                                    // group's pair.
                                                    in.mark();
                                                    for (WarPlayerInfo p : this.participants)
                                                        p.matchSummary.kingdom.flag = new KingdomFlags();
                                                    if (in.available() != 0) {
                                                        switch (resolveFieldAction(16, in)) {
                                                            case READ:
                                                                for (WarPlayerInfo p : this.participants)
                                                                    p.matchSummary.kingdom.flag.trimStyle = Integer.valueOf(DataStreams.readInt(in));
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                        }
                                                    }
                                                    if (in.available() != 0) {
                                                        switch (resolveFieldAction(16, in)) {
                                                            case READ:
                                                                for (WarPlayerInfo p : this.participants)
                                                                    p.matchSummary.kingdom.flag.emblem = Integer.valueOf(DataStreams.readInt(in));
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                        }
                                                    }
                                                    if (in.available() != 0) {
                                                        switch (resolveFieldAction(16, in)) {
                                                            case READ:
                                                                for (WarPlayerInfo p : this.participants) {
                                                                    // The variable is named minTier, but the value is
                                                                    // stored as baseColor. Ordinals out of range fall
                                                                    // back to Tier.DEFAULT, for example -2 becomes
                                                                    // DEFAULT.
                                                                    int minTier = DataStreams.readInt(in);
                                                                    p.matchSummary.kingdom.flag.baseColor = ((minTier >= 0) && (minTier < Tier.getValues().length) ? Tier.getValues()[minTier]
                                                                            : Tier.DEFAULT);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                        }
                                                    }
                                                    if (in.available() != 0) {
                                                        switch (resolveFieldAction(16, in)) {
                                                            case READ:
                                                                for (WarPlayerInfo p : this.participants) {
                                                                    // Likewise maxTier is stored as iconColor, using the
                                                                    // same Tier.DEFAULT fallback.
                                                                    int maxTier = DataStreams.readInt(in);
                                                                    p.matchSummary.kingdom.flag.iconColor = ((maxTier >= 0) && (maxTier < Tier.getValues().length) ? Tier.getValues()[maxTier]
                                                                            : Tier.DEFAULT);
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                        }
                                                    }
                                                    if (in.available() != 0) {
                                                        switch (resolveFieldAction(16, in)) {
                                                            case READ:
                                                                for (WarPlayerInfo p : this.participants)
                                                                    p.matchSummary.kingdom.flag.baseColorValue = Integer.valueOf(DataStreams.readInt(in));
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                        }
                                                    }
                                                    if (in.available() != 0) {
                                                        switch (resolveFieldAction(16, in)) {
                                                            case READ:
                                                                for (WarPlayerInfo p : this.participants) {
                                                                    p.matchSummary.kingdom.flag.iconColorValue = Integer.valueOf(DataStreams.readInt(in));
                                                                }
                                                                break;
                                                            case RETURN:
                                                                return false;
                                                            default:
                                                        }
                                                    }
                                                    // Closes the flag group, then the next reset closes
                                                    // the kingdom group. Two resets in a row correspond
                                                    // to the two consecutive patchLength calls in
                                                    // writeBody.
                                                    in.resetToMark();
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                            }
                                        }
                                        in.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants) {
                                            // The summary's scalar columns begin here, after both
                                            // nested groups. They must follow the same order as
                                            // writeBody: points, defenses, isActive, level,
                                            // startTime, summaryText, terrain, playerCount,
                                            // maxPlayers, duration, the three crowns, gold, stone,
                                            // titanite, expiresAt, conquestBonus.
                                            p.matchSummary.points = Integer.valueOf(DataStreams.readInt(in));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.defenses = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.isActive = Boolean.valueOf(DataStreams.readBoolean(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants) {
                                            int level = DataStreams.readInt(in);
                                            // Out-of-range level ordinals become DifficultyLevel.ONE.
                                            p.matchSummary.level = ((level >= 0) && (level < DifficultyLevel.getValues().length) ? DifficultyLevel.getValues()[level]
                                                    : DifficultyLevel.ONE);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.startTime = new Date(DataStreams.readLong(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.summaryText = DataStreams.readString(in);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants) {
                                            int terrain = DataStreams.readInt(in);
                                            // Terrain ordinals out of range fall back to
                                            // ZoneType.PLAINS.
                                            p.matchSummary.terrain = ((terrain >= 0) && (terrain < ZoneType.getValues().length) ? ZoneType.getValues()[terrain]
                                                    : ZoneType.PLAINS);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.playerCount = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.maxPlayers = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.duration = Long.valueOf(DataStreams.readLong(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.firstCrown = Boolean.valueOf(DataStreams.readBoolean(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.secondCrown = Boolean.valueOf(DataStreams.readBoolean(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.thirdCrown = Boolean.valueOf(DataStreams.readBoolean(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.gold = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.stone = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.titanite = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.expiresAt = Long.valueOf(DataStreams.readLong(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.matchSummary.conquestBonus = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            // Closes the matchSummary group. The data group that follows is a
                            // sibling of matchSummary inside the participant list, not part of it.
                            in.resetToMark();
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            // Opens the data group, assigning each participant a new
                            // KingdomWarPlayerData before its nine columns are read.
                            in.mark();
                            for (WarPlayerInfo p : this.participants)
                                p.data = new KingdomWarPlayerData();
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.userID = Long.valueOf(DataStreams.readLong(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.baseConquest = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.baseLastAttackedTime = Long.valueOf(DataStreams.readLong(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.attackLockUserID = Long.valueOf(DataStreams.readLong(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.attackLockExpiration = Long.valueOf(DataStreams.readLong(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.hexHeight = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.hexPositionX = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.hexPositionY = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (WarPlayerInfo p : this.participants)
                                            p.data.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            // Closes the data group. The reset at the end of this case then closes
                            // the whole participants list group.
                            in.resetToMark();
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
        }
        if (in.available() == 0)
            return true;
        switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                // The third list uses the same count check, preallocation and columnar layout as
                // the other two.
                int extraMapDataCount = checkCount(DataStreams.readInt(in), in);
                this.extraMapData = new ArrayList(extraMapDataCount);
                for (int i = 0; i < extraMapDataCount; i++) {
                    EmptyWarMapLocation p = new EmptyWarMapLocation();
                    this.extraMapData.add(p);
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            for (EmptyWarMapLocation p : this.extraMapData)
                                p.hexHeight = Integer.valueOf(DataStreams.readInt(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            for (EmptyWarMapLocation p : this.extraMapData)
                                p.hexPositionX = Integer.valueOf(DataStreams.readInt(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            for (EmptyWarMapLocation p : this.extraMapData)
                                p.hexPositionY = Integer.valueOf(DataStreams.readInt(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            for (EmptyWarMapLocation p : this.extraMapData) {
                                // Location type ordinals out of range fall back to
                                // LocationType.DEFAULT.
                                int type = DataStreams.readInt(in);
                                p.type = ((type >= 0) && (type < LocationType.getValues().length) ? LocationType.getValues()[type]
                                        : LocationType.DEFAULT);
                            }
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                // Closes the extraMapData group. This is the last top-level field, so parsing
                // returns true after it.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
        }
        return true;
    }

    /**
     * Reads the top-level info group. It returns true when the stream is empty or the group is
     * absent or skipped, and false as soon as any RETURN action is met. readFields relies on that
     * result to decide whether to go on.
     */
    protected boolean readInfo(MarkableInputStream in) throws IOException {
        if (in.available() == 0)
            return true;
        switch (resolveFieldAction(16, in)) {
            case READ:
                in.mark();
                // Replaces any existing info object, so fields missing from the group take
                // BasicKingdomInfo defaults rather than earlier values.
                this.info = new BasicKingdomInfo();
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            this.info.kingdomID = Long.valueOf(DataStreams.readLong(in));
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            this.info.name = DataStreams.readString(in);
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                        case READ:
                            // The flag group is nested inside info and has its own
                            // mark/resetToMark pair, matching the inner reserveLength in
                            // writeBody.
                            in.mark();
                            this.info.flag = new KingdomFlags();
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        this.info.flag.trimStyle = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        this.info.flag.emblem = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        // As in the participant flags, minTier feeds baseColor and
                                        // maxTier feeds iconColor, with Tier.DEFAULT for ordinals
                                        // out of range.
                                        int minTier = DataStreams.readInt(in);
                                        this.info.flag.baseColor = ((minTier >= 0) && (minTier < Tier.getValues().length) ? Tier.getValues()[minTier]
                                                : Tier.DEFAULT);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        int maxTier = DataStreams.readInt(in);
                                        this.info.flag.iconColor = ((maxTier >= 0) && (maxTier < Tier.getValues().length) ? Tier.getValues()[maxTier]
                                                : Tier.DEFAULT);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        this.info.flag.baseColorValue = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            if (in.available() != 0) {
                                switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        this.info.flag.iconColorValue = Integer.valueOf(DataStreams.readInt(in));
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                }
                            }
                            in.resetToMark();
                            break;
                        case RETURN:
                            return false;
                        default:
                    }
                }
                // Closes the info group after the flag group's reset, in the same inner-then-outer
                // order as writeBody's two patchLength calls.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
        }
        return true;
    }

    /**
     * Guards every list allocation. A count must be at least 0 and no more than available(). For
     * example, with 10 bytes left a count of 12 throws IOException("Invalid element count 12"),
     * while a count of 0 passes even on an empty stream. Checking for negatives here turns a bad
     * count into an IOException instead of letting new ArrayList(-1) throw
     * IllegalArgumentException.
     */
    private static int checkCount(int count, MarkableInputStream in) throws IOException {
        if (count < 0 || count > in.available())
            throw new IOException("Invalid element count " + count);
        return count;
    }

    // Legacy format: every field is preceded by the marker 42
    protected void parseFrom(MarkableInputStream in, boolean force)
            throws IOException {
        // With force set, the first marker is assumed to have been consumed already, which is how
        // the stream constructor calls it. Without force, one int is read, and unless it equals 42
        // nothing else is read and all fields keep their current values.
        if ((force) || ((in.available() != 0) && (DataStreams.readInt(in) == 42))) {
            // info is always replaced on this path, then filled by its own readFull.
            this.info = new BasicKingdomInfo();
            this.info.readFull(in, false);
            // Each later field needs the marker 42 first. An empty stream or any other int ends
            // parsing quietly, and the int read for the check is consumed either way. For example,
            // data ending right after info leaves conquestEarned and the three lists at their
            // defaults.
            if ((in.available() == 0) || (DataStreams.readInt(in) != 42))
                return;
            this.conquestEarned = Integer.valueOf(DataStreams.readInt(in));
            if ((in.available() == 0) || (DataStreams.readInt(in) != 42))
                return;
            // Legacy lists are count-prefixed and stored element by element, with each element
            // reading all of its own fields before the next one starts. This is unlike the
            // columnar tagged layout.
            int attacksWonCount = checkCount(DataStreams.readInt(in), in);
            this.attacksWon = new ArrayList(attacksWonCount);
            for (int i = 0; i < attacksWonCount; i++) {
                WarBattleInfo p = new WarBattleInfo();
                // Battles are created, read in full and only then added, so the list order is the
                // stream order.
                p.readLegacyFields(in, false);
                this.attacksWon.add(p);
            }
            if ((in.available() == 0) || (DataStreams.readInt(in) != 42))
                return;
            int participantsCount = checkCount(DataStreams.readInt(in), in);
            this.participants = new ArrayList(participantsCount);
            for (int i = 0; i < participantsCount; i++) {
                WarPlayerInfo p = new WarPlayerInfo();
                // Participants are read one at a time through their own readOptional method.
                p.readOptional(in, false);
                this.participants.add(p);
            }
            if ((in.available() == 0) || (DataStreams.readInt(in) != 42))
                return;
            int extraMapDataCount = checkCount(DataStreams.readInt(in), in);
            this.extraMapData = new ArrayList(extraMapDataCount);
            for (int i = 0; i < extraMapDataCount; i++) {
                EmptyWarMapLocation p = new EmptyWarMapLocation();
                // Map locations are read one at a time through their own readFieldsTagged method.
                p.readFieldsTagged(in, false);
                this.extraMapData.add(p);
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Writes the tagged encoding that readFields reads, and the two must stay in step: adding,
        // removing or reordering a column here needs the same change there. Every boxed field
        // reached here must be non-null, as must info.flag and each participant's matchSummary
        // (with its user, kingdom and flag) and data. Otherwise the unboxing or field access
        // throws NullPointerException partway through the output.
        out.write(16);
        // Opens the info group. It is closed by the second of the two patchLength calls after the
        // flag fields. The inner reserveLength for the flag is closed first, so the pairs nest
        // like brackets.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, this.info.kingdomID.longValue());
        out.write(16);
        DataStreams.writeString(out, this.info.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.info.flag.trimStyle.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.info.flag.emblem.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.info.flag.baseColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.info.flag.iconColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, this.info.flag.baseColorValue.intValue());
        out.write(16);
        DataStreams.writeInt(out, this.info.flag.iconColorValue.intValue());
        // Closes the flag group, then the info group, in that order.
        out.patchLength();
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.conquestEarned.intValue());
        out.write(16);
        // The attacksWon group opens with reserveLength and the count, with no tag between them,
        // matching the untagged count read in readFields.
        out.reserveLength();
        DataStreams.writeInt(out, this.attacksWon.size());
        out.write(16);
        for (WarBattleInfo p : this.attacksWon)
            DataStreams.writeLong(out, p.attacker.longValue());
        out.write(16);
        for (WarBattleInfo p : this.attacksWon)
            DataStreams.writeLong(out, p.defender.longValue());
        out.write(16);
        for (WarBattleInfo p : this.attacksWon)
            DataStreams.writeLong(out, p.startTime.longValue());
        out.write(16);
        for (WarBattleInfo p : this.attacksWon)
            DataStreams.writeLong(out, p.endTime.longValue());
        out.write(16);
        for (WarBattleInfo p : this.attacksWon)
            DataStreams.writeLong(out, p.battleID.longValue());
        out.write(16);
        // The reward column is written in three blocks: all map sizes, then all keys, then all
        // values. For battles with 1 and 2 rewards the result is 1, 2, k, k, k, v, v, v, which is
        // the layout readFields collects before building the maps.
        for (WarBattleInfo p : this.attacksWon) {
            DataStreams.writeInt(out, p.attackerRewards.size());
        }
        // Records each battle's key order so that the value block can be written in the same order
        // as the key block. The HashMap is keyed by the reward map itself, so battles with equal
        // maps share an entry. This is harmless because equal EnumMaps iterate their keys in the
        // same ordinal order, so the rebuilt list is identical.
        Map<Map<ResourceType, Integer>, List<ResourceType>> keysattackerRewards = new HashMap();
        for (WarBattleInfo p : this.attacksWon) {
            keysattackerRewards.put(p.attackerRewards, new ArrayList());
            for (ResourceType k : p.attackerRewards.keySet()) {
                DataStreams.writeInt(out, k.ordinal());
                ((List) keysattackerRewards.get(p.attackerRewards)).add(k);
            }
        }
        for (WarBattleInfo p : this.attacksWon) {
            // Values follow battle by battle, each in its recorded key order, so the value at
            // position j lines up with key j on the reading side.
            for (ResourceType k : keysattackerRewards.get(p.attackerRewards)) {
                DataStreams.writeInt(out, p.attackerRewards.get(k).intValue());
            }
        }
        out.write(16);
        for (WarBattleInfo p : this.attacksWon)
            DataStreams.writeInt(out, p.bonusRewardType.ordinal());
        // Closes the attacksWon group after the bonusRewardType column.
        out.patchLength();
        out.write(16);
        // Opens three nested groups in turn: the participants list, then matchSummary, then user.
        // They are closed in reverse, with user at the first patchLength below, matchSummary after
        // the conquestBonus column and the list after the data group.
        out.reserveLength();
        DataStreams.writeInt(out, this.participants.size());
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.matchSummary.user.userID.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeString(out, p.matchSummary.user.name);
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.user.battleRankClass.ordinal());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.user.battleRank.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.matchSummary.user.kingdomID.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.user.kingdomRole.ordinal());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.matchSummary.user.userLastActive.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.user.arenaRankClass.ordinal());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.user.arenaRank.intValue());
        // Closes the user group. The kingdom group follows with its own reserveLength, and the
        // flag group inside it is opened after the kingdom name column.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.matchSummary.kingdom.kingdomID.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeString(out, p.matchSummary.kingdom.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.kingdom.flag.trimStyle.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.kingdom.flag.emblem.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.kingdom.flag.baseColor.ordinal());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.kingdom.flag.iconColor.ordinal());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.kingdom.flag.baseColorValue.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.kingdom.flag.iconColorValue.intValue());
        // Closes the flag group and then the kingdom group. The summary's scalar columns follow at
        // the matchSummary level.
        out.patchLength();
        out.patchLength();
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.points.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.defenses.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeBoolean(out, p.matchSummary.isActive.booleanValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.level.ordinal());
        out.write(16);
        // Dates are written as getTime() milliseconds, which readFields turns back into a Date.
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.matchSummary.startTime.getTime());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeString(out, p.matchSummary.summaryText);
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.terrain.ordinal());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.playerCount.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.maxPlayers.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.matchSummary.duration.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeBoolean(out, p.matchSummary.firstCrown.booleanValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeBoolean(out, p.matchSummary.secondCrown.booleanValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeBoolean(out, p.matchSummary.thirdCrown.booleanValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.gold.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.stone.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.titanite.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.matchSummary.expiresAt.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.matchSummary.conquestBonus.intValue());
        // Closes matchSummary. data is then opened as a sibling group in the same participant
        // list.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.data.userID.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.data.baseConquest.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.data.baseLastAttackedTime.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.data.attackLockUserID.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeLong(out, p.data.attackLockExpiration.longValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.data.hexHeight.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.data.hexPositionX.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.data.hexPositionY.intValue());
        out.write(16);
        for (WarPlayerInfo p : this.participants)
            DataStreams.writeInt(out, p.data.conquestEarned.intValue());
        // Closes the data group, then the participants list group.
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        // The last list writes its count inside its group, followed by four columns. Each
        // location's type is stored as its enum ordinal.
        DataStreams.writeInt(out, this.extraMapData.size());
        out.write(16);
        for (EmptyWarMapLocation p : this.extraMapData)
            DataStreams.writeInt(out, p.hexHeight.intValue());
        out.write(16);
        for (EmptyWarMapLocation p : this.extraMapData)
            DataStreams.writeInt(out, p.hexPositionX.intValue());
        out.write(16);
        for (EmptyWarMapLocation p : this.extraMapData)
            DataStreams.writeInt(out, p.hexPositionY.intValue());
        out.write(16);
        for (EmptyWarMapLocation p : this.extraMapData)
            DataStreams.writeInt(out, p.type.ordinal());
        // Closes the extraMapData group and ends the body.
        out.patchLength();
    }

    /**
     * Writes the marker-based encoding that parseFrom reads: the int 42 before each of the five
     * top-level fields, and each nested object written by its own writeLegacyBody. Because
     * parseFrom stops at the first missing marker, these fields must keep this order.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // This first marker is what parseFrom checks when not forced. The stream constructor
        // instead checks the leading bytes itself and then forces parseFrom past the marker.
        DataStreams.writeInt(out, 42);
        this.info.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.conquestEarned.intValue());
        DataStreams.writeInt(out, 42);
        // Each list is written as a count followed by every element's complete legacy body, the
        // element-by-element layout that parseFrom reads back.
        DataStreams.writeInt(out, this.attacksWon.size());
        for (WarBattleInfo p : this.attacksWon)
            p.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.participants.size());
        for (WarPlayerInfo p : this.participants)
            p.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.extraMapData.size());
        for (EmptyWarMapLocation p : this.extraMapData)
            p.writeLegacyBody(out);
    }

    /**
     * Builds a one-line summary from the five fields using their own toString methods. With
     * default fields, the three lists print as [] and conquestEarned as 0.
     */
    @Override
    public String toString() {
        String infoStr = "info=" + this.info;
        infoStr = infoStr + ", conquestEarned=" + this.conquestEarned;
        infoStr = infoStr + ", attacksWon=" + this.attacksWon;
        infoStr = infoStr + ", participants=" + this.participants;
        infoStr = infoStr + ", extraMapData=" + this.extraMapData;
        return "WarKingdomInfo [" + infoStr + "]";
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Object kingdom = null;
    // (end of inline fields)
}
