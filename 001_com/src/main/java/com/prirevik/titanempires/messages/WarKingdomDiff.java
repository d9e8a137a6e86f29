/*
 * Decodes and encodes a kingdom war update holding a conquest total, a list of won battles and a
 * list of changed player entries, in two wire layouts. The stream constructor reads one leading
 * byte to pick the layout: 42 followed by three zero bytes goes to readFromDelimited, 43 goes to
 * readFields, and anything else throws. The tagged layout is columnar. Each list is sent as a
 * count, then one column per field that carries that field for every element in list order. Nested
 * objects are opened and closed by paired mark and resetToMark calls on read, and by reserveLength
 * and patchLength calls in writeBody on write. writeLegacyBody emits the delimited layout, and
 * readCount bounds the top-level list counts read by both readers.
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
import java.util.List;
import java.util.Map;

/**
 * War update for a kingdom: conquest earned, battles won and changed player entries.
 */
public class WarKingdomDiff extends Message
{
    /**
     * Defaults to 0, so a message built with the no-arg constructor, or decoded from an empty
     * body, still unboxes cleanly in writeBody. It is the first tagged field and the first legacy
     * section after a 42 marker.
     */
    public Integer conquestEarned = 0;
    /**
     * Starts empty and is replaced by a new list, sized by readCount, whenever a battles section
     * is read. writeBody sends its size as the count, so an empty list still produces the count 0
     * and every column tag with no values after them.
     */
    public List<WarBattleInfo> attacksWon = new ArrayList<WarBattleInfo>(0);
    /**
     * Replaced wholesale on read, like attacksWon. When writeBody runs, each entry must hold
     * non-null matchSummary (with user, kingdom and kingdom.flag) and data objects. Every column
     * dereferences them for each element, so a missing one throws NullPointerException midway
     * through the output.
     */
    public List<WarPlayerInfo> changes = new ArrayList<WarPlayerInfo>(0);
    
    public WarKingdomDiff()
    {
        // Uses the same name string as the stream constructor, so a message built here for sending
        // and one decoded from a stream pass the base class the same name.
        super("WarKingdomDiff1");
    }

    public WarKingdomDiff(MarkableInputStream in) throws IOException
    {
        // The base class is handed the stream before any body byte is examined here, so the checks
        // below run on whatever bytes it leaves unread.
        super("WarKingdomDiff1", in);
        // An empty remaining body is accepted as a V1 message with every field at its default:
        // conquestEarned 0 and both lists empty. No layout byte is read at all in this case.
        if (in.available() == 0)
        {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // Only one byte is taken here to choose between the two layouts. The legacy branch then
        // consumes exactly three more bytes before handing over, and the tagged branch passes the
        // stream on with just this byte consumed.
        int firstByte = in.read();
        // 42 selects the delimited legacy layout and 43 the tagged columnar layout. Every other
        // first byte ends in the exception at the bottom of the constructor.
        if (firstByte == 42)
        {
            // Legacy format: 42 followed by three zero bytes
            if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0))
            {
                // The four bytes consumed here stand for the first section marker, so
                // readFromDelimited is told it has already been read. If any of the three
                // following bytes is not zero, it throws.
                setProtocolVersion(ProtocolVersion.V1);
                // Passing true tells readFromDelimited to start straight at the conquestEarned int
                // instead of first expecting a marker int, because the four bytes checked above
                // already stood in for that marker.
                readFromDelimited(in, true);
            }
            else
            {
                // The message reports only the first byte. For input 42, 0, 7 the text shows 42
                // even though the third byte caused the failure. When the second byte is already
                // non-zero, && stops early and the last two bytes are never read.
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }
        else if (firstByte == 43)
        {
            // The boolean result of readFields is discarded. A body cut short by a RETURN action
            // therefore still yields a constructed object holding the fields read before that
            // point, with later fields at their defaults.
            readFields(in);
        }
        else
            throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
        
    }

    /**
     * Walks the tagged layout field by field, in the fixed order writeBody emits it. Each step
     * first checks that bytes remain, so a body that stops early leaves later fields untouched. It
     * then asks resolveFieldAction what to do with tag 16: READ decodes the field, RETURN abandons
     * decoding with false, and any other result falls out of the switch with nothing read here.
     * Returns true only when the walk reaches the end.
     */
    protected boolean readFields(MarkableInputStream in) throws IOException
    {
        // conquestEarned is a single int rather than a column, and it is not wrapped in a section.
        // It keeps its default 0 when the body is empty or the action is not READ.
        if (in.available() != 0)
        {
            int tag1 = 16;
            switch (resolveFieldAction(tag1, in))
            {
                case READ:
                    this.conquestEarned = DataStreams.readInt(in);
                    break;
                case RETURN:
                    return false;
            }
        }
        if (in.available() != 0)
        {
            int tag2 = 16;
            switch (resolveFieldAction(tag2, in))
            {
                case READ:
                    // The mark is taken after the section tag is resolved and before the count,
                    // the same point where writeBody reserves the battles length. The resetToMark
                    // at the end of this case closes it. Each nested mark below must stay paired
                    // with its own reset in nesting order.
                    in.mark();
                    // readCount rejects a negative count or one larger than the bytes left. For
                    // example, a count of 1000 with 200 bytes available throws IOException before
                    // the list is allocated.
                    int size1 = readCount(in);
                    this.attacksWon = new ArrayList<WarBattleInfo>(size1);
                    // Every element exists before any column is read, so each column loop below
                    // can assign into it. With a count of 0 the list stays empty and the column
                    // loops do nothing, though their tags are still resolved in turn.
                    for (int i = 0; i < size1; i++)
                    {
                        WarBattleInfo v = new WarBattleInfo();
                        this.attacksWon.add(v);
                    }
                    if (in.available() != 0)
                    {
                        int tag3 = 16;
                        switch (resolveFieldAction(tag3, in))
                        {
                            case READ:
                                // This column holds one long per battle in list order. With three
                                // battles, three longs arrive back to back: the first goes to
                                // attacksWon.get(0), the second to get(1), the third to get(2).
                                for (WarBattleInfo v : attacksWon)
                                {
                                    v.attacker = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0)
                    {
                        int tag4 = 16;
                        switch (resolveFieldAction(tag4, in))
                        {
                            case READ:
                                for (WarBattleInfo v : attacksWon)
                                {
                                    // The defender column follows in the same element order, so
                                    // index i in every battle column describes the same battle.
                                    // Reordering the list between columns would mix up battles.
                                    v.defender = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0)
                    {
                        int tag5 = 16;
                        switch (resolveFieldAction(tag5, in))
                        {
                            case READ:
                                for (WarBattleInfo v : attacksWon)
                                {
                                    // startTime and endTime stay raw longs here, unlike
                                    // matchSummary.startTime further down, which is wrapped in a
                                    // Date.
                                    v.startTime = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0)
                    {
                        int tag6 = 16;
                        switch (resolveFieldAction(tag6, in))
                        {
                            case READ:
                                for (WarBattleInfo v : attacksWon)
                                {
                                    v.endTime = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0)
                    {
                        int tag7 = 16;
                        switch (resolveFieldAction(tag7, in))
                        {
                            case READ:
                                for (WarBattleInfo v : attacksWon)
                                {
                                    // battleID is the last plain long column before the reward
                                    // map. writeBody emits the same five long columns in this
                                    // exact order, and changing either side alone would shift
                                    // every later column.
                                    v.battleID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }

                    if (in.available() != 0)
                    {
                        int tag8 = 16;
                        switch (resolveFieldAction(tag8, in))
                        {
                            case READ:
                                // Map entries come as all sizes, then all keys, then all values
                                List<Integer> rewardSizes = new ArrayList<Integer>();
                                // Keys and values are staged per battle in parallel lists because
                                // the keys of all battles arrive before any value. The position
                                // rewardIdx ties the size, key list and value list of one battle
                                // together across the three passes.
                                List<List<ResourceType>> rewardKeys = new ArrayList<List<ResourceType>>();
                                List<List<Integer>> rewardValues = new ArrayList<List<Integer>>();
                                for (WarBattleInfo v : attacksWon)
                                {
                                    // Each battle gets a fresh EnumMap, replacing whatever its
                                    // constructor set. Battles with size 0 therefore still end up
                                    // with a non-null, empty attackerRewards.
                                    v.attackerRewards = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                    // Reward sizes are read without the readCount bound. A size of
                                    // zero or less makes the key, value and pairing loops for that
                                    // battle run no times.
                                    rewardSizes.add(DataStreams.readInt(in));
                                }
                                
                                // With two battles of sizes 2 and 1, this pass reads three ints in
                                // a row: two keys for battle 0, then one key for battle 1.
                                int rewardIdx = 0;
                                for (WarBattleInfo v : attacksWon)
                                {
                                    rewardKeys.add(new ArrayList<ResourceType>());
                                    for (int i = 0, rewardCount = rewardSizes.get(rewardIdx); i < rewardCount; i++) 
                                    {
                                        ResourceType k = null;
                                        int val = DataStreams.readInt(in);
                                        // An ordinal below zero, or at or past the number of
                                        // ResourceType constants, becomes GOLD. An ordinal outside
                                        // that range still decodes to a key instead of throwing.
                                        k = ((val < 0) || (val >= ResourceType.getCachedValues().length) ? ResourceType.GOLD : ResourceType.getCachedValues()[val]);
                                        rewardKeys.get(rewardIdx).add(k);
                                    }
                                    rewardIdx++;
                                }
                                
                                rewardIdx = 0;
                                for (WarBattleInfo v : attacksWon)
                                {
                                    rewardValues.add(new ArrayList<Integer>());
                                    // The value pass mirrors the key pass and consumes the same
                                    // number of ints. For sizes 2 and 1 it reads three more ints,
                                    // two for battle 0 and one for battle 1.
                                    for (int i = 0, rewardCount = rewardSizes.get(rewardIdx); i < rewardCount; i++)
                                    {
                                        Integer k = null;
                                        k = DataStreams.readInt(in);
                                        rewardValues.get(rewardIdx).add(k);
                                    }
                                    rewardIdx++;
                                }
                                
                                // Only now are pairs put into the maps, key i of a battle with
                                // value i of the same battle. Keys k0, k1 with values 5, 9 give
                                // k0→5 and k1→9. If k0 and k1 are the same constant, for example
                                // two out-of-range ordinals both turned into GOLD, the later put
                                // wins and the map holds one entry with 9.
                                rewardIdx = 0;
                                for (WarBattleInfo v : attacksWon)
                                {
                                    List<ResourceType> keys = rewardKeys.get(rewardIdx);
                                    List<Integer> values = rewardValues.get(rewardIdx);
                                    for (int i = 0, rewardCount = rewardSizes.get(rewardIdx); i < rewardCount; i++) 
                                    {
                                        v.attackerRewards.put(keys.get(i), values.get(i));
                                    }
                                    rewardIdx++;
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    
                    if (in.available() != 0)
                    {
                        int tag9 = 16;
                        switch (resolveFieldAction(tag9, in))
                        {
                            case READ:
                                for (WarBattleInfo v : attacksWon)
                                {
                                    ResourceType en = null;
                                    int val = DataStreams.readInt(in);
                                    // bonusRewardType is one int per battle with the same GOLD
                                    // fallback for an out-of-range ordinal. It is the last column
                                    // inside the battles section, matching tag 9 in writeBody.
                                    en = (val < 0 || val >= ResourceType.getCachedValues().length) ? ResourceType.GOLD : ResourceType.getCachedValues()[val];
                                    v.bonusRewardType = en;
                                }
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the mark taken at the start of the battles section. It runs only when
                    // every column was handled without a RETURN, since a RETURN leaves the method
                    // before reaching it.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        if (in.available() != 0)
        {
            int tag10 = 16;
            switch (resolveFieldAction(tag10, in))
            {
                case READ:
                    // Opens the player-entry section, which nests deeper than the battles section.
                    // Entries hold matchSummary, which holds user and kingdom, and kingdom holds
                    // flag, plus a separate data object. At the flag columns four marks are open
                    // at once: changes, matchSummary, kingdom and flag.
                    in.mark();
                    // The same readCount bound as the battles section applies. Nested objects
                    // below send no count of their own; they reuse this one, with one nested
                    // object per entry.
                    int size2 = readCount(in);
                    this.changes = new ArrayList<WarPlayerInfo>(size2);
                    for (int i = 0; i < size2; i++)
                    {
                        WarPlayerInfo v = new WarPlayerInfo();
                        this.changes.add(v);
                    }
                    if (in.available() != 0)
                    {
                        int tag11 = 16;
                        switch (resolveFieldAction(tag11, in))
                        {
                            case READ:
                                // The matchSummary mark is opened before the objects are made.
                                // Every entry then gets a new MatchSummary, so the user and
                                // kingdom sub-sections and the flat columns after them can write
                                // through v.matchSummary.
                                in.mark();
                                for (WarPlayerInfo v : changes)
                                {
                                    v.matchSummary = new MatchSummary();
                                }
                                if (in.available() != 0)
                                {
                                    int tag12 = 16;
                                    switch (resolveFieldAction(tag12, in))
                                    {
                                        case READ:
                                            in.mark();
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // User objects are created for all entries before
                                                // their first column. This matches writeBody, which
                                                // reserves the user length right after tag 12 with
                                                // nothing in between.
                                                v.matchSummary.user = new BasicUserInfo();
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag13 = 16;
                                                switch (resolveFieldAction(tag13, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            // userID column: one long per entry, in the order of
                                                            // changes, which is the order every later column
                                                            // also follows.
                                                            v.matchSummary.user.userID = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag14 = 16;
                                                switch (resolveFieldAction(tag14, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            // Names use DataStreams.readString, one per entry.
                                                            // Its length encoding is whatever DataStreams
                                                            // defines, and it must match writeString in
                                                            // writeBody so the columns after it start at the
                                                            // right byte.
                                                            v.matchSummary.user.name = DataStreams.readString(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag15 = 16;
                                                switch (resolveFieldAction(tag15, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            RankTier en = null;
                                                            int val = DataStreams.readInt(in);
                                                            // RankTier ordinals outside the known range fall
                                                            // back to RankTier.RANK. arenaRankClass below
                                                            // applies the same rule with the same fallback.
                                                            en = (val < 0 || val >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[val];
                                                            v.matchSummary.user.battleRankClass = en;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag16 = 16;
                                                switch (resolveFieldAction(tag16, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            // battleRank is a plain int column read right after
                                                            // battleRankClass. Its value is taken as is, with no
                                                            // range check.
                                                            v.matchSummary.user.battleRank = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag17 = 16;
                                                switch (resolveFieldAction(tag17, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            // This kingdomID sits on the user object and is read
                                                            // independently of matchSummary.kingdom.kingdomID
                                                            // further down. Nothing in this code requires the
                                                            // two columns to agree.
                                                            v.matchSummary.user.kingdomID = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag18 = 16;
                                                switch (resolveFieldAction(tag18, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            MemberRole en = null;
                                                            int val = DataStreams.readInt(in);
                                                            // A role ordinal outside MemberRole's range becomes
                                                            // MemberRole.MEMBER rather than throwing.
                                                            en = (val < 0 || val >= MemberRole.getCachedValues().length) ? MemberRole.MEMBER : MemberRole.getCachedValues()[val];
                                                            v.matchSummary.user.kingdomRole = en;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag19 = 16;
                                                switch (resolveFieldAction(tag19, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            // userLastActive stays a raw long, unlike
                                                            // matchSummary.startTime, which is turned into a
                                                            // Date.
                                                            v.matchSummary.user.userLastActive = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag20 = 16;
                                                switch (resolveFieldAction(tag20, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            RankTier en = null;
                                                            int val = DataStreams.readInt(in);
                                                            en = (val < 0 || val >= RankTier.getCachedValues().length) ? RankTier.RANK : RankTier.getCachedValues()[val];
                                                            v.matchSummary.user.arenaRankClass = en;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag21 = 16;
                                                switch (resolveFieldAction(tag21, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            // arenaRank is the last user column. writeBody
                                                            // closes the user section right after writing it at
                                                            // tag 21.
                                                            v.matchSummary.user.arenaRank = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the user mark. The walk then continues with
                                            // the kingdom sub-section, still inside the open
                                            // matchSummary mark.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag22 = 16;
                                    switch (resolveFieldAction(tag22, in))
                                    {
                                        case READ:
                                            // Opens the kingdom sub-section, nested inside the
                                            // matchSummary mark, which is still open. Kingdom
                                            // objects are created for every entry before their
                                            // columns are read.
                                            in.mark();
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.kingdom = new BasicKingdomInfo();
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag23 = 16;
                                                switch (resolveFieldAction(tag23, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            // kingdom.kingdomID and name are read before the
                                                            // flag sub-section, the same order writeBody uses at
                                                            // tags 23 and 24.
                                                            v.matchSummary.kingdom.kingdomID = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag24 = 16;
                                                switch (resolveFieldAction(tag24, in))
                                                {
                                                    case READ:
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            v.matchSummary.kingdom.name = DataStreams.readString(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0)
                                            {
                                                int tag25 = 16;
                                                switch (resolveFieldAction(tag25, in))
                                                {
                                                    case READ:
                                                        // Fourth nested mark: changes, matchSummary, kingdom
                                                        // and now flag are all open. The two resets after
                                                        // the flag columns close flag and then kingdom.
                                                        in.mark();
                                                        for (WarPlayerInfo v : changes)
                                                        {
                                                            v.matchSummary.kingdom.flag = new KingdomFlags();
                                                        }
                                                        if (in.available() != 0)
                                                        {
                                                            int tag26 = 16;
                                                            switch (resolveFieldAction(tag26, in))
                                                            {
                                                                case READ:
                                                                    for (WarPlayerInfo v : changes)
                                                                    {
                                                                        // trimStyle and emblem are plain int columns.
                                                                        // baseColor and iconColor after them are Tier
                                                                        // ordinals with a fallback.
                                                                        v.matchSummary.kingdom.flag.trimStyle = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0)
                                                        {
                                                            int tag27 = 16;
                                                            switch (resolveFieldAction(tag27, in))
                                                            {
                                                                case READ:
                                                                    for (WarPlayerInfo v : changes)
                                                                    {
                                                                        v.matchSummary.kingdom.flag.emblem = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0)
                                                        {
                                                            int tag28 = 16;
                                                            switch (resolveFieldAction(tag28, in))
                                                            {
                                                                case READ:
                                                                    for (WarPlayerInfo v : changes)
                                                                    {
                                                                        Tier en = null;
                                                                        int val = DataStreams.readInt(in);
                                                                        // Out-of-range ordinals map to Tier.DEFAULT, and
                                                                        // iconColor in the next step uses the same rule. A
                                                                        // sender with more Tier constants than this reader
                                                                        // still decodes.
                                                                        en = (val < 0 || val >= Tier.getCachedValues().length) ? Tier.DEFAULT : Tier.getCachedValues()[val];
                                                                        v.matchSummary.kingdom.flag.baseColor = en;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0)
                                                        {
                                                            int tag29 = 16;
                                                            switch (resolveFieldAction(tag29, in))
                                                            {
                                                                case READ:
                                                                    for (WarPlayerInfo v : changes)
                                                                    {
                                                                        Tier en = null;
                                                                        int val = DataStreams.readInt(in);
                                                                        en = (val < 0 || val >= Tier.getCachedValues().length) ? Tier.DEFAULT : Tier.getCachedValues()[val];
                                                                        v.matchSummary.kingdom.flag.iconColor = en;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0)
                                                        {
                                                            int tag30 = 16;
                                                            switch (resolveFieldAction(tag30, in))
                                                            {
                                                                case READ:
                                                                    for (WarPlayerInfo v : changes)
                                                                    {
                                                                        // baseColorValue and iconColorValue are separate int
                                                                        // columns next to the Tier values. This code does
                                                                        // not derive one from the other or check that they
                                                                        // match.
                                                                        v.matchSummary.kingdom.flag.baseColorValue = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0)
                                                        {
                                                            int tag31 = 16;
                                                            switch (resolveFieldAction(tag31, in))
                                                            {
                                                                case READ:
                                                                    for (WarPlayerInfo v : changes)
                                                                    {
                                                                        v.matchSummary.kingdom.flag.iconColorValue = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the flag mark. The reset that follows
                                                        // immediately closes the kingdom mark, matching the
                                                        // two patchLength calls in a row in writeBody.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag32 = 16;
                                    switch (resolveFieldAction(tag32, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // From here on the columns are plain matchSummary
                                                // fields with no further nesting. They are read
                                                // until the reset that closes the matchSummary mark.
                                                v.matchSummary.points = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag33 = 16;
                                    switch (resolveFieldAction(tag33, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.score = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag34 = 16;
                                    switch (resolveFieldAction(tag34, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // victory uses DataStreams.readBoolean, as do the
                                                // three crown columns further down, and writeBody
                                                // writes them with writeBoolean.
                                                v.matchSummary.victory = DataStreams.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag35 = 16;
                                    switch (resolveFieldAction(tag35, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                DifficultyLevel en = null;
                                                int val = DataStreams.readInt(in);
                                                // DifficultyLevel is looked up through getValues rather than
                                                // getCachedValues. An ordinal outside the known
                                                // range falls back to DifficultyLevel.ONE.
                                                en = (val < 0 || val >= DifficultyLevel.getValues().length) ? DifficultyLevel.ONE : DifficultyLevel.getValues()[val];
                                                v.matchSummary.level = en;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag36 = 16;
                                    switch (resolveFieldAction(tag36, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // The long is taken as milliseconds for
                                                // java.util.Date, the inverse of getTime in
                                                // writeBody. A value of 0 becomes the Date at the
                                                // epoch start.
                                                v.matchSummary.startTime = new Date(DataStreams.readLong(in));
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag37 = 16;
                                    switch (resolveFieldAction(tag37, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.title = DataStreams.readString(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag38 = 16;
                                    switch (resolveFieldAction(tag38, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                ZoneType en = null;
                                                int val = DataStreams.readInt(in);
                                                // ZoneType, like DifficultyLevel, is looked up
                                                // through getValues. An ordinal outside the known
                                                // range falls back to ZoneType.PLAINS.
                                                en = (val < 0 || val >= ZoneType.getValues().length) ? ZoneType.PLAINS : ZoneType.getValues()[val];
                                                v.matchSummary.terrain = en;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag39 = 16;
                                    switch (resolveFieldAction(tag39, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.attacks = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag40 = 16;
                                    switch (resolveFieldAction(tag40, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.defenses = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag41 = 16;
                                    switch (resolveFieldAction(tag41, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // seed is carried as a raw long column, with no
                                                // transformation on either side.
                                                v.matchSummary.seed = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag42 = 16;
                                    switch (resolveFieldAction(tag42, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.firstCrown = DataStreams.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag43 = 16;
                                    switch (resolveFieldAction(tag43, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.secondCrown = DataStreams.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag44 = 16;
                                    switch (resolveFieldAction(tag44, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.thirdCrown = DataStreams.readBoolean(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag45 = 16;
                                    switch (resolveFieldAction(tag45, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // gold, stone and titanite are three adjacent int
                                                // columns, read in that fixed order, the same order
                                                // as tags 45 to 47 in writeBody.
                                                v.matchSummary.gold = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag46 = 16;
                                    switch (resolveFieldAction(tag46, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.stone = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag47 = 16;
                                    switch (resolveFieldAction(tag47, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.matchSummary.titanite = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag48 = 16;
                                    switch (resolveFieldAction(tag48, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // expiresAt is kept as a raw long rather than a
                                                // Date, unlike startTime.
                                                v.matchSummary.expiresAt = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag49 = 16;
                                    switch (resolveFieldAction(tag49, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // conquestBonus is the final matchSummary column.
                                                // writeBody writes it last, just before the
                                                // patchLength that closes matchSummary.
                                                v.matchSummary.conquestBonus = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the matchSummary mark opened when that sub-section began.
                                // The walk is now back at the changes level.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0)
                    {
                        int tag50 = 16;
                        switch (resolveFieldAction(tag50, in))
                        {
                            case READ:
                                // data is a sibling of matchSummary inside each entry, so its mark
                                // opens at the changes level, after the matchSummary mark has been
                                // closed.
                                in.mark();
                                for (WarPlayerInfo v : changes)
                                {
                                    v.data = new KingdomWarPlayerData();
                                }
                                if (in.available() != 0)
                                {
                                    int tag51 = 16;
                                    switch (resolveFieldAction(tag51, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // data.userID is its own column. Nothing here ties
                                                // it to matchSummary.user.userID.
                                                v.data.userID = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag52 = 16;
                                    switch (resolveFieldAction(tag52, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.data.baseConquest = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag53 = 16;
                                    switch (resolveFieldAction(tag53, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // baseLastAttackedTime, attackLockUserID and
                                                // attackLockExpiration are long columns, while
                                                // baseConquest and the hex values are int columns.
                                                // Each type must match writeBody's choice of
                                                // writeLong or writeInt, or every later column would
                                                // be misaligned.
                                                v.data.baseLastAttackedTime = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag54 = 16;
                                    switch (resolveFieldAction(tag54, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.data.attackLockUserID = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag55 = 16;
                                    switch (resolveFieldAction(tag55, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.data.attackLockExpiration = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag56 = 16;
                                    switch (resolveFieldAction(tag56, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // hexHeight, hexPositionX and hexPositionY are three
                                                // separate int columns, read in that order.
                                                v.data.hexHeight = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag57 = 16;
                                    switch (resolveFieldAction(tag57, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.data.hexPositionX = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag58 = 16;
                                    switch (resolveFieldAction(tag58, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                v.data.hexPositionY = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0)
                                {
                                    int tag59 = 16;
                                    switch (resolveFieldAction(tag59, in))
                                    {
                                        case READ:
                                            for (WarPlayerInfo v : changes)
                                            {
                                                // This per-entry conquestEarned is separate from the
                                                // top-level conquestEarned field read first in this
                                                // method. The code does not relate the two.
                                                v.data.conquestEarned = DataStreams.readInt(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the data mark. The next reset closes the changes mark,
                                // matching the two final patchLength calls in writeBody.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // Reached only when no step returned false. Steps skipped because no bytes remained, or
        // because the action was neither READ nor RETURN, still count as success.
        return true;
    }

    /**
     * Reads one int count and checks it against the bytes the stream reports as available. A
     * damaged count such as 2,000,000,000 with 64 bytes left throws IOException here instead of
     * sizing an enormous ArrayList. A count of 0 is valid and yields an empty list.
     */
    private static int readCount(MarkableInputStream in) throws IOException
    {
        int count = DataStreams.readInt(in);
        if (count < 0 || count > in.available())
        {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Reads the legacy layout, in which each section starts with the int 42. A missing or
     * different marker ends reading there, leaving that section and all later ones at their
     * current values. The sections nest: battles are read only if the conquest section was, and
     * player entries only if the battles section was.
     */
    protected void readFromDelimited(MarkableInputStream in,
            boolean readedFirstField) throws IOException
    {
        // When readedFirstField is false and bytes remain, the marker int is consumed even if it
        // is not 42, so a failed check still moves the stream forward by one int.
        if ((readedFirstField) || ((in.available() != 0) && (DataStreams.readInt(in) == 42)))
        {
            this.conquestEarned = DataStreams.readInt(in);
            if ((in.available() != 0) && (DataStreams.readInt(in) == 42))
            {
                // The same readCount bound as in the tagged layout applies. Each battle is then
                // read whole, one object after another, rather than column by column.
                int size1 = readCount(in);
                this.attacksWon = new ArrayList<WarBattleInfo>(size1);
                for (int idx = 0; idx < size1; idx++) {
                    WarBattleInfo v = new WarBattleInfo();
                    // Each WarBattleInfo decodes its own fields with readLegacyFields, given false
                    // as its second argument.
                    v.readLegacyFields(in, false);
                    this.attacksWon.add(v);
                }
                if ((in.available() != 0) && (DataStreams.readInt(in) == 42))
                {
                    int size2 = readCount(in);
                    this.changes = new ArrayList<WarPlayerInfo>(size2);
                    for (int idx = 0; idx < size2; idx++) {
                        WarPlayerInfo v = new WarPlayerInfo();
                        // Player entries are decoded one at a time through readOptional. An
                        // exception from it leaves changes holding only the entries added before
                        // the failing one, because add runs after the read.
                        v.readOptional(in, false);
                        this.changes.add(v);
                    }
                }
            }
        }
    }

    /**
     * Writes the tagged layout that readFields reads back: tag byte 16 before every field, each
     * list as a count followed by one column per field, and each section wrapped by reserveLength
     * and patchLength. Every reserveLength sits where readFields calls in.mark(), and the calls
     * must stay paired in nesting order. All boxed values are unboxed, so a null field in any
     * element throws NullPointerException partway through the output.
     */
    @Override
    public void writeBody(BackpatchOutputStream out)
    throws IOException
    {
        int tag1 = 16;
        out.write(tag1);
        // conquestEarned goes first with no reserved length around it, because readFields reads it
        // as one int before any section.
        DataStreams.writeInt(out, this.conquestEarned.intValue());
        int tag2 = 16;
        out.write(tag2);
        // Opens the battles section before the count. The reserved length covers the count and
        // every battle column, up to the patchLength after bonusRewardType.
        out.reserveLength();
        // The count is written unchecked here. On the reading side, readCount rejects it if it
        // exceeds the bytes the reader sees available.
        DataStreams.writeInt(out, this.attacksWon.size());
        int tag3 = 16;
        out.write(tag3);
        // Columns run field by field across the whole list. For battles A and B the bytes are A's
        // first long, B's first long, then A.defender, B.defender, and so on through battleID.
        for (WarBattleInfo v : attacksWon)
        {
            DataStreams.writeLong(out, v.attacker.longValue());
        }
        int tag4 = 16;
        out.write(tag4);
        for (WarBattleInfo v : attacksWon)
        {
            DataStreams.writeLong(out, v.defender.longValue());
        }
        int tag5 = 16;
        out.write(tag5);
        for (WarBattleInfo v : attacksWon)
        {
            DataStreams.writeLong(out, v.startTime.longValue());
        }
        int tag6 = 16;
        out.write(tag6);
        for (WarBattleInfo v : attacksWon)
        {
            DataStreams.writeLong(out, v.endTime.longValue());
        }
        int tag7 = 16;
        out.write(tag7);
        for (WarBattleInfo v : attacksWon)
        {
            DataStreams.writeLong(out, v.battleID.longValue());
        }

        int tag8 = 16;
        out.write(tag8);
        // All reward sizes come first, one per battle, before any key. This matches the reader's
        // three-pass staging.
        for (WarBattleInfo v : attacksWon)
        {
            DataStreams.writeInt(out, v.attackerRewards.size());
        }
        // Remember key order so values are written in the same order as keys
        Map<Map<ResourceType, Integer>, List<ResourceType>> sortedRewardKeys = new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        for (WarBattleInfo v : attacksWon)
        {
            sortedRewardKeys.put(v.attackerRewards, new ArrayList<ResourceType>());
            for (ResourceType k : v.attackerRewards.keySet()) {
                // Keys go out as ordinals, which readFields maps back through
                // ResourceType.getCachedValues. If the reader knows fewer constants, higher
                // ordinals arrive as GOLD.
                DataStreams.writeInt(out, k.ordinal());
                sortedRewardKeys.get(v.attackerRewards).add(k);
            }
        }

        for (WarBattleInfo v : attacksWon)
        {
            for (ResourceType k : sortedRewardKeys.get(v.attackerRewards)) {
                // Each value is fetched by its recorded key and unboxed, so a null reward amount
                // throws NullPointerException. For a battle whose recorded keys are k0 then k1,
                // its two values follow in that order, after the keys of every battle.
                DataStreams.writeInt(out, v.attackerRewards.get(k).intValue());
            }
        }
        int tag9 = 16;
        out.write(tag9);
        for (WarBattleInfo v : attacksWon)
        {
            // bonusRewardType is written as its ordinal, so a null type throws
            // NullPointerException before the section is closed.
            DataStreams.writeInt(out, v.bonusRewardType.ordinal());
        }
        // Closes the battles section that was opened just before its count.
        out.patchLength();
        
        int tag10 = 16;
        out.write(tag10);
        // Opens the changes section. Its count follows, and no count is sent for nested objects,
        // since each entry has exactly one of each.
        out.reserveLength();
        DataStreams.writeInt(out, this.changes.size());
        int tag11 = 16;
        out.write(tag11);
        // Two sections open back to back: matchSummary after tag 11 and user after tag 12, with no
        // data between them. This matches the reader's marks at the same two points.
        out.reserveLength();
        int tag12 = 16;
        out.write(tag12);
        out.reserveLength();
        int tag13 = 16;
        out.write(tag13);
        for (WarPlayerInfo v : changes)
        {
            // Every entry must have matchSummary.user set. Like every other column, this one walks
            // changes in list order.
            DataStreams.writeLong(out, v.matchSummary.user.userID.longValue());
        }
        int tag14 = 16;
        out.write(tag14);
        for (WarPlayerInfo v : changes)
        {
            // Strings go through DataStreams.writeString, the counterpart of readString in
            // readFields.
            DataStreams.writeString(out, v.matchSummary.user.name);
        }
        int tag15 = 16;
        out.write(tag15);
        for (WarPlayerInfo v : changes)
        {
            // Enum columns are written as ordinals. The reader substitutes a fallback constant for
            // any ordinal it cannot map.
            DataStreams.writeInt(out, v.matchSummary.user.battleRankClass.ordinal());
        }
        int tag16 = 16;
        out.write(tag16);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.user.battleRank.intValue());
        }
        int tag17 = 16;
        out.write(tag17);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.matchSummary.user.kingdomID.longValue());
        }
        int tag18 = 16;
        out.write(tag18);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.user.kingdomRole.ordinal());
        }
        int tag19 = 16;
        out.write(tag19);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.matchSummary.user.userLastActive.longValue());
        }
        int tag20 = 16;
        out.write(tag20);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.user.arenaRankClass.ordinal());
        }
        int tag21 = 16;
        out.write(tag21);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.user.arenaRank.intValue());
        }
        // Closes only the user section. matchSummary stays open while the kingdom section and the
        // flat summary columns are written.
        out.patchLength();
        int tag22 = 16;
        out.write(tag22);
        // Opens kingdom inside matchSummary, after the user section has been closed.
        out.reserveLength();
        int tag23 = 16;
        out.write(tag23);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.matchSummary.kingdom.kingdomID.longValue());
        }
        int tag24 = 16;
        out.write(tag24);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeString(out, v.matchSummary.kingdom.name);
        }
        int tag25 = 16;
        out.write(tag25);
        // Opens flag as the deepest section, four levels down: changes, matchSummary, kingdom,
        // flag.
        out.reserveLength();
        int tag26 = 16;
        out.write(tag26);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.kingdom.flag.trimStyle.intValue());
        }
        int tag27 = 16;
        out.write(tag27);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.kingdom.flag.emblem.intValue());
        }
        int tag28 = 16;
        out.write(tag28);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.kingdom.flag.baseColor.ordinal());
        }
        int tag29 = 16;
        out.write(tag29);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.kingdom.flag.iconColor.ordinal());
        }
        int tag30 = 16;
        out.write(tag30);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.kingdom.flag.baseColorValue.intValue());
        }
        int tag31 = 16;
        out.write(tag31);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.kingdom.flag.iconColorValue.intValue());
        }
        // The first patchLength closes flag and the second closes kingdom. Nothing is written
        // between them, just as readFields resets twice in a row at this point.
        out.patchLength();
        out.patchLength();
        int tag32 = 16;
        out.write(tag32);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.points.intValue());
        }
        int tag33 = 16;
        out.write(tag33);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.score.intValue());
        }
        int tag34 = 16;
        out.write(tag34);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeBoolean(out, v.matchSummary.victory.booleanValue());
        }
        int tag35 = 16;
        out.write(tag35);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.level.ordinal());
        }
        int tag36 = 16;
        out.write(tag36);
        for (WarPlayerInfo v : changes)
        {
            // startTime is unwrapped with Date.getTime, giving milliseconds, which readFields
            // passes back into new Date.
            DataStreams.writeLong(out, v.matchSummary.startTime.getTime());
        }
        int tag37 = 16;
        out.write(tag37);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeString(out, v.matchSummary.title);
        }
        int tag38 = 16;
        out.write(tag38);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.terrain.ordinal());
        }
        int tag39 = 16;
        out.write(tag39);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.attacks.intValue());
        }
        int tag40 = 16;
        out.write(tag40);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.defenses.intValue());
        }
        int tag41 = 16;
        out.write(tag41);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.matchSummary.seed.longValue());
        }
        int tag42 = 16;
        out.write(tag42);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeBoolean(out, v.matchSummary.firstCrown.booleanValue());
        }
        int tag43 = 16;
        out.write(tag43);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeBoolean(out, v.matchSummary.secondCrown.booleanValue());
        }
        int tag44 = 16;
        out.write(tag44);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeBoolean(out, v.matchSummary.thirdCrown.booleanValue());
        }
        int tag45 = 16;
        out.write(tag45);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.gold.intValue());
        }
        int tag46 = 16;
        out.write(tag46);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.stone.intValue());
        }
        int tag47 = 16;
        out.write(tag47);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.titanite.intValue());
        }
        int tag48 = 16;
        out.write(tag48);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.matchSummary.expiresAt.longValue());
        }
        int tag49 = 16;
        out.write(tag49);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.matchSummary.conquestBonus.intValue());
        }
        // Closes matchSummary after conquestBonus, its last column.
        out.patchLength();
        int tag50 = 16;
        out.write(tag50);
        // Opens the data section at the changes level, where the reader's matching mark is taken.
        out.reserveLength();
        int tag51 = 16;
        out.write(tag51);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.data.userID.longValue());
        }
        int tag52 = 16;
        out.write(tag52);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.data.baseConquest.intValue());
        }
        int tag53 = 16;
        out.write(tag53);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.data.baseLastAttackedTime.longValue());
        }
        int tag54 = 16;
        out.write(tag54);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.data.attackLockUserID.longValue());
        }
        int tag55 = 16;
        out.write(tag55);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeLong(out, v.data.attackLockExpiration.longValue());
        }
        int tag56 = 16;
        out.write(tag56);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.data.hexHeight.intValue());
        }
        int tag57 = 16;
        out.write(tag57);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.data.hexPositionX.intValue());
        }
        int tag58 = 16;
        out.write(tag58);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.data.hexPositionY.intValue());
        }
        int tag59 = 16;
        out.write(tag59);
        for (WarPlayerInfo v : changes)
        {
            DataStreams.writeInt(out, v.data.conquestEarned.intValue());
        }
        // Closes data and then the changes section, mirroring the two resets that end readFields.
        out.patchLength();
        out.patchLength();
    }

    /**
     * Writes the legacy layout that readFromDelimited reads. It has three sections, each led by
     * the int 42: conquestEarned; then the battle count with each battle written whole; then the
     * entry count with each entry written whole. No section lengths are reserved, and the elements
     * are not split into columns.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out)
    throws IOException
    {
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.conquestEarned.intValue());
        DataStreams.writeInt(out, 42);
        // The count is written unchecked. readFromDelimited bounds it with readCount when reading
        // it back.
        DataStreams.writeInt(out, this.attacksWon.size());
        for (WarBattleInfo v : attacksWon) {
            // Each battle writes its own fields, and list order sets the order in which they are
            // read back.
            v.writeLegacyBody(out);
        }
        DataStreams.writeInt(out, 42);
        // The last marker and count come right after the final battle, since the legacy layout has
        // no lengths to skip by.
        DataStreams.writeInt(out, this.changes.size());
        for (WarPlayerInfo v : changes) {
            v.writeLegacyBody(out);
        }
    }

    @Override
    public String toString()
    {
        // The lists are shown through their own toString, so the element text depends on how
        // WarBattleInfo and WarPlayerInfo print themselves.
        String f0 = "conquestEarned=" + this.conquestEarned;
        String f1 = ", attacksWon=" + this.attacksWon;
        String f2 = ", changes=" + this.changes;
        return "WarKingdomDiff [" + f0 + f1 + f2 + "]";
    }
}
