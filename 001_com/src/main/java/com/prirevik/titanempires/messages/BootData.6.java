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
 * Message whose alliance battle logs are decoded by readFields2 from a column-ordered stream.
 * Every field is optional at the end: once available() reports 0, the remaining fields keep the
 * values they had.
 */
public class BootData extends Message {

    /**
     * Starts at 0 rather than null, so a reader that never sees this field still unboxes safely.
     */
    public Long serverTime = 0L;

    /**
     * Starts as an empty instance, so the field is never null before any stream data is applied.
     */
    public UserInfo profile = new UserInfo();

    /**
     * Capacity 0 keeps the default list empty but non-null until something replaces it.
     */
    public List<City> records = new ArrayList<City>(0);

    public Integer count = 0;

    /**
     * Non-null default for when the alliance field is absent or skipped. readFields2 replaces this
     * object rather than filling it once the field is read.
     */
    public BattleLogs alliance = new BattleLogs();

    /**
     * Reads the battle logs field; returns false when the stream asks to stop reading.
     */
    protected boolean readFields2(MarkableInputStream stream) throws IOException {
        // The same pattern repeats all the way down. Each field is guarded by available(), then
        // resolveFieldAction decides READ or RETURN. READ consumes the field's values. RETURN ends
        // the method with false. Any other result leaves the field untouched and moves on to the
        // next one. An empty stream returns true and leaves alliance as it was.
        if (stream.available() != 0) {
            // Ordinary fields pass 16 and the retired columns further down pass 32. Keep each
            // value with its own field when inserting or moving fields.
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    // Opens the alliance scope. The matching resetToMark is the last statement of
                    // this READ branch. The attack log, defense log, battle list and every nested
                    // object open their own pair inside it.
                    stream.mark();
                    // A fresh BattleLogs discards whatever the previous object held, including the
                    // field initializer. Any sub-field skipped below keeps BattleLogs' own
                    // default.
                    alliance = new BattleLogs();
                    if (stream.available() != 0) {
                        // The attack log is the first sub-field of the alliance object. Its
                        // position is fixed: the defense log, userId and newReplays follow it in
                        // this order.
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Opens the attackLog scope, closed by the resetToMark just before
                                // this case's break.
                                stream.mark();
                                // Created before its battles field is known to be present, so a
                                // message that ends here still leaves a non-null attackLog.
                                alliance.attackLog = new BattleLog();
                                if (stream.available() != 0) {
                                    // The battles list is the only sub-field of a BattleLog.
                                    // Everything until the matching resetToMark describes its
                                    // entries.
                                    switch (resolveFieldAction(16, stream)) {
                                        case READ: {
                                            // Opens the list scope. The resetToMark after the
                                            // defenderScore column closes it.
                                            stream.mark();
                                            // The count is checked against the bytes still
                                            // available. A corrupt or hostile length throws
                                            // IOException instead of sizing the list, and 0 gives
                                            // an empty list.
                                            int size = readElementCount(stream);
                                            // The capacity is safe to pass here because
                                            // readElementCount has already bounded it by
                                            // available().
                                            alliance.attackLog.battles = new ArrayList<BattleEntry>(size);
                                            // All entries are created up front because the stream
                                            // is column-ordered. With 3 battles it holds three
                                            // timestamps in a row, then three attacker user IDs,
                                            // and so on. A row-by-row loop would read the wrong
                                            // values.
                                            for (int i = 0; i < size; i++) {
                                                BattleEntry entry = new BattleEntry();
                                                alliance.attackLog.battles.add(entry);
                                            }
                                            // Timestamp column: one long per entry, in list order.
                                            // An empty list still consults resolveFieldAction here
                                            // but reads no values.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Entries are filled in the order they were added
                                                        // above. That order must match the sender's row
                                                        // order for every later column.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.timestamp = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    // Returning here skips every pending resetToMark
                                                    // above it. The caller gets false, with entries
                                                    // created but only partly filled.
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Attacker column group: a nested BasicUserInfo whose
                                            // nine sub-fields follow in a fixed order. The
                                            // defender and opponent groups below must use the same
                                            // order.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the attacker scope, closed by the
                                                        // resetToMark before this case's break.
                                                        stream.mark();
                                                        // Every entry gets a fresh attacker before any
                                                        // attacker sub-field is read, so the loops below
                                                        // never dereference null. If this group is skipped,
                                                        // entry.attacker keeps whatever BattleEntry started
                                                        // with.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.attacker = new BasicUserInfo();
                                                        }
                                                        // userID column: one long per entry.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // name column: one string per entry, read with
                                                        // readString.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Ranks are sent as enum ordinals. The class column
                                                        // comes before the numeric rank column.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Ordinals index the array returned by
                                                                        // getCachedValues(), so the order of RankTier's
                                                                        // constants is part of the wire format. If that
                                                                        // array has 4 constants, ordinals -1 and 4 both
                                                                        // decode as RANK, and afterwards they can't be told
                                                                        // apart from a real RANK.
                                                                        entry.attacker.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Numeric battle rank, a plain int with no range
                                                        // check. It follows its class column and is
                                                        // independent of it.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // kingdomID column: one long per entry, with no
                                                        // check against the attacker kingdom group.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Role ordinal, decoded against
                                                        // MemberRole.getValues(). Anything outside that
                                                        // array becomes MEMBER.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // A negative or too-large ordinal decodes the same
                                                                        // as a genuine MEMBER, so the fallback hides corrupt
                                                                        // input.
                                                                        entry.attacker.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // userLastActive is copied as a raw long with no
                                                        // conversion. Only the date column below is turned
                                                        // into a Date.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Arena rank class uses the same RankTier array and
                                                        // RANK fallback as the battle rank class above.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.attacker.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // arenaRank is the last attacker sub-field. A new
                                                        // attacker field must go after it, inside this
                                                        // scope.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attacker.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the attacker scope opened after the
                                                        // attacker READ. Keep the mark/resetToMark pair
                                                        // together when adding or moving attacker
                                                        // sub-fields.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Attacker kingdom column group: a nested
                                            // BasicKingdomInfo with an ID, a name and a nested
                                            // flag, read in that order.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the attackerKingdom scope. The flag below
                                                        // opens a further scope inside it.
                                                        stream.mark();
                                                        // Every entry gets a fresh BasicKingdomInfo before
                                                        // the kingdom sub-fields, so the following loops
                                                        // never see a null attackerKingdom.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.attackerKingdom = new BasicKingdomInfo();
                                                        }
                                                        // kingdomID column for the attacker's kingdom. It is
                                                        // read separately from attacker.kingdomID, and
                                                        // nothing here requires the two to agree.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attackerKingdom.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Kingdom name column: one string per entry.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.attackerKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Flag group, three levels deep (entry, kingdom,
                                                        // flag). Its six sub-fields must keep the order
                                                        // shown.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // Opens the flag scope, closed before this case's
                                                                    // break, so there are now four open scopes above it.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        // The flag objects exist before any of their values
                                                                        // are read, so every flag loop can assign directly.
                                                                        entry.attackerKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    // Colors are stored as raw ints with no range or
                                                                    // format check.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.primaryColor = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // The secondary color always follows the primary
                                                                    // color.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.secondaryColor = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Flag tier ordinal decoded against
                                                                    // Tier.getValues(). Out-of-range values become
                                                                    // DEFAULT.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.tier = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // previousTier uses the same Tier array and fallback
                                                                    // as tier and is read right after it. Nothing here
                                                                    // requires the two to differ.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.previousTier = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // shield is a raw int, kept as sent.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.shield = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // crest is the last flag sub-field. New flag fields
                                                                    // go after it, before the resetToMark.
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.attackerKingdom.flag.crest = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the flag scope. It must come before the
                                                                    // kingdom scope's resetToMark below.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the attackerKingdom scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Defender column group: the same nine BasicUserInfo
                                            // sub-fields in the same order as the attacker group
                                            // above.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defender scope, closed by the
                                                        // resetToMark before this case's break.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // A fresh defender for every entry, replacing any
                                                            // earlier object, before the defender sub-fields are
                                                            // read.
                                                            entry.defender = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Same RankTier decoding and RANK fallback as the
                                                        // attacker's battle rank class.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Same MemberRole decoding and MEMBER fallback as
                                                        // the attacker's role.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Last defender sub-field. The attacker, defender
                                                        // and opponent groups must keep matching layouts.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defender.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defender scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Defender kingdom group: the same ID, name and flag
                                            // layout as the attacker kingdom group.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defenderKingdom scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.defenderKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defenderKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Defender flag group, with the same six sub-fields
                                                        // and order as the attacker flag.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // Opens the defender flag scope, nested inside the
                                                                    // defenderKingdom scope.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.defenderKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.primaryColor = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.secondaryColor = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    // Same Tier fallback as the attacker flag: an
                                                                                    // out-of-range ordinal becomes DEFAULT.
                                                                                    entry.defenderKingdom.flag.tier = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.previousTier = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.shield = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.crest = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the defender flag scope.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defenderKingdom scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // cityId column: one int per entry, kept as sent.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.cityId = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // victorious column: one boolean per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.victorious = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // endTime is kept as a raw long. Unlike the date
                                            // column, it is not converted.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.endTime = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // date column: a long read into java.util.Date, which
                                            // counts milliseconds since the epoch. A value of 1000
                                            // gives one second after 1970-01-01T00:00:00Z. Every
                                            // entry gets its own Date instance.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.date = new Date(DataStreams.readLong(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Mode ordinal decoded against BattleMode.getValues().
                                            // Anything outside that array becomes BATTLE.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.mode = ordinal >= 0 && ordinal < BattleMode.getValues().length
                                                                    ? BattleMode.getValues()[ordinal] : BattleMode.BATTLE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Terrain ordinal decoded against
                                            // ZoneType.getValues(). Anything outside that array
                                            // becomes PLAINS.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.terrain = ordinal >= 0 && ordinal < ZoneType.getValues().length
                                                                    ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Units column group: a list nested inside each entry.
                                            // All the per-entry lengths come first, then each unit
                                            // field as one column across every unit of every
                                            // entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the units scope, closed before this case's
                                                        // break.
                                                        stream.mark();
                                                        // One length per entry is read before any unit data.
                                                        // With two entries holding 2 and 0 units, the stream
                                                        // has two counts, then two unit types (both for the
                                                        // first entry), then two unit counts, and so on.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // Each length is checked against the bytes left at
                                                            // that moment, so later lengths are bounded by a
                                                            // smaller remainder.
                                                            int unitCount = readElementCount(stream);
                                                            entry.units = new ArrayList<UnitSummary>(unitCount);
                                                            for (int i = 0; i < unitCount; i++) {
                                                                UnitSummary unit = new UnitSummary();
                                                                entry.units.add(unit);
                                                            }
                                                        }
                                                        // Unit type column, covering entries in list order
                                                        // and the units within each entry in order.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            // Unit types decode against
                                                                            // UnitType2.getCachedValues(). An out-of-range
                                                                            // ordinal becomes DEFAULT.
                                                                            unit.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length
                                                                                    ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Unit count column. It is a stored int and has
                                                        // nothing to do with the list length read above.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.count = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Unit level column: a raw int for every unit.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // killed is an int for units but a boolean for
                                                        // heroes below. Copying one loop into the other
                                                        // would read the wrong value type and shift every
                                                        // later column.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.killed = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // team is the last unit sub-field. New unit fields
                                                        // go after it, before the resetToMark.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the units scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Heroes column group: the same shape as units, with
                                            // lengths first and then one column per hero field.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the heroes scope, closed before this case's
                                                        // break.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // Each hero length is bounded by the bytes
                                                            // remaining, like the unit lengths.
                                                            int heroCount = readElementCount(stream);
                                                            entry.heroes = new ArrayList<HeroSummary>(heroCount);
                                                            for (int i = 0; i < heroCount; i++) {
                                                                HeroSummary hero = new HeroSummary();
                                                                entry.heroes.add(hero);
                                                            }
                                                        }
                                                        // Hero type uses the same UnitType2 array and
                                                        // DEFAULT fallback as unit type.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            hero.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length
                                                                                    ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Hero tier decodes against Rarity.getValues().
                                                        // Anything outside that array becomes COMMON.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                                                    ? Rarity.getValues()[ordinal] : Rarity.COMMON;
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Hero level column: a raw int for every hero.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.level = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Hero killed is a boolean, unlike the int killed
                                                        // count on units.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.killed = DataStreams.readBoolean(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // team is the last hero sub-field.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the heroes scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // inProgress column: one boolean per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.inProgress = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Resource columns from here to stone are plain ints,
                                            // one per entry, with no range check.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.resourceLoss = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // resourceGain follows resourceLoss. Swapping the two
                                            // loops would swap the values silently.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.resourceGain = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // prestige column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.prestige = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // honor column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.honor = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // experience column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.experience = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // gold column. It is a separate int column from the
                                            // GOLD key in resourceCosts below.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.gold = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // food column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.food = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // wood column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.wood = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // stone column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.stone = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // seed is read as a full long. Narrowing it to an int
                                            // would misalign every later column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.seed = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // message column: one string per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.message = DataStreams.readString(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // This retired column passes 32 instead of 16. Its
                                            // values must still be consumed, one int per entry, or
                                            // every later column would start in the wrong place.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // The ordinal is read only to advance the stream.
                                                            int ordinal = DataStreams.readInt(stream);
                                                            // The decoded value is thrown away. Only the readInt
                                                            // above affects the stream position.
                                                            Anchor anchor = ordinal >= 0 && ordinal < Anchor.getValues().length
                                                                    ? Anchor.getValues()[ordinal] : Anchor.UNASSIGNED;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // stars column: one int per entry. It sits between two
                                            // retired columns, so its position matters.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.stars = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired boolean column: still read once per entry so
                                            // that later columns line up.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired int column: still read once per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired ordinal column: read and decoded, then
                                            // dropped, like the earlier retired ordinal.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            // The decoded stage is never stored. Only the read
                                                            // above matters.
                                                            ProgressStage stage = ordinal >= 0 && ordinal < ProgressStage.getCachedValues().length
                                                                    ? ProgressStage.getCachedValues()[ordinal] : ProgressStage.ONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Star rating ordinal decoded against
                                            // StarRating.getValues(). Anything outside that array
                                            // becomes NONE.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.starRating = ordinal >= 0 && ordinal < StarRating.getValues().length
                                                                    ? StarRating.getValues()[ordinal] : StarRating.NONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Opponent column group: the third BasicUserInfo, with
                                            // the same nine sub-fields and order as attacker and
                                            // defender.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the opponent scope, closed before this
                                                        // case's break.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            // Every entry gets a fresh opponent before the
                                                            // opponent sub-fields.
                                                            entry.opponent = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Same RankTier decoding and RANK fallback as the
                                                                        // other user groups.
                                                                        entry.opponent.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Same MemberRole decoding and MEMBER fallback as
                                                                        // the other user groups.
                                                                        entry.opponent.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        entry.opponent.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.opponent.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.attackLog.battles) {
                                                                        // Last opponent sub-field.
                                                                        entry.opponent.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the opponent scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // strength column: one int per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.strength = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // scouted, retreated and destroyed are three separate
                                            // boolean columns, in this order.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.scouted = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.retreated = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.destroyed = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // rounds and turns are separate int columns.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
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
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.turns = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // kills, losses and damage are plain int columns, in
                                            // this order.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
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
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.losses = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.damage = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Resource cost maps use three passes over the same
                                            // entry list. Example with two entries holding 2 and 1
                                            // pairs: the stream reads 2, 1, then three key
                                            // ordinals, then three values. The first entry gets
                                            // the first two pairs, and the second entry gets the
                                            // third.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ: {
                                                        // map sizes first, then all keys, then all values
                                                        List<Integer> counts = new ArrayList<Integer>();
                                                        // Every entry gets a new, empty EnumMap, even when
                                                        // its pair count is 0.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.resourceCosts = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                                            // These counts are read with readInt, not
                                                            // readElementCount, so they are not checked against
                                                            // available(). A negative count makes every loop
                                                            // below run zero times and leaves an empty map.
                                                            counts.add(DataStreams.readInt(stream));
                                                        }
                                                        // One key list per entry, indexed by keyRow in the
                                                        // same order as counts.
                                                        List<List<ResourceType>> keyLists = new ArrayList<List<ResourceType>>();
                                                        int keyRow = 0;
                                                        // keyRow, valueRow and mapRow all rely on iterating
                                                        // the same list in the same order, so the list must
                                                        // not change between passes.
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            keyLists.add(new ArrayList<ResourceType>());
                                                            int pairCount = counts.get(keyRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                int ordinal = DataStreams.readInt(stream);
                                                                // An out-of-range ordinal becomes GOLD, which can
                                                                // land on the same key as a genuine GOLD pair.
                                                                ResourceType resource = ordinal >= 0 && ordinal < ResourceType.getCachedValues().length
                                                                        ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                                                keyLists.get(keyRow).add(resource);
                                                            }
                                                            keyRow++;
                                                        }
                                                        // The value pass starts only after all keys for all
                                                        // entries have been read.
                                                        List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
                                                        int valueRow = 0;
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            valueLists.add(new ArrayList<Integer>());
                                                            int pairCount = counts.get(valueRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                // Values are kept boxed so they can go into the map
                                                                // unchanged.
                                                                Integer value = DataStreams.readInt(stream);
                                                                valueLists.get(valueRow).add(value);
                                                            }
                                                            valueRow++;
                                                        }
                                                        // Pairs are assembled by position. The k-th key of a
                                                        // row goes with the k-th value of that row.
                                                        int mapRow = 0;
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            List<ResourceType> keys = keyLists.get(mapRow);
                                                            List<Integer> values = valueLists.get(mapRow);
                                                            int pairCount = counts.get(mapRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                // A repeated key overwrites the earlier value, so a
                                                                // map can end up smaller than its count. For
                                                                // example, keys GOLD, GOLD with values 5, 7 leave
                                                                // just GOLD=7. Iteration follows ResourceType's
                                                                // order, not the stream's order.
                                                                entry.resourceCosts.put(keys.get(k), values.get(k));
                                                            }
                                                            mapRow++;
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // defenderScore is the last battle-entry column. A new
                                            // column goes after it, before the list scope closes.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.attackLog.battles) {
                                                            entry.defenderScore = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the battles list scope opened before the
                                            // length was read.
                                            stream.resetToMark();
                                            break;
                                        }
                                        // Stops before the list length is read, so
                                        // attackLog.battles keeps whatever BattleLog gave it.
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the attackLog scope.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Defense log: decoded with exactly the same column order and types as the
                    // attack log. A change to one side needs the same change on the other.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Opens the defenseLog scope, closed by the resetToMark before
                                // this case's break.
                                stream.mark();
                                // Created before its battles field is checked, so a message ending
                                // here still leaves a non-null defenseLog.
                                alliance.defenseLog = new BattleLog();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                        case READ: {
                                            // Opens the defense list scope.
                                            stream.mark();
                                            // Same bound as the attack list: the length must not
                                            // exceed the bytes remaining.
                                            int size = readElementCount(stream);
                                            alliance.defenseLog.battles = new ArrayList<BattleEntry>(size);
                                            // All defense entries are created first, for the same
                                            // column-ordered reading as the attack log.
                                            for (int i = 0; i < size; i++) {
                                                BattleEntry entry = new BattleEntry();
                                                alliance.defenseLog.battles.add(entry);
                                            }
                                            // Timestamp column of the defense log.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.timestamp = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Attacker group of each defense entry, with the nine
                                            // sub-fields in the same order as on the attack side.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense attacker scope.
                                                        stream.mark();
                                                        // Fresh attackers for every defense entry before any
                                                        // sub-field is read.
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.attacker = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Out-of-range rank class ordinals become RANK, as
                                                                        // on the attack side.
                                                                        entry.attacker.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        // Out-of-range role ordinals become MEMBER.
                                                                        entry.attacker.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.attacker.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attacker.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense attacker scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Attacker kingdom group of the defense log: ID, name
                                            // and flag.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense attackerKingdom scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.attackerKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attackerKingdom.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Flag group nested in the defense attacker kingdom.
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    // Opens the flag scope, nested four levels under the
                                                                    // alliance scope.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.attackerKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.primaryColor = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.secondaryColor = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    // Out-of-range tier ordinals become DEFAULT.
                                                                                    entry.attackerKingdom.flag.tier = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.attackerKingdom.flag.previousTier = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.shield = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.crest = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the flag scope, before the kingdom scope.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense attackerKingdom scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Defender group of the defense log, with the same
                                            // layout as the attacker group.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense defender scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.defender = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.defender.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defender.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense defender scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Defender kingdom group of the defense log.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense defenderKingdom scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.defenderKingdom = new BasicKingdomInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    // Opens the defender flag scope inside it.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.defenderKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.primaryColor = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.secondaryColor = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.tier = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    int ordinal = DataStreams.readInt(stream);
                                                                                    entry.defenderKingdom.flag.previousTier = ordinal >= 0 && ordinal < Tier.getValues().length
                                                                                            ? Tier.getValues()[ordinal] : Tier.DEFAULT;
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.shield = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.crest = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the defender flag scope.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense defenderKingdom scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Scalar defense columns resume here with cityId, in
                                            // the same order as on the attack side.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.cityId = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.victorious = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.endTime = DataStreams.readLong(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            // Milliseconds since the epoch, as on the attack
                                                            // side. Each entry gets its own Date.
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
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.mode = ordinal >= 0 && ordinal < BattleMode.getValues().length
                                                                    ? BattleMode.getValues()[ordinal] : BattleMode.BATTLE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.terrain = ordinal >= 0 && ordinal < ZoneType.getValues().length
                                                                    ? ZoneType.getValues()[ordinal] : ZoneType.PLAINS;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Units of the defense entries: all lengths first,
                                            // then one column per unit field.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense units scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            // Each length is bounded by the bytes remaining at
                                                            // that point.
                                                            int unitCount = readElementCount(stream);
                                                            entry.units = new ArrayList<UnitSummary>(unitCount);
                                                            for (int i = 0; i < unitCount; i++) {
                                                                UnitSummary unit = new UnitSummary();
                                                                entry.units.add(unit);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            unit.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length
                                                                                    ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            // Unit killed is an int here too, unlike hero
                                                                            // killed.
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (UnitSummary unit : entry.units) {
                                                                            unit.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense units scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Heroes of the defense entries, with the same layout
                                            // as units.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense heroes scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int heroCount = readElementCount(stream);
                                                            entry.heroes = new ArrayList<HeroSummary>(heroCount);
                                                            for (int i = 0; i < heroCount; i++) {
                                                                HeroSummary hero = new HeroSummary();
                                                                entry.heroes.add(hero);
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            hero.type = ordinal >= 0 && ordinal < UnitType2.getCachedValues().length
                                                                                    ? UnitType2.getCachedValues()[ordinal] : UnitType2.DEFAULT;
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            int ordinal = DataStreams.readInt(stream);
                                                                            hero.tier = ordinal >= 0 && ordinal < Rarity.getValues().length
                                                                                    ? Rarity.getValues()[ordinal] : Rarity.COMMON;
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            // Hero killed is a boolean on both logs.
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
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        for (HeroSummary hero : entry.heroes) {
                                                                            hero.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense heroes scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.inProgress = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.resourceLoss = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.resourceGain = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.prestige = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.honor = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.experience = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.gold = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.food = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.wood = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.stone = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            // The seed is read as a long, as on the attack side.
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
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.message = DataStreams.readString(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired column (passes 32). It must still be read
                                            // once per entry to keep the defense columns aligned.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            Anchor anchor = ordinal >= 0 && ordinal < Anchor.getValues().length
                                                                    ? Anchor.getValues()[ordinal] : Anchor.UNASSIGNED;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.stars = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired boolean column, still consumed once per
                                            // entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired int column, still consumed once per entry.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Retired ordinal column: decoded and then dropped.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // retired field: read and discarded
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            ProgressStage stage = ordinal >= 0 && ordinal < ProgressStage.getCachedValues().length
                                                                    ? ProgressStage.getCachedValues()[ordinal] : ProgressStage.ONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            int ordinal = DataStreams.readInt(stream);
                                                            entry.starRating = ordinal >= 0 && ordinal < StarRating.getValues().length
                                                                    ? StarRating.getValues()[ordinal] : StarRating.NONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Opponent group of the defense entries.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Opens the defense opponent scope.
                                                        stream.mark();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.opponent = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.userID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.name = DataStreams.readString(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.opponent.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.battleRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.kingdomID = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.opponent.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getValues().length
                                                                                ? MemberRole.getValues()[ordinal] : MemberRole.MEMBER;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.userLastActive = DataStreams.readLong(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        int ordinal = DataStreams.readInt(stream);
                                                                        entry.opponent.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length
                                                                                ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : alliance.defenseLog.battles) {
                                                                        entry.opponent.arenaRank = DataStreams.readInt(stream);
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defense opponent scope.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.strength = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.scouted = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.retreated = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.destroyed = DataStreams.readBoolean(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.turns = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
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
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.losses = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.damage = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Same three-pass map layout as on the attack side:
                                            // counts for every entry, then all keys, then all
                                            // values.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ: {
                                                        // map sizes first, then all keys, then all values
                                                        List<Integer> counts = new ArrayList<Integer>();
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.resourceCosts = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                                            // Unchecked count. A negative value gives an empty
                                                            // map for that entry.
                                                            counts.add(DataStreams.readInt(stream));
                                                        }
                                                        List<List<ResourceType>> keyLists = new ArrayList<List<ResourceType>>();
                                                        int keyRow = 0;
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            keyLists.add(new ArrayList<ResourceType>());
                                                            int pairCount = counts.get(keyRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                int ordinal = DataStreams.readInt(stream);
                                                                // Out-of-range key ordinals become GOLD and can
                                                                // overwrite a real GOLD pair.
                                                                ResourceType resource = ordinal >= 0 && ordinal < ResourceType.getCachedValues().length
                                                                        ? ResourceType.getCachedValues()[ordinal] : ResourceType.GOLD;
                                                                keyLists.get(keyRow).add(resource);
                                                            }
                                                            keyRow++;
                                                        }
                                                        List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
                                                        int valueRow = 0;
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            valueLists.add(new ArrayList<Integer>());
                                                            int pairCount = counts.get(valueRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                Integer value = DataStreams.readInt(stream);
                                                                valueLists.get(valueRow).add(value);
                                                            }
                                                            valueRow++;
                                                        }
                                                        int mapRow = 0;
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            List<ResourceType> keys = keyLists.get(mapRow);
                                                            List<Integer> values = valueLists.get(mapRow);
                                                            int pairCount = counts.get(mapRow);
                                                            for (int k = 0; k < pairCount; k++) {
                                                                // Later duplicates of a key overwrite earlier ones.
                                                                entry.resourceCosts.put(keys.get(k), values.get(k));
                                                            }
                                                            mapRow++;
                                                        }
                                                        break;
                                                    }
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // defenderScore is the last defense-entry column.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : alliance.defenseLog.battles) {
                                                            entry.defenderScore = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the defense list scope.
                                            stream.resetToMark();
                                            break;
                                        }
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the defenseLog scope.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // userId is read only after both logs, and it follows them in the stream.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Stored as read. It is not compared with any user ID inside the
                                // logs.
                                alliance.userId = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // newReplays is the last alliance sub-field. New alliance fields go after it,
                    // before the resetToMark.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                alliance.newReplays = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the alliance scope opened just after its READ.
                    stream.resetToMark();
                    break;
                case RETURN:
                    return false;
            }
        }
        // Reached when every field was handled or when available() reported 0 early. A true result
        // does not say which fields were actually present.
        return true;
    }

    /**
     * Reads a list length; every element takes at least one byte of the remaining message.
     */
    private static int readElementCount(MarkableInputStream stream) throws IOException {
        // The count is read as a plain int. The check below is the only validation it gets.
        int count = DataStreams.readInt(stream);
        // Each element costs at least one byte, so a list cannot hold more elements than bytes
        // remain. With 10 bytes available, 10 passes and 11 throws. Negative counts also throw,
        // and 0 is allowed.
        if (count < 0 || count > stream.available()) {
            // Failing here stops decoding before the list is allocated. Objects already filled by
            // earlier columns stay as they are.
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }
}
