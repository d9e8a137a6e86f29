/*
 * Carries a user's kingdom membership: the kingdom id, the user's role in it, and a nested
 * KingdomInfo holding basic info, flag styling and standing. The stream constructor reads the
 * first byte to pick a format. A legacy header sends control to readWithVersion, where an int 42
 * marker comes before each field. A 43 sends it to readFields, which walks tagged fields and
 * passes the nested block to readKingdomInfo. writeBody and writeLegacyBody emit the same two
 * layouts, and each writer's field order must match its reader exactly. Enum fields travel as
 * ordinals and decode through cached value arrays, with a default for any ordinal out of range.
 */
package com.prirevik.titanempires.messages;

import java.io.IOException;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

public class UserKingdomUpdate extends Message {

    /**
     * Boxed Long; both writers call longValue() on it, so it must not be null when the message is
     * sent.
     */
    public Long kingdomId;
    /**
     * Sent as its ordinal, so reordering MemberRole constants changes what the other side decodes.
     */
    public MemberRole kingdomRole;
    /**
     * writeBody writes this field by field through info and info.flag, so those objects and every
     * boxed member they hold must be set before sending.
     */
    public KingdomInfo kingdomInfo;

    /**
     * Outgoing message with id 0, role MEMBER and a fresh KingdomInfo; callers fill the fields
     * before writing.
     */
    public UserKingdomUpdate() {
        super("UserKingdomUpdate1");
        this.kingdomId = 0L;
        this.kingdomRole = MemberRole.MEMBER;
        this.kingdomInfo = new KingdomInfo();
    }

    public UserKingdomUpdate(MarkableInputStream inputstream) throws IOException {
        super("UserKingdomUpdate1", inputstream);
        // Defaults are set before parsing, so any field the stream leaves out keeps them.
        this.kingdomId = 0L;
        this.kingdomRole = MemberRole.MEMBER;
        this.kingdomInfo = new KingdomInfo();
        // An empty body is not an error: it yields the defaults and is marked V1.
        if(inputstream.available() == 0)
            setProtocolVersion(ProtocolVersion.V1);
        else {
            // Example: header bytes 42,0,0,0 take the legacy path and 43 takes the tagged path; a
            // first byte of 44 throws with 44 in the message.
            int i = inputstream.read();
            if(i == 42) {
                // In the legacy branch, if any of the three following bytes is nonzero, it
                // throws.
                if(inputstream.read() == 0 && inputstream.read() == 0 && inputstream.read() == 0) {
                    setProtocolVersion(ProtocolVersion.V1);
                    readWithVersion(inputstream, true);
                } else {
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
                }
            } else
            if(i == 43)
                readFields(inputstream);
            else
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(i).append("'").toString());
        }
    }

    /**
     * Reads the tagged layout in this order: kingdomId, kingdomRole, then the nested KingdomInfo
     * block. Each field is read only while bytes remain, so a body that ends early leaves the
     * later fields at their defaults. For each field, resolveFieldAction with tag 16 returns READ
     * to take the value, or RETURN to stop at once with false; any other answer leaves the field
     * unchanged and moves on to the next.
     */
    protected boolean readFields(MarkableInputStream markableinputstream)
            throws IOException {
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    kingdomId = DataStreams.readLong(markableinputstream);
                    break;

                case RETURN:
                    return false;

                default:
                    break;
            }
        }
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    int i = DataStreams.readInt(markableinputstream);
                    // An ordinal that is negative, or at or beyond the number of MemberRole
                    // values, falls back to MEMBER instead of throwing.
                    kingdomRole = i < 0 || i >= MemberRole.getValues().length ? MemberRole.MEMBER : MemberRole.getValues()[i];
                    break;

                case RETURN:
                    return false;

                default:
                    break;
            }
        }
        // The nested block's result becomes this method's result, so a RETURN anywhere inside
        // KingdomInfo also reports false to the caller.
        return readKingdomInfo(markableinputstream);
    }

    /**
     * Decodes the length-framed KingdomInfo block. Inside it sits the BasicKingdomInfo block, and
     * inside that the KingdomFlags block. Each level calls mark() on entry and resetToMark() at
     * its end, matching the reserveLength/patchLength pairs that writeBody emits, so keep each
     * pair on the same level when adding fields. If the outer tag is not READ, kingdomInfo keeps
     * whatever it already held.
     */
    protected boolean readKingdomInfo(MarkableInputStream markableinputstream)
            throws IOException {
        if(markableinputstream.available() != 0) {
            switch(resolveFieldAction(16, markableinputstream)) {
                case READ:
                    markableinputstream.mark();
                    // A fresh KingdomInfo replaces the current one, so fields missing from this
                    // block take KingdomInfo's own defaults rather than earlier values.
                    kingdomInfo = new KingdomInfo();
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                markableinputstream.mark();
                                kingdomInfo.info = new BasicKingdomInfo();
                                // The screens read the kingdom under its other name too (basicInfo).
                                kingdomInfo.basicInfo = kingdomInfo.info;
                                // BasicKingdomInfo fields follow in writeBody's order: kingdomID,
                                // name, then the flag block.
                                if(markableinputstream.available() != 0) {
                                    switch(resolveFieldAction(16, markableinputstream)) {
                                        case READ:
                                            kingdomInfo.info.kingdomID = DataStreams.readLong(markableinputstream);
                                            break;

                                        case RETURN:
                                            return false;

                                        default:
                                            break;
                                    }
                                }
                                if(markableinputstream.available() != 0) {
                                    switch(resolveFieldAction(16, markableinputstream)) {
                                        case READ:
                                            kingdomInfo.info.name = DataStreams.readString(markableinputstream);
                                            break;

                                        case RETURN:
                                            return false;

                                        default:
                                            break;
                                    }
                                }
                                if(markableinputstream.available() != 0) {
                                    switch(resolveFieldAction(16, markableinputstream)) {
                                        case READ:
                                            markableinputstream.mark();
                                            // Flag fields follow in this order: trimStyle, emblem,
                                            // baseColor, iconColor, baseColorValue,
                                            // iconColorValue, matching writeBody.
                                            kingdomInfo.info.flag = new KingdomFlags();
                                            if(markableinputstream.available() != 0) {
                                                switch(resolveFieldAction(16, markableinputstream)) {
                                                    case READ:
                                                        kingdomInfo.info.flag.trimStyle = DataStreams.readInt(markableinputstream);
                                                        break;

                                                    case RETURN:
                                                        return false;

                                                    default:
                                                        break;
                                                }
                                            }
                                            if(markableinputstream.available() != 0) {
                                                switch(resolveFieldAction(16, markableinputstream)) {
                                                    case READ:
                                                        kingdomInfo.info.flag.emblem = DataStreams.readInt(markableinputstream);
                                                        break;

                                                    case RETURN:
                                                        return false;

                                                    default:
                                                        break;
                                                }
                                            }
                                            if(markableinputstream.available() != 0) {
                                                switch(resolveFieldAction(16, markableinputstream)) {
                                                    case READ:
                                                        int i = DataStreams.readInt(markableinputstream);
                                                        // Tier ordinals outside the range, for example one
                                                        // equal to the number of values, become
                                                        // Tier.DEFAULT; baseColorValue and iconColorValue
                                                        // below are plain ints, not ordinals.
                                                        kingdomInfo.info.flag.baseColor = i < 0 || i >= Tier.getValues().length ? Tier.DEFAULT : Tier.getValues()[i];
                                                        break;

                                                    case RETURN:
                                                        return false;

                                                    default:
                                                        break;
                                                }
                                            }
                                            if(markableinputstream.available() != 0) {
                                                switch(resolveFieldAction(16, markableinputstream)) {
                                                    case READ:
                                                        int j = DataStreams.readInt(markableinputstream);
                                                        kingdomInfo.info.flag.iconColor = j < 0 || j >= Tier.getValues().length ? Tier.DEFAULT : Tier.getValues()[j];
                                                        break;

                                                    case RETURN:
                                                        return false;

                                                    default:
                                                        break;
                                                }
                                            }
                                            if(markableinputstream.available() != 0) {
                                                switch(resolveFieldAction(16, markableinputstream)) {
                                                    case READ:
                                                        kingdomInfo.info.flag.baseColorValue = DataStreams.readInt(markableinputstream);
                                                        break;

                                                    case RETURN:
                                                        return false;

                                                    default:
                                                        break;
                                                }
                                            }
                                            if(markableinputstream.available() != 0) {
                                                switch(resolveFieldAction(16, markableinputstream)) {
                                                    case READ:
                                                        kingdomInfo.info.flag.iconColorValue = DataStreams.readInt(markableinputstream);
                                                        break;

                                                    case RETURN:
                                                        return false;

                                                    default:
                                                        break;
                                                }
                                            }
                                            // Ends the flag block before the BasicKingdomInfo
                                            // level continues.
                                            markableinputstream.resetToMark();
                                            break;

                                        case RETURN:
                                            return false;

                                        default:
                                            break;
                                    }
                                }
                                // Ends the BasicKingdomInfo block; the fields that follow belong
                                // to KingdomInfo itself.
                                markableinputstream.resetToMark();
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                kingdomInfo.size = DataStreams.readInt(markableinputstream);
                                // ... and its member count as memberCount (WarPanel).
                                kingdomInfo.memberCount = kingdomInfo.size;
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                kingdomInfo.description = DataStreams.readString(markableinputstream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                int k = DataStreams.readInt(markableinputstream);
                                // Policy ordinals outside the range become PRIVATE.
                                kingdomInfo.policy = k < 0 || k >= MemberPolicy.getValues().length ? MemberPolicy.PRIVATE : MemberPolicy.getValues()[k];
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                // score travels as an int and is widened to float here. writeBody
                                // sends score.intValue(), so 12.7 goes out as 12 and comes back as
                                // 12.0.
                                kingdomInfo.score = (float) DataStreams.readInt(markableinputstream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                // Unlike score, ratio keeps its fraction because it travels as a
                                // float.
                                kingdomInfo.ratio = DataStreams.readFloat(markableinputstream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                int l = DataStreams.readInt(markableinputstream);
                                // LeagueTier's ordinal table comes from getTiers(), not
                                // getValues(); out-of-range values become COPPER.
                                kingdomInfo.league = l < 0 || l >= LeagueTier.getTiers().length ? LeagueTier.COPPER : LeagueTier.getTiers()[l];
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                kingdomInfo.wins = DataStreams.readInt(markableinputstream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                kingdomInfo.losses = DataStreams.readInt(markableinputstream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                kingdomInfo.draws = DataStreams.readInt(markableinputstream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                // createdTime and updatedTime are the last two fields of the block
                                // and travel as longs.
                                kingdomInfo.createdTime = DataStreams.readLong(markableinputstream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    if(markableinputstream.available() != 0) {
                        switch(resolveFieldAction(16, markableinputstream)) {
                            case READ:
                                kingdomInfo.updatedTime = DataStreams.readLong(markableinputstream);
                                break;

                            case RETURN:
                                return false;

                            default:
                                break;
                        }
                    }
                    // Ends the outer KingdomInfo block.
                    markableinputstream.resetToMark();
                    break;

                case RETURN:
                    return false;

                default:
                    break;
            }
        }
        // true means the whole block was read or skipped with no RETURN.
        return true;
    }

    /**
     * Reads the legacy layout, in which an int 42 marker comes before each field. flag true means
     * the constructor has already consumed the leading header, so the first marker check is
     * skipped and kingdomId is read at once. Reading stops at the first missing or non-42 marker,
     * which leaves later fields at their defaults; a non-42 marker is still consumed.
     */
    protected void readWithVersion(MarkableInputStream inputstream, boolean flag)
            throws IOException {
        if(flag || inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42) {
            kingdomId = DataStreams.readLong(inputstream);
            if(inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42) {
                int i = DataStreams.readInt(inputstream);
                // Same fallback as the tagged path: an out-of-range ordinal gives MEMBER.
                kingdomRole = i < 0 || i >= MemberRole.getValues().length ? MemberRole.MEMBER : MemberRole.getValues()[i];
                if(inputstream.available() != 0 && DataStreams.readInt(inputstream) == 42) {
                    // A new KingdomInfo is created only when the third marker is present;
                    // otherwise the default from the constructor stays.
                    kingdomInfo = new KingdomInfo();
                    // Reads the counterpart of kingdomInfo.writeLegacyBody, which writeLegacyBody
                    // calls after its third marker.
                    kingdomInfo.readLegacyFields(inputstream, false);
                }
            }
        }
    }

    /**
     * Writes each field after tag byte 16, in the order readFields and readKingdomInfo expect.
     * Three length slots are opened, for KingdomInfo, BasicKingdomInfo and KingdomFlags. The two
     * patchLength calls after iconColorValue close the flag and basic-info blocks, and the final
     * call closes KingdomInfo.
     */
    @Override
    public void writeBody(BackpatchOutputStream backpatchoutputstream)
            throws IOException {
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, kingdomId.longValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomRole.ordinal());
        backpatchoutputstream.write(16);
        // Opens the KingdomInfo length slot, right after that block's own tag byte.
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, kingdomInfo.info.kingdomID.longValue());
        backpatchoutputstream.write(16);
        DataStreams.writeString(backpatchoutputstream, kingdomInfo.info.name);
        backpatchoutputstream.write(16);
        backpatchoutputstream.reserveLength();
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.info.flag.trimStyle.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.info.flag.emblem.intValue());
        backpatchoutputstream.write(16);
        // baseColor and iconColor are sent as ordinals, and the reader maps them back through
        // Tier.getValues().
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.info.flag.baseColor.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.info.flag.iconColor.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.info.flag.baseColorValue.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.info.flag.iconColorValue.intValue());
        // Closes KingdomFlags, then BasicKingdomInfo; the fields below belong to KingdomInfo.
        backpatchoutputstream.patchLength();
        backpatchoutputstream.patchLength();
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.size.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeString(backpatchoutputstream, kingdomInfo.description);
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.policy.ordinal());
        backpatchoutputstream.write(16);
        // Truncates score to an int, which the reader widens back to float.
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.score.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeFloat(backpatchoutputstream, kingdomInfo.ratio.floatValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.league.ordinal());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.wins.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.losses.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeInt(backpatchoutputstream, kingdomInfo.draws.intValue());
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, kingdomInfo.createdTime.longValue());
        backpatchoutputstream.write(16);
        DataStreams.writeLong(backpatchoutputstream, kingdomInfo.updatedTime.longValue());
        // Closes the KingdomInfo block opened after kingdomRole.
        backpatchoutputstream.patchLength();
    }

    /**
     * Writes the legacy layout as an int 42 marker before each field, matching readWithVersion
     * field for field; kingdomInfo then appends its own legacy body after the third marker.
     */
    @Override
    public void writeLegacyBody(BackpatchOutputStream backpatchoutputstream)
            throws IOException {
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeLong(backpatchoutputstream, kingdomId.longValue());
        DataStreams.writeInt(backpatchoutputstream, 42);
        DataStreams.writeInt(backpatchoutputstream, kingdomRole.ordinal());
        DataStreams.writeInt(backpatchoutputstream, 42);
        kingdomInfo.writeLegacyBody(backpatchoutputstream);
    }

    @Override
    public String toString() {
        // The log label is kingdomID, not the field name kingdomId; the nested block is printed by
        // KingdomInfo's own toString.
        String s = (new StringBuilder()).append("kingdomID=").append(kingdomId).toString();
        s = (new StringBuilder()).append(s).append(", kingdomRole=").append(kingdomRole).toString();
        s = (new StringBuilder()).append(s).append(", kingdomInfo=").append(kingdomInfo).toString();
        return (new StringBuilder()).append("UserKingdomUpdate [").append(s).append("]").toString();
    }
}
