/*
 * Holds a flat record of boolean, int and long values, nested BasicKingdomInfo records and eight
 * Object slots, and turns it into a message body or back in one of two layouts. The stream
 * constructor picks the layout from the first body byte and hands off to readFields or
 * readLegacyFields. Both fill the public fields in place and stop early when input runs out or a
 * check says stop, leaving later fields as they were. writeBody and writeLegacyBody emit the same
 * field sequence, so all four methods must keep one identical order.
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
 * Wire message "BasicWarInfo1". Tagged (V2) layout: each field behind tag 16 in the order declared; nested messages,
 * lists and maps are framed by a length. Legacy (V1) layout: each field behind an int 42.
 */
public class WarInfo extends Message {

    /**
     * Every Boolean, Integer and Long field starts boxed at false or zero rather than null. A
     * message built with the no-argument constructor, or cut short on read, still holds false or
     * zero in each of these slots.
     */
    public Boolean active = false;
    /**
     * Each BasicKingdomInfo field starts as its own fresh instance, so both writers can call
     * writeBody on it without any prior assignment. A successful read replaces the instance with a
     * new one instead of filling the existing one.
     */
    public BasicKingdomInfo attacker = new BasicKingdomInfo();
    public Integer attackerScore = 0;
    public BasicKingdomInfo attackingKingdom = new BasicKingdomInfo();
    public Long battleEndTime = 0L;
    public Long battleStartTime = 0L;
    public Boolean complete = false;
    public Long created = 0L;
    public BasicKingdomInfo defender = new BasicKingdomInfo();
    public Integer defenderScore = 0;
    public BasicKingdomInfo defendingKingdom = new BasicKingdomInfo();
    public Long duration = 0L;
    public Long endTime = 0L;
    public Long endsAt = 0L;
    public Long expires = 0L;
    public Boolean finished = false;
    public Long id = 0L;
    public Boolean isActive = false;
    public Boolean isFinal = false;
    public Boolean isFinished = false;
    public BasicKingdomInfo kingdom = new BasicKingdomInfo();
    /**
     * kingdomA, kingdomAScore, kingdomB, kingdomBScore, lastAttackEndTime, statsA, statsB and
     * timeRemaining are typed Object and start null. No reader here assigns them, so they change
     * only when calling code sets them.
     */
    public Object kingdomA = null;
    public Object kingdomAScore = null;
    public Object kingdomB = null;
    public Object kingdomBScore = null;
    public BasicKingdomInfo kingdomOne = new BasicKingdomInfo();
    public BasicKingdomInfo kingdomTwo = new BasicKingdomInfo();
    public Object lastAttackEndTime = null;
    public Long lastEventTime = 0L;
    public Long lastUpdate = 0L;
    public Long lastUpdateTime = 0L;
    public Boolean locked = false;
    public Integer maxPlayers = 0;
    public Integer maxRounds = 0;
    /**
     * name is a Long, read with readLong and written with writeLong exactly like the other Long
     * fields, so it occupies a long-sized value in both layouts.
     */
    public Long name = 0L;
    public Long nextWarTime = 0L;
    public BasicKingdomInfo opponent = new BasicKingdomInfo();
    public Integer phase = 0;
    public Long preparationEndTime = 0L;
    public Integer round = 0;
    public Integer score = 0;
    public Long seed = 0L;
    public Long startTime = 0L;
    public Object statsA = null;
    public Object statsB = null;
    public Object timeRemaining = null;
    public Long updateTime = 0L;
    /**
     * warID and warId are two separate fields, each with its own slot. The declaration order sorts
     * names by character code, which puts warID before warId, and every read and write sequence
     * follows that order. A new field must go in at the same position in all four methods.
     */
    public Long warID = 0L;
    public Long warId = 0L;
    public Long winnerId = 0L;
    public Boolean won = false;

    /**
     * Builds a message with every field at its initializer value, ready to be filled in and
     * written out. Unlike the stream constructor, it sets no protocol version itself.
     */
    public WarInfo() {
        super("BasicWarInfo1");
    }

    /**
     * Parses a body whose first byte names the layout: 42 followed by three zero bytes gives the
     * legacy layout, 43 gives the tagged layout, and anything else throws. The layout bytes are
     * consumed here, so the field readers start right after them.
     */
    public WarInfo(MarkableInputStream in) throws IOException {
        super("BasicWarInfo1", in);
        // An empty body yields V1 with every field at its default.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // Example: a body starting 43 goes to readFields, and one starting 42, 0, 0, 0 goes to the
        // legacy path. One starting 42, 0, 5 fails on its third byte and throws with '42' in the
        // message, since the message reports only this first byte.
        final int type = in.read();
        if (type == 42) {
            // The three reads short-circuit: the first nonzero byte ends the check, so any bytes
            // after it are left unread when the exception is thrown.
            if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                // Passing true makes readLegacyFields read active straight away without consuming
                // another marker first. The 42 and three zero bytes read above are the only header
                // this path checks.
                readLegacyFields(in, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + type + "'");
            }
        } else if (type == 43) {
            // The boolean from readFields is not checked here, so a RETURN from the resolver only
            // leaves the remaining fields at their defaults. No protocol version is set on this
            // branch, unlike the two V1 paths above.
            readFields(in);
        } else {
            // Any first byte other than 42 or 43 lands here, so the constructor throws before any
            // field is read and no instance reaches the caller.
            throw new RuntimeException("Incompatable grunt version '" + type + "'");
        }
    }

    /** Reads the tagged fields in order; false when the resolver asks to stop. */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // Each of the following blocks handles one field in the fixed order and runs only while
        // bytes remain, so a body that ends early leaves every later field untouched and still
        // yields true. Example: a body holding just active's slot sets active, then finds
        // available() at zero for each later block and falls through to return true.
        if (in.available() != 0) {
            // resolveFieldAction is asked with the same tag, 16, for every field, so fields are
            // told apart only by their position in this sequence, never by the tag value.
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.active = DataStreams.readBoolean(in);
                    break;
                }
                // RETURN ends the whole read at once with false. Fields read before this point
                // keep their new values, because each assignment is made as soon as its value is
                // read.
                case RETURN:
                    return false;
                // Any other action skips this field without reading a value, leaves it as it was,
                // and moves on to the next block.
                default:
                    break;
            }
        }
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // The nested record is read into a new BasicKingdomInfo between in.mark() and
                    // in.resetToMark() and only then assigned. If value0.readFields throws,
                    // attacker still holds its earlier instance.
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    // The nested reader's boolean result is ignored. A nested RETURN still leads
                    // to the assignment below, with the nested fields read so far and defaults for
                    // the rest.
                    value0.readFields(in);
                    in.resetToMark();
                    this.attacker = value0;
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
                    // Int fields use DataStreams.readInt to match the writeInt call for the same
                    // slot in writeBody. Reading a slot with the wrong width would misplace every
                    // field after it.
                    this.attackerScore = DataStreams.readInt(in);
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
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.attackingKingdom = value0;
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
                    // Long fields pair readLong here with writeLong in writeBody. battleEndTime
                    // comes before battleStartTime only because the sequence follows declaration
                    // order.
                    this.battleEndTime = DataStreams.readLong(in);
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
                    this.battleStartTime = DataStreams.readLong(in);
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
                    this.complete = DataStreams.readBoolean(in);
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
                    this.created = DataStreams.readLong(in);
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
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.defender = value0;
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
                    this.defenderScore = DataStreams.readInt(in);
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
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.defendingKingdom = value0;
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
                    this.duration = DataStreams.readLong(in);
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
                    this.endTime = DataStreams.readLong(in);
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
                    this.endsAt = DataStreams.readLong(in);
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
                    this.expires = DataStreams.readLong(in);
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
                    this.finished = DataStreams.readBoolean(in);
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
                    this.id = DataStreams.readLong(in);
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
                    this.isActive = DataStreams.readBoolean(in);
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
                    this.isFinal = DataStreams.readBoolean(in);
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
                    this.isFinished = DataStreams.readBoolean(in);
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
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.kingdom = value0;
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // This Object slot still consults resolveFieldAction, matching the bare tag writeBody
        // emits for kingdomA. A RETURN here ends the read like any other field, and a READ
        // consumes nothing beyond what the resolver itself takes.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.kingdomA keeps its default: its type has no wire form.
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
                    // this.kingdomAScore keeps its default: its type has no wire form.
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
                    // this.kingdomB keeps its default: its type has no wire form.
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
                    // this.kingdomBScore keeps its default: its type has no wire form.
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
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.kingdomOne = value0;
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
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.kingdomTwo = value0;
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
                    // this.lastAttackEndTime keeps its default: its type has no wire form.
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
                    this.lastEventTime = DataStreams.readLong(in);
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
                    this.lastUpdate = DataStreams.readLong(in);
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
                    this.lastUpdateTime = DataStreams.readLong(in);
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
                    this.locked = DataStreams.readBoolean(in);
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
                    this.maxPlayers = DataStreams.readInt(in);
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
                    this.maxRounds = DataStreams.readInt(in);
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
                    this.name = DataStreams.readLong(in);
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
                    this.nextWarTime = DataStreams.readLong(in);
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
                    in.mark();
                    BasicKingdomInfo value0 = new BasicKingdomInfo();
                    value0.readFields(in);
                    in.resetToMark();
                    this.opponent = value0;
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // phase is read as an int while the next slot, preparationEndTime, is a long. Reading
        // phase with readLong would push preparationEndTime and every field after it off its
        // bytes.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.phase = DataStreams.readInt(in);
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
                    this.preparationEndTime = DataStreams.readLong(in);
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
                    this.round = DataStreams.readInt(in);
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
                    this.score = DataStreams.readInt(in);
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
                    this.seed = DataStreams.readLong(in);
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
                    this.startTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // statsA, statsB and timeRemaining take one resolver call each and no payload, three in a
        // row. A RETURN on any of them still stops the read before updateTime.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    // this.statsA keeps its default: its type has no wire form.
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
                    // this.statsB keeps its default: its type has no wire form.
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
                    // this.timeRemaining keeps its default: its type has no wire form.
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
                    this.updateTime = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // warID and then warId are read into separate fields. writeBody emits both slots
        // unconditionally, so a body from it always carries both values.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.warID = DataStreams.readLong(in);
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
                    this.warId = DataStreams.readLong(in);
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
                    this.winnerId = DataStreams.readLong(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // won is the last slot. Once it is handled, the method returns true even if bytes remain,
        // and any such extra bytes are left in the stream for the caller.
        if (in.available() != 0) {
            switch (resolveFieldAction(16, in)) {
                case READ: {
                    this.won = DataStreams.readBoolean(in);
                    break;
                }
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        // true means the sequence ran to its end, whether each field was read, skipped by the
        // resolver, or passed over because input had ended.
        return true;
    }

    /**
     * Reads the legacy layout, where each field is preceded by an int marker that must equal 42.
     * The first failed check returns at once, leaving that field and every later one as they were.
     * headless skips the marker check for the first field only, which the stream constructor
     * relies on after its own header check.
     */
    public void readLegacyFields(MarkableInputStream in, boolean headless) throws IOException {
        // With headless false, an empty stream or a first marker other than 42 returns before any
        // field is set. Example: a stream starting with int 7 has that int consumed by readInt and
        // then returns, so the 7 is no longer in the stream.
        if (headless || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            this.active = DataStreams.readBoolean(in);
        } else {
            return;
        }
        // The marker int is read even when it turns out not to be 42, so a mismatch consumes it
        // before returning. The available() test comes first and, by short-circuit, keeps readInt
        // from running on an empty stream.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // Nested kingdoms use BasicKingdomInfo's tagged readFields even in this layout,
            // matching writeLegacyBody, which writes them with the tagged writeBody. The same
            // mark, read, reset and assign order as in readFields applies.
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.attacker = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.attackerScore = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.attackingKingdom = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.battleEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.battleStartTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.complete = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.created = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.defender = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.defenderScore = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.defendingKingdom = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.duration = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.endsAt = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.expires = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.finished = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.id = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isActive = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isFinal = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.isFinished = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.kingdom = value0;
        } else {
            return;
        }
        // For the Object slots, only the 42 marker is consumed. writeLegacyBody likewise writes a
        // marker with nothing after it, so the positions of later fields stay aligned.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.kingdomA keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.kingdomAScore keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.kingdomB keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.kingdomBScore keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.kingdomOne = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.kingdomTwo = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.lastAttackEndTime keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastEventTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUpdate = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.lastUpdateTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.locked = DataStreams.readBoolean(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxPlayers = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.maxRounds = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.name = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.nextWarTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            in.mark();
            BasicKingdomInfo value0 = new BasicKingdomInfo();
            value0.readFields(in);
            in.resetToMark();
            this.opponent = value0;
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.phase = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.preparationEndTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.round = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.score = DataStreams.readInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.seed = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.startTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.statsA keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.statsB keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            // this.timeRemaining keeps its default: its type has no wire form.
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.updateTime = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.warID = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.warId = DataStreams.readLong(in);
        } else {
            return;
        }
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.winnerId = DataStreams.readLong(in);
        } else {
            return;
        }
        // won is the last slot. The method ends after it with no return value, so callers cannot
        // tell a full read from an early stop, unlike with readFields.
        if (in.available() != 0 && DataStreams.readInt(in) == 42) {
            this.won = DataStreams.readBoolean(in);
        } else {
            return;
        }
    }

    /**
     * Writes the tagged layout: the tag 16 before every slot, then the value, in the order
     * readFields expects. The eight Object slots get the tag and nothing else. Nested kingdoms are
     * written through their own writeBody between reserveLength and patchLength.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // Tags here go through out.write, while writeLegacyBody writes its 42 markers with
        // DataStreams.writeInt. Example: a fresh message begins with tag 16 and then
        // writeBoolean's form of false.
        out.write(16);
        DataStreams.writeBoolean(out, this.active);
        out.write(16);
        // Each reserveLength in this method is closed by its patchLength before the next tag is
        // written, so one bracket holds exactly one nested body.
        out.reserveLength();
        // attacker must not be null here. writeBody is called on it directly, so a caller that
        // sets any nested kingdom field to null makes this write throw a NullPointerException.
        this.attacker.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.attackerScore);
        out.write(16);
        out.reserveLength();
        this.attackingKingdom.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.battleEndTime);
        out.write(16);
        DataStreams.writeLong(out, this.battleStartTime);
        out.write(16);
        DataStreams.writeBoolean(out, this.complete);
        out.write(16);
        DataStreams.writeLong(out, this.created);
        out.write(16);
        out.reserveLength();
        this.defender.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.defenderScore);
        out.write(16);
        out.reserveLength();
        this.defendingKingdom.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeLong(out, this.duration);
        out.write(16);
        DataStreams.writeLong(out, this.endTime);
        out.write(16);
        DataStreams.writeLong(out, this.endsAt);
        out.write(16);
        DataStreams.writeLong(out, this.expires);
        out.write(16);
        DataStreams.writeBoolean(out, this.finished);
        out.write(16);
        DataStreams.writeLong(out, this.id);
        out.write(16);
        DataStreams.writeBoolean(out, this.isActive);
        out.write(16);
        DataStreams.writeBoolean(out, this.isFinal);
        out.write(16);
        DataStreams.writeBoolean(out, this.isFinished);
        out.write(16);
        out.reserveLength();
        this.kingdom.writeBody(out);
        out.patchLength();
        // The bare tag is still written for kingdomA so this slot lines up with the resolver call
        // readFields makes for it. Dropping it would move kingdomOne and everything after it one
        // slot earlier than the reader expects.
        out.write(16);
        // this.kingdomA is not written: its type has no wire form.
        out.write(16);
        // this.kingdomAScore is not written: its type has no wire form.
        out.write(16);
        // this.kingdomB is not written: its type has no wire form.
        out.write(16);
        // this.kingdomBScore is not written: its type has no wire form.
        out.write(16);
        out.reserveLength();
        this.kingdomOne.writeBody(out);
        out.patchLength();
        out.write(16);
        out.reserveLength();
        this.kingdomTwo.writeBody(out);
        out.patchLength();
        out.write(16);
        // this.lastAttackEndTime is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.lastEventTime);
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdate);
        out.write(16);
        DataStreams.writeLong(out, this.lastUpdateTime);
        out.write(16);
        DataStreams.writeBoolean(out, this.locked);
        out.write(16);
        DataStreams.writeInt(out, this.maxPlayers);
        out.write(16);
        DataStreams.writeInt(out, this.maxRounds);
        out.write(16);
        DataStreams.writeLong(out, this.name);
        out.write(16);
        DataStreams.writeLong(out, this.nextWarTime);
        out.write(16);
        out.reserveLength();
        this.opponent.writeBody(out);
        out.patchLength();
        out.write(16);
        DataStreams.writeInt(out, this.phase);
        out.write(16);
        DataStreams.writeLong(out, this.preparationEndTime);
        out.write(16);
        DataStreams.writeInt(out, this.round);
        out.write(16);
        DataStreams.writeInt(out, this.score);
        out.write(16);
        DataStreams.writeLong(out, this.seed);
        out.write(16);
        DataStreams.writeLong(out, this.startTime);
        out.write(16);
        // this.statsA is not written: its type has no wire form.
        out.write(16);
        // this.statsB is not written: its type has no wire form.
        out.write(16);
        // this.timeRemaining is not written: its type has no wire form.
        out.write(16);
        DataStreams.writeLong(out, this.updateTime);
        out.write(16);
        DataStreams.writeLong(out, this.warID);
        out.write(16);
        DataStreams.writeLong(out, this.warId);
        out.write(16);
        DataStreams.writeLong(out, this.winnerId);
        // won is written last, matching the last block of readFields. A field added to the class
        // needs a line here, in writeLegacyBody, in both readers and in toString, each at the same
        // position.
        out.write(16);
        DataStreams.writeBoolean(out, this.won);
    }

    /**
     * Writes the legacy layout: DataStreams.writeInt(out, 42) before every slot, then its value,
     * in the order readLegacyFields reads them. Nested kingdoms are still written with the tagged
     * writeBody, the form readLegacyFields reads them back with.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        // Example: a fresh message starts with the marker 42 and then active's false value. For
        // the Object slots, only the marker is emitted.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.active);
        DataStreams.writeInt(out, 42);
        // As in writeBody, the nested kingdom is bracketed by reserveLength and patchLength.
        // attacker must be non-null, since writeBody is called on it directly.
        out.reserveLength();
        this.attacker.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.attackerScore);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.attackingKingdom.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.battleEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.battleStartTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.complete);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.created);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.defender.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.defenderScore);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.defendingKingdom.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.duration);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.endsAt);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.expires);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.finished);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.id);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isActive);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isFinal);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.isFinished);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.kingdom.writeBody(out);
        out.patchLength();
        // The four markers for kingdomA through kingdomBScore are written back to back with no
        // values between them, matching the four marker-only checks in readLegacyFields.
        DataStreams.writeInt(out, 42);
        // this.kingdomA is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.kingdomAScore is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.kingdomB is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.kingdomBScore is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.kingdomOne.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.kingdomTwo.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        // this.lastAttackEndTime is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastEventTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdate);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.lastUpdateTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.locked);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxPlayers);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.maxRounds);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.name);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.nextWarTime);
        DataStreams.writeInt(out, 42);
        out.reserveLength();
        this.opponent.writeBody(out);
        out.patchLength();
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.phase);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.preparationEndTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.round);
        DataStreams.writeInt(out, 42);
        DataStreams.writeInt(out, this.score);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.seed);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.startTime);
        DataStreams.writeInt(out, 42);
        // this.statsA is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.statsB is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        // this.timeRemaining is not written: its type has no wire form.
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.updateTime);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.warID);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.warId);
        DataStreams.writeInt(out, 42);
        DataStreams.writeLong(out, this.winnerId);
        // won closes the sequence; readLegacyFields reads this marker and value last and then
        // returns.
        DataStreams.writeInt(out, 42);
        DataStreams.writeBoolean(out, this.won);
    }

    /**
     * Builds a one-line dump of every field as name=value in declaration order, wrapped as WarInfo
     * [ ... ]. Nested kingdoms print through BasicKingdomInfo's toString.
     */
    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        // The first entry has no leading comma and every later append starts with ", ", so the
        // separators come out right only while active stays first.
        out.append("active=").append(this.active);
        out.append(", attacker=").append(this.attacker);
        out.append(", attackerScore=").append(this.attackerScore);
        out.append(", attackingKingdom=").append(this.attackingKingdom);
        out.append(", battleEndTime=").append(this.battleEndTime);
        out.append(", battleStartTime=").append(this.battleStartTime);
        out.append(", complete=").append(this.complete);
        out.append(", created=").append(this.created);
        out.append(", defender=").append(this.defender);
        out.append(", defenderScore=").append(this.defenderScore);
        out.append(", defendingKingdom=").append(this.defendingKingdom);
        out.append(", duration=").append(this.duration);
        out.append(", endTime=").append(this.endTime);
        out.append(", endsAt=").append(this.endsAt);
        out.append(", expires=").append(this.expires);
        out.append(", finished=").append(this.finished);
        out.append(", id=").append(this.id);
        out.append(", isActive=").append(this.isActive);
        out.append(", isFinal=").append(this.isFinal);
        out.append(", isFinished=").append(this.isFinished);
        out.append(", kingdom=").append(this.kingdom);
        // Object fields go through StringBuilder.append(Object), which prints null for an unset
        // value rather than throwing.
        out.append(", kingdomA=").append(this.kingdomA);
        out.append(", kingdomAScore=").append(this.kingdomAScore);
        out.append(", kingdomB=").append(this.kingdomB);
        out.append(", kingdomBScore=").append(this.kingdomBScore);
        out.append(", kingdomOne=").append(this.kingdomOne);
        out.append(", kingdomTwo=").append(this.kingdomTwo);
        out.append(", lastAttackEndTime=").append(this.lastAttackEndTime);
        out.append(", lastEventTime=").append(this.lastEventTime);
        out.append(", lastUpdate=").append(this.lastUpdate);
        out.append(", lastUpdateTime=").append(this.lastUpdateTime);
        out.append(", locked=").append(this.locked);
        out.append(", maxPlayers=").append(this.maxPlayers);
        out.append(", maxRounds=").append(this.maxRounds);
        out.append(", name=").append(this.name);
        out.append(", nextWarTime=").append(this.nextWarTime);
        out.append(", opponent=").append(this.opponent);
        out.append(", phase=").append(this.phase);
        out.append(", preparationEndTime=").append(this.preparationEndTime);
        out.append(", round=").append(this.round);
        out.append(", score=").append(this.score);
        out.append(", seed=").append(this.seed);
        out.append(", startTime=").append(this.startTime);
        out.append(", statsA=").append(this.statsA);
        out.append(", statsB=").append(this.statsB);
        out.append(", timeRemaining=").append(this.timeRemaining);
        out.append(", updateTime=").append(this.updateTime);
        out.append(", warID=").append(this.warID);
        out.append(", warId=").append(this.warId);
        out.append(", winnerId=").append(this.winnerId);
        out.append(", won=").append(this.won);
        // The builder's text lands between the brackets, e.g. WarInfo [active=false, attacker=...,
        // ...] for a fresh message.
        return "WarInfo [" + out + "]";
    }
}
