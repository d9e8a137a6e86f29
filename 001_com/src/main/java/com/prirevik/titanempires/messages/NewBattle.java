/*
 * Encodes and decodes one battle notice: an isDefense flag plus a BattleEntry that holds both
 * players and kingdoms with their flags, a winner, unit and log columns, a resource map and many
 * counters. The stream constructor checks a leading byte and sends the legacy layout to
 * readWithHeader and the tagged one to readFields, which hands the battle block to readBattle. In
 * the tagged layout each field follows a tag byte that resolveFieldAction interprets. Nested
 * blocks are framed by reserveLength/patchLength when written and by mark/resetToMark when read.
 * readBattle and writeBody identify fields only by position, so both must list them in the same
 * order.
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
 * Every field is public and is read or written in place. The stream constructor fills an instance,
 * and a sender sets isDefense and battle directly before calling writeBody or writeLegacyBody.
 */
public class NewBattle extends Message {

    /**
     * Boxed flag that starts as false. readFields overwrites it only when its tag resolves to
     * READ. readWithHeader overwrites it when the header was already consumed or the first int
     * equals 42. In every other case, including an empty stream, it keeps false.
     */
    public Boolean isDefense = false;

    /**
     * Starts as a fresh BattleEntry, so toString and the writers find an object even when nothing
     * was decoded. readBattle replaces it only after the battle tag resolves to READ.
     * readWithHeader replaces it only after a second int 42, so a short stream leaves this default
     * in place.
     */
    public BattleEntry battle = new BattleEntry();

    /**
     * Builds an empty outgoing message whose public fields the caller fills before writing. Both
     * constructors give Message the same name, NewBattle1.
     */
    public NewBattle() {
        super("NewBattle1");
    }

    /**
     * Decodes a received message by its leading byte. With no bytes available it becomes V1 with
     * default fields. The byte 42 followed by three zero bytes selects the legacy layout, 43
     * selects the tagged layout, and any other first byte throws RuntimeException. Errors from the
     * field readers, such as a bad count caught by readSize, leave as IOException.
     */
    public NewBattle(MarkableInputStream worldStream) throws IOException {
        super("NewBattle1", worldStream);
        int versionByte1;
        // With nothing available at this point there is no version byte to check, so the message
        // is marked V1 and every field keeps its initializer value.
        if (worldStream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // Only a single byte is consumed here. For the tagged layout that byte is gone before
            // readFields runs, so readFields starts directly at the first field tag.
            versionByte1 = worldStream.read();
            if (versionByte1 == 42) {
                // legacy format: the marker is followed by three zero bytes
                if (worldStream.read() == 0 && worldStream.read() == 0 && worldStream.read() == 0) {
                    // The three zero checks short-circuit, so the bytes 42, 0, 5 fail on the
                    // second check and the third byte is never read. Passing true tells
                    // readWithHeader that this header was already consumed, so it reads isDefense
                    // at once instead of first expecting an int equal to 42.
                    setProtocolVersion(ProtocolVersion.V1);
                    readWithHeader(worldStream, true);
                } else {
                    // Reached when the legacy marker is not followed by three zeros. The message
                    // quotes the marker value 42, not the byte that failed the check.
                    throw new RuntimeException("Incompatable grunt version '" + versionByte1 + "'");
                }
            } else {
                // Any first byte other than 42 or 43 ends up here. For example, a first byte of 7
                // throws with '7' quoted in the message.
                if (versionByte1 != 43) {
                    throw new RuntimeException("Incompatable grunt version '" + versionByte1 + "'");
                }
                // No setProtocolVersion call is made on this path. The boolean that readFields
                // returns is ignored, so a RETURN action only stops decoding, and the fields read
                // up to that point keep their new values.
                readFields(worldStream);
            }
        }
    }

    /**
     * Reads the top-level tagged fields in writeBody's order: isDefense first, then the battle
     * block through readBattle. Returns false as soon as any field's action is RETURN, and true
     * otherwise, including when the stream is already empty.
     */
    protected boolean readFields(MarkableInputStream worldStream) throws IOException {
        // The available() guard before each field lets a stream that ends early stop cleanly. That
        // field and every later one keep their current values instead of the reader running past
        // the end.
        if (worldStream.available() != 0) {
            // 16 is the tag byte writeBody writes before each field that carries a value. Only
            // READ and RETURN are handled. Any other action leaves isDefense unchanged, and
            // decoding moves on to the battle block's tag.
            switch (this.resolveFieldAction(16, worldStream)) {
                case READ: {
                    this.isDefense = DataStreams.readBoolean(worldStream);
                    break;
                }
                // RETURN ends the whole decode: false goes back to the constructor, which ignores
                // it, and every later field stays at its default.
                case RETURN: {
                    return false;
                }
            }
        }

        // Passes readBattle's false result straight up, so a RETURN at any depth inside the battle
        // block also ends readFields.
        if (!this.readBattle(worldStream)) return false;

        return true;
    }

    /**
     * Decodes the battle block field by field, in exactly the order writeBody emits them. Each
     * nested object is handled inline with its own mark/resetToMark pair, nested to match the
     * writer. These are attacker, attackerKingdom with its flag, defender, defenderKingdom with
     * its flag, and winner, plus the two column lists. Returns false on the first RETURN action at
     * any depth, and true when the block was read, skipped or absent.
     */
    protected boolean readBattle(MarkableInputStream worldStream) throws IOException {

        if (worldStream.available() != 0) {
            // The battle block replaces this.battle only when its own tag resolves to READ. Any
            // action other than READ or RETURN keeps the current BattleEntry and skips straight to
            // the final return true.
            switch (this.resolveFieldAction(16, worldStream)) {
                case READ: {
                    // mark() is called right after the block's tag, at the point where writeBody
                    // called reserveLength. Every mark below follows the same placement, and each
                    // pairs with the resetToMark at the end of its block.
                    worldStream.mark();
                    // A fresh entry is built here, so fields missing from the stream take
                    // BattleEntry's own defaults rather than values left from an earlier decode.
                    this.battle = new BattleEntry();
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // id is read as a long and must stay a long in writeBody's
                                // matching slot, or every later field would be read out of step.
                                this.battle.id = DataStreams.readLong(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                worldStream.mark();
                                // The attacker, defender and winner blocks share one layout of
                                // nine fields: userID, name, battleRankClass, battleRank,
                                // kingdomID, kingdomRole, userLastActive, arenaRankClass and
                                // arenaRank. A change to that layout has to be made in all three
                                // reader copies and in the three matching writer copies in
                                // writeBody.
                                this.battle.attacker = new BasicUserInfo();
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // A new BasicUserInfo was just assigned, so any of its
                                            // fields whose tag does not resolve to READ keep that
                                            // object's defaults.
                                            this.battle.attacker.userID = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // Names are framed by DataStreams.readString, so the
                                            // writer must use the matching writeString in the same
                                            // slot.
                                            this.battle.attacker.name = DataStreams.readString(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // Enums travel as their ordinal. An ordinal below
                                            // zero, or at or beyond the length of RankTier's
                                            // cached values, falls back to RankTier.RANK instead
                                            // of throwing. For example, with four values both 4
                                            // and -1 decode as RANK. Reordering RankTier's
                                            // constants changes what stored ordinals mean.
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            RankTier enum_value = enum_ordinal < 0 || enum_ordinal >= RankTier.getCachedValues().length ? RankTier.RANK
                                                    : RankTier.getCachedValues()[enum_ordinal];
                                            this.battle.attacker.battleRankClass = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // battleRank is the plain int that goes with the enum
                                            // just above. The class and the number are separate
                                            // slots, and each can be skipped on its own.
                                            this.battle.attacker.battleRank = DataStreams.readInt(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // The user's kingdomID is carried here as a long,
                                            // separately from the attackerKingdom block that
                                            // follows.
                                            this.battle.attacker.kingdomID = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // Same bounds check as for RankTier, with
                                            // MemberRole.MEMBER as the fallback. MemberRole's
                                            // range comes from getValues(), while RankTier's comes
                                            // from getCachedValues().
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            MemberRole enum_value = enum_ordinal < 0 || enum_ordinal >= MemberRole.getValues().length ? MemberRole.MEMBER
                                                    : MemberRole.getValues()[enum_ordinal];
                                            this.battle.attacker.kingdomRole = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // userLastActive is a raw long copied unchanged.
                                            // Unlike date further on, it is not wrapped in a Date.
                                            this.battle.attacker.userLastActive = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // arenaRankClass reuses RankTier and its RANK
                                            // fallback, so an unknown arena ordinal decodes the
                                            // same way as an unknown battle ordinal.
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            RankTier enum_value = enum_ordinal < 0 || enum_ordinal >= RankTier.getCachedValues().length ? RankTier.RANK
                                                    : RankTier.getCachedValues()[enum_ordinal];
                                            this.battle.attacker.arenaRankClass = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.attacker.arenaRank = DataStreams.readInt(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the attacker block. It runs after arenaRank and before
                                // the attackerKingdom tag is read, matching the patchLength that
                                // writeBody issues right after the attacker's arenaRank.
                                worldStream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                // A RETURN on the attacker tag, or on any field inside it, returns
                                // false at once without reaching the resetToMark calls of the
                                // blocks still open.
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                worldStream.mark();
                                // attackerKingdom and defenderKingdom share one layout: kingdomID,
                                // name, then a nested flag block of six int-encoded fields.
                                this.battle.attackerKingdom = new BasicKingdomInfo();
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // This kingdomID belongs to the kingdom block. It is
                                            // read independently of the attacker's own kingdomID
                                            // above, and nothing here checks that the two agree.
                                            this.battle.attackerKingdom.kingdomID = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.attackerKingdom.name = DataStreams.readString(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // The flag is a block inside the kingdom block, so two
                                            // marks are open here. The flag's resetToMark has to
                                            // come before the kingdom's own.
                                            worldStream.mark();
                                            this.battle.attackerKingdom.flag = new KingdomFlags();
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        // trimStyle and emblem are plain ints passed through
                                                        // unchecked. Unlike the enum slots, they have no
                                                        // range check or fallback.
                                                        this.battle.attackerKingdom.flag.trimStyle = DataStreams
                                                                .readInt(worldStream);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        this.battle.attackerKingdom.flag.emblem = DataStreams
                                                                .readInt(worldStream);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        int enum_ordinal = DataStreams.readInt(worldStream);
                                                        // Tier ordinals outside the range decode as
                                                        // Tier.DEFAULT. baseColor and iconColor are enum
                                                        // slots, while baseColorValue and iconColorValue
                                                        // further down are separate plain ints.
                                                        Tier enum_value = enum_ordinal < 0
                                                                || enum_ordinal >= Tier.getValues().length
                                                                        ? Tier.DEFAULT
                                                                        : Tier.getValues()[enum_ordinal];
                                                        this.battle.attackerKingdom.flag.baseColor = enum_value;
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        int enum_ordinal = DataStreams.readInt(worldStream);
                                                        Tier enum_value = enum_ordinal < 0
                                                                || enum_ordinal >= Tier.getValues().length
                                                                        ? Tier.DEFAULT
                                                                        : Tier.getValues()[enum_ordinal];
                                                        this.battle.attackerKingdom.flag.iconColor = enum_value;
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        // baseColorValue is an independent int. Nothing here
                                                        // derives it from, or checks it against, the
                                                        // baseColor enum decoded above.
                                                        this.battle.attackerKingdom.flag.baseColorValue = DataStreams
                                                                .readInt(worldStream);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        this.battle.attackerKingdom.flag.iconColorValue = DataStreams
                                                                .readInt(worldStream);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the flag block. It pairs with the first of
                                            // the two back-to-back patchLength calls that follow
                                            // iconColorValue in writeBody.
                                            worldStream.resetToMark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the kingdom block. It comes after the flag's resetToMark
                                // because the flag is the kingdom's last field.
                                worldStream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                worldStream.mark();
                                // The defender uses the same nine-field layout as the attacker, in
                                // the same order, and again gets a new BasicUserInfo only when its
                                // block tag resolves to READ.
                                this.battle.defender = new BasicUserInfo();
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // The defender fields mirror the attacker slots one
                                            // for one, so a field added to one user block has to
                                            // be added to every copy.
                                            this.battle.defender.userID = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.defender.name = DataStreams.readString(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            RankTier enum_value = enum_ordinal < 0 || enum_ordinal >= RankTier.getCachedValues().length ? RankTier.RANK
                                                    : RankTier.getCachedValues()[enum_ordinal];
                                            this.battle.defender.battleRankClass = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.defender.battleRank = DataStreams.readInt(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.defender.kingdomID = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            MemberRole enum_value = enum_ordinal < 0 || enum_ordinal >= MemberRole.getValues().length ? MemberRole.MEMBER
                                                    : MemberRole.getValues()[enum_ordinal];
                                            this.battle.defender.kingdomRole = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.defender.userLastActive = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            RankTier enum_value = enum_ordinal < 0 || enum_ordinal >= RankTier.getCachedValues().length ? RankTier.RANK
                                                    : RankTier.getCachedValues()[enum_ordinal];
                                            this.battle.defender.arenaRankClass = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.defender.arenaRank = DataStreams.readInt(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                worldStream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                worldStream.mark();
                                // The defender kingdom mirrors the attacker kingdom, including a
                                // nested flag with its own mark/resetToMark pair inside the
                                // kingdom's pair.
                                this.battle.defenderKingdom = new BasicKingdomInfo();
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // Both kingdom blocks are independent, so the attacker
                                            // and defender kingdoms can carry equal or unrelated
                                            // IDs.
                                            this.battle.defenderKingdom.kingdomID = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.defenderKingdom.name = DataStreams.readString(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            worldStream.mark();
                                            this.battle.defenderKingdom.flag = new KingdomFlags();
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        this.battle.defenderKingdom.flag.trimStyle = DataStreams
                                                                .readInt(worldStream);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        this.battle.defenderKingdom.flag.emblem = DataStreams
                                                                .readInt(worldStream);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        int enum_ordinal = DataStreams.readInt(worldStream);
                                                        Tier enum_value = enum_ordinal < 0
                                                                || enum_ordinal >= Tier.getValues().length
                                                                        ? Tier.DEFAULT
                                                                        : Tier.getValues()[enum_ordinal];
                                                        this.battle.defenderKingdom.flag.baseColor = enum_value;
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        int enum_ordinal = DataStreams.readInt(worldStream);
                                                        Tier enum_value = enum_ordinal < 0
                                                                || enum_ordinal >= Tier.getValues().length
                                                                        ? Tier.DEFAULT
                                                                        : Tier.getValues()[enum_ordinal];
                                                        this.battle.defenderKingdom.flag.iconColor = enum_value;
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        this.battle.defenderKingdom.flag.baseColorValue = DataStreams
                                                                .readInt(worldStream);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (worldStream.available() != 0) {
                                                switch (this.resolveFieldAction(16, worldStream)) {
                                                    case READ: {
                                                        this.battle.defenderKingdom.flag.iconColorValue = DataStreams
                                                                .readInt(worldStream);
                                                        break;
                                                    }
                                                    case RETURN: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            worldStream.resetToMark();
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                worldStream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // score is the first plain field after the four nested user and
                                // kingdom blocks. From here the scalars sit directly in the battle
                                // block without their own mark.
                                this.battle.score = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // attackerWon is read as a boolean. It is a separate slot from
                                // victoryStatus and winner later in the block.
                                this.battle.attackerWon = DataStreams.readBoolean(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // endTime stays a raw long, while the next slot is wrapped in a
                                // Date.
                                this.battle.endTime = DataStreams.readLong(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // The long goes into new Date, so it is milliseconds since the
                                // epoch; writeBody writes date.getTime() in the same slot. date is
                                // replaced only on READ, so a missing slot keeps whatever
                                // BattleEntry starts with.
                                this.battle.date = new Date(DataStreams.readLong(worldStream));
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                int enum_ordinal = DataStreams.readInt(worldStream);
                                // An unknown mode ordinal decodes as BattleMode.BATTLE.
                                BattleMode enum_value = enum_ordinal < 0 || enum_ordinal >= BattleMode.getValues().length
                                        ? BattleMode.BATTLE
                                        : BattleMode.getValues()[enum_ordinal];
                                this.battle.mode = enum_value;
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                int enum_ordinal = DataStreams.readInt(worldStream);
                                // An unknown terrain ordinal decodes as ZoneType.PLAINS.
                                ZoneType enum_value = enum_ordinal < 0
                                        || enum_ordinal >= ZoneType.getValues().length ? ZoneType.PLAINS
                                                : ZoneType.getValues()[enum_ordinal];
                                this.battle.terrain = enum_value;
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                worldStream.mark();
                                // buildings is stored as columns. The element count follows the
                                // block's mark with no tag of its own, then five tagged columns
                                // each hold one value per element. readSize rejects a negative
                                // count, or one above the available bytes, before the ArrayList is
                                // sized.
                                int buildings_size = readSize(worldStream);
                                // The list is filled with count default UnitSummary objects first,
                                // so each column loop below can set one field on every element in
                                // order. A count of 0 gives an empty list, and every column loop
                                // reads nothing.
                                this.battle.buildings = new ArrayList<UnitSummary>(buildings_size);
                                for (int i = 0; i < buildings_size; i++) {
                                    UnitSummary e = new UnitSummary();
                                    this.battle.buildings.add(e);
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // Each column loop reads exactly one value per
                                            // element. For two buildings the stream holds tag,
                                            // type0, type1, then tag, count0, count1, and so on.
                                            // If a column's tag resolves to anything other than
                                            // READ or RETURN, that column keeps UnitSummary's
                                            // defaults and the next tag is read.
                                            for (UnitSummary e : this.battle.buildings) {
                                                int enum_ordinal = DataStreams.readInt(worldStream);
                                                // Unknown unit ordinals become UnitKind.DEFAULT,
                                                // with the range taken from getCachedValues().
                                                UnitKind enum_value = enum_ordinal < 0
                                                        || enum_ordinal >= UnitKind.getCachedValues().length
                                                                ? UnitKind.DEFAULT
                                                                : UnitKind.getCachedValues()[enum_ordinal];
                                                e.type = enum_value;
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (UnitSummary e : this.battle.buildings) {
                                                e.count = DataStreams.readInt(worldStream);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (UnitSummary e : this.battle.buildings) {
                                                // level is filled in list order, the same order in
                                                // which writeBody iterates buildings, so index i in
                                                // every column describes the same element.
                                                e.level = DataStreams.readInt(worldStream);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (UnitSummary e : this.battle.buildings) {
                                                // For buildings, killed is read with readInt.
                                                // LogEntry's killed column below uses readBoolean,
                                                // so the two columns are not interchangeable.
                                                e.killed = DataStreams.readInt(worldStream);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (UnitSummary e : this.battle.buildings) {
                                                e.team = DataStreams.readInt(worldStream);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the buildings block, matching the patchLength that
                                // writeBody issues after the team column.
                                worldStream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                worldStream.mark();
                                // logEntries uses the same column scheme as buildings: a count
                                // with no tag, then type, tier, level, killed and team columns,
                                // each tagged once.
                                int logEntries_size = readSize(worldStream);
                                this.battle.logEntries = new ArrayList<LogEntry>(logEntries_size);
                                for (int i = 0; i < logEntries_size; i++) {
                                    LogEntry e = new LogEntry();
                                    this.battle.logEntries.add(e);
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (LogEntry e : this.battle.logEntries) {
                                                int enum_ordinal = DataStreams.readInt(worldStream);
                                                UnitKind enum_value = enum_ordinal < 0
                                                        || enum_ordinal >= UnitKind.getCachedValues().length
                                                                ? UnitKind.DEFAULT
                                                                : UnitKind.getCachedValues()[enum_ordinal];
                                                e.type = enum_value;
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (LogEntry e : this.battle.logEntries) {
                                                int enum_ordinal = DataStreams.readInt(worldStream);
                                                // tier holds a Rarity, and an unknown ordinal
                                                // becomes Rarity.COMMON.
                                                Rarity enum_value = enum_ordinal < 0
                                                        || enum_ordinal >= Rarity.getValues().length ? Rarity.COMMON
                                                                : Rarity.getValues()[enum_ordinal];
                                                e.tier = enum_value;
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (LogEntry e : this.battle.logEntries) {
                                                e.level = DataStreams.readInt(worldStream);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (LogEntry e : this.battle.logEntries) {
                                                // Here killed is one boolean per log entry, written
                                                // by writeBoolean in the matching writer loop.
                                                e.killed = DataStreams.readBoolean(worldStream);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            for (LogEntry e : this.battle.logEntries) {
                                                // team is the last column; the resetToMark that
                                                // follows closes the logEntries block.
                                                e.team = DataStreams.readInt(worldStream);
                                            }
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                worldStream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // finished is read as a boolean just after the log list closes.
                                this.battle.finished = DataStreams.readBoolean(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // gold, stone and titanite, then gemsLost and gemsGained, then
                                // savedGold, savedStone and savedTitanite are eight plain ints
                                // identified only by position. Swapping two of them in writeBody
                                // without doing the same here would swap their values silently.
                                this.battle.gold = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.stone = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.titanite = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.gemsLost = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.gemsGained = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.savedGold = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.savedStone = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.savedTitanite = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // combatVersion is carried as data only. No branch in this reader
                                // depends on it.
                                this.battle.combatVersion = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // seed is read as a long and stored unchanged.
                                this.battle.seed = DataStreams.readLong(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // mapName uses the same string framing as the user names.
                                this.battle.mapName = DataStreams.readString(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        // This slot expects tag 32 instead of 16. writeBody puts a lone 32 here,
                        // and three more just after weather, with no value following any of them.
                        switch (this.resolveFieldAction(32, worldStream)) {
                            case READ: {
                                int enum_ordinal = DataStreams.readInt(worldStream);
                                Anchor enum_value = enum_ordinal < 0 || enum_ordinal >= Anchor.getValues().length
                                        ? Anchor.UNASSIGNED : Anchor.getValues()[enum_ordinal];
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // weather is an ordinary tag-16 int that sits between the tag-32
                                // slots.
                                this.battle.weather = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(32, worldStream)) {
                            case READ: {
                                Boolean value = DataStreams.readBoolean(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(32, worldStream)) {
                            case READ: {
                                Integer value = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(32, worldStream)) {
                            case READ: {
                                int enum_ordinal = DataStreams.readInt(worldStream);
                                ProgressStage enum_value = enum_ordinal < 0
                                        || enum_ordinal >= ProgressStage.getCachedValues().length ? ProgressStage.ONE
                                                : ProgressStage.getCachedValues()[enum_ordinal];
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                int enum_ordinal = DataStreams.readInt(worldStream);
                                // An unknown victoryStatus ordinal becomes VictoryStatus.NONE.
                                VictoryStatus enum_value = enum_ordinal < 0
                                        || enum_ordinal >= VictoryStatus.getValues().length ? VictoryStatus.NONE
                                                : VictoryStatus.getValues()[enum_ordinal];
                                this.battle.victoryStatus = enum_value;
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                worldStream.mark();
                                // The winner block repeats the nine-field BasicUserInfo layout
                                // once more. It is a separate object, not a reference to the
                                // attacker or defender instance.
                                this.battle.winner = new BasicUserInfo();
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            // The winner's userID is read independently, so it may
                                            // or may not equal the attacker or defender ID.
                                            this.battle.winner.userID = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.winner.name = DataStreams.readString(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            RankTier enum_value = enum_ordinal < 0
                                                    || enum_ordinal >= RankTier.getCachedValues().length ? RankTier.RANK
                                                            : RankTier.getCachedValues()[enum_ordinal];
                                            this.battle.winner.battleRankClass = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.winner.battleRank = DataStreams.readInt(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.winner.kingdomID = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            MemberRole enum_value = enum_ordinal < 0
                                                    || enum_ordinal >= MemberRole.getValues().length
                                                            ? MemberRole.MEMBER
                                                            : MemberRole.getValues()[enum_ordinal];
                                            this.battle.winner.kingdomRole = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.winner.userLastActive = DataStreams.readLong(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            int enum_ordinal = DataStreams.readInt(worldStream);
                                            RankTier enum_value = enum_ordinal < 0
                                                    || enum_ordinal >= RankTier.getCachedValues().length ? RankTier.RANK
                                                            : RankTier.getCachedValues()[enum_ordinal];
                                            this.battle.winner.arenaRankClass = enum_value;
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                if (worldStream.available() != 0) {
                                    switch (this.resolveFieldAction(16, worldStream)) {
                                        case READ: {
                                            this.battle.winner.arenaRank = DataStreams.readInt(worldStream);
                                            break;
                                        }
                                        case RETURN: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the winner block, paired with the patchLength after the
                                // winner's arenaRank in writeBody.
                                worldStream.resetToMark();
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // winnerScore is a separate int from score and is not derived from
                                // it here.
                                this.battle.winnerScore = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // hasSiege, hasRetreat and isReplay are three booleans in a fixed
                                // order.
                                this.battle.hasSiege = DataStreams.readBoolean(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.hasRetreat = DataStreams.readBoolean(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.isReplay = DataStreams.readBoolean(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // turns, duration, reinforcements, casualties and rounds are five
                                // plain ints decoded in this order and stored without checks.
                                this.battle.turns = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.duration = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.reinforcements = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.casualties = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                this.battle.rounds = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // The map is decoded as three parallel parts: the entry count, a
                                // column of key ordinals, then a column of values, with no tag
                                // between them. Each outer list holds only index 0, the one slot
                                // for this single map.
                                final List<Integer> enum_size = new ArrayList<Integer>();
                                final List<List<ResourceType>> enum_keys = new ArrayList<List<ResourceType>>();
                                final List<List<Integer>> enum_values = new ArrayList<List<Integer>>();
                                // resourcesLooted is replaced even when the encoded count is 0,
                                // leaving an empty EnumMap.
                                this.battle.resourcesLooted = new EnumMap<ResourceType, Integer>(ResourceType.class);
                                // The count has no tag byte of its own. It comes right after the
                                // field's tag, matching writeBody, which writes resourcesLooted.size()
                                // directly after the tag.
                                enum_size.add(readSize(worldStream));
                                enum_keys.add(new ArrayList<ResourceType>());
                                for (int i = 0; i < enum_size.get(0); ++i) {
                                    ResourceType enum_key;
                                    // A key ordinal outside ResourceType's range becomes
                                    // ResourceType.GOLD.
                                    int enum_ordinal = DataStreams.readInt(worldStream);
                                    ResourceType enum_value = enum_ordinal < 0
                                            || enum_ordinal >= ResourceType.getCachedValues().length ? ResourceType.GOLD
                                                    : ResourceType.getCachedValues()[enum_ordinal];
                                    enum_key = enum_value;
                                    enum_keys.get(0).add(enum_key);
                                }
                                enum_values.add(new ArrayList<Integer>());
                                // Every key is read before any value, so the stream order is
                                // count, k0, k1, and so on, then v0, v1, and so on, as writeBody
                                // emits it.
                                for (int i = 0; i < enum_size.get(0); ++i) {
                                    Integer enum_value = DataStreams.readInt(worldStream);
                                    enum_values.get(0).add(enum_value);
                                }
                                for (int i = 0; i < enum_size.get(0); ++i) {
                                    // Keys and values are paired by index. Duplicate keys collapse
                                    // because put replaces: the ordinals -1 and -2 with values 5
                                    // and 9 both decode to GOLD, leaving a single GOLD entry of 9.
                                    this.battle.resourcesLooted.put(enum_keys.get(0).get(i), enum_values.get(0).get(i));
                                }
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    if (worldStream.available() != 0) {
                        switch (this.resolveFieldAction(16, worldStream)) {
                            case READ: {
                                // resultCode is the last field of the battle block. Any field
                                // placed after it has to take the same place in writeBody, before
                                // both closing calls.
                                this.battle.resultCode = DataStreams.readInt(worldStream);
                                break;
                            }
                            case RETURN: {
                                return false;
                            }
                        }
                    }
                    // Closes the outer battle block opened by the mark() after its tag. It pairs
                    // with the final patchLength in writeBody.
                    worldStream.resetToMark();
                    break;
                }
                case RETURN: {
                    return false;
                }
            }
        }
        // Returns true also when no bytes were left for the battle tag, or when that tag's action
        // was neither READ nor RETURN.
        return true;
    }

    /**
     * Reads an element count as an int and checks it before any list or map is built from it.
     */
    private static int readSize(MarkableInputStream worldStream) throws IOException {
        int size = DataStreams.readInt(worldStream);
        // The count is bounded by the bytes the stream reports as available. For example, a count
        // of 1000000 with 40 bytes left throws IOException instead of creating a list with room
        // for a million elements.
        if (size < 0 || size > worldStream.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    /**
     * Reads the legacy layout: an int header 42, isDefense, a second int 42, then BattleEntry's
     * own legacy fields. When hasHeader is true, the caller has already consumed the first header.
     */
    protected void readWithHeader(MarkableInputStream worldStream, boolean hasHeader) throws IOException {
        // With hasHeader true, the || short-circuits and no int is read. With false, an int must
        // be available and equal 42, or nothing more is read and both fields keep their values.
        if (hasHeader || (worldStream.available() != 0 && DataStreams.readInt(worldStream) == 42)) {
            this.isDefense = DataStreams.readBoolean(worldStream);
            // A second int 42 starts the battle part. Without it, battle keeps its earlier value.
            if (worldStream.available() != 0 && DataStreams.readInt(worldStream) == 42) {
                battle = new BattleEntry();
                // The rest of the legacy decoding is delegated to readLegacyFields on the new
                // entry, so the legacy battle layout is defined in BattleEntry.
                this.battle.readLegacyFields(worldStream, false);
            }
        }
    }

    /**
     * Writes the tagged layout that readFields and readBattle consume. Precondition: battle, its
     * attacker, defender, winner, both kingdoms, both kingdom flags, date, buildings, logEntries,
     * resourcesLooted, every enum field and every list element's enum field must be non-null, because
     * each is dereferenced. Every reserveLength must be closed by a patchLength in last-opened,
     * first-closed order. Nested objects and the two column lists each take one pair, and the
     * outer battle block takes one.
     */
    @Override
    public void writeBody(BackpatchOutputStream worldStream) throws IOException {
        // Top-level fields go out in the order readFields expects: the isDefense tag and value,
        // then the battle tag followed by a reserved length that is patched at the very end of
        // this method.
        worldStream.write(16);
        DataStreams.writeBoolean(worldStream, this.isDefense);
        worldStream.write(16);
        // Opens the outer battle block; the last patchLength in this method closes it.
        worldStream.reserveLength();
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.id);
        worldStream.write(16);
        // Attacker block: a tag, a reserved length, then nine tagged user fields, closed by
        // patchLength right after arenaRank.
        worldStream.reserveLength();
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.attacker.userID);
        worldStream.write(16);
        DataStreams.writeString(worldStream, this.battle.attacker.name);
        worldStream.write(16);
        // Enums are written as ordinal(), which ties the wire value to each enum's declaration
        // order. The reader maps this value back through the same values array.
        DataStreams.writeInt(worldStream, this.battle.attacker.battleRankClass.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attacker.battleRank);
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.attacker.kingdomID);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attacker.kingdomRole.ordinal());
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.attacker.userLastActive);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attacker.arenaRankClass.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attacker.arenaRank);
        // Closes the attacker length before the next tag is written, so the attackerKingdom tag
        // falls outside the attacker block.
        worldStream.patchLength();
        worldStream.write(16);
        worldStream.reserveLength();
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.attackerKingdom.kingdomID);
        worldStream.write(16);
        DataStreams.writeString(worldStream, this.battle.attackerKingdom.name);
        worldStream.write(16);
        // The flag block is nested in the kingdom block, so two lengths are reserved at this
        // point.
        worldStream.reserveLength();
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attackerKingdom.flag.trimStyle);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attackerKingdom.flag.emblem);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attackerKingdom.flag.baseColor.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attackerKingdom.flag.iconColor.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attackerKingdom.flag.baseColorValue);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.attackerKingdom.flag.iconColorValue);
        // The first patch closes the flag and the second closes the attacker kingdom.
        worldStream.patchLength();
        worldStream.patchLength();
        worldStream.write(16);
        // The defender block repeats the attacker sequence field for field, so the reader's
        // defender slots line up with it.
        worldStream.reserveLength();
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.defender.userID);
        worldStream.write(16);
        DataStreams.writeString(worldStream, this.battle.defender.name);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defender.battleRankClass.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defender.battleRank);
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.defender.kingdomID);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defender.kingdomRole.ordinal());
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.defender.userLastActive);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defender.arenaRankClass.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defender.arenaRank);
        worldStream.patchLength();
        worldStream.write(16);
        // The defender kingdom, with its nested flag, again opens two lengths and closes them with
        // the two patches after iconColorValue.
        worldStream.reserveLength();
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.defenderKingdom.kingdomID);
        worldStream.write(16);
        DataStreams.writeString(worldStream, this.battle.defenderKingdom.name);
        worldStream.write(16);
        worldStream.reserveLength();
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defenderKingdom.flag.trimStyle);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defenderKingdom.flag.emblem);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defenderKingdom.flag.baseColor.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defenderKingdom.flag.iconColor.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defenderKingdom.flag.baseColorValue);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.defenderKingdom.flag.iconColorValue);
        worldStream.patchLength();
        worldStream.patchLength();
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.score);
        worldStream.write(16);
        DataStreams.writeBoolean(worldStream, this.battle.attackerWon);
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.endTime);
        worldStream.write(16);
        // date.getTime() writes epoch milliseconds, which the reader turns back into a Date.
        DataStreams.writeLong(worldStream, this.battle.date.getTime());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.mode.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.terrain.ordinal());
        worldStream.write(16);
        // For buildings, the reserved length is followed directly by the element count with no
        // tag, which matches readSize right after mark() in readBattle.
        worldStream.reserveLength();
        DataStreams.writeInt(worldStream, this.battle.buildings.size());
        worldStream.write(16);
        // Each column is written in full in list order. Two buildings with types x and y and
        // counts 3 and 1 produce tag, x, y, then tag, 3, 1, then the level, killed and team
        // columns.
        for (UnitSummary e : this.battle.buildings) {
            DataStreams.writeInt(worldStream, e.type.ordinal());
        }
        worldStream.write(16);
        for (UnitSummary e : this.battle.buildings) {
            DataStreams.writeInt(worldStream, e.count);
        }
        worldStream.write(16);
        for (UnitSummary e : this.battle.buildings) {
            DataStreams.writeInt(worldStream, e.level);
        }
        worldStream.write(16);
        for (UnitSummary e : this.battle.buildings) {
            DataStreams.writeInt(worldStream, e.killed);
        }
        worldStream.write(16);
        for (UnitSummary e : this.battle.buildings) {
            DataStreams.writeInt(worldStream, e.team);
        }
        worldStream.patchLength();
        worldStream.write(16);
        worldStream.reserveLength();
        // logEntries follows the same scheme: a reserved length, the count with no tag, then five
        // tagged columns.
        DataStreams.writeInt(worldStream, this.battle.logEntries.size());
        worldStream.write(16);
        for (LogEntry e : this.battle.logEntries) {
            DataStreams.writeInt(worldStream, e.type.ordinal());
        }
        worldStream.write(16);
        for (LogEntry e : this.battle.logEntries) {
            DataStreams.writeInt(worldStream, e.tier.ordinal());
        }
        worldStream.write(16);
        for (LogEntry e : this.battle.logEntries) {
            DataStreams.writeInt(worldStream, e.level);
        }
        worldStream.write(16);
        for (LogEntry e : this.battle.logEntries) {
            // The killed column is written as booleans here, matching readBoolean in the reader's
            // log loop.
            DataStreams.writeBoolean(worldStream, e.killed);
        }
        worldStream.write(16);
        for (LogEntry e : this.battle.logEntries) {
            DataStreams.writeInt(worldStream, e.team);
        }
        worldStream.patchLength();
        worldStream.write(16);
        // The scalar run from finished through mapName has to keep the same order as the reader's
        // slots.
        DataStreams.writeBoolean(worldStream, this.battle.finished);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.gold);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.stone);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.titanite);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.gemsLost);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.gemsGained);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.savedGold);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.savedStone);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.savedTitanite);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.combatVersion);
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.seed);
        worldStream.write(16);
        DataStreams.writeString(worldStream, this.battle.mapName);
        // A lone tag 32 with no value. readBattle checks this position with resolveFieldAction(32,
        // ...).
        worldStream.write(32);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.weather);
        // Three more bare 32 tags, matching the three tag-32 slots that readBattle checks between
        // weather and victoryStatus.
        worldStream.write(32);
        worldStream.write(32);
        worldStream.write(32);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.victoryStatus.ordinal());
        worldStream.write(16);
        // Winner block: a reserved length and nine tagged user fields, closed after arenaRank.
        worldStream.reserveLength();
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.winner.userID);
        worldStream.write(16);
        DataStreams.writeString(worldStream, this.battle.winner.name);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.winner.battleRankClass.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.winner.battleRank);
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.winner.kingdomID);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.winner.kingdomRole.ordinal());
        worldStream.write(16);
        DataStreams.writeLong(worldStream, this.battle.winner.userLastActive);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.winner.arenaRankClass.ordinal());
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.winner.arenaRank);
        worldStream.patchLength();
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.winnerScore);
        worldStream.write(16);
        DataStreams.writeBoolean(worldStream, this.battle.hasSiege);
        worldStream.write(16);
        DataStreams.writeBoolean(worldStream, this.battle.hasRetreat);
        worldStream.write(16);
        DataStreams.writeBoolean(worldStream, this.battle.isReplay);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.turns);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.duration);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.reinforcements);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.casualties);
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.rounds);
        worldStream.write(16);
        // The map is written as its size with no tag before it, then every key ordinal, then every
        // value. The key list is recorded while the keys are written, so the values can be emitted
        // in the same order.
        final Map<Map<ResourceType, Integer>, List<ResourceType>> enum_keys = new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
        DataStreams.writeInt(worldStream, this.battle.resourcesLooted.size());
        enum_keys.put(this.battle.resourcesLooted, new ArrayList<ResourceType>());
        // When the map is an EnumMap, as readBattle creates, keySet iterates in ordinal order. So
        // the map {ordinal 2 → 10, ordinal 0 → 5} is written as size 2, keys 0 and 2, then values
        // 5 and 10.
        for (final ResourceType enum_value : this.battle.resourcesLooted.keySet()) {
            final ResourceType key = enum_value;
            DataStreams.writeInt(worldStream, key.ordinal());
            enum_keys.get(this.battle.resourcesLooted).add(key);
        }
        // Values are looked up in the recorded key order, so each value sits at the same index in
        // its column as its key in the key column.
        for (final ResourceType enum_key : enum_keys.get(this.battle.resourcesLooted)) {
            final Integer value = this.battle.resourcesLooted.get(enum_key);
            DataStreams.writeInt(worldStream, value);
        }
        // resultCode is the final tagged field inside the battle block.
        worldStream.write(16);
        DataStreams.writeInt(worldStream, this.battle.resultCode);
        // Closes the outer battle length that was reserved right after the battle tag.
        worldStream.patchLength();
    }

    /**
     * Writes the legacy layout: int 42, isDefense, int 42, then BattleEntry's own legacy body.
     * readWithHeader with hasHeader false reads exactly this sequence. The stream constructor
     * instead checks the first header byte by byte and then calls readWithHeader with true.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream worldStream) throws IOException {
        DataStreams.writeInt(worldStream, 42);
        DataStreams.writeBoolean(worldStream, this.isDefense);
        DataStreams.writeInt(worldStream, 42);
        this.battle.writeLegacyBody(worldStream);
    }

    /**
     * Builds a one-line summary from isDefense and the battle's own toString. Because string
     * concatenation is used, a null battle appears as battle=null rather than throwing.
     */
    @Override
    public String toString() {
        String result = "";
        result += "isDefense=" + this.isDefense;
        result += ", battle=" + this.battle;
        return "NewBattle [" + result + "]";
    }

}
