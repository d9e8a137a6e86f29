/*
 * Decodes and encodes a war battle-log message made of a start time, attacker and defender kingdom
 * summaries, a pair of battle logs and an end time. The stream constructor reads one leading byte
 * to choose a format. A 42 followed by three zero bytes routes to readFields, which walks
 * marker-separated fields and hands the nested parts to their own readers. A 43 routes to
 * parseFields, which reads tag-guarded fields through parseAttackerLog, parseDefenderLog and
 * readLayout. writeBody emits the tagged layout, storing each battle list column by column inside
 * nested slots, and writeLegacyBody emits the marker layout. No value carries its own name on the
 * wire, so each reader must visit fields, tags and slots in exactly the order its writer emits
 * them.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.titanempires.network.messages.BattleLog;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import com.prirevik.stream.BackpatchOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one message in five public, mutable fields that callers read and assign directly; nothing
 * here copies or validates them. Reading goes through the stream constructor and writing through
 * writeBody or writeLegacyBody. The two formats are not interchangeable. A body from
 * writeLegacyBody is read back by readFields. The tagged body from writeBody is read back by
 * parseFields and its three helpers.
 */
public class WarBattleLogs extends Message {
    /**
     * Set to 0L by both constructors and replaced only when the stream carries a startTime value.
     * It is the first value in both wire formats, so every later field's position in the stream
     * depends on it having been read or skipped first.
     */
    public Long startTime;
    /**
     * Replaced by a new BasicKingdomInfo in parseAttackerLog or readFields whenever the stream
     * holds this block. Code that kept a reference to the old object will not see the decoded
     * values.
     */
    public BasicKingdomInfo attackerLog;
    /**
     * Decoded and encoded with the same layout as attackerLog, one block later in the stream.
     * parseDefenderLog repeats parseAttackerLog step for step with only the target field changed.
     */
    public BasicKingdomInfo defenderLog;
    /**
     * Carries the attack and defense battle lists plus userId and newReplays. The tagged format
     * fills it through readLayout and the marker format through BattleLogs.readLegacyFields, so
     * the two formats populate it by different code paths.
     */
    public BattleLogs battleLogs;
    /**
     * Last field in both formats. A stream that ends before it leaves it at 0L without raising any
     * error.
     */
    public Long endTime;
    /**
     * Produces a message for the caller to fill. Both times start at 0L and each nested object is
     * a new instance, so no two messages share nested state. writeBody unboxes every nested value,
     * so whether it succeeds on a message built this way depends on the defaults the nested
     * constructors give.
     */
    public WarBattleLogs() {
        super("WarBattleLogs1");
        this.startTime = 0L;
        this.attackerLog = new BasicKingdomInfo();
        this.defenderLog = new BasicKingdomInfo();
        this.battleLogs = new BattleLogs();
        this.endTime = 0L;
    }
    /**
     * Chooses the wire format from the first byte. An empty stream yields a V1 message with every
     * default. A first byte of 42 must be followed by three zero bytes and leads to readFields. A
     * first byte of 43 leads to parseFields. Any other byte throws RuntimeException. Example:
     * bytes 43,16,… are parsed as tagged fields, bytes 42,0,0,0,… as the marker format, and 42,0,5
     * throws after three bytes have been read.
     */
    public WarBattleLogs(MarkableInputStream in) throws IOException {
        // The superclass receives the same message name as the default constructor, plus the
        // stream. The defaults below are assigned after it returns and before this constructor
        // reads anything, so any field the stream lacks ends up with them.
        super("WarBattleLogs1", in);
        this.startTime = 0L;
        this.attackerLog = new BasicKingdomInfo();
        this.defenderLog = new BasicKingdomInfo();
        this.battleLogs = new BattleLogs();
        this.endTime = 0L;
        // A stream with nothing to read is still accepted. The message is tagged V1 and returned
        // with every field at its default, instead of throwing the way a wrong first byte does.
        if (in.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // This single byte alone decides the format. It is consumed here, so neither parseFields
        // nor readFields sees it.
        int ver = in.read();
        // 42 followed by three zero bytes is read as V1
        if (ver == 42) {
            // The && chain stops reading at the first nonzero byte, so between one and three bytes
            // are consumed. If any of them is nonzero, the constructor throws.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                // V1 is recorded before readFields runs. The tagged path further down never calls
                // setProtocolVersion.
                this.setProtocolVersion(ProtocolVersion.V1);
                // readAll is true because the marker bytes have already been consumed here.
                // readFields must therefore start directly with the startTime value rather than
                // checking for another marker.
                this.readFields(in, true);
            } else {
                // The message reports ver, which is always 42 on this path, not the later byte
                // that failed the zero check.
                throw new RuntimeException("Incompatable grunt version '" + ver + '\'');
            }
            return;
        }
        // The 42 case has already returned, so reaching this check means every byte except 43
        // throws.
        if (ver != 43) {
            throw new RuntimeException("Incompatable grunt version '" + ver + '\'');
        }
        // The boolean result is not examined. When parseFields stops early with false, the
        // constructor still completes, keeping what was decoded before the stop and the defaults
        // for the rest. No protocol version is set on this path.
        this.parseFields(in);
    }
    
    /**
     * Reads the tagged body in the order writeBody writes it: startTime, attackerLog, defenderLog,
     * battleLogs, endTime. A field is read only while bytes remain and only when
     * resolveFieldAction answers READ. The method returns false as soon as any step, including one
     * inside a nested helper, answers RETURN. Otherwise it returns true, even when the stream ran
     * out and later fields kept their defaults.
     */
    protected boolean parseFields(MarkableInputStream in) throws IOException {
        // The available check makes every trailing field optional. A body that stops after
        // startTime decodes without error and leaves the other four fields untouched.
        if (in.available() != 0) {
            // The 16 passed here is the same value writeBody writes before each present field.
            // READ reads the value, RETURN aborts the whole parse, and any other answer moves on
            // to the next field without assigning.
            switch (this.resolveFieldAction(16, in)) {
                case READ: {
                    this.startTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN: {
                    // Returning here skips the nested blocks and endTime entirely. Fields assigned
                    // earlier keep their decoded values, since nothing is rolled back.
                    return false;
                }
                // An answer other than READ or RETURN leaves startTime at its current value, and
                // the parse continues with attackerLog.
                default: {
                    break;
                }
            }
        }
        // Each helper returns false only after meeting RETURN. This check passes that result
        // straight up, so one RETURN deep inside a nested block ends the whole parse.
        if (!this.parseAttackerLog(in)) {
            return false;
        }
        if (!this.parseDefenderLog(in)) {
            return false;
        }
        // readLayout fills battleLogs, by far the largest part of the body. It must run after both
        // kingdom blocks because the stream holds them in that order.
        if (!this.readLayout(in)) {
            return false;
        }
        // endTime is the only field after the battleLogs block, matching the final write in
        // writeBody.
        if (in.available() != 0) {
            switch (this.resolveFieldAction(16, in)) {
                case READ: {
                    this.endTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN: {
                    return false;
                }
                default: {
                    break;
                }
            }
        }
        // true means no RETURN was met; it does not mean every field was present.
        return true;
    }
    /**
     * Decodes the attacker kingdom block: a slot opened with mark that holds kingdomID, name and a
     * nested flag slot with six values, closed with resetToMark. It returns false at the first
     * RETURN, leaving attackerLog partly filled. Otherwise it returns true, including when the
     * block is absent or the stream is already empty.
     */
    protected boolean parseAttackerLog(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (this.resolveFieldAction(16, in)) {
                case READ: {
                    // This mark sits where writeBody calls reserveLength for the attacker block.
                    // The resetToMark near the end of this case sits where writeBody calls the
                    // matching patchLength, so moving either one breaks the pairing with the
                    // writer.
                    in.mark();
                    // A new object replaces the constructor's instance. Values in this block that
                    // the stream lacks therefore take BasicKingdomInfo's own defaults, not the
                    // earlier contents of attackerLog.
                    this.attackerLog = new BasicKingdomInfo();
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                // Read as a full long, matching writeBody's writeLong of
                                // attackerLog.kingdomID.
                                this.attackerLog.kingdomID = DataStreams.readLong(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                // Matches DataStreams.writeString in writeBody. How a string's
                                // length is encoded is left to DataStreams, so both sides must use
                                // it.
                                this.attackerLog.name = DataStreams.readString(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                // The flag block is a slot nested inside the kingdom slot. Two
                                // marks are open while its six values are read, and two
                                // resetToMark calls follow, inner first.
                                in.mark();
                                // A new KingdomFlags is created only when the flag block is
                                // present. Otherwise attackerLog.flag keeps whatever the fresh
                                // BasicKingdomInfo gave it.
                                this.attackerLog.flag = new KingdomFlags();
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            // trimStyle and emblem are stored as raw ints with no
                                            // range check, unlike the two Tier fields that follow.
                                            this.attackerLog.flag.trimStyle = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.attackerLog.flag.emblem = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            int x = DataStreams.readInt(in);
                                            // The int is an ordinal into Tier.valuesArray().
                                            // Negative or too-large values give Tier.DEFAULT
                                            // instead of throwing. Example: with a four-element
                                            // array, 2 selects the third constant, while both 4
                                            // and -1 give DEFAULT.
                                            this.attackerLog.flag.baseColor = ((x >= 0 && x < Tier.valuesArray().length) ? Tier.valuesArray()[x] : Tier.DEFAULT);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            int x = DataStreams.readInt(in);
                                            // iconColor uses the same range check as baseColor, so an
                                            // out-of-range index also becomes DEFAULT.
                                            this.attackerLog.flag.iconColor = ((x >= 0 && x < Tier.valuesArray().length) ? Tier.valuesArray()[x] : Tier.DEFAULT);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            // baseColorValue and iconColorValue are raw ints kept
                                            // apart from the Tier ordinals read just above.
                                            this.attackerLog.flag.baseColorValue = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.attackerLog.flag.iconColorValue = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                // Closes the flag slot opened by the inner mark. It runs only
                                // after all six flag values were handled, so an early return false
                                // never reaches it.
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    // Closes the kingdom slot. This is the outer of the two resetToMark calls, and
                    // it runs whether or not the flag block was present.
                    in.resetToMark();
                    break;
                }
                // RETURN on the block tag aborts before any mark is made, so attackerLog is still
                // the constructor's object.
                case RETURN: {
                    return false;
                }
                // When the tag answers neither READ nor RETURN, the block is not decoded and
                // attackerLog keeps the object set by the constructor.
                default: {
                    break;
                }
            }
        }
        // true covers a full read, a skipped block and an empty stream alike.
        return true;
    }
    /**
     * Mirrors parseAttackerLog step for step but assigns defenderLog. The two methods and the two
     * kingdom blocks in writeBody share one layout, so a change to any of the four needs the same
     * change in the other three.
     */
    protected boolean parseDefenderLog(MarkableInputStream in) throws IOException {
        if (in.available() != 0) {
            switch (this.resolveFieldAction(16, in)) {
                case READ: {
                    // Opened where writeBody calls reserveLength for the defender block.
                    in.mark();
                    // Replacing defenderLog discards the constructor's instance, just as
                    // parseAttackerLog does for attackerLog.
                    this.defenderLog = new BasicKingdomInfo();
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                // First value in the block is a long kingdom id, as in the
                                // attacker block.
                                this.defenderLog.kingdomID = DataStreams.readLong(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                this.defenderLog.name = DataStreams.readString(in);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    if (in.available() != 0) {
                        switch (this.resolveFieldAction(16, in)) {
                            case READ: {
                                // Inner mark for the defender's flag slot. It is closed by the
                                // resetToMark after iconColorValue.
                                in.mark();
                                this.defenderLog.flag = new KingdomFlags();
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.defenderLog.flag.trimStyle = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.defenderLog.flag.emblem = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            int x = DataStreams.readInt(in);
                                            // Same range check and Tier.DEFAULT fallback as the
                                            // attacker's baseColor, so an out-of-range ordinal
                                            // never throws here.
                                            this.defenderLog.flag.baseColor = ((x >= 0 && x < Tier.valuesArray().length) ? Tier.valuesArray()[x] : Tier.DEFAULT);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            int x = DataStreams.readInt(in);
                                            // iconColor falls back independently of baseColor, so
                                            // one can be DEFAULT while the other decodes normally.
                                            this.defenderLog.flag.iconColor = ((x >= 0 && x < Tier.valuesArray().length) ? Tier.valuesArray()[x] : Tier.DEFAULT);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            this.defenderLog.flag.baseColorValue = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (this.resolveFieldAction(16, in)) {
                                        case READ: {
                                            // Last flag value. writeBody writes iconColorValue
                                            // after baseColorValue, and the order here must match.
                                            this.defenderLog.flag.iconColorValue = DataStreams.readInt(in);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                                // Closes the defender flag slot.
                                in.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    // Closes the defender kingdom slot, the outer of the two.
                    in.resetToMark();
                    break;
                }
                // RETURN on the defender tag stops before any mark, leaving defenderLog as the
                // constructor set it.
                case RETURN: {
                    return false;
                }
                default: {
                    break;
                }
            }
        }
        return true;
    }


    /**
     * Decodes the battleLogs block. Its slot holds two BattleLog slots, attackLog then defenseLog,
     * each wrapping a battle list, followed by userId and newReplays. A battle list is stored by
     * column: an entry count, then one column per field with that field's value for each entry in
     * turn, and nested objects open slots of their own. The reader builds all entries first and
     * then fills each column by walking them in list order, so entry order and column order must
     * match writeBody exactly.
     */
    protected boolean readLayout(MarkableInputStream stream) throws IOException {
        if (stream.available() != 0) {
            switch (resolveFieldAction(16, stream)) {
                case READ:
                    // Outer mark for the whole battleLogs slot, matched by the resetToMark just
                    // before this case breaks.
                    stream.mark();
                    // A fresh BattleLogs replaces the constructor's instance. attackLog,
                    // defenseLog, userId and newReplays that the stream lacks keep BattleLogs' own
                    // defaults.
                    battleLogs = new BattleLogs();
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Opens the attackLog slot, nested inside the battleLogs slot.
                                stream.mark();
                                // attackLog is rebuilt from scratch, and its battles list is
                                // assigned only if the list block is present.
                                battleLogs.attackLog = new BattleLog();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                        case READ:
                                            // Third level of nesting. This mark covers the battle
                                            // list, whose count follows directly with no tag of
                                            // its own, because writeBody writes the size right
                                            // after its reserveLength.
                                            stream.mark();
                                            // readCount rejects a negative count or one larger
                                            // than the bytes left, so a corrupt count throws
                                            // IOException instead of building a huge list.
                                            // Example: a count of 3 with 120 bytes left passes,
                                            // while 500 with 120 bytes left throws.
                                            int count = readCount(stream);
                                            // The capacity is bounded by readCount's check, so it
                                            // never exceeds the number of bytes still available.
                                            battleLogs.attackLog.battles = new ArrayList<>(count);
                                            // Every entry is created before any column is read.
                                            // Each later column loop walks this list, so each
                                            // column supplies exactly count values. With a count
                                            // of 0 the list is empty and every column loop below
                                            // reads nothing.
                                            for (int i = 0; i < count; i++) {
                                                BattleEntry entry = new BattleEntry();
                                                battleLogs.attackLog.battles.add(entry);
                                            }
                                            // The first column holds one time value per entry. If
                                            // its tag does not answer READ, no entry gets a time,
                                            // but the columns that follow are still tried.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // The long is taken as milliseconds for
                                                            // java.util.Date, the same value writeBody gets from
                                                            // getTime(), so the timestamp round-trips exactly.
                                                            entry.time = new Date(DataStreams.readLong(stream));
                                                        }
                                                        break;
                                                    // A RETURN inside a column leaves earlier columns
                                                    // filled and later ones untouched, and skips every
                                                    // resetToMark still pending in the enclosing blocks.
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // The attacker group is a slot of its own. This mark
                                                        // matches writeBody's reserveLength just before the
                                                        // first attacker column.
                                                        stream.mark();
                                                        // Each entry gets its BasicUserInfo before any
                                                        // attacker column is read, because the columns below
                                                        // assign into entry.attacker for each entry in turn.
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.attacker = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        // userID values arrive in entry order: the first
                                                                        // long belongs to the first entry, the second to the
                                                                        // second, and so on.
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
                                                                        // Names are read one per entry in the same order.
                                                                        // DataStreams' per-string encoding lets strings of
                                                                        // different lengths sit back to back.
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
                                                                        // Out-of-range ordinals fall back to RankTier.RANK.
                                                                        // Example: if getCachedValues() has three constants,
                                                                        // index 1 selects the second, while 3 or -2 give
                                                                        // RANK.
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
                                                                        // battleRank is a raw int paired with the
                                                                        // battleRankClass column above. The two are separate
                                                                        // columns, not stored side by side.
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
                                                                        // The attacker's kingdom id is a long column,
                                                                        // written with writeLong in writeBody.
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
                                                                        // Role ordinals outside MemberRole.getValues() fall
                                                                        // back to MemberRole.MEMBER rather than throwing.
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
                                                                        // userLastActive is kept as a raw long, unlike the
                                                                        // entry's time and date columns, so no Date
                                                                        // conversion happens here.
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
                                                                        // arenaRankClass uses the same RankTier lookup and
                                                                        // RANK fallback as battleRankClass.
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
                                                        // Closes the attacker slot after its nine columns,
                                                        // where writeBody calls the matching patchLength.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // attackerKingdom is its own slot holding kingdomID,
                                                        // name and a nested flag slot. It has the same shape
                                                        // as the top-level attackerLog block, but laid out
                                                        // by column across all entries.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // Created for each entry up front, for the same
                                                            // reason as entry.attacker: the columns below assign
                                                            // into it entry by entry.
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
                                                                        // One kingdom name per entry, in entry order.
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
                                                                    // The flag group opens a slot nested inside
                                                                    // attackerKingdom. At this point five marks are
                                                                    // open: battleLogs, attackLog, the battle list,
                                                                    // attackerKingdom and this flag slot.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        // Each entry's BasicKingdomInfo receives its own
                                                                        // KingdomFlags here, before the six flag columns are
                                                                        // read.
                                                                        entry.attackerKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    // trimStyle is a raw int column, one value per
                                                                                    // entry.
                                                                                    entry.attackerKingdom.flag.trimStyle = DataStreams.readInt(stream);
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
                                                                                    entry.attackerKingdom.flag.emblem = DataStreams.readInt(stream);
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
                                                                                    // KingdomTier.DEFAULT. baseColor and iconColor are separate
                                                                                    // columns, each with its own fallback.
                                                                                    entry.attackerKingdom.flag.baseColor = index >= 0 && index < Tier.getValues().length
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
                                                                                    // iconColor decodes from its own index, so a bad
                                                                                    // ordinal here does not affect baseColor, and the
                                                                                    // reverse holds too.
                                                                                    entry.attackerKingdom.flag.iconColor = index >= 0 && index < Tier.getValues().length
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
                                                                                    entry.attackerKingdom.flag.baseColorValue = DataStreams.readInt(stream);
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
                                                                                    // Last flag column. The flag slot ends right after
                                                                                    // it in writeBody.
                                                                                    entry.attackerKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the flag slot, the inner of the two.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the attackerKingdom slot. Together with the
                                                        // call above, this unwinds the two marks opened for
                                                        // this group, leaving battleLogs, attackLog and the
                                                        // battle list open.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // The defender group has the same nine columns as
                                                        // the attacker group, in the same order, but fills
                                                        // entry.defender.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // Each entry's defender object is created before the
                                                            // columns below assign into it.
                                                            entry.defender = new BasicUserInfo();
                                                        }
                                                        if (stream.available() != 0) {
                                                            switch (resolveFieldAction(16, stream)) {
                                                                case READ:
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        // The defender userID column holds as many longs as
                                                                        // readCount allowed entries.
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
                                                                        // Same RankTier range check and RANK fallback as the
                                                                        // attacker's battleRankClass.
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
                                                                        // MemberRole fallback to MEMBER, as in the attacker
                                                                        // group.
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
                                                        // Closes the defender slot.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // defenderKingdom follows defender, just as
                                                        // attackerKingdom follows attacker. Its slot holds
                                                        // an id, a name and a nested flag slot.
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
                                                                    stream.mark();
                                                                    for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                        // A KingdomFlags per entry, created before its six
                                                                        // columns.
                                                                        entry.defenderKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                                                    entry.defenderKingdom.flag.trimStyle = DataStreams.readInt(stream);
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
                                                                                    entry.defenderKingdom.flag.emblem = DataStreams.readInt(stream);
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
                                                                                    // Out-of-range ordinals give Tier.DEFAULT, as for
                                                                                    // the attacker kingdom's flag.
                                                                                    entry.defenderKingdom.flag.baseColor = index >= 0 && index < Tier.getValues().length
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
                                                                                    entry.defenderKingdom.flag.iconColor = index >= 0 && index < Tier.getValues().length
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
                                                                                    entry.defenderKingdom.flag.baseColorValue = DataStreams.readInt(stream);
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
                                                                                    entry.defenderKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the defenderKingdom flag slot.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defenderKingdom slot.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // From here until the units block, each column is a
                                            // flat value per entry with only a tag and no slot.
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // score is a raw int per entry.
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
                                                            // victory is read with readBoolean, one per entry,
                                                            // matching writeBoolean in writeBody.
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
                                                            // durationMillis stays a raw long. Only time and
                                                            // date are turned into Date objects.
                                                            entry.durationMillis = DataStreams.readLong(stream);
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
                                                            // date is a second Date column with the same
                                                            // millisecond conversion as time, kept independently
                                                            // of it.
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
                                                            // mode ordinals outside BattleMode.getValues()
                                                            // become BattleMode.BATTLE.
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
                                                            // zone ordinals outside ZoneType.getValues() become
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
                                                        // The units block is a slot that starts with every
                                                        // entry's unit count, read back to back, before any
                                                        // unit column. This mark matches writeBody's
                                                        // reserveLength just before those counts.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // Each count passes readCount's check against the
                                                            // bytes left at that moment. Example: two entries
                                                            // with counts 2 and 0 get lists of two and zero
                                                            // UnitSummary objects, and each unit column below
                                                            // then holds two values in total.
                                                            int size = readCount(stream);
                                                            // A new list replaces any earlier attackerUnits,
                                                            // sized from the checked count.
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
                                                                        // Unit columns are flattened across entries: all of
                                                                        // the first entry's units, then all of the second's.
                                                                        // Each value's owner follows from the counts read
                                                                        // above.
                                                                        for (UnitSummary unit : entry.attackerUnits) {
                                                                            int index = DataStreams.readInt(stream);
                                                                            // An out-of-range unit type falls back to
                                                                            // UnitKind.DEFAULT.
                                                                            unit.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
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
                                                                            // count per unit, a raw int, in the same flattened
                                                                            // order as type.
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
                                                                            // level per unit, a raw int.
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
                                                                            // killed is an int for units but a boolean for
                                                                            // heroes, and each is read with the matching
                                                                            // DataStreams call.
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
                                                                            // team is the last unit column, and the units slot
                                                                            // closes right after it.
                                                                            unit.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the units slot.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // The heroes block mirrors the units block:
                                                        // per-entry counts first, then five flattened
                                                        // columns.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // readCount applies the same bound here as for
                                                            // units.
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
                                                                            // Hero types use the UnitKind lookup with
                                                                            // UnitKind.DEFAULT as the fallback, the same as unit
                                                                            // types.
                                                                            hero.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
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
                                                                            // tier ordinals outside Rarity.getValues() become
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
                                                                            // One boolean per hero, flattened across entries.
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
                                                                            // team is the last hero column.
                                                                            hero.team = DataStreams.readInt(stream);
                                                                        }
                                                                    }
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the heroes slot. The entry columns that
                                                        // follow are flat tagged values again.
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
                                                            // shielded holds one boolean per entry.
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
                                                            // kills, deaths and casualties are three consecutive
                                                            // int columns, each with one value per entry.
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
                                                            // rounds, power, morale and luck follow as int
                                                            // columns in this order, which is also writeBody's
                                                            // order.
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
                                                            // wallLevel and gates are int columns.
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
                                                            // seed is a long column.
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
                                                            // note is a string column with one value per entry.
                                                            entry.note = DataStreams.readString(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                // This column is requested with 32 instead of 16.
                                                // writeBody writes only the single value 32 here,
                                                // with no entry values, so what follows depends on
                                                // resolveFieldAction's answer for 32.
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // Each value is read even though nothing keeps it.
                                                            // Reading moves the stream past the whole column, so
                                                            // the sector column starts at its own first byte.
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
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // sector is a kept int column between unkept ones.
                                                            // The 16 here matches the write(16) before sector in
                                                            // writeBody.
                                                            entry.sector = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // The boxed result is dropped; only the read
                                                            // matters, for the stream position.
                                                            Boolean.valueOf(DataStreams.readBoolean(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // One int per entry is consumed and discarded.
                                                            Integer.valueOf(DataStreams.readInt(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                // The third of three consecutive 32 fields, matching
                                                // the three write(32) calls that follow sector in
                                                // writeBody.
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
                                                            // stars ordinals outside VictoryStatus.getValues()
                                                            // become VictoryStatus.NONE.
                                                            entry.stars = index >= 0 && index < VictoryStatus.getValues().length ? VictoryStatus.getValues()[index]
                                                                    : VictoryStatus.NONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // The observer group is a slot with the same nine
                                                        // user columns as the attacker and defender groups.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            // An observer object is made for each entry before
                                                            // the columns, as for attacker and defender.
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
                                                                        // Same RankTier fallback as the other two user
                                                                        // groups.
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
                                                        // Closes the observer slot.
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
                                                            // heroCount is an int column stored apart from the
                                                            // heroes list. Nothing here checks it against
                                                            // heroes.size().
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
                                                            // isFinal, isRetreat and isSurrender are three
                                                            // boolean columns in this order.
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
                                                            // unitsLost and unitsKilled are int columns, taken
                                                            // as given with no comparison to the per-unit killed
                                                            // values.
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
                                                            // goldStolen, foodStolen and timesAttacked are int
                                                            // columns.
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
                                                        // The first pass gives each entry a new empty
                                                        // EnumMap and reads that entry's map size, so sizes
                                                        // ends with one number per entry in list order.
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            entry.resourceLosses = new EnumMap<>(ResourceType.class);
                                                            // Sizes are read with readInt, not readCount, so
                                                            // they are not bounded here. A negative size makes
                                                            // the loops below run zero times and leaves that
                                                            // entry's map empty.
                                                            sizes.add(DataStreams.readInt(stream));
                                                        }
                                                        List<List<ResourceType>> keyLists = new ArrayList<>();
                                                        int keyPosition = 0;
                                                        // The second pass reads each entry's keys, as many
                                                        // as its size, into a list of its own. Example:
                                                        // sizes [2,1] read three keys in total, two for the
                                                        // first entry and one for the second.
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            keyLists.add(new ArrayList<>());
                                                            int size = sizes.get(keyPosition);
                                                            for (int j = 0; j < size; j++) {
                                                                int index = DataStreams.readInt(stream);
                                                                // Key ordinals outside
                                                                // ResourceType.getCachedValues() become
                                                                // ResourceType.GOLD, so two bad keys in one entry
                                                                // can map to the same constant.
                                                                ResourceType type = index >= 0 && index < ResourceType.getCachedValues().length
                                                                        ? ResourceType.getCachedValues()[index] : ResourceType.GOLD;
                                                                keyLists.get(keyPosition).add(type);
                                                            }
                                                            keyPosition++;
                                                        }
                                                        List<List<Integer>> valueLists = new ArrayList<>();
                                                        int valuePosition = 0;
                                                        // The third pass reads values in the same order as
                                                        // the keys. With sizes [2,1], the first two values
                                                        // belong to the first entry's two keys and the third
                                                        // to the second entry's key.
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
                                                        // The last pass pairs keys and values by position
                                                        // and puts them into each entry's EnumMap. It reads
                                                        // nothing from the stream.
                                                        for (BattleEntry entry : battleLogs.attackLog.battles) {
                                                            List<ResourceType> keys = keyLists.get(mapPosition);
                                                            List<Integer> values = valueLists.get(mapPosition);
                                                            int size = sizes.get(mapPosition);
                                                            for (int j = 0; j < size; j++) {
                                                                // A key that appears twice for one entry is put
                                                                // twice and the later value wins, so the map can end
                                                                // up smaller than its size. Example: keys GOLD and
                                                                // GOLD with values 5 and 9 leave one GOLD entry
                                                                // holding 9.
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
                                                            // turn is the last column of the battle list, and
                                                            // the list slot closes right after it.
                                                            entry.turn = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the battle list slot.
                                            stream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the attackLog slot, leaving only the battleLogs mark
                                // open.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // The defenseLog block repeats the attackLog block column for column but fills
                    // battleLogs.defenseLog. The two blocks must stay identical to each other and
                    // to writeBody's two list sections.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Opens the defenseLog slot inside battleLogs.
                                stream.mark();
                                // defenseLog gets its own new BattleLog, independent of attackLog.
                                battleLogs.defenseLog = new BattleLog();
                                if (stream.available() != 0) {
                                    switch (resolveFieldAction(16, stream)) {
                                        case READ:
                                            // Opens the defense battle list slot. The count
                                            // follows without a tag.
                                            stream.mark();
                                            // Same readCount bound as for the attack list.
                                            int count = readCount(stream);
                                            battleLogs.defenseLog.battles = new ArrayList<>(count);
                                            for (int i = 0; i < count; i++) {
                                                // Defense entries are all created before any column,
                                                // as for the attack list.
                                                BattleEntry entry = new BattleEntry();
                                                battleLogs.defenseLog.battles.add(entry);
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            // time column for the defense list, with
                                                            // milliseconds turned into Date.
                                                            entry.time = new Date(DataStreams.readLong(stream));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Attacker group of the defense list, in a slot of
                                                        // its own.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            // Created before the columns that assign into it.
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
                                                                        // RankTier fallback to RANK, as in every user group.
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
                                                        // Closes the defense list's attacker slot.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // attackerKingdom slot for the defense list. Its
                                                        // nested flag slot opens further down.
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
                                                                    // Nested flag slot inside the defense list's
                                                                    // attackerKingdom.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.attackerKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.attackerKingdom.flag.trimStyle = DataStreams.readInt(stream);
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
                                                                                    entry.attackerKingdom.flag.emblem = DataStreams.readInt(stream);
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
                                                                                    entry.attackerKingdom.flag.baseColor = index >= 0 && index < Tier.getValues().length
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
                                                                                    entry.attackerKingdom.flag.iconColor = index >= 0 && index < Tier.getValues().length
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
                                                                                    entry.attackerKingdom.flag.baseColorValue = DataStreams.readInt(stream);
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
                                                                                    entry.attackerKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the flag slot.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the attackerKingdom slot.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Defender group of the defense list, with the same
                                                        // nine columns.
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
                                                                        // Same RankTier range check and fallback.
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
                                                        // Closes the defender slot.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // defenderKingdom slot for the defense list.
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
                                                                    // Nested flag slot inside defenderKingdom.
                                                                    stream.mark();
                                                                    for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                        entry.defenderKingdom.flag = new KingdomFlags();
                                                                    }
                                                                    if (stream.available() != 0) {
                                                                        switch (resolveFieldAction(16, stream)) {
                                                                            case READ:
                                                                                for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                                                    entry.defenderKingdom.flag.trimStyle = DataStreams.readInt(stream);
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
                                                                                    entry.defenderKingdom.flag.emblem = DataStreams.readInt(stream);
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
                                                                                    entry.defenderKingdom.flag.baseColor = index >= 0 && index < Tier.getValues().length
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
                                                                                    entry.defenderKingdom.flag.iconColor = index >= 0 && index < Tier.getValues().length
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
                                                                                    entry.defenderKingdom.flag.baseColorValue = DataStreams.readInt(stream);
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
                                                                                    entry.defenderKingdom.flag.iconColorValue = DataStreams.readInt(stream);
                                                                                }
                                                                                break;
                                                                            case RETURN:
                                                                                return false;
                                                                        }
                                                                    }
                                                                    // Closes the flag slot.
                                                                    stream.resetToMark();
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the defenderKingdom slot.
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
                                                            // Flat per-entry columns start here, matching the
                                                            // attack list's order.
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
                                                            entry.durationMillis = DataStreams.readLong(stream);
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
                                                            // date column, converted from milliseconds like
                                                            // time.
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
                                                            // BattleMode fallback to BATTLE.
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
                                                            // ZoneType fallback to PLAINS.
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
                                                        // Units slot for the defense list, with per-entry
                                                        // counts first.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            // Each defense entry's unit count is checked against
                                                            // the bytes left.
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
                                                                            // Fallback to UnitKind.DEFAULT, as in the attackLog
                                                                            // section.
                                                                            unit.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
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
                                                        // Closes the units slot.
                                                        stream.resetToMark();
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Heroes slot for the defense list, laid out like
                                                        // the units slot.
                                                        stream.mark();
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            // Same readCount bound for each entry's hero count.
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
                                                                            hero.type = index >= 0 && index < UnitKind.getCachedValues().length
                                                                                    ? UnitKind.getCachedValues()[index] : UnitKind.DEFAULT;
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
                                                                            // Rarity fallback to COMMON.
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
                                                        // Closes the heroes slot.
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
                                            if (stream.available() != 0) {
                                                // Unkept column requested with 32, matching the lone
                                                // write(32) in writeBody's defense section.
                                                switch (resolveFieldAction(32, stream)) {
                                                    case READ:
                                                        // value is read but not stored
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            // The read advances the stream so that sector lines
                                                            // up.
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
                                                            // sector, a kept int column, tagged 16.
                                                            entry.sector = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                // First of three unkept 32 columns after sector.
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
                                            if (stream.available() != 0) {
                                                // Third unkept 32 column.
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
                                                            // VictoryStatus fallback to NONE.
                                                            entry.stars = index >= 0 && index < VictoryStatus.getValues().length ? VictoryStatus.getValues()[index]
                                                                    : VictoryStatus.NONE;
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            if (stream.available() != 0) {
                                                switch (resolveFieldAction(16, stream)) {
                                                    case READ:
                                                        // Observer slot for the defense list.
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
                                                        // Closes the observer slot.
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
                                                            // heroCount, an int column independent of the heroes
                                                            // list.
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
                                                        // Sizes pass for the defense list's maps, with one
                                                        // fresh EnumMap per entry.
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            entry.resourceLosses = new EnumMap<>(ResourceType.class);
                                                            // Unbounded readInt, so a negative size leaves that
                                                            // entry's map empty.
                                                            sizes.add(DataStreams.readInt(stream));
                                                        }
                                                        List<List<ResourceType>> keyLists = new ArrayList<>();
                                                        int keyPosition = 0;
                                                        for (BattleEntry entry : battleLogs.defenseLog.battles) {
                                                            keyLists.add(new ArrayList<>());
                                                            int size = sizes.get(keyPosition);
                                                            for (int j = 0; j < size; j++) {
                                                                int index = DataStreams.readInt(stream);
                                                                // Unknown key ordinals become GOLD.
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
                                                                // Values are read in the same order as the keys.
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
                                                                // Duplicate keys overwrite, so the later value wins.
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
                                                            // turn, the last defense column.
                                                            entry.turn = DataStreams.readInt(stream);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                }
                                            }
                                            // Closes the defense battle list slot.
                                            stream.resetToMark();
                                            break;
                                        case RETURN:
                                            return false;
                                    }
                                }
                                // Closes the defenseLog slot.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // userId follows both lists inside the battleLogs slot and is read as a long.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                battleLogs.userId = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // newReplays is an int, the last value in the battleLogs slot.
                    if (stream.available() != 0) {
                        switch (resolveFieldAction(16, stream)) {
                            case READ:
                                battleLogs.newReplays = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                    }
                    // Closes the battleLogs slot. After this, only endTime remains for
                    // parseFields.
                    stream.resetToMark();
                    break;
                // RETURN on the battleLogs tag leaves the constructor's BattleLogs in place and
                // aborts the parse.
                case RETURN:
                    return false;
            }
        }
        // true covers a full read and a block that was absent or skipped alike.
        return true;
    }

    
    /**
     * Reads the marker format written by writeLegacyBody, where each of the five fields is
     * preceded by an int 42 read through DataStreams.readInt. Reading stops quietly at the first
     * missing or different marker, keeping defaults for the rest. With readAll false the first
     * marker is checked here; with readAll true it is taken as already consumed, as the stream
     * constructor arranges. Example: markers before startTime and attackerLog followed by the
     * value 7 stop the read after attackerLog, so defenderLog, battleLogs and endTime keep their
     * defaults.
     */
    protected void readFields(MarkableInputStream stream, boolean readAll) throws IOException {
        // each further field is preceded by the marker 42
        if (!readAll && (stream.available() == 0 || DataStreams.readInt(stream) != 42)) {
            return;
        }
        // startTime is an untagged long directly after its marker.
        this.startTime = DataStreams.readLong(stream);
        // A wrong marker is consumed and then dropped, and nothing tells the caller that decoding
        // stopped here.
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) {
            return;
        }
        this.attackerLog = new BasicKingdomInfo();
        // The nested object reads its own part with readFull and is passed false. What that flag
        // means belongs to BasicKingdomInfo.
        this.attackerLog.readFull(stream, false);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) {
            return;
        }
        this.defenderLog = new BasicKingdomInfo();
        // The same call for the defender, so both kingdom parts share one format.
        this.defenderLog.readFull(stream, false);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) {
            return;
        }
        // battleLogs is filled by readLegacyFields here, not by readLayout.
        this.battleLogs = new BattleLogs();
        // readLegacyFields must consume exactly the bytes that BattleLogs.writeLegacyBody
        // produces, or the next marker check reads the wrong int and stops.
        this.battleLogs.readLegacyFields(stream, false);
        if (stream.available() == 0 || DataStreams.readInt(stream) != 42) {
            return;
        }
        // endTime is the last value, and nothing after it is read.
        this.endTime = DataStreams.readLong(stream);
    }

    /**
     * Reads an int count and checks it against the bytes still available before any list is built.
     * readLayout uses it for each list size, but not for the resource-loss map sizes.
     */
    private static int readCount(MarkableInputStream stream) throws IOException {
        int count = DataStreams.readInt(stream);
        // Example: 0 passes and yields an empty list, and -1 throws. With 40 bytes left, 40 passes
        // and 41 throws, so in effect each element is taken to need at least one byte.
        if (count < 0 || count > stream.available()) {
            throw new IOException("Invalid element count: " + count);
        }
        return count;
    }

    /**
     * Writes the tagged body that parseFields reads. A byte 16 precedes each present field, and a
     * single byte 32 with no values follows it where readLayout reads four columns it does not
     * keep. reserveLength and patchLength calls bracket each nested block, at the positions where
     * the reader calls mark and resetToMark. Battle lists are written by column, each column
     * walking the list in iteration order.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // The leading 16 is the tag for startTime. The version byte that the stream constructor
        // checks is not written here.
        out.write(16);
        // Scalars are unboxed with longValue or intValue. A null startTime, endTime or any null
        // boxed field below throws NullPointerException partway through, and the stream keeps the
        // bytes written so far.
        DataStreams.writeLong(out, startTime.longValue());
        // Tag for the attacker block, followed by the slot that holds it.
        out.write(16);
        // Opens the attacker slot. It is closed by the second of the two patchLength calls after
        // the flag values.
        out.reserveLength();
        out.write(16);
        // Each value inside the block has its own 16 tag, matching the per-field
        // resolveFieldAction calls in parseAttackerLog.
        DataStreams.writeLong(out, attackerLog.kingdomID.longValue());
        out.write(16);
        DataStreams.writeString(out, attackerLog.name);
        out.write(16);
        // Nested slot for the flag, opened after its tag.
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, attackerLog.flag.trimStyle.intValue());
        out.write(16);
        DataStreams.writeInt(out, attackerLog.flag.emblem.intValue());
        out.write(16);
        // Enums are written as ordinal(), so the reader's lookup by index depends on Tier keeping
        // its constant order.
        DataStreams.writeInt(out, attackerLog.flag.baseColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, attackerLog.flag.iconColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, attackerLog.flag.baseColorValue.intValue());
        out.write(16);
        DataStreams.writeInt(out, attackerLog.flag.iconColorValue.intValue());
        // The first patchLength closes the flag slot and the second the attacker slot, inner
        // before outer.
        out.patchLength();
        out.patchLength();
        // Tag for the defender block.
        out.write(16);
        // defenderLog uses exactly the attackerLog layout, including its nested flag slot, so the two
        // blocks must change together.
        out.reserveLength();
        out.write(16);
        DataStreams.writeLong(out, defenderLog.kingdomID.longValue());
        out.write(16);
        DataStreams.writeString(out, defenderLog.name);
        out.write(16);
        out.reserveLength();
        out.write(16);
        DataStreams.writeInt(out, defenderLog.flag.trimStyle.intValue());
        out.write(16);
        DataStreams.writeInt(out, defenderLog.flag.emblem.intValue());
        out.write(16);
        DataStreams.writeInt(out, defenderLog.flag.baseColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, defenderLog.flag.iconColor.ordinal());
        out.write(16);
        DataStreams.writeInt(out, defenderLog.flag.baseColorValue.intValue());
        out.write(16);
        DataStreams.writeInt(out, defenderLog.flag.iconColorValue.intValue());
        // Closes the defender's flag slot, then the defender slot.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // This slot wraps both logs plus lastBattleTime and unreadCount. It is closed by the
        // patchLength just before endTime.
        out.reserveLength();
        // Tag and slot for attackLog, nested inside the battleLogs slot opened just above.
        out.write(16);
        out.reserveLength();
        out.write(16);
        // Slot for the attack battle list. The size follows with no tag, as readLayout's readCount
        // expects.
        out.reserveLength();
        // This size fixes how many values each following column of the list must hold, and
        // readLayout creates exactly that many entries.
        DataStreams.writeInt(out, battleLogs.attackLog.battles.size());
        out.write(16);
        // One long per entry, taken from getTime().
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.time.getTime());
        }
        out.write(16);
        // Slot for the attacker user group.
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            // Every column walks battles in list order, and the reader assigns values to entries
            // in that same order, so the list must not change while writing is in progress.
            DataStreams.writeLong(out, entry.attacker.userID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.attacker.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.battleRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.battleRank.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.attacker.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.kingdomRole.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.attacker.userLastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.arenaRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attacker.arenaRank.intValue());
        }
        // Closes the attacker group slot.
        out.patchLength();
        out.write(16);
        // Slot for attackerKingdom. The flag slot is nested inside it further down.
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.attackerKingdom.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.attackerKingdom.name);
        }
        out.write(16);
        // Nested flag slot inside attackerKingdom.
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.trimStyle.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.emblem.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.baseColor.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.iconColor.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.baseColorValue.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.iconColorValue.intValue());
        }
        // Closes the flag slot, then the attackerKingdom slot.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // Slot for the defender user group, with the same nine columns as the attacker group.
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.defender.userID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.defender.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.battleRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.battleRank.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.defender.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.kingdomRole.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.defender.userLastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.arenaRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defender.arenaRank.intValue());
        }
        // Closes the defender group slot.
        out.patchLength();
        out.write(16);
        // Slot for defenderKingdom.
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.defenderKingdom.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.defenderKingdom.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.trimStyle.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.emblem.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.baseColor.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.iconColor.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.baseColorValue.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.iconColorValue.intValue());
        }
        // Closes defenderKingdom's flag slot, then defenderKingdom itself.
        out.patchLength();
        out.patchLength();
        // Flat per-entry columns follow, each with only a 16 tag and no slot.
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.score.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.victory.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.durationMillis.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            // date uses getTime() just as time does.
            DataStreams.writeLong(out, entry.date.getTime());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            // mode and zone are written as ordinals, which the reader maps back with range-checked
            // lookups.
            DataStreams.writeInt(out, entry.mode.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.zone.ordinal());
        }
        out.write(16);
        // Slot for the units block. Every entry's unit count goes first, back to back, before any
        // unit column.
        out.reserveLength();
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.attackerUnits.size());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            // Nested loops flatten units across entries in the order readLayout rebuilds them: all
            // of the first entry's units, then the second's.
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.type.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.count.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.level.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.killed.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.team.intValue());
            }
        }
        // Closes the units slot.
        out.patchLength();
        out.write(16);
        // Slot for the heroes block, laid out like the units block.
        out.reserveLength();
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.heroes.size());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeInt(out, logEntry.type.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeInt(out, logEntry.tier.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeInt(out, logEntry.level.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeBoolean(out, logEntry.killed.booleanValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeInt(out, logEntry.team.intValue());
            }
        }
        // Closes the heroes slot.
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.shielded.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.kills.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.deaths.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.casualties.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.rounds.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.power.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.morale.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.luck.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.wallLevel.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.gates.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.seed.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.note);
        }
        // A single 32 with no values, at the position where readLayout asks about its first unkept
        // column.
        out.write(32);
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.sector.intValue());
        }
        // Three more 32 bytes for the three unkept columns after sector, again with no values.
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.stars.ordinal());
        }
        out.write(16);
        // Slot for the observer group.
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.observer.userID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeString(out, entry.observer.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.observer.battleRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.observer.battleRank.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.observer.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.observer.kingdomRole.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeLong(out, entry.observer.userLastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.observer.arenaRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.observer.arenaRank.intValue());
        }
        // Closes the observer slot.
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.heroCount.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.isFinal.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.isRetreat.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeBoolean(out, entry.isSurrender.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.unitsLost.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.unitsKilled.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.goldStolen.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.foodStolen.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.timesAttacked.intValue());
        }
        // Tag for the resource-loss maps. Each entry's map size comes first, in list order.
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.resourceLosses.size());
        }
        // keys are written first, then the values in the same key order
        Map<Object, List<ResourceType>> attackEventKeys = new HashMap<>();
        // The HashMap is keyed by the map objects themselves, and Map equality is by content, so
        // two entries with equal maps share one key list. Equal maps hold the same keys, so the
        // values written below still line up.
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            attackEventKeys.put(entry.resourceLosses, new ArrayList<>());
            // Keys are written in the map's own iteration order, which for an EnumMap is ordinal
            // order, and that order is recorded for the value pass.
            for (ResourceType eventType : entry.resourceLosses.keySet()) {
                DataStreams.writeInt(out, eventType.ordinal());
                attackEventKeys.get(entry.resourceLosses).add(eventType);
            }
        }
        // Values are written in the recorded key order, so the reader's positional pairing matches
        // each value to its key.
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            for (ResourceType eventType : attackEventKeys.get(entry.resourceLosses)) {
                DataStreams.writeInt(out, entry.resourceLosses.get(eventType).intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.attackLog.battles) {
            DataStreams.writeInt(out, entry.turn.intValue());
        }
        // Closes the attack battle list slot, then the attackLog slot.
        out.patchLength();
        out.patchLength();
        // Tag and slot for defenseLog, laid out exactly like attackLog above.
        out.write(16);
        out.reserveLength();
        out.write(16);
        out.reserveLength();
        // Untagged size of the defense list.
        DataStreams.writeInt(out, battleLogs.defenseLog.battles.size());
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.time.getTime());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.attacker.userID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.attacker.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.battleRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.battleRank.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.attacker.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.kingdomRole.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.attacker.userLastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.arenaRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attacker.arenaRank.intValue());
        }
        // Closes the defense list's attacker slot.
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.attackerKingdom.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.attackerKingdom.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.trimStyle.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.emblem.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.baseColor.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.iconColor.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.baseColorValue.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerKingdom.flag.iconColorValue.intValue());
        }
        // Closes the flag slot, then the attackerKingdom slot, for the defense list.
        out.patchLength();
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.defender.userID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.defender.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.battleRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.battleRank.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.defender.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.kingdomRole.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.defender.userLastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.arenaRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defender.arenaRank.intValue());
        }
        out.patchLength();
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.defenderKingdom.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.defenderKingdom.name);
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.trimStyle.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.emblem.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.baseColor.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.iconColor.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.baseColorValue.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.defenderKingdom.flag.iconColorValue.intValue());
        }
        // Closes defenderKingdom's flag slot and then the defenderKingdom slot.
        out.patchLength();
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.score.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.victory.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.durationMillis.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.date.getTime());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.mode.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.zone.ordinal());
        }
        out.write(16);
        // Units slot for the defense list, with per-entry counts first.
        out.reserveLength();
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.attackerUnits.size());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.type.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.count.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.level.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.killed.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (UnitSummary slot : entry.attackerUnits) {
                DataStreams.writeInt(out, slot.team.intValue());
            }
        }
        // Closes the units slot.
        out.patchLength();
        out.write(16);
        // Heroes slot for the defense list.
        out.reserveLength();
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.heroes.size());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeInt(out, logEntry.type.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeInt(out, logEntry.tier.ordinal());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeInt(out, logEntry.level.intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeBoolean(out, logEntry.killed.booleanValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (HeroSummary logEntry : entry.heroes) {
                DataStreams.writeInt(out, logEntry.team.intValue());
            }
        }
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.shielded.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.kills.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.deaths.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.casualties.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.rounds.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.power.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.morale.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.luck.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.wallLevel.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.gates.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.seed.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.note);
        }
        // A single 32 for the first unkept column.
        out.write(32);
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.sector.intValue());
        }
        // Three 32 bytes for the three unkept columns after sector.
        out.write(32);
        out.write(32);
        out.write(32);
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.stars.ordinal());
        }
        out.write(16);
        out.reserveLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.observer.userID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeString(out, entry.observer.name);
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.observer.battleRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.observer.battleRank.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.observer.kingdomID.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.observer.kingdomRole.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeLong(out, entry.observer.userLastActive.longValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.observer.arenaRankClass.ordinal());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.observer.arenaRank.intValue());
        }
        out.patchLength();
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.heroCount.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.isFinal.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.isRetreat.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeBoolean(out, entry.isSurrender.booleanValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.unitsLost.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.unitsKilled.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.goldStolen.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.foodStolen.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.timesAttacked.intValue());
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.resourceLosses.size());
        }
        // keys are written first, then the values in the same key order
        Map<Object, List<ResourceType>> defenseEventKeys = new HashMap<>();
        // Keyed by map content, as in the attack list, with equal maps sharing one key list.
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            defenseEventKeys.put(entry.resourceLosses, new ArrayList<>());
            for (ResourceType eventType : entry.resourceLosses.keySet()) {
                DataStreams.writeInt(out, eventType.ordinal());
                defenseEventKeys.get(entry.resourceLosses).add(eventType);
            }
        }
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            for (ResourceType eventType : defenseEventKeys.get(entry.resourceLosses)) {
                DataStreams.writeInt(out, entry.resourceLosses.get(eventType).intValue());
            }
        }
        out.write(16);
        for (BattleEntry entry : battleLogs.defenseLog.battles) {
            DataStreams.writeInt(out, entry.turn.intValue());
        }
        // Closes the defense list slot, then the defenseLog slot.
        out.patchLength();
        out.patchLength();
        out.write(16);
        // userId and newReplays follow both lists inside the battleLogs slot.
        DataStreams.writeLong(out, battleLogs.userId.longValue());
        out.write(16);
        DataStreams.writeInt(out, battleLogs.newReplays.intValue());
        out.patchLength();
        out.write(16);
        // endTime is written outside every slot as the last top-level field.
        DataStreams.writeLong(out, endTime.longValue());
    }

    /**
     * Writes the marker format that readFields reads: an int 42 before each of the five fields,
     * with the nested parts delegated to their own writeLegacyBody. There are no tags or slots, so
     * a value can only be found by its position after the markers. readFields with readAll false
     * checks the first marker itself. The stream constructor instead consumes a 42 byte and three
     * zero bytes, then calls it with readAll true.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // First marker. readFields checks for it only when readAll is false.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, startTime.longValue());
        DataStreams.writeInt(out, 42);
        // The kingdom part is written by BasicKingdomInfo and read back by its readFull, which
        // readFields calls.
        attackerLog.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        defenderLog.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        // BattleLogs writes its own legacy part, and readFields reads it back with
        // readLegacyFields.
        battleLogs.writeLegacyBody(out);
        DataStreams.writeInt(out, 42);
        // endTime comes last, after the fifth marker.
        DataStreams.writeLong(out, endTime.longValue());
    }

    /**
     * Joins the five fields into one line in declaration order. Null fields print as null through
     * string concatenation, and nested objects print through their own toString.
     */
    public String toString() {
        String warIDText = "startTime=" + startTime;
        String kingdomAText = ", attackerLog=" + attackerLog;
        String kingdomBText = ", defenderLog=" + defenderLog;
        String battleLogsText = ", battleLogs=" + battleLogs;
        String lastViewedText = ", endTime=" + endTime;
        return "WarBattleLogs [" + warIDText + kingdomAText + kingdomBText + battleLogsText + lastViewedText + "]";
    }
}
