/*
 * Encodes and decodes an in-game notification message made of a notification type, a nested player
 * record, display text and a display duration. Decoding starts in the stream constructor. It
 * checks the leading byte and routes either to readFieldsTagged for the 42-marker layout or to
 * readFields for the 16-tagged layout, and readFields passes the nested player record to
 * readUserInfo. Writing goes through writeBody or writeLegacyBody, whose field order must match
 * the matching reader exactly, because neither layout carries field names. Any field the input
 * does not supply keeps the default set at construction.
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
 * The four public fields are filled in place by the readers and read back by the writers, so
 * callers can change them between decoding and re-encoding.
 */
public class InGameNotification extends Message {

    /**
     * Stays GENERIC when the input omits the type, and the readers also fall back to GENERIC when
     * the index lies outside NotificationType.
     */
    public NotificationType type = NotificationType.GENERIC;
    /**
     * Readers replace this with a fresh PlayerRow whenever the input carries a player record, so a
     * partial record never mixes with values held here before.
     */
    public PlayerRow userInfo = new PlayerRow();
    /**
     * Stays empty until a text field is read, and the writers send it as is.
     */
    public String displayText = "";
    /**
     * Stays 3.0 when the input ends before the last field, for example when a stream stops right
     * after displayText.
     */
    public Float duration = 3.0f;

    /**
     * Builds an outgoing message with default field values, under the same message name string
     * that the reading constructor passes to super.
     */
    public InGameNotification() {
        super("InGameNotification1");
    }

    /**
     * Decodes a received message. Field initialisers run after super returns and before this body,
     * so every field the stream does not supply keeps its initial value.
     */
    public InGameNotification(MarkableInputStream markableinputstream) throws IOException {
        super("InGameNotification1", markableinputstream);
        // An empty body is accepted as a V1 message with every field at its default.
        if (markableinputstream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
        } else {
            // 42 followed by three zero bytes starts the tagged format, 43 the field-action format
            int firstByte = markableinputstream.read();
            // Only a 42 followed by exactly three zero bytes leads to a read. Any other bytes
            // after 42 throw.
            if (firstByte == 42) {
                if (markableinputstream.read() == 0 && markableinputstream.read() == 0 && markableinputstream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    // Passing true tells readFieldsTagged that the first 42 marker has already
                    // been consumed here, so it reads the type value at once.
                    readFieldsTagged(markableinputstream, true);
                } else {
                    // The three zero checks short-circuit. For bytes 42, 0, 7 only two more bytes
                    // are read before this throws.
                    throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
                }
            } else if (firstByte == 43) {
                // No protocol version is set on this path. The boolean from readFields is ignored,
                // so a RETURN action leaves the remaining fields at their defaults and the
                // constructor still completes.
                readFields(markableinputstream);
            } else {
                // Any other leading byte, such as 0 or 44, rejects the whole message with an
                // unchecked RuntimeException rather than an IOException.
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }
    }

    /**
     * Reads the 16-tagged layout in writeBody order: type, player record, display text, duration.
     * Each field is read only while bytes remain and only when resolveFieldAction returns READ.
     * RETURN aborts with false, and any other action leaves that field at its current value and
     * moves on to the next check.
     */
    protected boolean readFields(MarkableInputStream markableinputstream) throws IOException {
        boolean success = true;
        FieldAction fieldAction;
        if (markableinputstream.available() != 0) {
            // The 16 passed here is the byte that writeBody writes before every value and every
            // nested block.
            fieldAction = resolveFieldAction(16, markableinputstream);
            switch (fieldAction) {
            case READ:
                {
                    // The type travels as an enum ordinal. With three constants, index 2 gives
                    // NEW_PERSONAL_MESSAGE, while 3 or -1 falls back to GENERIC instead of
                    // throwing.
                    int i = DataStreams.readInt(markableinputstream);
                    if (i >= 0 && i < NotificationType.getValues().length) {
                        type = NotificationType.getValues()[i];
                    } else {
                        type = NotificationType.GENERIC;
                    }
                }
                break;
            case RETURN:
                // RETURN stops decoding at once. The constructor ignores this false, so everything
                // after the type keeps its default.
                return false;
            default:
                break;
            }
        }
        // The player record is attempted even when no bytes remain. In that case readUserInfo does
        // nothing and returns true, the later checks skip as well, and all defaults stand.
        success = readUserInfo(markableinputstream);
        if (!success) {
            return false;
        }
        if (markableinputstream.available() != 0) {
            fieldAction = resolveFieldAction(16, markableinputstream);
            switch (fieldAction) {
            case READ:
                displayText = DataStreams.readString(markableinputstream);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Duration is the last field, so a body that stops after displayText still decodes and
        // keeps the 3.0 default.
        if (markableinputstream.available() != 0) {
            fieldAction = resolveFieldAction(16, markableinputstream);
            switch (fieldAction) {
            case READ:
                duration = DataStreams.readFloat(markableinputstream);
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // success can only be true here, since every failure path above returns false directly.
        return success;
    }

    /**
     * Decodes the nested PlayerRow in the order writeBody emits it: the BasicUserInfo block,
     * builderNeeded, the BasicKingdomInfo block with its KingdomFlags block inside, then arena
     * rank, win counts, battle points and titan power. Each nested object is bracketed by mark()
     * on entry and resetToMark() on exit, matching the reserveLength and patchLength pairs in
     * writeBody. A RETURN anywhere in this tree ends the whole read with false and leaves userInfo
     * partly filled.
     */
    protected boolean readUserInfo(MarkableInputStream markableinputstream) throws IOException {
        boolean success = true;
        FieldAction fieldAction;
        if (markableinputstream.available() != 0) {
            fieldAction = resolveFieldAction(16, markableinputstream);
            switch (fieldAction) {
            case READ:
                // Opens the outermost of the nested levels. Its matching resetToMark is the last
                // step before this case breaks.
                markableinputstream.mark();
                // A new record is created before any sub-field is read, so after an early RETURN
                // userInfo holds a partly filled PlayerRow, not the previous one.
                userInfo = new PlayerRow();
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        markableinputstream.mark();
                        // BasicUserInfo fields follow in writeBody order: user ID, name, battle
                        // rank class and rank, kingdom ID and role, last-active time, arena rank
                        // class and rank. Reading any of them with the wrong width would shift
                        // every later field.
                        userInfo.info = new BasicUserInfo();
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                userInfo.info.userID = DataStreams.readLong(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                userInfo.info.name = DataStreams.readString(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                {
                                    // An out-of-range rank tier index maps to RankTier.RANK. The
                                    // same guard with MemberRole.MEMBER and Tier.DEFAULT protects
                                    // the other enum fields below.
                                    int i = DataStreams.readInt(markableinputstream);
                                    if (i >= 0 && i < RankTier.getCachedValues().length) {
                                        userInfo.info.battleRankClass = RankTier.getCachedValues()[i];
                                    } else {
                                        userInfo.info.battleRankClass = RankTier.RANK;
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                userInfo.info.battleRank = DataStreams.readInt(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                userInfo.info.kingdomID = DataStreams.readLong(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                {
                                    int i = DataStreams.readInt(markableinputstream);
                                    if (i >= 0 && i < MemberRole.getCachedValues().length) {
                                        userInfo.info.kingdomRole = MemberRole.getCachedValues()[i];
                                    } else {
                                        userInfo.info.kingdomRole = MemberRole.MEMBER;
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                userInfo.info.userLastActive = DataStreams.readLong(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                {
                                    int i = DataStreams.readInt(markableinputstream);
                                    if (i >= 0 && i < RankTier.getCachedValues().length) {
                                        userInfo.info.arenaRankClass = RankTier.getCachedValues()[i];
                                    } else {
                                        userInfo.info.arenaRankClass = RankTier.RANK;
                                    }
                                }
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                userInfo.info.arenaRank = DataStreams.readInt(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the BasicUserInfo level opened by the mark() above. It must come
                        // before builderNeeded, which belongs to the enclosing PlayerRow.
                        markableinputstream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        userInfo.builderNeeded = DataStreams.readBoolean(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        // Opens the kingdom info level. Its KingdomFlags block sits inside, so two
                        // resetToMark calls follow the flag fields.
                        markableinputstream.mark();
                        userInfo.kingdomInfo = new BasicKingdomInfo();
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                userInfo.kingdomInfo.kingdomID = DataStreams.readLong(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                userInfo.kingdomInfo.name = DataStreams.readString(markableinputstream);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (markableinputstream.available() != 0) {
                            fieldAction = resolveFieldAction(16, markableinputstream);
                            switch (fieldAction) {
                            case READ:
                                markableinputstream.mark();
                                // A flag object is created only when the kingdom block holds one.
                                // Otherwise flag keeps whatever the new BasicKingdomInfo starts
                                // with.
                                userInfo.kingdomInfo.flag = new KingdomFlags();
                                if (markableinputstream.available() != 0) {
                                    fieldAction = resolveFieldAction(16, markableinputstream);
                                    switch (fieldAction) {
                                    case READ:
                                        userInfo.kingdomInfo.flag.trimStyle = DataStreams.readInt(markableinputstream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (markableinputstream.available() != 0) {
                                    fieldAction = resolveFieldAction(16, markableinputstream);
                                    switch (fieldAction) {
                                    case READ:
                                        userInfo.kingdomInfo.flag.emblem = DataStreams.readInt(markableinputstream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (markableinputstream.available() != 0) {
                                    fieldAction = resolveFieldAction(16, markableinputstream);
                                    switch (fieldAction) {
                                    case READ:
                                        {
                                            int i = DataStreams.readInt(markableinputstream);
                                            // Colour tiers use the same ordinal guard, with
                                            // Tier.DEFAULT for a bad index. The two raw colour
                                            // ints that follow are stored without any range check.
                                            if (i >= 0 && i < Tier.getCachedValues().length) {
                                                userInfo.kingdomInfo.flag.baseColor = Tier.getCachedValues()[i];
                                            } else {
                                                userInfo.kingdomInfo.flag.baseColor = Tier.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (markableinputstream.available() != 0) {
                                    fieldAction = resolveFieldAction(16, markableinputstream);
                                    switch (fieldAction) {
                                    case READ:
                                        {
                                            int i = DataStreams.readInt(markableinputstream);
                                            if (i >= 0 && i < Tier.getCachedValues().length) {
                                                userInfo.kingdomInfo.flag.iconColor = Tier.getCachedValues()[i];
                                            } else {
                                                userInfo.kingdomInfo.flag.iconColor = Tier.DEFAULT;
                                            }
                                        }
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (markableinputstream.available() != 0) {
                                    fieldAction = resolveFieldAction(16, markableinputstream);
                                    switch (fieldAction) {
                                    case READ:
                                        userInfo.kingdomInfo.flag.baseColorValue = DataStreams.readInt(markableinputstream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (markableinputstream.available() != 0) {
                                    fieldAction = resolveFieldAction(16, markableinputstream);
                                    switch (fieldAction) {
                                    case READ:
                                        userInfo.kingdomInfo.flag.iconColorValue = DataStreams.readInt(markableinputstream);
                                        break;
                                    case RETURN:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the KingdomFlags level. The next resetToMark closes the
                                // kingdom info level, mirroring the two back-to-back patchLength
                                // calls in writeBody.
                                markableinputstream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                            }
                        }
                        markableinputstream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        {
                            // From here the fields belong to PlayerRow itself again, after both
                            // nested blocks have been closed.
                            int i = DataStreams.readInt(markableinputstream);
                            if (i >= 0 && i < RankTier.getCachedValues().length) {
                                userInfo.arenaRankClass = RankTier.getCachedValues()[i];
                            } else {
                                userInfo.arenaRankClass = RankTier.RANK;
                            }
                        }
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        userInfo.arenaRank = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        userInfo.attacksWon = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        userInfo.defenseWon = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        userInfo.battlePoints = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                if (markableinputstream.available() != 0) {
                    fieldAction = resolveFieldAction(16, markableinputstream);
                    switch (fieldAction) {
                    case READ:
                        userInfo.titanPower = DataStreams.readInt(markableinputstream);
                        break;
                    case RETURN:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the PlayerRow level opened at the start of this case.
                markableinputstream.resetToMark();
                break;
            case RETURN:
                return false;
            default:
                break;
            }
        }
        // Reaching here means no RETURN occurred. An empty stream also lands here, returning true
        // with userInfo unchanged.
        return success;
    }

    /**
     * Reads the 42-marker layout written by writeLegacyBody. Each value after the type is read
     * only if another int is available and equals 42, so the chain stops at the first missing or
     * different marker and the later fields keep their defaults. With flag true the first marker
     * check is skipped, because the caller has already consumed it.
     */
    protected void readFieldsTagged(MarkableInputStream markableinputstream, boolean flag) throws IOException {
        // With flag false the leading marker is read here as an int and must equal 42 before
        // anything else is read.
        if (flag || markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42) {
            {
                // Same ordinal guard as readFields: an index outside NotificationType, such as 5,
                // gives GENERIC.
                int i = DataStreams.readInt(markableinputstream);
                if (i >= 0 && i < NotificationType.getValues().length) {
                    type = NotificationType.getValues()[i];
                } else {
                    type = NotificationType.GENERIC;
                }
            }
            // The nested ifs keep the order strict. displayText is read only after the player
            // record marker was found, and duration needs all three earlier markers.
            if (markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42) {
                userInfo = new PlayerRow();
                // Delegates the whole player record to PlayerRow's own legacy reader, once the 42
                // marker just above has been consumed.
                userInfo.readLegacyFields(markableinputstream, false);
                if (markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42) {
                    displayText = DataStreams.readString(markableinputstream);
                    if (markableinputstream.available() != 0 && DataStreams.readInt(markableinputstream) == 42) {
                        // Duration is reached only when all four markers were present.
                        duration = DataStreams.readFloat(markableinputstream);
                    }
                }
            }
        }
    }

    /**
     * Writes the 16-tagged layout read by readFields and readUserInfo, with a 16 byte before every
     * value and every nested block. Each reserveLength is paired with a later patchLength,
     * innermost first. The four reserve and four patch calls must stay balanced and in this order,
     * matching the mark and resetToMark pairs on the reading side.
     */
    @Override
	public void writeBody(BackpatchOutputStream backpatchoutputstream) throws IOException {
        backpatchoutputstream.write(16);
        // Enums are sent by ordinal. Reordering or inserting constants in NotificationType,
        // RankTier, MemberRole or Tier changes the numbers sent and how received numbers decode.
        DataStreams.writeInt(backpatchoutputstream, type.ordinal());
        backpatchoutputstream.write(16);
        // Opens the PlayerRow block, which is closed by the last patchLength before displayText.
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        // Opens the nested BasicUserInfo block, which is closed right after arenaRank.
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, userInfo.info.userID);
        backpatchoutputstream.write(16);
        DataStreams.writeString(backpatchoutputstream, userInfo.info.name);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.info.battleRankClass.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.info.battleRank);
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, userInfo.info.kingdomID);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.info.kingdomRole.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, userInfo.info.userLastActive);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.info.arenaRankClass.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.info.arenaRank);
        // Closes BasicUserInfo. The builderNeeded value that follows belongs to PlayerRow.
        backpatchoutputstream.patchLength();
        backpatchoutputstream.write(16);
        DataStreams.writeBoolean(backpatchoutputstream, userInfo.builderNeeded);
        backpatchoutputstream.write(16);
        // Opens BasicKingdomInfo. The KingdomFlags block opens inside it after the kingdom name.
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, userInfo.kingdomInfo.kingdomID);
        backpatchoutputstream.write(16);
        DataStreams.writeString(backpatchoutputstream, userInfo.kingdomInfo.name);
        backpatchoutputstream.write(16);
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.kingdomInfo.flag.trimStyle);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.kingdomInfo.flag.emblem);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.kingdomInfo.flag.baseColor.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.kingdomInfo.flag.iconColor.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.kingdomInfo.flag.baseColorValue);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.kingdomInfo.flag.iconColorValue);
        // Two patches in a row close KingdomFlags and then BasicKingdomInfo, matching the two
        // resetToMark calls in readUserInfo.
        backpatchoutputstream.patchLength();
        backpatchoutputstream.patchLength();
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.arenaRankClass.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.arenaRank);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.attacksWon);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.defenseWon);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.battlePoints);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, userInfo.titanPower);
        // Closes the PlayerRow block, so displayText and duration are written at the top level of
        // the message body.
        backpatchoutputstream.patchLength();
        backpatchoutputstream.write(16);
        DataStreams.writeString(backpatchoutputstream, displayText);
        backpatchoutputstream.write(16);
        DataStreams.writeFloat(backpatchoutputstream, duration);
    }

    /**
     * Writes the 42-marker layout read by readFieldsTagged, with an int 42 before each of the four
     * top-level values and no lengths. A reader of this layout can stop early but cannot skip over
     * a field.
     */
    @Override
	public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream) throws IOException {
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, type.ordinal());
        DataStreams.writeInt(backpatchoutputstream, 42);
        // PlayerRow writes its own legacy encoding, which must match what
        // PlayerRow.readLegacyFields expects in readFieldsTagged.
        userInfo.writeLegacyBody(backpatchoutputstream);
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeString(backpatchoutputstream, displayText);
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeFloat(backpatchoutputstream, duration);
    }

    /**
     * Builds a one-line summary, relying on PlayerRow's own toString for the nested record.
     */
    @Override
	public String toString() {
        String s = "type=" + type;
        s = s + ", userInfo=" + userInfo;
        s = s + ", displayText=" + displayText;
        s = s + ", duration=" + duration;
        return "InGameNotification [" + s + "]";
    }
}
