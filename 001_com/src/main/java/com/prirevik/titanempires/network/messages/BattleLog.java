/*
 * Encodes and decodes a list of BattleEntry records in two wire layouts. In the column layout,
 * writeBody writes and readFields reads each field once, as a tagged slot that holds that field's
 * value for every battle in list order. Nested records such as the user info, kingdom and flag sit
 * inside groups that are bracketed by reserveLength and patchLength. In the legacy layout,
 * writeLegacyBody writes the int 42 and the count, then each entry in full, and readBattles reads
 * it back. The decoding constructor picks the layout from the first byte, and readCount caps every
 * element count by the bytes still available.
 */
package com.prirevik.titanempires.network.messages;

import com.prirevik.titanempires.messages.*;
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
 * The battles list is this message's only state, and both constructors pass the name BattleLog1 to
 * Message. Every tag writeBody emits is the byte 16 or 32, so a slot is known only by where it
 * falls in the sequence. writeBody and readFields must therefore keep the same slot order and
 * value types, or every later slot is read out of place.
 */
public class BattleLog extends Message {

    /**
     * Starts empty, so a message decoded from an empty stream holds no battles rather than null.
     */
    public List<BattleEntry> battles = new ArrayList<BattleEntry>(0);

    /**
     * Builds an empty message for sending, which the caller fills through battles. writeBody
     * dereferences every nested object and enum of each entry: attacker, defender, opponent, both
     * kingdoms and their flags, date, mode, zone, stars, the summary lists and the loot map. Any
     * of these left null makes writeBody throw NullPointerException.
     */
    public BattleLog() {
        super("BattleLog1");
    }

    /**
     * Decodes a received message. After the Message constructor has run on in, the first remaining
     * byte chooses the layout: 42 means legacy and 43 means column, and any other value is
     * rejected.
     */
    public BattleLog(MarkableInputStream in) throws IOException {
        super("BattleLog1", in);
        // If nothing remains, the log is empty: the version is set to V1 and battles keeps its
        // empty initial list.
        if (in.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // For example, a stream whose next byte is 43 goes straight to readFields with that
            // byte already consumed, and 42 goes through the three-byte check below.
            int firstByte = in.read();
            if (firstByte == 42) {
                // Legacy format: 42 followed by three zero bytes
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    // The || stops at the first non-zero byte, so this throws after consuming one,
                    // two or three of the bytes. The text always shows firstByte, which is 42 on
                    // this path, not the byte that failed.
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                }
                // The legacy header is fully consumed at this point, so readBattles gets
                // readMessage true, which skips its own int-42 check and reads the count next.
                setProtocolVersion(ProtocolVersion.V1);
                readBattles(in, true);
            } else if (firstByte != 43) {
                // Every first byte other than 42 and 43, such as 0 or 44, fails with an unchecked
                // RuntimeException rather than an IOException, so a caller catching only
                // IOException does not handle it.
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            } else {
                // The boolean result of readFields is dropped. An early RETURN still yields a
                // constructed message whose entries hold only the slots read so far. No protocol
                // version is set on this path.
                readFields(in);
            }
        }
    }

    /**
     * Reads the column layout into battles. Each slot is entered only while bytes remain, and
     * resolveFieldAction decides for each slot: READ decodes it, RETURN stops the whole method
     * with false, and any other result leaves that slot's fields as they are. Returns true when it
     * reaches the end, including when the stream runs out early and the later fields keep whatever
     * values a new BattleEntry starts with.
     */
    public boolean readFields(MarkableInputStream in) throws IOException {
        // An empty stream reads nothing here and leaves battles unchanged.
        if (in.available() != 0) {
            // This is the outer battles group, and every per-field slot below sits inside its READ
            // case. If this first tag is not READ, no battle data is decoded at all.
            switch (resolveFieldAction(16, in)) {
            case READ:
                // Marks the start of the battles group. The matching resetToMark is the last step
                // of this case, just as writeBody opens the group with reserveLength and closes it
                // with patchLength at its very end. Every nested group below repeats this pairing
                // of mark and resetToMark.
                in.mark();
                // The count is capped by the bytes left, so a corrupt value such as 2,000,000,000
                // with 500 bytes available throws IOException instead of sizing a huge list.
                int FIELD_BATTLES_SIZE = readCount(in, in.available());
                battles = new ArrayList<BattleEntry>(FIELD_BATTLES_SIZE);
                // Entries are created empty before any field is read, because every later slot
                // fills one field across all entries. The count therefore fixes how many values
                // each slot must hold.
                for (int i= 0; i < FIELD_BATTLES_SIZE; i++) {
                    BattleEntry FIELD_BATTLES_val = new BattleEntry();
                    battles.add(FIELD_BATTLES_val);
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // The first value read goes to the first entry, the second to the second,
                        // and so on, the same order in which writeBody's loop wrote them.
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.id = DataStreams.readLong(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // The attacker group has its own mark, and each entry gets a fresh
                        // BasicUserInfo before any subslot is read. If its subslots are then
                        // skipped, every entry still has a non-null attacker with default fields.
                        in.mark();
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.attacker = new BasicUserInfo();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    // userID is the first attacker subslot. As with every slot,
                                    // the read type here (a long) must equal the type writeBody
                                    // writes, since a width mismatch shifts every value read after
                                    // it.
                                    FIELD_BATTLES.attacker.userID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.attacker.name = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    // An ordinal outside the RankTier values falls back to
                                    // RankTier.RANK. With, say, four constants, 4 and -1 both give
                                    // RANK, while 2 gives the third constant. Because the wire
                                    // carries ordinals, reordering the enum's constants changes
                                    // the meaning of values already written.
                                    FIELD_BATTLES.attacker.battleRankClass = (tmpVal < 0 || tmpVal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.attacker.battleRank = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.attacker.kingdomID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    // An out-of-range role decodes as MemberRole.MEMBER. Every
                                    // enum slot in this method uses this same clamp, each with its
                                    // own fallback constant.
                                    FIELD_BATTLES.attacker.kingdomRole = (tmpVal < 0 || tmpVal >= MemberRole.getValues().length ? MemberRole.MEMBER : MemberRole.getValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    // The attacker subslots run userID, name, battleRankClass,
                                    // battleRank, kingdomID, kingdomRole, userLastActive,
                                    // arenaRankClass, arenaRank, and writeBody emits them in
                                    // exactly this order.
                                    FIELD_BATTLES.attacker.userLastActive = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    FIELD_BATTLES.attacker.arenaRankClass = (tmpVal < 0 || tmpVal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.attacker.arenaRank = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the attacker group opened by the mark above, matching the
                        // patchLength that ends the attacker group in writeBody.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // The attacker kingdom group contains a nested flag group, so two marks
                        // are open while the flag subslots are read, and two resets follow them.
                        in.mark();
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.attackerKingdom = new BasicKingdomInfo();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.attackerKingdom.kingdomID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.attackerKingdom.name = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                // Each attacker kingdom gets a new KingdomFlags before the six
                                // flag slots are read. Those slots are trimStyle, emblem,
                                // baseColor, iconColor, baseColorValue and iconColorValue, in the
                                // order writeBody emits them.
                                in.mark();
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.attackerKingdom.flag = new KingdomFlags();
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            FIELD_BATTLES.attackerKingdom.flag.trimStyle = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            FIELD_BATTLES.attackerKingdom.flag.emblem = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            final int tmpVal = DataStreams.readInt(in);
                                            // baseColor falls back to Tier.DEFAULT when its
                                            // ordinal is out of range. The plain int
                                            // baseColorValue is a separate slot further down, and
                                            // this decoder does not tie it to the enum.
                                            FIELD_BATTLES.attackerKingdom.flag.baseColor = (tmpVal < 0 || tmpVal >= Tier.getValues().length ? Tier.DEFAULT : Tier.getValues()[tmpVal]);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            final int tmpVal = DataStreams.readInt(in);
                                            FIELD_BATTLES.attackerKingdom.flag.iconColor = (tmpVal < 0 || tmpVal >= Tier.getValues().length ? Tier.DEFAULT : Tier.getValues()[tmpVal]);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            FIELD_BATTLES.attackerKingdom.flag.baseColorValue = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            FIELD_BATTLES.attackerKingdom.flag.iconColorValue = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // This resetToMark closes the flag group. The one after the
                                // enclosing switch closes the attacker kingdom group.
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // The defender group has the same nine subslots in the same order as the
                        // attacker group. A change to the BasicUserInfo layout therefore has to be
                        // repeated for attacker, defender and opponent, both here and in
                        // writeBody.
                        in.mark();
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.defender = new BasicUserInfo();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defender.userID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defender.name = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    FIELD_BATTLES.defender.battleRankClass = (tmpVal < 0 || tmpVal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defender.battleRank = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defender.kingdomID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    FIELD_BATTLES.defender.kingdomRole = (tmpVal < 0 || tmpVal >= MemberRole.getValues().length ? MemberRole.MEMBER : MemberRole.getValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defender.userLastActive = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    FIELD_BATTLES.defender.arenaRankClass = (tmpVal < 0 || tmpVal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defender.arenaRank = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // The defender kingdom mirrors the attacker kingdom, including its
                            // nested flag group and the two resets that end it.
                            FIELD_BATTLES.defenderKingdom = new BasicKingdomInfo();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defenderKingdom.kingdomID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defenderKingdom.name = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                in.mark();
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.defenderKingdom.flag = new KingdomFlags();
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            FIELD_BATTLES.defenderKingdom.flag.trimStyle = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            FIELD_BATTLES.defenderKingdom.flag.emblem = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            final int tmpVal = DataStreams.readInt(in);
                                            FIELD_BATTLES.defenderKingdom.flag.baseColor = (tmpVal < 0 || tmpVal >= Tier.getValues().length ? Tier.DEFAULT : Tier.getValues()[tmpVal]);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            final int tmpVal = DataStreams.readInt(in);
                                            FIELD_BATTLES.defenderKingdom.flag.iconColor = (tmpVal < 0 || tmpVal >= Tier.getValues().length ? Tier.DEFAULT : Tier.getValues()[tmpVal]);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            FIELD_BATTLES.defenderKingdom.flag.baseColorValue = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (resolveFieldAction(16, in)) {
                                    case READ:
                                        for (BattleEntry FIELD_BATTLES : battles) {
                                            FIELD_BATTLES.defenderKingdom.flag.iconColorValue = DataStreams.readInt(in);
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                in.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // From here the per-battle scalars follow as plain slots with no marks: strength,
                // attackerWon, reportId, date, mode and zone.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.strength = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.attackerWon = DataStreams.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.reportId = DataStreams.readLong(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // The long is the millisecond value that writeBody takes from
                            // Date.getTime, so each date comes back exact to the millisecond.
                            FIELD_BATTLES.date = new Date(DataStreams.readLong(in));
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            final int tmpVal = DataStreams.readInt(in);
                            // An unknown battle mode becomes BattleMode.BATTLE.
                            FIELD_BATTLES.mode = (tmpVal < 0 || tmpVal >= BattleMode.getValues().length ? BattleMode.BATTLE : BattleMode.getValues()[tmpVal]);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            final int tmpVal = DataStreams.readInt(in);
                            // An unknown zone becomes ZoneType.PLAINS.
                            FIELD_BATTLES.zone = (tmpVal < 0 || tmpVal >= ZoneType.getValues().length ? ZoneType.PLAINS : ZoneType.getValues()[tmpVal]);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        // The budget starts at the bytes left after the mark. Each battle's count
                        // must fit within it and is then subtracted from it. Example: with 40
                        // bytes left, counts 10 and 25 pass (budget 30, then 5), but a third count
                        // of 6 exceeds 5 and throws IOException.
                        int unitSummaryBudget = in.available();
                        // The counts for all battles come first, with no tag in front of them,
                        // because writeBody writes them directly after reserveLength.
                        for (BattleEntry FIELD_BATTLES : battles) {
                            int FIELD_UNITSUMMARIES_SIZE = readCount(in, unitSummaryBudget);
                            unitSummaryBudget -= FIELD_UNITSUMMARIES_SIZE;
                            FIELD_BATTLES.unitSummaries = new ArrayList<UnitSummary>(FIELD_UNITSUMMARIES_SIZE);
                            // Summary objects are created empty here and filled by the five
                            // subslots that follow.
                            for (int i= 0; i < FIELD_UNITSUMMARIES_SIZE; i++) {
                                UnitSummary FIELD_UNITSUMMARIES_val = new UnitSummary();
                                FIELD_BATTLES.unitSummaries.add(FIELD_UNITSUMMARIES_val);
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    // Values are flattened: all summaries of the first battle,
                                    // then all of the second, so a battle with zero summaries adds
                                    // nothing to any subslot. With counts 2 and 1, the type slot
                                    // holds three ints: two for battle one, then one for battle
                                    // two.
                                    for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                                        final int tmpVal = DataStreams.readInt(in);
                                        // An unknown unit type becomes UnitKind.DEFAULT.
                                        FIELD_UNITSUMMARIES.type = (tmpVal < 0 || tmpVal >= UnitKind.getCachedValues().length ? UnitKind.DEFAULT : UnitKind.getCachedValues()[tmpVal]);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                                        FIELD_UNITSUMMARIES.count = DataStreams.readInt(in);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                                        FIELD_UNITSUMMARIES.level = DataStreams.readInt(in);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                                        // killed is an int for unit summaries but a boolean for
                                        // hero summaries. Each side of the codec uses the matching
                                        // type.
                                        FIELD_UNITSUMMARIES.killed = DataStreams.readInt(in);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                                        FIELD_UNITSUMMARIES.team = DataStreams.readInt(in);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the unit summaries group.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        // Hero summaries get their own budget, starting from the bytes left at
                        // this point. They use the same layout as unit summaries, counts first and
                        // then the subslots type, tier, level, killed and team.
                        int heroSummaryBudget = in.available();
                        for (BattleEntry FIELD_BATTLES : battles) {
                            int FIELD_HEROSUMMARIES_SIZE = readCount(in, heroSummaryBudget);
                            heroSummaryBudget -= FIELD_HEROSUMMARIES_SIZE;
                            FIELD_BATTLES.heroSummaries = new ArrayList<HeroSummary>(FIELD_HEROSUMMARIES_SIZE);
                            for (int i= 0; i < FIELD_HEROSUMMARIES_SIZE; i++) {
                                HeroSummary FIELD_HEROSUMMARIES_val = new HeroSummary();
                                FIELD_BATTLES.heroSummaries.add(FIELD_HEROSUMMARIES_val);
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                                        final int tmpVal = DataStreams.readInt(in);
                                        FIELD_HEROSUMMARIES.type = (tmpVal < 0 || tmpVal >= UnitKind.getCachedValues().length ? UnitKind.DEFAULT : UnitKind.getCachedValues()[tmpVal]);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                                        final int tmpVal = DataStreams.readInt(in);
                                        // A hero tier outside the Rarity values becomes
                                        // Rarity.COMMON.
                                        FIELD_HEROSUMMARIES.tier = (tmpVal < 0 || tmpVal >= Rarity.getValues().length ? Rarity.COMMON : Rarity.getValues()[tmpVal]);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                                        FIELD_HEROSUMMARIES.level = DataStreams.readInt(in);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                                        // One boolean per hero, taken in the same flattened order
                                        // as the other hero subslots.
                                        FIELD_HEROSUMMARIES.killed = DataStreams.readBoolean(in);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                                        FIELD_HEROSUMMARIES.team = DataStreams.readInt(in);
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the hero summaries group.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // The remaining per-battle values are flat slots: cancelled, then the ints gold,
                // stone, titanite, gemsLost, gemsGained, savedGold, savedStone, savedTitanite and
                // combatVersion, then seed and replay.
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.cancelled = DataStreams.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.gold = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.stone = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.titanite = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.gemsLost = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.gemsGained = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.savedGold = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.savedStone = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.savedTitanite = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.combatVersion = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // seed is read as a long and replay as a string, one of each per
                            // battle in list order.
                            FIELD_BATTLES.seed = DataStreams.readLong(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.replay = DataStreams.readString(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    // Slots probed with 32 line up with the bare 32 markers that writeBody emits.
                    // Nothing decoded in these slots is stored in any entry.
                    switch (resolveFieldAction(32, in)) {
                    case READ:
                        // value is read and discarded
                        for (BattleEntry FIELD_BATTLES : battles) {
                            final int tmpVal = DataStreams.readInt(in);
                            // The Anchor lookup is still range-checked, but its result is dropped,
                            // so the only effect is that the stream moves forward.
                            Anchor discarded = (tmpVal < 0 || tmpVal >= Anchor.getValues().length ? Anchor.UNASSIGNED : Anchor.getValues()[tmpVal]);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // extra sits between the first 32 slot and the next three, the same
                            // order writeBody uses: one 32 marker, the extra slot, then three 32
                            // markers.
                            FIELD_BATTLES.extra = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(32, in)) {
                    case READ:
                        // value is read and discarded
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // One boolean per battle is consumed and not kept.
                            Boolean tmpVal = DataStreams.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(32, in)) {
                    case READ:
                        // value is read and discarded
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // One int per battle is consumed and not kept.
                            Integer tmpVal = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(32, in)) {
                    case READ:
                        // value is read and discarded
                        for (BattleEntry FIELD_BATTLES : battles) {
                            final int tmpVal = DataStreams.readInt(in);
                            // ProgressStage is decoded with ProgressStage.ONE as its fallback and
                            // then dropped. This is the last of the four 32 slots.
                            ProgressStage discarded = (tmpVal < 0 || tmpVal >= ProgressStage.getCachedValues().length ? ProgressStage.ONE : ProgressStage.getCachedValues()[tmpVal]);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            final int tmpVal = DataStreams.readInt(in);
                            // stars decodes as a VictoryStatus, with NONE for an unknown ordinal.
                            FIELD_BATTLES.stars = (tmpVal < 0 || tmpVal >= VictoryStatus.getValues().length ? VictoryStatus.NONE : VictoryStatus.getValues()[tmpVal]);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        in.mark();
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // The opponent group is the third BasicUserInfo group. It is read with
                            // the same nine subslots and the same mark and reset pairing as
                            // attacker and defender.
                            FIELD_BATTLES.opponent = new BasicUserInfo();
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.opponent.userID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.opponent.name = DataStreams.readString(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    FIELD_BATTLES.opponent.battleRankClass = (tmpVal < 0 || tmpVal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.opponent.battleRank = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.opponent.kingdomID = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    FIELD_BATTLES.opponent.kingdomRole = (tmpVal < 0 || tmpVal >= MemberRole.getValues().length ? MemberRole.MEMBER : MemberRole.getValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.opponent.userLastActive = DataStreams.readLong(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    final int tmpVal = DataStreams.readInt(in);
                                    FIELD_BATTLES.opponent.arenaRankClass = (tmpVal < 0 || tmpVal >= RankTier.getCachedValues().length ? RankTier.RANK : RankTier.getCachedValues()[tmpVal]);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (in.available() != 0) {
                            switch (resolveFieldAction(16, in)) {
                            case READ:
                                for (BattleEntry FIELD_BATTLES : battles) {
                                    FIELD_BATTLES.opponent.arenaRank = DataStreams.readInt(in);
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the opponent group.
                        in.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // Flat per-battle slots resume in this order: casualties, retreated,
                            // surrendered, captured, wounded, hit, miss, critical and blocked.
                            FIELD_BATTLES.casualties = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.retreated = DataStreams.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.surrendered = DataStreams.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.captured = DataStreams.readBoolean(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.wounded = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.hit = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.miss = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.critical = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            FIELD_BATTLES.blocked = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        // sizes for every battle, then all keys, then all values
                        List<Integer> eventCountSizes = new ArrayList<Integer>();
                        // This group has no mark and reset, just as writeBody writes its tag and
                        // then the counts with no reserveLength. The budget works as for the
                        // summary lists: with 30 bytes left, counts 3 and 4 leave a budget of 23.
                        int eventCountBudget = in.available();
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // Every battle gets a fresh empty EnumMap, even when its count is 0,
                            // replacing whatever map the entry held before.
                            FIELD_BATTLES.resourcesLooted = new EnumMap<>(ResourceType.class);
                            int eventCountSize = readCount(in, eventCountBudget);
                            eventCountBudget -= eventCountSize;
                            eventCountSizes.add(eventCountSize);
                        }
                        List<List<ResourceType>> eventCountKeys = new ArrayList<List<ResourceType>>();
                        int keyIndex = 0;
                        for (BattleEntry FIELD_BATTLES : battles) {
                            eventCountKeys.add(new ArrayList<ResourceType>());
                            // All battles' keys are read before any value, so the saved sizes are
                            // read once per pass through a running index that advances with the
                            // battle loop.
                            int size = eventCountSizes.get(keyIndex);
                            for (int i = 0; i < size; i++) {
                                final int tmpVal = DataStreams.readInt(in);
                                // An unknown resource ordinal becomes ResourceType.GOLD.
                                ResourceType resourcetype = (tmpVal < 0 || tmpVal >= ResourceType.getValues().length ? ResourceType.GOLD : ResourceType.getValues()[tmpVal]);
                                eventCountKeys.get(keyIndex).add(resourcetype);
                            }
                            keyIndex++;
                        }
                        List<List<Integer>> eventCountValues = new ArrayList<List<Integer>>();
                        int valueIndex = 0;
                        for (BattleEntry FIELD_BATTLES : battles) {
                            eventCountValues.add(new ArrayList<Integer>());
                            int size = eventCountSizes.get(valueIndex);
                            for (int i = 0; i < size; i++) {
                                // Values are read in the same battle and key order as the keys, so
                                // a battle's i-th value belongs to its i-th key.
                                Integer value = DataStreams.readInt(in);
                                eventCountValues.get(valueIndex).add(value);
                            }
                            valueIndex++;
                        }
                        int entryIndex = 0;
                        for (BattleEntry FIELD_BATTLES : battles) {
                            List<ResourceType> keys = eventCountKeys.get(entryIndex);
                            List<Integer> values = eventCountValues.get(entryIndex);
                            int size = eventCountSizes.get(entryIndex);
                            for (int i = 0; i < size; i++) {
                                // put overwrites a key that is already present. If two keys of one
                                // battle decode to the same constant, for example two out-of-range
                                // ordinals that both become GOLD, the later value wins and the map
                                // ends with fewer entries than the count read.
                                FIELD_BATTLES.resourcesLooted.put(keys.get(i), values.get(i));
                            }
                            entryIndex++;
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (in.available() != 0) {
                    switch (resolveFieldAction(16, in)) {
                    case READ:
                        for (BattleEntry FIELD_BATTLES : battles) {
                            // rating is the last slot inside the battles group.
                            FIELD_BATTLES.rating = DataStreams.readInt(in);
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the outer battles group, which was opened just before the count.
                in.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Reached both after a complete read and whenever the stream ran out between slots.
        return true;
    }

    /** Read the battles from the input stream */
    public void readBattles(MarkableInputStream in, boolean readMessage) throws IOException {
        // Legacy reader. When readMessage is false, it first consumes an int and goes on only if
        // that int is 42, the header writeLegacyBody writes. Any other int is consumed and lost,
        // and battles keeps its current list. An empty stream also leaves battles unchanged.
        if (readMessage || (in.available() != 0 && DataStreams.readInt(in) == 42)) {
            // The count is capped by the remaining bytes, as in readFields. battles is replaced by
            // a new list even when the count is 0.
            int size = readCount(in, in.available());
            battles = new ArrayList<BattleEntry>(size);
            for (int i = 0; i < size; i++) {
                BattleEntry entry = new BattleEntry();
                // Entries are decoded one after another, each reading all of its own fields before
                // the next begins. The column layout instead reads one field across all entries at
                // a time.
                entry.readLegacyFields(in, false);
                battles.add(entry);
            }
        }
    }

    /**
     * Reads one int count and accepts it only in the range 0 to limit inclusive. The callers pass
     * a byte count as limit, so a count can never exceed the bytes left to read.
     */
    private static int readCount(MarkableInputStream in, int limit) throws IOException {
        int count = DataStreams.readInt(in);
        // With limit 8, counts 0 and 8 pass, while 9 and -1 throw IOException. A valid 0 produces
        // an empty list at the caller.
        if (count < 0 || count > limit) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Writes the column layout that readFields reads. A tag byte comes before every slot, 16 for
     * fields and 32 for markers, and each group is opened with reserveLength after its tag and
     * closed with patchLength. Within a slot there is one value per battle, in list order. An
     * empty battles list still produces every tag and group, with a count of 0 and no values.
     */
    @Override
    public void writeBody(BackpatchOutputStream out) throws IOException {
        // FIELD_BATTLES
        out.write(16);
        // Opens the outer battles group. The patchLength that closes it is the last statement of
        // this method, after rating.
        out.reserveLength();
        
        // Write battles size
        DataStreams.writeInt(out, battles.size());
        
        // FIELD_BATTLES_ID
        out.write(16);
        // The first tagged slot after the untagged count holds one id per battle.
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.id);
        }
        
        // FIELD_BATTLES_ATTACKER
        out.write(16);
        // The attacker group holds nine tagged subslots and is closed by the patchLength below.
        // Every entry needs a non-null attacker, or this first loop throws NullPointerException.
        out.reserveLength();
        
        // FIELD_BATTLES_ATTACKER userID
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.attacker.userID);
        }
        
        // FIELD_BATTLES_ATTACKER name
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeString(out, FIELD_BATTLES.attacker.name);   
        }
        
        // FIELD_BATTLES_ATTACKER battleRankClass
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            // Enums are written as ordinals, which readFields maps back through the enum's values,
            // with a fallback constant for ordinals out of range.
            DataStreams.writeInt(out, FIELD_BATTLES.attacker.battleRankClass.ordinal());
        }
        
        // FIELD_BATTLES_ATTACKER battleRank
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attacker.battleRank);
        }
        
        // FIELD_BATTLES_ATTACKER kingdomID
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.attacker.kingdomID);
        }
        
        // FIELD_BATTLES_ATTACKER kingdomRole
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attacker.kingdomRole.ordinal());
        }
        
        // FIELD_BATTLES_ATTACKER userLastActive
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.attacker.userLastActive);
        }
        
        // FIELD_BATTLES_ATTACKER arenaRankClass
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attacker.arenaRankClass.ordinal());
        }
        
        // FIELD_BATTLES_ATTACKER arenaRank
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attacker.arenaRank);
        }
        
        // Closes the attacker group.
        out.patchLength();
        
        // FIELD_BATTLES_ATTACKERKINGDOM
        out.write(16);
        // The attacker kingdom group holds kingdomID, name and a nested flag group, so it is
        // closed by the second of two patchLength calls after the flag values.
        out.reserveLength();
        
        // FIELD_BATTLES_ATTACKERKINGDOM kingdomID
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.attackerKingdom.kingdomID);
        }
        
        // FIELD_BATTLES_ATTACKERKINGDOM name
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeString(out, FIELD_BATTLES.attackerKingdom.name);
        }
        
        // FIELD_BATTLES_ATTACKERKINGDOM flag
        out.write(16);
        // Opens the nested flag group. The six slots that follow carry trimStyle, emblem,
        // baseColor, iconColor, baseColorValue and iconColorValue, the order in which readFields
        // assigns them.
        out.reserveLength();
        
        // FIELD_BATTLES_ATTACKERKINGDOM_flag primaryColor
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attackerKingdom.flag.trimStyle);
        }
        
        // FIELD_BATTLES_ATTACKERKINGDOM_flag secondaryColor
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attackerKingdom.flag.emblem);
        }
        
        // FIELD_BATTLES_ATTACKERKINGDOM_flag minTier
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            // baseColor and iconColor are written as Tier ordinals, while the two Value slots
            // carry plain ints.
            DataStreams.writeInt(out, FIELD_BATTLES.attackerKingdom.flag.baseColor.ordinal());
        }
        
        // FIELD_BATTLES_ATTACKERKINGDOM_flag maxTier
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attackerKingdom.flag.iconColor.ordinal());
        }
        
        // FIELD_BATTLES_ATTACKERKINGDOM_flag shape
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attackerKingdom.flag.baseColorValue);
        }
        
        // FIELD_BATTLES_ATTACKERKINGDOM_flag pattern
        out.write(16);        
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.attackerKingdom.flag.iconColorValue);
        }
        // These two calls match the flag and kingdom reserveLength calls above: first the flag
        // group is closed, then the attacker kingdom group.
        out.patchLength();
        out.patchLength();
        
        // FIELD_BATTLES_DEFENDER
        out.write(16);
        // The defender group uses the same nine subslots, in the same order, as the attacker
        // group.
        out.reserveLength();
        
        // FIELD_BATTLES_DEFENDER userID
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.defender.userID);
        }
        
        // FIELD_BATTLES_DEFENDER name
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeString(out, FIELD_BATTLES.defender.name);
        }
        
        // FIELD_BATTLES_DEFENDER battleRankClass
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defender.battleRankClass.ordinal());
        }
        
        // FIELD_BATTLES_DEFENDER battleRank
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defender.battleRank);
        }
        
        // FIELD_BATTLES_DEFENDER kingdomID
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.defender.kingdomID);
        }
        
        // FIELD_BATTLES_DEFENDER kingdomRole
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defender.kingdomRole.ordinal());
        }
        
        // FIELD_BATTLES_DEFENDER userLastActive
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.defender.userLastActive);
        }
        
        // FIELD_BATTLES_DEFENDER arenaRankClass
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defender.arenaRankClass.ordinal());
        }
        
        // FIELD_BATTLES_DEFENDER arenaRank
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defender.arenaRank);
        }
        
        out.patchLength();
        
        // FIELD_BATTLES_DEFENDERKINGDOM
        out.write(16);
        // The defender kingdom group, with its nested flag group, is laid out like the attacker
        // kingdom.
        out.reserveLength();
        
        // FIELD_BATTLES_DEFENDERKINGDOM kingdomID
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.defenderKingdom.kingdomID);
        }
        
        // FIELD_BATTLES_DEFENDERKINGDOM name
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeString(out, FIELD_BATTLES.defenderKingdom.name);
        }
        
        // FIELD_BATTLES_DEFENDERKINGDOM flag
        out.write(16);
        out.reserveLength();
        
        // FIELD_BATTLES_DEFENDERKINGDOM_flag primaryColor
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defenderKingdom.flag.trimStyle);
        }
        
        // FIELD_BATTLES_DEFENDERKINGDOM_flag secondaryColor
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defenderKingdom.flag.emblem);
        }
        
        // FIELD_BATTLES_DEFENDERKINGDOM_flag minTier
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defenderKingdom.flag.baseColor.ordinal());
        }
        
        // FIELD_BATTLES_DEFENDERKINGDOM_flag maxTier
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defenderKingdom.flag.iconColor.ordinal());
        }
        
        // FIELD_BATTLES_DEFENDERKINGDOM_flag shape
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defenderKingdom.flag.baseColorValue);
        }
        
        // FIELD_BATTLES_DEFENDERKINGDOM_flag pattern
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.defenderKingdom.flag.iconColorValue);
        }        
        // Closes the defender flag group and then the defender kingdom group.
        out.patchLength();
        out.patchLength();
        
        // FIELD_BATTLES_strength
        out.write(16);
        // Flat slots with no length groups follow: strength, attackerWon, reportId, date, mode and
        // zone.
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.strength);
        }
        
        // FIELD_BATTLES_attackerWon
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeBoolean(out, FIELD_BATTLES.attackerWon);
        }
        
        // FIELD_BATTLES_reportId
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.reportId);
        }
        
        // FIELD_BATTLES_date
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            // A null date in any entry throws NullPointerException here. The millisecond value is
            // what readFields turns back into a Date.
            DataStreams.writeLong(out, FIELD_BATTLES.date.getTime());
        }
        
        // FIELD_BATTLES_mode
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            // mode, zone and, further on, stars are written as ordinals and must be non-null.
            DataStreams.writeInt(out, FIELD_BATTLES.mode.ordinal());
        }
        
        // FIELD_BATTLES_zone
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.zone.ordinal());
        }
        
        // FIELD_BATTLES_UNITSUMMARIES
        out.write(16);
        // The unit summaries group puts per-battle counts directly after reserveLength, with no
        // tag, then five tagged subslots. Each subslot's values run over all summaries of the
        // first battle, then the second, and so on.
        out.reserveLength();
        
        // Write unitsummary size
        for (BattleEntry FIELD_BATTLES : battles) {
            // readFields splits the flattened values using only these counts, so each count must
            // equal the number of values this battle then adds to every subslot.
            DataStreams.writeInt(out, FIELD_BATTLES.unitSummaries.size());
        }
        
        // FIELD_BATTLES_UNITSUMMARIES_type
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                DataStreams.writeInt(out, FIELD_UNITSUMMARIES.type.ordinal());
            }
        }
        
        // FIELD_BATTLES_UNITSUMMARIES_count
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                DataStreams.writeInt(out, FIELD_UNITSUMMARIES.count);
            }
        }
        
        // FIELD_BATTLES_UNITSUMMARIES_level
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                DataStreams.writeInt(out, FIELD_UNITSUMMARIES.level);
            }
        }
        
        // FIELD_BATTLES_UNITSUMMARIES_killed
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                // killed is written as an int for units.
                DataStreams.writeInt(out, FIELD_UNITSUMMARIES.killed);
            }
        }
        
        // FIELD_BATTLES_UNITSUMMARIES_team
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (UnitSummary FIELD_UNITSUMMARIES : FIELD_BATTLES.unitSummaries) {
                DataStreams.writeInt(out, FIELD_UNITSUMMARIES.team);
            }
        }
        // Closes the unit summaries group.
        out.patchLength();
        
        // FIELD_BATTLES_HEROSUMMARIES
        out.write(16);
        // The hero summaries group has the same layout: counts first, then type, tier, level,
        // killed and team.
        out.reserveLength();
        
        // Write herosummary size
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.heroSummaries.size());
        }
        
        // FIELD_BATTLES_HEROSUMMARIES type
        out.write(16);
       for (BattleEntry FIELD_BATTLES : battles) {
           for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
               DataStreams.writeInt(out, FIELD_HEROSUMMARIES.type.ordinal());
           }
       }        
        
        // FIELD_BATTLES_HEROSUMMARIES tier
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                // tier is written as a Rarity ordinal.
                DataStreams.writeInt(out, FIELD_HEROSUMMARIES.tier.ordinal());
            }
        }
        
        // FIELD_BATTLES_HEROSUMMARIES level
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                DataStreams.writeInt(out, FIELD_HEROSUMMARIES.level);
            }
        }
        
        // FIELD_BATTLES_HEROSUMMARIES killed
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                // killed is a boolean for heroes, unlike the int used for units.
                DataStreams.writeBoolean(out, FIELD_HEROSUMMARIES.killed);
            }
        }
        
        // FIELD_BATTLES_HEROSUMMARIES team
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            for (HeroSummary FIELD_HEROSUMMARIES : FIELD_BATTLES.heroSummaries) {
                DataStreams.writeInt(out, FIELD_HEROSUMMARIES.team);
            }
        }
        
        // Closes the hero summaries group.
        out.patchLength();

        // Field_battles_cancelled
        out.write(16);
        // Flat per-battle slots: cancelled, then gold, stone, titanite, gemsLost, gemsGained,
        // savedGold, savedStone and savedTitanite.
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeBoolean(out, FIELD_BATTLES.cancelled);
        }
        
        // Field_battles_gold
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.gold);
        }
        
        // Field_battles_stone
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.stone);
        }
        
        // FIELD_BATTLES_titanite
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.titanite);
        }
        
        // FIELD_BATTLES_gemsLost
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.gemsLost);
        }
        
        // FIELD_BATTLES_gemsGained
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.gemsGained);
        }
        
        // FIELD_BATTLES_savedGold
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.savedGold);
        }
        
        // FIELD_BATTLES_savedStone
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.savedStone);
        }
        
        // FIELD_BATTLES_savedTitanite
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.savedTitanite);
        }
        
        // FIELD_BATTLES_combatVersion
        out.write(16);        
        for (BattleEntry FIELD_BATTLES : battles) {
            // combatVersion, seed and replay follow, with replay written as one string per battle.
            DataStreams.writeInt(out, FIELD_BATTLES.combatVersion);
        }
        
        // FIELD_BATTLES_seed
        out.write(16);        
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.seed);
        }
        
        // FIELD_BATTLES_replay
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeString(out, FIELD_BATTLES.replay);
        }

        // marker only, no values follow
        out.write(32);

        // Field_battles_extra
        out.write(16);
        // extra is the only valued slot among the 32 markers, with one marker before it and three
        // after it. readFields steps through them in that same order.
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.extra);
        }

        // markers only, no values follow
        out.write(32);
        out.write(32);
        out.write(32);

        // Field_battles_stars
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            // stars is written as a VictoryStatus ordinal.
            DataStreams.writeInt(out, FIELD_BATTLES.stars.ordinal());
        }
        
        // FIELD_BATTLES_OPPONENT
        out.write(16);
        // The opponent group is the third BasicUserInfo group, with the same subslots as attacker
        // and defender.
        out.reserveLength();
        
        // FIELD_BATTLES_OPPONENT userID
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.opponent.userID);
        }

        // FIELD_BATTLES_OPPONENT name
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeString(out, FIELD_BATTLES.opponent.name);
        }

        // FIELD_BATTLES_OPPONENT battleRankClass
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.opponent.battleRankClass.ordinal());
        }

        // FIELD_BATTLES_OPPONENT battleRank
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.opponent.battleRank);
        }

        // FIELD_BATTLES_OPPONENT kingdomID
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.opponent.kingdomID);
        }

        // FIELD_BATTLES_OPPONENT kingdomRole
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.opponent.kingdomRole.ordinal());
        }

        // FIELD_BATTLES_OPPONENT userLastActive
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeLong(out, FIELD_BATTLES.opponent.userLastActive);
        }

        // FIELD_BATTLES_OPPONENT arenaRankClass
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.opponent.arenaRankClass.ordinal());
        }

        // FIELD_BATTLES_OPPONENT arenaRank
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.opponent.arenaRank);
        }
        
        // Closes the opponent group.
        out.patchLength();
        
        // Field_battles_casualties
        out.write(16);
        // The flat slots run casualties, retreated, surrendered, captured, wounded, hit, miss,
        // critical, blocked, the same order the reader uses.
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.casualties);
        }

        // Field_battles_retreated
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeBoolean(out, FIELD_BATTLES.retreated);
        }

        // Field_battles_surrendered
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeBoolean(out, FIELD_BATTLES.surrendered);
        }

        // Field_battles_captured
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeBoolean(out, FIELD_BATTLES.captured);
        }

        // Field_battles_wounded
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.wounded);
        }
        
        // Field_battles_hit
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.hit);
        }
        
        // Field_battles_miss
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.miss);
        }
        
        // Field_battles_critical
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.critical);
        }
        
        // Field_battles_blocked
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.blocked);
        }
        
        // Field_battles_resourcesLooted
        out.write(16);
        // The loot slot has no reserveLength: its tag is followed by every battle's map size, then
        // all keys, then all values.
        for (BattleEntry FIELD_BATTLES : battles) {
            DataStreams.writeInt(out, FIELD_BATTLES.resourcesLooted.size());
        }
        // Records the key order of each map so that its values can be written in the same order.
        // The maps are HashMap keys compared by equality, so two battles with equal loot maps
        // share one entry. The later put replaces the list, but equal maps have the same keys, so
        // each battle still finds a correct key list.
        Map<Map<ResourceType, Integer>, List<ResourceType>> eventCountMap = new HashMap<>();
        for (BattleEntry FIELD_BATTLES : battles) {
            eventCountMap.put(FIELD_BATTLES.resourcesLooted, new ArrayList<ResourceType>());
            for (ResourceType resourcetype : FIELD_BATTLES.resourcesLooted.keySet()) {
                // Keys are written in keySet order, which for an EnumMap is the ordinal order of
                // the constants.
                DataStreams.writeInt(out, resourcetype.ordinal());
                eventCountMap.get(FIELD_BATTLES.resourcesLooted).add(resourcetype);
            }
        }
        for (BattleEntry FIELD_BATTLES : battles) {
            for (ResourceType resourcetype : eventCountMap.get(FIELD_BATTLES.resourcesLooted)) {
                // Values follow the recorded key order. A null value in a map fails unboxing with
                // NullPointerException.
                DataStreams.writeInt(out, FIELD_BATTLES.resourcesLooted.get(resourcetype));                
            }
        }
        
        // Field_battles_rating
        out.write(16);
        for (BattleEntry FIELD_BATTLES : battles) {
            // rating is the last slot inside the outer group.
            DataStreams.writeInt(out, FIELD_BATTLES.rating);
        }
        
        // Closes the outer battles group opened at the start of the method.
        out.patchLength();
    }

    /**
     * Writes the legacy layout: the int 42, the entry count, then each entry with all of its own
     * fields. readBattles with readMessage false reads this header back as an int.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
        DataStreams.writeInt(out, 42);
        int size = battles.size();
        // readBattles checks this count against the bytes that remain after it.
        DataStreams.writeInt(out, size);
        for (BattleEntry entry : battles) {
            entry.writeLegacyBody(out);
        }
    }

    /**
     * Renders as BattleLog [battles=...], where the list part comes from the List's own toString
     * over each entry's toString. An empty log shows battles=[].
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("battles=").append(battles);
        return "BattleLog [" + sb.toString() + "]";
    }
}
