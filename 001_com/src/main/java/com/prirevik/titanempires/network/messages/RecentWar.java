/*
 * Holds the result of one war, a WarInfo summary plus a list of WarParticipant entries, and moves
 * it to and from a byte stream in two layouts. The stream constructor reads one leading byte to
 * pick the layout. A 42 followed by three zero bytes selects the legacy layout handled by
 * readLegacyBody, and 43 selects the tagged layout parsed by readBody and readInfo. In the tagged
 * layout the reader calls resolveFieldAction(16, mis) before each field to choose between reading
 * it, stopping, or ignoring it, nested groups are bracketed by mark and resetToMark, and
 * participant fields are stored column by column after a single list size. writeBody and
 * writeLegacyBody emit the same two layouts, so any change to field order has to be made on both
 * the read side and the write side, and both list reads pass their size through checkListSize.
 */
package com.prirevik.titanempires.network.messages;

import com.prirevik.titanempires.messages.*;
import com.prirevik.grunt.FieldAction;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Message subclass that passes the name "WarResults1" to Message in both constructors; its two
 * public fields are filled by the readers and read back by the writers, so callers set them
 * directly before writing.
 */
public class RecentWar extends Message {

    /**
     * Starts as an empty WarInfo, so a message built with the no-argument constructor, or read
     * from an empty stream, has a non-null summary; the readers replace it with a fresh object
     * only when the stream carries the info section.
     */
    public WarInfo info = new WarInfo();
    /**
     * Starts empty with capacity 0; both readers replace the whole list rather than appending to
     * it, sizing the new ArrayList from the checked list length.
     */
    public List<WarParticipant> participants = new ArrayList<>(0);

    /**
     * Used when building a message to send: the fields keep their initial values until the caller
     * fills them, and this constructor sets no protocol version.
     */
    public RecentWar() {super("WarResults1");}

    /**
     * Parses the layout byte and the body from mis once super(..., mis) has run. Example: the
     * bytes 42,0,0,0 select V1 and the legacy reader, the byte 43 hands the rest of the stream to
     * readBody, and a byte such as 44 ends in a RuntimeException that names it.
     */
    public RecentWar(MarkableInputStream mis) throws IOException {
        super("WarResults1", mis);

        // An empty stream is accepted as a V1 message with no body, leaving info and participants
        // at their initial empty values.
        if (mis.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // Only the values 42 and 43 are accepted here; any other first byte reaches one of the
            // throws below.
            int i = mis.read();
            if (i == 42) {
                // The three follow-up bytes must all be zero; && stops at the first non-zero one,
                // so for 42,0,5 only two of them are consumed before the exception.
                if (mis.read() == 0 && mis.read() == 0 && mis.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // forceNext is true because the constructor has already consumed the four
                    // bytes that open the legacy body, so readLegacyBody must skip its own opening
                    // int check.
                    readLegacyBody(mis, true);
                } else {
                    // The message quotes i, which is 42 here even though the byte that failed was
                    // one of the three that followed it.
                    throw new RuntimeException("Incompatable grunt version '" + i + "'");
                }
            } else if (i == 43) {
                // This path does not call setProtocolVersion, and readBody's boolean result is not
                // used; false only means reading stopped early, with the later fields left at
                // their initial values.
                readBody(mis);
            } else {
                // Covers every first byte other than 42 and 43, for example 0 or 44.
                throw new RuntimeException("Incompatable grunt version '" + i + "'");
            }
        }
    }

    /**
     * Parses the tagged layout: first the info section through readInfo, then the participant
     * list. Each field is read only while input remains and only when resolveFieldAction answers
     * READ; RETURN makes the method return false at once, and any other action leaves that field
     * alone and moves on. Running out of input before a field is not an error. Participant data is
     * column-major: one list size, then userID for every participant, then name for every
     * participant, and so on.
     */
    protected boolean readBody(MarkableInputStream mis) throws IOException {
        // A RETURN inside the info section stops the whole body, so the participant list is never
        // looked at.
        if (!readInfo(mis)) return false;
        // List length
        if (mis.available() != 0) {
            // Decides whether the participant list as a whole is read; when the list is ignored,
            // participants keeps its previous contents.
            switch (resolveFieldAction(16, mis)) {
                case READ:
                    // Pairs with the resetToMark after this block's closing brace; the
                    // participants.info group below opens and closes its own pair inside this one,
                    // matching the reserveLength/patchLength nesting in writeBody.
                    mis.mark();
                    {
                        // The size is checked against the bytes still available right after it was
                        // read. Example: with 6 bytes left, a size of 3 is accepted, a size of 7
                        // throws IOException, and a negative size always throws.
                        int listSize = checkListSize(DataStreams.readInt(mis), mis);
                        // All participant objects are created up front, before any of their
                        // fields, because each following field is one column read across the whole
                        // list; a size of 0 gives an empty list, and every column loop below then
                        // reads nothing.
                        participants = new ArrayList<>(listSize);
                        for (int i = 0; i < listSize; i++) {
                            WarParticipant obj = new WarParticipant();
                            participants.add(obj);
                        }
                        // participants.info
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    // Opens the nested participants.info group, whose fields are
                                    // again columns, with one loop per field over the same list.
                                    mis.mark();
                                    {
                                        // Every participant gets a new BasicUserInfo before any
                                        // column is read, so each column loop can assign into
                                        // obj.info directly; a column that is ignored or cut off
                                        // by the end of input leaves that field at BasicUserInfo's
                                        // initial value.
                                        for (WarParticipant obj : participants) {
                                            obj.info = new BasicUserInfo();
                                        }
                                        // participants.info.userID
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        // Reads exactly listSize longs in list order. A
                                                        // value is matched to its participant only by
                                                        // position, so the list order fixed above is what
                                                        // ties every later column to the right participant.
                                                        obj.info.userID = DataStreams.readLong(mis);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // participants.info.name
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        // One string per participant, again matched by
                                                        // position; the encoding is whatever
                                                        // DataStreams.readString and writeString agree on.
                                                        obj.info.name = DataStreams.readString(mis);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // participants.info.battleRankClass
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        // An ordinal outside the bounds of
                                                        // RankTier.getCachedValues() does not throw; it
                                                        // falls back to RankTier.RANK. Example: -1, or a
                                                        // value equal to the array length, becomes RANK,
                                                        // while 0 picks the first cached constant.
                                                        int ordinal = DataStreams.readInt(mis);
                                                        obj.info.battleRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // participants.info.battleRank
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        // Plain int column with no range check, unlike the
                                                        // battleRankClass column before it.
                                                        obj.info.battleRank = DataStreams.readInt(mis);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // participants.info.kingdomID
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        // Read per participant, separately from the kingdom
                                                        // IDs stored in info.attacker and info.defender;
                                                        // nothing here checks that they match.
                                                        obj.info.kingdomID = DataStreams.readLong(mis);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // participants.info.kingdomRole
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        int ordinal = DataStreams.readInt(mis);
                                                        // Same bounds rule as the rank columns, but with
                                                        // MemberRole.MEMBER as the fallback, so an unknown
                                                        // role ordinal in the stream becomes MEMBER instead
                                                        // of failing.
                                                        obj.info.kingdomRole = ordinal >= 0 && ordinal < MemberRole.getCachedValues().length ? MemberRole.getCachedValues()[ordinal] : MemberRole.MEMBER;
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // participants.info.userLastActive
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        // Long column in the same position order as the
                                                        // others; a participant whose stream value is
                                                        // missing keeps BasicUserInfo's initial value only
                                                        // when the whole column is skipped.
                                                        obj.info.userLastActive = DataStreams.readLong(mis);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // participants.info.arenaRankClass
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        int ordinal = DataStreams.readInt(mis);
                                                        // Uses RankTier and the RANK fallback just like
                                                        // battleRankClass; the two rank columns are read
                                                        // independently and may differ for each participant.
                                                        obj.info.arenaRankClass = ordinal >= 0 && ordinal < RankTier.getCachedValues().length ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // participants.info.arenaRank
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    for (WarParticipant obj : participants) {
                                                        // Last column of the participants.info group; after
                                                        // it the group's mark is reset before conquestEarned
                                                        // is tried.
                                                        obj.info.arenaRank = DataStreams.readInt(mis);
                                                    }
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                    }
                                    // Closes the participants.info group opened by the inner mark;
                                    // conquestEarned below belongs to the outer participant group,
                                    // not to info.
                                    mis.resetToMark();
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // participants.conquestEarned
                        if (mis.available() != 0) {
                            // conquestEarned is a direct WarParticipant field that writeBody emits
                            // after the info group, so it is read only once that group has been
                            // closed.
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    for (WarParticipant obj : participants) {
                                        obj.conquestEarned = DataStreams.readInt(mis);
                                    }
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                    }
                    // Closes the outer participant-list group; control then falls out of the
                    // switch to the final return.
                    mis.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    // Ignored field
                    break;
            }
        }
        // Reached both after a full read and after input ran out between fields; only a RETURN
        // action produces false.
        return true;
    }

    /**
     * Parses the WarInfo section of the tagged layout into info, with the same per-field READ,
     * RETURN or ignore rule as readBody, and returns false only on RETURN. The field order is
     * fixed: seven scalar fields, then the attacker and defender kingdom groups, each with a
     * nested flag group, then the two scores and winnerId. That is exactly the order writeBody
     * emits. The attacker and defender branches mirror each other, so a change to one has to be
     * made to the other.
     */
    protected boolean readInfo(MarkableInputStream mis) throws IOException {
        // info
        if (mis.available() != 0) {
            switch (resolveFieldAction(16, mis)) {
                case READ:
                    mis.mark();
                    {
                        // A new WarInfo replaces the old one only when this section is read;
                        // fields absent from the stream stay at WarInfo's initial values, not at
                        // values from an earlier read.
                        info = new WarInfo();
                        // info.warId
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    info.warId = DataStreams.readLong(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.startTime
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    info.startTime = DataStreams.readLong(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.battleStartTime
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    info.battleStartTime = DataStreams.readLong(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.endTime
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    info.endTime = DataStreams.readLong(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.nextWarTime
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    info.nextWarTime = DataStreams.readLong(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.active
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    // active and finished are read independently, and nothing here
                                    // rejects any combination of the two.
                                    info.active = DataStreams.readBoolean(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.finished
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    info.finished = DataStreams.readBoolean(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.attacker
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    // Opens the attacker group inside the info group's mark; the
                                    // flag group below adds a third mark, so up to three marks are
                                    // open at once in this branch.
                                    mis.mark();
                                    {
                                        // attacker is replaced only when this group is read; if
                                        // the group is ignored, info.attacker keeps whatever new
                                        // WarInfo() gave it.
                                        info.attacker = new BasicKingdomInfo();
                                        // info.attacker.kingdomID
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    info.attacker.kingdomID = DataStreams.readLong(mis);
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // info.attacker.name
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    info.attacker.name = DataStreams.readString(mis);
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // info.attacker.flag
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    mis.mark();
                                                    {
                                                        // A fresh KingdomFlags is created before its fields
                                                        // are read, so flag fields that are ignored or
                                                        // missing keep KingdomFlags' initial values.
                                                        info.attacker.flag = new KingdomFlags();
                                                        // info.attacker.flag.trimStyle
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ:
                                                                    // trimStyle and emblem are raw ints with no range
                                                                    // check, unlike the two Tier color fields that
                                                                    // follow.
                                                                    info.attacker.flag.trimStyle = DataStreams.readInt(mis);
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.attacker.flag.emblem
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ:
                                                                    info.attacker.flag.emblem = DataStreams.readInt(mis);
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.attacker.flag.baseColor
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ: {
                                                                    int ordinal = DataStreams.readInt(mis);
                                                                    // The Tier ordinal is bounds-checked against
                                                                    // Tier.getCachedValues(); anything outside the
                                                                    // array, for example -1, becomes Tier.DEFAULT
                                                                    // instead of throwing.
                                                                    info.attacker.flag.baseColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length ? Tier.getCachedValues()[ordinal] : Tier.DEFAULT;
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.attacker.flag.iconColor
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ: {
                                                                    int ordinal = DataStreams.readInt(mis);
                                                                    // iconColor uses the same Tier table and the same
                                                                    // DEFAULT fallback as baseColor.
                                                                    info.attacker.flag.iconColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length ? Tier.getCachedValues()[ordinal] : Tier.DEFAULT;
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.attacker.flag.baseColorValue
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ:
                                                                    // baseColorValue is stored as a plain int next to
                                                                    // the Tier baseColor; the reader does not tie the
                                                                    // two together.
                                                                    info.attacker.flag.baseColorValue = DataStreams.readInt(mis);
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.attacker.flag.iconColorValue
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ:
                                                                    info.attacker.flag.iconColorValue = DataStreams.readInt(mis);
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    // Closes the attacker flag group; the resetToMark
                                                    // that follows closes the attacker group itself, so
                                                    // the two calls nest in this order.
                                                    mis.resetToMark();
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                    }
                                    mis.resetToMark();
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.defender
                        if (mis.available() != 0) {
                            // The defender group mirrors the attacker group field for field,
                            // including the nested flag group and its Tier fallbacks.
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    mis.mark();
                                    {
                                        info.defender = new BasicKingdomInfo();
                                        // info.defender.kingdomID
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    info.defender.kingdomID = DataStreams.readLong(mis);
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // info.defender.name
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    info.defender.name = DataStreams.readString(mis);
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                        // info.defender.flag
                                        if (mis.available() != 0) {
                                            switch (resolveFieldAction(16, mis)) {
                                                case READ:
                                                    mis.mark();
                                                    {
                                                        info.defender.flag = new KingdomFlags();
                                                        // info.defender.flag.trimStyle
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ:
                                                                    info.defender.flag.trimStyle = DataStreams.readInt(mis);
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.defender.flag.emblem
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ:
                                                                    info.defender.flag.emblem = DataStreams.readInt(mis);
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.defender.flag.baseColor
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ: {
                                                                    int ordinal = DataStreams.readInt(mis);
                                                                    info.defender.flag.baseColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length ? Tier.getCachedValues()[ordinal] : Tier.DEFAULT;
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.defender.flag.iconColor
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ: {
                                                                    int ordinal = DataStreams.readInt(mis);
                                                                    info.defender.flag.iconColor = ordinal >= 0 && ordinal < Tier.getCachedValues().length ? Tier.getCachedValues()[ordinal] : Tier.DEFAULT;
                                                                    break;
                                                                }
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.defender.flag.baseColorValue
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ:
                                                                    info.defender.flag.baseColorValue = DataStreams.readInt(mis);
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                        // info.defender.flag.iconColorValue
                                                        if (mis.available() != 0) {
                                                            switch (resolveFieldAction(16, mis)) {
                                                                case READ:
                                                                    info.defender.flag.iconColorValue = DataStreams.readInt(mis);
                                                                    break;
                                                                case RETURN:
                                                                    return false;
                                                                default:
                                                                    // Ignored field
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    mis.resetToMark();
                                                    break;
                                                case RETURN:
                                                    return false;
                                                default:
                                                    // Ignored field
                                                    break;
                                            }
                                        }
                                    }
                                    // Closes the defender group; the scores and winnerId that
                                    // follow are read at the info level.
                                    mis.resetToMark();
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.attackerScore
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    // Scores are plain ints; nothing here compares them with
                                    // winnerId or with the kingdom IDs.
                                    info.attackerScore = DataStreams.readInt(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.defenderScore
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    info.defenderScore = DataStreams.readInt(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                        // info.winnerId
                        if (mis.available() != 0) {
                            switch (resolveFieldAction(16, mis)) {
                                case READ:
                                    // winnerId is the last field this method looks for in the info
                                    // group.
                                    info.winnerId = DataStreams.readLong(mis);
                                    break;
                                case RETURN:
                                    return false;
                                default:
                                    // Ignored field
                                    break;
                            }
                        }
                    }
                    // Closes the info group whose mark was set at the top of this method.
                    mis.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    // Ignored field
                    break;
            }
        }
        // Also true when the info section is absent or cut short, so readBody then goes on to the
        // participant list.
        return true;
    }

    /**
     * Reads the legacy layout written by writeLegacyBody: an int 42, the WarInfo fields through
     * info.readLegacyFields, another int 42, a list size, and that many participants, each read by
     * mergeInfo. When forceNext is false, the method reads one int and goes on only if it is 42;
     * any other value is consumed and nothing else is read. A missing or different second int
     * leaves participants unchanged, even though info has already been replaced.
     */
    public void readLegacyBody(MarkableInputStream mis, boolean forceNext) throws IOException {
        // Each legacy section is introduced by a 42 marker
        if (forceNext || mis.available() != 0 && DataStreams.readInt(mis) == 42) {
            // info is replaced before readLegacyFields runs, so any fields it does not set keep
            // WarInfo's initial values.
            info = new WarInfo();
            info.readLegacyFields(mis, false);
            // The participant section is optional: the end of input, or any int other than 42
            // here, ends the read with participants as it was before.
            if (mis.available() != 0 && DataStreams.readInt(mis) == 42) {
                // Same size check as in readBody. Example: with 20 bytes left after the size, a
                // size of 25 throws IOException, while 2 gives two participants.
                int len = checkListSize(DataStreams.readInt(mis), mis);
                participants = new ArrayList<>(len);
                for (int i = 0; i < len; ++i) {
                    // Each participant is created, filled by mergeInfo and then added, so the list
                    // order follows the stream order.
                    WarParticipant wp = new WarParticipant();
                    wp.mergeInfo(mis, false);
                    participants.add(wp);
                }
            }
        }
    }

    /**
     * Rejects a list size read from the stream before it is used as an ArrayList capacity and loop
     * bound, and returns the size unchanged when it lies between 0 and available(). A negative
     * size therefore becomes an IOException rather than the IllegalArgumentException that new
     * ArrayList would throw.
     */
    private static int checkListSize(int size, MarkableInputStream mis) throws IOException {
        // Every list element takes at least one byte of the remaining input
        if (size < 0 || size > mis.available()) {
            // The size is put in the message so that a failed parse shows the bad value, for
            // example "Invalid list size '-3'".
            throw new IOException("Invalid list size '" + size + "'");
        }
        return size;
    }

    /**
     * Writes the tagged layout that readBody and readInfo parse: a byte 16 before each field and
     * before each nested group, with every group placed between a reserveLength call and its
     * matching patchLength. Field order, nesting and the column-major participant layout must stay
     * in step with the readers. Every nested object is dereferenced, so info.attacker,
     * info.defender, their flag objects, each participant's info and all enum fields must be
     * non-null before this is called.
     */
    @Override
    public void writeBody(BackpatchOutputStream bos) throws IOException {
        bos.write(16);
        // Opens the info group; it is closed by the patchLength after winnerId, with the attacker
        // and defender groups nested inside it.
        bos.reserveLength();
        bos.write(16);
        DataStreams.writeLong(bos, info.warId);
        bos.write(16);
        DataStreams.writeLong(bos, info.startTime);
        bos.write(16);
        DataStreams.writeLong(bos, info.battleStartTime);
        bos.write(16);
        DataStreams.writeLong(bos, info.endTime);
        bos.write(16);
        DataStreams.writeLong(bos, info.nextWarTime);
        bos.write(16);
        DataStreams.writeBoolean(bos, info.active);
        bos.write(16);
        DataStreams.writeBoolean(bos, info.finished);
        bos.write(16);
        // Opens the attacker group, which is closed by the second of the two patchLength calls
        // after the flag fields.
        bos.reserveLength();
        bos.write(16);
        DataStreams.writeLong(bos, info.attacker.kingdomID);
        bos.write(16);
        DataStreams.writeString(bos, info.attacker.name);
        bos.write(16);
        // Opens the attacker flag group, which is closed by the first of those two patchLength
        // calls.
        bos.reserveLength();
        bos.write(16);
        DataStreams.writeInt(bos, info.attacker.flag.trimStyle);
        bos.write(16);
        DataStreams.writeInt(bos, info.attacker.flag.emblem);
        bos.write(16);
        // Enum fields are written as ordinal() values, which follow the constants' declaration
        // order; readInfo turns them back by indexing Tier.getCachedValues().
        DataStreams.writeInt(bos, info.attacker.flag.baseColor.ordinal());
        bos.write(16);
        DataStreams.writeInt(bos, info.attacker.flag.iconColor.ordinal());
        bos.write(16);
        DataStreams.writeInt(bos, info.attacker.flag.baseColorValue);
        bos.write(16);
        DataStreams.writeInt(bos, info.attacker.flag.iconColorValue);
        // Closes the flag group and then, on the next line, the attacker group, in reverse order
        // of their reserveLength calls.
        bos.patchLength();
        bos.patchLength();
        bos.write(16);
        // The defender group repeats the attacker layout exactly, as the mirrored defender branch
        // in readInfo expects.
        bos.reserveLength();
        bos.write(16);
        DataStreams.writeLong(bos, info.defender.kingdomID);
        bos.write(16);
        DataStreams.writeString(bos, info.defender.name);
        bos.write(16);
        bos.reserveLength();
        bos.write(16);
        DataStreams.writeInt(bos, info.defender.flag.trimStyle);
        bos.write(16);
        DataStreams.writeInt(bos, info.defender.flag.emblem);
        bos.write(16);
        DataStreams.writeInt(bos, info.defender.flag.baseColor.ordinal());
        bos.write(16);
        DataStreams.writeInt(bos, info.defender.flag.iconColor.ordinal());
        bos.write(16);
        DataStreams.writeInt(bos, info.defender.flag.baseColorValue);
        bos.write(16);
        DataStreams.writeInt(bos, info.defender.flag.iconColorValue);
        bos.patchLength();
        bos.patchLength();
        bos.write(16);
        DataStreams.writeInt(bos, info.attackerScore);
        bos.write(16);
        DataStreams.writeInt(bos, info.defenderScore);
        bos.write(16);
        DataStreams.writeLong(bos, info.winnerId);
        // Closes the info group opened at the top; everything after this belongs to the
        // participant list.
        bos.patchLength();
        bos.write(16);
        // Opens the participant-list group. The size int follows with no byte 16 before it, which
        // matches readBody reading the size straight after the group's own action and mark.
        bos.reserveLength();
        DataStreams.writeInt(bos, this.participants.size());
        bos.write(16);
        // Opens the participants.info group; each field inside it is one byte 16 followed by one
        // value per participant.
        bos.reserveLength();
        bos.write(16);
        // One long per participant in list order. The reader matches values to participants only
        // by position, so every column must walk the same list in the same order. Example: two
        // participants give a byte 16 followed by two longs.
        for (WarParticipant e : this.participants) {DataStreams.writeLong(bos, e.info.userID);}
        bos.write(16);
        for (WarParticipant e : this.participants) {DataStreams.writeString(bos, e.info.name);}
        bos.write(16);
        // readBody maps these ordinals back through RankTier.getCachedValues() and falls back to
        // RANK when one is out of range.
        for (WarParticipant e : this.participants) {DataStreams.writeInt(bos, e.info.battleRankClass.ordinal());}
        bos.write(16);
        for (WarParticipant e : this.participants) {DataStreams.writeInt(bos, e.info.battleRank);}
        bos.write(16);
        for (WarParticipant e : this.participants) {DataStreams.writeLong(bos, e.info.kingdomID);}
        bos.write(16);
        for (WarParticipant e : this.participants) {DataStreams.writeInt(bos, e.info.kingdomRole.ordinal());}
        bos.write(16);
        for (WarParticipant e : this.participants) {DataStreams.writeLong(bos, e.info.userLastActive);}
        bos.write(16);
        for (WarParticipant e : this.participants) {DataStreams.writeInt(bos, e.info.arenaRankClass.ordinal());}
        bos.write(16);
        for (WarParticipant e : this.participants) {DataStreams.writeInt(bos, e.info.arenaRank);}
        // Closes participants.info; conquestEarned below stays inside the outer list group, as
        // readBody expects.
        bos.patchLength();
        bos.write(16);
        // conquestEarned is written as its own column after the info group, one int per
        // participant in list order.
        for (WarParticipant e : this.participants) {DataStreams.writeInt(bos, e.conquestEarned);}
        // Closes the participant-list group, the last of the seven reserveLength/patchLength pairs
        // in this method.
        bos.patchLength();
    }

    /**
     * Writes the legacy layout that readLegacyBody(mis, false) reads back: an int 42, the WarInfo
     * legacy fields, another int 42, the participant count, then each participant's own legacy
     * body. Both ints are always written, so the output always carries a participant section,
     * possibly with a count of 0. No byte 16 and no length patching are used here.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream bos) throws IOException {
        DataStreams.writeInt(bos, 42);
        info.writeLegacyBody(bos);
        DataStreams.writeInt(bos, 42);
        // The count written here is the value readLegacyBody passes through checkListSize before
        // reading that many participants.
        DataStreams.writeInt(bos, this.participants.size());
        for (WarParticipant wp : this.participants) {wp.writeLegacyBody(bos);}
    }

    /**
     * Builds a debug string from the toString of info and of the participants list; the label
     * reads "WarResults" rather than the name passed to Message.
     */
    @Override
    public String toString() {
        return "WarResults [" + "info=" + this.info +
                ", participants=" + this.participants + "]";
    }
}
