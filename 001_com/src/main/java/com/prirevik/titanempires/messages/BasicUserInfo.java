/*
 * Serializes and parses a user's id, name, battle and arena rank with their tiers, kingdom
 * membership and role, and last-active value as a grunt message. The stream constructor reads one
 * leading byte: 42 followed by three zero bytes selects the legacy layout, parsed by readFull, and
 * 43 selects the tagged layout, parsed by readFields. In the legacy layout each field is preceded
 * by an int 42. In the tagged layout each field is preceded by a 16 tag resolved through the base
 * class. writeLegacyBody and writeBody produce these two layouts, and their nine-field order must
 * match the readers'. Fields missing from the stream keep their defaults.
 */
package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.ProtocolVersion;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;

public class BasicUserInfo extends Message {
    public Integer arenaRank;
    public RankTier arenaRankClass;
    public Integer battleRank;
    public RankTier battleRankClass;
    public Long kingdomID;
    public MemberRole kingdomRole;
    public String name;
    public Long userID;
    public Long userLastActive;

    /**
     * Defaults are non-null because both writers unbox every field: rank tiers RANK, role MEMBER,
     * numbers zero, name empty.
     */
    public BasicUserInfo() {
        super("BasicUserInfo1");
        this.userID = Long.valueOf(0);
        this.name = "";
        this.battleRankClass = RankTier.RANK;
        this.battleRank = Integer.valueOf(0);
        this.kingdomID = Long.valueOf(0);
        this.kingdomRole = MemberRole.MEMBER;
        this.userLastActive = Long.valueOf(0);
        this.arenaRankClass = RankTier.RANK;
        this.arenaRank = Integer.valueOf(0);
    }

    /**
     * The stream constructor sets the same defaults first, so any field the stream lacks keeps
     * them.
     */
    public BasicUserInfo(MarkableInputStream a_) throws IOException {
        super("BasicUserInfo1", a_);
        this.userID = Long.valueOf(0);
        this.name = "";
        this.battleRankClass = RankTier.RANK;
        this.battleRank = Integer.valueOf(0);
        this.kingdomID = Long.valueOf(0);
        this.kingdomRole = MemberRole.MEMBER;
        this.userLastActive = Long.valueOf(0);
        this.arenaRankClass = RankTier.RANK;
        this.arenaRank = Integer.valueOf(0);
        // An empty stream is treated as a V1 message holding only defaults.
        if (a_.available() == 0) {
            setProtocolVersion(ProtocolVersion.V1);
            return;
        }
        // 42 introduces the legacy layout, 43 the tagged one
        int version = a_.read();
        if (version == 42) {
            // The three bytes after 42 must all be zero, or it throws.
            if (a_.read() == 0 && a_.read() == 0 && a_.read() == 0) {
                setProtocolVersion(ProtocolVersion.V1);
                readFull(a_, true);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        } else if (version == 43) {
            // No protocol version is set on the tagged path, and readFields' result is ignored.
            readFields(a_);
        } else {
            // A leading byte other than 42 or 43 makes the constructor throw a RuntimeException.
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * Fields are read in writeBody's order. A RETURN from resolveFieldAction stops with false and
     * leaves every later field at its default. An action that is neither READ nor RETURN skips
     * only that field. When bytes run out, the remaining checks are all skipped and true is
     * returned.
     */
    protected boolean readFields(MarkableInputStream a_) throws IOException {
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    this.userID = Long.valueOf(DataStreams.readLong(a_));
                    break;
                case RETURN:
                    return false;
            }
        }
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    this.name = DataStreams.readString(a_);
                    break;
                case RETURN:
                    return false;
            }
        }
        // The battle tier and the arena tier share this local; each branch assigns it before use.
        RankTier rankTier;
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    int ordinal = DataStreams.readInt(a_);
                    // Out-of-range ordinals become RANK, e.g. a stored -1 or a value equal to the
                    // number of RankTier values, so an unknown tier never throws.
                    if (ordinal >= 0 && ordinal < RankTier.getValues().length) {
                        rankTier = RankTier.getValues()[ordinal];
                    } else {
                        rankTier = RankTier.RANK;
                    }
                    this.battleRankClass = rankTier;
                    break;
                case RETURN:
                    return false;
            }
        }
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    this.battleRank = Integer.valueOf(DataStreams.readInt(a_));
                    break;
                case RETURN:
                    return false;
            }
        }
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    this.kingdomID = Long.valueOf(DataStreams.readLong(a_));
                    break;
                case RETURN:
                    return false;
            }
        }
        MemberRole memberRole;
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    int ordinal2 = DataStreams.readInt(a_);
                    // Unknown role ordinals fall back to MEMBER in the same way.
                    if (ordinal2 >= 0 && ordinal2 < MemberRole.getValues().length) {
                        memberRole = MemberRole.getValues()[ordinal2];
                    } else {
                        memberRole = MemberRole.MEMBER;
                    }
                    this.kingdomRole = memberRole;
                    break;
                case RETURN:
                    return false;
            }
        }
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    this.userLastActive = Long.valueOf(DataStreams.readLong(a_));
                    break;
                case RETURN:
                    return false;
            }
        }
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    int ordinal3 = DataStreams.readInt(a_);
                    if (ordinal3 >= 0 && ordinal3 < RankTier.getValues().length) {
                        rankTier = RankTier.getValues()[ordinal3];
                    } else {
                        rankTier = RankTier.RANK;
                    }
                    this.arenaRankClass = rankTier;
                    break;
                case RETURN:
                    return false;
            }
        }
        if (a_.available() != 0) {
            switch (resolveFieldAction(16, a_)) {
                case READ:
                    this.arenaRank = Integer.valueOf(DataStreams.readInt(a_));
                    break;
                case RETURN:
                    return false;
            }
        }
        return true;
    }

    /**
     * Public here, so callers can also pass a_read false to have the first marker checked. The
     * constructor passes true because its four header bytes stand in for that marker. A
     * non-matching marker int is still consumed before reading stops.
     */
    public void readFull(MarkableInputStream a_, boolean a_read) throws IOException {
        if (a_read || (a_.available() != 0 && DataStreams.readInt(a_) == 42)) {
            RankTier rankTier;
            MemberRole memberRole;
            this.userID = Long.valueOf(DataStreams.readLong(a_));
            if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                this.name = DataStreams.readString(a_);
                if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                    int ordinal = DataStreams.readInt(a_);
                    // The bounds test is written inverted compared with readFields, but it chooses
                    // the same values: out of range gives RANK, otherwise the indexed constant.
                    if (ordinal < 0 || ordinal >= RankTier.getValues().length) {
                        rankTier = RankTier.RANK;
                    } else {
                        rankTier = RankTier.getValues()[ordinal];
                    }
                    this.battleRankClass = rankTier;
                    // Each field is reached only if every earlier marker matched. If the marker
                    // before battleRank is missing, battleRank and the five fields after it stay
                    // at their defaults.
                    if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                        this.battleRank = Integer.valueOf(DataStreams.readInt(a_));
                        if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                            this.kingdomID = Long.valueOf(DataStreams.readLong(a_));
                            if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                                int ordinal2 = DataStreams.readInt(a_);
                                // The same MEMBER fallback as in readFields.
                                if (ordinal2 < 0 || ordinal2 >= MemberRole.getValues().length) {
                                    memberRole = MemberRole.MEMBER;
                                } else {
                                    memberRole = MemberRole.getValues()[ordinal2];
                                }
                                this.kingdomRole = memberRole;
                                if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                                    this.userLastActive = Long.valueOf(DataStreams.readLong(a_));
                                    if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                                        int ordinal3 = DataStreams.readInt(a_);
                                        if (ordinal3 >= 0 && ordinal3 < RankTier.getValues().length) {
                                            rankTier = RankTier.getValues()[ordinal3];
                                        } else {
                                            rankTier = RankTier.RANK;
                                        }
                                        this.arenaRankClass = rankTier;
                                        if (a_.available() != 0 && DataStreams.readInt(a_) == 42) {
                                            this.arenaRank = Integer.valueOf(DataStreams.readInt(a_));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeBody(BackpatchOutputStream b_) throws IOException {
        // All nine fields are flat values, so unlike the kingdom message no length bracket is
        // reserved.
        b_.write(16);
        DataStreams.writeLong(b_, this.userID.longValue());
        b_.write(16);
        DataStreams.writeString(b_, this.name);
        b_.write(16);
        // Tiers and role are written as ordinals, so reordering RankTier or MemberRole constants
        // changes the meaning of data already encoded.
        DataStreams.writeInt(b_, this.battleRankClass.ordinal());
        b_.write(16);
        DataStreams.writeInt(b_, this.battleRank.intValue());
        b_.write(16);
        DataStreams.writeLong(b_, this.kingdomID.longValue());
        b_.write(16);
        DataStreams.writeInt(b_, this.kingdomRole.ordinal());
        b_.write(16);
        DataStreams.writeLong(b_, this.userLastActive.longValue());
        b_.write(16);
        DataStreams.writeInt(b_, this.arenaRankClass.ordinal());
        b_.write(16);
        DataStreams.writeInt(b_, this.arenaRank.intValue());
    }

    @Override
    public void writeLegacyBody(BackpatchOutputStream b_) throws IOException {
        // Each int 42 is the marker readFull expects immediately before the next field.
        DataStreams.writeInt(b_, 42);
        DataStreams.writeLong(b_, this.userID.longValue());
        DataStreams.writeInt(b_, 42);
        DataStreams.writeString(b_, this.name);
        DataStreams.writeInt(b_, 42);
        DataStreams.writeInt(b_, this.battleRankClass.ordinal());
        DataStreams.writeInt(b_, 42);
        DataStreams.writeInt(b_, this.battleRank.intValue());
        DataStreams.writeInt(b_, 42);
        DataStreams.writeLong(b_, this.kingdomID.longValue());
        DataStreams.writeInt(b_, 42);
        DataStreams.writeInt(b_, this.kingdomRole.ordinal());
        DataStreams.writeInt(b_, 42);
        DataStreams.writeLong(b_, this.userLastActive.longValue());
        DataStreams.writeInt(b_, 42);
        DataStreams.writeInt(b_, this.arenaRankClass.ordinal());
        DataStreams.writeInt(b_, 42);
        DataStreams.writeInt(b_, this.arenaRank.intValue());
    }

    @Override
    public String toString() {
        // The user id is labelled "iD"; the other labels match the field names.
        String strIID = "iD=" + this.userID;
        String strName = ", name=" + this.name;
        String strBattleRankClass = ", battleRankClass=" + this.battleRankClass;
        String strBattleRank = ", battleRank=" + this.battleRank;
        String strKingdomID = ", kingdomID=" + this.kingdomID;
        String strKingdomRole = ", kingdomRole=" + this.kingdomRole;
        String strUserLastActive = ", userLastActive=" + this.userLastActive;
        String strArenaRankClass = ", arenaRankClass=" + this.arenaRankClass;
        String strArenaRank = ", arenaRank=" + this.arenaRank;
        return "BasicUserInfo [" + strIID + strName + strBattleRankClass + strBattleRank + strKingdomID + strKingdomRole + strUserLastActive + strArenaRankClass + strArenaRank + "]";
    }

}
