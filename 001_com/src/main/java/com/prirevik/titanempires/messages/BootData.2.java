package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

/**
 * Decoded one field at a time in a fixed order. Each field is read only while bytes remain, so a
 * shorter stream leaves the later fields at their current values.
 */
public class BootData extends Message {

    /**
     * Neither read method below sets this, so it keeps 0 unless it is assigned somewhere else.
     */
    public Long serverTime = 0L;

    /**
     * Starting with an instance keeps profile non-null when the stream leaves it out. A READ tag
     * in readTeam replaces it.
     */
    public UserInfo profile = new UserInfo();

    /**
     * Starting with an instance keeps economy non-null when the stream leaves it out. A READ tag
     * in readRoster replaces it.
     */
    public PrivateUserInfo economy = new PrivateUserInfo();

    /**
     * Like serverTime, this starts at 0 and neither reader below sets it.
     */
    public Integer count = 0;

    // Reads the nested profile record, including its basic info record.
    protected boolean readTeam(MarkableInputStream dis) throws IOException {
        // Returns false only when a tag comes back as RETURN. With an empty stream or a tag other
        // than READ or RETURN, profile is left as it was and the method returns true.
        if (dis.available() != 0) {
            switch (readTag(16, dis)) {
                case READ:
                    // This mark is paired with the resetToMark after lastLoginTime. Any early
                    // return false skips that reset.
                    dis.mark();
                    // Replaced before any field is read. After an early return, the object holds
                    // only the fields read so far, and the rest keep UserInfo's defaults.
                    this.profile = new UserInfo();
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                // The nested basic-info record has its own mark and resetToMark
                                // pair, opened here and closed after arenaRank. It sits inside the
                                // outer pair for profile.
                                dis.mark();
                                this.profile.basicInfo = new BasicUserInfo();
                                // userID
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.userID = DataStreams.readLong(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // name
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.name = DataStreams.readString(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // battleRankClass
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            {
                                                // Any int can arrive here, so the index is
                                                // range-checked before it selects a constant.
                                                int idx = DataStreams.readInt(dis);
                                                // An index outside the enum does not throw. It falls
                                                // back to RankTier.RANK: with N constants, both -1
                                                // and N give RANK. The number sent is the constant's
                                                // position, so reordering RankTier changes what each
                                                // stored value means.
                                                this.profile.basicInfo.battleRankClass = idx >= 0 && idx < RankTier.values().length ? RankTier.values()[idx] : RankTier.RANK;
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // battleRank
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.battleRank = DataStreams.readInt(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // kingdomID
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.kingdomID = DataStreams.readLong(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // kingdomRole
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            {
                                                int idx = DataStreams.readInt(dis);
                                                // The same range check applies here. A negative or
                                                // too-large index becomes MemberRole.MEMBER instead
                                                // of throwing, and reordering MemberRole changes the
                                                // meaning of sent values.
                                                this.profile.basicInfo.kingdomRole = idx >= 0 && idx < MemberRole.values().length ? MemberRole.values()[idx] : MemberRole.MEMBER;
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // userLastActive
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.userLastActive = DataStreams.readLong(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // arenaRankClass
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            {
                                                int idx = DataStreams.readInt(dis);
                                                // The same fallback as battleRankClass: an
                                                // out-of-range index gives RankTier.RANK.
                                                this.profile.basicInfo.arenaRankClass = idx >= 0 && idx < RankTier.values().length ? RankTier.values()[idx] : RankTier.RANK;
                                                break;
                                            }
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // arenaRank
                                if (dis.available() != 0) {
                                    switch (readTag(16, dis)) {
                                        case READ:
                                            this.profile.basicInfo.arenaRank = DataStreams.readInt(dis);
                                            break;
                                        case RETURN:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the nested mark. It is only reached when every basic-info
                                // field finished without a RETURN.
                                dis.resetToMark();
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // diamonds
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                this.profile.diamonds = DataStreams.readInt(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // referralCode
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                this.profile.referralCode = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // vipEndDate
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                this.profile.vipEndDate = DataStreams.readLong(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // boolean field that is read and discarded
                    if (dis.available() != 0) {
                        // Only this field passes 32 instead of 16 to readTag.
                        switch (readTag(32, dis)) {
                            case READ:
                                {
                                    // The value is thrown away, but the read must still happen.
                                    // Skipping it would leave the stream positioned so that
                                    // influence and the later fields read the wrong bytes.
                                    Boolean.valueOf(DataStreams.readBoolean(dis));
                                    break;
                                }
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // influence
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                this.profile.influence = DataStreams.readFloat(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // creationTime
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                this.profile.creationTime = DataStreams.readLong(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // lastLoginTime
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                this.profile.lastLoginTime = DataStreams.readLong(dis);
                                break;
                            case RETURN:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the mark taken before profile was replaced. It runs only when every
                    // field up to lastLoginTime finished without a RETURN.
                    dis.resetToMark();
                    break;
                case RETURN:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    // Reads the nested economy record.
    protected boolean readRoster(MarkableInputStream dis) throws IOException {
        // Nothing assigns true to result, so every RETURN path returns false. Only a full pass, or
        // an empty or skipped record, reaches the final return true.
        boolean result = false;
        if (dis.available() != 0) {
            switch (readTag(16, dis)) {
                case READ:
                    dis.mark();
                    // Replaced before the first field is read. An early return leaves a new
                    // PrivateUserInfo with only the fields read before the stop set.
                    economy = new PrivateUserInfo();
                    // email
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                economy.email = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // facebookId
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                // facebookId is the only long in this record; the other fields
                                // here are strings.
                                economy.facebookId = DataStreams.readLong(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // googlePlusId
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                economy.googlePlusId = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // gameCenterId
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                economy.gameCenterId = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // gameCircleId
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                economy.gameCircleId = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // facebookName
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                economy.facebookName = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // googlePlusName
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                economy.googlePlusName = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // gameCenterName
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                economy.gameCenterName = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // gameCircleName
                    if (dis.available() != 0) {
                        switch (readTag(16, dis)) {
                            case READ:
                                economy.gameCircleName = DataStreams.readString(dis);
                                break;
                            case RETURN:
                                return result;
                            default:
                                break;
                        }
                    }
                    // Closes the mark taken before economy was replaced. A RETURN on any field
                    // exits before reaching this.
                    dis.resetToMark();
                    break;
                case RETURN:
                    return result;
                default:
                    break;
            }
        }
        return true;
    }

}
