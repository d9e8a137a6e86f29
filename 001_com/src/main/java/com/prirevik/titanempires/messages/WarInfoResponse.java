/*
 * Decodes and encodes one message that holds a war summary, two opposing kingdom records and a
 * recommended target id, in either of two wire forms. The stream constructor looks at the first
 * body byte and hands control to readLegacy for the marker-separated form, or to readFields for
 * the tagged form. readFields calls readInfo, readKingdomA and readKingdomB in turn and then reads
 * one trailing long. writeBody and writeLegacyBody build those same two forms from the four public
 * fields, so each reader must take exactly what its matching writer emits, field for field and
 * group for group. The read methods change the fields in place as they go, so a partly read stream
 * leaves a mix of decoded parts and defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.stream.DataStreams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WarInfoResponse carries a war's summary (info), its two sides (kingdomA, kingdomB) and
 * recommendedTarget. It reads two wire forms. In the tagged form, every field and group is
 * preceded by a 16 byte and each group sits inside a length slot. In the legacy form, sections are
 * separated by int 42 markers. In the tagged form, lists are stored column by column: one field
 * for every element, then the next field.
 */
public class WarInfoResponse extends Message {

    /**
     * A decoded message keeps these initial instances for any group the stream does not contain.
     * Each read method replaces its instance only when that group's field action is READ.
     */
    public WarInfo info = new WarInfo();
    /**
     * Starts as a fresh WarKingdomInfo, so a decoded message whose stream stops before kingdomA
     * still has a non-null side. writeBody dereferences kingdomA.info, its flag and all three
     * lists with no null check. So whatever this default instance holds in those fields decides
     * whether a message built with the no-argument constructor can be written without more setup.
     */
    public WarKingdomInfo kingdomA = new WarKingdomInfo();
    /**
     * kingdomB is written and read with the same layout as kingdomA, directly after it, and
     * readFields reaches readKingdomB only when readKingdomA returned true. Like kingdomA, it is
     * replaced only when its own group resolves to READ, and otherwise it keeps this initial
     * instance.
     */
    public WarKingdomInfo kingdomB = new WarKingdomInfo();
    /**
     * Both writers unbox this, so it must not be null when the message is written. A tagged stream
     * that ends after kingdomB leaves it at 0.
     */
    public Long recommendedTarget = 0L;

    /**
     * Builds a message for sending. Every field keeps the defaults declared above until it is set.
     */
    public WarInfoResponse() {
        // Passes the same name string as the decoding constructor, so both constructors give the
        // superclass identical names. No stream is read and no field is touched, so the message is
        // ready to be filled in and written.
        super("WarInfo1");
    }

    /**
     * Decodes a message from the bytes left after super(...) has used the stream. An empty
     * remainder gives a V1 message with all defaults. The next byte chooses the format. Any byte
     * other than 42 or 43 raises a RuntimeException, which IOException handlers do not catch.
     */
    public WarInfoResponse(MarkableInputStream str) throws IOException {
        // The superclass constructor gets the stream first. Everything below sees only the bytes
        // it leaves, so the first read() here is the first byte of the body proper. The name
        // string must stay the same as the one in the no-argument constructor.
        super("WarInfo1", str);
        // available() is the only emptiness test used. When it reports 0, V1 is chosen and nothing
        // else is read, so every field keeps its declared default, including recommendedTarget at
        // 0.
        if (str.available() == 0) {
            this.setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy format, 43 the tagged format
            int matchByte = str.read();
            // Only 42 and 43 lead anywhere, and both other outcomes end in the same
            // RuntimeException built from matchByte. That byte is the only one consumed before
            // this branch, so on the 43 path readFields starts right after it with the first field
            // action of info.
            if (matchByte == 42) {
                // These four bytes stand for the leading int 42 marker of the legacy body. That is
                // why readLegacy is called with headerRead true and begins directly at the info
                // section.
                if (str.read() == 0 && str.read() == 0 && str.read() == 0) {
                    // The legacy path sets V1 before reading the rest of the body. The tagged path
                    // below sets no version, either in this constructor or in readFields.
                    this.setProtocolVersion(ProtocolVersion.V1);
                    this.readLegacy(str, true);
                } else {
                    // The && chain stops at the first non-zero byte, so no more bytes are consumed
                    // than the check needs. For example, a body that starts 42, 5 uses two bytes
                    // and throws without reading the third and fourth. The message text reports
                    // matchByte, which is always 42 on this path, not the byte that failed the
                    // check.
                    throw new RuntimeException("Incompatable grunt version '" + matchByte + "'");
                }
            } else if (matchByte == 43) {
                // The boolean from readFields is not used here. After a RETURN, the message keeps
                // the fields filled so far and the rest stay at their defaults.
                this.readFields(str);
            } else {
                // Reached for every first-byte value other than 42 and 43. Only that one byte has
                // been consumed, and the exception text includes it as read. For example, a body
                // that starts with 7 reports '7'.
                throw new RuntimeException("Incompatable grunt version '" + matchByte + "'");
            }
        }
    }

    /**
     * Reads the tagged body in writeBody's order: info, kingdomA, kingdomB, recommendedTarget. The
     * && chain stops at the first method that returns false, so a RETURN inside info means neither
     * kingdom is read. If the stream runs out before a group, that group and everything after it
     * keep their current values, and the method still returns true.
     */
    protected boolean readFields(MarkableInputStream reader) throws IOException {
        // All three readers move the same stream forward, so each must stop exactly where the next
        // group's field action begins. A reader that leaves bytes behind or reads too far shifts
        // every later field. This is why each read method follows its section of writeBody call
        // for call, and why none of them skips bytes it does not understand.
        if (readInfo(reader) && readKingdomA(reader) && readKingdomB(reader)) {
            // recommendedTarget is the only top-level scalar. It sits outside any group, so no
            // mark or resetToMark surrounds it.
            if (reader.available() != 0) {
                // Every switch in the read methods follows the same rule. READ consumes the field,
                // and RETURN abandons the whole read with false. Any other action falls through
                // and leaves the field unchanged.
                switch (resolveFieldAction(16, reader)) {
                case READ:
                    // The primitive long from readLong is boxed into the Long field. After a
                    // successful read, recommendedTarget is therefore never null, whatever value
                    // the stream held.
                    this.recommendedTarget = DataStreams.readLong(reader);
                    break;
                case RETURN:
                    return false;
                }
            }
            // true comes back both when recommendedTarget was read and when the stream had already
            // ended after kingdomB. A caller cannot tell those two cases apart from the result
            // alone.
            return true;
        }
        // Reached only when one of the three group readers returned false, and each of them
        // returns false only on a RETURN field action. recommendedTarget keeps its current value
        // in that case, as do any groups after the one that returned.
        return false;
    }

    /**
     * Reads the info group. Its nested groups, attacker and defender with their flag, each
     * open with mark() after their field action and close with resetToMark() on the READ path.
     * Fields are positional, so adding, removing or reordering one here needs the same change in
     * writeBody. A RETURN exits at once with false and skips any pending resetToMark.
     */
    protected boolean readInfo(MarkableInputStream reader) throws IOException {
        // When nothing is left, the method goes straight to its final return true. No field action
        // is resolved and info is not replaced. An empty tagged body after the 43 byte therefore
        // leaves every field as the constructor's initializers set it, because the kingdom readers
        // take the same shortcut.
        if (reader.available() != 0) {
            // Resolves the action for the info group as a whole. Only READ enters the group and
            // replaces info. Any other action that is not RETURN leaves info as it was, and
            // readFields goes on to kingdomA.
            switch (resolveFieldAction(16, reader)) {
            case READ:
                // Paired with the resetToMark() that ends this group. Every mark added for a new
                // nested group needs its own matching reset in the same branch.
                reader.mark();
                // Replaced as soon as the group is present, even if none of its fields follow.
                // Fields missing from the stream therefore take WarInfo's constructor defaults
                // rather than values from an earlier read.
                this.info = new WarInfo();
                // Fields are guarded one by one. Once no bytes remain, every later field of the
                // group is left at its default instead of failing.
                if (reader.available() != 0) {
                    // Every block below has the same shape: check available(), resolve one field
                    // action, then read exactly one value on READ. The blocks run in writeBody's
                    // order, so the Nth block inside the info group takes the Nth field that
                    // writeBody wrote there.
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // The war's id leads the group, as in WarState's info.
                        this.info.id = DataStreams.readLong(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // startTime and the long fields after it are copied as raw long values. No
                        // conversion and no range or ordering check is applied on the way in, so
                        // an endTime earlier than startTime is accepted as it stands.
                        this.info.startTime = DataStreams.readLong(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // endTime follows startTime directly. The stream gives no field names, so
                        // only position keeps these long fields from being read into one another.
                        this.info.endTime = DataStreams.readLong(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // preparationEndTime is the fourth long in the group. A stream that runs
                        // out here leaves it and every later info field at WarInfo's constructor
                        // values, while id, startTime and endTime are already decoded.
                        this.info.preparationEndTime = DataStreams.readLong(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        this.info.battleEndTime = DataStreams.readLong(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // lastUpdateTime is the last long before the two booleans. If the stream
                        // ends here, locked and finished keep WarInfo's constructor values.
                        this.info.lastUpdateTime = DataStreams.readLong(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // locked and finished use readBoolean to match writeBoolean on the writing
                        // side. Changing a field's width on one side shifts every later field.
                        this.info.locked = DataStreams.readBoolean(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // finished is the last scalar before the nested attacker group. The
                        // attacker group's field action is therefore the next thing resolved after
                        // it.
                        this.info.finished = DataStreams.readBoolean(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    // The attacker field action is resolved even when no group follows. If it
                    // gives neither READ nor RETURN, info.attacker stays whatever new WarInfo()
                    // left there, and reading moves on to defender.
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // attacker is a group nested inside info, with its own mark/reset pair.
                        // Its object is created only in this READ branch.
                        reader.mark();
                        // A new BasicKingdomInfo is made before any of its fields are read. An
                        // attacker group that carries only kingdomID therefore leaves name and
                        // flag at BasicKingdomInfo's constructor values, not at values from an
                        // earlier decode.
                        this.info.attacker = new BasicKingdomInfo();
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                this.info.attacker.kingdomID = DataStreams.readLong(reader);
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // readString pairs with writeString in writeBody. Both sides must
                                // agree on how a string is laid out, because the flag group's
                                // field action is resolved right after it.
                                this.info.attacker.name = DataStreams.readString(reader);
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // flag is nested one level deeper, inside attacker. Its group
                                // closes before attacker's.
                                reader.mark();
                                // flag is replaced only inside this READ branch. For any other
                                // action that is not RETURN, attacker.flag keeps whatever new
                                // BasicKingdomInfo() assigned. Three marks are open from here to
                                // the matching resetToMark: info, attacker and flag.
                                this.info.attacker.flag = new KingdomFlags();
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        // trimStyle and emblem are plain ints copied without
                                        // validation, unlike the two enum-backed colour fields
                                        // that follow them.
                                        this.info.attacker.flag.trimStyle = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.info.attacker.flag.emblem = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        // Enums travel as ordinal(). Any value below 0, or at or
                                        // past the end of KingdomTier.getValues(), decodes to
                                        // KingdomTier.DEFAULT instead of throwing. For example,
                                        // with four constants, -1 and 4 both give DEFAULT.
                                        // Reordering or removing constants changes what
                                        // already-written ordinals mean.
                                        int ordinal = DataStreams.readInt(reader);
                                        // The ternary tests the lower bound first, so a negative
                                        // ordinal never reaches the array. Only an ordinal that
                                        // passes both tests is used as an index into
                                        // Tier.getValues(). The same three-way choice appears for
                                        // every Tier field in this class, in both kingdom readers.
                                        this.info.attacker.flag.baseColor = ((ordinal < 0) ? Tier.DEFAULT
                                                : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                        : Tier.getValues()[ordinal]));
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        // previousTier uses the same bounds check and DEFAULT
                                        // fallback as tier.
                                        int ordinal = DataStreams.readInt(reader);
                                        // iconColor is decoded the same way as baseColor just
                                        // above. The two are independent, so a valid baseColor and
                                        // an out-of-range iconColor in the same flag decode to a
                                        // real constant and to Tier.DEFAULT, one each.
                                        this.info.attacker.flag.iconColor = ((ordinal < 0) ? Tier.DEFAULT
                                                : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                        : Tier.getValues()[ordinal]));
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        // baseColorValue and iconColorValue are plain ints, not
                                        // ordinals. They pass through unchecked and have no
                                        // DEFAULT fallback, so any int the stream holds is stored.
                                        this.info.attacker.flag.baseColorValue = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.info.attacker.flag.iconColorValue = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes the flag group. The following resetToMark closes
                                // attacker, innermost first.
                                reader.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Reached whether or not the nested flag group was present, because the
                        // flag switch falls through for every action that is not RETURN. The
                        // attacker mark is therefore always matched on this path.
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // defender has exactly attacker's layout, including its nested flag group. The
                // two blocks must keep the same field order.
                if (reader.available() != 0) {
                    // defender is read in its own block rather than through a shared helper. A
                    // field added to BasicKingdomInfo or KingdomFlags must therefore be added
                    // here, in the attacker block, in every kingdom block of readKingdomA and
                    // readKingdomB, and in each matching part of writeBody.
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        reader.mark();
                        // Created fresh for the same reason as attacker: defender fields missing
                        // from the stream fall back to BasicKingdomInfo's constructor values.
                        this.info.defender = new BasicKingdomInfo();
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                this.info.defender.kingdomID = DataStreams.readLong(reader);
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                this.info.defender.name = DataStreams.readString(reader);
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                reader.mark();
                                // defender.flag is nested two levels inside info. Three marks are
                                // open at this point, for info, defender and flag, and each is
                                // reset in reverse order on the READ path.
                                this.info.defender.flag = new KingdomFlags();
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.info.defender.flag.trimStyle = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.info.defender.flag.emblem = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        int ordinal = DataStreams.readInt(reader);
                                        // Decoded with the same bounds-checked Tier lookup as the
                                        // attacker's colours. For example, if Tier.getValues() has
                                        // three entries, ordinal 3 becomes Tier.DEFAULT and
                                        // ordinal 1 picks the second entry.
                                        this.info.defender.flag.baseColor = ((ordinal < 0) ? Tier.DEFAULT
                                                : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                        : Tier.getValues()[ordinal]));
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        int ordinal = DataStreams.readInt(reader);
                                        this.info.defender.flag.iconColor = ((ordinal < 0) ? Tier.DEFAULT
                                                : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                        : Tier.getValues()[ordinal]));
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.info.defender.flag.baseColorValue = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.info.defender.flag.iconColorValue = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes defender's flag group. The resetToMark after this switch
                                // then closes defender, which leaves only the info mark open for
                                // the three trailing scalars.
                                reader.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // maxPlayers, maxRounds and seed come after both kingdom groups have been reset,
                // matching their position in writeBody.
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // maxPlayers is read as a plain int with no range check. Zero and negative
                        // values are kept exactly as they arrive.
                        this.info.maxPlayers = DataStreams.readInt(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // maxRounds sits between maxPlayers and seed. All three trail the nested
                        // groups in this order on both sides.
                        this.info.maxRounds = DataStreams.readInt(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // seed is the last field in the info group. A stream cut just before it
                        // leaves seed at WarInfo's constructor value while every earlier info
                        // field is decoded.
                        this.info.seed = DataStreams.readLong(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Closes the info group opened after its field action.
                reader.resetToMark();
                // With info closed, the method falls to its final return true, and readKingdomA
                // starts at the next field action.
                break;
            case RETURN:
                // A RETURN on the info group itself exits before any mark is set, so no
                // resetToMark is pending in this case.
                return false;
            }
        }
        // Also returned when no bytes remain before info, which leaves the default WarInfo in
        // place.
        return true;
    }

    /**
     * Reads kingdomA in this order: its info group, conquestEarned, then three list groups
     * (attacksWon, participants, extraMapData). Each list group opens with an untagged element
     * count from readCount, followed by one tagged column per field. A bad count throws
     * IOException, whereas RETURN only makes this method return false.
     */
    protected boolean readKingdomA(MarkableInputStream reader) throws IOException {
        // As in readInfo, an exhausted stream returns true without touching kingdomA. readFields'
        // && chain then goes on into readKingdomB, which takes the same shortcut.
        if (reader.available() != 0) {
            // The outer kingdomA action decides whether the side is rebuilt at all. A non-READ,
            // non-RETURN action leaves the existing kingdomA instance as it is, including any
            // lists it already holds.
            switch (resolveFieldAction(16, reader)) {
            case READ:
                reader.mark();
                // Replaces the default side only when its group is present. Fields absent from the
                // stream keep WarKingdomInfo's constructor defaults.
                this.kingdomA = new WarKingdomInfo();
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // The side's own info group is laid out like info.attacker in readInfo:
                        // kingdomID, name, then a nested flag group.
                        reader.mark();
                        // The side's info is a BasicKingdomInfo, the same type as info.attacker
                        // and info.defender. It is decoded field for field the same way, so all
                        // five of these blocks must change together.
                        this.kingdomA.info = new BasicKingdomInfo();
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                this.kingdomA.info.kingdomID = DataStreams.readLong(reader);
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // name is the only string in the side info. It is read between
                                // kingdomID and the flag group's field action.
                                this.kingdomA.info.name = DataStreams.readString(reader);
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                reader.mark();
                                // Opens the third mark level of kingdomA: the outer group, the
                                // side info and the flag.
                                this.kingdomA.info.flag = new KingdomFlags();
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.kingdomA.info.flag.trimStyle = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.kingdomA.info.flag.emblem = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        int ordinal = DataStreams.readInt(reader);
                                        // Out-of-range ordinals here fall back to Tier.DEFAULT,
                                        // matching the attacker and defender colours in readInfo.
                                        this.kingdomA.info.flag.baseColor = ((ordinal < 0) ? Tier.DEFAULT
                                                : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                        : Tier.getValues()[ordinal]));
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        int ordinal = DataStreams.readInt(reader);
                                        this.kingdomA.info.flag.iconColor = ((ordinal < 0) ? Tier.DEFAULT
                                                : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                        : Tier.getValues()[ordinal]));
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.kingdomA.info.flag.baseColorValue = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.kingdomA.info.flag.iconColorValue = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes the side flag group. The next resetToMark closes the side
                                // info group, so conquestEarned is resolved at the outer group's
                                // level.
                                reader.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // conquestEarned lies between the info group and the lists. It is a plain field,
                // so it has no mark.
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // conquestEarned is an int read without range checks. A stream that ends
                        // here leaves all three lists at WarKingdomInfo's constructor values.
                        this.kingdomA.conquestEarned = DataStreams.readInt(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // mark() comes before readCount, just as reserveLength() comes before the
                        // size write in writeBody. The count therefore sits inside the attacksWon
                        // group on both sides.
                        reader.mark();
                        // The count follows mark() without a field action. This mirrors writeBody,
                        // which writes the size right after reserveLength() with no 16 tag.
                        int attacksWonCount = readCount(reader);
                        // All elements are created before any column is read, because each column
                        // then fills one field across every element in list order. For example,
                        // two battles arrive as attacker0, attacker1, defender0, defender1,
                        // startTime0, and so on. A column missing at the end of the stream leaves
                        // that field at WarBattleInfo's default in every element.
                        this.kingdomA.attacksWon = new ArrayList<>(attacksWonCount);
                        // Builds attacksWonCount WarBattleInfo objects up front. Every later
                        // column loop walks this list, so its size is the number of values each
                        // column read takes. For example, a count of 3 means the attacker column
                        // below reads three longs, then the defender column reads three more.
                        for (int i = 0; i < attacksWonCount; ++i) {
                            WarBattleInfo attacksWon = new WarBattleInfo();
                            this.kingdomA.attacksWon.add(attacksWon);
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // Reads exactly one long per element created above. With a count
                                // of 0, the loop reads nothing.
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    battle.attacker = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    // Values are assigned by list position. The first defender
                                    // long goes to the first battle created above, whatever that
                                    // battle's attacker value was.
                                    battle.defender = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    // startTime for each battle is read in a column of its own,
                                    // after every defender value.
                                    battle.startTime = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    // endTime is copied as it stands. Nothing checks it against
                                    // startTime.
                                    battle.endTime = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    // battleID is the last long column before the reward field.
                                    battle.battleID = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // reward counts, then all keys, then all values
                                final List<Integer> rewardCounts = new ArrayList<>();
                                // Every battle gets a fresh EnumMap, even for a count of 0, before
                                // any key is read.
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    battle.attackerRewards = new EnumMap<>(ResourceType.class);
                                    // Each count is checked against the remaining bytes on its
                                    // own. One invalid count throws IOException and abandons the
                                    // whole message.
                                    rewardCounts.add(readCount(reader));
                                }
                                // Example: battle 0 with {X=5, Y=7} and battle 1 with {Z=2} arrive
                                // as counts 2, 1; keys X, Y, Z; values 5, 7, 2. rewardCounts,
                                // rewardKeyLists and rewardValueLists are all indexed by battle
                                // position, so the three loops must walk attacksWon in the same
                                // order.
                                final List<List<ResourceType>> rewardKeyLists = new ArrayList<>();
                                // i indexes rewardCounts and rewardKeyLists in step with the
                                // for-each loop. It goes up once per battle even when that
                                // battle's count is 0, so an empty battle still gets an empty key
                                // list at its own position.
                                int i = 0;
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    rewardKeyLists.add(new ArrayList<ResourceType>());
                                    final int size = rewardCounts.get(i);
                                    int j = 0;
                                    while (j < size) {
                                        // Each key is read as a raw int ordinal. The while loop
                                        // reads exactly rewardCounts.get(i) of them before moving
                                        // on to the next battle.
                                        final int ordinal = DataStreams.readInt(reader);
                                        // An out-of-range key ordinal becomes EventType.GOLD. Keys
                                        // go into an EnumMap, so two keys that decode to the same
                                        // type collapse into one entry holding the later value. A
                                        // map can therefore end up with fewer entries than its
                                        // count.
                                        final ResourceType rewardType = ((ordinal < 0) ? ResourceType.GOLD
                                                : ((ordinal >= ResourceType.getCachedValues().length) ? ResourceType.GOLD
                                                        : ResourceType.getCachedValues()[ordinal]));
                                        // Keys are kept in a list and not put into the map yet,
                                        // because their values arrive only after every battle's
                                        // keys. Duplicate keys stay as separate entries in this
                                        // list.
                                        rewardKeyLists.get(i).add(rewardType);
                                        ++j;
                                    }
                                    ++i;
                                }
                                // Values are read only after every key of every battle, which is
                                // the order writeBody emits them in.
                                final List<List<Integer>> rewardValueLists = new ArrayList<>();
                                // j restarts at 0 for the value pass. The earlier j was declared
                                // inside the key loop's body and is out of scope here.
                                int j = 0;
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    rewardValueLists.add(new ArrayList<Integer>());
                                    final int size = rewardCounts.get(j);
                                    for (int k = 0; k < size; ++k) {
                                        // Each value is an int boxed into an Integer. No range
                                        // check applies, so negative amounts are kept.
                                        final Integer value = DataStreams.readInt(reader);
                                        rewardValueLists.get(j).add(value);
                                    }
                                    ++j;
                                }
                                // k walks the three parallel lists. For battle k, rewardKeys and
                                // rewardValues both hold exactly rewardCounts.get(k) items, so the
                                // get(m) calls below stay in range.
                                int k = 0;
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    final List<ResourceType> rewardKeys = rewardKeyLists.get(k);
                                    final List<Integer> rewardValues = rewardValueLists.get(k);
                                    final int size = rewardCounts.get(k);
                                    for (int m = 0; m < size; ++m) {
                                        // The m-th key of a battle is paired with its m-th value.
                                        // The writer emits values in the same per-battle order as
                                        // the keys.
                                        battle.attackerRewards.put(rewardKeys.get(m), rewardValues.get(m));
                                    }
                                    ++k;
                                }
                                // On leaving the reward case, every battle has a map, possibly
                                // empty, whatever its count was.
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomA.attacksWon) {
                                    // One ordinal per battle. Out-of-range values become
                                    // EventType.GOLD, as for reward keys.
                                    int ordinal = DataStreams.readInt(reader);
                                    // Stored on each battle apart from its reward map. A battle
                                    // with an empty map still gets a bonusRewardType from this
                                    // column, and if the column is absent every battle keeps
                                    // WarBattleInfo's constructor value.
                                    battle.bonusRewardType = ((ordinal < 0) ? ResourceType.GOLD
                                            : ((ordinal >= ResourceType.getCachedValues().length) ? ResourceType.GOLD
                                                    : ResourceType.getCachedValues()[ordinal]));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Closes the attacksWon group.
                        reader.resetToMark();
                        // Once the attacksWon mark is reset, participants is the next field action
                        // at kingdomA's level.
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // Opens the participants group. Below it, up to three more marks are
                        // stacked: matchSummary, then user or kingdom, then the kingdom's flag.
                        reader.mark();
                        // As for attacksWon, the participant count comes right after mark() with
                        // no field action.
                        int pariticipantsCount = readCount(reader);
                        // Participants are allocated up front. The matchSummary and data groups
                        // below then fill them column by column.
                        this.kingdomA.participants = new ArrayList<>(pariticipantsCount);
                        // A default WarPlayerInfo is made for each counted participant.
                        // matchSummary and data keep WarPlayerInfo's constructor values unless
                        // their groups resolve to READ below.
                        for (int i = 0; i < pariticipantsCount; ++i) {
                            WarPlayerInfo pariticipants = new WarPlayerInfo();
                            this.kingdomA.participants.add(pariticipants);
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // One mark covers the whole matchSummary column block for all
                                // participants, not one mark per participant.
                                reader.mark();
                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                    // matchSummary is a group. Every field in it, including its
                                    // nested user and kingdom groups, is a column across all
                                    // participants. A MatchSummary is created for every
                                    // participant before the first column.
                                    participant.matchSummary = new MatchSummary();
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        // user objects are created for every participant only
                                        // after both the matchSummary and user actions resolve to
                                        // READ. A skipped user group leaves each new
                                        // MatchSummary's own user value.
                                        reader.mark();
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // user is a group nested inside matchSummary. Its
                                            // BasicUserInfo objects exist only once this group
                                            // resolves to READ.
                                            participant.matchSummary.user = new BasicUserInfo();
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    // Example with three participants: userID0, userID1,
                                                    // userID2, then name0, name1, name2, and so on down
                                                    // the user fields.
                                                    participant.matchSummary.user.userID = DataStreams.readLong(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    // Names are read one per participant, in list order,
                                                    // with readString. An empty list reads no strings.
                                                    participant.matchSummary.user.name = DataStreams.readString(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    int ordinal = DataStreams.readInt(reader);
                                                    // Out-of-range battleRankClass ordinals become
                                                    // RankTier.RANK.
                                                    participant.matchSummary.user.battleRankClass = ((ordinal < 0) ? RankTier.RANK
                                                            : ((ordinal >= RankTier.getCachedValues().length) ? RankTier.RANK
                                                                    : RankTier.getCachedValues()[ordinal]));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    // battleRank is the plain int that goes with
                                                    // battleRankClass. It is read without any reference
                                                    // to the decoded class.
                                                    participant.matchSummary.user.battleRank = DataStreams.readInt(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    // user.kingdomID is a long copied as it stands.
                                                    // Nothing checks it against the side's own
                                                    // info.kingdomID.
                                                    participant.matchSummary.user.kingdomID = DataStreams.readLong(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    int ordinal = DataStreams.readInt(reader);
                                                    // Out-of-range kingdomRole ordinals become
                                                    // MemberRole.MEMBER.
                                                    participant.matchSummary.user.kingdomRole = ((ordinal < 0) ? MemberRole.MEMBER
                                                            : ((ordinal >= MemberRole.getValues().length) ? MemberRole.MEMBER
                                                                    : MemberRole.getValues()[ordinal]));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    participant.matchSummary.user.userLastActive = DataStreams.readLong(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    int ordinal = DataStreams.readInt(reader);
                                                    // arenaRankClass shares battleRankClass's fallback
                                                    // to RankTier.RANK.
                                                    participant.matchSummary.user.arenaRankClass = ((ordinal < 0) ? RankTier.RANK
                                                            : ((ordinal >= RankTier.getCachedValues().length) ? RankTier.RANK
                                                                    : RankTier.getCachedValues()[ordinal]));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    // arenaRank is the last user column. It matches the
                                                    // last write before the user group's patchLength in
                                                    // writeBody.
                                                    participant.matchSummary.user.arenaRank = DataStreams.readInt(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        // Closes the user group. The kingdom group that follows is
                                        // still inside matchSummary.
                                        reader.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        // kingdom opens a second child group inside matchSummary.
                                        // Its mark is separate from the user mark, which has
                                        // already been reset.
                                        reader.mark();
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // Each match summary's kingdom group has the same
                                            // fields as BasicKingdomInfo elsewhere, but stored as
                                            // columns.
                                            participant.matchSummary.kingdom = new BasicKingdomInfo();
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    participant.matchSummary.kingdom.kingdomID = DataStreams.readLong(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    participant.matchSummary.kingdom.name = DataStreams.readString(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                reader.mark();
                                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                    // flag is nested inside the kingdom group, so it
                                                    // needs a third mark level below matchSummary.
                                                    participant.matchSummary.kingdom.flag = new KingdomFlags();
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                            // Each flag column loops over every participant
                                                            // again. With two participants, the trimStyle column
                                                            // takes two ints before the emblem field action is
                                                            // resolved.
                                                            participant.matchSummary.kingdom.flag.trimStyle = DataStreams.readInt(reader);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                            participant.matchSummary.kingdom.flag.emblem = DataStreams.readInt(reader);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                            int ordinal = DataStreams.readInt(reader);
                                                            // Out-of-range tier ordinals become
                                                            // KingdomTier.DEFAULT, as for the single-value
                                                            // kingdoms.
                                                            participant.matchSummary.kingdom.flag.baseColor = ((ordinal < 0) ? Tier.DEFAULT
                                                                    : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                                            : Tier.getValues()[ordinal]));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                            int ordinal = DataStreams.readInt(reader);
                                                            participant.matchSummary.kingdom.flag.iconColor = ((ordinal < 0) ? Tier.DEFAULT
                                                                    : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                                            : Tier.getValues()[ordinal]));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                            participant.matchSummary.kingdom.flag.baseColorValue = DataStreams.readInt(reader);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                                            participant.matchSummary.kingdom.flag.iconColorValue = DataStreams.readInt(reader);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                // Closes flag. The next resetToMark closes the
                                                // kingdom group.
                                                reader.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        // Closes each participant's kingdom group. The remaining
                                        // matchSummary columns are read at matchSummary's level.
                                        reader.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // The remaining matchSummary fields are plain columns, read after
                                // the user and kingdom groups have closed.
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // points and rank are plain ints with no range checks.
                                            participant.matchSummary.points = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.matchSummary.rank = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // victory and the three crown columns are booleans
                                            // read with readBoolean, matching writeBoolean in
                                            // writeBody.
                                            participant.matchSummary.victory = DataStreams.readBoolean(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            int ordinal = DataStreams.readInt(reader);
                                            // Out-of-range level ordinals become DifficultyLevel.ONE.
                                            participant.matchSummary.level = ((ordinal < 0) ? DifficultyLevel.ONE
                                                    : ((ordinal >= DifficultyLevel.getValues().length) ? DifficultyLevel.ONE
                                                            : DifficultyLevel.getValues()[ordinal]));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // The long is the getTime() value from writeBody, in
                                            // milliseconds since the epoch, so a fresh Date is
                                            // built for each participant.
                                            participant.matchSummary.startTime = new Date(
                                                    DataStreams.readLong(reader));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // title is a string column read with readString. It
                                            // sits between the startTime and terrain columns.
                                            participant.matchSummary.title = DataStreams.readString(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            int ordinal = DataStreams.readInt(reader);
                                            // Out-of-range terrain ordinals become
                                            // TerrainType.PLAINS.
                                            participant.matchSummary.terrain = ((ordinal < 0) ? ZoneType.PLAINS
                                                    : ((ordinal >= ZoneType.getValues().length) ? ZoneType.PLAINS
                                                            : ZoneType.getValues()[ordinal]));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // distance and rounds are plain int columns, read one
                                            // after the other.
                                            participant.matchSummary.distance = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.matchSummary.rounds = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // sessionId is a long column. Like the other ids here,
                                            // it is copied without validation.
                                            participant.matchSummary.sessionId = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // The three crown columns are separate tagged columns,
                                            // read in first, second, third order.
                                            participant.matchSummary.firstCrown = DataStreams.readBoolean(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.matchSummary.secondCrown = DataStreams.readBoolean(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.matchSummary.thirdCrown = DataStreams.readBoolean(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // gold, stone and titanite are three int columns in a
                                            // row. Their order must match writeBody, because only
                                            // position tells them apart.
                                            participant.matchSummary.gold = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.matchSummary.stone = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.matchSummary.titanite = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // expiresAt stays a raw long, unlike startTime, which
                                            // is rebuilt into a Date.
                                            participant.matchSummary.expiresAt = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // conquestBonus is the last matchSummary column.
                                            // data's field action follows once the matchSummary
                                            // mark is reset.
                                            participant.matchSummary.conquestBonus = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes matchSummary. The data group that follows is a sibling
                                // inside the participants group.
                                reader.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // data holds one column per KingdomWarPlayerData field, in the
                                // same order writeBody uses.
                                reader.mark();
                                for (WarPlayerInfo participant : this.kingdomA.participants) {
                                    // Each participant gets a KingdomWarPlayerData before any of
                                    // its columns are read.
                                    participant.data = new KingdomWarPlayerData();
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // data.userID is read apart from
                                            // matchSummary.user.userID. The two are separate
                                            // columns, and nothing requires them to match.
                                            participant.data.userID = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.data.baseConquest = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // baseLastAttackedTime, attackLockUserID and
                                            // attackLockExpiration are three long columns in this
                                            // order.
                                            participant.data.baseLastAttackedTime = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.data.attackLockUserID = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.data.attackLockExpiration = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // hexHeight, hexPositionX and hexPositionY carry the
                                            // same three names used by extraMapData, but here they
                                            // are read per participant.
                                            participant.data.hexHeight = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.data.hexPositionX = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            participant.data.hexPositionY = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomA.participants) {
                                            // data.conquestEarned is separate from the side-level
                                            // kingdomA.conquestEarned read earlier. Both are read
                                            // as ints, and nothing compares them.
                                            participant.data.conquestEarned = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes data. The participants mark is then reset after this
                                // switch, which returns to kingdomA's outer level.
                                reader.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Closes the participants group.
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // extraMapData is the last child of kingdomA. After its reset, only the
                        // outer kingdomA mark remains open.
                        reader.mark();
                        // The same untagged count rule applies as for the other two lists.
                        int extraMapDataCount = readCount(reader);
                        // The list is sized by the validated count. For example, a count of 2
                        // gives two EmptyWarMapLocation objects, and each of the four columns
                        // below fills both.
                        this.kingdomA.extraMapData = new ArrayList<>(extraMapDataCount);
                        for (int i = 0; i < extraMapDataCount; ++i) {
                            EmptyWarMapLocation extraMapData = new EmptyWarMapLocation();
                            this.kingdomA.extraMapData.add(extraMapData);
                        }
                        // Columns come in the order hexHeight, hexPositionX, hexPositionY, then
                        // type, matching writeBody.
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (EmptyWarMapLocation location : this.kingdomA.extraMapData) {
                                    // Each location's hexHeight comes from the first column, in
                                    // list order.
                                    location.hexHeight = DataStreams.readInt(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (EmptyWarMapLocation location : this.kingdomA.extraMapData) {
                                    location.hexPositionX = DataStreams.readInt(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (EmptyWarMapLocation location : this.kingdomA.extraMapData) {
                                    location.hexPositionY = DataStreams.readInt(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (EmptyWarMapLocation location : this.kingdomA.extraMapData) {
                                    int ordinal = DataStreams.readInt(reader);
                                    // Out-of-range location types become LocationType.DEFAULT.
                                    location.type = ((ordinal < 0) ? LocationType.DEFAULT
                                            : ((ordinal >= LocationType.getValues().length) ? LocationType.DEFAULT
                                                    : LocationType.getValues()[ordinal]));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Closes kingdomA's outer group.
                reader.resetToMark();
                // With the outer group closed, the stream is positioned at kingdomB's field
                // action.
                break;
            case RETURN:
                return false;
            }
        }
        // Also returned when the stream was empty before kingdomA, which leaves the field at its
        // previous instance.
        return true;
    }

    /**
     * Reads kingdomB with exactly readKingdomA's layout and fallbacks. These two methods and the
     * two halves of writeBody must change together, or one side will misread the other.
     */
    protected boolean readKingdomB(MarkableInputStream reader) throws IOException {
        // Runs only after readKingdomA returned true, so the stream is already past kingdomA's
        // outer group.
        if (reader.available() != 0) {
            switch (resolveFieldAction(16, reader)) {
            case READ:
                reader.mark();
                // Replaced only when kingdomB's group is present. Otherwise the default instance
                // stays.
                this.kingdomB = new WarKingdomInfo();
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        reader.mark();
                        // kingdomB's side info follows the same create-then-fill pattern as
                        // kingdomA's.
                        this.kingdomB.info = new BasicKingdomInfo();
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                this.kingdomB.info.kingdomID = DataStreams.readLong(reader);
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                this.kingdomB.info.name = DataStreams.readString(reader);
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                reader.mark();
                                // kingdomB's side flag is created fresh, so flag fields missing
                                // from the stream take KingdomFlags' constructor values.
                                this.kingdomB.info.flag = new KingdomFlags();
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.kingdomB.info.flag.trimStyle = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.kingdomB.info.flag.emblem = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        int ordinal = DataStreams.readInt(reader);
                                        this.kingdomB.info.flag.baseColor = ((ordinal < 0) ? Tier.DEFAULT
                                                : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                        : Tier.getValues()[ordinal]));
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        int ordinal = DataStreams.readInt(reader);
                                        this.kingdomB.info.flag.iconColor = ((ordinal < 0) ? Tier.DEFAULT
                                                : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                        : Tier.getValues()[ordinal]));
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.kingdomB.info.flag.baseColorValue = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        this.kingdomB.info.flag.iconColorValue = DataStreams.readInt(reader);
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                reader.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        // kingdomB.conquestEarned is read after kingdomB's side info and before
                        // its lists, in the same position as kingdomA's.
                        this.kingdomB.conquestEarned = DataStreams.readInt(reader);
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        reader.mark();
                        // kingdomB's battle count is read untagged, right after mark(), like
                        // kingdomA's.
                        int attacksWonCount = readCount(reader);
                        // The battle count is checked by readCount as for kingdomA. A bad count
                        // raises IOException out of the whole constructor; it does not make this
                        // method return false.
                        this.kingdomB.attacksWon = new ArrayList<>(attacksWonCount);
                        for (int i = 0; i < attacksWonCount; ++i) {
                            WarBattleInfo attacksWon = new WarBattleInfo();
                            this.kingdomB.attacksWon.add(attacksWon);
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    // Column values land on battles by list position. With two
                                    // battles, the first long read goes to the first battle and
                                    // the second long to the second battle.
                                    battle.attacker = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    battle.defender = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    battle.startTime = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    battle.endTime = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    battle.battleID = DataStreams.readLong(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // reward counts, then all keys, then all values
                                final List<Integer> rewardCounts = new ArrayList<>();
                                // Same three-pass reward layout as kingdomA, all under one field
                                // action: counts for every battle, then all keys, then all values.
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    // Each kingdomB battle's map is created in the same loop that
                                    // reads its count. If readCount fails partway, later battles
                                    // still hold what new WarBattleInfo() gave them, and the
                                    // IOException then ends decoding.
                                    battle.attackerRewards = new EnumMap<>(ResourceType.class);
                                    rewardCounts.add(readCount(reader));
                                }
                                final List<List<ResourceType>> rewardKeyLists = new ArrayList<>();
                                int i = 0;
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    rewardKeyLists.add(new ArrayList<ResourceType>());
                                    final int size = rewardCounts.get(i);
                                    int j = 0;
                                    while (j < size) {
                                        final int ordinal = DataStreams.readInt(reader);
                                        // Unknown ordinals map to EventType.GOLD here too.
                                        // Duplicate keys collapse in the EnumMap in the same way.
                                        final ResourceType rewardType = ((ordinal < 0) ? ResourceType.GOLD
                                                : ((ordinal >= ResourceType.getCachedValues().length) ? ResourceType.GOLD
                                                        : ResourceType.getCachedValues()[ordinal]));
                                        rewardKeyLists.get(i).add(rewardType);
                                        ++j;
                                    }
                                    ++i;
                                }
                                final List<List<Integer>> rewardValueLists = new ArrayList<>();
                                int j = 0;
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    rewardValueLists.add(new ArrayList<Integer>());
                                    final int size = rewardCounts.get(j);
                                    for (int k = 0; k < size; ++k) {
                                        final Integer value = DataStreams.readInt(reader);
                                        rewardValueLists.get(j).add(value);
                                    }
                                    ++j;
                                }
                                int k = 0;
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    final List<ResourceType> rewardKeys = rewardKeyLists.get(k);
                                    final List<Integer> rewardValues = rewardValueLists.get(k);
                                    final int size = rewardCounts.get(k);
                                    for (int m = 0; m < size; ++m) {
                                        // Pairs kingdomB's m-th key with its m-th value. The
                                        // target is the EnumMap created above, so the finished map
                                        // iterates in ordinal order, not in the order the keys
                                        // were read.
                                        battle.attackerRewards.put(rewardKeys.get(m), rewardValues.get(m));
                                    }
                                    ++k;
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (WarBattleInfo battle : this.kingdomB.attacksWon) {
                                    int ordinal = DataStreams.readInt(reader);
                                    // kingdomB's bonusRewardType falls back to ResourceType.GOLD
                                    // for any ordinal outside getCachedValues(), as kingdomA's
                                    // does.
                                    battle.bonusRewardType = ((ordinal < 0) ? ResourceType.GOLD
                                            : ((ordinal >= ResourceType.getCachedValues().length) ? ResourceType.GOLD
                                                    : ResourceType.getCachedValues()[ordinal]));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        reader.mark();
                        // kingdomB's participants use the same nested groups as kingdomA's:
                        // matchSummary (with user, kingdom and flag) and data.
                        int pariticipantsCount = readCount(reader);
                        // Participants for kingdomB are allocated from their own validated count.
                        // kingdomA's list is neither reused nor touched.
                        this.kingdomB.participants = new ArrayList<>(pariticipantsCount);
                        for (int i = 0; i < pariticipantsCount; ++i) {
                            WarPlayerInfo pariticipants = new WarPlayerInfo();
                            this.kingdomB.participants.add(pariticipants);
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                reader.mark();
                                // A MatchSummary is created for every kingdomB participant before
                                // any column is read.
                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                    participant.matchSummary = new MatchSummary();
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        reader.mark();
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            // As for kingdomA, user objects are created only after
                                            // both matchSummary and user resolve to READ.
                                            participant.matchSummary.user = new BasicUserInfo();
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    // userID column for kingdomB's participants, one
                                                    // long each, in list order.
                                                    participant.matchSummary.user.userID = DataStreams.readLong(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    participant.matchSummary.user.name = DataStreams.readString(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    int ordinal = DataStreams.readInt(reader);
                                                    participant.matchSummary.user.battleRankClass = ((ordinal < 0) ? RankTier.RANK
                                                            : ((ordinal >= RankTier.getCachedValues().length) ? RankTier.RANK
                                                                    : RankTier.getCachedValues()[ordinal]));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    participant.matchSummary.user.battleRank = DataStreams.readInt(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    participant.matchSummary.user.kingdomID = DataStreams.readLong(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    int ordinal = DataStreams.readInt(reader);
                                                    participant.matchSummary.user.kingdomRole = ((ordinal < 0) ? MemberRole.MEMBER
                                                            : ((ordinal >= MemberRole.getValues().length) ? MemberRole.MEMBER
                                                                    : MemberRole.getValues()[ordinal]));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    participant.matchSummary.user.userLastActive = DataStreams.readLong(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    int ordinal = DataStreams.readInt(reader);
                                                    participant.matchSummary.user.arenaRankClass = ((ordinal < 0) ? RankTier.RANK
                                                            : ((ordinal >= RankTier.getCachedValues().length) ? RankTier.RANK
                                                                    : RankTier.getCachedValues()[ordinal]));
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    participant.matchSummary.user.arenaRank = DataStreams.readInt(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        reader.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        reader.mark();
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            // Each kingdomB participant gets a fresh
                                            // BasicKingdomInfo before its kingdomID column is
                                            // read.
                                            participant.matchSummary.kingdom = new BasicKingdomInfo();
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    participant.matchSummary.kingdom.kingdomID = DataStreams.readLong(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    participant.matchSummary.kingdom.name = DataStreams.readString(reader);
                                                }
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (resolveFieldAction(16, reader)) {
                                            case READ:
                                                reader.mark();
                                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                    // Flag objects are created for every participant and
                                                    // then filled column by column, three marks below
                                                    // kingdomB's participants group.
                                                    participant.matchSummary.kingdom.flag = new KingdomFlags();
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                            participant.matchSummary.kingdom.flag.trimStyle = DataStreams.readInt(reader);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                            participant.matchSummary.kingdom.flag.emblem = DataStreams.readInt(reader);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                            int ordinal = DataStreams.readInt(reader);
                                                            participant.matchSummary.kingdom.flag.baseColor = ((ordinal < 0) ? Tier.DEFAULT
                                                                    : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                                            : Tier.getValues()[ordinal]));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                            int ordinal = DataStreams.readInt(reader);
                                                            participant.matchSummary.kingdom.flag.iconColor = ((ordinal < 0) ? Tier.DEFAULT
                                                                    : ((ordinal >= Tier.getValues().length) ? Tier.DEFAULT
                                                                            : Tier.getValues()[ordinal]));
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                            participant.matchSummary.kingdom.flag.baseColorValue = DataStreams.readInt(reader);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (resolveFieldAction(16, reader)) {
                                                    case READ:
                                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                                            participant.matchSummary.kingdom.flag.iconColorValue = DataStreams.readInt(reader);
                                                        }
                                                        break;
                                                    case RETURN:
                                                        return false;
                                                    }
                                                }
                                                reader.resetToMark();
                                                break;
                                            case RETURN:
                                                return false;
                                            }
                                        }
                                        reader.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.points = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.rank = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.victory = DataStreams.readBoolean(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            int ordinal = DataStreams.readInt(reader);
                                            participant.matchSummary.level = ((ordinal < 0) ? DifficultyLevel.ONE
                                                    : ((ordinal >= DifficultyLevel.getValues().length) ? DifficultyLevel.ONE
                                                            : DifficultyLevel.getValues()[ordinal]));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            // startTime is rebuilt with new Date(long). Each
                                            // participant gets its own Date object, and rows never
                                            // share one.
                                            participant.matchSummary.startTime = new Date(
                                                    DataStreams.readLong(reader));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.title = DataStreams.readString(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            int ordinal = DataStreams.readInt(reader);
                                            participant.matchSummary.terrain = ((ordinal < 0) ? ZoneType.PLAINS
                                                    : ((ordinal >= ZoneType.getValues().length) ? ZoneType.PLAINS
                                                            : ZoneType.getValues()[ordinal]));
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.distance = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.rounds = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.sessionId = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.firstCrown = DataStreams.readBoolean(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.secondCrown = DataStreams.readBoolean(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.thirdCrown = DataStreams.readBoolean(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.gold = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.stone = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.titanite = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.expiresAt = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.matchSummary.conquestBonus = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                // Closes kingdomB's matchSummary group.
                                reader.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                // kingdomB's data group, with columns in the same order as
                                // kingdomA's.
                                reader.mark();
                                for (WarPlayerInfo participant : this.kingdomB.participants) {
                                    // data objects are created for every kingdomB participant up
                                    // front, even if every data column turns out to be missing.
                                    participant.data = new KingdomWarPlayerData();
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.userID = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.baseConquest = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.baseLastAttackedTime = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.attackLockUserID = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.attackLockExpiration = DataStreams.readLong(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.hexHeight = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.hexPositionX = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.hexPositionY = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (resolveFieldAction(16, reader)) {
                                    case READ:
                                        for (WarPlayerInfo participant : this.kingdomB.participants) {
                                            participant.data.conquestEarned = DataStreams.readInt(reader);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    }
                                }
                                reader.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        // Closes kingdomB's participants group.
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                if (reader.available() != 0) {
                    switch (resolveFieldAction(16, reader)) {
                    case READ:
                        reader.mark();
                        // The extraMapData count is validated like every other list length.
                        int extraMapDataCount = readCount(reader);
                        // kingdomB's extraMapData list is sized by its own validated count and
                        // then filled by four columns.
                        this.kingdomB.extraMapData = new ArrayList<>(extraMapDataCount);
                        for (int i = 0; i < extraMapDataCount; ++i) {
                            EmptyWarMapLocation extraMapData = new EmptyWarMapLocation();
                            this.kingdomB.extraMapData.add(extraMapData);
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (EmptyWarMapLocation location : this.kingdomB.extraMapData) {
                                    location.hexHeight = DataStreams.readInt(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (EmptyWarMapLocation location : this.kingdomB.extraMapData) {
                                    location.hexPositionX = DataStreams.readInt(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (EmptyWarMapLocation location : this.kingdomB.extraMapData) {
                                    location.hexPositionY = DataStreams.readInt(reader);
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (resolveFieldAction(16, reader)) {
                            case READ:
                                for (EmptyWarMapLocation location : this.kingdomB.extraMapData) {
                                    int ordinal = DataStreams.readInt(reader);
                                    // Out-of-range ordinals become LocationType.DEFAULT, matching
                                    // kingdomA's extraMapData.
                                    location.type = ((ordinal < 0) ? LocationType.DEFAULT
                                            : ((ordinal >= LocationType.getValues().length) ? LocationType.DEFAULT
                                                    : LocationType.getValues()[ordinal]));
                                }
                                break;
                            case RETURN:
                                return false;
                            }
                        }
                        reader.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    }
                }
                // Closes kingdomB's outer group.
                reader.resetToMark();
                break;
            case RETURN:
                return false;
            }
        }
        // true here lets readFields go on to the trailing recommendedTarget.
        return true;
    }

    /**
     * Reads a list length. Counts below 0 or above reader.available() throw IOException, so the
     * input size bounds the capacity given to new ArrayList. For example, a count of 500 with 120
     * bytes left throws. A count of 0 is accepted and gives an empty list whose columns read
     * nothing.
     */
    private static int readCount(MarkableInputStream reader) throws IOException {
        // The count is read as an int before any check. A rejected count has still moved the
        // stream forward.
        final int count = DataStreams.readInt(reader);
        // every element occupies at least one byte of the remaining stream
        if (count < 0 || count > reader.available()) {
            // For example, with 12 bytes left after the count, a count of 12 passes and 13 throws,
            // and -1 always throws. available() is taken after the count itself has been read.
            throw new IOException("Invalid element count " + count);
        }
        // A returned count lies between 0 and available() inclusive. new ArrayList(count) needs a
        // count that is not negative, because ArrayList rejects a negative capacity.
        return count;
    }

    /**
     * Reads the legacy body in writeLegacyBody's order: info, kingdomA, kingdomB,
     * recommendedTarget, each after an int 42 marker. With headerRead true, the first marker
     * counts as already read. An empty stream or any other marker value stops reading there, and
     * that section and all later ones keep their current values. A mismatching marker int is still
     * consumed.
     */
    protected void readLegacy(MarkableInputStream in, boolean headerRead) throws IOException {
        // && binds tighter than ||, so when headerRead is true nothing is read before info.
        if (headerRead || (in.available() != 0) && DataStreams.readInt(in) == 42) {
            // Each section gets a new instance before parsing, so fields set on the previous
            // instance do not carry over.
            this.info = new WarInfo();
            // info is read with readLegacyFields, while the two kingdoms use parseFrom, each given
            // false. The next marker is read as soon as each call returns, so each call must leave
            // the stream at the end of its own section.
            this.info.readLegacyFields(in, false);
            // Each later marker needs both a stream that is not empty and an exact int 42. A
            // stream that ends here leaves kingdomA, kingdomB and recommendedTarget untouched.
            if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                this.kingdomA = new WarKingdomInfo();
                this.kingdomA.parseFrom(in, false);
                // kingdomB is reached only if kingdomA's section was followed by a matching
                // marker.
                if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                    this.kingdomB = new WarKingdomInfo();
                    this.kingdomB.parseFrom(in, false);
                    // The last marker guards recommendedTarget. If it is missing or wrong,
                    // recommendedTarget keeps its current value.
                    if (in.available() != 0 && DataStreams.readInt(in) == 42) {
                        // recommendedTarget is a bare long after the last marker, with no nested
                        // parse.
                        this.recommendedTarget = DataStreams.readLong(in);
                    }
                }
            }
        }
    }

    /**
     * Writes the tagged body that readFields reads. Each field and group is preceded by a 16 byte,
     * the same value the reader passes to resolveFieldAction. Every group opens with
     * reserveLength() after its tag and is closed by a later patchLength(). These calls must nest
     * exactly like the reader's mark and resetToMark. Every nested object, list and enum field is
     * dereferenced directly, so all must be set before writing.
     */
    @Override
    public void writeBody(BackpatchOutputStream o) throws IOException {
        // The first byte this method writes is this 16, the info field action that readInfo
        // resolves first.
        o.write(16);
        // Opens the info group, which is closed by the patchLength() after seed.
        o.reserveLength();
        // Each scalar below gets its own 16, one per field action the reader resolves. One more or
        // one fewer shifts every later field for the reader.
        o.write(16);
        DataStreams.writeLong(o, this.info.id);
        o.write(16);
        DataStreams.writeLong(o, this.info.startTime);
        o.write(16);
        DataStreams.writeLong(o, this.info.endTime);
        o.write(16);
        DataStreams.writeLong(o, this.info.preparationEndTime);
        o.write(16);
        DataStreams.writeLong(o, this.info.battleEndTime);
        o.write(16);
        DataStreams.writeLong(o, this.info.lastUpdateTime);
        o.write(16);
        DataStreams.writeBoolean(o, this.info.locked);
        o.write(16);
        DataStreams.writeBoolean(o, this.info.finished);
        // The attacker group's tag is written before reserveLength(), the same tag-then-group
        // order readInfo expects before its mark().
        o.write(16);
        // attacker's group, nested inside info.
        o.reserveLength();
        o.write(16);
        DataStreams.writeLong(o, this.info.attacker.kingdomID);
        o.write(16);
        // attacker itself must be non-null by this point, because its fields are read with no
        // check.
        DataStreams.writeString(o, this.info.attacker.name);
        o.write(16);
        // flag's group, nested inside attacker.
        o.reserveLength();
        o.write(16);
        // flag must also be non-null. Its two plain ints go first, then the two ordinals, then the
        // two plain value ints.
        DataStreams.writeInt(o, this.info.attacker.flag.trimStyle);
        o.write(16);
        DataStreams.writeInt(o, this.info.attacker.flag.emblem);
        o.write(16);
        // Enums are written as ordinal(), and the reader indexes getValues() with it. Both must
        // list the constants in the same order.
        DataStreams.writeInt(o, this.info.attacker.flag.baseColor.ordinal());
        o.write(16);
        // iconColor.ordinal() needs a non-null iconColor. A null enum throws NullPointerException
        // here, partway through the body.
        DataStreams.writeInt(o, this.info.attacker.flag.iconColor.ordinal());
        o.write(16);
        DataStreams.writeInt(o, this.info.attacker.flag.baseColorValue);
        o.write(16);
        DataStreams.writeInt(o, this.info.attacker.flag.iconColorValue);
        // Closes flag, then attacker, innermost first.
        o.patchLength();
        o.patchLength();
        // defender repeats attacker's layout exactly.
        o.write(16);
        // defender's group matches attacker's: a tag, reserveLength(), then the same fields and
        // the same nested flag.
        o.reserveLength();
        o.write(16);
        DataStreams.writeLong(o, this.info.defender.kingdomID);
        o.write(16);
        DataStreams.writeString(o, this.info.defender.name);
        o.write(16);
        o.reserveLength();
        o.write(16);
        DataStreams.writeInt(o, this.info.defender.flag.trimStyle);
        o.write(16);
        DataStreams.writeInt(o, this.info.defender.flag.emblem);
        o.write(16);
        DataStreams.writeInt(o, this.info.defender.flag.baseColor.ordinal());
        o.write(16);
        DataStreams.writeInt(o, this.info.defender.flag.iconColor.ordinal());
        o.write(16);
        DataStreams.writeInt(o, this.info.defender.flag.baseColorValue);
        o.write(16);
        DataStreams.writeInt(o, this.info.defender.flag.iconColorValue);
        o.patchLength();
        // These two patchLength calls close defender's flag and then defender, matching the two
        // resetToMark calls in readInfo.
        o.patchLength();
        // maxPlayers, maxRounds and seed are written after both kingdom groups, where readInfo
        // expects them.
        o.write(16);
        DataStreams.writeInt(o, this.info.maxPlayers);
        o.write(16);
        DataStreams.writeInt(o, this.info.maxRounds);
        o.write(16);
        // seed is a long, and the info group's patchLength follows it directly.
        DataStreams.writeLong(o, this.info.seed);
        // Closes the info group.
        o.patchLength();
        // With info's group closed, this tag opens kingdomA at the top level, matching
        // readKingdomA's first field action.
        o.write(16);
        // kingdomA's outer group, followed by its nested info group.
        o.reserveLength();
        o.write(16);
        // Two reserveLength calls with only a tag between them: kingdomA's outer group is followed
        // at once by its side info group, and each has its own tag.
        o.reserveLength();
        o.write(16);
        DataStreams.writeLong(o, this.kingdomA.info.kingdomID);
        o.write(16);
        DataStreams.writeString(o, this.kingdomA.info.name);
        o.write(16);
        o.reserveLength();
        o.write(16);
        DataStreams.writeInt(o, this.kingdomA.info.flag.trimStyle);
        o.write(16);
        DataStreams.writeInt(o, this.kingdomA.info.flag.emblem);
        o.write(16);
        DataStreams.writeInt(o, this.kingdomA.info.flag.baseColor.ordinal());
        o.write(16);
        DataStreams.writeInt(o, this.kingdomA.info.flag.iconColor.ordinal());
        o.write(16);
        DataStreams.writeInt(o, this.kingdomA.info.flag.baseColorValue);
        o.write(16);
        DataStreams.writeInt(o, this.kingdomA.info.flag.iconColorValue);
        o.patchLength();
        // These patches close kingdomA's side flag and side info. kingdomA's outer group stays
        // open until after extraMapData.
        o.patchLength();
        // conquestEarned is tagged but sits outside any nested group.
        o.write(16);
        DataStreams.writeInt(o, this.kingdomA.conquestEarned);
        o.write(16);
        // The list size is written straight after reserveLength() with no 16 tag, which is where
        // readCount expects it.
        o.reserveLength();
        // The list size is the count that readCount later checks against the bytes remaining, and
        // the reader allocates exactly this many battles.
        DataStreams.writeInt(o, this.kingdomA.attacksWon.size());
        o.write(16);
        // Column order: every battle's attacker comes before any defender, in list order.
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            DataStreams.writeLong(o, battle.attacker);
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            DataStreams.writeLong(o, battle.defender);
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            DataStreams.writeLong(o, battle.startTime);
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            DataStreams.writeLong(o, battle.endTime);
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            DataStreams.writeLong(o, battle.battleID);
        }
        // One tag covers the whole reward field: counts, then keys, then values. The reader
        // consumes all three passes under a single field action.
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            // Counts for every battle come first, one int each, in the same battle order that the
            // key and value passes below use.
            DataStreams.writeInt(o, battle.attackerRewards.size());
        }
        // keys are written first; the recorded order is reused for the values
        final Map<Map<ResourceType, Integer>, List<ResourceType>> rewardKeyOrderA = new HashMap<>();
        // rewardKeyOrderA is keyed by the reward map itself. Lookups therefore go by map equality,
        // and battles with equal reward maps share one entry.
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            // A new list is stored for each battle before its keys are written. Battles whose maps
            // are equal share one map key, so the list recorded last is the one all of them use in
            // the value pass.
            rewardKeyOrderA.put(battle.attackerRewards, new ArrayList<ResourceType>());
            for (final ResourceType rewardType : battle.attackerRewards.keySet()) {
                // Keys go out as ordinals in keySet() iteration order, and the same order is
                // recorded beside them so that the values can follow it.
                DataStreams.writeInt(o, rewardType.ordinal());
                rewardKeyOrderA.get(battle.attackerRewards).add(rewardType);
            }
        }
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            for (final ResourceType rewardType : rewardKeyOrderA.get(battle.attackerRewards)) {
                // Values follow the key order recorded above, so the reader can pair each battle's
                // m-th key with its m-th value.
                DataStreams.writeInt(o, battle.attackerRewards.get(rewardType));
            }
        }
        // One bonusRewardType ordinal per battle. The reader maps unknown ones to EventType.GOLD.
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomA.attacksWon) {
            // bonusRewardType must be non-null for every battle, because ordinal() is called on it
            // directly.
            DataStreams.writeInt(o, battle.bonusRewardType.ordinal());
        }
        // Closes the attacksWon group.
        o.patchLength();
        // The participants group holds an untagged count, then the matchSummary group, which opens
        // with the user group.
        o.write(16);
        // Opens kingdomA's participants group. The size int written next is the untagged count
        // that readKingdomA passes through readCount.
        o.reserveLength();
        DataStreams.writeInt(o, this.kingdomA.participants.size());
        o.write(16);
        // matchSummary's group opens here, and the reserveLength after the next tag opens its user
        // group, so two groups open with no scalar between them.
        o.reserveLength();
        o.write(16);
        o.reserveLength();
        // From here on, each field is one column over all participants, matching the reader's
        // per-field loops.
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // Every participant needs a matchSummary with a non-null user, because the column
            // loops dereference both.
            DataStreams.writeLong(o, participant.matchSummary.user.userID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeString(o, participant.matchSummary.user.name);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // battleRankClass is written as ordinal(). The reader maps any ordinal outside its
            // table back to RankTier.RANK.
            DataStreams.writeInt(o, participant.matchSummary.user.battleRankClass.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.battleRank);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeLong(o, participant.matchSummary.user.kingdomID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.kingdomRole.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeLong(o, participant.matchSummary.user.userLastActive);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.arenaRankClass.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.arenaRank);
        }
        // Closes the user group. The kingdom group follows inside matchSummary.
        o.patchLength();
        // Tag and group for the kingdom child of matchSummary, written right after the user group
        // closes.
        o.write(16);
        o.reserveLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // Each participant's matchSummary.kingdom must be non-null before writing.
            DataStreams.writeLong(o, participant.matchSummary.kingdom.kingdomID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeString(o, participant.matchSummary.kingdom.name);
        }
        // Opens the flag group inside the kingdom group.
        o.write(16);
        o.reserveLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.trimStyle);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.emblem);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.baseColor.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.iconColor.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.baseColorValue);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.iconColorValue);
        }
        // Closes flag, then the kingdom group.
        o.patchLength();
        o.patchLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // points starts the plain matchSummary columns that follow both child groups.
            DataStreams.writeInt(o, participant.matchSummary.points);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.rank);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeBoolean(o, participant.matchSummary.victory);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // level.ordinal() is written. The reader falls back to DifficultyLevel.ONE for any
            // ordinal outside its values.
            DataStreams.writeInt(o, participant.matchSummary.level.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // date must be non-null. Its getTime() value is what the reader turns back into a
            // Date.
            DataStreams.writeLong(o, participant.matchSummary.startTime.getTime());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // title is written with writeString, one per participant, in list order.
            DataStreams.writeString(o, participant.matchSummary.title);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // terrain's ordinal is read back against ZoneType.getValues(), with PLAINS as the
            // fallback.
            DataStreams.writeInt(o, participant.matchSummary.terrain.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.distance);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.rounds);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeLong(o, participant.matchSummary.sessionId);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeBoolean(o, participant.matchSummary.firstCrown);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeBoolean(o, participant.matchSummary.secondCrown);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeBoolean(o, participant.matchSummary.thirdCrown);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            // gold, stone and titanite are written in the order readKingdomA expects, since only
            // position tells them apart.
            DataStreams.writeInt(o, participant.matchSummary.gold);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.stone);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.titanite);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeLong(o, participant.matchSummary.expiresAt);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.matchSummary.conquestBonus);
        }
        // Closes matchSummary. data follows as a sibling group inside participants.
        o.patchLength();
        // data opens as a sibling group, and every participant's data must be non-null.
        o.write(16);
        o.reserveLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeLong(o, participant.data.userID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.data.baseConquest);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeLong(o, participant.data.baseLastAttackedTime);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeLong(o, participant.data.attackLockUserID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeLong(o, participant.data.attackLockExpiration);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.data.hexHeight);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.data.hexPositionX);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.data.hexPositionY);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomA.participants) {
            DataStreams.writeInt(o, participant.data.conquestEarned);
        }
        // Closes data, then the participants group.
        o.patchLength();
        o.patchLength();
        // The extraMapData group, with its untagged count.
        o.write(16);
        o.reserveLength();
        DataStreams.writeInt(o, this.kingdomA.extraMapData.size());
        o.write(16);
        for (final EmptyWarMapLocation emptyWarMapLocation : this.kingdomA.extraMapData) {
            DataStreams.writeInt(o, emptyWarMapLocation.hexHeight);
        }
        o.write(16);
        for (final EmptyWarMapLocation emptyWarMapLocation : this.kingdomA.extraMapData) {
            DataStreams.writeInt(o, emptyWarMapLocation.hexPositionX);
        }
        o.write(16);
        for (final EmptyWarMapLocation emptyWarMapLocation : this.kingdomA.extraMapData) {
            DataStreams.writeInt(o, emptyWarMapLocation.hexPositionY);
        }
        o.write(16);
        for (final EmptyWarMapLocation emptyWarMapLocation : this.kingdomA.extraMapData) {
            // Every location needs a non-null type, because ordinal() is called on it.
            DataStreams.writeInt(o, emptyWarMapLocation.type.ordinal());
        }
        // Closes extraMapData, then kingdomA's outer group.
        o.patchLength();
        o.patchLength();
        // kingdomB is written with exactly kingdomA's layout, and readKingdomB reads it the same
        // way.
        o.write(16);
        // kingdomB's outer group opens here, after kingdomA's has closed, so the two sides are
        // siblings at the top level.
        o.reserveLength();
        o.write(16);
        o.reserveLength();
        o.write(16);
        DataStreams.writeLong(o, this.kingdomB.info.kingdomID);
        o.write(16);
        DataStreams.writeString(o, this.kingdomB.info.name);
        o.write(16);
        o.reserveLength();
        o.write(16);
        DataStreams.writeInt(o, this.kingdomB.info.flag.trimStyle);
        o.write(16);
        DataStreams.writeInt(o, this.kingdomB.info.flag.emblem);
        o.write(16);
        DataStreams.writeInt(o, this.kingdomB.info.flag.baseColor.ordinal());
        o.write(16);
        DataStreams.writeInt(o, this.kingdomB.info.flag.iconColor.ordinal());
        o.write(16);
        DataStreams.writeInt(o, this.kingdomB.info.flag.baseColorValue);
        o.write(16);
        DataStreams.writeInt(o, this.kingdomB.info.flag.iconColorValue);
        o.patchLength();
        o.patchLength();
        o.write(16);
        DataStreams.writeInt(o, this.kingdomB.conquestEarned);
        o.write(16);
        o.reserveLength();
        // kingdomB's battle count is written untagged, right after its group opens.
        DataStreams.writeInt(o, this.kingdomB.attacksWon.size());
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            DataStreams.writeLong(o, battle.attacker);
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            DataStreams.writeLong(o, battle.defender);
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            DataStreams.writeLong(o, battle.startTime);
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            DataStreams.writeLong(o, battle.endTime);
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            DataStreams.writeLong(o, battle.battleID);
        }
        // kingdomB's reward counts, keys and values share one tag, as for kingdomA.
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            // Each kingdomB battle needs a non-null attackerRewards map, because size() is called
            // on it.
            DataStreams.writeInt(o, battle.attackerRewards.size());
        }
        final Map<Map<ResourceType, Integer>, List<ResourceType>> rewardKeyOrderB = new HashMap<>();
        // Keyed by map equality, like rewardKeyOrderA.
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            rewardKeyOrderB.put(battle.attackerRewards, new ArrayList<ResourceType>());
            for (final ResourceType rewardType : battle.attackerRewards.keySet()) {
                DataStreams.writeInt(o, rewardType.ordinal());
                rewardKeyOrderB.get(battle.attackerRewards).add(rewardType);
            }
        }
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            for (final ResourceType rewardType : rewardKeyOrderB.get(battle.attackerRewards)) {
                // Each value is fetched by key from the battle's own map, following the recorded
                // key order.
                DataStreams.writeInt(o, battle.attackerRewards.get(rewardType));
            }
        }
        o.write(16);
        for (final WarBattleInfo battle : this.kingdomB.attacksWon) {
            DataStreams.writeInt(o, battle.bonusRewardType.ordinal());
        }
        // Closes kingdomB's attacksWon group.
        o.patchLength();
        o.write(16);
        o.reserveLength();
        // kingdomB's participant count is untagged, as for kingdomA.
        DataStreams.writeInt(o, this.kingdomB.participants.size());
        o.write(16);
        // Opens kingdomB's matchSummary group and, after the next tag, its user group, in the same
        // order as kingdomA's.
        o.reserveLength();
        o.write(16);
        o.reserveLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.matchSummary.user.userID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeString(o, participant.matchSummary.user.name);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.battleRankClass.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.battleRank);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.matchSummary.user.kingdomID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.kingdomRole.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.matchSummary.user.userLastActive);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.arenaRankClass.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.user.arenaRank);
        }
        // Closes kingdomB's user group before its kingdom group is written.
        o.patchLength();
        o.write(16);
        o.reserveLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.matchSummary.kingdom.kingdomID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeString(o, participant.matchSummary.kingdom.name);
        }
        o.write(16);
        o.reserveLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.trimStyle);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.emblem);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.baseColor.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.iconColor.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.baseColorValue);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.kingdom.flag.iconColorValue);
        }
        o.patchLength();
        // Closes kingdomB's participant kingdom group after its flag group.
        o.patchLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.points);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.rank);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeBoolean(o, participant.matchSummary.victory);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.level.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.matchSummary.startTime.getTime());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeString(o, participant.matchSummary.title);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.terrain.ordinal());
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.distance);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.rounds);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.matchSummary.sessionId);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeBoolean(o, participant.matchSummary.firstCrown);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeBoolean(o, participant.matchSummary.secondCrown);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeBoolean(o, participant.matchSummary.thirdCrown);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.gold);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.stone);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.titanite);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.matchSummary.expiresAt);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.matchSummary.conquestBonus);
        }
        // Closes kingdomB's matchSummary group.
        o.patchLength();
        // Opens kingdomB's data group, which readKingdomB reads after its matchSummary mark is
        // reset.
        o.write(16);
        o.reserveLength();
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.data.userID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.data.baseConquest);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.data.baseLastAttackedTime);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.data.attackLockUserID);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeLong(o, participant.data.attackLockExpiration);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.data.hexHeight);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.data.hexPositionX);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.data.hexPositionY);
        }
        o.write(16);
        for (final WarPlayerInfo participant : this.kingdomB.participants) {
            DataStreams.writeInt(o, participant.data.conquestEarned);
        }
        // Closes kingdomB's data group, then its participants group.
        o.patchLength();
        o.patchLength();
        o.write(16);
        o.reserveLength();
        // kingdomB's extraMapData count, written untagged after its group opens.
        DataStreams.writeInt(o, this.kingdomB.extraMapData.size());
        o.write(16);
        for (final EmptyWarMapLocation emptyWarMapLocation : this.kingdomB.extraMapData) {
            DataStreams.writeInt(o, emptyWarMapLocation.hexHeight);
        }
        o.write(16);
        for (final EmptyWarMapLocation emptyWarMapLocation : this.kingdomB.extraMapData) {
            DataStreams.writeInt(o, emptyWarMapLocation.hexPositionX);
        }
        o.write(16);
        for (final EmptyWarMapLocation emptyWarMapLocation : this.kingdomB.extraMapData) {
            DataStreams.writeInt(o, emptyWarMapLocation.hexPositionY);
        }
        o.write(16);
        for (final EmptyWarMapLocation emptyWarMapLocation : this.kingdomB.extraMapData) {
            DataStreams.writeInt(o, emptyWarMapLocation.type.ordinal());
        }
        // Closes kingdomB's extraMapData group, then kingdomB's outer group.
        o.patchLength();
        o.patchLength();
        // recommendedTarget is written last and outside every group. This matches readFields,
        // which reads it only after kingdomB returns.
        o.write(16);
        DataStreams.writeLong(o, this.recommendedTarget);
    }

    /**
     * Writes the legacy body that readLegacy reads: an int 42 marker before each of info,
     * kingdomA, kingdomB and recommendedTarget. The constructor recognises the legacy form from
     * the first marker's bytes, so this write must stay first.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream os) throws IOException {
        // The constructor consumes this first marker itself before calling readLegacy with
        // headerRead true. readLegacy reads the other three markers.
        DataStreams.writeInt(os, 42);
        // Each section writes itself through its own writeLegacyBody, while readLegacy reads info
        // through readLegacyFields and the kingdoms through parseFrom. Each writer and reader pair
        // must stay in step.
        this.info.writeLegacyBody(os);
        DataStreams.writeInt(os, 42);
        this.kingdomA.writeLegacyBody(os);
        DataStreams.writeInt(os, 42);
        this.kingdomB.writeLegacyBody(os);
        // The fourth marker guards recommendedTarget, which readLegacy reads only after matching
        // this marker.
        DataStreams.writeInt(os, 42);
        // Unboxed here, so recommendedTarget must be non-null, as in writeBody.
        DataStreams.writeLong(os, this.recommendedTarget);
    }

    /**
     * Builds a one-line text form from the four data fields. Nested objects are rendered by their
     * own toString.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // The label reads WarInfo, not the class name.
        builder.append("WarInfo [");
        builder.append("info=").append(this.info);
        builder.append(", kingdomA=").append(this.kingdomA);
        builder.append(", kingdomB=").append(this.kingdomB);
        // A null recommendedTarget is appended as the text null rather than throwing.
        builder.append(", recommendedTarget=").append(this.recommendedTarget);
        builder.append("]");
        return builder.toString();
    }

    // Read and written inline by the messages that carry this type (their names for its parts).
    public Object war = null;
    // (end of inline fields)
}
