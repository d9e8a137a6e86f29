/*
 * Carries one Friend record as a network message and converts it between bytes and objects in two
 * layouts. The stream constructor looks at a leading byte. An empty stream keeps the default
 * Friend, 42 routes to the legacy reader readFriend, and 43 routes through readPayload to
 * readFields, which walks a tagged, nested field tree into fresh objects. writeBody emits that
 * same tree in the same order, with a 16 tag before every field and back-patched lengths around
 * each nested object. writeLegacyBody emits 42 and leaves the rest to the Friend itself. Reading
 * and writing share only the public friend field, so the last read or assignment decides what gets
 * written.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * The superclass constructors receive the string "FriendUpdate1" both when an outgoing message is
 * built and when an incoming one is parsed. This class supplies the body reading and writing for
 * that string.
 */
public class FriendUpdate extends Message {

    /**
     * Starts as a new Friend, so a message built with the no-argument constructor, or parsed from
     * an empty stream, already has an object to fill. When a reader decodes a Friend it attaches a
     * new instance instead of updating this one. writeBody dereferences it and every nested object
     * without null checks.
     */
    public Friend friend = new Friend();

    /**
     * Used for outgoing messages: fill friend, then call one of the write methods. No protocol
     * version is set here.
     */
    public FriendUpdate() {
        super("FriendUpdate1");
    }

    public FriendUpdate(MarkableInputStream stream) throws IOException {
        super("FriendUpdate1", stream);
        // With no bytes left the message is treated as V1 and friend keeps its initial instance.
        // No byte is read, so a zero-length body is not an error.
        if (stream.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // 42 followed by three zero bytes selects the legacy layout, 43 the tagged field layout.
        int version = stream.read();
        // Only the 42 branch sets V1 here. The 43 branch leaves the protocol version as the
        // superclass constructor left it.
        if (version == 42) {
            // If any of the three bytes after 42 is non-zero, the constructor throws.
            if (stream.read() != 0 || stream.read() != 0 || stream.read() != 0) throw new RuntimeException("Incompatable grunt version '" + version + "'");
            setProtocolVersion(ProtocolVersion.V1);
            // force_field is true, so readFriend does not look for another 42 marker before
            // handing the stream to Friend.readFull.
            readFriend(stream, true);
        } else if (version == 43) {
            // The boolean from readPayload is ignored. A RETURN action during parsing therefore
            // ends the constructor normally, with friend only partly filled.
            readPayload(stream);
        } else throw new RuntimeException("Incompatable grunt version '" + version + "'");
    }

    /**
     * Hook between the constructor and readFields. A subclass can override it to change how the
     * tagged layout is parsed while keeping the constructor's version dispatch.
     */
    protected boolean readPayload(MarkableInputStream stream)
            throws IOException {
        return readFields(stream);
    }

    // Fields are read in order while input remains; a RETURN action stops reading and yields false.
    protected boolean readFields(MarkableInputStream stream)
            throws IOException {
        // Every field follows the same pattern. With no bytes left the field is skipped; otherwise
        // resolveFieldAction is asked with tag 16, the value writeBody puts before each field.
        // READ decodes the value, RETURN abandons the whole parse, and any other action leaves the
        // field untouched and moves on. Because running out of input only skips fields, a stream
        // that ends right after friendId still returns true. The remaining fields keep whatever
        // the freshly created objects start with.
        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
            case READ:
                // Each nested object opens with mark and closes with resetToMark at the end of its
                // own block, so the pairs nest like the reserveLength and patchLength pairs in
                // writeBody. This mark is the outermost one, closed after userId2.
                stream.mark();
                // A new Friend replaces the previous one only once the outer field resolves to
                // READ. If that field is absent or skipped, the constructor's default instance
                // survives.
                friend = new Friend();
                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                    case READ:
                        friend.friendId = DataStreams.readLong(stream);
                        break;
                    case RETURN:
                        return false;
                }
                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                    case READ:
                        // A fresh PlayerRow is attached before its fields are read. Fields that
                        // are missing from the stream keep PlayerRow's starting values, not values
                        // from an earlier message.
                        stream.mark();
                        friend.playerRow = new PlayerRow();
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // Basic user info is the deepest level under the player row. Every
                                // field is resolved with the same tag 16, so fields are matched
                                // only by position. These nine reads must stay in the order of the
                                // writes between the matching reserveLength and patchLength in
                                // writeBody.
                                stream.mark();
                                friend.playerRow.info = new BasicUserInfo();
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        friend.playerRow.info.userID = DataStreams.readLong(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        friend.playerRow.info.name = DataStreams.readString(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        int index = DataStreams.readInt(stream);
                                        // Enum fields travel as the ordinals writeBody writes with
                                        // ordinal(). An index outside the array, such as -1 or one
                                        // past the last constant, falls back to RankTier.RANK
                                        // instead of throwing. Reordering or inserting constants
                                        // changes which value an existing index decodes to.
                                        friend.playerRow.info.battleRankClass = index >= 0 && index < RankTier.getCachedValues().length ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        friend.playerRow.info.battleRank = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        friend.playerRow.info.kingdomID = DataStreams.readLong(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        int index = DataStreams.readInt(stream);
                                        // Same range check as the rank fields, with
                                        // MemberRole.MEMBER as the fallback for a negative or
                                        // too-large index.
                                        friend.playerRow.info.kingdomRole = index >= 0 && index < MemberRole.getValues().length ? MemberRole.getValues()[index] : MemberRole.MEMBER;
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        friend.playerRow.info.userLastActive = DataStreams.readLong(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        int index = DataStreams.readInt(stream);
                                        friend.playerRow.info.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        friend.playerRow.info.arenaRank = DataStreams.readInt(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                // Closes the user info mark opened at the start of this block,
                                // before the player row continues with builderNeeded.
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                // builderNeeded sits at the player row level, matching the write
                                // that follows the first inner patchLength in writeBody.
                                friend.playerRow.builderNeeded = DataStreams.readBoolean(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                stream.mark();
                                // Kingdom info holds one more nested object, the flag, so this
                                // block contains its own mark and reset pair inside.
                                friend.playerRow.kingdomInfo = new BasicKingdomInfo();
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        friend.playerRow.kingdomInfo.kingdomID = DataStreams.readLong(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        friend.playerRow.kingdomInfo.name = DataStreams.readString(stream);
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                    case READ:
                                        stream.mark();
                                        friend.playerRow.kingdomInfo.flag = new KingdomFlags();
                                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                friend.playerRow.kingdomInfo.flag.trimStyle = DataStreams.readInt(stream);
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                friend.playerRow.kingdomInfo.flag.emblem = DataStreams.readInt(stream);
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                int index = DataStreams.readInt(stream);
                                                // Colour indices decode through Tier, with
                                                // Tier.DEFAULT for out-of-range input.
                                                // baseColorValue and iconColorValue below are plain
                                                // ints read without any range check.
                                                friend.playerRow.kingdomInfo.flag.baseColor = index >= 0 && index < Tier.getValues().length ? Tier.getValues()[index] : Tier.DEFAULT;
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                int index = DataStreams.readInt(stream);
                                                friend.playerRow.kingdomInfo.flag.iconColor = index >= 0 && index < Tier.getValues().length ? Tier.getValues()[index] : Tier.DEFAULT;
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                friend.playerRow.kingdomInfo.flag.baseColorValue = DataStreams.readInt(stream);
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                                            case READ:
                                                friend.playerRow.kingdomInfo.flag.iconColorValue = DataStreams.readInt(stream);
                                                break;
                                            case RETURN:
                                                return false;
                                        }
                                        // This reset closes the flag, and the next one closes the
                                        // kingdom info. They mirror the two consecutive
                                        // patchLength calls in writeBody.
                                        stream.resetToMark();
                                        break;
                                    case RETURN:
                                        return false;
                                }
                                stream.resetToMark();
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                int index = DataStreams.readInt(stream);
                                // The player row has its own arena rank pair, separate from the
                                // one inside basic user info. Both use the RankTier lookup with
                                // RANK as the fallback.
                                friend.playerRow.arenaRankClass = index >= 0 && index < RankTier.getCachedValues().length ? RankTier.getCachedValues()[index] : RankTier.RANK;
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.playerRow.arenaRank = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.playerRow.attacksWon = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.playerRow.defenseWon = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.playerRow.battlePoints = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.playerRow.titanPower = DataStreams.readInt(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        // Ends the player row; reading returns to the Friend level for status.
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                }
                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                    case READ:
                        int index = DataStreams.readInt(stream);
                        // An unknown status index becomes FriendStatus.NOT_FRIENDS. For example,
                        // index 9 decodes to NOT_FRIENDS when the enum has fewer than ten
                        // constants.
                        friend.status = index >= 0 && index < FriendStatus.getValues().length ? FriendStatus.getValues()[index] : FriendStatus.NOT_FRIENDS;
                        break;
                    case RETURN:
                        return false;
                }
                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                    case READ:
                        stream.mark();
                        // Social info is the last nested object under Friend. All of its fields
                        // are strings except facebookId, which is read as a long.
                        friend.socialInfo = new PrivateUserInfo();
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.email = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.facebookId = DataStreams.readLong(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.googlePlusId = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.gameCenterId = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.gameCircleId = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.facebookName = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.googlePlusName = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.gameCenterName = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                            case READ:
                                friend.socialInfo.gameCircleName = DataStreams.readString(stream);
                                break;
                            case RETURN:
                                return false;
                        }
                        stream.resetToMark();
                        break;
                    case RETURN:
                        return false;
                }
                // userId1 and userId2 are the final two Friend fields. They are read as plain
                // longs after the social info block closes.
                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                    case READ:
                        friend.userId1 = DataStreams.readLong(stream);
                        break;
                    case RETURN:
                        return false;
                }
                if (stream.available() != 0) switch (resolveFieldAction(16, stream)) {
                    case READ:
                        friend.userId2 = DataStreams.readLong(stream);
                        break;
                    case RETURN:
                        return false;
                }
                // Closes the outermost mark opened for the Friend, matching the final patchLength
                // in writeBody.
                stream.resetToMark();
                break;
            case RETURN:
                return false;
        }
        // Reached when every field was read or skipped, or the input ran out. Only a RETURN action
        // produces false.
        return true;
    }

    /**
     * Legacy reader. When force_field is false it first consumes an int and reads the Friend only
     * if that int equals 42. Any other value leaves friend unchanged, and the int has still been
     * taken from the stream.
     */
    protected void readFriend(MarkableInputStream stream, boolean force_field)
            throws IOException {
        // With force_field true the || short-circuits and no marker int is read. The constructor's
        // 42 branch relies on this after checking its own bytes.
        if (force_field || (stream.available() != 0 && DataStreams.readInt(stream) == 42)) {
            friend = new Friend();
            // Friend.readFull does the field-by-field legacy decoding into the new instance; the
            // false argument is passed on unchanged.
            friend.readFull(stream, false);
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream stream)
            throws IOException {
        // Writes the tagged layout that readFields reads. Tag 16 precedes every field, and each
        // nested object is framed by reserveLength after its tag and patchLength after its last
        // field. The six pairs nest as Friend, player row, user info, kingdom info, flag and
        // social info. Adding a field therefore means inserting its write and its read at the same
        // position.
        stream.write(16);
        // Reserves room for the length of the whole Friend. The matching patchLength is the last
        // call in this method and fills it in once all nested bytes are written.
        stream.reserveLength();
        stream.write(16);
        // Boxed values are unboxed with longValue, intValue or booleanValue. A null value, or a
        // null nested object on the path to it, throws NullPointerException partway through the
        // body.
        DataStreams.writeLong(stream, friend.friendId.longValue());
        stream.write(16);
        stream.reserveLength();
        stream.write(16);
        stream.reserveLength();
        stream.write(16);
        DataStreams.writeLong(stream, friend.playerRow.info.userID.longValue());
        stream.write(16);
        DataStreams.writeString(stream, friend.playerRow.info.name);
        stream.write(16);
        // Enums are written as ordinal() ints, which readFields turns back into constants with a
        // range-checked array lookup.
        DataStreams.writeInt(stream, friend.playerRow.info.battleRankClass.ordinal());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.info.battleRank.intValue());
        stream.write(16);
        DataStreams.writeLong(stream, friend.playerRow.info.kingdomID.longValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.info.kingdomRole.ordinal());
        stream.write(16);
        DataStreams.writeLong(stream, friend.playerRow.info.userLastActive.longValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.info.arenaRankClass.ordinal());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.info.arenaRank.intValue());
        // Closes user info; the reserved length covers the nine fields written since the matching
        // reserveLength.
        stream.patchLength();
        stream.write(16);
        DataStreams.writeBoolean(stream, friend.playerRow.builderNeeded.booleanValue());
        stream.write(16);
        stream.reserveLength();
        stream.write(16);
        DataStreams.writeLong(stream, friend.playerRow.kingdomInfo.kingdomID.longValue());
        stream.write(16);
        DataStreams.writeString(stream, friend.playerRow.kingdomInfo.name);
        stream.write(16);
        stream.reserveLength();
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.kingdomInfo.flag.trimStyle.intValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.kingdomInfo.flag.emblem.intValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.kingdomInfo.flag.baseColor.ordinal());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.kingdomInfo.flag.iconColor.ordinal());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.kingdomInfo.flag.baseColorValue.intValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.kingdomInfo.flag.iconColorValue.intValue());
        // Two patchLength calls in a row: the first closes the flag, the second closes the kingdom
        // info that contains it.
        stream.patchLength();
        stream.patchLength();
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.arenaRankClass.ordinal());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.arenaRank.intValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.attacksWon.intValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.defenseWon.intValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.battlePoints.intValue());
        stream.write(16);
        DataStreams.writeInt(stream, friend.playerRow.titanPower.intValue());
        // Closes the player row opened before user info. Its length spans user info,
        // builderNeeded, kingdom info and the arena, battle and power fields.
        stream.patchLength();
        stream.write(16);
        DataStreams.writeInt(stream, friend.status.ordinal());
        stream.write(16);
        // Social info gets its own reserved length around its nine fields.
        stream.reserveLength();
        stream.write(16);
        DataStreams.writeString(stream, friend.socialInfo.email);
        stream.write(16);
        DataStreams.writeLong(stream, friend.socialInfo.facebookId.longValue());
        stream.write(16);
        DataStreams.writeString(stream, friend.socialInfo.googlePlusId);
        stream.write(16);
        DataStreams.writeString(stream, friend.socialInfo.gameCenterId);
        stream.write(16);
        DataStreams.writeString(stream, friend.socialInfo.gameCircleId);
        stream.write(16);
        DataStreams.writeString(stream, friend.socialInfo.facebookName);
        stream.write(16);
        DataStreams.writeString(stream, friend.socialInfo.googlePlusName);
        stream.write(16);
        DataStreams.writeString(stream, friend.socialInfo.gameCenterName);
        stream.write(16);
        DataStreams.writeString(stream, friend.socialInfo.gameCircleName);
        stream.patchLength();
        stream.write(16);
        DataStreams.writeLong(stream, friend.userId1.longValue());
        stream.write(16);
        DataStreams.writeLong(stream, friend.userId2.longValue());
        // Closes the Friend length reserved at the start of the method.
        stream.patchLength();
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream stream)
            throws IOException {
        // The legacy body starts with the int 42, the value readFriend checks for when force_field
        // is false. All further bytes come from Friend.writeLegacyBody.
        DataStreams.writeInt(stream, 42);
        friend.writeLegacyBody(stream);
    }

    @Override
    public String toString() {
        // String concatenation prints "null" if friend was set to null; otherwise the text comes
        // from Friend.toString.
        String s = "friend=" + friend;
        return "FriendUpdate [" + s + "]";
    }
}
