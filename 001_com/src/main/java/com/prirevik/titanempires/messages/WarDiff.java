/*
 * Reads and writes one war update, made of three long values followed by two per-kingdom blocks,
 * in two wire formats. The stream constructor looks at the first byte to pick a path. An empty
 * stream yields a V1 message with defaults. Byte 42 followed by three zero bytes sends the rest to
 * parseHeader's int-marker format, and '+' sends it to parseBody's tagged format. parseBody reads
 * the longs and then calls parseKingdomA and parseKingdomB, which read each list column by column
 * and bracket nested objects with mark and resetToMark. writeBody produces the tagged layout those
 * parsers read, and writeLegacyBody produces the marker layout parseHeader reads.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.FieldAction;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

/**
 * Message subclass whose two constructors both pass the name WarDiff1 to Message. The five public
 * fields are the whole payload. The parsers overwrite them in place and both writers read them
 * directly. A caller may set them freely, but writeBody dereferences the kingdom objects, their
 * lists and every nested object without a check, so those must be non-null before it runs.
 */
public class WarDiff extends Message {
    /**
     * Starts at 0 and keeps that value in three cases: the stream ends before its field, a RETURN
     * action comes first, or its field action is neither READ nor RETURN. Both writers put it
     * first, ahead of every other field.
     */
    public Long warId = 0L;
    /**
     * Second value in both formats. parseBody reaches it only after warId's step has finished.
     * parseHeader reads it only if the marker after warId equals 42; otherwise it stays at 0 along
     * with everything after it.
     */
    public Long recommendedTarget = 0L;
    /**
     * Third long in both formats, kept as a raw long. Unlike matchSummary.startTime further down,
     * it is never wrapped in a Date by the readers or unwrapped by the writers.
     */
    public Long lastAttackEndTime = 0L;
    /**
     * Holds a fresh WarKingdomDiff so that a message built with the no-argument constructor has an
     * object to fill. parseKingdomA swaps in another fresh instance on a READ action, and
     * parseHeader does so when its marker is 42. So neither parse merges new values into an older
     * object.
     */
    public WarKingdomDiff kingdomA = new WarKingdomDiff();
    /**
     * Same role as kingdomA, for the second side. Every reader and writer handles it after
     * kingdomA, so a parse that stops inside kingdomA never touches this field and it keeps its
     * initial instance.
     */
    public WarKingdomDiff kingdomB = new WarKingdomDiff();

    /**
     * Builds an outgoing message whose fields all keep their initializers. No protocol version is
     * set here, unlike the empty-stream and marker paths of the stream constructor, which both set
     * V1.
     */
    public WarDiff() {
        super("WarDiff1");
    }

    /**
     * Parses a message from the stream, which Message's constructor receives first. Afterwards
     * this constructor reads one byte to choose a format. It fails with a RuntimeException for any
     * byte it does not accept, while an empty stream is not treated as an error at all.
     */
    public WarDiff(MarkableInputStream in) throws IOException {
        super("WarDiff1", in);

        // Initialize empty message
        if (in.available() == 0) {
            // An empty stream counts as a valid V1 message whose fields all keep the values from
            // their initializers.
            this.setProtocolVersion(ProtocolVersion.V1);
            // Returning here skips the version byte entirely, so no read is attempted on the empty
            // stream.
            return;
        }

        // Read version
        final int version = in.read();
        // The byte read here chooses the format: 42 for the marker format, or '+' (char code 43)
        // for the tagged format. Every other value reaches the final else and throws before any
        // field is read.
        if (version == 42) {
            // The legacy header is 42 followed by three zero bytes
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                // Only this path and the empty-stream path call setProtocolVersion in this class;
                // the '+' path does not call it.
                this.setProtocolVersion(ProtocolVersion.V1);
                // noSkip is true because the four bytes just checked take the place of the marker
                // that would come before warId. parseHeader therefore starts directly at the warId
                // long instead of reading a marker first.
                this.parseHeader(in, true);
            } else {
                // Reached when 42 is followed by a nonzero byte among the next three. Because &&
                // stops at the first failed test, no bytes after it are read. Example: the bytes
                // 42, 0, 5 consume three bytes and throw, and the message quotes 42 (the first
                // byte), not 5 (the byte that failed).
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        } else if (version == '+') {
            // The tagged path returns a boolean that is not inspected here. A RETURN action
            // therefore ends construction normally, with the fields read so far filled in and
            // every later one left at its initial value.
            this.parseBody(in);
        } else {
            // Any first byte other than 42 or '+' ends construction here, with no field read and
            // no protocol version set.
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * Reads the three top-level longs and then both kingdoms. Every step follows one pattern. If
     * bytes remain, resolveFieldAction is asked for the action with tag 16. READ consumes the
     * value, RETURN ends parsing with false, and any other action reads nothing, so the field
     * keeps its value. The method returns true only when both kingdom parsers return true.
     */
    protected boolean parseBody(MarkableInputStream in) throws IOException {
        // With no bytes left, the step is skipped rather than failed. Trace for a stream that is
        // already exhausted: all three checks see 0, then parseKingdomA and parseKingdomB each
        // find 0 and return true. The method returns true and every field keeps its prior value.
        if (in.available() != 0) {
            // 16 is the same byte that writeBody emits before each field, so reading and writing
            // agree on the tag only while both keep that constant.
            final FieldAction warID_action = this.resolveFieldAction(16, in);
            switch (warID_action) {
                case READ:
                    this.warId = DataStreams.readLong(in);
                    break;
                // Returning here skips everything after warId, including the other longs and both
                // kingdoms, so the message keeps exactly the values it had before the call.
                case RETURN:
                    return false;
            }
        }
        // Each step runs even when the previous one skipped its field. For example, an action on
        // warId that is neither READ nor RETURN still lets recommendedTarget be read next.
        if (in.available() != 0) {
            final FieldAction recommendedTarget_action = this.resolveFieldAction(16, in);
            switch (recommendedTarget_action) {
                case READ:
                    this.recommendedTarget = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
            }
        }
        if (in.available() != 0) {
            final FieldAction lastAttackEndTime_action = this.resolveFieldAction(16, in);
            switch (lastAttackEndTime_action) {
                case READ:
                    // Last top-level long. After it the stream belongs to the kingdom parsers,
                    // which start by asking for the kingdomA action.
                    this.lastAttackEndTime = DataStreams.readLong(in);
                    break;
                case RETURN:
                    return false;
            }
        }
        // The && means parseKingdomB runs only when parseKingdomA returns true. A RETURN inside
        // kingdomA therefore leaves kingdomB as it was and makes this method return false.
        return this.parseKingdomA(in) && this.parseKingdomB(in);
    }

    /**
     * Reads the kingdomA block: its conquestEarned int, the attacksWon battle list and the changes
     * player list. Each list arrives as a count followed by one tagged column per field, and each
     * column holds that field for every element in list order. Nested objects are bracketed by
     * mark and resetToMark. parseKingdomB repeats this logic for kingdomB and the first half of
     * writeBody produces this layout, so a layout change must be made in all three places.
     */
    protected boolean parseKingdomA(MarkableInputStream in) throws IOException {
        // If no bytes remain, the whole block is skipped and the method returns true. kingdomA
        // then stays as it was, which may still be the instance from the field initializer.
        if (in.available() != 0) {
            final FieldAction kingdomA_action = this.resolveFieldAction(16, in);
            switch (kingdomA_action) {
                case READ:
                    // Opens the kingdomA bracket; the matching resetToMark is at the end of this
                    // READ case. Each nested mark below is closed before its enclosing one. They
                    // follow the same nesting as the reserveLength and patchLength calls in
                    // writeBody.
                    in.mark();
                    // A fresh object is created before any sub-field is read. A sub-field missing
                    // from the stream therefore ends up with WarKingdomDiff's default, not the
                    // value the previous kingdomA held.
                    this.kingdomA = new WarKingdomDiff();
                    if (in.available() != 0) {
                        final FieldAction conquestEarned_action = this.resolveFieldAction(16, in);
                        switch (conquestEarned_action) {
                            case READ:
                                // conquestEarned is a single int. Unlike the lists, it has no
                                // count and no nested bracket of its own.
                                this.kingdomA.conquestEarned = DataStreams.readInt(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        final FieldAction attacksWon_action = this.resolveFieldAction(16, in);
                        switch (attacksWon_action) {
                            case READ:
                                // Opens the attacksWon bracket, which the resetToMark after the
                                // bonusRewardType column closes.
                                in.mark();
                                // The count is checked against available before anything is
                                // allocated. A negative count, or one larger than the bytes left,
                                // throws IOException and abandons the whole parse, not just this
                                // list.
                                final int numattacksWon = readElementCount(in);
                                // The new list replaces any previous attacksWon. It is sized
                                // exactly to the count, so the loop below never has to grow it.
                                this.kingdomA.attacksWon = new ArrayList<>(numattacksWon);
                                // Every battle object is created up front so the column loops
                                // below can fill them in place by walking the list. With a count
                                // of 0 the list stays empty: each column step still resolves its
                                // tag but reads no values.
                                for (int i = 0; i < numattacksWon; ++i) {
                                    final WarBattleInfo val = new WarBattleInfo();
                                    this.kingdomA.attacksWon.add(val);
                                }
                                if (in.available() != 0) {
                                    final FieldAction attacker_action = this.resolveFieldAction(16, in);
                                    switch (attacker_action) {
                                        case READ:
                                            // Each column holds one value per battle, in list
                                            // order. Example with two battles: the attacker of
                                            // battle 0, the attacker of battle 1, then the
                                            // defender tag, defender 0, defender 1, and so on. A
                                            // column's length comes from the count read above, not
                                            // from anything inside the column.
                                            final Iterator<WarBattleInfo> it = this.kingdomA.attacksWon.iterator();
                                            while (it.hasNext()) {
                                                final WarBattleInfo next = it.next();
                                                next.attacker = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction defender_action = this.resolveFieldAction(16, in);
                                    switch (defender_action) {
                                        case READ:
                                            // Runs only after the attacker step. If the attacker
                                            // action was neither READ nor RETURN, the defender tag
                                            // is the next thing read, and each battle keeps the
                                            // attacker its constructor gave it.
                                            final Iterator<WarBattleInfo> it2 = this.kingdomA.attacksWon.iterator();
                                            while (it2.hasNext()) {
                                                final WarBattleInfo next2 = it2.next();
                                                next2.defender = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction startTime_action = this.resolveFieldAction(16, in);
                                    switch (startTime_action) {
                                        case READ:
                                            // startTime is stored as a raw long with no
                                            // conversion, in contrast to matchSummary.startTime
                                            // further down, which becomes a Date.
                                            final Iterator<WarBattleInfo> it3 = this.kingdomA.attacksWon.iterator();
                                            while (it3.hasNext()) {
                                                final WarBattleInfo next3 = it3.next();
                                                next3.startTime = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction endTime_action = this.resolveFieldAction(16, in);
                                    switch (endTime_action) {
                                        case READ:
                                            // endTime is another long per battle. It is read only
                                            // after startTime's step, in the same battle order.
                                            final Iterator<WarBattleInfo> it4 = this.kingdomA.attacksWon.iterator();
                                            while (it4.hasNext()) {
                                                final WarBattleInfo next4 = it4.next();
                                                next4.endTime = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction battleID_action = this.resolveFieldAction(16, in);
                                    switch (battleID_action) {
                                        case READ:
                                            // battleID is the last fixed-width battle column. The
                                            // map column that follows is the only one whose length
                                            // varies from battle to battle.
                                            final Iterator<WarBattleInfo> it5 = this.kingdomA.attacksWon.iterator();
                                            while (it5.hasNext()) {
                                                final WarBattleInfo next5 = it5.next();
                                                next5.battleID = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction attackerRewards_action = this.resolveFieldAction(16, in);
                                    switch (attackerRewards_action) {
                                        case READ:
                                            // attackerRewards spans three passes over the battles:
                                            // first one size int per battle, then every key of
                                            // every battle, then every value. Example: sizes 2 and
                                            // 1 are followed by keys 0 and 1 of battle 0 and key 0
                                            // of battle 1, then the three values in that same
                                            // order.
                                            final List<Integer> attackerRewards_lengths = new ArrayList<>();
                                            final Iterator<WarBattleInfo> it6 = this.kingdomA.attacksWon.iterator();
                                            while (it6.hasNext()) {
                                                final WarBattleInfo next6 = it6.next();
                                                // Each battle gets a new EnumMap here, even when its
                                                // size is 0. After a READ of this column, no battle
                                                // still holds a reward map from before.
                                                next6.attackerRewards = new EnumMap<>(ResourceType.class);
                                                // Sizes are kept in a side list because keys and
                                                // values are read in separate passes. A negative
                                                // size makes each inner loop below run zero times,
                                                // so that battle ends with an empty map and consumes
                                                // no key or value bytes.
                                                attackerRewards_lengths.add(DataStreams.readInt(in));
                                            }
                                            final List<List<ResourceType>> attackerRewards_keys = new ArrayList<>();
                                            // The index is bumped when the size is fetched, so the
                                            // add below uses the index minus 1 to reach the key
                                            // list created in this same iteration.
                                            int attackerRewards_len_idx = 0;
                                            for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
                                                attackerRewards_keys.add(new ArrayList<>());
                                                final int key_length = attackerRewards_lengths.get(attackerRewards_len_idx++);
                                                for (int key_length_idx = 0; key_length_idx < key_length; ++key_length_idx) {
                                                    final int keyId = DataStreams.readInt(in);
                                                    // A key ordinal outside 0 to length minus 1 becomes
                                                    // GOLD instead of failing. Example: with five
                                                    // ResourceType values, ordinals 5 and -1 both turn
                                                    // into GOLD, while 4 maps to the last value.
                                                    final ResourceType key = (keyId >= 0 && keyId < ResourceType.getCachedValues().length) ? ResourceType.getCachedValues()[keyId] : ResourceType.GOLD;
                                                    attackerRewards_keys.get(attackerRewards_len_idx - 1).add(key);
                                                }
                                            }
                                            // The value pass walks the same sizes in the same
                                            // battle order. Value j of battle b therefore pairs
                                            // with key j of battle b from the previous pass.
                                            final List<List<Integer>> attackerRewards_vals = new ArrayList<>();
                                            int attackerRewards_len_idx2 = 0;
                                            for (final WarBattleInfo battle2 : this.kingdomA.attacksWon) {
                                                attackerRewards_vals.add(new ArrayList<>());
                                                final int value_length = attackerRewards_lengths.get(attackerRewards_len_idx2++);
                                                for (int value_length_idx = 0; value_length_idx < value_length; ++value_length_idx) {
                                                    final Integer val2 = DataStreams.readInt(in);
                                                    attackerRewards_vals.get(attackerRewards_len_idx2 - 1).add(val2);
                                                }
                                            }
                                            // Keys and values are zipped per battle with put, and
                                            // an EnumMap put replaces an existing entry. If two
                                            // keys of one battle resolve to the same constant,
                                            // such as a real GOLD and an out-of-range ordinal, the
                                            // later value wins. The map then holds fewer entries
                                            // than the size int announced.
                                            int battleIdx = 0;
                                            for (final WarBattleInfo battle3 : this.kingdomA.attacksWon) {
                                                final List<ResourceType> keys = attackerRewards_keys.get(battleIdx);
                                                final List<Integer> values = attackerRewards_vals.get(battleIdx);
                                                final int length = attackerRewards_lengths.get(battleIdx);
                                                for (int elemIdx = 0; elemIdx < length; ++elemIdx) {
                                                    battle3.attackerRewards.put(keys.get(elemIdx), values.get(elemIdx));
                                                }
                                                battleIdx++;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction bonusRewardType_action = this.resolveFieldAction(16, in);
                                    switch (bonusRewardType_action) {
                                        case READ:
                                            // One ordinal per battle, with GOLD again standing in
                                            // for any value outside the ResourceType range.
                                            for (final WarBattleInfo battle4 : this.kingdomA.attacksWon) {
                                                final int ordinal = DataStreams.readInt(in);
                                                battle4.bonusRewardType = ((ordinal >= 0 && ordinal < ResourceType.getCachedValues().length) ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the bracket opened just before the attacksWon count, so
                                // the changes step below starts at the kingdom level.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        final FieldAction changes_action = this.resolveFieldAction(16, in);
                        switch (changes_action) {
                            case READ:
                                // Opens the changes bracket. Inside it sit matchSummary, which
                                // itself holds userInfo and kingdomInfo (with flag inside
                                // kingdomInfo), and then data.
                                in.mark();
                                // Same bound check as for attacksWon: a count outside 0 to
                                // available throws IOException before the list exists.
                                final int numchanges = readElementCount(in);
                                this.kingdomA.changes = new ArrayList<>(numchanges);
                                // One empty WarPlayerInfo per counted player is added before any
                                // column is read. The matchSummary and data objects created below
                                // attach to these.
                                for (int i = 0; i < numchanges; ++i) {
                                    final WarPlayerInfo val3 = new WarPlayerInfo();
                                    this.kingdomA.changes.add(val3);
                                }
                                if (in.available() != 0) {
                                    final FieldAction matchSummary_action = this.resolveFieldAction(16, in);
                                    switch (matchSummary_action) {
                                        case READ:
                                            // Opens the matchSummary bracket, which closes after
                                            // the conquestBonus column.
                                            in.mark();
                                            final Iterator<WarPlayerInfo> it7 = this.kingdomA.changes.iterator();
                                            while (it7.hasNext()) {
                                                final WarPlayerInfo next7 = it7.next();
                                                // A new MatchSummary is attached to every player
                                                // before its sub-fields are read. If this action is
                                                // not READ, no summary is created here and each
                                                // player keeps what WarPlayerInfo's constructor gave
                                                // it.
                                                next7.matchSummary = new MatchSummary();
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction userInfo_action = this.resolveFieldAction(16, in);
                                                switch (userInfo_action) {
                                                    case READ:
                                                        // Opens the userInfo bracket, nested inside
                                                        // matchSummary and closed after the arenaRank
                                                        // column.
                                                        in.mark();
                                                        final Iterator<WarPlayerInfo> it8 = this.kingdomA.changes.iterator();
                                                        while (it8.hasNext()) {
                                                            final WarPlayerInfo next8 = it8.next();
                                                            // Replaces the user object in each just-created
                                                            // MatchSummary. User fields missing from the stream
                                                            // therefore take BasicUserInfo's defaults.
                                                            next8.matchSummary.user = new BasicUserInfo();
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction userID_action = this.resolveFieldAction(16, in);
                                                            switch (userID_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it9 = this.kingdomA.changes.iterator();
                                                                    while (it9.hasNext()) {
                                                                        final WarPlayerInfo next9 = it9.next();
                                                                        // First of nine user columns, read in this order:
                                                                        // userID, name, battleRankClass, battleRank,
                                                                        // kingdomID, kingdomRole, userLastActive,
                                                                        // arenaRankClass, arenaRank. writeBody emits them in
                                                                        // the same order.
                                                                        next9.matchSummary.user.userID = DataStreams.readLong(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction name_action = this.resolveFieldAction(16, in);
                                                            switch (name_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it10 = this.kingdomA.changes.iterator();
                                                                    while (it10.hasNext()) {
                                                                        final WarPlayerInfo next10 = it10.next();
                                                                        // Each name is read with DataStreams.readString, so
                                                                        // this column's byte length depends on the strings
                                                                        // and not only on the player count.
                                                                        next10.matchSummary.user.name = DataStreams.readString(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction battleRankClass_action = this.resolveFieldAction(16, in);
                                                            switch (battleRankClass_action) {
                                                                case READ:
                                                                    for (final WarPlayerInfo battle5 : this.kingdomA.changes) {
                                                                        final int ordinal2 = DataStreams.readInt(in);
                                                                        // An out-of-range ordinal falls back to
                                                                        // RankTier.RANK. The bound and the lookup use the
                                                                        // same getCachedValues array, so an index that
                                                                        // passes the check is always valid for the lookup.
                                                                        battle5.matchSummary.user.battleRankClass = ((ordinal2 >= 0 && ordinal2 < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal2] : RankTier.RANK);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction battleRank_action = this.resolveFieldAction(16, in);
                                                            switch (battleRank_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it11 = this.kingdomA.changes.iterator();
                                                                    while (it11.hasNext()) {
                                                                        final WarPlayerInfo next11 = it11.next();
                                                                        // battleRank is a plain int, separate from the
                                                                        // battleRankClass enum read just before it.
                                                                        next11.matchSummary.user.battleRank = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction kingdomID_action = this.resolveFieldAction(16, in);
                                                            switch (kingdomID_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it12 = this.kingdomA.changes.iterator();
                                                                    while (it12.hasNext()) {
                                                                        final WarPlayerInfo next12 = it12.next();
                                                                        // This kingdomID belongs to the user object. The
                                                                        // kingdomInfo bracket below reads a separate
                                                                        // kingdomID into matchSummary.kingdom.
                                                                        next12.matchSummary.user.kingdomID = DataStreams.readLong(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction kingdomRole_action = this.resolveFieldAction(16, in);
                                                            switch (kingdomRole_action) {
                                                                case READ:
                                                                    for (final WarPlayerInfo battle6 : this.kingdomA.changes) {
                                                                        final int ordinal3 = DataStreams.readInt(in);
                                                                        // Role ordinals are bounded by MemberRole.getValues
                                                                        // and fall back to MEMBER. This enum is looked up
                                                                        // with getValues, whereas ResourceType and RankTier
                                                                        // use getCachedValues.
                                                                        battle6.matchSummary.user.kingdomRole = ((ordinal3 >= 0 && ordinal3 < MemberRole.getValues().length) ? MemberRole.getValues()[ordinal3] : MemberRole.MEMBER);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction userLastActive_action = this.resolveFieldAction(16, in);
                                                            switch (userLastActive_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it13 = this.kingdomA.changes.iterator();
                                                                    while (it13.hasNext()) {
                                                                        final WarPlayerInfo next13 = it13.next();
                                                                        // userLastActive is kept as a raw long per player,
                                                                        // with no Date conversion.
                                                                        next13.matchSummary.user.userLastActive = DataStreams.readLong(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction arenaRankClass_action = this.resolveFieldAction(16, in);
                                                            switch (arenaRankClass_action) {
                                                                case READ:
                                                                    for (final WarPlayerInfo battle7 : this.kingdomA.changes) {
                                                                        final int ordinal4 = DataStreams.readInt(in);
                                                                        // Same bound and RANK fallback as battleRankClass,
                                                                        // applied to the arena class.
                                                                        battle7.matchSummary.user.arenaRankClass = ((ordinal4 >= 0 && ordinal4 < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal4] : RankTier.RANK);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction arenaRank_action = this.resolveFieldAction(16, in);
                                                            switch (arenaRank_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it14 = this.kingdomA.changes.iterator();
                                                                    while (it14.hasNext()) {
                                                                        final WarPlayerInfo next14 = it14.next();
                                                                        // Last of the nine user columns. The resetToMark
                                                                        // after it closes the userInfo bracket.
                                                                        next14.matchSummary.user.arenaRank = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes userInfo before its sibling kingdomInfo
                                                        // bracket opens. writeBody patches the userInfo
                                                        // length at the matching point in its output.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction kingdomInfo_action = this.resolveFieldAction(16, in);
                                                switch (kingdomInfo_action) {
                                                    case READ:
                                                        // Opens kingdomInfo, which holds kingdomID, name and
                                                        // the nested flag bracket.
                                                        in.mark();
                                                        final Iterator<WarPlayerInfo> it15 = this.kingdomA.changes.iterator();
                                                        while (it15.hasNext()) {
                                                            final WarPlayerInfo next15 = it15.next();
                                                            // Every player's matchSummary gets a fresh
                                                            // BasicKingdomInfo before any of its columns is
                                                            // read.
                                                            next15.matchSummary.kingdom = new BasicKingdomInfo();
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction kingdomID_action = this.resolveFieldAction(16, in);
                                                            switch (kingdomID_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it16 = this.kingdomA.changes.iterator();
                                                                    while (it16.hasNext()) {
                                                                        final WarPlayerInfo next16 = it16.next();
                                                                        // kingdom.kingdomID is one long per player, separate
                                                                        // from user.kingdomID read in the userInfo bracket.
                                                                        next16.matchSummary.kingdom.kingdomID = DataStreams.readLong(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction name_action = this.resolveFieldAction(16, in);
                                                            switch (name_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it17 = this.kingdomA.changes.iterator();
                                                                    while (it17.hasNext()) {
                                                                        final WarPlayerInfo next17 = it17.next();
                                                                        // Kingdom names are variable-length strings, read
                                                                        // one per player in list order.
                                                                        next17.matchSummary.kingdom.name = DataStreams.readString(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction flag_action = this.resolveFieldAction(16, in);
                                                            switch (flag_action) {
                                                                case READ:
                                                                    // Opens the flag bracket, the deepest level of
                                                                    // nesting: kingdomA, then changes, matchSummary,
                                                                    // kingdomInfo and finally flag.
                                                                    in.mark();
                                                                    final Iterator<WarPlayerInfo> it18 = this.kingdomA.changes.iterator();
                                                                    while (it18.hasNext()) {
                                                                        final WarPlayerInfo next18 = it18.next();
                                                                        // Every player's kingdom gets a new KingdomFlags
                                                                        // before the six flag columns are read.
                                                                        next18.matchSummary.kingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction maxMembers_action = this.resolveFieldAction(16, in);
                                                                        switch (maxMembers_action) {
                                                                            case READ:
                                                                                final Iterator<WarPlayerInfo> it19 = this.kingdomA.changes.iterator();
                                                                                while (it19.hasNext()) {
                                                                                    final WarPlayerInfo next19 = it19.next();
                                                                                    // The six flag columns go into trimStyle, emblem,
                                                                                    // baseColor, iconColor, baseColorValue and
                                                                                    // iconColorValue, in that order. writeBody writes
                                                                                    // the same six fields in the same order.
                                                                                    next19.matchSummary.kingdom.flag.trimStyle = DataStreams.readInt(in);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction memberCount_action = this.resolveFieldAction(16, in);
                                                                        switch (memberCount_action) {
                                                                            case READ:
                                                                                final Iterator<WarPlayerInfo> it20 = this.kingdomA.changes.iterator();
                                                                                while (it20.hasNext()) {
                                                                                    final WarPlayerInfo next20 = it20.next();
                                                                                    // emblem is an int column read after trimStyle.
                                                                                    next20.matchSummary.kingdom.flag.emblem = DataStreams.readInt(in);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction minTier_action = this.resolveFieldAction(16, in);
                                                                        switch (minTier_action) {
                                                                            case READ:
                                                                                for (final WarPlayerInfo battle8 : this.kingdomA.changes) {
                                                                                    final int ordinal5 = DataStreams.readInt(in);
                                                                                    // baseColor is a Tier ordinal, and anything outside
                                                                                    // Tier.getValues falls back to Tier.DEFAULT.
                                                                                    // Example: ordinal -3, or an ordinal equal to the
                                                                                    // number of Tier values, gives DEFAULT.
                                                                                    battle8.matchSummary.kingdom.flag.baseColor = ((ordinal5 >= 0 && ordinal5 < Tier.getValues().length) ? Tier.getValues()[ordinal5] : Tier.DEFAULT);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction maxTier_action = this.resolveFieldAction(16, in);
                                                                        switch (maxTier_action) {
                                                                            case READ:
                                                                                for (final WarPlayerInfo battle9 : this.kingdomA.changes) {
                                                                                    final int ordinal6 = DataStreams.readInt(in);
                                                                                    // iconColor uses the same Tier bound and DEFAULT
                                                                                    // fallback as baseColor.
                                                                                    battle9.matchSummary.kingdom.flag.iconColor = ((ordinal6 >= 0 && ordinal6 < Tier.getValues().length) ? Tier.getValues()[ordinal6] : Tier.DEFAULT);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction level_action = this.resolveFieldAction(16, in);
                                                                        switch (level_action) {
                                                                            case READ:
                                                                                final Iterator<WarPlayerInfo> it21 = this.kingdomA.changes.iterator();
                                                                                while (it21.hasNext()) {
                                                                                    final WarPlayerInfo next21 = it21.next();
                                                                                    // This is flag.level, a plain int, not the DifficultyLevel
                                                                                    // enum read into matchSummary.level further down.
                                                                                    next21.matchSummary.kingdom.flag.baseColorValue = DataStreams.readInt(in);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction stage_action = this.resolveFieldAction(16, in);
                                                                        switch (stage_action) {
                                                                            case READ:
                                                                                final Iterator<WarPlayerInfo> it22 = this.kingdomA.changes.iterator();
                                                                                while (it22.hasNext()) {
                                                                                    final WarPlayerInfo next22 = it22.next();
                                                                                    // iconColorValue is the last flag column. After it
                                                                                    // the flag bracket closes.
                                                                                    next22.matchSummary.kingdom.flag.iconColorValue = DataStreams.readInt(in);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the flag bracket that was opened before the
                                                                    // KingdomFlags objects were created.
                                                                    in.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes kingdomInfo. The remaining matchSummary
                                                        // columns follow at the summary's own level.
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction points_action = this.resolveFieldAction(16, in);
                                                switch (points_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it23 = this.kingdomA.changes.iterator();
                                                        while (it23.hasNext()) {
                                                            final WarPlayerInfo next23 = it23.next();
                                                            // points is the first of the flat summary columns
                                                            // that come after the two nested objects, one int
                                                            // per player.
                                                            next23.matchSummary.points = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction kills_action = this.resolveFieldAction(16, in);
                                                switch (kills_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it24 = this.kingdomA.changes.iterator();
                                                        while (it24.hasNext()) {
                                                            final WarPlayerInfo next24 = it24.next();
                                                            // kills is one int per player, read after points.
                                                            next24.matchSummary.kills = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction isWinner_action = this.resolveFieldAction(16, in);
                                                switch (isWinner_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it25 = this.kingdomA.changes.iterator();
                                                        while (it25.hasNext()) {
                                                            final WarPlayerInfo next25 = it25.next();
                                                            // isWinner is read with readBoolean, one per player.
                                                            next25.matchSummary.isWinner = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction level2_action = this.resolveFieldAction(16, in);
                                                switch (level2_action) {
                                                    case READ:
                                                        for (final WarPlayerInfo battle10 : this.kingdomA.changes) {
                                                            final int ordinal7 = DataStreams.readInt(in);
                                                            // matchSummary.level is a DifficultyLevel ordinal and falls
                                                            // back to DifficultyLevel.ONE when out of range.
                                                            battle10.matchSummary.level = ((ordinal7 >= 0 && ordinal7 < DifficultyLevel.getValues().length) ? DifficultyLevel.getValues()[ordinal7] : DifficultyLevel.ONE);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction time_action = this.resolveFieldAction(16, in);
                                                switch (time_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it26 = this.kingdomA.changes.iterator();
                                                        while (it26.hasNext()) {
                                                            final WarPlayerInfo next26 = it26.next();
                                                            // startTime is sent as milliseconds since the epoch
                                                            // and rebuilt here as a Date. writeBody sends
                                                            // getTime, so the value survives a round trip to the
                                                            // millisecond.
                                                            next26.matchSummary.startTime = new Date(DataStreams.readLong(in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction title_action = this.resolveFieldAction(16, in);
                                                switch (title_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it27 = this.kingdomA.changes.iterator();
                                                        while (it27.hasNext()) {
                                                            final WarPlayerInfo next27 = it27.next();
                                                            // title is a string column, one per player.
                                                            next27.matchSummary.title = DataStreams.readString(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction zone_action = this.resolveFieldAction(16, in);
                                                switch (zone_action) {
                                                    case READ:
                                                        for (final WarPlayerInfo battle11 : this.kingdomA.changes) {
                                                            final int ordinal8 = DataStreams.readInt(in);
                                                            // terrain is a ZoneType ordinal, with PLAINS as the
                                                            // fallback for out-of-range values.
                                                            battle11.matchSummary.terrain = ((ordinal8 >= 0 && ordinal8 < ZoneType.getValues().length) ? ZoneType.getValues()[ordinal8] : ZoneType.PLAINS);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction turns_action = this.resolveFieldAction(16, in);
                                                switch (turns_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it28 = this.kingdomA.changes.iterator();
                                                        while (it28.hasNext()) {
                                                            final WarPlayerInfo next28 = it28.next();
                                                            // turns and moves are consecutive int columns, one
                                                            // value per player each.
                                                            next28.matchSummary.turns = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction moves_action = this.resolveFieldAction(16, in);
                                                switch (moves_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it29 = this.kingdomA.changes.iterator();
                                                        while (it29.hasNext()) {
                                                            final WarPlayerInfo next29 = it29.next();
                                                            next29.matchSummary.moves = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction seed_action = this.resolveFieldAction(16, in);
                                                switch (seed_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it30 = this.kingdomA.changes.iterator();
                                                        while (it30.hasNext()) {
                                                            final WarPlayerInfo next30 = it30.next();
                                                            // seed is one long per player.
                                                            next30.matchSummary.seed = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction isTeamWin_action = this.resolveFieldAction(16, in);
                                                switch (isTeamWin_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it31 = this.kingdomA.changes.iterator();
                                                        while (it31.hasNext()) {
                                                            final WarPlayerInfo next31 = it31.next();
                                                            // Three boolean columns follow in the order
                                                            // firstCrown, secondCrown, thirdCrown, which is the
                                                            // order writeBody uses.
                                                            next31.matchSummary.firstCrown = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction isDraw_action = this.resolveFieldAction(16, in);
                                                switch (isDraw_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it32 = this.kingdomA.changes.iterator();
                                                        while (it32.hasNext()) {
                                                            final WarPlayerInfo next32 = it32.next();
                                                            next32.matchSummary.secondCrown = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction isSurrendered_action = this.resolveFieldAction(16, in);
                                                switch (isSurrendered_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it33 = this.kingdomA.changes.iterator();
                                                        while (it33.hasNext()) {
                                                            final WarPlayerInfo next33 = it33.next();
                                                            next33.matchSummary.thirdCrown = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction attacksMade_action = this.resolveFieldAction(16, in);
                                                switch (attacksMade_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it34 = this.kingdomA.changes.iterator();
                                                        while (it34.hasNext()) {
                                                            final WarPlayerInfo next34 = it34.next();
                                                            // Three int columns follow in the order gold, stone,
                                                            // titanite.
                                                            next34.matchSummary.gold = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction attacksReceived_action = this.resolveFieldAction(16, in);
                                                switch (attacksReceived_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it35 = this.kingdomA.changes.iterator();
                                                        while (it35.hasNext()) {
                                                            final WarPlayerInfo next35 = it35.next();
                                                            next35.matchSummary.stone = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction defensesWon_action = this.resolveFieldAction(16, in);
                                                switch (defensesWon_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it36 = this.kingdomA.changes.iterator();
                                                        while (it36.hasNext()) {
                                                            final WarPlayerInfo next36 = it36.next();
                                                            next36.matchSummary.titanite = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction experience_action = this.resolveFieldAction(16, in);
                                                switch (experience_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it37 = this.kingdomA.changes.iterator();
                                                        while (it37.hasNext()) {
                                                            final WarPlayerInfo next37 = it37.next();
                                                            // expiresAt is a long column. After it,
                                                            // conquestBonus is the last int column of the
                                                            // summary.
                                                            next37.matchSummary.expiresAt = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction bonus_action = this.resolveFieldAction(16, in);
                                                switch (bonus_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it38 = this.kingdomA.changes.iterator();
                                                        while (it38.hasNext()) {
                                                            final WarPlayerInfo next38 = it38.next();
                                                            next38.matchSummary.conquestBonus = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the matchSummary bracket. The data bracket
                                            // that follows is its sibling at the player level.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction data_action = this.resolveFieldAction(16, in);
                                    switch (data_action) {
                                        case READ:
                                            // Opens the data bracket, which holds the second
                                            // object attached to each player.
                                            in.mark();
                                            final Iterator<WarPlayerInfo> it39 = this.kingdomA.changes.iterator();
                                            while (it39.hasNext()) {
                                                final WarPlayerInfo next39 = it39.next();
                                                // Each player gets a fresh KingdomWarPlayerData
                                                // before the nine data columns are read: userID,
                                                // baseConquest, baseLastAttackedTime,
                                                // attackLockUserID, attackLockExpiration, hexHeight,
                                                // hexPositionX, hexPositionY, conquestEarned.
                                                next39.data = new KingdomWarPlayerData();
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction userID2_action = this.resolveFieldAction(16, in);
                                                switch (userID2_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it40 = this.kingdomA.changes.iterator();
                                                        while (it40.hasNext()) {
                                                            final WarPlayerInfo next40 = it40.next();
                                                            // data.userID is stored apart from
                                                            // matchSummary.user.userID, and the stream carries
                                                            // both.
                                                            next40.data.userID = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction baseConquest_action = this.resolveFieldAction(16, in);
                                                switch (baseConquest_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it41 = this.kingdomA.changes.iterator();
                                                        while (it41.hasNext()) {
                                                            final WarPlayerInfo next41 = it41.next();
                                                            // baseConquest is one int per player.
                                                            next41.data.baseConquest = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction baseLastAttackedTime_action = this.resolveFieldAction(16, in);
                                                switch (baseLastAttackedTime_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it42 = this.kingdomA.changes.iterator();
                                                        while (it42.hasNext()) {
                                                            final WarPlayerInfo next42 = it42.next();
                                                            // baseLastAttackedTime, attackLockUserID and
                                                            // attackLockExpiration are three long columns in a
                                                            // row.
                                                            next42.data.baseLastAttackedTime = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction attackLockUserID_action = this.resolveFieldAction(16, in);
                                                switch (attackLockUserID_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it43 = this.kingdomA.changes.iterator();
                                                        while (it43.hasNext()) {
                                                            final WarPlayerInfo next43 = it43.next();
                                                            next43.data.attackLockUserID = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction attackLockExpiration_action = this.resolveFieldAction(16, in);
                                                switch (attackLockExpiration_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it44 = this.kingdomA.changes.iterator();
                                                        while (it44.hasNext()) {
                                                            final WarPlayerInfo next44 = it44.next();
                                                            next44.data.attackLockExpiration = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction hexHeight_action = this.resolveFieldAction(16, in);
                                                switch (hexHeight_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it45 = this.kingdomA.changes.iterator();
                                                        while (it45.hasNext()) {
                                                            final WarPlayerInfo next45 = it45.next();
                                                            // hexHeight, hexPositionX and hexPositionY are three
                                                            // int columns in a row.
                                                            next45.data.hexHeight = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction hexPositionX_action = this.resolveFieldAction(16, in);
                                                switch (hexPositionX_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it46 = this.kingdomA.changes.iterator();
                                                        while (it46.hasNext()) {
                                                            final WarPlayerInfo next46 = it46.next();
                                                            next46.data.hexPositionX = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction hexPositionY_action = this.resolveFieldAction(16, in);
                                                switch (hexPositionY_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it47 = this.kingdomA.changes.iterator();
                                                        while (it47.hasNext()) {
                                                            final WarPlayerInfo next47 = it47.next();
                                                            next47.data.hexPositionY = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction conquestEarned_action = this.resolveFieldAction(16, in);
                                                switch (conquestEarned_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it48 = this.kingdomA.changes.iterator();
                                                        while (it48.hasNext()) {
                                                            final WarPlayerInfo next48 = it48.next();
                                                            // data.conquestEarned is a per-player value,
                                                            // separate from kingdomA.conquestEarned read at the
                                                            // top of this block.
                                                            next48.data.conquestEarned = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the data bracket.
                                            in.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the changes bracket. The kingdomA bracket is the only one
                                // left open.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the kingdomA bracket opened when its READ action arrived.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // Reached in three cases: after a full kingdomA block, when the stream was already empty,
        // or when the kingdomA action was neither READ nor RETURN.
        return true;
    }

    /**
     * Performs the same reading steps as parseKingdomA, applied to kingdomB; only the target field
     * differs. It runs only after parseKingdomA returned true, and the second half of writeBody
     * writes what it reads.
     */
    protected boolean parseKingdomB(MarkableInputStream in) throws IOException {
        // With no bytes left after kingdomA, kingdomB keeps its existing object and the method
        // returns true.
        if (in.available() != 0) {
            final FieldAction kingdomB_action = this.resolveFieldAction(16, in);
            switch (kingdomB_action) {
                case READ:
                    // Opens the kingdomB bracket, which the final resetToMark of this case closes.
                    // The nested brackets follow the same order as in parseKingdomA.
                    in.mark();
                    // Replaced before any sub-field is read, so sub-fields missing from the stream
                    // take WarKingdomDiff's defaults.
                    this.kingdomB = new WarKingdomDiff();
                    if (in.available() != 0) {
                        final FieldAction conquestEarned_action = this.resolveFieldAction(16, in);
                        switch (conquestEarned_action) {
                            case READ:
                                this.kingdomB.conquestEarned = DataStreams.readInt(in);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        final FieldAction attacksWon_action = this.resolveFieldAction(16, in);
                        switch (attacksWon_action) {
                            case READ:
                                in.mark();
                                // Bounded by readElementCount. A bad count throws IOException out
                                // of the stream constructor, so the message is not built even
                                // though kingdomA was already read.
                                final int numattacksWon = readElementCount(in);
                                this.kingdomB.attacksWon = new ArrayList<>(numattacksWon);
                                for (int i = 0; i < numattacksWon; ++i) {
                                    final WarBattleInfo val = new WarBattleInfo();
                                    this.kingdomB.attacksWon.add(val);
                                }
                                if (in.available() != 0) {
                                    final FieldAction attacker_action = this.resolveFieldAction(16, in);
                                    switch (attacker_action) {
                                        case READ:
                                            final Iterator<WarBattleInfo> it = this.kingdomB.attacksWon.iterator();
                                            while (it.hasNext()) {
                                                final WarBattleInfo next = it.next();
                                                next.attacker = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction defender_action = this.resolveFieldAction(16, in);
                                    switch (defender_action) {
                                        case READ:
                                            final Iterator<WarBattleInfo> it2 = this.kingdomB.attacksWon.iterator();
                                            while (it2.hasNext()) {
                                                final WarBattleInfo next2 = it2.next();
                                                next2.defender = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction startTime_action = this.resolveFieldAction(16, in);
                                    switch (startTime_action) {
                                        case READ:
                                            final Iterator<WarBattleInfo> it3 = this.kingdomB.attacksWon.iterator();
                                            while (it3.hasNext()) {
                                                final WarBattleInfo next3 = it3.next();
                                                next3.startTime = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction endTime_action = this.resolveFieldAction(16, in);
                                    switch (endTime_action) {
                                        case READ:
                                            final Iterator<WarBattleInfo> it4 = this.kingdomB.attacksWon.iterator();
                                            while (it4.hasNext()) {
                                                final WarBattleInfo next4 = it4.next();
                                                next4.endTime = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction battleID_action = this.resolveFieldAction(16, in);
                                    switch (battleID_action) {
                                        case READ:
                                            final Iterator<WarBattleInfo> it5 = this.kingdomB.attacksWon.iterator();
                                            while (it5.hasNext()) {
                                                final WarBattleInfo next5 = it5.next();
                                                next5.battleID = DataStreams.readLong(in);
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction attackerRewards_action = this.resolveFieldAction(16, in);
                                    switch (attackerRewards_action) {
                                        case READ:
                                            // attackerRewards uses the same three-pass layout as
                                            // for kingdomA: every size, then every key, then every
                                            // value, battle by battle.
                                            final List<Integer> attackerRewards_lengths = new ArrayList<>();
                                            final Iterator<WarBattleInfo> it6 = this.kingdomB.attacksWon.iterator();
                                            while (it6.hasNext()) {
                                                final WarBattleInfo next6 = it6.next();
                                                next6.attackerRewards = new EnumMap<>(ResourceType.class);
                                                attackerRewards_lengths.add(DataStreams.readInt(in));
                                            }
                                            final List<List<ResourceType>> attackerRewards_keys = new ArrayList<>();
                                            int attackerRewards_len_idx = 0;
                                            for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
                                                attackerRewards_keys.add(new ArrayList<>());
                                                final int key_length = attackerRewards_lengths.get(attackerRewards_len_idx++);
                                                for (int key_length_idx = 0; key_length_idx < key_length; ++key_length_idx) {
                                                    final int keyId = DataStreams.readInt(in);
                                                    // Out-of-range key ordinals become GOLD here too.
                                                    final ResourceType key = (keyId >= 0 && keyId < ResourceType.getCachedValues().length) ? ResourceType.getCachedValues()[keyId] : ResourceType.GOLD;
                                                    attackerRewards_keys.get(attackerRewards_len_idx - 1).add(key);
                                                }
                                            }
                                            final List<List<Integer>> attackerRewards_vals = new ArrayList<>();
                                            int attackerRewards_len_idx2 = 0;
                                            for (final WarBattleInfo battle2 : this.kingdomB.attacksWon) {
                                                attackerRewards_vals.add(new ArrayList<>());
                                                final int value_length = attackerRewards_lengths.get(attackerRewards_len_idx2++);
                                                for (int value_length_idx = 0; value_length_idx < value_length; ++value_length_idx) {
                                                    final Integer val2 = DataStreams.readInt(in);
                                                    attackerRewards_vals.get(attackerRewards_len_idx2 - 1).add(val2);
                                                }
                                            }
                                            int battleIdx = 0;
                                            for (final WarBattleInfo battle3 : this.kingdomB.attacksWon) {
                                                final List<ResourceType> keys = attackerRewards_keys.get(battleIdx);
                                                final List<Integer> values = attackerRewards_vals.get(battleIdx);
                                                final int length = attackerRewards_lengths.get(battleIdx);
                                                for (int elemIdx = 0; elemIdx < length; ++elemIdx) {
                                                    // put replaces an entry for a repeated key, so a
                                                    // battle's map can end up with fewer entries than
                                                    // the size that was read.
                                                    battle3.attackerRewards.put(keys.get(elemIdx), values.get(elemIdx));
                                                }
                                                battleIdx++;
                                            }
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    final FieldAction bonusRewardType_action = this.resolveFieldAction(16, in);
                                    switch (bonusRewardType_action) {
                                        case READ:
                                            for (final WarBattleInfo battle4 : this.kingdomB.attacksWon) {
                                                final int ordinal = DataStreams.readInt(in);
                                                // bonusRewardType falls back to GOLD for ordinals
                                                // outside the ResourceType range.
                                                battle4.bonusRewardType = ((ordinal >= 0 && ordinal < ResourceType.getCachedValues().length) ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD);
                                            }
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
                    if (in.available() != 0) {
                        final FieldAction changes_action = this.resolveFieldAction(16, in);
                        switch (changes_action) {
                            case READ:
                                in.mark();
                                // Player count for kingdomB, checked with the same bound as every
                                // other count.
                                final int numchanges = readElementCount(in);
                                this.kingdomB.changes = new ArrayList<>(numchanges);
                                for (int i = 0; i < numchanges; ++i) {
                                    final WarPlayerInfo val3 = new WarPlayerInfo();
                                    this.kingdomB.changes.add(val3);
                                }
                                if (in.available() != 0) {
                                    final FieldAction matchSummary_action = this.resolveFieldAction(16, in);
                                    switch (matchSummary_action) {
                                        case READ:
                                            in.mark();
                                            final Iterator<WarPlayerInfo> it7 = this.kingdomB.changes.iterator();
                                            while (it7.hasNext()) {
                                                final WarPlayerInfo next7 = it7.next();
                                                // A MatchSummary is created for each player only
                                                // when the matchSummary action is READ.
                                                next7.matchSummary = new MatchSummary();
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction userInfo_action = this.resolveFieldAction(16, in);
                                                switch (userInfo_action) {
                                                    case READ:
                                                        in.mark();
                                                        final Iterator<WarPlayerInfo> it8 = this.kingdomB.changes.iterator();
                                                        while (it8.hasNext()) {
                                                            final WarPlayerInfo next8 = it8.next();
                                                            next8.matchSummary.user = new BasicUserInfo();
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction userID_action = this.resolveFieldAction(16, in);
                                                            switch (userID_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it9 = this.kingdomB.changes.iterator();
                                                                    while (it9.hasNext()) {
                                                                        final WarPlayerInfo next9 = it9.next();
                                                                        next9.matchSummary.user.userID = DataStreams.readLong(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction name_action = this.resolveFieldAction(16, in);
                                                            switch (name_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it10 = this.kingdomB.changes.iterator();
                                                                    while (it10.hasNext()) {
                                                                        final WarPlayerInfo next10 = it10.next();
                                                                        next10.matchSummary.user.name = DataStreams.readString(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction battleRankClass_action = this.resolveFieldAction(16, in);
                                                            switch (battleRankClass_action) {
                                                                case READ:
                                                                    for (final WarPlayerInfo battle5 : this.kingdomB.changes) {
                                                                        final int ordinal2 = DataStreams.readInt(in);
                                                                        // Out-of-range battleRankClass ordinals fall back to
                                                                        // RankTier.RANK.
                                                                        battle5.matchSummary.user.battleRankClass = ((ordinal2 >= 0 && ordinal2 < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal2] : RankTier.RANK);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction battleRank_action = this.resolveFieldAction(16, in);
                                                            switch (battleRank_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it11 = this.kingdomB.changes.iterator();
                                                                    while (it11.hasNext()) {
                                                                        final WarPlayerInfo next11 = it11.next();
                                                                        next11.matchSummary.user.battleRank = DataStreams.readInt(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction kingdomID_action = this.resolveFieldAction(16, in);
                                                            switch (kingdomID_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it12 = this.kingdomB.changes.iterator();
                                                                    while (it12.hasNext()) {
                                                                        final WarPlayerInfo next12 = it12.next();
                                                                        next12.matchSummary.user.kingdomID = DataStreams.readLong(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction kingdomRole_action = this.resolveFieldAction(16, in);
                                                            switch (kingdomRole_action) {
                                                                case READ:
                                                                    for (final WarPlayerInfo battle6 : this.kingdomB.changes) {
                                                                        final int ordinal3 = DataStreams.readInt(in);
                                                                        // Out-of-range kingdomRole ordinals fall back to
                                                                        // MemberRole.MEMBER.
                                                                        battle6.matchSummary.user.kingdomRole = ((ordinal3 >= 0 && ordinal3 < MemberRole.getValues().length) ? MemberRole.getValues()[ordinal3] : MemberRole.MEMBER);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction userLastActive_action = this.resolveFieldAction(16, in);
                                                            switch (userLastActive_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it13 = this.kingdomB.changes.iterator();
                                                                    while (it13.hasNext()) {
                                                                        final WarPlayerInfo next13 = it13.next();
                                                                        next13.matchSummary.user.userLastActive = DataStreams.readLong(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction arenaRankClass_action = this.resolveFieldAction(16, in);
                                                            switch (arenaRankClass_action) {
                                                                case READ:
                                                                    for (final WarPlayerInfo battle7 : this.kingdomB.changes) {
                                                                        final int ordinal4 = DataStreams.readInt(in);
                                                                        battle7.matchSummary.user.arenaRankClass = ((ordinal4 >= 0 && ordinal4 < RankTier.getCachedValues().length) ? RankTier.getCachedValues()[ordinal4] : RankTier.RANK);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction arenaRank_action = this.resolveFieldAction(16, in);
                                                            switch (arenaRank_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it14 = this.kingdomB.changes.iterator();
                                                                    while (it14.hasNext()) {
                                                                        final WarPlayerInfo next14 = it14.next();
                                                                        next14.matchSummary.user.arenaRank = DataStreams.readInt(in);
                                                                    }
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
                                            if (in.available() != 0) {
                                                final FieldAction kingdomInfo_action = this.resolveFieldAction(16, in);
                                                switch (kingdomInfo_action) {
                                                    case READ:
                                                        in.mark();
                                                        final Iterator<WarPlayerInfo> it15 = this.kingdomB.changes.iterator();
                                                        while (it15.hasNext()) {
                                                            final WarPlayerInfo next15 = it15.next();
                                                            next15.matchSummary.kingdom = new BasicKingdomInfo();
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction kingdomID_action = this.resolveFieldAction(16, in);
                                                            switch (kingdomID_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it16 = this.kingdomB.changes.iterator();
                                                                    while (it16.hasNext()) {
                                                                        final WarPlayerInfo next16 = it16.next();
                                                                        next16.matchSummary.kingdom.kingdomID = DataStreams.readLong(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction name_action = this.resolveFieldAction(16, in);
                                                            switch (name_action) {
                                                                case READ:
                                                                    final Iterator<WarPlayerInfo> it17 = this.kingdomB.changes.iterator();
                                                                    while (it17.hasNext()) {
                                                                        final WarPlayerInfo next17 = it17.next();
                                                                        next17.matchSummary.kingdom.name = DataStreams.readString(in);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (in.available() != 0) {
                                                            final FieldAction flag_action = this.resolveFieldAction(16, in);
                                                            switch (flag_action) {
                                                                case READ:
                                                                    in.mark();
                                                                    final Iterator<WarPlayerInfo> it18 = this.kingdomB.changes.iterator();
                                                                    while (it18.hasNext()) {
                                                                        final WarPlayerInfo next18 = it18.next();
                                                                        // Flag objects for kingdomB players, created inside
                                                                        // the deepest bracket before its six columns are
                                                                        // read.
                                                                        next18.matchSummary.kingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction maxMembers_action = this.resolveFieldAction(16, in);
                                                                        switch (maxMembers_action) {
                                                                            case READ:
                                                                                final Iterator<WarPlayerInfo> it19 = this.kingdomB.changes.iterator();
                                                                                while (it19.hasNext()) {
                                                                                    final WarPlayerInfo next19 = it19.next();
                                                                                    next19.matchSummary.kingdom.flag.trimStyle = DataStreams.readInt(in);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction memberCount_action = this.resolveFieldAction(16, in);
                                                                        switch (memberCount_action) {
                                                                            case READ:
                                                                                final Iterator<WarPlayerInfo> it20 = this.kingdomB.changes.iterator();
                                                                                while (it20.hasNext()) {
                                                                                    final WarPlayerInfo next20 = it20.next();
                                                                                    next20.matchSummary.kingdom.flag.emblem = DataStreams.readInt(in);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction minTier_action = this.resolveFieldAction(16, in);
                                                                        switch (minTier_action) {
                                                                            case READ:
                                                                                for (final WarPlayerInfo battle8 : this.kingdomB.changes) {
                                                                                    final int ordinal5 = DataStreams.readInt(in);
                                                                                    // Out-of-range baseColor ordinals fall back to
                                                                                    // Tier.DEFAULT.
                                                                                    battle8.matchSummary.kingdom.flag.baseColor = ((ordinal5 >= 0 && ordinal5 < Tier.getValues().length) ? Tier.getValues()[ordinal5] : Tier.DEFAULT);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction maxTier_action = this.resolveFieldAction(16, in);
                                                                        switch (maxTier_action) {
                                                                            case READ:
                                                                                for (final WarPlayerInfo battle9 : this.kingdomB.changes) {
                                                                                    final int ordinal6 = DataStreams.readInt(in);
                                                                                    battle9.matchSummary.kingdom.flag.iconColor = ((ordinal6 >= 0 && ordinal6 < Tier.getValues().length) ? Tier.getValues()[ordinal6] : Tier.DEFAULT);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction level_action = this.resolveFieldAction(16, in);
                                                                        switch (level_action) {
                                                                            case READ:
                                                                                final Iterator<WarPlayerInfo> it21 = this.kingdomB.changes.iterator();
                                                                                while (it21.hasNext()) {
                                                                                    final WarPlayerInfo next21 = it21.next();
                                                                                    next21.matchSummary.kingdom.flag.baseColorValue = DataStreams.readInt(in);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (in.available() != 0) {
                                                                        final FieldAction stage_action = this.resolveFieldAction(16, in);
                                                                        switch (stage_action) {
                                                                            case READ:
                                                                                final Iterator<WarPlayerInfo> it22 = this.kingdomB.changes.iterator();
                                                                                while (it22.hasNext()) {
                                                                                    final WarPlayerInfo next22 = it22.next();
                                                                                    next22.matchSummary.kingdom.flag.iconColorValue = DataStreams.readInt(in);
                                                                                }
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
                                                        in.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction points_action = this.resolveFieldAction(16, in);
                                                switch (points_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it23 = this.kingdomB.changes.iterator();
                                                        while (it23.hasNext()) {
                                                            final WarPlayerInfo next23 = it23.next();
                                                            next23.matchSummary.points = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction kills_action = this.resolveFieldAction(16, in);
                                                switch (kills_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it24 = this.kingdomB.changes.iterator();
                                                        while (it24.hasNext()) {
                                                            final WarPlayerInfo next24 = it24.next();
                                                            next24.matchSummary.kills = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction isWinner_action = this.resolveFieldAction(16, in);
                                                switch (isWinner_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it25 = this.kingdomB.changes.iterator();
                                                        while (it25.hasNext()) {
                                                            final WarPlayerInfo next25 = it25.next();
                                                            next25.matchSummary.isWinner = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction level2_action = this.resolveFieldAction(16, in);
                                                switch (level2_action) {
                                                    case READ:
                                                        for (final WarPlayerInfo battle10 : this.kingdomB.changes) {
                                                            final int ordinal7 = DataStreams.readInt(in);
                                                            // matchSummary.level falls back to DifficultyLevel.ONE.
                                                            battle10.matchSummary.level = ((ordinal7 >= 0 && ordinal7 < DifficultyLevel.getValues().length) ? DifficultyLevel.getValues()[ordinal7] : DifficultyLevel.ONE);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction time_action = this.resolveFieldAction(16, in);
                                                switch (time_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it26 = this.kingdomB.changes.iterator();
                                                        while (it26.hasNext()) {
                                                            final WarPlayerInfo next26 = it26.next();
                                                            // The long is read as milliseconds and wrapped in a
                                                            // Date, matching the getTime call in writeBody.
                                                            next26.matchSummary.startTime = new Date(DataStreams.readLong(in));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction title_action = this.resolveFieldAction(16, in);
                                                switch (title_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it27 = this.kingdomB.changes.iterator();
                                                        while (it27.hasNext()) {
                                                            final WarPlayerInfo next27 = it27.next();
                                                            next27.matchSummary.title = DataStreams.readString(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction zone_action = this.resolveFieldAction(16, in);
                                                switch (zone_action) {
                                                    case READ:
                                                        for (final WarPlayerInfo battle11 : this.kingdomB.changes) {
                                                            final int ordinal8 = DataStreams.readInt(in);
                                                            // Out-of-range terrain ordinals fall back to
                                                            // ZoneType.PLAINS.
                                                            battle11.matchSummary.terrain = ((ordinal8 >= 0 && ordinal8 < ZoneType.getValues().length) ? ZoneType.getValues()[ordinal8] : ZoneType.PLAINS);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction turns_action = this.resolveFieldAction(16, in);
                                                switch (turns_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it28 = this.kingdomB.changes.iterator();
                                                        while (it28.hasNext()) {
                                                            final WarPlayerInfo next28 = it28.next();
                                                            next28.matchSummary.turns = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction moves_action = this.resolveFieldAction(16, in);
                                                switch (moves_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it29 = this.kingdomB.changes.iterator();
                                                        while (it29.hasNext()) {
                                                            final WarPlayerInfo next29 = it29.next();
                                                            next29.matchSummary.moves = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction seed_action = this.resolveFieldAction(16, in);
                                                switch (seed_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it30 = this.kingdomB.changes.iterator();
                                                        while (it30.hasNext()) {
                                                            final WarPlayerInfo next30 = it30.next();
                                                            next30.matchSummary.seed = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction isTeamWin_action = this.resolveFieldAction(16, in);
                                                switch (isTeamWin_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it31 = this.kingdomB.changes.iterator();
                                                        while (it31.hasNext()) {
                                                            final WarPlayerInfo next31 = it31.next();
                                                            next31.matchSummary.firstCrown = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction isDraw_action = this.resolveFieldAction(16, in);
                                                switch (isDraw_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it32 = this.kingdomB.changes.iterator();
                                                        while (it32.hasNext()) {
                                                            final WarPlayerInfo next32 = it32.next();
                                                            next32.matchSummary.secondCrown = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction isSurrendered_action = this.resolveFieldAction(16, in);
                                                switch (isSurrendered_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it33 = this.kingdomB.changes.iterator();
                                                        while (it33.hasNext()) {
                                                            final WarPlayerInfo next33 = it33.next();
                                                            next33.matchSummary.thirdCrown = DataStreams.readBoolean(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction attacksMade_action = this.resolveFieldAction(16, in);
                                                switch (attacksMade_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it34 = this.kingdomB.changes.iterator();
                                                        while (it34.hasNext()) {
                                                            final WarPlayerInfo next34 = it34.next();
                                                            next34.matchSummary.gold = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction attacksReceived_action = this.resolveFieldAction(16, in);
                                                switch (attacksReceived_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it35 = this.kingdomB.changes.iterator();
                                                        while (it35.hasNext()) {
                                                            final WarPlayerInfo next35 = it35.next();
                                                            next35.matchSummary.stone = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction defensesWon_action = this.resolveFieldAction(16, in);
                                                switch (defensesWon_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it36 = this.kingdomB.changes.iterator();
                                                        while (it36.hasNext()) {
                                                            final WarPlayerInfo next36 = it36.next();
                                                            next36.matchSummary.titanite = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction experience_action = this.resolveFieldAction(16, in);
                                                switch (experience_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it37 = this.kingdomB.changes.iterator();
                                                        while (it37.hasNext()) {
                                                            final WarPlayerInfo next37 = it37.next();
                                                            next37.matchSummary.expiresAt = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction bonus_action = this.resolveFieldAction(16, in);
                                                switch (bonus_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it38 = this.kingdomB.changes.iterator();
                                                        while (it38.hasNext()) {
                                                            final WarPlayerInfo next38 = it38.next();
                                                            next38.matchSummary.conquestBonus = DataStreams.readInt(in);
                                                        }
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
                                if (in.available() != 0) {
                                    final FieldAction data_action = this.resolveFieldAction(16, in);
                                    switch (data_action) {
                                        case READ:
                                            in.mark();
                                            final Iterator<WarPlayerInfo> it39 = this.kingdomB.changes.iterator();
                                            while (it39.hasNext()) {
                                                final WarPlayerInfo next39 = it39.next();
                                                // Fresh data objects for every kingdomB player, so
                                                // data fields missing from the stream take their
                                                // defaults.
                                                next39.data = new KingdomWarPlayerData();
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction userID2_action = this.resolveFieldAction(16, in);
                                                switch (userID2_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it40 = this.kingdomB.changes.iterator();
                                                        while (it40.hasNext()) {
                                                            final WarPlayerInfo next40 = it40.next();
                                                            next40.data.userID = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction baseConquest_action = this.resolveFieldAction(16, in);
                                                switch (baseConquest_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it41 = this.kingdomB.changes.iterator();
                                                        while (it41.hasNext()) {
                                                            final WarPlayerInfo next41 = it41.next();
                                                            next41.data.baseConquest = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction baseLastAttackedTime_action = this.resolveFieldAction(16, in);
                                                switch (baseLastAttackedTime_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it42 = this.kingdomB.changes.iterator();
                                                        while (it42.hasNext()) {
                                                            final WarPlayerInfo next42 = it42.next();
                                                            next42.data.baseLastAttackedTime = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction attackLockUserID_action = this.resolveFieldAction(16, in);
                                                switch (attackLockUserID_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it43 = this.kingdomB.changes.iterator();
                                                        while (it43.hasNext()) {
                                                            final WarPlayerInfo next43 = it43.next();
                                                            next43.data.attackLockUserID = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction attackLockExpiration_action = this.resolveFieldAction(16, in);
                                                switch (attackLockExpiration_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it44 = this.kingdomB.changes.iterator();
                                                        while (it44.hasNext()) {
                                                            final WarPlayerInfo next44 = it44.next();
                                                            next44.data.attackLockExpiration = DataStreams.readLong(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction hexHeight_action = this.resolveFieldAction(16, in);
                                                switch (hexHeight_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it45 = this.kingdomB.changes.iterator();
                                                        while (it45.hasNext()) {
                                                            final WarPlayerInfo next45 = it45.next();
                                                            next45.data.hexHeight = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction hexPositionX_action = this.resolveFieldAction(16, in);
                                                switch (hexPositionX_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it46 = this.kingdomB.changes.iterator();
                                                        while (it46.hasNext()) {
                                                            final WarPlayerInfo next46 = it46.next();
                                                            next46.data.hexPositionX = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction hexPositionY_action = this.resolveFieldAction(16, in);
                                                switch (hexPositionY_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it47 = this.kingdomB.changes.iterator();
                                                        while (it47.hasNext()) {
                                                            final WarPlayerInfo next47 = it47.next();
                                                            next47.data.hexPositionY = DataStreams.readInt(in);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                final FieldAction conquestEarned_action = this.resolveFieldAction(16, in);
                                                switch (conquestEarned_action) {
                                                    case READ:
                                                        final Iterator<WarPlayerInfo> it48 = this.kingdomB.changes.iterator();
                                                        while (it48.hasNext()) {
                                                            final WarPlayerInfo next48 = it48.next();
                                                            // Last data column. The three resetToMark calls that
                                                            // follow close data, changes and kingdomB.
                                                            next48.data.conquestEarned = DataStreams.readInt(in);
                                                        }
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
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the kingdomB bracket, the last bracket opened by the tagged parse.
                    in.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // Reached when kingdomB was read in full, skipped for lack of bytes, or given an action
        // that is neither READ nor RETURN.
        return true;
    }

    /**
     * Reads a list count and checks it before any list is sized. Example with 3 bytes left: a
     * count of 3 passes, while 4 throws IOException "Invalid element count 4", and so does -1. A
     * count of 0 always passes and yields an empty list.
     */
    private static int readElementCount(MarkableInputStream in) throws IOException {
        final int count = DataStreams.readInt(in);
        // Every element takes at least one byte in the fields that follow
        if (count < 0 || count > in.available()) {
            // The IOException propagates out of the parse methods and the stream constructor, so
            // no message is built from a stream with a bad count.
            throw new IOException("Invalid element count " + count);
        }
        // The result goes straight into ArrayList's initial capacity, which would throw for a
        // negative value; the check above already rules that case out.
        return count;
    }

    /**
     * Reads the marker format, where each field is preceded by an int marker that must be 42 for
     * that field and every later one to be read. When noSkip is true the first marker is not read,
     * because the stream constructor already consumed the header bytes. A wrong marker or an empty
     * stream ends parsing quietly and leaves that field and every later one unchanged, and nothing
     * records how far parsing got.
     */
    protected void parseHeader(MarkableInputStream in, boolean noSkip) throws IOException {
        // When noSkip is true, || short-circuits and no marker is read. When it is false, a marker
        // int is read only if bytes remain, and it must equal 42.
        if (noSkip || ((in.available() != 0) && (DataStreams.readInt(in) == 42))) {
            // readDelimited warID
            this.warId = DataStreams.readLong(in);
            // The marker is consumed even when it is not 42. A mismatch therefore leaves the
            // stream just past those marker bytes, with the field after them unread.
            if (in.available() != 0) {
                //Read Marker for recommendedTarget
                if (DataStreams.readInt(in) == 42) {
                    // readDelimited recommendedTarget
                    this.recommendedTarget = DataStreams.readLong(in);
                    // Reached only after recommendedTarget was read. Each level of nesting here
                    // adds one more field that depends on every earlier marker.
                    if (in.available() != 0) {
                        //Read Marker for lastAttackEndTime
                        if (DataStreams.readInt(in) == 42) {
                            // readDelimited lastAttackEndTime
                            this.lastAttackEndTime = DataStreams.readLong(in);
                            // The kingdom markers are checked the same way: an int read only when
                            // bytes remain, compared with 42.
                            if (in.available() != 0) {
                                //Read Marker for kingdomA
                                if (DataStreams.readInt(in) == 42) {
                                    // readDelimited kingdomA
                                    this.kingdomA = new WarKingdomDiff();
                                    // A new WarKingdomDiff is filled by its own readFromDelimited,
                                    // called with false. The kingdom object reads its content from
                                    // this position.
                                    this.kingdomA.readFromDelimited(in, false);
                                    // kingdomB is considered only after kingdomA's
                                    // readFromDelimited returns.
                                    if (in.available() != 0) {
                                        //Read Marker for kingdomB
                                        if (DataStreams.readInt(in) == 42) {
                                            // readDelimited kingdomB
                                            this.kingdomB = new WarKingdomDiff();
                                            // Last field. Anything left in the stream after
                                            // kingdomB is not read by this method.
                                            this.kingdomB.readFromDelimited(in, false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the tagged layout that the parse methods read. Tag byte 16 precedes every field,
     * lists are a count followed by one column per field, and each nested object is wrapped in
     * reserveLength and patchLength. Those calls nest like brackets and must stay balanced. Every
     * field is written, none is optional. Example: with no battles, kingdomA's attacksWon part is
     * a tag, a reserved length, count 0, then seven bare tags.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // write warID
        out.write(16);
        // warId comes first, matching the order of parseBody.
        DataStreams.writeLong(out, this.warId);
        // write recommendedTarget
        out.write(16);
        DataStreams.writeLong(out, this.recommendedTarget);
        // write lastAttackEndTime
        out.write(16);
        // lastAttackEndTime is the last top-level long before the kingdom blocks.
        DataStreams.writeLong(out, this.lastAttackEndTime);
        // write kingdomA
        out.write(16);
        // Reserves the kingdomA length. It is patched by the third of the three patchLength calls
        // that end kingdomA, after the data columns.
        out.reserveLength();
        // conquestEarned carries its own tag but no reserved length, unlike the lists.
        out.write(16);
        DataStreams.writeInt(out, this.kingdomA.conquestEarned);
        out.write(16);
        // attacksWon gets its own reserved length, which is patched right after the
        // bonusRewardType column.
        out.reserveLength();
        // The count goes directly after the reserved length with no tag of its own, which is where
        // readElementCount in the parsers expects it.
        DataStreams.writeInt(out, this.kingdomA.attacksWon.size());
        out.write(16);
        // One column per field: all attackers, then all defenders, and so on, in list order,
        // matching the column loops in the parsers.
        for (final WarBattleInfo val : this.kingdomA.attacksWon) {
            DataStreams.writeLong(out, val.attacker);
        }
        out.write(16);
        for (final WarBattleInfo val2 : this.kingdomA.attacksWon) {
            DataStreams.writeLong(out, val2.defender);
        }
        out.write(16);
        for (final WarBattleInfo val3 : this.kingdomA.attacksWon) {
            DataStreams.writeLong(out, val3.startTime);
        }
        out.write(16);
        for (final WarBattleInfo val4 : this.kingdomA.attacksWon) {
            DataStreams.writeLong(out, val4.endTime);
        }
        out.write(16);
        for (final WarBattleInfo val5 : this.kingdomA.attacksWon) {
            DataStreams.writeLong(out, val5.battleID);
        }
        // write Length: attackerRewards
        out.write(16);
        // One size per battle comes first, since the parsers read every size before any key.
        for (final WarBattleInfo val6 : this.kingdomA.attacksWon) {
            DataStreams.writeInt(out, val6.attackerRewards.size());
        }
        // Records, for each reward map, the order in which its keys are written, so the value pass
        // below writes values in that same order. Entries are looked up by the map itself.
        final Map<Map<ResourceType, Integer>, List<ResourceType>> attackerRewards_keys_by_ref = new HashMap<>();
        for (final WarBattleInfo val7 : this.kingdomA.attacksWon) {
            attackerRewards_keys_by_ref.put(val7.attackerRewards, new ArrayList<>());
            for (final ResourceType key : val7.attackerRewards.keySet()) {
                // Keys are sent as ordinals. Reordering ResourceType's constants therefore changes
                // what previously written bytes mean when they are read back.
                DataStreams.writeInt(out, key.ordinal());
                attackerRewards_keys_by_ref.get(val7.attackerRewards).add(key);
            }
        }
        // Second pass: every value, battle by battle, in the recorded key order. Example: if
        // battle 0's keys went out as GOLD and then one other key, the GOLD amount is written
        // first, then the other amount.
        for (final WarBattleInfo val8 : this.kingdomA.attacksWon) {
            for (final ResourceType key2 : attackerRewards_keys_by_ref.get(val8.attackerRewards)) {
                final Integer value = val8.attackerRewards.get(key2);
                DataStreams.writeInt(out, value);
            }
        }
        out.write(16);
        for (final WarBattleInfo val9 : this.kingdomA.attacksWon) {
            // bonusRewardType must be non-null, because its ordinal is taken for every battle.
            DataStreams.writeInt(out, val9.bonusRewardType.ordinal());
        }
        // Closes the attacksWon length reserved before its count.
        out.patchLength();
        // write changes
        out.write(16);
        // Reserves the changes length. It is patched by the second of the three patchLength calls
        // at the end of kingdomA.
        out.reserveLength();
        // The player count follows the reserved length directly, just as the attacksWon count
        // does.
        DataStreams.writeInt(out, this.kingdomA.changes.size());
        // write matchSummary
        out.write(16);
        // Reserves the matchSummary length, which is patched after the conquestBonus column.
        out.reserveLength();
        // write userInfo
        out.write(16);
        // Reserves the userInfo length, which is patched after the arenaRank column.
        out.reserveLength();
        // write userID
        out.write(16);
        // Every column iterates the same list, so each has exactly changes.size() entries. Every
        // player's matchSummary and user must be non-null.
        for (final WarPlayerInfo val10 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val10.matchSummary.user.userID);
        }
        // write name
        out.write(16);
        for (final WarPlayerInfo val11 : this.kingdomA.changes) {
            // Names are written with writeString, so this column's byte size depends on the names
            // themselves.
            DataStreams.writeString(out, val11.matchSummary.user.name);
        }
        // write battleRankClass
        out.write(16);
        for (final WarPlayerInfo val12 : this.kingdomA.changes) {
            // Enum columns are written as ordinals. Reordering RankTier's constants changes how
            // earlier output reads back.
            DataStreams.writeInt(out, val12.matchSummary.user.battleRankClass.ordinal());
        }
        // write battleRank
        out.write(16);
        for (final WarPlayerInfo val13 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val13.matchSummary.user.battleRank);
        }
        // write kingdomID
        out.write(16);
        for (final WarPlayerInfo val14 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val14.matchSummary.user.kingdomID);
        }
        // write kingdomRole
        out.write(16);
        for (final WarPlayerInfo val15 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val15.matchSummary.user.kingdomRole.ordinal());
        }
        // write userLastActive
        out.write(16);
        for (final WarPlayerInfo val16 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val16.matchSummary.user.userLastActive);
        }
        // write arenaRankClass
        out.write(16);
        for (final WarPlayerInfo val17 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val17.matchSummary.user.arenaRankClass.ordinal());
        }
        // write arenaRank
        out.write(16);
        for (final WarPlayerInfo val18 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val18.matchSummary.user.arenaRank);
        }
        // Closes userInfo, matching the resetToMark at the same point in the parsers.
        out.patchLength();
        // write kingdomInfo
        out.write(16);
        // Reserves the kingdomInfo length. It is patched by the second of the two back-to-back
        // patchLength calls after the flag columns.
        out.reserveLength();
        // write kingdomID
        out.write(16);
        for (final WarPlayerInfo val19 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val19.matchSummary.kingdom.kingdomID);
        }
        // write name
        out.write(16);
        for (final WarPlayerInfo val20 : this.kingdomA.changes) {
            DataStreams.writeString(out, val20.matchSummary.kingdom.name);
        }
        // write flag
        out.write(16);
        // Reserves the flag length. It is patched by the first of those two calls.
        out.reserveLength();
        // write maxMembers
        out.write(16);
        for (final WarPlayerInfo val21 : this.kingdomA.changes) {
            // The flag fields go out in this order: trimStyle, emblem, baseColor, iconColor,
            // baseColorValue, iconColorValue. That is the order in which the parsers read them.
            DataStreams.writeInt(out, val21.matchSummary.kingdom.flag.trimStyle);
        }
        // write memberCount
        out.write(16);
        for (final WarPlayerInfo val22 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val22.matchSummary.kingdom.flag.emblem);
        }
        // write minTier
        out.write(16);
        for (final WarPlayerInfo val23 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val23.matchSummary.kingdom.flag.baseColor.ordinal());
        }
        // write maxTier
        out.write(16);
        for (final WarPlayerInfo val24 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val24.matchSummary.kingdom.flag.iconColor.ordinal());
        }
        // write level
        out.write(16);
        for (final WarPlayerInfo val25 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val25.matchSummary.kingdom.flag.baseColorValue);
        }
        // write stage
        out.write(16);
        for (final WarPlayerInfo val26 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val26.matchSummary.kingdom.flag.iconColorValue);
        }
        // The first patch closes flag and the second closes kingdomInfo. This pair must stay
        // matched to the two reserves opened above.
        out.patchLength();
        out.patchLength();
        // write points
        out.write(16);
        // points resumes the summary's flat columns after the nested user and kingdom parts.
        for (final WarPlayerInfo val27 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val27.matchSummary.points);
        }
        // write kills
        out.write(16);
        for (final WarPlayerInfo val28 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val28.matchSummary.kills);
        }
        // write isWinner
        out.write(16);
        for (final WarPlayerInfo val29 : this.kingdomA.changes) {
            DataStreams.writeBoolean(out, val29.matchSummary.isWinner);
        }
        // write level
        out.write(16);
        for (final WarPlayerInfo val30 : this.kingdomA.changes) {
            // matchSummary.level must be non-null; its DifficultyLevel ordinal is written.
            DataStreams.writeInt(out, val30.matchSummary.level.ordinal());
        }
        // write time
        out.write(16);
        for (final WarPlayerInfo val31 : this.kingdomA.changes) {
            // startTime must be non-null. getTime sends milliseconds, which the parsers turn back
            // into a Date.
            DataStreams.writeLong(out, val31.matchSummary.startTime.getTime());
        }
        // write title
        out.write(16);
        for (final WarPlayerInfo val32 : this.kingdomA.changes) {
            // title is written as a string column, one per player.
            DataStreams.writeString(out, val32.matchSummary.title);
        }
        // write zone
        out.write(16);
        for (final WarPlayerInfo val33 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val33.matchSummary.terrain.ordinal());
        }
        // write turns
        out.write(16);
        for (final WarPlayerInfo val34 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val34.matchSummary.turns);
        }
        // write moves
        out.write(16);
        for (final WarPlayerInfo val35 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val35.matchSummary.moves);
        }
        // write seed
        out.write(16);
        for (final WarPlayerInfo val36 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val36.matchSummary.seed);
        }
        // write isTeamWin
        out.write(16);
        for (final WarPlayerInfo val37 : this.kingdomA.changes) {
            // The three boolean columns firstCrown, secondCrown and thirdCrown are written one
            // after another in this order.
            DataStreams.writeBoolean(out, val37.matchSummary.firstCrown);
        }
        // write isDraw
        out.write(16);
        for (final WarPlayerInfo val38 : this.kingdomA.changes) {
            DataStreams.writeBoolean(out, val38.matchSummary.secondCrown);
        }
        // write isSurrendered
        out.write(16);
        for (final WarPlayerInfo val39 : this.kingdomA.changes) {
            DataStreams.writeBoolean(out, val39.matchSummary.thirdCrown);
        }
        // write attacksMade
        out.write(16);
        for (final WarPlayerInfo val40 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val40.matchSummary.gold);
        }
        // write attacksReceived
        out.write(16);
        for (final WarPlayerInfo val41 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val41.matchSummary.stone);
        }
        // write defensesWon
        out.write(16);
        for (final WarPlayerInfo val42 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val42.matchSummary.titanite);
        }
        // write experience
        out.write(16);
        for (final WarPlayerInfo val43 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val43.matchSummary.expiresAt);
        }
        // write bonus
        out.write(16);
        for (final WarPlayerInfo val44 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val44.matchSummary.conquestBonus);
        }
        // Closes matchSummary. Its length now covers the user part, the kingdom part and every
        // flat column.
        out.patchLength();
        // write data
        out.write(16);
        // Reserves the data length, which is closed by the first of the three final patchLength
        // calls.
        out.reserveLength();
        // write userID
        out.write(16);
        for (final WarPlayerInfo val45 : this.kingdomA.changes) {
            // data.userID is written separately from the user ID inside matchSummary. Every
            // player's data object must be non-null.
            DataStreams.writeLong(out, val45.data.userID);
        }
        // write baseConquest
        out.write(16);
        for (final WarPlayerInfo val46 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val46.data.baseConquest);
        }
        // write baseLastAttackedTime
        out.write(16);
        for (final WarPlayerInfo val47 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val47.data.baseLastAttackedTime);
        }
        // write attackLockUserID
        out.write(16);
        for (final WarPlayerInfo val48 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val48.data.attackLockUserID);
        }
        // write attackLockExpiration
        out.write(16);
        for (final WarPlayerInfo val49 : this.kingdomA.changes) {
            DataStreams.writeLong(out, val49.data.attackLockExpiration);
        }
        // write hexHeight
        out.write(16);
        for (final WarPlayerInfo val50 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val50.data.hexHeight);
        }
        // write hexPositionX
        out.write(16);
        for (final WarPlayerInfo val51 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val51.data.hexPositionX);
        }
        // write hexPositionY
        out.write(16);
        for (final WarPlayerInfo val52 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val52.data.hexPositionY);
        }
        // write conquestEarned
        out.write(16);
        for (final WarPlayerInfo val53 : this.kingdomA.changes) {
            DataStreams.writeInt(out, val53.data.conquestEarned);
        }
        // These three patches close data, then changes, then kingdomA, in that order.
        out.patchLength();
        out.patchLength();
        out.patchLength();
        // write kingdomB
        out.write(16);
        // The kingdomB block reuses kingdomA's layout: tag, reserved length, conquestEarned,
        // attacksWon, changes.
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, this.kingdomB.conquestEarned);
        out.write(16);
        // Reserves the kingdomB attacksWon length, which is patched after its bonusRewardType
        // column.
        out.reserveLength();
        // The battle count comes directly after the reserved length, as readElementCount in
        // parseKingdomB expects.
        DataStreams.writeInt(out, this.kingdomB.attacksWon.size());
        out.write(16);
        for (final WarBattleInfo val54 : this.kingdomB.attacksWon) {
            DataStreams.writeLong(out, val54.attacker);
        }
        out.write(16);
        for (final WarBattleInfo val55 : this.kingdomB.attacksWon) {
            DataStreams.writeLong(out, val55.defender);
        }
        out.write(16);
        for (final WarBattleInfo val56 : this.kingdomB.attacksWon) {
            DataStreams.writeLong(out, val56.startTime);
        }
        out.write(16);
        for (final WarBattleInfo val57 : this.kingdomB.attacksWon) {
            DataStreams.writeLong(out, val57.endTime);
        }
        out.write(16);
        for (final WarBattleInfo val58 : this.kingdomB.attacksWon) {
            DataStreams.writeLong(out, val58.battleID);
        }
        // write Length: attackerRewards
        out.write(16);
        for (final WarBattleInfo val59 : this.kingdomB.attacksWon) {
            DataStreams.writeInt(out, val59.attackerRewards.size());
        }
        // A separate key-order map for kingdomB, so the entries recorded for kingdomA's reward
        // maps are not consulted here.
        final Map<Map<ResourceType, Integer>, List<ResourceType>> attackerRewards_keys_by_ref2 = new HashMap<>();
        for (final WarBattleInfo val60 : this.kingdomB.attacksWon) {
            attackerRewards_keys_by_ref2.put(val60.attackerRewards, new ArrayList<>());
            for (final ResourceType key3 : val60.attackerRewards.keySet()) {
                DataStreams.writeInt(out, key3.ordinal());
                attackerRewards_keys_by_ref2.get(val60.attackerRewards).add(key3);
            }
        }
        for (final WarBattleInfo val61 : this.kingdomB.attacksWon) {
            for (final ResourceType key4 : attackerRewards_keys_by_ref2.get(val61.attackerRewards)) {
                final Integer value2 = val61.attackerRewards.get(key4);
                DataStreams.writeInt(out, value2);
            }
        }
        out.write(16);
        for (final WarBattleInfo val62 : this.kingdomB.attacksWon) {
            DataStreams.writeInt(out, val62.bonusRewardType.ordinal());
        }
        // Closes the kingdomB attacksWon length.
        out.patchLength();
        // write changes
        out.write(16);
        // Reserves the kingdomB changes length, which is patched by the middle one of the three
        // final calls.
        out.reserveLength();
        DataStreams.writeInt(out, this.kingdomB.changes.size());
        // write matchSummary
        out.write(16);
        out.reserveLength();
        // write userInfo
        out.write(16);
        // Reserves the userInfo length for kingdomB players, which is patched after arenaRank.
        out.reserveLength();
        // write userID
        out.write(16);
        for (final WarPlayerInfo val63 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val63.matchSummary.user.userID);
        }
        // write name
        out.write(16);
        for (final WarPlayerInfo val64 : this.kingdomB.changes) {
            DataStreams.writeString(out, val64.matchSummary.user.name);
        }
        // write battleRankClass
        out.write(16);
        for (final WarPlayerInfo val65 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val65.matchSummary.user.battleRankClass.ordinal());
        }
        // write battleRank
        out.write(16);
        for (final WarPlayerInfo val66 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val66.matchSummary.user.battleRank);
        }
        // write kingdomID
        out.write(16);
        for (final WarPlayerInfo val67 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val67.matchSummary.user.kingdomID);
        }
        // write kingdomRole
        out.write(16);
        for (final WarPlayerInfo val68 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val68.matchSummary.user.kingdomRole.ordinal());
        }
        // write userLastActive
        out.write(16);
        for (final WarPlayerInfo val69 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val69.matchSummary.user.userLastActive);
        }
        // write arenaRankClass
        out.write(16);
        for (final WarPlayerInfo val70 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val70.matchSummary.user.arenaRankClass.ordinal());
        }
        // write arenaRank
        out.write(16);
        for (final WarPlayerInfo val71 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val71.matchSummary.user.arenaRank);
        }
        // Closes userInfo for kingdomB.
        out.patchLength();
        // write kingdomInfo
        out.write(16);
        out.reserveLength();
        // write kingdomID
        out.write(16);
        for (final WarPlayerInfo val72 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val72.matchSummary.kingdom.kingdomID);
        }
        // write name
        out.write(16);
        for (final WarPlayerInfo val73 : this.kingdomB.changes) {
            DataStreams.writeString(out, val73.matchSummary.kingdom.name);
        }
        // write flag
        out.write(16);
        // Reserves the flag length for kingdomB, the innermost bracket of this half.
        out.reserveLength();
        // write maxMembers
        out.write(16);
        for (final WarPlayerInfo val74 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val74.matchSummary.kingdom.flag.trimStyle);
        }
        // write memberCount
        out.write(16);
        for (final WarPlayerInfo val75 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val75.matchSummary.kingdom.flag.emblem);
        }
        // write minTier
        out.write(16);
        for (final WarPlayerInfo val76 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val76.matchSummary.kingdom.flag.baseColor.ordinal());
        }
        // write maxTier
        out.write(16);
        for (final WarPlayerInfo val77 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val77.matchSummary.kingdom.flag.iconColor.ordinal());
        }
        // write level
        out.write(16);
        for (final WarPlayerInfo val78 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val78.matchSummary.kingdom.flag.baseColorValue);
        }
        // write stage
        out.write(16);
        for (final WarPlayerInfo val79 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val79.matchSummary.kingdom.flag.iconColorValue);
        }
        // Closes flag, then kingdomInfo, for kingdomB.
        out.patchLength();
        out.patchLength();
        // write points
        out.write(16);
        for (final WarPlayerInfo val80 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val80.matchSummary.points);
        }
        // write kills
        out.write(16);
        for (final WarPlayerInfo val81 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val81.matchSummary.kills);
        }
        // write isWinner
        out.write(16);
        for (final WarPlayerInfo val82 : this.kingdomB.changes) {
            DataStreams.writeBoolean(out, val82.matchSummary.isWinner);
        }
        // write level
        out.write(16);
        for (final WarPlayerInfo val83 : this.kingdomB.changes) {
            // matchSummary.level must be non-null for every kingdomB player, since its ordinal is
            // written.
            DataStreams.writeInt(out, val83.matchSummary.level.ordinal());
        }
        // write time
        out.write(16);
        for (final WarPlayerInfo val84 : this.kingdomB.changes) {
            // The Date is sent as milliseconds via getTime and must be non-null.
            DataStreams.writeLong(out, val84.matchSummary.startTime.getTime());
        }
        // write title
        out.write(16);
        for (final WarPlayerInfo val85 : this.kingdomB.changes) {
            DataStreams.writeString(out, val85.matchSummary.title);
        }
        // write zone
        out.write(16);
        for (final WarPlayerInfo val86 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val86.matchSummary.terrain.ordinal());
        }
        // write turns
        out.write(16);
        for (final WarPlayerInfo val87 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val87.matchSummary.turns);
        }
        // write moves
        out.write(16);
        for (final WarPlayerInfo val88 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val88.matchSummary.moves);
        }
        // write seed
        out.write(16);
        for (final WarPlayerInfo val89 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val89.matchSummary.seed);
        }
        // write isTeamWin
        out.write(16);
        for (final WarPlayerInfo val90 : this.kingdomB.changes) {
            DataStreams.writeBoolean(out, val90.matchSummary.firstCrown);
        }
        // write isDraw
        out.write(16);
        for (final WarPlayerInfo val91 : this.kingdomB.changes) {
            DataStreams.writeBoolean(out, val91.matchSummary.secondCrown);
        }
        // write isSurrendered
        out.write(16);
        for (final WarPlayerInfo val92 : this.kingdomB.changes) {
            DataStreams.writeBoolean(out, val92.matchSummary.thirdCrown);
        }
        // write attacksMade
        out.write(16);
        for (final WarPlayerInfo val93 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val93.matchSummary.gold);
        }
        // write attacksReceived
        out.write(16);
        for (final WarPlayerInfo val94 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val94.matchSummary.stone);
        }
        // write defensesWon
        out.write(16);
        for (final WarPlayerInfo val95 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val95.matchSummary.titanite);
        }
        // write experience
        out.write(16);
        for (final WarPlayerInfo val96 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val96.matchSummary.expiresAt);
        }
        // write bonus
        out.write(16);
        for (final WarPlayerInfo val97 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val97.matchSummary.conquestBonus);
        }
        // Closes the kingdomB matchSummary length.
        out.patchLength();
        // write data
        out.write(16);
        // Reserves the data length for kingdomB, which is closed by the first of the final three
        // calls.
        out.reserveLength();
        // write userID
        out.write(16);
        for (final WarPlayerInfo val98 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val98.data.userID);
        }
        // write baseConquest
        out.write(16);
        for (final WarPlayerInfo val99 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val99.data.baseConquest);
        }
        // write baseLastAttackedTime
        out.write(16);
        for (final WarPlayerInfo val100 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val100.data.baseLastAttackedTime);
        }
        // write attackLockUserID
        out.write(16);
        for (final WarPlayerInfo val101 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val101.data.attackLockUserID);
        }
        // write attackLockExpiration
        out.write(16);
        for (final WarPlayerInfo val102 : this.kingdomB.changes) {
            DataStreams.writeLong(out, val102.data.attackLockExpiration);
        }
        // write hexHeight
        out.write(16);
        for (final WarPlayerInfo val103 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val103.data.hexHeight);
        }
        // write hexPositionX
        out.write(16);
        for (final WarPlayerInfo val104 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val104.data.hexPositionX);
        }
        // write hexPositionY
        out.write(16);
        for (final WarPlayerInfo val105 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val105.data.hexPositionY);
        }
        // write conquestEarned
        out.write(16);
        for (final WarPlayerInfo val106 : this.kingdomB.changes) {
            DataStreams.writeInt(out, val106.data.conquestEarned);
        }
        // Closes data, changes and kingdomB. After this every reserveLength in the body has been
        // matched by a patchLength.
        out.patchLength();
        out.patchLength();
        out.patchLength();
    }

    /**
     * Writes the marker format that parseHeader reads: an int 42 before each of the five fields,
     * the longs written directly, and each kingdom delegating to its own writeLegacyBody. Unlike
     * writeBody it reserves no lengths and uses no tag bytes.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // write warID
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.warId);
        // write recommendedTarget
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.recommendedTarget);
        // write lastAttackEndTime
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastAttackEndTime);
        // write kingdomA
        DataStreams.writeInt(out, 42);
        // kingdomA writes its own content. parseHeader reads it back with readFromDelimited(in,
        // false).
        this.kingdomA.writeLegacyBody(out);
        // write kingdomB
        DataStreams.writeInt(out, 42);
        // kingdomB is written last, after its own marker.
        this.kingdomB.writeLegacyBody(out);
    }

    /**
     * Builds a one-line summary. Example: warId 7, recommendedTarget 3 and lastAttackEndTime 0
     * give "WarDiff [warID=7, recommendedTarget=3, lastAttackEndTime=0, kingdomA=...,
     * kingdomB=...]", with each kingdom rendered by its own toString.
     */
    @Override
    public String toString() {
        final StringBuilder buildString = new StringBuilder();
        // The label is spelled warID, so searches through this output need that spelling rather
        // than the field name.
        buildString.append("warID").append("=").append(this.warId);
        buildString.append(", ").append("recommendedTarget").append("=").append(this.recommendedTarget);
        buildString.append(", ").append("lastAttackEndTime").append("=").append(this.lastAttackEndTime);
        // StringBuilder.append prints "null" for a null kingdom instead of throwing.
        buildString.append(", ").append("kingdomA").append("=").append(this.kingdomA);
        buildString.append(", ").append("kingdomB").append("=").append(this.kingdomB);
        // The class name and brackets are added only at the end, so buildString itself holds just
        // the comma-separated pairs.
        return "WarDiff [" + buildString.toString() + "]";
    }
}
