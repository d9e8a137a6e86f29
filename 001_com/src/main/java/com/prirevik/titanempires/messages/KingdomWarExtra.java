/*
 * Reads and writes a war summary made of two per-kingdom records, an ended flag, a surrender flag
 * and a long seed, in two wire layouts. The stream constructor reads one leading byte to choose
 * the layout: 0x2a followed by three zero bytes selects the legacy layout read by NEWreadBody, and
 * 0x2b selects the field-by-field layout read by NEWreadFields, which runs NEWreadKingdomA, then
 * NEWreadKingdomB, then the three scalar fields. writeBody emits the field-by-field layout in the
 * same field order the readers consume, and writeLegacyBody emits the layout NEWreadBody reads
 * when passed false. Lists inside a kingdom record are stored column by column: an element count,
 * then every element's value for one field before the next field starts. A field that the stream
 * ends before keeps the value it already had, so a body that stops between fields gives a partly
 * filled message rather than an error.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message carrying the war data of both kingdoms, the end state of the war
 * and the reward seed.
 */
public class KingdomWarExtra extends Message {

    /** Data for team A. */
    public KingdomWarData kingdomAData = new KingdomWarData();
    /** Data for team B. */
    public KingdomWarData kingdomBData = new KingdomWarData();
    /** If the war has ended or not. */
    public Boolean ended = false;
    /** If one of the teams surrendered. */
    public Boolean surrender = false;
    /** The seed used for the reward drops. */
    public Long rewardSeed = 0L;

    /**
     * Creates a message whose kingdom records are the fresh instances from the field initializers
     * and whose flags and seed hold their initial values, ready to be filled in before writing. It
     * passes the same name string to the superclass as the stream constructor does.
     */
    public KingdomWarExtra() {
        super("KingdomWarExtra1");
    }

    /**
     * Builds the message from i, which the superclass constructor receives first. When nothing
     * remains after that, the message is accepted as V1 with every field at its default. Otherwise
     * the first byte picks the layout, and any other first byte throws a RuntimeException that
     * reports it. Only the empty path and the 0x2a path set the protocol version here; the 0x2b
     * path leaves it untouched in this constructor.
     */
    @SuppressWarnings("synthetic-access")
    public KingdomWarExtra(MarkableInputStream i) throws IOException {
        super("KingdomWarExtra1", i);
        // The emptiness check comes first so an empty body is taken as a valid default message
        // instead of reaching the layout check below and throwing.
        if (i.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        int firstFlag;
        // Assigning inside the condition keeps the byte in firstFlag, so the else-if and both
        // error messages test and report the same value without a second read.
        if ((firstFlag = i.read()) == 0x2a) {
            // The legacy prefix is 0x2a followed by three zero bytes. If any of them is not zero,
            // the constructor throws.
            if (i.read() != 0 || i.read() != 0 || i.read() != 0) {
                throw new RuntimeException("Incompatable grunt version '"+firstFlag+"'");
            }
            // The version is set only after the prefix has passed, so a malformed prefix throws
            // before the message is marked as V1.
            setProtocolVersion(ProtocolVersion.V1);
            // Passing true makes NEWreadBody skip its own leading int check, because the four
            // prefix bytes were already consumed above.
            NEWreadBody(i, true);
        } else if (firstFlag == 0x2b) {
            // The boolean returned by NEWreadFields is not checked here, so a RETURN part-way
            // through still leaves a constructed message holding whatever fields were read before
            // it.
            NEWreadFields(i);
        } else {
            throw new RuntimeException("Incompatable grunt version '"+firstFlag+"'");
        }
    }

    /**
     * Reads the field-by-field layout: both kingdom records, then ended, surrender and rewardSeed,
     * each guarded by a remaining-bytes check and a resolveFieldAction call with the 0x10 byte. It
     * returns false as soon as any step yields RETURN and true when it reaches the end. A result
     * other than READ or RETURN matches no case, so that field keeps its value and reading moves
     * on to the next one. Once the stream is exhausted every later check fails, and the trailing
     * fields keep their current values.
     */
    @SuppressWarnings("synthetic-access")
    protected boolean NEWreadFields(MarkableInputStream i) throws IOException {
        // Short-circuit evaluation means kingdom B is not read at all when kingdom A returns
        // false, and the three scalar fields are then left untouched as well.
        if (!NEWreadKingdomA(i) || !NEWreadKingdomB(i)) {
            return false;
        }
        // ended is the first scalar after both kingdom records; its position must match writeBody,
        // which writes it right after kingdom B's closing patchLength.
        if (i.available() != 0) {
            switch (resolveFieldAction(0x10, i)) {
                case READ:
                    ended = DataStreams.readBoolean(i);
                    break;
                case RETURN:
                    return false;
            }
        }
        // surrender comes after ended and before rewardSeed; swapping any two of these three reads
        // would misassign values written by writeBody.
        if (i.available() != 0) {
            switch (resolveFieldAction(0x10, i)) {
                case READ:
                    surrender = DataStreams.readBoolean(i);
                    break;
                case RETURN:
                    return false;
            }
        }
        // rewardSeed is the last field read. Bytes left after it are not consumed by this method.
        if (i.available() != 0) {
            switch (resolveFieldAction(0x10, i)) {
                case READ:
                    rewardSeed = DataStreams.readLong(i);
                    break;
                case RETURN:
                    return false;
            }
        }
        // Reaching here means no step asked to stop, even if some fields were absent or skipped.
        return true;
    }

    /**
     * Rebuilds kingdomAData from the field-by-field layout. Inside the outer READ case it replaces
     * kingdomAData with a new KingdomWarData and then reads three fields in order: the attacksWon
     * list, conquestEarned, and the playerData list, each list being a count followed by one
     * column per element field. A RETURN at any nesting level makes the whole method return false
     * at once, leaving kingdomAData partly filled. If the outer result is neither READ nor RETURN,
     * kingdomAData keeps its previous instance.
     */
    @SuppressWarnings("synthetic-access")
    protected boolean NEWreadKingdomA(MarkableInputStream i) throws IOException {
        if (i.available() != 0) {
            switch (resolveFieldAction(0x10, i)) {
                case READ:
                    // This mark pairs with the resetToMark at the end of this READ case,
                    // bracketing the whole kingdom record.
                    i.mark();
                    // A fresh instance is made so values from the field initializer or an earlier
                    // read cannot survive into fields this stream leaves out.
                    kingdomAData = new KingdomWarData();
                    if (i.available() != 0) {
                        switch (resolveFieldAction(0x10, i)) {
                            case READ:
                                // This nested mark brackets the attacksWon list and pairs with the
                                // resetToMark after the bonusRewardType column.
                                i.mark();
                                // readCount throws IOException for a negative count or one larger
                                // than the bytes left, so a corrupt count fails before the list is
                                // sized from it. A count of zero gives an empty list, and every
                                // column loop below then reads nothing.
                                int attacksWonASize = readCount(i);
                                // All elements are created up front so each column loop below can
                                // fill one field across every battle. Example: with a count of 3
                                // the stream holds three attacker longs, then three defender
                                // longs, and so on for each column.
                                kingdomAData.attacksWon = new ArrayList<>(attacksWonASize);
                                for (int attacksWonAIter = 0; attacksWonAIter < attacksWonASize; attacksWonAIter++) {
                                    WarBattleInfo attacksWonB = new WarBattleInfo();
                                    kingdomAData.attacksWon.add(attacksWonB);
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            // Index k in this column and in every later column
                                            // belongs to the same battle, because all loops walk
                                            // attacksWon in the order the elements were created.
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                attacksWonB.attacker = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            // Defender ids form the second long column.
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                attacksWonB.defender = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            // Start times form the third long column.
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                attacksWonB.startTime = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            // End times form the fourth long column.
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                attacksWonB.endTime = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            // battleID is the last long column before the reward
                                            // maps.
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                attacksWonB.battleID = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            // Each battle's attackerRewards map is stored in three
                                            // passes: one count per battle, then every battle's
                                            // keys, then every battle's values. The counts are
                                            // collected first because both later passes need them.
                                            // Example: counts 2 and 1 mean the stream holds 2, 1,
                                            // then keys k0 k1 k2, then values v0 v1 v2; battle 0
                                            // ends up with k0→v0 and k1→v1, and battle 1 with
                                            // k2→v2.
                                            final List<Integer> attackerRewardsDSizes = new ArrayList<>();
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                // Every battle's map is replaced by an empty EnumMap
                                                // here, even when its count turns out to be zero.
                                                attacksWonB.attackerRewards = new EnumMap<>(ResourceType.class);
                                                // Each count is checked only against the bytes
                                                // remaining at the moment it is read, not against
                                                // the sum of the counts before it.
                                                Integer attackerRewardsDSize = readCount(i);
                                                attackerRewardsDSizes.add(attackerRewardsDSize);
                                            }
                                            final List<List<ResourceType>> attackerRewardsDKeys = new ArrayList<>();
                                            // This index walks attackerRewardsDSizes in step with
                                            // the for-each over attacksWon, since both hold one
                                            // entry per battle in the same order.
                                            int attackerRewardsDKeysIter = 0;
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                attackerRewardsDKeys.add(new ArrayList<>());
                                                Integer attackerRewardsDKeysSize = attackerRewardsDSizes.get(attackerRewardsDKeysIter);
                                                for (int attackerRewardsDKeysEIter = 0; attackerRewardsDKeysEIter < attackerRewardsDKeysSize; attackerRewardsDKeysEIter++) {
                                                    Integer attackerRewardsDEValue = DataStreams.readInt(i);
                                                    ResourceType attackerRewardsDE;
                                                    // Keys arrive as ordinals. A value below zero or not
                                                    // below the number of ResourceType constants becomes
                                                    // GOLD instead of throwing, so the entry is still
                                                    // stored, under GOLD.
                                                    if (attackerRewardsDEValue < 0 || attackerRewardsDEValue >= ResourceType.getCachedValues().length) {
                                                        attackerRewardsDE = ResourceType.GOLD;
                                                    } else {
                                                        attackerRewardsDE = ResourceType.getCachedValues()[attackerRewardsDEValue];
                                                    }
                                                    attackerRewardsDKeys.get(attackerRewardsDKeysIter).add(attackerRewardsDE);
                                                }
                                                attackerRewardsDKeysIter++;
                                            }
                                            // Values are plain ints kept by position; the value at
                                            // position n of a battle pairs with the key at
                                            // position n from the previous pass.
                                            final List<List<Integer>> attackerRewardsDValues = new ArrayList<>();
                                            int attackerRewardsDValuesIter = 0;
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                attackerRewardsDValues.add(new ArrayList<>());
                                                Integer attackerRewardsDValuesSize = attackerRewardsDSizes.get(attackerRewardsDValuesIter);
                                                for (int attackerRewardsDValuesEIter = 0; attackerRewardsDValuesEIter < attackerRewardsDValuesSize; attackerRewardsDValuesEIter++) {
                                                    Integer attackerRewardsDE = DataStreams.readInt(i);
                                                    attackerRewardsDValues.get(attackerRewardsDValuesIter).add(attackerRewardsDE);
                                                }
                                                attackerRewardsDValuesIter++;
                                            }
                                            int attackerRewardsDIter = 0;
                                            // Putting the pairs into the EnumMap means a key
                                            // repeated within one battle, including several
                                            // out-of-range ordinals that all became GOLD, keeps
                                            // only the last value put for it, so a map can hold
                                            // fewer entries than its count.
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                List<ResourceType> currentKeys = attackerRewardsDKeys.get(attackerRewardsDIter);
                                                List<Integer> currentValues = attackerRewardsDValues.get(attackerRewardsDIter);
                                                int currentSizeNum = attackerRewardsDSizes.get(attackerRewardsDIter);
                                                for (int entryNum = 0; entryNum < currentSizeNum; entryNum++) {
                                                    attacksWonB.attackerRewards.put(currentKeys.get(entryNum), currentValues.get(entryNum));
                                                }
                                                attackerRewardsDIter++;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // bonusRewardType is one ordinal per battle, mapped with the same
                                // fallback to GOLD that reward keys use.
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
                                                ResourceType bonusRewardType;
                                                Integer bonusRewardTypeValue = DataStreams.readInt(i);
                                                if (bonusRewardTypeValue < 0 || bonusRewardTypeValue >= ResourceType.getCachedValues().length) {
                                                    bonusRewardType = ResourceType.GOLD;
                                                } else {
                                                    bonusRewardType = ResourceType.getCachedValues()[bonusRewardTypeValue];
                                                }
                                                attacksWonB.bonusRewardType = bonusRewardType;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the attacksWon bracket opened by the nested mark before
                                // the count; reached only when no column returned false.
                                i.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // conquestEarned sits between the two lists, matching where writeBody writes
                    // it for the kingdom.
                    if (i.available() != 0) {
                        switch (resolveFieldAction(0x10, i)) {
                            case READ:
                                kingdomAData.conquestEarned = DataStreams.readInt(i);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (i.available() != 0) {
                        switch (resolveFieldAction(0x10, i)) {
                            case READ:
                                // playerData uses the same count-then-columns layout as
                                // attacksWon, with its own mark and resetToMark bracket.
                                i.mark();
                                // The count is bounded as for attacksWon; a zero count leaves an
                                // empty list and the nine column loops below consume no bytes.
                                int playerDataSize = readCount(i);
                                kingdomAData.playerData = new ArrayList<>(playerDataSize);
                                for (int playerDataIter = 0; playerDataIter < playerDataSize; playerDataIter++) {
                                    KingdomWarPlayerData playerDataB = new KingdomWarPlayerData();
                                    kingdomAData.playerData.add(playerDataB);
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                // User ids form the first player column.
                                                playerDataB.userID = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                // baseConquest is an int column between two long
                                                // columns; reading any column at the wrong width
                                                // would shift every column after it.
                                                playerDataB.baseConquest = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                // Times of the last attack on each base form a long
                                                // column.
                                                playerDataB.baseLastAttackedTime = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                // The attack lock user id and then its expiration
                                                // are read as two long columns, in that order.
                                                playerDataB.attackLockUserID = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                playerDataB.attackLockExpiration = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                // The three hex columns are ints read in the order
                                                // height, X, Y.
                                                playerDataB.hexHeight = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                playerDataB.hexPositionX = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                playerDataB.hexPositionY = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
                                                // The per-player conquestEarned column is the last
                                                // one in playerData.
                                                playerDataB.conquestEarned = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the playerData bracket opened before its count.
                                i.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the bracket around the whole kingdom record opened by the outer mark.
                    i.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // True is also returned when the stream was already empty, in which case kingdomAData
        // keeps its current instance.
        return true;
    }

    /**
     * Applies the same layout and steps as NEWreadKingdomA to kingdomBData, reusing the A reader's
     * local variable names unchanged. The two readers must change together, because writeBody
     * writes both kingdoms with identical sequences of fields and columns.
     */
    @SuppressWarnings("synthetic-access")
    protected boolean NEWreadKingdomB(MarkableInputStream i) throws IOException {
        if (i.available() != 0) {
            switch (resolveFieldAction(0x10, i)) {
                case READ:
                    // Outer bracket for kingdom B, paired with the resetToMark at the end of this
                    // READ case.
                    i.mark();
                    // As for kingdom A, a fresh instance keeps values from before this read out of
                    // fields the stream omits.
                    kingdomBData = new KingdomWarData();
                    if (i.available() != 0) {
                        switch (resolveFieldAction(0x10, i)) {
                            case READ:
                                // Brackets kingdom B's attacksWon list.
                                i.mark();
                                // The same bounds hold as for kingdom A: a negative count or one
                                // beyond the remaining bytes throws IOException.
                                int attacksWonASize = readCount(i);
                                kingdomBData.attacksWon = new ArrayList<>(attacksWonASize);
                                for (int attacksWonAIter = 0; attacksWonAIter < attacksWonASize; attacksWonAIter++) {
                                    WarBattleInfo attacksWonB = new WarBattleInfo();
                                    kingdomBData.attacksWon.add(attacksWonB);
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                // Kingdom B's long columns come in the same order as
                                                // kingdom A's: attacker, defender, startTime,
                                                // endTime, battleID.
                                                attacksWonB.attacker = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                attacksWonB.defender = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                attacksWonB.startTime = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                attacksWonB.endTime = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                attacksWonB.battleID = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            // Kingdom B's reward maps also use the count, key and
                                            // value passes, with the same positional pairing
                                            // between keys and values.
                                            final List<Integer> attackerRewardsDSizes = new ArrayList<>();
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                attacksWonB.attackerRewards = new EnumMap<>(ResourceType.class);
                                                Integer attackerRewardsDSize = readCount(i);
                                                attackerRewardsDSizes.add(attackerRewardsDSize);
                                            }
                                            final List<List<ResourceType>> attackerRewardsDKeys = new ArrayList<>();
                                            int attackerRewardsDKeysIter = 0;
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                attackerRewardsDKeys.add(new ArrayList<>());
                                                Integer attackerRewardsDKeysSize = attackerRewardsDSizes.get(attackerRewardsDKeysIter);
                                                for (int attackerRewardsDKeysEIter = 0; attackerRewardsDKeysEIter < attackerRewardsDKeysSize; attackerRewardsDKeysEIter++) {
                                                    Integer attackerRewardsDEValue = DataStreams.readInt(i);
                                                    ResourceType attackerRewardsDE;
                                                    // An ordinal outside the ResourceType range falls
                                                    // back to GOLD here too.
                                                    if (attackerRewardsDEValue < 0 || attackerRewardsDEValue >= ResourceType.getCachedValues().length) {
                                                        attackerRewardsDE = ResourceType.GOLD;
                                                    } else {
                                                        attackerRewardsDE = ResourceType.getCachedValues()[attackerRewardsDEValue];
                                                    }
                                                    attackerRewardsDKeys.get(attackerRewardsDKeysIter).add(attackerRewardsDE);
                                                }
                                                attackerRewardsDKeysIter++;
                                            }
                                            final List<List<Integer>> attackerRewardsDValues = new ArrayList<>();
                                            int attackerRewardsDValuesIter = 0;
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                attackerRewardsDValues.add(new ArrayList<>());
                                                Integer attackerRewardsDValuesSize = attackerRewardsDSizes.get(attackerRewardsDValuesIter);
                                                for (int attackerRewardsDValuesEIter = 0; attackerRewardsDValuesEIter < attackerRewardsDValuesSize; attackerRewardsDValuesEIter++) {
                                                    Integer attackerRewardsDE = DataStreams.readInt(i);
                                                    attackerRewardsDValues.get(attackerRewardsDValuesIter).add(attackerRewardsDE);
                                                }
                                                attackerRewardsDValuesIter++;
                                            }
                                            int attackerRewardsDIter = 0;
                                            // As for kingdom A, a repeated key within one battle
                                            // keeps only its last value.
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                List<ResourceType> currentKeys = attackerRewardsDKeys.get(attackerRewardsDIter);
                                                List<Integer> currentValues = attackerRewardsDValues.get(attackerRewardsDIter);
                                                int currentSizeNum = attackerRewardsDSizes.get(attackerRewardsDIter);
                                                for (int entryNum = 0; entryNum < currentSizeNum; entryNum++) {
                                                    attacksWonB.attackerRewards.put(currentKeys.get(entryNum), currentValues.get(entryNum));
                                                }
                                                attackerRewardsDIter++;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
                                                ResourceType bonusRewardType;
                                                // One bonus type ordinal per battle, with the same
                                                // GOLD fallback.
                                                Integer bonusRewardTypeValue = DataStreams.readInt(i);
                                                if (bonusRewardTypeValue < 0 || bonusRewardTypeValue >= ResourceType.getCachedValues().length) {
                                                    bonusRewardType = ResourceType.GOLD;
                                                } else {
                                                    bonusRewardType = ResourceType.getCachedValues()[bonusRewardTypeValue];
                                                }
                                                attacksWonB.bonusRewardType = bonusRewardType;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes kingdom B's attacksWon bracket.
                                i.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (i.available() != 0) {
                        switch (resolveFieldAction(0x10, i)) {
                            case READ:
                                // Kingdom B's conquestEarned sits between its two lists, as for
                                // kingdom A.
                                kingdomBData.conquestEarned = DataStreams.readInt(i);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (i.available() != 0) {
                        switch (resolveFieldAction(0x10, i)) {
                            case READ:
                                // Brackets kingdom B's playerData list, laid out in the same nine
                                // columns as kingdom A's.
                                i.mark();
                                // A zero count gives an empty list whose column loops read
                                // nothing.
                                int playerDataSize = readCount(i);
                                kingdomBData.playerData = new ArrayList<>(playerDataSize);
                                for (int playerDataIter = 0; playerDataIter < playerDataSize; playerDataIter++) {
                                    KingdomWarPlayerData playerDataB = new KingdomWarPlayerData();
                                    kingdomBData.playerData.add(playerDataB);
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.userID = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.baseConquest = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.baseLastAttackedTime = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.attackLockUserID = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.attackLockExpiration = DataStreams.readLong(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.hexHeight = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.hexPositionX = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.hexPositionY = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (i.available() != 0) {
                                    switch (resolveFieldAction(0x10, i)) {
                                        case READ:
                                            for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
                                                playerDataB.conquestEarned = DataStreams.readInt(i);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes kingdom B's playerData bracket.
                                i.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the bracket around kingdom B's record.
                    i.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // As for kingdom A, true also covers an exhausted stream that left kingdomBData unchanged.
        return true;
    }

    /**
     * Reads the legacy layout, where the int 0x2a precedes each top-level field and each kingdom
     * record parses its own body through readFieldsOptionally. Reading stops without error at the
     * first point where the stream is empty or the int read holds any other value, leaving every
     * later field at its current value. With OLDMessageFormat true the caller has already consumed
     * the leading prefix, so only the ints between fields are checked.
     */
    @SuppressWarnings({"unchecked", "synthetic-access"})
    protected void NEWreadBody(MarkableInputStream i, boolean OLDMessageFormat) throws IOException {
        // When OLDMessageFormat is false, the first int is required; writeLegacyBody writes
        // exactly this leading int, so its output is read here from the start.
        if (!OLDMessageFormat && (i.available() == 0 || DataStreams.readInt(i) != 0x2a)) {
            return;
        }
        // kingdomAData is replaced only after its leading int passes, so a stream that stops
        // earlier keeps the previous records.
        kingdomAData = new KingdomWarData();
        kingdomAData.readFieldsOptionally(i, false);
        // The int is consumed even when it does not match, so after an early return the stream is
        // already past those bytes.
        if (i.available() == 0 || DataStreams.readInt(i) != 0x2a) {
            return;
        }
        // kingdomBData is replaced only once the int after kingdom A's record matches.
        kingdomBData = new KingdomWarData();
        kingdomBData.readFieldsOptionally(i, false);
        if (i.available() == 0 || DataStreams.readInt(i) != 0x2a) {
            return;
        }
        // ended is read only after the third int matches.
        ended = DataStreams.readBoolean(i);
        if (i.available() == 0 || DataStreams.readInt(i) != 0x2a) {
            return;
        }
        // surrender needs the fourth matching int.
        surrender = DataStreams.readBoolean(i);
        if (i.available() == 0 || DataStreams.readInt(i) != 0x2a) {
            return;
        }
        // rewardSeed is the last field, read after the fifth int; nothing after it is checked.
        rewardSeed = DataStreams.readLong(i);
    }

    /**
     * Writes the field-by-field layout in the order NEWreadFields consumes it: a 0x10 byte ahead
     * of every field and every column, and reserveLength/patchLength pairs around each kingdom
     * record and each list inside it. The pairs nest: kingdom A opens, attacksWon opens and
     * closes, playerData opens and closes, then kingdom A closes, and kingdom B repeats the
     * pattern. Both kingdoms' attacksWon and playerData, and each battle's attackerRewards and
     * bonusRewardType, must be non-null, because their sizes and ordinals are taken from them
     * directly.
     */
    @Override
    @SuppressWarnings({"unchecked", "synthetic-access"})
    public void writeBody(BackpatchOutputStream o) throws IOException {
        // Opens kingdom A's record; this reservation is the outer one, closed by the second of the
        // two patchLength calls after the playerData columns.
        o.write(0x10);
        o.reserveLength();
        // Opens kingdom A's attacksWon list, closed by the patchLength after the bonusRewardType
        // column.
        o.write(0x10);
        o.reserveLength();
        // The count is written as an int ahead of the columns, which is what the reader's
        // readCount reads to create the elements before filling them.
        int attacksWonASize = kingdomAData.attacksWon.size();
        DataStreams.writeInt(o, attacksWonASize);
        o.write(0x10);
        // Each column walks attacksWon in list order, so position k of every column describes the
        // same battle.
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.attacker);
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.defender);
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.startTime);
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.endTime);
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.battleID);
        }
        o.write(0x10);
        // One map size per battle is written first, matching the reader's first pass over the
        // counts.
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            DataStreams.writeInt(o, attacksWonB.attackerRewards.size());
        }
        // The key order of each map is recorded while its keys are written, so the value pass
        // below writes values in exactly that order and value n lines up with key n on the read
        // side. The lists are found by using the map itself as the HashMap key, so lookup goes
        // through the map's equals and hashCode.
        Map<Map<ResourceType, Integer>, List<ResourceType>> attackerRewardsDKeys = new HashMap<>();
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            attackerRewardsDKeys.put(attacksWonB.attackerRewards, new ArrayList<>());
            for (ResourceType attackerRewardsDK : attacksWonB.attackerRewards.keySet()) {
                // Keys are written as ordinals, which the reader maps back through
                // getCachedValues.
                DataStreams.writeInt(o, attackerRewardsDK.ordinal());
                attackerRewardsDKeys.get(attacksWonB.attackerRewards).add(attackerRewardsDK);
            }
        }
        // All battles' values come after all battles' keys, in the same battle order, as the
        // reader's third pass expects.
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            for (ResourceType attackerRewardsDK : attackerRewardsDKeys.get(attacksWonB.attackerRewards)) {
                DataStreams.writeInt(o, attacksWonB.attackerRewards.get(attackerRewardsDK));
            }
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomAData.attacksWon) {
            // The bonus type is written as its ordinal, one per battle.
            DataStreams.writeInt(o, attacksWonB.bonusRewardType.ordinal());
        }
        // Closes the attacksWon reservation.
        o.patchLength();
        o.write(0x10);
        // conquestEarned is written between the two lists, where the reader looks for it.
        DataStreams.writeInt(o, kingdomAData.conquestEarned);
        o.write(0x10);
        // Opens kingdom A's playerData list.
        o.reserveLength();
        int playerDataSize = kingdomAData.playerData.size();
        DataStreams.writeInt(o, playerDataSize);
        o.write(0x10);
        // The nine player columns follow in the order the reader fills them, from userID through
        // conquestEarned.
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeLong(o, playerDataB.userID);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeInt(o, playerDataB.baseConquest);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeLong(o, playerDataB.baseLastAttackedTime);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeLong(o, playerDataB.attackLockUserID);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeLong(o, playerDataB.attackLockExpiration);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeInt(o, playerDataB.hexHeight);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeInt(o, playerDataB.hexPositionX);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeInt(o, playerDataB.hexPositionY);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomAData.playerData) {
            DataStreams.writeInt(o, playerDataB.conquestEarned);
        }
        // The first patchLength closes playerData and the second closes kingdom A's record;
        // dropping either would break the nesting for everything written after it.
        o.patchLength();
        o.patchLength();
        // Kingdom B is written with the same sequence as kingdom A, reusing the local variables
        // declared above.
        o.write(0x10);
        o.reserveLength();
        o.write(0x10);
        o.reserveLength();
        // Kingdom B's battle count, read back by readCount on the other side.
        attacksWonASize = kingdomBData.attacksWon.size();
        DataStreams.writeInt(o, attacksWonASize);
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.attacker);
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.defender);
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.startTime);
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.endTime);
        }
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            DataStreams.writeLong(o, attacksWonB.battleID);
        }
        // Kingdom B's reward maps use the same three passes of sizes, keys and values.
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            DataStreams.writeInt(o, attacksWonB.attackerRewards.size());
        }
        // A new map is made so key lists recorded for kingdom A cannot be picked up during kingdom
        // B's value pass.
        attackerRewardsDKeys = new HashMap<>();
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            attackerRewardsDKeys.put(attacksWonB.attackerRewards, new ArrayList<>());
            for (ResourceType attackerRewardsDK : attacksWonB.attackerRewards.keySet()) {
                DataStreams.writeInt(o, attackerRewardsDK.ordinal());
                attackerRewardsDKeys.get(attacksWonB.attackerRewards).add(attackerRewardsDK);
            }
        }
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            for (ResourceType attackerRewardsDK : attackerRewardsDKeys.get(attacksWonB.attackerRewards)) {
                DataStreams.writeInt(o, attacksWonB.attackerRewards.get(attackerRewardsDK));
            }
        }
        // Kingdom B's bonus types are written as ordinals.
        o.write(0x10);
        for (WarBattleInfo attacksWonB : kingdomBData.attacksWon) {
            DataStreams.writeInt(o, attacksWonB.bonusRewardType.ordinal());
        }
        // Closes kingdom B's attacksWon reservation.
        o.patchLength();
        o.write(0x10);
        DataStreams.writeInt(o, kingdomBData.conquestEarned);
        o.write(0x10);
        // Opens kingdom B's playerData list.
        o.reserveLength();
        playerDataSize = kingdomBData.playerData.size();
        DataStreams.writeInt(o, playerDataSize);
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeLong(o, playerDataB.userID);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeInt(o, playerDataB.baseConquest);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeLong(o, playerDataB.baseLastAttackedTime);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeLong(o, playerDataB.attackLockUserID);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeLong(o, playerDataB.attackLockExpiration);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeInt(o, playerDataB.hexHeight);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeInt(o, playerDataB.hexPositionX);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeInt(o, playerDataB.hexPositionY);
        }
        o.write(0x10);
        for (KingdomWarPlayerData playerDataB : kingdomBData.playerData) {
            DataStreams.writeInt(o, playerDataB.conquestEarned);
        }
        // Closes kingdom B's playerData and then its record, mirroring kingdom A.
        o.patchLength();
        o.patchLength();
        // The three scalars come last, each after a 0x10 byte and with no reservation around them,
        // in the order ended, surrender, rewardSeed.
        o.write(0x10);
        DataStreams.writeBoolean(o, ended);
        o.write(0x10);
        DataStreams.writeBoolean(o, surrender);
        o.write(0x10);
        DataStreams.writeLong(o, rewardSeed);
    }

    /**
     * Writes the legacy layout: the int 0x2a before each of the five top-level fields, with each
     * kingdom record writing its own legacy form. This is the shape NEWreadBody reads when called
     * with false, so the order A, B, ended, surrender, rewardSeed must stay fixed.
     */
    @Override
    @SuppressWarnings({"unchecked", "synthetic-access"})
    public void writeLegacyBody(BackpatchOutputStream o) throws IOException {
        DataStreams.writeInt(o, 0x2a);
        kingdomAData.writeLegacyBody(o);
        DataStreams.writeInt(o, 0x2a);
        kingdomBData.writeLegacyBody(o);
        DataStreams.writeInt(o, 0x2a);
        DataStreams.writeBoolean(o, ended);
        DataStreams.writeInt(o, 0x2a);
        DataStreams.writeBoolean(o, surrender);
        DataStreams.writeInt(o, 0x2a);
        DataStreams.writeLong(o, rewardSeed);
    }

    /**
     * Reads an element count and throws IOException when it is negative or greater than the bytes
     * still available, so the lists and the reward loops that use it cannot be sized past the
     * remaining input. Example: a count of 40 with 12 bytes left throws, while a count of 3 with
     * 12 bytes left is returned as 3.
     */
    private static int readCount(MarkableInputStream i) throws IOException {
        int count = DataStreams.readInt(i);
        if (count < 0 || count > i.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Shows all five fields, with each kingdom record rendered through its own toString.
     */
    @Override
    public String toString() {
        return "KingdomWarExtra [" +
        "kingdomAData=" + kingdomAData + ", " +
        "kingdomBData=" + kingdomBData + ", " +
        "ended=" + ended + ", " +
        "surrender=" + surrender + ", " +
        "rewardSeed=" + rewardSeed + "]";
    }

}
