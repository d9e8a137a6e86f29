package com.prirevik.titanempires.messages;

import java.io.IOException;

import com.prirevik.grunt.Message;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

/**
 * Decodes nested sections field by field; each field is read only if bytes remain, so a shorter
 * stream leaves later fields at their defaults instead of failing.
 */
public class ResyncData extends Message {

    /**
     * Read the content for the "guild" field on the provided stream.
     * Return true if the message should continue being read, and false otherwise.
     */
    protected boolean readGuild(final MarkableInputStream in) throws IOException {
        if (in.available() == 0) {
            return true;
        }
        // A RETURN from resolveFieldAction stops reading the whole message: false propagates to
        // the caller. Any other action skips this field and carries on with the next one.
        switch(this.resolveFieldAction(16, in)) {
        case RETURN:
            return false;
        default:
            break;
        case READ:
            // The mark is set before the nested fields so that resetToMark below can return the
            // stream to a known position once the section ends.
            in.mark();
            // A fresh UserInfo replaces the field initializer's instance, so values from a
            // previous read never leak into this one.
            this.guild = new UserInfo();
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    in.mark();
                    // This inner section sets its own mark, which replaces the outer one; the
                    // resetToMark at the end of this block applies to this nested section.
                    this.guild.basicInfo = new BasicUserInfo();
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            // Fields must be read in exactly this order; the wire carries no
                            // names, so reordering or inserting a read shifts every later value.
                            this.guild.basicInfo.userID = DataStreams.readLong(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.name = DataStreams.readString(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            {
                                // An ordinal outside the enum range falls back to RankTier.RANK
                                // rather than throwing, so a newer sender with extra tiers still
                                // decodes. For example, with 5 cached values, an ordinal of 7 or
                                // -1 yields RANK.
                                int ordinal = DataStreams.readInt(in);
                                this.guild.basicInfo.battleRankClass = ((ordinal >= 0) && (ordinal < RankTier.getCachedValues().length)) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                            }
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.battleRank = DataStreams.readInt(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.kingdomID = DataStreams.readLong(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                // The same bounds rule applies here: an out-of-range ordinal
                                // becomes MemberRole.MEMBER.
                                this.guild.basicInfo.kingdomRole = ((ordinal >= 0) && (ordinal < MemberRole.getCachedValues().length)) ? MemberRole.getCachedValues()[ordinal] : MemberRole.MEMBER;
                            }
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.userLastActive = DataStreams.readLong(in);
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            {
                                int ordinal = DataStreams.readInt(in);
                                this.guild.basicInfo.arenaRankClass = ((ordinal >= 0) && (ordinal < RankTier.getCachedValues().length)) ? RankTier.getCachedValues()[ordinal] : RankTier.RANK;
                            }
                            break;
                        }
                    }
                    if (in.available() != 0) {
                        switch(this.resolveFieldAction(16, in)) {
                        case RETURN:
                            return false;
                        default:
                            break;
                        case READ:
                            this.guild.basicInfo.arenaRank = DataStreams.readInt(in);
                            break;
                        }
                    }
                    // This closes the nested basicInfo section before the outer UserInfo fields
                    // continue.
                    in.resetToMark();
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.diamonds = DataStreams.readInt(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.referralCode = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.vipEndDate = DataStreams.readLong(in);
                    break;
                }
            }
            if (in.available() != 0) {
                // This field uses action code 32, not 16; the value is still consumed so that the
                // following fields stay aligned.
                switch(this.resolveFieldAction(32, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    // The value is read off the stream and discarded
                    DataStreams.readBoolean(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    // This is read as a float; a change of type here must match the writer byte
                    // for byte.
                    this.guild.influence = DataStreams.readFloat(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.creationTime = DataStreams.readLong(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.guild.lastLoginTime = DataStreams.readLong(in);
                    break;
                }
            }
            // The reset runs only when every field was processed; an early return false leaves the
            // stream wherever reading stopped.
            in.resetToMark();
            break;
        }
        // An empty stream, or a field skipped by resolveFieldAction, still counts as success.
        return true;
    }
    /**
     * Read the content for the "stats" field on the provided stream.
     * Return true if the message should continue being read, and false otherwise.
     */
    protected boolean readProfile(final MarkableInputStream in) throws IOException {
        if (in.available() == 0) {
            return true;
        }
        switch(this.resolveFieldAction(16, in)) {
        case RETURN:
            return false;
        default:
            break;
        case READ:
            in.mark();
            // Replaces any previous stats object, so fields missing from the stream keep
            // PrivateUserInfo's defaults rather than older values.
            this.stats = new PrivateUserInfo();
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.email = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    // facebookId is read as a long, while the other platform IDs are strings.
                    this.stats.facebookId = DataStreams.readLong(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.googlePlusId = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.gameCenterId = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.gameCircleId = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.facebookName = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.googlePlusName = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.gameCenterName = DataStreams.readString(in);
                    break;
                }
            }
            if (in.available() != 0) {
                switch(this.resolveFieldAction(16, in)) {
                case RETURN:
                    return false;
                default:
                    break;
                case READ:
                    this.stats.gameCircleName = DataStreams.readString(in);
                    break;
                }
            }
            // This returns the stream to the mark set at the start of this section.
            in.resetToMark();
            break;
        }
        return true;
    }
    /**
     * These initializers give a usable, non-null object even when the stream is empty and the read
     * methods return early without assigning.
     */
    public UserInfo guild = new UserInfo();
    public PrivateUserInfo stats = new PrivateUserInfo();
    public GameState inventory = new GameState();
}
